/*
 * Receives the download-finished signal and moves the reply onto the main thread through
 * CJJSBModule$19$1.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;

public class CJJSBModule$19 implements CJJSBModule.OnDownloadFileListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$19(CJJSBModule this$0, BridgeContext bridgeContext) {
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(boolean isSuccess) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the patch hook's
        // argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0724c1cb4511868500891b0661c4765e") == null) {
            // Posting to the main looper runs the loading-view change and the bridge callback on
            // the UI thread, whatever thread reported the result. The reply is sent later, not
            // during this call.
            new Handler(Looper.getMainLooper()).post(new CJJSBModule$19$1(this, isSuccess));
        }
    }
}
