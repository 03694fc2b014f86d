/*
 * Sends the two requests of SMS-based card signing. sendSignSms asks for a code to be sent to the
 * card's bank mobile number, and signCard submits the code the user typed together with a token.
 * Both build a JSON body and pass it to sendRequest, which adds risk info, resolves the URL and
 * host identifiers, posts the form and records the request in mListOfRequest. cancelRequest
 * cancels every recorded request and empties the list.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.encrypt.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySSPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Requests started by this presenter and not yet cleared; entries are only removed, all at
     * once, by cancelRequest.
     */
    private ArrayList<ICJPayRequest> mListOfRequest = new ArrayList<ICJPayRequest>();
    public boolean mExecuteNextRequest = true;

    private void addRequest(ICJPayRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "33d632991fc771f80e3d41fc3915e73a") != null) {
            return;
        }
        request = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest.class, "jaldalix.plugin.union");
        if (mListOfRequest != null) {
            mListOfRequest.add(request);
        }
    }

    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "d9dd4ca92a351a5f83c113873bf9b644") != null) {
            return;
        }
        if (mListOfRequest != null) {
            // Each request is cancelled before the list is cleared, so a later cancelRequest call
            // does not cancel them again.
            for (Object request : mListOfRequest) {
                ICJPayRequest mRequest = (ICJPayRequest) ZeusTransformUtils.preCheckCast(request, ICJPayRequest.class, "jaldalix.plugin.union");
                if (mRequest != null) {
                    mRequest.cancel();
                }
            }
            mListOfRequest.clear();
        }
    }

    private void sendRequest(ICJPayCallback callback, JSONObject bizParams, String url, boolean needRiskInfo) {
        if (PatchProxy.proxy(new Object[]{callback, bizParams, url, needRiskInfo ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "6f1103743054b4da4a7bd72df20f4bc8") != null) {
            return;
        }
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        // A null body sends nothing, and the callback is then never called.
        if (bizParams == null) {
            return;
        }
        if (needRiskInfo) {
            // Adds risk_info to the caller's JSON object itself. If that put fails, the error is
            // printed and the request still goes out without it.
            try {
                bizParams.put("risk_info", getHttpRiskInfo().toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String httpUrl = CJPayParamsUtils.getHttpUrl(url, CJPayParamsUtils.HostAPI.BDPAY);
        // Without host info, the app and merchant ids fall back to empty strings and no extra
        // headers are added.
        String h = (CJPaySupplementarySignProvider.hostInfo != null) ? CJPaySupplementarySignProvider.hostInfo.appId : "";
        String p = (CJPaySupplementarySignProvider.hostInfo != null) ? CJPaySupplementarySignProvider.hostInfo.merchantId : "";
        Map<String, String> headMap = (CJPaySupplementarySignProvider.hostInfo != null) ? CJPaySupplementarySignProvider.hostInfo.extraHeaderMap : null;
        // The url string is used twice: resolved against the BDPAY host for the address, and in
        // raw form when building the form data and headers.
        ICJPayRequest request = CJPayNetworkManager.postForm(httpUrl, CJPayParamsUtils.getHttpData(url, bizParams.toString(), h, p),
                CJPayParamsUtils.getNetHeaderData(httpUrl, url, headMap), callback);
        addRequest(request);
    }

    private CJPayRiskInfo getHttpRiskInfo() {
        PatchProxyResult _result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "40a0a8f5948dd04d5d92fb60d5293512");
        if (_result != null) {
            return (CJPayRiskInfo) _result.result;
        }
        CJPayRiskInfo riskInfo = new CJPayRiskInfo();
        CJPayRiskInfo.RiskStrInfo riskStrInfo = new CJPayRiskInfo.RiskStrInfo();
        // The risk params map is null when no host info is set.
        riskStrInfo.riskInfoParamsMap = (CJPaySupplementarySignProvider.hostInfo != null) ? CJPaySupplementarySignProvider.hostInfo.getRiskInfoParams() : null;
        riskInfo.risk_str = riskStrInfo;
        return riskInfo;
    }

    public void sendSignSms(CJPaySSUpdateCardInfoBean info, ICJPayCallback callback) {
        if (PatchProxy.proxy(new Object[]{info, callback}, this, changeQuickRedirect, false, "1fd5ba710c468c4b88b27e62b039b39d") != null) {
            return;
        }
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        JSONObject req = new JSONObject();
        // With null info the body stays empty, yet the request is still sent with risk info.
        if (info != null) {
            try {
                req.put("sign_order_no", info.sign_order_no);
                req.put("smch_id", info.smch_id);
                req.put("bank_card_id", info.bank_card_id);
                if (!TextUtils.isEmpty(info.pay_route_id)) {
                    req.put("pay_route_id", info.pay_route_id);
                }
                JSONObject encParams = new JSONObject();
                // The bank mobile number is encrypted before sending and placed under enc_params.
                encParams.put("mobile", CJPayEncryptUtil.getEncryptDataSM(info.bank_mobile_no,
                        "补签约-短验", "mobile"));
                req.put("enc_params", encParams);
                // Replaces any earlier secure params on the bean. Its single field entry is the
                // JSON path of the encrypted mobile, enc_params.mobile, so it must change if that
                // key moves.
                info.secure_request_params = new CJPaySecureRequestParams();
                info.secure_request_params.fields.add("enc_params.mobile");
                req.put("secure_request_params", info.secure_request_params.toJson());
            } catch (JSONException e) {
                // A failed put leaves a partly filled body that is still sent.
                e.printStackTrace();
            }
        }
        sendRequest(callback, req, "bytepay.member_product.send_sign_sms", true);
    }


    public void signCard(CJPaySSUpdateCardInfoBean info, String sms, String token, ICJPayCallback callback) {
        if (PatchProxy.proxy(new Object[]{info, sms, token, callback}, this, changeQuickRedirect, false, "a35f79e78148adafe07001fb27b50fc2") != null) {
            return;
        }
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        // An empty code returns without a request, so the callback never fires; callers must check
        // input first.
        if (TextUtils.isEmpty(sms)) {
            //短验不能为空
            return;
        }
        JSONObject req = new JSONObject();
        try {
            if (info != null) {
                req.put("sign_order_no", info.sign_order_no);
                req.put("smch_id", info.smch_id);
                // Unlike sendSignSms, no bank_card_id is sent; is_need_card_info is forwarded
                // instead.
                req.put("is_need_card_info", info.is_need_card_info);
            }
            JSONObject encParams = new JSONObject();
            encParams.put("sms", sms);
            req.put("enc_params", encParams);
            // JSONObject.put with a null value leaves the key out, so a null token omits sms_token
            // from the body.
            req.put("sms_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like sendSignSms, this goes through sendRequest with risk info attached.
        sendRequest(callback, req, "bytepay.member_product.sign_card", true);

    }
}
