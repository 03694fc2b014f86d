/*
 * Returns a general payment's outcome to the web page and then clears the callback center.
 * onResult packs code, msg and data into one object sent as a bridge success, falling back to a
 * bare failure if packing throws.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$16 implements IGeneralPay.IGeneralPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$16(CJJSBModule this$0, BridgeContext bridgeContext) {
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, data}, this, changeQuickRedirect, false, "d82ebfb245526280c9a27ad42ebf30a1") == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // A null msg or data leaves that key out, because org.json's put with a null value
                // removes the mapping.
                jsonObject.put("code", code);
                jsonObject.put("msg", msg);
                jsonObject.put("data", data);
                this.val$bridgeContext.callback(BridgeResponse.Result.success(jsonObject));
            } catch (Exception e) {
                this.val$bridgeContext.callback(BridgeResponse.Result.failure());
            }
            // This runs after either reply, success or failure, so the callbacks held by
            // CJPayCallBackCenter are released once the page has its answer.
            CJPayCallBackCenter.getInstance().releaseAll();
        }
    }
}
