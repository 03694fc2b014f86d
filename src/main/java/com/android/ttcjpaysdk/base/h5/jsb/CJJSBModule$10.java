/*
 * Turns a card-recognition style service result into a bridge reply for the web page that asked
 * for it. onResult ignores the byte array and parses its string argument as JSON, reading type,
 * result, cropped_img and card_input_type. A type of "0" answers with code 0 plus the result data,
 * cropped image and input type. Types "1" and "2" answer with only the code and the input type.
 * Every reply goes to the bridge context captured at construction.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$10 implements ICJPayServiceRetCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$10(CJJSBModule this$0, BridgeContext bridgeContext) {
        // The stored context is the value returned by ZeusTransformUtils.wrapperContextForParams,
        // not the raw argument, so replies go through that wrapped instance.
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(String type, byte[] bytes) {
        // The body runs only when PatchProxy.proxy returns null.
        if (PatchProxy.proxy(new Object[]{type, bytes}, this, changeQuickRedirect, false, "24ac94da063997d77b8ebd704abe43af") == null) {
            try {
                JSONObject jsonObject = new JSONObject(type);
                String typeStr = jsonObject.optString("type");
                String data = jsonObject.optString("result");
                String croppedImg = jsonObject.optString("cropped_img");
                // optInt yields 0 when card_input_type is absent or not numeric, so every reply
                // carries a type field even if the source omitted it.
                int cardInputType = jsonObject.optInt("card_input_type");
                JSONObject resultJson = new JSONObject();
                // Codes mirror the incoming type string, and "0" is the only case that also
                // carries the result data and the cropped image.
                if ("0".equals(typeStr)) {
                    resultJson.put("code", 0);
                    resultJson.put("data", data);
                    resultJson.put("cropped_img", croppedImg);
                    resultJson.put("type", cardInputType);
                    this.val$bridgeContext.callback(BridgeResponse.Result.success(resultJson));
                } else if ("1".equals(typeStr)) {
                    resultJson.put("code", 1);
                    resultJson.put("type", cardInputType);
                    this.val$bridgeContext.callback(BridgeResponse.Result.success(resultJson));
                } else if ("2".equals(typeStr)) {
                    resultJson.put("code", 2);
                    resultJson.put("type", cardInputType);
                    this.val$bridgeContext.callback(BridgeResponse.Result.success(resultJson));
                }
            } catch (Exception e) {
            }
        }
    }
}
