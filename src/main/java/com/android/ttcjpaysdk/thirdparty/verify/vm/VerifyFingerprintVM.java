/*
 * Runs fingerprint verification for a payment step: it shows a fingerprint dialog, starts the
 * platform fingerprint check through the fingerprint service, and turns a successful result into a
 * one-time password that is sent with a trade confirm request. Each failure, cancel or server
 * rejection of that confirm hands control to the password view model from the shared VM context,
 * with flags in the verify params saying why. A retain ("keep") dialog can step in when the user
 * cancels. Several boolean fields track how the current attempt ended (system cancel, manual
 * cancel, authed, switched to password), and the lifecycle observer and the delayed dialog show
 * read them to decide whether to show or reshow the dialog.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListener;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayOneTimePwd;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintSharedPrefUtils;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayOTPGenerator;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyFingerprintPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Lifecycle;
import jaldalix.android.arch.lifecycle.LifecycleObserver;
import jaldalix.android.arch.lifecycle.OnLifecycleEvent;
import jaldalix.android.support.v7.app.AppCompatActivity;
import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * View model for the fingerprint step; the shared VerifyVMContext supplies context, params, the
 * trade mode and the password VM.
 */
public class VerifyFingerprintVM extends VerifyBaseVM {
    /**
     * Built lazily on the first cancel and then reused, so later cancels see the same config, kept
     * in sync through updateHasTriedInputPassword.
     */
    private CJPayKeepDialogConfig keepDialogConfig;
    /**
     * Registered only in the "bio_recover" path and removed again in initData.
     */
    private FrontBackListener listener;
    private OnFingerprintListener mFingerprintListener;
    private int mInAnim;
    private int mOutAnim;
    private boolean mHasMask;
    private String mToken;
    /**
     * True once the platform check has ended on its own (failure or cancel). While set,
     * cancelFingerprint skips the service cancel call and the delayed dialog show does nothing.
     */
    private boolean mSystemCancelFingerprint = false;
    /**
     * Set on any fingerprint result, success or failure, and copied into the keep dialog config at
     * build time.
     */
    boolean hasTriedInputPassword = false;
    /**
     * Set by either dialog button before it cancels the check, so the cancel callback that follows
     * does not open the password page a second time.
     */
    private boolean mManualCancelFingerprint = false;
    /**
     * Attempt counter reported with each upload event; reset whenever the dialog is shown again.
     */
    private int mCheckResultCount = 0;
    /**
     * These two flags stop the ON_RESUME handler from restarting fingerprint once the flow has
     * moved on; initData clears both.
     */
    private boolean isHadGotoPwdConfirm = false;
    private boolean isHadFingerprintAuthed = false;
    /**
     * Looked up once when the object is built; when no service is registered it is null,
     * showVerifyDialog returns early and isLocalEnableFingerprint reports false.
     */
    private final ICJPayFingerprintService fingerprintService
            = (ICJPayFingerprintService) CJPayServiceManager.getInstance()
            .getIService(ICJPayFingerprintService.class);
    private CJPayFingerprintDialog fingerprintDialog;
    private CJPayCommonDialog mServerVerifyFailedDialog;

    public interface OnFingerprintListener {
        void onTradeConfirmFailed(String msg, String code);

        void onTradeConfirmStart();

        void onFingerprintStart();

        void onFingerprintCancel(String msg);
    }

