/*
 * Relays the result of a face liveness check back to the web page and records it. onResult copies
 * errorCode, errorMsg, ticket and the nested jsonData.sdk_data string into a new reply object.
 * When a face-check service is registered, it is asked to upload the face video from the raw
 * result. A face_check_result event is then logged, tagged with the host view's URL, merchant id
 * and app id. The reply is sent after the try block, so it goes out even when a step inside fails.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.h5.utils.ReportUtils;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class CJJSBModule$12 implements TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$12(CJJSBModule this$0, BridgeContext bridgeContext) {
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "f94f9829c312e15e02dce42741d773c5") == null) {
            JSONObject dataJson = new JSONObject();
            try {
                int code = jsonObject.optInt("errorCode");
                String errMsg = jsonObject.optString("errorMsg");
                dataJson.put("code", code);
                dataJson.put("errMsg", errMsg);
                dataJson.put("ticket", jsonObject.optString("ticket"));
                // faceData is empty when jsonData is missing, otherwise it is the sdk_data string
                // from that nested object.
                dataJson.put("faceData", jsonObject.has("jsonData") ? jsonObject.optJSONObject("jsonData").optString("sdk_data") : "");
                // The lookup can return null, in which case the upload is skipped but the report
                // and the reply still happen.
                ICJPayFaceCheckService faceService = (ICJPayFaceCheckService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class), ICJPayFaceCheckService.class, "jaldalix.plugin.union");
                if (faceService != null) {
                    faceService.uploadFaceVideo(jsonObject, "jsbridge_faceVerification");
                }
                HashMap<String, String> reportParams = new HashMap<>();
                // Report values are strings, so the numeric code is converted, e.g. 0 becomes "0".
                reportParams.put("code", String.valueOf(code));
                reportParams.put("errMsg", errMsg);
                ReportUtils.uploadLog("face_check_result", this.jsbModule.jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, reportParams, this.jsbModule.jsbModuleView.getMerchantId(), this.jsbModule.jsbModuleView.getAppId());
            } catch (Exception e) {
            }
            // This sits outside the try, so an exception partway through still sends whatever
            // fields were put before it.
            this.val$bridgeContext.callback(BridgeResponse.Result.success(dataJson));
        }
    }
}
