/*
 * Main-thread step of the file-download reply. It hides the host view's loading indicator and
 * tells the web page whether the download succeeded.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$19$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule$19 this$0;
    final /* synthetic */ boolean val$isSuccess;

    CJJSBModule$19$1(CJJSBModule$19 this$0, boolean isSuccess) {
        this.this$0 = this$0;
        this.val$isSuccess = isSuccess;
    }

    @Override
    public void run() {
        // If the module's activity is null or finishing, nothing happens: the loader stays and no
        // reply is sent, so no view is touched on a finishing screen.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f94848fe5281590a070188040cd14878") == null && this.this$0.jsbModule.context != null && !this.this$0.jsbModule.context.isFinishing()) {
            this.this$0.jsbModule.jsbModuleView.hideLoadingView();
            try {
                JSONObject jsonObject = new JSONObject();
                // true becomes code 0 and false becomes code 1.
                jsonObject.put("code", this.val$isSuccess ? 0 : 1);
                this.this$0.val$bridgeContext.callback(BridgeResponse.Result.success(jsonObject));
            } catch (Exception e) {
                // The loading view is already hidden when this fallback failure is sent.
                this.this$0.val$bridgeContext.callback(BridgeResponse.Result.failure());
            }
        }
    }
}