    /**
     * Read once when the object is built (field initializers run after super(vmContext)); the
     * accessors in mParams below read through the VM context on every call instead.
     */
    final VerifyCommonParams mGetParams = getVMContext().getVerifyParams();
    private final GetParams mParams = new GetParams() {
        @Override
        public VerifyThemeParams getThemeParams() {
            return getVMContext().getVerifyParams().themeParams;
        }

        @Override
        public CJPayPayInfo getPayInfo() {
            return getVMContext().getVerifyParams().mPayInfo;
        }

        @Override
        public CJPayProtocolGroupContentsBean getOneStepGuideInfo() {
            if (getVMContext().getVerifyParams().oneStepParams == null) {
                return null;
            }
            return getVMContext().getVerifyParams().oneStepParams.getOneStepParams();
        }

        @Override
        public Boolean isCanBackDirectly() {
            // Outside a pay-again scene the answer is false.
            if (getVMContext().getVerifyParams().payAgainParams != null) {
                return getVMContext().getVerifyParams().payAgainParams.getIsPayAgainScene();
            }
            return false;
        }

        @Override
        public boolean isBioDegrade() {
            return getVMContext().getVerifyParams().mIsBioDegrade;
        }

        @Override
        public ArrayList<String> getCashierTag() {
            // Prefers the cashier tags in the no-password pay info and falls back to mPayInfo's
            // tags; returns null when neither is present.
            if (getVMContext()!=null && getVMContext().getVerifyParams() != null
                    && getVMContext().getVerifyParams().noPwdPayParams != null
                    && getVMContext().getVerifyParams().noPwdPayParams.getPayInfo() != null
                    && getVMContext().getVerifyParams().noPwdPayParams.getPayInfo().cashier_tag != null) {
                return getVMContext().getVerifyParams().noPwdPayParams.getPayInfo().cashier_tag;
            }
            if (getVMContext() != null
                    && getVMContext().getVerifyParams() != null
                    && getVMContext().getVerifyParams().mPayInfo != null
                    && getVMContext().getVerifyParams().mPayInfo.cashier_tag != null) {
                return getVMContext().getVerifyParams().mPayInfo.cashier_tag;
            }
            return null;
        }

        @Override
        public VerifyFingerprintPayParams getVerifyFingerprintPayParams() {
            return getVMContext().getVerifyParams().fingerprintPayParams;
        }
    };

    public VerifyFingerprintVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    @Override
    public int getVMType() {
        return 3;
    }

    @Override
    public String getVMName() {
        return "指纹";
    }

    @Override
    public void firstStart(int verifyType, int anim_in, int anim_out, boolean hasMask) {
        if (verifyType == VerifyBaseManager.VERIFY_TYPE_FINGERPRINT
                && getVMContext() != null
                && getVMContext().mContext != null) {
            release();
            mInAnim = anim_in;
            mOutAnim = anim_out;
            mHasMask = hasMask;
            if (mParams.getCashierTag() != null && mParams.getCashierTag().contains("bio_recover")) {
                startLifeCycleObserver();
            }else{
                showFingerprintPage(true);
            }
        }
    }

    /**
     * needUpload controls only the first-page monitor event; the dialog-impression event is always
     * sent through showFingerprintDialog().
     */
    private void showFingerprintPage(boolean needUpload) {
        showFingerprintDialog();
        if (needUpload) {
            getVMContext().mMonitorManager.doFirstPageShow("指纹");
        }
    }

    @Override
    public void startByFastPay(String processCode, int anim_in, int anim_out, boolean hasMask) {
        if ("CD002006".equals(processCode)
                && getVMContext() != null
                && getVMContext().mContext != null) {
            mInAnim = anim_in;
            mOutAnim = anim_out;
            mHasMask = hasMask;
            showFingerprintPage(false);
        }
    }

    private void showFingerprintDialog() {
        showFingerprintDialog(true);
    }

