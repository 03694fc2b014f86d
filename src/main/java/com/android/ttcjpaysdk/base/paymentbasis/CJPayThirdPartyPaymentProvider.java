package com.android.ttcjpaysdk.base.paymentbasis;

import android.content.Context;

import com.android.ttcjpaysdk.base.alipay.CJAliPayExecute;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallback;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;

import org.json.JSONObject;

/**
 * The third-party payment service: runs the payment that the pay data names. This build carries the
 * Alipay execution only (pay way 2); any other way fails with code 102.
 */
public class CJPayThirdPartyPaymentProvider implements ICJPayThirdPartyPaymentService {

    @Override
    public void executePay(Context context, String appId, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback, ICJPayFrontBindCardCallback frontBindCardCallback) {
        CJPayRequest request = CJPayRequest.parse(params == null ? "{}" : params.toString());
        if (request.type == 2) {
            new CJAliPayExecute(context, appId, params, payResultCallback, null).executePay();
        } else if (payResultCallback != null) {
            payResultCallback.onFailure(102);
        }
    }
}
