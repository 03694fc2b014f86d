/*
 * Serves as the abstract base for the view models of a payment verification flow. It holds the
 * shared VerifyVMContext and a query-in-progress flag, and gives default hooks that subclasses
 * override for start-up, confirm-again, paging and layout. showErrorDialog is the main shared
 * path: it logs the error, then tries the upload-ID popup, then the recover-password popup, and
 * builds a generic error dialog only when neither applies. Host info, the retention event upload
 * and the pay-type check all read from the verify params reached through the context.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.serverevent.ServerEventManager;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainUtils;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.utils.NewPwdUtil;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.utils.VerifyRetainUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public abstract class VerifyBaseVM {
    /**
     * Passed to the PatchProxy.proxy calls in this class; when PatchProxy returns a non-null
     * result, the method returns that result early instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and dereferenced by most methods without a null check, so the
     * context must be non-null for the model to work.
     */
    private VerifyVMContext mVMContext;
    /**
     * This class never changes it itself; only callers of setQueryConnecting do, and
     * isQueryConnecting reports their last value.
     */
    private boolean mIsQueryConnecting;

    public VerifyBaseVM(VerifyVMContext vmContext) {
        mVMContext = vmContext;
    }

    public abstract int getVMType();
    public abstract String getVMName();

    /**
     * Each subclass must implement these four confirm callbacks; onConfirmIntercept also receives
     * the view model that would come next.
     */
    public abstract boolean onConfirmResponse(CJPayTradeConfirmResponseBean response);
    public abstract boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM nextVM);
    public abstract void onConfirmDefault(CJPayTradeConfirmResponseBean response);
    public abstract void onConfirmFailed();

    /**
     * Both start entry points do nothing here; a subclass overrides the one matching how it is
     * launched.
     */
    public void firstStart(int type, int pageHeight, int vmType, boolean animation) {
    }

    public void startByFastPay(String type, int pageHeight, int vmType, boolean animation) {
    }

    /**
     * Does nothing with the result here, while supportConfirmAgain below reports true, so a
     * subclass that depends on confirm-again needs its own version.
     */
    public void doConfirmAgain(JSONObject resultObject){

    }

    public boolean supportConfirmAgain(){
        return true;
    }

    /**
     * The base class holds nothing to free, so this is empty.
     */
    public void release() {
    }

    public VerifyVMContext getVMContext() {
        return mVMContext;
    }

    public boolean isQueryConnecting() {
        return mIsQueryConnecting;
    }

    public void setQueryConnecting(boolean connecting) {
        mIsQueryConnecting = connecting;
    }

    /**
     * Shows the error dialog described by buttonInfo; a null buttonInfo returns before any
     * reporting. The order matters: the upload-ID popup is tried first, then the recover-password
     * popup, and only if neither took the button info is the generic dialog built.
     */
    public void showErrorDialog(BaseActivity activity, final CJPayButtonInfo buttonInfo) {
        if (PatchProxy.proxy(new Object[]{activity, buttonInfo}, this, changeQuickRedirect, false, "da0d7960878447ef9fc70e59ae708510") != null) {
            return;
        }
        // The wrapped activity, not the parameter, is used from here on, and the inner click
        // listeners capture it, so it is final.
        final BaseActivity mActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
        if (buttonInfo == null) {
            return;
        }
        // The impression report and exception log run before the branch choice, so they happen for
        // all three dialog kinds.
        UploadEventUtils.walletErrorDialogImpl(getVMContext(), buttonInfo.button_type, buttonInfo.page_desc);
        CJPayCallBackCenter.getInstance().uploadExceptionLog("VerifyBaseVM", "showErrorDialog", buttonInfo.page_desc);
        // Only this branch marks risk control on the manager; it is taken when any of the three
        // button actions is 10.
        if (showUploadIDPopup(mActivity, buttonInfo)) {
            getVMContext().mManage.setTriggerRiskControl();
            return;
        }

        if (showRecoverPasswordPopup(mActivity, buttonInfo)) {
            return;
        }

        // Each button gets its listener from buttonInfoParams, keyed by that button's action code;
        // the debouncing callback passed in dismisses the common dialog and reports the left,
        // right or single button text when it runs.
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(mActivity)
                .setLeftBtnListener(getVMContext().getVerifyParams().buttonInfoParams.getErrorDialogClickListener(buttonInfo.left_button_action, mActivity.mCommonDialog, mActivity,
                        buttonInfo.jump_url, "", "", new CJPayDebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "694c199e4da55be32f2db5eef005f46f") != null) {
                                    return;
                                }
                                mActivity.dismissCommonDialog();
                                UploadEventUtils.walletErrorDialogBtnClick(getVMContext(), buttonInfo.button_type, buttonInfo.main_title, buttonInfo.left_button_desc);
                            }
                        }))
                .setRightBtnListener(getVMContext().getVerifyParams().buttonInfoParams.getErrorDialogClickListener(
                        buttonInfo.right_button_action, mActivity.mCommonDialog, mActivity,
                        buttonInfo.jump_url, "", "", new CJPayDebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "8918e41468362c009be81079ae3d4232") != null) {
                                    return;
                                }
                                mActivity.dismissCommonDialog();
                                UploadEventUtils.walletErrorDialogBtnClick(getVMContext(), buttonInfo.button_type, buttonInfo.main_title, buttonInfo.right_button_desc);
                            }
                        }))
                .setSingleBtnListener(getVMContext().getVerifyParams().buttonInfoParams.getErrorDialogClickListener(buttonInfo.action, mActivity.mCommonDialog, mActivity,
                        buttonInfo.jump_url, "", "", new CJPayDebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "2c1fffa1733cfb0edf8ebe98b76b09b1") != null) {
                                    return;
                                }
                                mActivity.dismissCommonDialog();
                                UploadEventUtils.walletErrorDialogBtnClick(getVMContext(), buttonInfo.button_type, buttonInfo.main_title, buttonInfo.button_desc);
                            }
                        }))
                .setWidth(300);
        // The button info supplies the dialog content, and the activity then shows the builder as
        // its common dialog.
        builder.setButtonInfo(buttonInfo);
        mActivity.showCommonDialog(builder);
    }

    /**
     * Returns false unless at least one of the single, left or right actions equals 10; for
     * example action 2, left 10, right 4 still shows this popup. On true it has also set the
     * source and check name and reported the inform-page impression.
     */
    private boolean showUploadIDPopup(BaseActivity activity, CJPayButtonInfo buttonInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, buttonInfo}, this, changeQuickRedirect, false, "5ab0e280595cb3379b096e9111ecdcf4");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        BaseActivity mActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
        if (buttonInfo.action != 10 && buttonInfo.left_button_action != 10 && buttonInfo.right_button_action != 10) {
            return false;
        }
        SourceManager.setSource("验证-上传证件照");
        getVMContext().setCheckName("上传身份证");
        // Each button gets a listener built for its own action code; a listener can be null when
        // the activity is finishing.
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(mActivity)
                .setLeftBtnListener(getUploadIDClickListener(buttonInfo.left_button_action, mActivity, buttonInfo.jump_url))
                .setRightBtnListener(getUploadIDClickListener(buttonInfo.right_button_action, mActivity, buttonInfo.jump_url))
                .setSingleBtnListener(getUploadIDClickListener(buttonInfo.action, mActivity, buttonInfo.jump_url))
                .setWidth(300);

        builder.setButtonInfo(buttonInfo);
        mActivity.showCommonDialog(builder);
        UploadEventUtils.walletIdentifiedVerificationInformPage(getVMContext());
        return true;
    }

    /**
     * Builds the click handler for one action code, or returns null for a null or finishing
     * activity, so the builder may receive null listeners.
     */
    private View.OnClickListener getUploadIDClickListener(final int action, BaseActivity activity, final String jumpUrl ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, activity, jumpUrl}, this, changeQuickRedirect, false, "803ef40d731406f66f4dc814840df7c5");
        if (proxyResult != null) {
            return (View.OnClickListener) proxyResult.result;
        }
        final BaseActivity baseActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
        if (baseActivity == null || baseActivity.isFinishing()) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "e298a0ba29e5aba5b95e576acc741d84") != null) {
                    return;
                }
                if (baseActivity != null) {
                    // The dialog is dismissed first, but only for actions that ErrorDialogUtil
                    // says should close it; the action itself runs afterwards.
                    if (baseActivity.mCommonDialog != null && ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                        baseActivity.mCommonDialog.dismiss();
                    }
                    switch (action) {
                        // Action 2 reports a cancel click and then hands control back through
                        // toConfirm whenever a callback exists.
                        case 2:
                            UploadEventUtils.walletIdentifiedVerificationInformPageClick(
                                    getVMContext(), "取消");
                            if (getVMContext().mManage.getCallBack() != null) {
                                getVMContext().mManage.getCallBack().toConfirm();
                            }
                            break;
                        case 4:
                            // Calls toConfirm only when needCloseVerifyWhenCancel is true, which
                            // the base class returns false, so by default action 4 just reports
                            // the cancel.
                            if (needCloseVerifyWhenCancel() && getVMContext().mManage.getCallBack() != null) {
                                getVMContext().mManage.getCallBack().toConfirm();
                            }
                            UploadEventUtils.walletIdentifiedVerificationInformPageClick(
                                    getVMContext(), "取消");
                            break;
                        case 5://取消
                            UploadEventUtils.walletIdentifiedVerificationInformPageClick(
                                    getVMContext(), "取消");
                            // Cancelling is left to the activity's back handling.
                            baseActivity.onBackPressed();
                            break;
                        case 10://上传证件照片
                            // Retention parameters are appended to the jump URL before the upload
                            // page opens with the merchant and app IDs from createHostInfo.
                            String jumpUrlWithParam = VerifyRetainUtils.INSTANCE.addRetainParam(getVMContext(), jumpUrl);
                            ErrorDialogUtil.goUploadId(baseActivity, jumpUrlWithParam, createHostInfo());
                            UploadEventUtils.walletIdentifiedVerificationInformPageClick(
                                    getVMContext(), "去上传");
                            break;
                        case 11:
                            // 取消反洗钱校验
                            JSONObject resultJson = new JSONObject();
                            try {
                                // The flag reaches listeners as a confirm-again event; a failure
                                // here is swallowed, so the cancel click below is still reported.
                                resultJson.put("nonblock_anti_laundering_canceled", "1");
                                EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(resultJson));
                            } catch (Exception e) {
                            }
                            UploadEventUtils.walletIdentifiedVerificationInformPageClick(getVMContext(), "取消");
                            break;
                        case 13://联系客服
                            // This action opens customer service without reporting a click event.
                            ErrorDialogUtil.goCustomerService(baseActivity, createHostInfo());
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Works like showUploadIDPopup but for action code 6: returns false unless one of the three
     * actions is 6, otherwise shows the dialog and returns true, without setting a source or
     * reporting an impression.
     */
    private boolean showRecoverPasswordPopup(BaseActivity activity, CJPayButtonInfo buttonInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, buttonInfo}, this, changeQuickRedirect, false, "bffb36eeb54cec76beaa7c04b78c0f75");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        BaseActivity mActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
        if (buttonInfo.action != 6 && buttonInfo.left_button_action != 6 && buttonInfo.right_button_action != 6) {
            return false;
        }
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(mActivity)
                .setLeftBtnListener(getRecoverPasswordListener(buttonInfo.left_button_action, mActivity, buttonInfo.left_button_desc, buttonInfo))
                .setRightBtnListener(getRecoverPasswordListener(buttonInfo.right_button_action, mActivity, buttonInfo.right_button_desc, buttonInfo))
                .setSingleBtnListener(getRecoverPasswordListener(buttonInfo.action, mActivity, buttonInfo.button_desc, buttonInfo))
                .setWidth(300);

        builder.setButtonInfo(buttonInfo);
        mActivity.showCommonDialog(builder);
        return true;
    }

    /**
     * Like getUploadIDClickListener but also takes the clicked button's text for the report;
     * returns null for a null or finishing activity.
     */
    private View.OnClickListener getRecoverPasswordListener(final int action, BaseActivity activity, final String buttonDesc, final CJPayButtonInfo buttonInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, activity, buttonDesc, buttonInfo}, this, changeQuickRedirect, false, "9f2105c51e172a43b6c7f2e80eb4196f");
        if (proxyResult != null) {
            return (View.OnClickListener) proxyResult.result;
        }
        final BaseActivity baseActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
        if (baseActivity == null || baseActivity.isFinishing()) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "367697dd1c9df2785ab23618ad73875d") != null) {
                    return;
                }
                if (baseActivity != null) {
                    if (baseActivity.mCommonDialog != null && ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                        baseActivity.mCommonDialog.dismiss();
                    }
                    switch (action) {
                        case 2:
                            UploadEventUtils.walletIdentifiedVerificationInformPageClick(
                                    getVMContext(), "取消");
                            if (getVMContext().mManage.getCallBack() != null) {
                                getVMContext().mManage.getCallBack().toConfirm();
                            }
                            break;
                        case 4:
                            // Same rule as in the upload popup: toConfirm runs only when
                            // needCloseVerifyWhenCancel is overridden to return true.
                            if (needCloseVerifyWhenCancel() && getVMContext().mManage.getCallBack() != null) {
                                getVMContext().mManage.getCallBack().toConfirm();
                            }
                            break;
                        case 5://取消
                            baseActivity.onBackPressed();
                            break;
                        case 6://重置密码
                            ErrorDialogUtil.goRetrievePassword(baseActivity, createHostInfo());
                            break;
                        case 13://联系客服
                            ErrorDialogUtil.goCustomerService(baseActivity, createHostInfo());
                            break;
                        default:
                            break;
                    }
                }
                // Runs after the switch for every action, including unknown ones, so action 2 is
                // reported twice, once in the switch and once here with the button text and page
                // description.
                UploadEventUtils.walletErrorDialogBtnClick(getVMContext(), buttonInfo.button_type, buttonDesc, buttonInfo.page_desc);
            }
        };
    }

    /**
     * Base defaults; subclasses override these flags and views to change how their page is laid
     * out.
     */
    public boolean isFullScreen() {
        return false;
    }

    public VerifyBaseFragment getFragment() {
        return null;
    }

    /**
     * Expects the verify params and their request params to be present, since nothing here checks
     * them; only the merchant and app IDs are filled.
     */
    public CJPayHostInfo createHostInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "d98a1ba1b64a62d21d5eb32292573fa8");
        if (proxyResult != null) {
            return (CJPayHostInfo) proxyResult.result;
        }
        CJPayHostInfo hostInfo = new CJPayHostInfo();
        hostInfo.merchantId = getVMContext().getVerifyParams().requestParams.getMerchantId();
        hostInfo.appId = getVMContext().getVerifyParams().requestParams.getAppId();
        return hostInfo;
    }

    public boolean needLastLoadingVM() {
        return false;
    }

    /**
     * Returns false, so action 4 in both popups skips toConfirm unless a subclass overrides this.
     */
    public boolean needCloseVerifyWhenCancel() {
        return false;
    }

    public View getPanelView() {
        return null;
    }

    /**
     * The base class returns -1 rather than a real height.
     */
    public int getPageHeight() {
        return -1;
    }

    /**
     * Returns a new PageConfig on each call, so changing one does not affect later calls.
     */
    public PageConfig getPageConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "8cb0d463550a98ef969993376f6d4caf");
        if (proxyResult != null) {
            return (PageConfig) proxyResult.result;
        }
        return new PageConfig();
    }

    /**
     * 组件自己定制自己的转场动画
     */
    public static class PageConfig {
        /**
         * Default animation codes and no mask; a subclass returns its own config to set other
         * transitions.
         */
        public int inAnim = 1;
        public int outAnim = 1;
        public boolean hasMask = false;
    }

    /**
     * True when ZeusTransformUtils reports this model as a VerifyOneStepPaymentVM; the check goes
     * through that helper instead of the instanceof operator.
     */
    public boolean isOneStepPayment() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "5afe1be4507c79782a293e52b793c117");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        boolean isInstance = ZeusTransformUtils.instanceOf(this, VerifyOneStepPaymentVM.class);
        return isInstance;
    }

    /**
     * Uploads a retain_counter server event only for scenes that CJPayKeepDialogConfig treats as
     * marketing; other scenes return at once.
     */
    public void eventUpload(int scene) {
        if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false, "ce229ae86804f960d138a6bd2bc9f05b") != null) {
            return;
        }
        if (!CJPayKeepDialogConfig.Companion.isMarketingType(scene)) {
            return;
        }
        try {
            RetainInfo retainInfo = null;
            String merchantId = "";
            // Without keep-dialog params the merchant ID stays empty and no retain info is
            // attached.
            if (getVMContext().getVerifyParams().keepDialogParams != null) {
                merchantId = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().jh_merchant_id;
                retainInfo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;
            }

            JSONObject data = new JSONObject();
            data.put("merchant_id", merchantId);
            data.put("event_code", "retain_counter");

            JSONObject params = new JSONObject();
            // Missing request params send process_info as an empty string instead of the process
            // info JSON.
            if (getVMContext().getVerifyParams().requestParams != null) {
                params.put("process_info", getVMContext().getVerifyParams().requestParams.getProcessInfo().toJson());
            } else {
                params.put("process_info", "");
            }
            if (retainInfo != null) {
                // Writes retain_type onto the keep dialog's own retain info object, so that object
                // keeps this scene's type after the call.
                retainInfo.retain_type = CJPayRetainUtils.INSTANCE.getRetainType(scene);
                JSONObject retainInfoObject = CJPayJsonParser.toJsonObject(retainInfo);
                if (retainInfoObject != null) {
                    // The position tag goes only into the JSON built from the retain info, not
                    // into the object itself.
                    retainInfoObject.put("position", "verify_page");
                    params.put("retain_info", retainInfoObject);
                }
            }
            // params is nested as a JSON string, not as an object.
            data.put("params", params.toString());

            ServerEventManager.Companion.getInstance().eventUpload(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPayTypeChanged() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "b8511a23e339403d8bc570e74bb676df");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        // Delegates to NewPwdUtil, passing this model's verify params.
        return NewPwdUtil.INSTANCE.isPayTypeChanged(this.mVMContext.getVerifyParams());

    }
}
