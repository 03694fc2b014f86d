/*
 * First step of the carrier phone sign-in flow. When the carrier service reports the masked phone
 * number, onResult stores it and asks the same service for an auth token. The follow-up goes to
 * CJJSBModule$17$1, which builds the final reply. An empty number ends the flow through the
 * module's failure handler.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;

public class CJJSBModule$17 implements OnTTCJPayMaskedPhoneResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;
    final /* synthetic */ String val$finalCurrentCarrier;
    /**
     * One-element array shared with the creator of this callback and with the token callback,
     * where slot 0 holds the masked phone between the two steps.
     */
    final /* synthetic */ String[] val$maskPhone;
    final /* synthetic */ ITTCJPayPhoneCarrierService val$service;

    CJJSBModule$17(CJJSBModule this$0, String[] maskPhone, ITTCJPayPhoneCarrierService service, BridgeContext bridgeContext, String finalCurrentCarrier) {
        BridgeContext bridgeContext2;
        // The service and the bridge context are both stored as their ZeusTransformUtils-wrapped
        // forms.
        ITTCJPayPhoneCarrierService service2 = (ITTCJPayPhoneCarrierService) ZeusTransformUtils.wrapperContextForParams(service, ITTCJPayPhoneCarrierService.class, "jaldalix.plugin.union");
        bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$maskPhone = maskPhone;
        this.val$service = service2;
        this.val$bridgeContext = bridgeContext2;
        this.val$finalCurrentCarrier = finalCurrentCarrier;
    }

    @Override
    public void onResult(String code, String msg, String logId) {
        if (PatchProxy.proxy(new Object[]{code, msg, logId}, this, changeQuickRedirect, false, "5df5079a3040d834c832a410816e3c88") == null) {
            // The code argument carries the masked phone number, and a null or empty value counts
            // as failure.
            if (!TextUtils.isEmpty(code)) {
                this.val$maskPhone[0] = code;
                // The slot must be written before getAuthToken, because the token callback reads
                // it when building its reply.
                this.val$service.getAuthToken(new CJJSBModule$17$1(this));
                return;
            }
            // This is reached only when no masked phone came back, since the return above keeps a
            // success path from also calling it.
            CJJSBModule.handleAuthFailure(this.jsbModule, this.val$bridgeContext);
        }
    }
}
