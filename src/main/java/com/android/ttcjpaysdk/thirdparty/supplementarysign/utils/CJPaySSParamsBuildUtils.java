/*
 * Helpers shared by the supplementary-sign code: request headers, click handling for error dialog
 * buttons, and the result notification. getErrorDialogClickListener builds a listener that runs
 * the caller's action, optionally dismisses the dialog, then acts on the action type. Type 1 ends
 * in notifyUpdateCardInfoResult, which reports to the registered service callback and posts
 * CJPayFinishAllBindCardPageEvent.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class CJPaySSParamsBuildUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, String> getHeaderParams(Context context, String appId) {
        PatchProxyResult _result = PatchProxy.proxy(new Object[]{context, appId}, null, changeQuickRedirect, true, "72d937f57910de27a5fe8e2a6bc6c4c4");
        if (_result != null) {
            return (Map<String, String>) _result.result;
        }
        // Delegates to the base utility after the context passes through the plugin wrapper.
        return CJPayBasicUtils.getHeaderParams((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), appId);
    }

    /**
     * Caller hook run first on every button tap, before the dialog is dismissed or the action type
     * is handled.
     */
    public interface OnErrorDialogBtnClick {
        void onClickBtn();
    }

    public static View.OnClickListener getErrorDialogClickListener(final int actionType, final CJPayCommonDialog dialog,
                                                                   Activity activity, OnErrorDialogBtnClick errorBtnAction) {
        PatchProxyResult _result = PatchProxy.proxy(new Object[]{actionType, dialog, activity, errorBtnAction}, null, changeQuickRedirect, true, "e6eb4db32c62322c5f681c7cfcd68979");
        if (_result != null) {
            return (View.OnClickListener) _result.result;
        }
        final Activity fragmentAct = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final OnErrorDialogBtnClick finalErrorBtnAction = (OnErrorDialogBtnClick) ZeusTransformUtils.wrapperContextForParams(errorBtnAction, OnErrorDialogBtnClick.class, "jaldalix.plugin.union");
        // No listener is made for a missing or finishing activity; callers receive null and must
        // handle it.
        if (fragmentAct == null || fragmentAct.isFinishing()) {
            return null;
        }
        return new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "afa59000e0f848e85fa4a835eb2a5c5c") != null) {
                    return;
                }
                // The caller's action runs first, so it runs while the dialog is still showing.
                if (finalErrorBtnAction != null) {
                    finalErrorBtnAction.onClickBtn();
                }
                // Whether the tap closes the dialog depends only on the action type, as
                // ErrorDialogUtil decides.
                if (dialog != null && ErrorDialogUtil.shouldDialogCloseOnClick(actionType)) {
                    dialog.dismiss();
                }
                if (fragmentAct != null) {
                    // actions 2, 3 and 4 need nothing beyond the dialog handling above
                    switch (actionType) {
                        case 1:
                            // Reports a null result to the service callback and posts the finish
                            // event.
                            notifyUpdateCardInfoResult(fragmentAct, null);
                            break;
                        case 5:
                            fragmentAct.onBackPressed();
                            break;
                        case 6:
                            // Opens password recovery with the provider's host info and a fixed
                            // query suffix.
                            ErrorDialogUtil.goRetrievePassword(fragmentAct, CJPaySupplementarySignProvider.hostInfo, "&service=21&smch_id=SmchId");

                            break;
                        case 13:
                            ErrorDialogUtil.goCustomerService(fragmentAct, CJPaySupplementarySignProvider.hostInfo);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    public static void notifyUpdateCardInfoResult(Context context, JSONObject info) {
        if (PatchProxy.proxy(new Object[]{context, info}, null, changeQuickRedirect, true, "3609622a93b619e0cd3c9f9ba0c71317") != null) {
            return;
        }
        Context ctx = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null context skips both the callback and the event.
        if (ctx != null) {
            ICJPaySupplementarySignService supplementarySignService = (ICJPaySupplementarySignService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class), ICJPaySupplementarySignService.class, "jaldalix.plugin.union");
            // The callback is optional, but the finish event below is posted whether or not one
            // was registered.
            if (supplementarySignService != null && supplementarySignService.getCallBack() != null) {
                // info is passed as given and may be null, as with action type 1.
                supplementarySignService.getCallBack().onUpdateCardInfoResult(info);
            }
            EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        }
    }
}
