/*
 * Translates a real-name authentication outcome into a numeric code for the web page. onAuthResult
 * maps each AuthResult constant to a fixed integer and wraps it as {"code": n}, sent as a bridge
 * success. If building the object throws, the exception is printed and a bare failure is sent
 * instead.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$15 implements TTCJPayRealNameAuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$15(CJJSBModule this$0, BridgeContext bridgeContext) {
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onAuthResult(TTCJPayRealNameAuthCallback.AuthResult result) {
        int code;
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "a4190d1ba361cb0956fae2641607c1a0") == null) {
            // Codes run 0 to 6 in this order: success 0, error 1, cancel 2, logged-out account 3,
            // already authorized 4, no real name 5, query error 6. For example, AUTH_CANCEL yields
            // {"code":2}.
            switch (result) {
                case AUTH_SUCCESS:
                    code = 0;
                    break;
                case AUTH_ERROR:
                    code = 1;
                    break;
                case AUTH_CANCEL:
                    code = 2;
                    break;
                case LOGOUT_ACCOUNT:
                    code = 3;
                    break;
                case AUTHORIZED:
                    code = 4;
                    break;
                case WITHOUT_REAL_NAME:
                    code = 5;
                    break;
                case QUERY_AUTH_INFO_ERROR:
                    code = 6;
                    break;
                // -1 covers any constant not listed above, so a new AuthResult value without a
                // case sends -1 instead of failing.
                default:
                    code = -1;
                    break;
            }
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("code", code);
                this.val$bridgeContext.callback(BridgeResponse.Result.success(resultObject));
            } catch (Exception e) {
                e.printStackTrace();
                // The page gets a failure with no code in this case.
                this.val$bridgeContext.callback(BridgeResponse.Result.failure());
            }
        }
    }
}
