/*
 * Runs the six-digit password step of a payment verification flow. It builds a
 * VerifyPasswordFragment, gives it read-only settings through the GetParams adapter mParams, and
 * takes its user actions through mActionLister. A finished password goes into the shared VMContext
 * parameters and is sent with doTradeConfirm on the context's mode object, with this VM as
 * receiver. The server answer then comes back through onConfirmResponse, onConfirmFailed,
 * onConfirmIntercept or onConfirmDefault, which turn it into fragment state, dialogs and
 * analytics. An event-bus observer, registered in the constructor and removed in release, clears
 * input on a password change and resubmits with a token. Counters and choice flags kept here feed
 * the analytics helpers getGuideType, getGuideChoose, getIsFingerprintDefault and getAwardsParams.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPwdVerifyTokenEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPasswordChangeEvent;
import com.android.ttcjpaysdk.base.framework.event.HidePreDialogEvent;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.RecommendPayTypeRetainInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.data.ShowConfirmBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyForgetPwdParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.NewPwdUtil;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.plugin.union.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class VerifyPasswordVM extends VerifyBaseVM {
    /**
     * Fixed label passed as the fingerprint argument to the analytics calls in firstStart,
     * startByFastPay, onConfirmIntercept and onCompletePassword.
     */
    private static final String FINGER = "指纹";
    /**
     * Hook slot passed to this class's own PatchProxy.proxy calls. Whenever such a call returns
     * non-null, the guarded method stops at once, returning the proxied result's value if it has a
     * return type, and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Count of finished six-digit entries, raised only in onCompletePassword. It is
     * pre-incremented, so the first finished entry reports 1, and the current value goes into the
     * forget, guide-click and verify-result events.
     */
    private int mCompletePasswordCount;
    /**
     * Set by createFragment on every start path and replaced on each restart. It is null until
     * then, which is why getPanelView returns null and getPageHeight falls back to 470 before the
     * first start.
     */
    VerifyPasswordFragment mFragment;
    /**
     * Only firstStart stores this and the two animation ids. gotoFingerConfirm reuses them so the
     * fingerprint page opens with the same transition. startByFastPay and onConfirmIntercept leave
     * them unchanged.
     */
    private boolean mHasMask;
    private int mInAnim;
    /**
     * Confirm-button press count, reset to 0 by each start path and pre-incremented in
     * onBtnConfirmClick. It is reported with the guide-click and verify-result events next to
     * mCompletePasswordCount.
     */
    private int mInputPassWordDoneCount = 0;
    /**
     * Empty until the fragment reports a toggle, then "true" or "false". getIsFingerprintDefault
     * treats the empty value as "use the server's choose flag instead".
     */
    private String isFingerprintDefault = "";
    private int mOutAnim;
    /**
     * Last agreement-checkbox state from onCheckAgreement. getOpenPreGuide sends it as
     * selected_open_nopwd and mirrors it into shareParams.
     */
    private boolean mIsCheckAgreement = false;
    /**
     * Empty until onCheckStatus fires, then "1" or "0". Once set, it overrides the server defaults
     * in getGuideChoose.
     */
    private String mIsCheck = "";
    /**
     * Looked up in initPaymentMethodPage and null before that. Every use first checks it for null,
     * so payment-method actions do nothing until the page has been initialised.
     */
    private ICJPayPaymentMethodService paymentService = null;
    /**
     * Most recent trade-confirm response, stored at the start of onConfirmResponse. It supplies
     * forget_pwd_info.times to the verify-dialog events and out_trade_no to face checks, and stays
     * null until the first response.
     */
    CJPayTradeConfirmResponseBean tradeConfirmResponseBean = null;
    /**
     * Built by gotoShowPreBioGuide. Its two button listeners dismiss it only while it is showing.
     */
    CJPayCommonDialog mPreBioGuideDialog = null;

    /**
     * Three states: empty means the field is left out of requests, "0" means the guide was offered
     * or declined, and "1" means it was accepted. onConfirm and doConfirmAgain send it only when
     * it is "0" or "1".
     */
    private String isClickOpenBioGuide = "";

    /**
     * Receives the fragment's user actions. createFragment installs it on each new fragment. Most
     * handlers only read state or report analytics; onConfirm, the top-right button and the
     * payment-method hooks start real work.
     */
    private VerifyPasswordFragment.OnActionListener mActionLister = new VerifyPasswordFragment.OnActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onInputPwd() {
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onForgetPwd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d27d03c18aa49a1a31597d1ef20b9b1a") != null) {
                return;
            }
            // Only records the click, using the voucher text, the fragment's forget-password
            // label, bio-guide state and the completion count. It then files a named report
            // through CJPayMSSDKManager.
            UploadEventUtils.walletPasswordVerifyPageForgetClick(VerifyPasswordVM.this.getVMContext(), VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), VerifyPasswordVM.this.getFragment().getForgetPwdViewText(), "\u6307\u7eb9", VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.getAwardsParams());
            CJPayMSSDKManager.report("caijing_forget_pay_pwd_request");
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onDeletePwd() {
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onConfirm(String pwd) {
            if (PatchProxy.proxy(new Object[]{pwd}, this, changeQuickRedirect, false, "76a8aa67997bf1633d96767729ae9c83") != null) {
                return;
            }
            // The password is kept in shareParams so doConfirmAgain and the token resubmit in
            // mObserver can resend it without asking the user again.
            VerifyPasswordVM.this.getVMContext().shareParams.put("pwd", pwd);
            if (!(VerifyPasswordVM.this.mParams == null || VerifyPasswordVM.this.mParams.getPreBioGuideInfo() == null)) {
                // This is "true" only when the guide is both chosen and visible. For example,
                // choose=true with is_visible=false stores "false".
                VerifyPasswordVM.this.getVMContext().shareParams.put("open_pre_bio_guide", String.valueOf(VerifyPasswordVM.this.mParams.getPreBioGuideInfo().choose && VerifyPasswordVM.this.mParams.getPreBioGuideInfo().is_visible));
            }
            // Records the panel's current height for later pages. When no fragment exists,
            // getPageHeight supplies 470.
            VerifyPasswordVM.this.getVMContext().shareParams.put("result_height", String.valueOf(VerifyPasswordVM.this.getPageHeight()));
            final JSONObject params = new JSONObject();
            try {
                params.put("pwd", pwd);
                // req_type "6" marks this direct submission, which doConfirmAgain also uses; the
                // forgotten-password token path in mObserver sends "9" instead.
                params.put("req_type", "6");
                // getOpenPreGuide also writes the same choice into shareParams as a side effect,
                // so the shared map and the request agree.
                params.put("selected_open_nopwd", VerifyPasswordVM.this.getOpenPreGuide());
                if ("0".equals(VerifyPasswordVM.this.isClickOpenBioGuide) || "1".equals(VerifyPasswordVM.this.isClickOpenBioGuide)) {
                    params.put("is_click_open_bio_guide", VerifyPasswordVM.this.isClickOpenBioGuide);
                }
                // Loading state and the query flag are set before the request is queued, so the UI
                // is busy while the posted task waits to run.
                VerifyPasswordVM.this.getFragment().showLoading();
                VerifyPasswordVM.this.setQueryConnecting(true);
                // A no-argument Handler uses the current thread's Looper, so doTradeConfirm runs
                // on a later pass of that loop. By then the activity may be finishing, which is
                // why the check inside the task repeats the context test.
                new Handler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d34a819c036056665ccdc4740b566bb8") != null) {
                            return;
                        }
                        // The context is cast to BaseActivity here, so this path expects the
                        // hosting context to be one.
                        if (VerifyPasswordVM.this.getVMContext().mContext != null && !((BaseActivity) VerifyPasswordVM.this.getVMContext().mContext).isFinishing()) {
                            VerifyPasswordVM.this.getVMContext().mMode.doTradeConfirm(params, VerifyPasswordVM.this);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onKeepDialogShow(int mode, JSONObject params) {
            if (PatchProxy.proxy(new Object[]{new Integer(mode), params}, this, changeQuickRedirect, false, "0df0c482166baefbcc526d0af5f21653") != null) {
                return;
            }
            if (!VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFront) {
                VerifyPasswordVM.this.getVMContext().mManage.setHasShowedKeepDialog();
            }
            VerifyPasswordVM.this.eventUpload(mode);
            UploadEventUtils.walletPasswordKeepPopShow(VerifyPasswordVM.this.getVMContext(), params);
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onKeepDialogDoExit() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6e6ebc1b38ee179641dc15549ec6d312") != null) {
                return;
            }
            // Leaving from the retain dialog hands control back to the caller through toConfirm in
            // front mode. Otherwise it closes every fragment on the stack through
            // finishFragmentAll(false). A missing manager, callback or stack ends the call
            // quietly.
            if (VerifyPasswordVM.this.getVMContext() != null) {
                if (VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFront) {
                    if (VerifyPasswordVM.this.getVMContext().mManage != null && VerifyPasswordVM.this.getVMContext().mManage.getCallBack() != null) {
                        VerifyPasswordVM.this.getVMContext().mManage.getCallBack().toConfirm();
                    }
                } else if (VerifyPasswordVM.this.getVMContext().mStack != null) {
                    VerifyPasswordVM.this.getVMContext().mStack.finishFragmentAll(false);
                }
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onBtnConfirmClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "523a67249664fa5e2fc0eaab699d1be7") != null) {
                return;
            }
            // The press count goes up before the report, so the first press reports 1. The second
            // argument of walletPayWithoutPwdBtnTextGuideClick identifies the action: 0 left
            // close, 1 confirm button, 2 and 3 checkbox on and off, 4 agreement, 5 payment-method
            // page.
            VerifyPasswordVM.this.mInputPassWordDoneCount++;
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(VerifyPasswordVM.this.getVMContext(), 1, VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), "\u6307\u7eb9", VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.mInputPassWordDoneCount, VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getGuideChoose(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getAwardsParams());
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onKeepDialogClick(JSONObject params) {
            if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "b0e63739557df089cf22369e89872c75") != null) {
                return;
            }
            UploadEventUtils.walletPasswordKeepPopClick(VerifyPasswordVM.this.getVMContext(), params);
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onVerifyDialogShow(String dialogType) {
            if (PatchProxy.proxy(new Object[]{dialogType}, this, changeQuickRedirect, false, "0e364b6891c2c9376fafe08a55c52dea") != null) {
                return;
            }
            // Both verify-dialog events send a times value only after a response has been stored.
            // Before the first confirm answer, nothing is reported.
            if (VerifyPasswordVM.this.tradeConfirmResponseBean != null) {
                UploadEventUtils.walletForgetPwdVerifyPopImpl(VerifyPasswordVM.this.getVMContext(), VerifyPasswordVM.this.tradeConfirmResponseBean.forget_pwd_info.times, dialogType);
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onVerifyDialogClick(String dialogType) {
            if (PatchProxy.proxy(new Object[]{dialogType}, this, changeQuickRedirect, false, "f705716e13a02151833adf832c61eca4") != null) {
                return;
            }
            if (VerifyPasswordVM.this.tradeConfirmResponseBean != null) {
                UploadEventUtils.walletForgetPwdVerifyPopBtnClick(VerifyPasswordVM.this.getVMContext(), VerifyPasswordVM.this.tradeConfirmResponseBean.forget_pwd_info.times, dialogType);
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onCompletePassword() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9c9b3917f91e9fb4b5780fa473c66d4a") != null) {
                return;
            }
            // The pre-increment is where mCompletePasswordCount grows, so the value reported here
            // is already the new count.
            UploadEventUtils.walletPasswordVerifyPageInput(VerifyPasswordVM.this.getVMContext(), ++VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), FINGER, VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getTipsLabel(VerifyPasswordVM.this.mParams.getNoPwdPayParams()), VerifyPasswordVM.this.getEnable(VerifyPasswordVM.this.mParams.getTopRightBtnInfo()), VerifyPasswordVM.this.getAwardsParams());
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onFingerprintDefaultChoose(Boolean isChoose) {
            if (PatchProxy.proxy(new Object[]{isChoose}, this, changeQuickRedirect, false, "f7f0f306589dab68445b49245286230a") != null) {
                return;
            }
            // Only this flag changes; the toggle is not reported here. getIsFingerprintDefault
            // reads it when later events are built.
            if (isChoose.booleanValue()) {
                VerifyPasswordVM.this.isFingerprintDefault = "true";
            } else {
                VerifyPasswordVM.this.isFingerprintDefault = "false";
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onCheckStatus(boolean z) {
            if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0527ab157fa23ef89596fd381cc7c260") != null) {
                return;
            }
            // Storing "1" or "0" makes the user's choice win over the server defaults in
            // getGuideChoose, including in this same report. That report uses action code 2 for
            // checked and 3 for unchecked.
            if (z) {
                VerifyPasswordVM.this.mIsCheck = "1";
            } else {
                VerifyPasswordVM.this.mIsCheck = "0";
            }
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(VerifyPasswordVM.this.getVMContext(), z ? 2 : 3, VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), "\u6307\u7eb9", VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.mInputPassWordDoneCount, VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getGuideChoose(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getAwardsParams());
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onCheckAgreement(boolean isCheck) {
            if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "614ff9dd5ab794ca8c67946416bda641") != null) {
                return;
            }
            // Only records the state; getOpenPreGuide reads it when the next request is built.
            VerifyPasswordVM.this.mIsCheckAgreement = isCheck;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onLeftCloseClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d97043f7df13b3807dc47ee42941fdb0") != null) {
                return;
            }
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(VerifyPasswordVM.this.getVMContext(), 0, VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), "\u6307\u7eb9", VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.mInputPassWordDoneCount, VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getGuideChoose(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getAwardsParams());
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void verifyFace(CJPayFaceVerifyInfo faceVerifyInfo, String pwd, boolean sendEvent) {
            if (PatchProxy.proxy(new Object[]{faceVerifyInfo, pwd, new Byte(sendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "abe7aa2c0204134fb876c7fa11ae89e3") != null) {
                return;
            }
            // When the context has no face VM, nothing happens. Before a response exists,
            // outTradeNo is empty. The scene is put into shareParams before startFaceCheck so
            // later steps can read it.
            VerifyFaceVM verifyFaceVM = VerifyPasswordVM.this.getVMContext().getVerifyFaceVM();
            if (verifyFaceVM != null) {
                String outTradeNo = VerifyPasswordVM.this.tradeConfirmResponseBean != null ? VerifyPasswordVM.this.tradeConfirmResponseBean.out_trade_no : "";
                VerifyPasswordVM.this.getVMContext().shareParams.put("face_pay_scene", faceVerifyInfo.face_pay_scene);
                // The callback tells the fragment when face checking starts and ends.
                // handleFaceBackToHomeEvent returns true unconditionally, and sendEvent is passed
                // through unchanged.
                verifyFaceVM.startFaceCheck(faceVerifyInfo, outTradeNo, 1004, pwd, new VerifyFaceVM.IFaceCheckCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM.IFaceCheckCallback
                    public boolean handleFaceBackToHomeEvent() {
                        return true;
                    }

                    @Override // com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM.IFaceCheckCallback
                    public void faceCheckStart() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8b84197c9313d3e8a200456c5d794afd") != null) {
                            return;
                        }
                        VerifyPasswordVM.this.getFragment().faceVerifyStart();
                    }

                    @Override // com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM.IFaceCheckCallback
                    public void faceCheckEnd() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "04c1d7be47ea5dc47350cff4813a93d3") != null) {
                            return;
                        }
                        VerifyPasswordVM.this.getFragment().faceVerifyEnd();
                    }
                }, sendEvent);
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void verifyMemberAuthOrBindCard(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "5cabc8924572bd47bc6d458a2148f9a7") != null) {
                return;
            }
            // Opens the given url in the H5 service, with host info built from the request's app
            // and merchant ids. If no H5 service is registered, nothing happens.
            String appId = VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getAppId();
            String merchantId = VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getMerchantId();
            ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (h5Service != null) {
                CJPayHostInfo hostInfo = new CJPayHostInfo();
                hostInfo.merchantId = merchantId;
                hostInfo.appId = appId;
                h5Service.startH5(new H5ParamBuilder().setContext(VerifyPasswordVM.this.getVMContext().mContext).setUrl(url).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onSavePreBioGuideInfo(boolean choose) {
            if (PatchProxy.proxy(new Object[]{new Byte(choose ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "d2b0cb6fa7614e4ede168d69801112a4") != null) {
                return;
            }
            // Unlike onConfirm, this stores the user's choice directly without checking
            // is_visible, and only when bio-guide info exists. result_height is refreshed either
            // way.
            if (!(VerifyPasswordVM.this.mParams == null || VerifyPasswordVM.this.mParams.getPreBioGuideInfo() == null)) {
                VerifyPasswordVM.this.getVMContext().shareParams.put("open_pre_bio_guide", String.valueOf(choose));
            }
            VerifyPasswordVM.this.getVMContext().shareParams.put("result_height", String.valueOf(VerifyPasswordVM.this.getPageHeight()));
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onTopRightBtnClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f219eaa41087f1a59039330b7cb3bcc4") != null) {
                return;
            }
            // Priority order: active-cancel-finger mode goes straight to the fingerprint page with
            // a fixed label. Otherwise the server button's action decides: fingerprint bio-verify,
            // face verify, or the pre-bio-guide dialog. Other action types are only reported.
            // getTopRightBtnInfo hides a fingerprint button when local fingerprint is off, so the
            // fingerprint branch only runs when it is on.
            if (VerifyPasswordVM.this.mParams != null && VerifyPasswordVM.this.mParams.isActiveCancelFinger()) {
                UploadEventUtils.walletPasswordVerifyPageRightClick(VerifyPasswordVM.this.getVMContext(), "指纹支付");
                VerifyPasswordVM.this.gotoFingerConfirm();
            } else if (!(VerifyPasswordVM.this.mParams == null || VerifyPasswordVM.this.mParams.getTopRightBtnInfo() == null)) {
                CJPayTopRightBtnInfo topRightBtnInfo = VerifyPasswordVM.this.mParams.getTopRightBtnInfo();
                UploadEventUtils.walletPasswordVerifyPageRightClick(VerifyPasswordVM.this.getVMContext(), topRightBtnInfo.desc);
                if (topRightBtnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.BIO_VERIFY && topRightBtnInfo.getBioType() == CJPayTopRightBtnInfo.BioType.FINGER) {
                    VerifyPasswordVM.this.gotoFingerConfirm();
                } else if (topRightBtnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY) {
                    // The face path asks the fragment for verify info with the top-right pay
                    // scene. The sendEvent-style flag is set to true here.
                    VerifyPasswordVM.this.mFragment.getVerifyInfo("1", "未输错密码-刷脸支付", true, CJPayFaceVerifyInfo.FacePayScene.TOP_RIGHT_PAY.getDesc());
                } else if (topRightBtnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.PRE_BIO_GUIDE) {
                    VerifyPasswordVM.this.gotoShowPreBioGuide();
                }
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onTopRightForgetBtnClick(String desc) {
            if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, "ce2f532b6b2a8176124c1fdfbb8edb28") != null) {
                return;
            }
            // Analytics only; the forget button's own navigation is not started from this VM.
            UploadEventUtils.walletPasswordVerifyPageRightClick(VerifyPasswordVM.this.getVMContext(), desc);
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onForgetPwdVerifyFaceDialogClick(String dialogType, String btnType) {
            if (PatchProxy.proxy(new Object[]{dialogType, btnType}, this, changeQuickRedirect, false, "94a2f51c5eb90208ec5b3e80d8a5452a") != null) {
                return;
            }
            // The two forget-password face-dialog hooks only forward dialog and button types to
            // analytics.
            UploadEventUtils.walletPasswordForgetKeepPopClick(VerifyPasswordVM.this.getVMContext(), dialogType, btnType);
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onForgetPwdVerifyFaceDialogShow(String dialogType) {
            if (PatchProxy.proxy(new Object[]{dialogType}, this, changeQuickRedirect, false, "a411b2b5b5f5c03871e6efdca96459fe") != null) {
                return;
            }
            UploadEventUtils.walletPasswordForgetKeepPopShow(VerifyPasswordVM.this.getVMContext(), dialogType);
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onInitPaymentMethodPage() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "402def59c6cc178ff83ac69223e38424") != null) {
                return;
            }
            // Must run before onToPaymentMethodPage, isValidPayType or the change-method select
            // callback can act, because each of them needs paymentService.
            VerifyPasswordVM.this.initPaymentMethodPage();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onFirstFrame() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9593ac015ecc537661732d64c71d22eb") != null) {
                return;
            }
            // Reports the first drawn frame of this page to the context's monitor manager,
            // labelled with this VM's name string.
            VerifyPasswordVM.this.getVMContext().mMonitorManager.doFirstPageShow("\u5bc6\u7801");
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onAgreementClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8d98febd32cbfc74d319cca0c817c2c4") != null) {
                return;
            }
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(VerifyPasswordVM.this.getVMContext(), 4, VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), "\u6307\u7eb9", VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.mInputPassWordDoneCount, VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getGuideChoose(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getAwardsParams());
            UploadEventUtils.walletOneStepPswdSettingAgreementImp(VerifyPasswordVM.this.getVMContext(), "\u652f\u4ed8\u9a8c\u8bc1\u9875");
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onToPaymentMethodPage() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9f395f3fd42da5c3dde6d3e6f26ace3e") != null) {
                return;
            }
            // The method page opens with the password panel's height. It is skipped when the
            // service was never initialised, but the click is reported in both cases with action
            // code 5.
            if (VerifyPasswordVM.this.paymentService != null) {
                VerifyPasswordVM.this.paymentService.start(VerifyPasswordVM.this.getVMContext().mContext, VerifyPasswordVM.this.getPageHeight());
            }
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(VerifyPasswordVM.this.getVMContext(), 5, VerifyPasswordVM.this.getVoucherMsg(VerifyPasswordVM.this.mParams.getPayInfo()), "\u6307\u7eb9", VerifyPasswordVM.this.getIsFingerprintDefault(VerifyPasswordVM.this.mParams.getPreBioGuideInfo()), VerifyPasswordVM.this.mCompletePasswordCount, VerifyPasswordVM.this.mInputPassWordDoneCount, VerifyPasswordVM.this.getGuideType(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getGuideChoose(VerifyPasswordVM.this.mParams.getPreBioGuideInfo(), VerifyPasswordVM.this.mParams.getOneStepGuideInfo()), VerifyPasswordVM.this.getAwardsParams());
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.OnActionListener
        public void onOpenChangePaymentMethodDialog(RecommendPayTypeRetainInfo retainInfo, Function0<Unit> dismissCallback) {
            if (PatchProxy.proxy(new Object[]{retainInfo, dismissCallback}, this, changeQuickRedirect, false, "6774125e8607df7c7eb53dc053dd3631") != null) {
                return;
            }
            // Forwards the pay type chosen in the retain dialog to the payment service with true
            // as the second argument. With no service it does nothing and still returns Unit.
            // dismissCallback is handed to the dialog untouched.
            Function1<String, Unit> selectCallback = new Function1<String, Unit>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(String payType) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{payType}, this, changeQuickRedirect, false, "aac3371144c537920b7f561bb0f38f06");
                    if (result != null) {
                        return (Unit) result.result;
                    }
                    if (VerifyPasswordVM.this.paymentService != null) {
                        VerifyPasswordVM.this.paymentService.changePaymentMethod(payType, true);
                    }
                    return Unit.INSTANCE;
                }
            };
            CJPayKeepDialogUtil.INSTANCE.openChangePaymentMethodDialog(VerifyPasswordVM.this.getVMContext().mContext, VerifyPasswordVM.this.createHostInfo(), retainInfo, dismissCallback, selectCallback);
        }
    };
    /**
     * Subscribed in the constructor to the two event classes returned by listEvents, and
     * unsubscribed in release.
     */
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.base.eventbus.Observer
        public void onEvent(BaseEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "bd2506baea2b31fbbeca93fdbec0a1f2") != null) {
                return;
            }
            if (event instanceof CJPayPasswordChangeEvent) {
                // A password change only clears the fragment's input; no request is made.
                if (VerifyPasswordVM.this.mFragment != null) {
                    VerifyPasswordVM.this.mFragment.clearPwdStatus();
                }
            } else if (event instanceof CJPayForgetPwdVerifyTokenEvent) {
                try {
                    JSONObject confirmParam = new JSONObject();
                    // The token resubmit reuses the password saved by onConfirm and adds the token
                    // from the event. The request is sent immediately, not posted, and loading is
                    // shown only after the send call returns.
                    confirmParam.put("pwd", VerifyPasswordVM.this.getVMContext().shareParams.get("pwd"));
                    confirmParam.put("req_type", "9");
                    confirmParam.put("selected_open_nopwd", VerifyPasswordVM.this.getOpenPreGuide());
                    confirmParam.put("token", ((CJPayForgetPwdVerifyTokenEvent) event).getToken());
                    VerifyPasswordVM.this.getVMContext().mMode.doTradeConfirm(confirmParam, VerifyPasswordVM.this);
                    VerifyPasswordFragment fragment = VerifyPasswordVM.this.getFragment();
                    fragment.showLoading();
                    VerifyPasswordVM.this.setQueryConnecting(true);
                } catch (Exception e) {
                }
            }
        }

        @Override // com.android.ttcjpaysdk.base.eventbus.Observer
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayPasswordChangeEvent.class, CJPayForgetPwdVerifyTokenEvent.class};
        }
    };
    /**
     * Adapter the fragment reads its settings through. Most getters fetch from
     * getVMContext().getVerifyParams() on each call, so values changed later, for example by
     * NewPwdUtil.updatePwdParams after a pay-type change, are seen on the next read.
     */
    private VerifyPasswordFragment.GetParams mParams = new VerifyPasswordFragment.GetParams() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayKeepDialogInfo getKeepDialogInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "41e8c303befd9ef8ad1b67a2143c9ff1");
            if (result != null) {
                return (CJPayKeepDialogInfo) result.result;
            }
            // This getter does not return null: when no keep-dialog params or info are configured,
            // it returns an empty CJPayKeepDialogInfo.
            VerifyKeepDialogParams keepDialogParams = VerifyPasswordVM.this.getVMContext().getVerifyParams().keepDialogParams;
            if (keepDialogParams != null) {
                CJPayKeepDialogInfo info = keepDialogParams.getKeepDialog();
                if (info != null) {
                    return info;
                }
            }
            return new CJPayKeepDialogInfo();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public VerifyThemeParams getThemeParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5449d601b5e8d8e861c2304d49e2ab62");
            if (result != null) {
                return (VerifyThemeParams) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().themeParams;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayPayInfo getPayInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "575a9cdc89128f1ada9d9c93727ca3ae");
            if (result != null) {
                return (CJPayPayInfo) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mPayInfo;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isFront() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "05463a947015ec6fbb7c8c083a641153");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFront;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isOneStep() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5fede056cc17249b4b33120d80e75c70");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsOneStepPay;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isFrontStandard() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3f969caec86ce858ca2b1d109da300e4");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFrontStandard;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isPwdFreeDegrade() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1872508590989b725ab50b1b9ee00c0d");
            if (result != null) {
                return (Boolean) result.result;
            }
            // A missing context or params gives false rather than an exception; the same pattern
            // is used for the credit copy-writing flag.
            if (VerifyPasswordVM.this.getVMContext() == null || VerifyPasswordVM.this.getVMContext().getVerifyParams() == null || !VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsPwdFreeDegrade) {
                return false;
            }
            return true;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isCreditPayChangeCopyWriting() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "43fed0b318fdcbed94021ae775dd5fd4");
            if (result != null) {
                return (Boolean) result.result;
            }
            if (VerifyPasswordVM.this.getVMContext() == null || VerifyPasswordVM.this.getVMContext().getVerifyParams() == null || !VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsCreditPayChangeCopyWriting) {
                return false;
            }
            return true;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isShowSecurityLoading() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c1bdb45dc608cc21ef1fa799117a4a3a");
            if (result != null) {
                return (Boolean) result.result;
            } else if (VerifyPasswordVM.this.getVMContext() == null || VerifyPasswordVM.this.getVMContext().getVerifyParams() == null || !VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFront || VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFrontStandard) {
                return false;
            } else {
                return true;
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public String getMerchantId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "34691973d8a2e237990f6559a7d111dd");
            if (result != null) {
                return (String) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public String getAppId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba093e71a67dcce2a9fcdc04e19ce162");
            if (result != null) {
                return (String) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayPayInfo getPayInfoFromStandardCounter() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "200aff4f2c9dbb22209505208cb4b49e");
            if (result != null) {
                return (CJPayPayInfo) result.result;
            } else if (VerifyPasswordVM.this.getVMContext().getVerifyParams().pwdPayParams == null) {
                return null;
            } else {
                return VerifyPasswordVM.this.getVMContext().getVerifyParams().pwdPayParams.getPayInfo();
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isPayTypeChanged() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "692ef517d162a05af1ec16f25b303747");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.isPayTypeChanged();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isValidPayType(String payType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{payType}, this, changeQuickRedirect, false, "5931ad98f1cf43f7c49e3c0bcfe55a01");
            if (result != null) {
                return (Boolean) result.result;
            }
            // Parses the service's current selection into FrontSubPayTypeInfo. The result is true
            // only when onlyOneIsCreditPay holds for the selected sub_pay_type and the given
            // payType. No service, an empty payType or a failed parse all give false.
            if (VerifyPasswordVM.this.paymentService != null && !TextUtils.isEmpty(payType)) {
                FrontSubPayTypeInfo selectedInfo = (FrontSubPayTypeInfo) CJPayJsonParser.fromJson(VerifyPasswordVM.this.paymentService.fetchSelectPayMethod(), FrontSubPayTypeInfo.class);
                if (selectedInfo == null) {
                    return false;
                }
                return CJPayKeepDialogUtil.INSTANCE.onlyOneIsCreditPay(selectedInfo.sub_pay_type, payType);
            }
            return false;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean showLeftClose() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3336680ccecb3cd22e47d6ceda7ad55d");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mShowLeftClose;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isFastPay() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "89c035df7375b6ccd9aac6d5e2d0dd38");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsFastPay;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public String getFastPayMsg() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2717fa03b0a40613da9170ac7bb310c4");
            if (result != null) {
                return (String) result.result;
            } else if (VerifyPasswordVM.this.getVMContext().getVerifyParams().fastPayParams == null) {
                return null;
            } else {
                return VerifyPasswordVM.this.getVMContext().getVerifyParams().fastPayParams.getPwdMsg();
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isCanBackDirectly() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d7b3e122ce778087f3d8c0ebcbc326d4");
            if (result != null) {
                return (Boolean) result.result;
            } else if (VerifyPasswordVM.this.getVMContext().getVerifyParams().payAgainParams == null) {
                return false;
            } else {
                return VerifyPasswordVM.this.getVMContext().getVerifyParams().payAgainParams.getIsPayAgainScene();
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayProcessInfo getProcessInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f6ad44ca92dcdf90f18d762aa0a1481");
            if (result != null) {
                return (CJPayProcessInfo) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayRiskInfo getRiskInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5bb62994abd781ab3d421f0ddc9eeb6f");
            if (result != null) {
                return (CJPayRiskInfo) result.result;
            }
            // Passes false to getHttpRiskInfo, the same argument initPaymentMethodPage uses when
            // it hands risk info to the payment service.
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public String getTradeNo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d064be4fc2d1e0c265b9f41ecfeb6c13");
            if (result != null) {
                return (String) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayProtocolGroupContentsBean getOneStepGuideInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1004605ba1c8cb0fd5cfe92c04f90d42");
            if (result != null) {
                return (CJPayProtocolGroupContentsBean) result.result;
            } else if (VerifyPasswordVM.this.getVMContext().getVerifyParams().oneStepParams == null) {
                return null;
            } else {
                return VerifyPasswordVM.this.getVMContext().getVerifyParams().oneStepParams.getOneStepParams();
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayPreBioGuideInfo getPreBioGuideInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1ded2f519a108739c871222bc195a91b");
            if (result != null) {
                return (CJPayPreBioGuideInfo) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().preBioGuideInfo;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public CJPayTopRightBtnInfo getTopRightBtnInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f0edce4ecab07d8067c4347716c56724");
            if (result != null) {
                return (CJPayTopRightBtnInfo) result.result;
            } else if (VerifyPasswordVM.this.getVMContext().getVerifyParams().pwdPayParams == null || VerifyPasswordVM.this.getVMContext().getVerifyParams().pwdPayParams.getTopRightBtnInfo() == null) {
                return null;
            } else {
                CJPayTopRightBtnInfo topRightBtnInfo = VerifyPasswordVM.this.getVMContext().getVerifyParams().pwdPayParams.getTopRightBtnInfo();
                if (topRightBtnInfo.getActionType() != CJPayTopRightBtnInfo.ActionType.BIO_VERIFY || topRightBtnInfo.getBioType() != CJPayTopRightBtnInfo.BioType.FINGER) {
                    return topRightBtnInfo;
                }
                // The fingerprint button is only offered when fingerprint pay is enabled locally
                VerifyFingerprintVM verifyFingerPrintVM = VerifyPasswordVM.this.getVMContext().getVerifyFingerPrintVM();
                return (verifyFingerPrintVM == null || !verifyFingerPrintVM.isLocalEnableFingerprint()) ? null : topRightBtnInfo;
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public VerifyNoPwdPayParams getNoPwdPayParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c2269e03733b16b74b42183589e27e8d");
            if (result != null) {
                return (VerifyNoPwdPayParams) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().noPwdPayParams;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isBioDegrade() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0fcd5d48e4e9cfbc36fae100786c01ed");
            if (result != null) {
                return (Boolean) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().mIsBioDegrade;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public boolean isActiveCancelFinger() {
            // True only when both switch_finger_verify_type on the pay info and
            // isActiveCancelFinger on the fingerprint params are true. activeCancelFinger starts
            // true and is cleared when those params are absent or the flag is false. For example,
            // a switch flag of true without fingerprint params gives false.
            boolean activeCancelFinger = true;
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "847aee1ae941bc379afe351d3bac7da7");
            if (result != null) {
                return (Boolean) result.result;
            } else if (VerifyPasswordVM.this.getVMContext() == null || VerifyPasswordVM.this.getVMContext().getVerifyParams() == null) {
                return false;
            } else {
                boolean switchFingerVerify = VerifyPasswordVM.this.getVMContext().getVerifyParams().mPayInfo != null && VerifyPasswordVM.this.getVMContext().getVerifyParams().mPayInfo.switch_finger_verify_type;
                if (VerifyPasswordVM.this.getVMContext().getVerifyParams().fingerprintPayParams == null || !VerifyPasswordVM.this.getVMContext().getVerifyParams().fingerprintPayParams.isActiveCancelFinger) {
                    activeCancelFinger = false;
                }
                if (!switchFingerVerify || !activeCancelFinger) {
                    return false;
                }
                return true;
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public ShowConfirmBioGuideInfo getShowConfirmBioGuideInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a2cf55dc998a700c24732dc11d5cd4c1");
            if (result != null) {
                return (ShowConfirmBioGuideInfo) result.result;
            }
            return VerifyPasswordVM.this.getVMContext().getVerifyParams().showConfirmBioGuideInfo;
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams
        public VerifyForgetPwdParams getForgetPwdParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "22dea1cb7f5b4f1e600dda05c95a74e6");
            if (result != null) {
                return (VerifyForgetPwdParams) result.result;
            } else if (VerifyPasswordVM.this.getVMContext() == null || VerifyPasswordVM.this.getVMContext().getVerifyParams() == null || VerifyPasswordVM.this.getVMContext().getVerifyParams().forgetPwdParams == null) {
                return null;
            } else {
                return VerifyPasswordVM.this.getVMContext().getVerifyParams().forgetPwdParams;
            }
        }
    };

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public int getVMType() {
        return 0;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public String getVMName() {
        return "\u5bc6\u7801";
    }

    public VerifyPasswordVM(VerifyVMContext context) {
        // Registration here must be paired with release(), which unregisters the observer.
        // setIsClickOpenBioGuide runs after super so the mParams getters can already reach
        // getVMContext().
        super(context);
        EventManager.INSTANCE.register(this.mObserver);
        setIsClickOpenBioGuide();
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public VerifyPasswordFragment getFragment() {
        return this.mFragment;
    }

    private VerifyPasswordFragment createFragment() {
        // Each call makes a new fragment and overwrites mFragment, then wires the listener and
        // params before the fragment is handed to startFragment.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5158fe3d916be483a7191912e7abdf39");
        if (result != null) {
            return (VerifyPasswordFragment) result.result;
        }
        this.mFragment = new VerifyPasswordFragment();
        this.mFragment.setOnActionListener(this.mActionLister);
        this.mFragment.setParams(this.mParams);
        return this.mFragment;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void firstStart(int type, int inAnim, int outAnim, boolean hasMask) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(inAnim), new Integer(outAnim), new Byte(hasMask ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9010b92be2f6b24fb56317826e6db12e") != null) {
            return;
        }
        if (type == VerifyBaseManager.VERIFY_TYPE_PWD) {
            this.mInAnim = inAnim;
            this.mOutAnim = outAnim;
            this.mHasMask = hasMask;
            this.mInputPassWordDoneCount = 0;
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, inAnim, outAnim, hasMask);
            VerifyCommonParams params = getVMContext().getVerifyParams();
            String degraded_reason = "";
            // A degrade reason is reported only when the flow switched from biometrics to
            // password. Otherwise an empty string is sent.
            if (params != null && params.mIsBioSwitchPwd) {
                degraded_reason = params.fingerprintPayParams.fingerDegradeReason;
            }
            UploadEventUtils.walletPasswordVerifyPageImp(getVMContext(), getVoucherMsg(this.mParams.getPayInfo()), FINGER, getIsFingerprintDefault(this.mParams.getPreBioGuideInfo()), getGuideType(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getTipsLabel(this.mParams.getNoPwdPayParams()), getEnable(this.mParams.getTopRightBtnInfo()), getVerifyType(), getAwardsParams(), degraded_reason);
            EventManager.INSTANCE.notify(new HidePreDialogEvent());
            if (!(this.mParams.getTopRightBtnInfo() == null || TextUtils.isEmpty(this.mParams.getTopRightBtnInfo().desc))) {
                UploadEventUtils.walletPasswordVerifyPageAliveCheckImp(getVMContext(), "0", this.mParams.getTopRightBtnInfo().desc, getAwardsParams());
            }
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void startByFastPay(String errorCode, int inAnim, int outAnim, boolean hasMask) {
        if (PatchProxy.proxy(new Object[]{errorCode, new Integer(inAnim), new Integer(outAnim), new Byte(hasMask ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "16020567ec65655de7cebc74ba0f895c") != null) {
            return;
        }
        if ("CD002008".equals(errorCode) || "CD002005".equals(errorCode)) {
            this.mInputPassWordDoneCount = 0;
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletPasswordVerifyPageImp(getVMContext(), getVoucherMsg(this.mParams.getPayInfo()), FINGER, getIsFingerprintDefault(this.mParams.getPreBioGuideInfo()), getGuideType(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getTipsLabel(this.mParams.getNoPwdPayParams()), getEnable(this.mParams.getTopRightBtnInfo()), "", getAwardsParams());
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cb436a89f1e2cd1f28ec87e73b0ae2b2") != null) {
            return;
        }
        EventManager.INSTANCE.unregister(this.mObserver);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void onConfirmFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "42783aae0d2c5b3e2dcc9760784e4a40") != null) {
            return;
        }
        if (getVMContext().mContext == null) {
            return;
        }
        getFragment().processViewStatus(true, getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error), true);
        setQueryConnecting(false);
        UploadEventUtils.walletPasswordVerifyPageVerifyResult(getVMContext(), 0, "-1", "网络异常", getVoucherMsg(this.mParams.getPayInfo()), this.mCompletePasswordCount, this.mInputPassWordDoneCount, getGuideType(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getGuideChoose(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getIsFingerprintDefault(this.mParams.getPreBioGuideInfo()), getAwardsParams());
    }

    /**
     * Stores the response and reports result 1 only for code CD000000, 0 otherwise. It then clears
     * the query flag and updates the view by code. It returns true where this VM showed its own
     * error UI and false where it only reset the page. Example: CD006003 with button_status "1"
     * calls processPwdWrong, sets the error view, calls processButtonInfo, and returns true.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        String aliveCheckStyle;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "26236ae8f320e3ccd63a9ea0293a51a3");
        if (result != null) {
            return (Boolean) result.result;
        }
        this.tradeConfirmResponseBean = response;
        if ("CD000000".equals(response.code)) {
            UploadEventUtils.walletPasswordVerifyPageVerifyResult(getVMContext(), 1, response.code, response.msg, getVoucherMsg(this.mParams.getPayInfo()), this.mCompletePasswordCount, this.mInputPassWordDoneCount, getGuideType(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getGuideChoose(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getIsFingerprintDefault(this.mParams.getPreBioGuideInfo()), getAwardsParams());
        } else {
            UploadEventUtils.walletPasswordVerifyPageVerifyResult(getVMContext(), 0, response.code, response.msg, getVoucherMsg(this.mParams.getPayInfo()), this.mCompletePasswordCount, this.mInputPassWordDoneCount, getGuideType(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getGuideChoose(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getIsFingerprintDefault(this.mParams.getPreBioGuideInfo()), getAwardsParams());
        }
        setQueryConnecting(false);
        // These two codes clear the error state with no message and return false.
        if ("CD000000".equals(response.code) || "CD002104".equals(response.code)) {
            getFragment().processViewStatus(false, "", false);
            return false;
        } else if ("CD006003".equals(response.code)) {
            processPwdWrong(response);
            // Alive-check style for the forget-password entry: new style with show_style
            // "top_right" gives "0", "next_to_tips" gives "2", and anything else gives "1". The
            // old style always gives "1".
            if (response.forget_pwd_info != null && "forget_pwd_verify".equals(response.forget_pwd_info.action)) {
                if (response.forget_pwd_info.isNewStyle()) {
                    if ("top_right".equals(response.forget_pwd_info.show_style)) {
                        aliveCheckStyle = "0";
                    } else if ("next_to_tips".equals(response.forget_pwd_info.show_style)) {
                        aliveCheckStyle = "2";
                    } else {
                        aliveCheckStyle = "1";
                    }
                } else {
                    aliveCheckStyle = "1";
                }
                UploadEventUtils.walletPasswordVerifyPageAliveCheckImp(getVMContext(), aliveCheckStyle, response.forget_pwd_info.desc, getAwardsParams());
            }
            // Without button_status "1" there is no dialog. The error state is applied after a 300
            // ms delay and false is returned.
            if (response.button_info == null || !"1".equals(response.button_info.button_status)) {
                getFragment().processViewStatusDelay(true, "", false, 300);
                return false;
            }
            getFragment().processViewStatus(true, "", false);
            processButtonInfo(response);
            return true;
        } else if ("CD006012".equals(response.code)) {
            // This code shows the server-error string and returns true without calling
            // processButtonInfo.
            getFragment().processViewStatus(true, getVMContext().mContext.getResources().getString(R.string.cj_pay_server_error_toast), true);
            return true;
        } else if (response.button_info == null || !"1".equals(response.button_info.button_status)) {
            getFragment().processViewStatusDelay(true, "", false, 300);
            return false;
        } else {
            if ("CD006004".equals(response.code) || "CD006007".equals(response.code)) {
                getFragment().processPwdWrongPageShow(response.forget_pwd_info);
            }
            getFragment().processViewStatus(true, "", false);
            processButtonInfo(response);
            return true;
        }
    }

    private void processPwdWrong(CJPayTradeConfirmResponseBean response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "a3df210dd886328c30e4fdc76e1cdbe8") != null) {
            return;
        }
        // Both pieces of the response, forget-password info and recommended verify info, are
        // passed to the fragment as they are.
        getFragment().processPwdWrongPageShow(response.forget_pwd_info);
        getFragment().processPwdWrongVerifyPay(response.recommend_verify_info);
    }

    private void processButtonInfo(CJPayTradeConfirmResponseBean response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "927e66fec2feee8a4f31deace4d71ee1") != null) {
            return;
        }
        // Needs a context, forget_pwd_info and button_info, otherwise nothing is shown. The two
        // lock codes get the lock-tip dialog, button_type "4" gets an inline error tip, and
        // anything else goes to showErrorDialog. The context is cast to BaseActivity.
        if (getVMContext().mContext != null && response.forget_pwd_info != null && response.button_info != null) {
            if ("CD006004".equals(response.code) || "CD006007".equals(response.code)) {
                showPwdLockTipDialog((BaseActivity) getVMContext().mContext, response.button_info);
            } else if ("4".equals(response.button_info.button_type)) {
                getFragment().setErrorTipView(response);
            } else {
                showErrorDialog((BaseActivity) getVMContext().mContext, response.button_info);
            }
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM vm) {
        // Handles only code CD002005, whichever VM issued the request, and returns false for any
        // other code. On a match it toasts when that VM is a one-step payment, restarts the
        // password page with animation 2 in and out and no mask, reports the impression, and
        // returns true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, vm}, this, changeQuickRedirect, false, "b722cb059b497820d07ad48977963dc0");
        if (result != null) {
            return (Boolean) result.result;
        } else if (!"CD002005".equals(response.code)) {
            return false;
        } else {
            if (getVMContext().mContext != null && vm.isOneStepPayment()) {
                CJPayBasicUtils.displayToastInternal(getVMContext().mContext, getVMContext().mContext.getResources().getString(R.string.cj_pay_not_risk_info), 0);
            }
            this.mInputPassWordDoneCount = 0;
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, 2, 2, false);
            UploadEventUtils.walletPasswordVerifyPageImp(getVMContext(), getVoucherMsg(this.mParams.getPayInfo()), FINGER, getIsFingerprintDefault(this.mParams.getPreBioGuideInfo()), getGuideType(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo()), getTipsLabel(this.mParams.getNoPwdPayParams()), getEnable(this.mParams.getTopRightBtnInfo()), getVerifyType(), getAwardsParams());
            return true;
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        // Shows the server's msg as the error text with the third flag true, then clears the query
        // flag. Without a context it does nothing.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "5d76c12f94f313fa098088e2dfcfca24") != null) {
            return;
        }
        if (getVMContext().mContext == null) {
            return;
        }
        getFragment().processViewStatus(true, response.msg, true);
        setQueryConnecting(false);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void doConfirmAgain(JSONObject confirmParam) {
        if (PatchProxy.proxy(new Object[]{confirmParam}, this, changeQuickRedirect, false, "1e75386bac4518f56f08a8e6601fde7f") != null) {
            return;
        }
        if (confirmParam == null) {
            confirmParam = new JSONObject();
        }
        try {
            confirmParam.put("pwd", getVMContext().shareParams.get("pwd"));
            confirmParam.put("req_type", "6");
            confirmParam.put("selected_open_nopwd", getOpenPreGuide());
            // Same rule as onConfirm: only an explicit "0" or "1" is sent.
            if ("0".equals(this.isClickOpenBioGuide) || "1".equals(this.isClickOpenBioGuide)) {
                confirmParam.put("is_click_open_bio_guide", this.isClickOpenBioGuide);
            }
            getVMContext().mMode.doTradeConfirm(confirmParam, this);
            VerifyPasswordFragment fragment = getFragment();
            fragment.showLoading();
            setQueryConnecting(true);
        } catch (Exception e) {
        }
    }

    private boolean getOpenPreGuide() {
        // Returns the agreement flag and, when a context exists, mirrors it as "true" or "false"
        // into shareParams under selected_open_nopwd.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe1dd39517fa40505f1761aea44068d5");
        if (result != null) {
            return (Boolean) result.result;
        } else if (getVMContext() != null) {
            getVMContext().shareParams.put("selected_open_nopwd", String.valueOf(this.mIsCheckAgreement));
        }
        return this.mIsCheckAgreement;
    }

    private void setIsClickOpenBioGuide() {
        // Marks the guide as offered ("0") only when the top-right button's action is
        // PRE_BIO_GUIDE. Otherwise the field stays empty and is left out of requests.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2bac24769e157e5741b6a18b71499828") != null) {
            return;
        }
        CJPayTopRightBtnInfo topRightBtnInfo = this.mParams.getTopRightBtnInfo();
        if (topRightBtnInfo != null && topRightBtnInfo.getActionType() != null && topRightBtnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.PRE_BIO_GUIDE) {
            this.isClickOpenBioGuide = "0";
        }
    }

    private void gotoShowPreBioGuide() {
        // Shows the dialog only when title, cancel text and confirm text are all non-empty;
        // otherwise nothing is shown or reported. Left sets "0" only if the dialog was showing,
        // and right sets "1" once the fragment has opened the guide. Both buttons report their own
        // text with the title.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0a44129e648a03430aca9a17380a3ddc") != null) {
            return;
        }
        if (this.mParams != null && this.mParams.getShowConfirmBioGuideInfo() != null && !TextUtils.isEmpty(this.mParams.getShowConfirmBioGuideInfo().title) && !TextUtils.isEmpty(this.mParams.getShowConfirmBioGuideInfo().cancel_text) && !TextUtils.isEmpty(this.mParams.getShowConfirmBioGuideInfo().confirm_text)) {
            final String leftStr = this.mParams.getShowConfirmBioGuideInfo().cancel_text;
            final String rightStr = this.mParams.getShowConfirmBioGuideInfo().confirm_text;
            final String title = this.mParams.getShowConfirmBioGuideInfo().title;
            this.mPreBioGuideDialog = CJPayDialogUtils.getDyStandardBuilder((BaseActivity) getVMContext().mContext).setTitle(title).setLeftText(leftStr).setRightText(rightStr).setLeftListener(new CJPayDebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
                public void doClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "71350b01271dff90c6b4557c5ec8d8e6") != null) {
                        return;
                    }
                    if (VerifyPasswordVM.this.mPreBioGuideDialog != null && VerifyPasswordVM.this.mPreBioGuideDialog.isShowing()) {
                        VerifyPasswordVM.this.mPreBioGuideDialog.dismiss();
                        VerifyPasswordVM.this.isClickOpenBioGuide = "0";
                    }
                    UploadEventUtils.walletPasswordVerifyPageGuidePopClick(VerifyPasswordVM.this.getVMContext(), leftStr, title);
                }
            }).setRightListener(new CJPayDebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
                public void doClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "12d4d65d57c95ec5e7cfaaa6348998ef") != null) {
                        return;
                    }
                    if (VerifyPasswordVM.this.mPreBioGuideDialog != null && VerifyPasswordVM.this.mPreBioGuideDialog.isShowing()) {
                        VerifyPasswordVM.this.mPreBioGuideDialog.dismiss();
                    }
                    if (VerifyPasswordVM.this.getFragment() != null) {
                        VerifyPasswordVM.this.getFragment().toShowPreBioGuide();
                        VerifyPasswordVM.this.isClickOpenBioGuide = "1";
                    }
                    UploadEventUtils.walletPasswordVerifyPageGuidePopClick(VerifyPasswordVM.this.getVMContext(), rightStr, title);
                }
            }).build();
            this.mPreBioGuideDialog.show();
            UploadEventUtils.walletPasswordVerifyPageGuidePopImp(getVMContext());
        }
    }

    private JSONObject getAwardsParams() {
        // awards_info comes from guide_voucher_label. is_awards_show is "1" only when that label
        // is non-empty and getGuideChoose returns "1"; for example, a label with a choice of "0"
        // gives "0". button_name is added when the top-right text is non-empty. An exception
        // leaves whatever keys were already added.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "411a07888b9ba0719a1245278575cdb6");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String awardsInfo = "";
            if (!(this.mParams == null || this.mParams.getPayInfo() == null)) {
                awardsInfo = this.mParams.getPayInfo().guide_voucher_label;
            }
            String guideChoose = getGuideChoose(this.mParams.getPreBioGuideInfo(), this.mParams.getOneStepGuideInfo());
            jsonObject.put("awards_info", awardsInfo);
            jsonObject.put("is_awards_show", (TextUtils.isEmpty(awardsInfo) || !"1".equals(guideChoose)) ? "0" : "1");
            if (!(this.mParams.getTopRightBtnInfo() == null || this.mParams.getTopRightBtnInfo().desc.isEmpty())) {
                jsonObject.put("button_name", this.mParams.getTopRightBtnInfo().desc);
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    private String getIsFingerprintDefault(CJPayPreBioGuideInfo preBioGuideInfo) {
        // Returns empty when there is no bio info or bio_type is empty. Otherwise the user's
        // toggle wins ("true" gives "1", "false" gives "0"). With no toggle, the server's choose
        // flag decides: choose=true gives "1".
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preBioGuideInfo}, this, changeQuickRedirect, false, "9345e83cca6cf48cedeb39a499b44d43");
        if (result != null) {
            return (String) result.result;
        } else if (preBioGuideInfo == null) {
            return "";
        } else {
            String isFingerprintDefault = "";
            if (!TextUtils.isEmpty(preBioGuideInfo.bio_type) && "true".equals(this.isFingerprintDefault)) {
                isFingerprintDefault = "1";
            } else if (!TextUtils.isEmpty(preBioGuideInfo.bio_type) && "false".equals(this.isFingerprintDefault)) {
                isFingerprintDefault = "0";
            } else if (!TextUtils.isEmpty(preBioGuideInfo.bio_type) && TextUtils.isEmpty(this.isFingerprintDefault) && preBioGuideInfo.choose) {
                isFingerprintDefault = "1";
            } else if (!TextUtils.isEmpty(preBioGuideInfo.bio_type) && TextUtils.isEmpty(this.isFingerprintDefault) && !preBioGuideInfo.choose) {
                isFingerprintDefault = "0";
            }
            return isFingerprintDefault;
        }
    }

    private String getGuideType(CJPayPreBioGuideInfo preBioGuideInfo, CJPayProtocolGroupContentsBean guideInfo) {
        // "switch" wins over "checkbox" because it is tested first. For example, a needed one-step
        // guide with experiment value "1" plus bio style CHECKBOX gives "switch". The style goes
        // through String.valueOf, so a null style matches neither. With neither info present, the
        // result is empty.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preBioGuideInfo, guideInfo}, this, changeQuickRedirect, false, "287c08c9f5d01cc866961fbdc4fb3a86");
        if (result != null) {
            return (String) result.result;
        } else if (guideInfo == null && preBioGuideInfo == null) {
            return "";
        } else {
            return ((guideInfo != null && guideInfo.need_guide && "1".equals(CJPayABExperimentKeys.getInpayNoPwdGuide().value(true))) || (preBioGuideInfo != null && "SWITCH".equals(String.valueOf(preBioGuideInfo.style)))) ? "switch" : (preBioGuideInfo != null && "CHECKBOX".equals(String.valueOf(preBioGuideInfo.style))) || (guideInfo != null && guideInfo.need_guide && "0".equals(CJPayABExperimentKeys.getInpayNoPwdGuide().value(true))) ? "checkbox" : "";
        }
    }

    private String getGuideChoose(CJPayPreBioGuideInfo preBioGuideInfo, CJPayProtocolGroupContentsBean guideInfo) {
        // Both infos must be non-null, otherwise the result is empty. A stored user choice wins.
        // Otherwise "1" is tested before "0": bio chosen or guide checked gives "1". So bio_type
        // set with choose=false plus a needed, checked guide still gives "1".
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preBioGuideInfo, guideInfo}, this, changeQuickRedirect, false, "f068362b3dc174194f5b128553e987ec");
        if (result != null) {
            return (String) result.result;
        } else if (preBioGuideInfo == null || guideInfo == null) {
            return "";
        } else {
            String isChoose = "";
            if (!TextUtils.isEmpty(this.mIsCheck)) {
                isChoose = this.mIsCheck;
            } else if (TextUtils.isEmpty(this.mIsCheck) && ((!TextUtils.isEmpty(preBioGuideInfo.bio_type) && preBioGuideInfo.choose) || (guideInfo.need_guide && guideInfo.is_checked))) {
                isChoose = "1";
            } else if (TextUtils.isEmpty(this.mIsCheck) && ((!TextUtils.isEmpty(preBioGuideInfo.bio_type) && !preBioGuideInfo.choose) || (guideInfo.need_guide && !guideInfo.is_checked))) {
                isChoose = "0";
            }
            return isChoose;
        }
    }

    private String getVoucherMsg(CJPayPayInfo payInfo) {
        // Types 1, 2, 6, 7 and 10 use the server text. Types 3, 4 and 5 need a context and join
        // the currency unit, per-installment amount, the separator literal and the installment
        // count; type 4 adds fee parts. Any other type gives an empty string.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payInfo}, this, changeQuickRedirect, false, "108037fc15ca298c67c8a2953a86f578");
        if (result != null) {
            return (String) result.result;
        }
        String voucherMsg = "";
        if (payInfo == null) {
            return "";
        }
        String voucher_type = payInfo.voucher_type;
        // Types 3-5 are installment offers whose text is built locally
        switch (voucher_type) {
            case "1":
            case "2":
            case "6":
            case "7":
            case "10":
                voucherMsg = payInfo.voucher_msg;
                break;
            case "3":
                if (!(getVMContext() == null || getVMContext().mContext == null)) {
                    voucherMsg = getVMContext().mContext.getResources().getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + " 期(免手续费)";
                }
                break;
            case "4":
                if (!(getVMContext() == null || getVMContext().mContext == null)) {
                    Context context = getVMContext().mContext;
                    voucherMsg = context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (手续费" + context.getString(R.string.cj_pay_currency_unit) + payInfo.real_fee_per_installment + " " + (context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_fee_per_installment) + "/期)";
                }
                break;
            case "5":
                if (!(getVMContext() == null || getVMContext().mContext == null)) {
                    voucherMsg = String.format("%s%sx\ufe0f%s期", getVMContext().mContext.getString(R.string.cj_pay_currency_unit), payInfo.pay_amount_per_installment, payInfo.credit_pay_installment);
                }
                break;
            default:
                break;
        }
        return voucherMsg;
    }

    private String getTipsLabel(VerifyNoPwdPayParams noPwdPayParams) {
        // Returns verify_desc from the no-password pay info, or an empty string when the params or
        // pay info are missing.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{noPwdPayParams}, this, changeQuickRedirect, false, "1f8a905c645f203df0386c65975a5e4c");
        if (result != null) {
            return (String) result.result;
        } else if (noPwdPayParams == null || noPwdPayParams.getPayInfo() == null) {
            return "";
        } else {
            return noPwdPayParams.getPayInfo().verify_desc;
        }
    }

    private String getEnable(CJPayTopRightBtnInfo topRightBtnInfo) {
        // Returns the top-right button's bio_type, or an empty string when there is no button.
        if (topRightBtnInfo == null) {
            return "";
        }
        return topRightBtnInfo.bio_type;
    }

    private String getVerifyType() {
        // Empty without params or a context. The forget label alone is returned when the top-right
        // text is empty. Only the button text is returned when a one-step guide is needed, or when
        // the bio guide has a title and the device supports fingerprint. Otherwise both are joined
        // with a comma, forget label first.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "322ea5e37a990f73812d460686d6db2d");
        if (result != null) {
            return (String) result.result;
        } else if (this.mParams == null || getVMContext() == null || getVMContext().mContext == null) {
            return "";
        } else {
            String desc = "忘记密码";
            if (this.mParams.getTopRightBtnInfo() == null || this.mParams.getTopRightBtnInfo().desc.isEmpty()) {
                return desc;
            }
            if ((this.mParams.getOneStepGuideInfo() != null && this.mParams.getOneStepGuideInfo().need_guide) || (this.mParams.getPreBioGuideInfo() != null && !TextUtils.isEmpty(this.mParams.getPreBioGuideInfo().title) && CJPayBasicUtils.isSupportFingerPrint(getVMContext().mContext))) {
                return this.mParams.getTopRightBtnInfo().desc;
            }
            return desc + "," + this.mParams.getTopRightBtnInfo().desc;
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public VerifyBaseVM.PageConfig getPageConfig() {
        // Overrides the base config with animation 2 in and out plus a mask when any one holds:
        // one-step params checked, front one-step pay, front token pay, or front with a bio-guide
        // title on a fingerprint-capable device. Otherwise the base config is used.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "531263c82917650c8c45df18fb833150");
        if (result != null) {
            return (VerifyBaseVM.PageConfig) result.result;
        }
        VerifyCommonParams params = getVMContext().getVerifyParams();
        if ((params.oneStepParams == null || params.oneStepParams.getOneStepParams() == null || !params.oneStepParams.getOneStepParams().is_checked) && ((!params.mIsFront || !params.mIsOneStepPay) && ((!params.mIsFront || !params.mIsTokenPay) && (params.preBioGuideInfo == null || TextUtils.isEmpty(params.preBioGuideInfo.title) || !CJPayBasicUtils.isSupportFingerPrint(getVMContext().mContext) || !params.mIsFront)))) {
            return super.getPageConfig();
        }
        VerifyBaseVM.PageConfig pageConfig = new VerifyBaseVM.PageConfig();
        pageConfig.inAnim = 2;
        pageConfig.outAnim = 2;
        pageConfig.hasMask = true;
        return pageConfig;
    }

    public void showPwdLockTipDialog(final BaseActivity activity, final CJPayButtonInfo buttonInfo) {
        // Reports the impression first, then branches on the forget-password button info.
        // Recommended face pay gives a face-style lock dialog. Recommended face verify opens the
        // forget-password scheme with no dialog. Anything else gives a plain lock dialog whose
        // buttons go through processClickAction. Null activity or button info shows nothing.
        if (PatchProxy.proxy(new Object[]{activity, buttonInfo}, this, changeQuickRedirect, false, "33f73d1d9812847ad55bacc7b82f10ed") != null) {
            return;
        }
        if (buttonInfo != null && activity != null) {
            UploadEventUtils.walletErrorDialogImpl(getVMContext(), buttonInfo.button_type, buttonInfo.page_desc);
            if (this.mParams.getForgetPwdParams() == null || this.mParams.getForgetPwdParams().getForgetPwdBtnInfo() == null || !this.mParams.getForgetPwdParams().getForgetPwdBtnInfo().isRecommendFacePay()) {
                if (this.mParams.getForgetPwdParams() == null || this.mParams.getForgetPwdParams().getForgetPwdBtnInfo() == null || !this.mParams.getForgetPwdParams().getForgetPwdBtnInfo().isRecommendFaceVerify()) {
                    // setButtonStr takes the right button's text first and the left button's
                    // second, matching onClickButton to the right action and onClickCancel to the
                    // left.
                    CJPayPasswordLockTipDialog dialog = new CJPayPasswordLockTipDialog(activity).setTitle(buttonInfo.page_desc).setButtonStr(buttonInfo.right_button_desc, buttonInfo.left_button_desc).setOnActionListener(new CJPayPasswordLockTipDialog.OnActionListener() {
                        @Override // com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog.OnActionListener
                        public void onClickCancel() {
                            UploadEventUtils.walletErrorDialogBtnClick(VerifyPasswordVM.this.getVMContext(), buttonInfo.button_type, "取消", buttonInfo.page_desc);
                            VerifyPasswordVM.this.processClickAction(activity, buttonInfo.left_button_action);
                        }

                        @Override // com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog.OnActionListener
                        public void onClickButton() {
                            UploadEventUtils.walletErrorDialogBtnClick(VerifyPasswordVM.this.getVMContext(), buttonInfo.button_type, "确认", buttonInfo.page_desc);
                            VerifyPasswordVM.this.processClickAction(activity, buttonInfo.right_button_action);
                        }
                    });
                    // The dialog is shown only while the activity is not finishing; the impression
                    // was already reported either way.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                } else {
                    String schemeUrl = getVMContext().getVerifyParams().forgetPwdParams.getForgetPwdBtnInfo().schema;
                    // The lock title plus a resource suffix is appended to the server's scheme as
                    // the forget_pass_modal_title query parameter before the forget-password flow
                    // opens.
                    Uri.Builder builder = Uri.parse(schemeUrl).buildUpon();
                    builder.appendQueryParameter("forget_pass_modal_title", buttonInfo.page_desc + getVMContext().mContext.getResources().getString(R.string.cj_pay_password_lock_dialog_ext_title_verify));
                    CJPayForgetPasswordUtils.INSTANCE.openForgotPasswordByScheme(getVMContext().getVerifyParams().requestParams.getAppId(), getVMContext().getVerifyParams().requestParams.getMerchantId(), activity, "", builder.toString());
                }
            } else {
                // Face-pay lock dialog: its texts come from local resources rather than the
                // server. Cancel goes to password retrieval, and the main button starts face
                // verification through the fragment with the top-right pay scene.
                CJPayPasswordLockTipDialog dialog2 = new CJPayPasswordLockTipDialog(activity).setTitle(buttonInfo.page_desc + getVMContext().mContext.getResources().getString(R.string.cj_pay_password_lock_dialog_ext_title_pay)).setButtonStr(getVMContext().mContext.getResources().getString(R.string.cj_pay_password_lock_dialog_top_btn), getVMContext().mContext.getResources().getString(R.string.cj_pay_password_lock_dialog_bottom_btn)).setFaceVerifyStyle().setOnActionListener(new CJPayPasswordLockTipDialog.OnActionListener() {
                    @Override // com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog.OnActionListener
                    public void onClickCancel() {
                        ErrorDialogUtil.goRetrievePassword(activity, VerifyPasswordVM.this.createHostInfo());
                    }

                    @Override // com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog.OnActionListener
                    public void onClickButton() {
                        VerifyPasswordVM.this.mFragment.getVerifyInfo("1", "密码锁定-刷脸支付", true, CJPayFaceVerifyInfo.FacePayScene.TOP_RIGHT_PAY.getDesc());
                    }
                });
                if (!activity.isFinishing()) {
                    dialog2.show();
                }
            }
        }
    }

    final void processClickAction(Activity activity, int action) {
        // Ignored when the activity is null or finishing. Action 2 reports a cancel and calls
        // toConfirm; 4 calls toConfirm only when needCloseVerifyWhenCancel allows it; 5 turns off
        // retention on the fragment before the back press; 6 opens password retrieval; 13 opens
        // customer service. Other values do nothing.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(action)}, this, changeQuickRedirect, false, "914f9ea12b0390c54b9c90974f5bcd36") != null) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            switch (action) {
                case 2:
                    UploadEventUtils.walletIdentifiedVerificationInformPageClick(getVMContext(), "取消");
                    if (getVMContext().mManage.getCallBack() != null) {
                        getVMContext().mManage.getCallBack().toConfirm();
                    }
                    return;
                case 4:
                    if (needCloseVerifyWhenCancel() && getVMContext().mManage.getCallBack() != null) {
                        getVMContext().mManage.getCallBack().toConfirm();
                    }
                    return;
                case 5:
                    if (getFragment() != null) {
                        getFragment().setDisableRetain(true);
                    }
                    activity.onBackPressed();
                    return;
                case 6:
                    ErrorDialogUtil.goRetrievePassword(activity, createHostInfo());
                    return;
                case 13:
                    ErrorDialogUtil.goCustomerService(activity, createHostInfo());
                    return;
                default:
                    return;
            }
        }
    }

    private void gotoFingerConfirm() {
        // The password fragment is finished before the fingerprint VM starts, reusing the
        // transition saved by firstStart. With no fingerprint VM, nothing happens and the password
        // page stays.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "61a3ea0fc931c94659311a86817339f5") != null) {
            return;
        }
        VerifyFingerprintVM verifyFingerPrintVM = getVMContext().getVerifyFingerPrintVM();
        if (verifyFingerPrintVM != null) {
            getVMContext().finishFragment(this.mFragment, true);
            verifyFingerPrintVM.firstStart(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, this.mInAnim, this.mOutAnim, this.mHasMask);
        }
    }

    private void initPaymentMethodPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4cc0cd70ba15a2369a415c5760f913db") != null) {
            return;
        }
        // Fills OutParams only from the param groups that exist, so a missing group just leaves
        // its fields unset.
        ICJPayPaymentMethodService.OutParams params = new ICJPayPaymentMethodService.OutParams();
        if (getVMContext().getVerifyParams().payTypeParams != null) {
            params.setHostInfo(getVMContext().getVerifyParams().payTypeParams.getHostInfo());
            params.setBindCardInfo(getVMContext().getVerifyParams().payTypeParams.getBindCardInfo());
            params.setFromScene(getVMContext().getVerifyParams().payTypeParams.getFromScene());
            params.setSource(getVMContext().getVerifyParams().payTypeParams.getSource());
        }
        if (getVMContext().getVerifyParams().requestParams != null) {
            params.setRiskInfo(CJPayJsonParser.toJsonObject(getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false)));
            params.setProcessInfo(CJPayJsonParser.toJsonObject(getVMContext().getVerifyParams().requestParams.getProcessInfo()));
        }
        if (getVMContext().getVerifyParams().logParams != null) {
            params.setCommonLogParams(getVMContext().getVerifyParams().logParams.getCommonParams());
        }
        if (getVMContext().getVerifyParams().noPwdPayParams != null) {
            params.setPayInfo(CJPayJsonParser.toJsonObject(getVMContext().getVerifyParams().noPwdPayParams.getPayInfo()));
        }
        // A new selection updates the fragment and rewrites the verify params through NewPwdUtil,
        // so the GetParams getters return the new method's data from then on. Null or unparsable
        // JSON is ignored.
        params.setChangeMethodCallback(new ICJPayPaymentMethodService.IPaymentMethodChangeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService.IPaymentMethodChangeCallback
            public void updateSelectedMethod(JSONObject subPayTypeInfoJson) {
                if (PatchProxy.proxy(new Object[]{subPayTypeInfoJson}, this, changeQuickRedirect, false, "1851f0556fd00d7ed7444fb40da3194b") != null) {
                    return;
                }
                if (subPayTypeInfoJson != null) {
                    FrontSubPayTypeInfo subPayTypeInfo = (FrontSubPayTypeInfo) CJPayJsonParser.fromJson(subPayTypeInfoJson, FrontSubPayTypeInfo.class);
                    if (subPayTypeInfo != null && VerifyPasswordVM.this.getFragment() != null) {
                        VerifyPasswordVM.this.getFragment().afterPayTypeChanged(subPayTypeInfo);
                        NewPwdUtil.INSTANCE.updatePwdParams(subPayTypeInfo, VerifyPasswordVM.this.getVMContext().getVerifyParams());
                    }
                }
            }
        });
        // A bind-card result closes the password fragment without animation first, then forwards
        // code, msg and JSON to the caller's bind-card callback when one exists.
        params.setBindCardCallback(new ICJPayPaymentMethodService.IPaymentMethodBindCardCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService.IPaymentMethodBindCardCallback
            public void onBindCardPayResult(String code, String msg, JSONObject resultJson) {
                if (PatchProxy.proxy(new Object[]{code, msg, resultJson}, this, changeQuickRedirect, false, "1f55824364b1fae324246073a6368c8a") != null) {
                    return;
                }
                VerifyPasswordVM.this.getVMContext().finishFragment(VerifyPasswordVM.this.mFragment, false);
                if (!(VerifyPasswordVM.this.getVMContext().getVerifyParams().payTypeParams == null || VerifyPasswordVM.this.getVMContext().getVerifyParams().payTypeParams.getBindCardCallback() == null)) {
                    VerifyPasswordVM.this.getVMContext().getVerifyParams().payTypeParams.getBindCardCallback().onBindCardPayResult(code, msg, resultJson);
                }
            }
        });
        // The service is looked up again on each call; when it is found, init must come before
        // preQuery.
        this.paymentService = (ICJPayPaymentMethodService) CJPayServiceManager.getInstance().getIService(ICJPayPaymentMethodService.class);
        ICJPayPaymentMethodService paymentMethodService = this.paymentService;
        if (paymentMethodService != null) {
            paymentMethodService.init(params);
            this.paymentService.preQuery();
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public View getPanelView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dd5ad719e95d7d7b1715ea16a9061ff8");
        if (result != null) {
            return (View) result.result;
        }
        VerifyPasswordFragment verifyPasswordFragment = this.mFragment;
        if (verifyPasswordFragment != null) {
            return verifyPasswordFragment.getPanelView();
        }
        return null;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public int getPageHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bfdea2c911083695b0d46509ea694d7c");
        if (result != null) {
            return (Integer) result.result;
        }
        VerifyPasswordFragment verifyPasswordFragment = this.mFragment;
        if (verifyPasswordFragment != null) {
            return verifyPasswordFragment.getPanelHeight();
        }
        return 470;
    }
}