    /**
     * Does nothing below API 23 (M), so on older devices no dialog is shown and no verify is
     * started. mCheckResultCount is reset first so the attempt numbers in events restart at 1 for
     * each showing.
     */
    private void showFingerprintDialog(boolean needUpload) {
        mCheckResultCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SourceManager.setSource("验证-指纹");
            getVMContext().setCheckName("指纹");
            showVerifyDialog();
            if (needUpload) {
                UploadEventUtils.walletFingerprintVerifyPageImp(getVMContext(),
                        getVoucherMsg(mParams.getPayInfo()));
            }
        }
    }

    public void setFingerprintListener(OnFingerprintListener l) {
        // The listener is stored in its wrapped form, and every callback in this class goes
        // through that wrapped object.
        mFingerprintListener = (OnFingerprintListener) ZeusTransformUtils.wrapperContextForParams(l, OnFingerprintListener.class, "jaldalix.plugin.union");
    }

    /**
     * Builds the voucher text attached to analytics events. Types 1, 2, 6, 7 and 10 use
     * voucher_msg as given; 3, 4 and 5 format an installment line from the currency unit string,
     * the per-installment amount and the installment count; any other type, or a missing context,
     * yields "". For example, type 5 with unit U, amount 100 and count 3 gives "U100x️3期".
     */
    private String getVoucherMsg(CJPayPayInfo payInfo) {
        if (payInfo == null) {
            return "";
        }
        String msg = "";
        switch (payInfo.voucher_type) {
            case "1":
            case "2":
            case "6":
            case "7":
            case "10": {
                msg = payInfo.voucher_msg;
                break;
            }
            case "3": {
                if (getVMContext() != null && getVMContext().mContext != null) {
                    msg = String.format("%s%sx️%s 期(免手续费)",
                            getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")),
                            payInfo.pay_amount_per_installment,
                            payInfo.credit_pay_installment);
                }
                break;
            }
            case "4": {
                if (getVMContext() != null && getVMContext().mContext != null) {
                    Context mContext = getVMContext().mContext;
                    msg = mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + payInfo.pay_amount_per_installment + "x️" + payInfo.credit_pay_installment + "期 (手续费" + mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + payInfo.real_fee_per_installment + " " + mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + payInfo.origin_fee_per_installment + "/期)";
                }
                break;
            }
            case "5": {
                if (getVMContext() != null && getVMContext().mContext != null) {
                    msg = String.format("%s%sx️%s期",
                            getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")),
                            payInfo.pay_amount_per_installment,
                            payInfo.credit_pay_installment);
                }
                break;
            }
        }
        return msg;
    }

    /**
     * Exit path after the retain dialog is closed: a front (mIsFront) flow goes back to confirm
     * through the manager callback; otherwise every fragment in the stack is finished.
     */
    private void onRetainDialogExit() {
        if (getVMContext() != null) {
            if (getVMContext().getVerifyParams().mIsFront) {
                if (getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();
                }
            } else {
                if (getVMContext().mStack != null) {
                    getVMContext().mStack.finishFragmentAll(false);
                }
            }
        }
    }

    @Override
    public void onConfirmFailed() {
        if (getVMContext().mContext == null) {
            return;
        }

        if (mFingerprintListener != null) {
            mFingerprintListener.onTradeConfirmFailed(
                    ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")),
                    "");
        }
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean responseBean) {
        if (mFingerprintListener != null) {
            if (!"CD000000".equals(responseBean.code) && !"GW400008".equals(responseBean.code)) {
                if (mFingerprintListener != null) {
                    if (!getVMContext().getVerifyParams().mIsFastPay) {
                        mFingerprintListener.onTradeConfirmFailed("", responseBean.code);
                    }

                    if ("CD006008".equals(responseBean.code) || "CD002012".equals(responseBean.code)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showServerVerifyFailedDialog();
                            hideLoading();
                            return true;
                        }
                    }
                }
                CJPayCallBackCenter.getInstance().uploadExceptionLog("VerifyFingerprintVM",
                        "onConfirmResponse", responseBean.msg, responseBean.code, "");
                hideLoading();
            }
            if (responseBean.button_info != null && "1".equals(responseBean.button_info.button_status)) {
                processButtonInfo(responseBean.button_info);
                return true;
            }
        }
        return false;
    }

    private void hideLoading() {
        //do nothing
    }

    /**
     * Button type "4" sends page_desc to the listener as a failure message; every other type shows
     * an error dialog, which needs the context to be a BaseActivity.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (getVMContext().mContext == null) {
            return;
        }
        if ("4".equals(buttonInfo.button_type)) {
            if (mFingerprintListener != null) {
                mFingerprintListener.onTradeConfirmFailed(
                        buttonInfo.page_desc,
                        "");
            }
        } else {
            showErrorDialog((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union"), buttonInfo);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean responseBean, VerifyBaseVM originVM) {
        if ("CD002006".equals(responseBean.code)) {
            if (getVMContext().mContext != null && originVM.isOneStepPayment()) {
                CJPayBasicUtils.displayToastInternal(
                        getVMContext().mContext,
                        ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_not_risk_info, "string", "cj_pay_not_risk_info")),
                        Toast.LENGTH_SHORT);
            }
            showFingerprintPage(false);
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean responseBean) {
        if (mFingerprintListener != null) {
            mFingerprintListener.onTradeConfirmFailed(
                    responseBean.msg,
                    responseBean.code);
        }
    }

    @Override
    public void doConfirmAgain(JSONObject bizPackage) {
        if (bizPackage == null) {
            bizPackage = new JSONObject();
        }
        try {
            CJPayOneTimePwd onetimePwd = getOneTimePwd(mToken);
            bizPackage.put("one_time_pwd", onetimePwd.toJson());
            bizPackage.put("req_type", "7");
            getVMContext().shareParams.put("one_time_pwd", onetimePwd.toJson().toString());
            getVMContext().mMode.doTradeConfirm(bizPackage, this);

            if (mFingerprintListener != null) {
                mFingerprintListener.onTradeConfirmStart();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works only while the context is an Activity that is not finishing. The service cancel is
     * skipped once the system has already ended the check, so the service is not asked to cancel a
     * verify that is already over.
     */
    private void cancelFingerprint(final Dialog dialog) {
        if (getVMContext() != null && getVMContext().mContext != null
                && ZeusTransformUtils.instanceOf(getVMContext().mContext, Activity.class)
                && !((Activity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, Activity.class, "jaldalix.plugin.union")).isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!mSystemCancelFingerprint && fingerprintService != null) {
                fingerprintService.cancelFingerprintVerify();
            }
        }
    }

    /**
     * Shows the retain dialog when its config allows one; only when none is shown does the cancel
     * go ahead at once, otherwise the dialog's onClose finishes it.
     */
    private void onVerifyDialogCancel(Dialog dialog, boolean isAutoExit) {
        CJPayKeepDialogConfig keepDialogConfig = getKeepDialogConfig(dialog, isAutoExit);
        //没有弹保留弹窗，要继续走取消流程
        if (!CJPayKeepDialogUtil.INSTANCE.showKeepDialog(getVMContext().mContext, keepDialogConfig)) {
            doVerifyDialogCancel(dialog, isAutoExit);
        }
    }

    /**
     * The dialog and isAutoExit passed on the first call are the ones the cached listener
     * captures; later arguments are ignored. Retain info is cleared on every call once the pay
     * type has changed, even on a config built before the change.
     */
    private CJPayKeepDialogConfig getKeepDialogConfig(Dialog dialog, boolean isAutoExit) {
        if (keepDialogConfig == null) {
            keepDialogConfig = buildKeepDialogConfig(dialog, isAutoExit);
        }
        if (isPayTypeChanged()) {
            keepDialogConfig.setRetainInfo(null);
        }
        return keepDialogConfig;
    }

    /**
     * tradeNo stays "" and retainInfo null when the params are missing or reading them throws. The
     * listener closes the fingerprint check when the retain dialog shows, restarts the full
     * fingerprint dialog (new verify, counter reset) on continue, and runs the normal cancel plus
     * exit on close.
     */
    private CJPayKeepDialogConfig buildKeepDialogConfig(Dialog dialog, boolean isAutoExit) {
        String tradeNo = "";
        RetainInfo retainInfo = null;
        try {
            if (mGetParams != null && mGetParams.noPwdPayParams != null) {
                tradeNo = mGetParams.noPwdPayParams.getTradeNo();
            }
            if (!isPayTypeChanged() && mGetParams != null && mGetParams.mPayInfo != null) {
                retainInfo = mGetParams.mPayInfo.retain_info;
            }
        } catch (Exception e) {
        }
        CJPayKeepDialogConfig fingerprintKeepDialogConfig =
                new CJPayKeepDialogConfig(tradeNo, retainInfo, hasTriedInputPassword, false,
                        (CJPayKeepDialogActionListener) ZeusTransformUtils.wrapperContextForParams(new CJPayKeepDialogActionListenerAdapter() {
                            @Override
                            public void onShow(boolean hasVoucher, int popupLayer, JSONObject response) {
                                cancelFingerprint(dialog);
                                eventUpload(popupLayer);
                                UploadEventUtils.walletPasswordKeepPopShow(getVMContext(), response);
                            }

                            @Override
                            public void onContinue(boolean hasVoucher, int popupLayer, JSONObject response) {
                                showFingerprintDialog();
                                UploadEventUtils.walletPasswordKeepPopClick(getVMContext(), response);
                            }

                            @Override
                            public void onClose(boolean hasVoucher, int popupLayer, JSONObject response) {
                                doVerifyDialogCancel(dialog, isAutoExit);
                                onRetainDialogExit();
                                UploadEventUtils.walletPasswordKeepPopClick(getVMContext(), response);
                            }
                        }, CJPayKeepDialogActionListener.class, "jaldalix.plugin.union"), null){
                            @Override
                            public boolean hasVoucher() {
                                // A voucher counts as present unless voucher_type is "0" or "10";
                                // a null voucher_type is unequal to both, so it also counts as
                                // having a voucher.
                                boolean hasVoucher = false;
                                if (mGetParams != null &&
                                        mGetParams.mPayInfo != null &&
                                        !TextUtils.equals(mGetParams.mPayInfo.voucher_type, "0") &&
                                        !TextUtils.equals(mGetParams.mPayInfo.voucher_type, "10")) {
                                    //有营销
                                    hasVoucher = true;
                                }
                                return hasVoucher;
                            }
                        };
        return fingerprintKeepDialogConfig;
    }

    /**
     * Before the config has been built this does nothing; buildKeepDialogConfig then picks up the
     * field's current value.
     */
    private void updateHasTriedInputPassword(boolean hasTriedInputPassword) {
        if (keepDialogConfig != null) {
            keepDialogConfig.setHasTriedInputPassword(hasTriedInputPassword);
        }
    }


    /**
     * isAutoExit is true only from the dialog's cancel button. In that case a front flow without a
     * discount page, outside a pay-again scene, goes back to the confirm page.
     */
    private void doVerifyDialogCancel(Dialog dialog, boolean isAutoExit) {
        cancelFingerprint(dialog);
        if (mFingerprintListener != null) {
            mFingerprintListener.onFingerprintCancel("");
        }
        if (isAutoExit) {
            if (isFrontWithoutDiscount() &&
                    (getVMContext().getVerifyParams().payAgainParams == null ||!getVMContext().getVerifyParams().payAgainParams.getIsPayAgainScene()) &&
                    getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                getVMContext().mManage.getCallBack().toConfirm();
            }
        }
    }

    /**
     * Starts the platform check at once and shows the dialog 200 ms later. A failure or cancel
     * that comes within that delay sets mSystemCancelFingerprint, which keeps the dialog from
     * appearing at all. Both cancel flags are reset first because each showing is a new attempt.
     */
    private void showVerifyDialog() {
        if (fingerprintService == null) {
            return;
        }
        mSystemCancelFingerprint = false;
        mManualCancelFingerprint = false;

        fingerprintDialog = new CJPayFingerprintDialog(
                getVMContext().mContext,
                ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"),
                false);

        // Cancel button: the manual flag is set before cancelling so the cancel callback that
        // follows is ignored.
        fingerprintDialog.setBtnLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManualCancelFingerprint = true;
                onVerifyDialogCancel(fingerprintDialog, true);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "取消", getVoucherMsg(mParams.getPayInfo()));
            }
        });
        // Password button: degrade type 2 for front-without-discount or balance pay, else 1; the
        // three-argument overload sets isActiveCancelFinger to true.
        fingerprintDialog.setBtnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                gotoPwdConfirm(isFrontWithoutDiscount() || getVMContext().getVerifyParams().mIsBalance ? 2 : 1, "点击指纹弹框输入密码按钮", true);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "输入密码", getVoucherMsg(mParams.getPayInfo()));
            }
        });

        fingerprintDialog.setTitle(getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_verify_tips, "string", "cj_pay_fingerprint_verify_tips")));
        fingerprintDialog.setBtnRightText(getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_input_password, "string", "cj_pay_input_password")));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVMContext().mContext != null
                        && !((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).isFinishing()
                        && !mSystemCancelFingerprint) {
                    // These two flags are reset only when the dialog is really shown, so a switch
                    // to password made earlier keeps its values.
                    getVMContext().getVerifyParams().mIsBioSwitchPwd = false;
                    getVMContext().getVerifyParams().fingerprintPayParams.isActiveCancelFinger = false;
                    fingerprintDialog.show();
                }

            }
        }, 200);

        fingerprintService.verifyFingerprint(
                getVMContext().getVerifyParams().idParams.getUid(),
                new ICJPayFingerprintVerifyCallback() {
                    @Override
                    public void onVerifySucceeded(String result) {
                        // On success the token is kept in mToken for doConfirmAgain, the dialog is
                        // closed, and a trade confirm is sent with a one-time password built from
                        // the token. isHadFingerprintAuthed keeps ON_RESUME from starting a new
                        // check.
                        hasTriedInputPassword = true;
                        updateHasTriedInputPassword(true);
                        mToken = result;
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 1, 0, "", getVoucherMsg(mParams.getPayInfo()), mCheckResultCount);
                        cancelFingerprint(fingerprintDialog);
                        isHadFingerprintAuthed = true;
                        if (mFingerprintListener != null) {
                            mFingerprintListener.onFingerprintStart();
                        }
                        CJPayOneTimePwd onetimePwd = getOneTimePwd(mToken);
                        JSONObject bizPackage = new JSONObject();
                        try {
                            bizPackage.put("one_time_pwd", onetimePwd.toJson());
                            bizPackage.put("req_type", "7");
                            getVMContext().shareParams.put("one_time_pwd", onetimePwd.toJson().toString());
                            getVMContext().mMode.doTradeConfirm(bizPackage, VerifyFingerprintVM.this);
                            if (mFingerprintListener != null) {
                                mFingerprintListener.onTradeConfirmStart();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onVerifyFailed(int errorCode, String errorMsg) {
                        hasTriedInputPassword = true;
                        updateHasTriedInputPassword(true);
                        switch (errorCode) {
                            case -1000: {
                                //Finger system change
                                mSystemCancelFingerprint = true;
                                cancelFingerprint(fingerprintDialog);
                                closeFingerprint();
                                if (mParams.getVerifyFingerprintPayParams() != null) {
                                    mParams.getVerifyFingerprintPayParams().isFingerprintAdded = true;
                                }
                                gotoPwdConfirm(isFrontWithoutDiscount() ? 2 : 1, true, true, errorCode + "_" + errorMsg);
                                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                                UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1000, "指纹发生变化", getVoucherMsg(mParams.getPayInfo()), mCheckResultCount);
                                break;
                            }
                            case -1005: {
                                //Finger Verification Failed
                                CJPayBasicUtils.displayToast(
                                        getVMContext().mContext,
                                        ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_verify_failed, "string", "cj_pay_fingerprint_verify_failed"));
                                // Same path as the case above, but isFingerprintAdded is false and
                                // a failure toast is shown first.
                                mSystemCancelFingerprint = true;
                                cancelFingerprint(fingerprintDialog);
                                closeFingerprint();
                                gotoPwdConfirm(isFrontWithoutDiscount() ? 2 : 1, true, false, errorCode + "_" + errorMsg);
                                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                                UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1005, "验证失败", getVoucherMsg(mParams.getPayInfo()), mCheckResultCount);
                                break;
                            }
                            case -1003: {
                                //Pls Try Again
                                fingerprintDialog.setIsSingleBtn(false);
                                fingerprintDialog.setTitle(
                                        getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_try_again, "string", "cj_pay_fingerprint_try_again")),
                                        ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red, "color", "cj_pay_color_red")));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getVMContext().mContext != null
                                                && !((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext,
                                                BaseActivity.class, "jaldalix.plugin.union")).isFinishing()) {
                                            fingerprintDialog.setTitle(
                                                    getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_verify_tips, "string", "cj_pay_fingerprint_verify_tips")),
                                                    ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")));
                                        }
                                    }
                                }, 1000);
                                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                                break;
                            }
                            case 5:
                            case 10: {
                                //取消 Canceled
                                if (!mManualCancelFingerprint) {
                                    if (!mSystemCancelFingerprint) {
                                        cancelFingerprint(fingerprintDialog);
                                        gotoPwdConfirm(isFrontWithoutDiscount() ? 2 : 1, false, false, errorCode + "_" + errorMsg);
                                    }
                                    mSystemCancelFingerprint = true;
                                }
                                break;
                            }
                            default: {
                                // Any other code moves to password as a bio degrade unless the
                                // user cancelled by hand; the events are sent in both cases.
                                if (!mManualCancelFingerprint) {
                                    mSystemCancelFingerprint = true;
                                    cancelFingerprint(fingerprintDialog);
                                    gotoPwdConfirm(isFrontWithoutDiscount() ? 2 : 1, true, false, errorCode + "_" + errorMsg);
                                }
                                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                                UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, errorCode, errorMsg, getVoucherMsg(mParams.getPayInfo()), mCheckResultCount);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * The token is split on '|': field 3 is a hex seed and field 7 an int passed to the OTP
     * generator. For "a|b|c|0A1F|d|e|f|30" the seed is "0A1F" and the int 30. A token with fewer
     * than eight fields, or a non-numeric field 7, throws. The serial number stored for this uid
     * and aid is Base64-decoded, and it and the generated OTP are each encrypted with the current
     * process_id.
     */
    private CJPayOneTimePwd getOneTimePwd(String info) {
        String seed = info.split("\\|")[3];
        int oracle = Integer.parseInt(info.split("\\|")[7]);
        String sn = new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(getVMContext().getVerifyParams().idParams.getUid(), CJPayHostInfo.aid), Base64.NO_WRAP));
        CJPayOTPGenerator mOTPGen = new CJPayOTPGenerator(hexStringToByteArray(seed), 6, oracle);

        String ENCRYPT_SCENE = "指纹验证";
        return buildOneTimePwd(
                CJPayEncryptUtil.getEncryptDataWithoutMd5(
                        mOTPGen.generateOTP(),
                        getVMContext().getVerifyParams().requestParams.getProcessInfo().process_id,
                        ENCRYPT_SCENE,
                        "token_code"),
                CJPayEncryptUtil.getEncryptDataWithoutMd5(
                        sn,
                        getVMContext().getVerifyParams().requestParams.getProcessInfo().process_id,
                        ENCRYPT_SCENE,
                        "serial_num"));
    }

    public CJPayOneTimePwd buildOneTimePwd(String token_code, String serial_num) {
        CJPayOneTimePwd oneTimePwd = new CJPayOneTimePwd();
        oneTimePwd.pwd_type = "1";
        oneTimePwd.token_code = token_code;
        oneTimePwd.serial_num = serial_num;

        return oneTimePwd;
    }

    /**
     * Reads two hex digits per byte, e.g. "0A1F" becomes {0x0A, 0x1F}. An odd length throws on the
     * last char.
     */
    private static byte[] hexStringToByteArray(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Writes the degrade flags to the shared params before switching; isActiveCancelFinger is the
     * inverse of isBioDegrade, so a system failure counts as a non-active cancel.
     */
    private void gotoPwdConfirm(int insufficientDegradeType, boolean isBioDegrade, boolean isFingerprintAdded, String fingerDegradeReason) {
        getVMContext().getVerifyParams().mIsBioDegrade = isBioDegrade;
        getVMContext().getVerifyParams().fingerprintPayParams.isFingerprintAdded = isFingerprintAdded;
        gotoPwdConfirm(insufficientDegradeType, fingerDegradeReason, !isBioDegrade);
    }

    /**
     * Setting isHadGotoPwdConfirm stops ON_RESUME from restarting fingerprint once the password VM
     * is in charge. insufficientDegradeType is passed as both animation arguments of the password
     * VM's firstStart.
     */
    private void gotoPwdConfirm(int insufficientDegradeType, String fingerDegradeReason, boolean isActiveCancelFinger) {
        this.isHadGotoPwdConfirm = true;
        getVMContext().getVerifyParams().mIsBioSwitchPwd = true;
        getVMContext().getVerifyParams().fingerprintPayParams.fingerDegradeReason = fingerDegradeReason;
        getVMContext().getVerifyParams().fingerprintPayParams.isActiveCancelFinger = isActiveCancelFinger;
        VerifyPasswordVM mPwdVM = getVMContext().getPwdVM();
        if (mPwdVM != null) {
            mPwdVM.firstStart(VerifyBaseManager.VERIFY_TYPE_PWD, insufficientDegradeType, insufficientDegradeType, mHasMask);
        }
    }

    /**
     * Fetches the service again rather than using the field; it is called only from the two
     * hard-failure branches.
     */
    private void closeFingerprint() {
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            fingerprintService.closeFingerprint(
                    getVMContext().mContext,
                    getVMContext().getVerifyParams().idParams.getUid(),
                    CJPayHostInfo.toJson(createHostInfo()),
                    null);
        }
    }

    @Override
    public boolean needCloseVerifyWhenCancel() {
        return getVMContext().getVerifyParams().mIsFront;
    }

    public boolean isActivityAvailable() {
        return getVMContext() != null &&
                getVMContext().mContext != null &&
                ZeusTransformUtils.instanceOf(getVMContext().mContext, Activity.class) &&
                !((Activity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, Activity.class, "jaldalix.plugin.union")).isFinishing();
    }

    public OnFingerprintListener getFingerprintListener() {
        return mFingerprintListener;
    }

    /**
     * Shown only while the activity is alive. Its single button dismisses the dialog and opens
     * password entry with isActiveCancelFinger false; the degrade flags set by the four-argument
     * overload are left unchanged.
     */
    public void showServerVerifyFailedDialog() {
        if (isActivityAvailable()) {
            mServerVerifyFailedDialog = CJPayDialogUtils.initDialog(
                    CJPayDialogUtils.getDefaultBuilder((Activity) ZeusTransformUtils.preCheckCast((Activity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, Activity.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"))
                            .setTitle(getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_server_verify_failed_title, "string", "cj_pay_fingerprint_server_verify_failed_title")))
                            .setSingleBtnBold(true)
                            .setSubTitle(getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_server_verify_failed_sub_title, "string", "cj_pay_fingerprint_server_verify_failed_sub_title")))
                            .setSingleBtnStr(getVMContext().mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_server_verify_failed_btn, "string", "cj_pay_fingerprint_server_verify_failed_btn")))
                            .setSingleBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isActivityAvailable()) {
                                        if(mServerVerifyFailedDialog != null && mServerVerifyFailedDialog.isShowing()){
                                            mServerVerifyFailedDialog.dismiss();
                                        }
                                        gotoPwdConfirm(isFrontWithoutDiscount() ? 2 : 1, "server返回校验错误，弹框提示，用户点击密码支付", false);
                                    }
                                }
                            }));
            mServerVerifyFailedDialog.show();
        }
    }

    @Override
    public int getPageHeight() {
        return isShowDiscountFragment()?470:0;
    }

    /**
     * Coming from the pay-again guide always hides the discount page; otherwise it is shown only
     * when the flow came from the front method.
     */
    private boolean isShowDiscountFragment(){
        if(getVMContext().getVerifyParams().payAgainParams != null && getVMContext().getVerifyParams().payAgainParams.getIsFromPayAgainGuide()){
            return false;
        }
        return getVMContext().getVerifyParams().payAgainParams != null
                && getVMContext().getVerifyParams().payAgainParams.getIsFromFrontMethod();
    }

    /**
     * A pay-again guide shown as a dialog counts as front without discount. A guide shown another
     * way, or the front-method entry, does not. With no pay-again params the answer is mIsFront.
     * Java's && binds tighter than ||, so the second test reads (guide && !dialog) || frontMethod.
     */
    private boolean isFrontWithoutDiscount(){
        if(getVMContext().getVerifyParams().payAgainParams != null &&
                getVMContext().getVerifyParams().payAgainParams.getIsFromPayAgainGuide() &&
                getVMContext().getVerifyParams().payAgainParams.getIsPayAgainGuideDialog()){
            return true;
        }
        if(getVMContext().getVerifyParams().payAgainParams != null &&
                (getVMContext().getVerifyParams().payAgainParams.getIsFromPayAgainGuide() &&
                        !getVMContext().getVerifyParams().payAgainParams.getIsPayAgainGuideDialog() ||
                        getVMContext().getVerifyParams().payAgainParams.getIsFromFrontMethod())){
            return false;
        }
        return getVMContext().getVerifyParams().mIsFront;
    }

    public boolean isLocalEnableFingerprint() {
        // False when no fingerprint service is registered.
        return fingerprintService != null ? fingerprintService.isLocalEnableFingerprint(getVMContext().mContext, getVMContext().getVerifyParams().idParams.getUid(), true) : false;
    }

    @Override
    public void release() {
        super.release();
        initData();
    }

    /**
     * Casts the context to AppCompatActivity to drop the lifecycle observer, then clears both
     * progress flags and dismisses any open dialog, so a later firstStart starts clean.
     */
    private void initData() {
        ((AppCompatActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, AppCompatActivity.class, "jaldalix.plugin.union")).getLifecycle().removeObserver(listener);
        isHadGotoPwdConfirm = false;
        isHadFingerprintAuthed = false;
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }
    }

    /**
     * Creates a new observer each time; initData removes the previous one during release(), which
     * firstStart calls before it gets here.
     */
    private void startLifeCycleObserver() {
        if (getVMContext() != null
                && getVMContext().mContext != null
                && !((Activity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, Activity.class, "jaldalix.plugin.union")).isFinishing()) {
            listener = new FrontBackListener();
            ((AppCompatActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, AppCompatActivity.class, "jaldalix.plugin.union")).getLifecycle().addObserver(listener);
        }
    }

    /**
     * Ties the "bio_recover" path to the activity: each resume starts a check until fingerprint
     * succeeds or the flow moves to password, and each pause cancels the running check and closes
     * the dialog.
     */
    public class FrontBackListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        private void startAuth() {
            if (!isHadFingerprintAuthed && !isHadGotoPwdConfirm) {
                showFingerprintPage(true);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private void pauseAuth() {
            cancelFingerprint(fingerprintDialog);
        }
    }

    /**
     * Read-only view of the verify params; the mParams instance reads through the VM context on
     * every call.
     */
    public interface GetParams {
        VerifyThemeParams getThemeParams();

        CJPayPayInfo getPayInfo();

        CJPayProtocolGroupContentsBean getOneStepGuideInfo();

        Boolean isCanBackDirectly();

        boolean isBioDegrade();

        ArrayList<String> getCashierTag();

        VerifyFingerprintPayParams getVerifyFingerprintPayParams();

    }

}
