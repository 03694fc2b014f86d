/*
 * Turns the result of turning fingerprint payment on or off into a bridge reply. code is "0" on
 * success and "1" otherwise, bioPaymentState is "1" or "0" from isOpen, style is errCount, and msg
 * holds text. The text comes from string resources of the module's context, unless the switch
 * failed and a non-empty errMsg was given, in which case errMsg is passed through.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeResult;
import sdk.optional.union.BridgeContext;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class CJJSBModuleFingerprintSwitchCallback implements ICJPayFingerprintSwitchCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CJJSBModule jsbModule;
    final BridgeContext bridgeContext;

    CJJSBModuleFingerprintSwitchCallback(CJJSBModule jsbModule, BridgeContext bridgeContext) {
        this.jsbModule = jsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResult(boolean isSuccess, boolean isOpen, String errMsg, int errCount) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Byte(isOpen ? (byte) 1 : (byte) 0), errMsg, new Integer(errCount)}, this, changeQuickRedirect, false, "a12700ff6cf9d53e9a8d3fa6980b2355") != null) {
            return;
        }
        JSONObject jsBridgeResultJson = new JSONObject();
        try {
            // code and bioPaymentState are stored as strings, while style holds the int errCount
            // as given.
            jsBridgeResultJson.put("code", isSuccess ? "0" : "1");
            jsBridgeResultJson.put("bioPaymentState", isOpen ? "1" : "0");
            jsBridgeResultJson.put("style", errCount);
            // On success, isOpen chooses between the enable-succeeded and disable-succeeded texts.
            if (isSuccess) {
                if (isOpen) {
                    jsBridgeResultJson.put("msg", this.jsbModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_enable_succeeded_tips,"string","cj_pay_fingerprint_enable_succeeded_tips")));
                } else {
                    jsBridgeResultJson.put("msg", this.jsbModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_disable_succeeded,"string","cj_pay_fingerprint_disable_succeeded")));
                }
            } else if (TextUtils.isEmpty(errMsg)) {
                // On failure with no message, isOpen false selects the enable-failed text and true
                // the disable-failed text; isSuccess false, isOpen false, errMsg "" gives
                // {"code":"1","bioPaymentState":"0","style":errCount,"msg":enable-failed text}.
                if (!isOpen) {
                    jsBridgeResultJson.put("msg", this.jsbModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_enable_failed,"string","cj_pay_fingerprint_enable_failed")));
                } else {
                    jsBridgeResultJson.put("msg", this.jsbModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_disable_failed,"string","cj_pay_fingerprint_disable_failed")));
                }
            } else {
                // A non-empty errMsg is used instead of any resource text.
                jsBridgeResultJson.put("msg", errMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent after an exception too, carrying whatever fields were set before it.
        this.bridgeContext.callback(BridgeResult.Factory.fromJson(jsBridgeResultJson));
    }
}
