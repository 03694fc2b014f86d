/*
 * Turns a plain result string from a service callback into a bridge reply holding a numeric code.
 * The string "0" maps to code 0, "1" to 1 and "3" to 3, and the byte array is not read. A reply is
 * sent for any other string too, as a success with an empty object.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$11 implements ICJPayServiceRetCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$11(CJJSBModule this$0, BridgeContext bridgeContext) {
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(String type, byte[] bytes) {
        if (PatchProxy.proxy(new Object[]{type, bytes}, this, changeQuickRedirect, false, "74d4841ca3af29cf410be5d141ae303c") == null) {
            try {
                JSONObject result = new JSONObject();
                // 65535 is the no-match marker and stays when the string is none of the three
                // values, so no code is put.
                char c = 65535;
                // A one-character string hashes to its character value, so "0" is 48, "1" is 49
                // and "3" is 51. equals then confirms the match, because other strings can share
                // those hashes.
                int hashCode = type.hashCode();
                if (hashCode != 48) {
                    if (hashCode != 49) {
                        if (hashCode == 51 && type.equals("3")) {
                            c = 2;
                        }
                    } else if (type.equals("1")) {
                        c = 1;
                    }
                } else if (type.equals("0")) {
                    c = 0;
                }
                if (c == 0) {
                    result.put("code", 0);
                } else if (c == 1) {
                    result.put("code", 1);
                } else if (c == 2) {
                    result.put("code", 3);
                }
                // This is sent after the branches whether or not one matched, so an unrecognized
                // type still yields a success with an empty object.
                this.val$bridgeContext.callback(BridgeResponse.Result.success(result));
            } catch (Exception e) {
            }
        }
    }
}
