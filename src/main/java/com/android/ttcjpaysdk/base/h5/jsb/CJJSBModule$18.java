/*
 * Passes the result of a sign request made through the payment service back to the web page. The
 * reply is {code, msg} as a bridge success, or a bare failure if the object cannot be built.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$18 implements ICJPayAliPaymentService.OnSignResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$18(CJJSBModule this$0, BridgeContext bridgeContext) {
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "7ce54a03fe5ce879cfd2f29960a762bf") == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The service's code is forwarded unchanged, and this class gives no meaning to
                // particular values.
                jsonObject.put("code", code);
                jsonObject.put("msg", msg);
                this.val$bridgeContext.callback(BridgeResponse.Result.success(jsonObject));
            } catch (Exception e) {
                // In this case the page gets a failure without code or msg.
                this.val$bridgeContext.callback(BridgeResponse.Result.failure());
            }
        }
    }
}
