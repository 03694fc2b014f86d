/*
 * Second step of the carrier phone sign-in flow, receiving the auth token requested by
 * CJJSBModule$17. A non-empty token produces a success reply built from the carrier name, the
 * saved masked phone and the token. An empty or null token goes to the module's shared failure
 * handler.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import sdk.optional.union.BridgeResponse;

public class CJJSBModule$17$1 implements OnTTCJPayAuthTokenResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule$17 this$0;

    CJJSBModule$17$1(CJJSBModule$17 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(String phoneToken, String expireTime, String msg, String logId) {
        if (PatchProxy.proxy(new Object[]{phoneToken, expireTime, msg, logId}, this, changeQuickRedirect, false, "03a0512becb79a56ff801ebc91944feb") == null) {
            // The masked phone comes from slot 0 of the shared array, which the outer callback
            // fills before requesting this token.
            if (!TextUtils.isEmpty(phoneToken)) {
                this.this$0.val$bridgeContext.callback(BridgeResponse.Result.success(CJJSBModule.buildCarrierAuthResult(this.this$0.jsbModule, this.this$0.val$finalCurrentCarrier, this.this$0.val$maskPhone[0], phoneToken)));
            } else {
                CJJSBModule.handleAuthFailure(this.this$0.jsbModule, this.this$0.val$bridgeContext);
            }
        }
    }
}
