/*
 * Sends the payment "trade confirm" request once the user has passed a check (password, one-time
 * password, ID number, face or SMS) and reports the result back through OnConfirmResponse.
 * doTradeConfirm copies the values from the check's JSON into the confirm parameters, encrypting
 * the sensitive ones. It then posts them as a form and, in the network callback, calls the
 * listener before logging timing, face-check and risk events. doJumpTradeConfirm hands back an
 * already held confirm response without a network call. The constructor starts
 * FingerPrintTotpProofread, and cancel releases it after stopping any request still in flight.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayTrackReport;
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.encrypt.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam;
import com.android.ttcjpaysdk.thirdparty.data.CJPayOneTimePwd;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.NewPwdUtil;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.utils.VerifyRetainUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyCardSignVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyIdentityVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyRealNameConflictVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsFullVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * Holds one confirm request at a time: mConfirmRequest, mTradeConfirmTime and isCheckFace are
 * overwritten by each doTradeConfirm and read back by that call's callback.
 */
public class VerifyMode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance; each sent confirm sets it to the send time, and
     * this class never resets it.
     */
    public static long mFastPayConfirmTime = 0;
    private VerifyCommonParams mCommonParams;
    /**
     * Send time of the pending request; the callbacks subtract it from the current time to get the
     * elapsed milliseconds, then set it back to 0.
     */
    private long mTradeConfirmTime;
    /**
     * Kept only so that cancel can abort the request that is still in flight.
     */
    private ICJPayRequest mConfirmRequest;
    private OnConfirmResponse mListener;
    /**
     * Face-check state for the pending request: -1 when the input had no face_sdk_data, 1 when the
     * built face parameters report hasSrc, otherwise 0; logFaceCheckResult only logs when it is
     * not -1.
     */
    private int isCheckFace = -1;

    /**
     * The success and failure paths both pass back the VM that started the confirm, so the
     * receiver can tell which check produced the result.
     */
    public interface OnConfirmResponse {
        void onResponse(JSONObject response, VerifyBaseVM dataContext);

        void onFailure(String info, VerifyBaseVM dataContext);
    }

    /**
     * The listener is stored through the ZeusTransformUtils wrapper, and every later callback goes
     * through that stored reference; the proofread started here is released in cancel.
     */
    public VerifyMode(VerifyCommonParams params, OnConfirmResponse listener) {
        mCommonParams = params;
        mListener = (OnConfirmResponse) ZeusTransformUtils.wrapperContextForParams(listener, OnConfirmResponse.class, "jaldalix.plugin.union");
        FingerPrintTotpProofread.INSTANCE.startProofread();
    }

    /**
     * Input is the JSON built by the check step; the keys read here include pwd, cert_code,
     * cert_type, sms, one_time_pwd, req_type, the face keys, token and req_type_real, and a
     * missing key simply leaves its field as it was.
     */
    public void doTradeConfirm(JSONObject passwordOrCertPwd, final VerifyBaseVM dataContext) {
        // With no request params there are no confirm params, app id or merchant id to send, so
        // the failure is reported at once and nothing is posted.
        if (mCommonParams.requestParams == null) {
            if (mListener != null) {
                mListener.onFailure("mRequestParams is null", dataContext);
            }
            return;
        }

        String methodName;
        // By default the confirm params come from the request params.
        CJPayTradeConfirmBizContentParams bizContentParams = mCommonParams.requestParams.getTradeConfirmParams();

        //新密码流程使用newPwdParams中的确认参数
        if (NewPwdUtil.INSTANCE.isNewPwd(mCommonParams) && mCommonParams.newPwdParams.getTradeConfirmParams() != null) {
            // The switch only happens when newPwdParams actually carries confirm params; otherwise
            // the request params' values are kept.
            bizContentParams = mCommonParams.newPwdParams.getTradeConfirmParams();
        }
        // Both the params and the check data are required; if either is null the listener gets
        // "params is null" and no request is made.
        if (bizContentParams != null && passwordOrCertPwd != null) {
            // A new secure block is created on every call; fields lists the names of the values
            // encrypted below, so only successfully encrypted ones are added to it.
            bizContentParams.secure_request_params = new CJPaySecureRequestParams();
            bizContentParams.secure_request_params.check = 1;
            try {
                // The password is used only when no one-time password is present; pwd and pwd_type
                // "2" are set only when encryption returns a non-empty string, so a failed
                // encryption sends no pwd at all.
                if (!passwordOrCertPwd.has("one_time_pwd")) {
                    String encryptToKenStr = CJPayEncryptUtil.getEncryptData(passwordOrCertPwd.optString("pwd"),
                            mCommonParams.requestParams.getProcessInfo().process_id, "trade—confirm验密");
                    if (!TextUtils.isEmpty(encryptToKenStr)) {
                        bizContentParams.secure_request_params.fields.add("pwd");
                        bizContentParams.pwd = encryptToKenStr;
                        bizContentParams.pwd_type = "2";
                    }
                }

                // The ID number is encrypted without the MD5 step used for the password, and is
                // listed as a secure field only when encryption succeeds.
                if (passwordOrCertPwd.has("cert_code")) {
                    String encryptToken = CJPayEncryptUtil.getEncryptDataWithoutMd5(passwordOrCertPwd.optString("cert_code"),
                            mCommonParams.requestParams.getProcessInfo().process_id, "trade—confirm验证件", "cert_code");
                    if (!TextUtils.isEmpty(encryptToken)) {
                        bizContentParams.secure_request_params.fields.add("cert_code");
                        bizContentParams.cert_code = encryptToken;
                    }
                }

                // cert_type, sms and req_type below are copied only when non-empty, so an empty
                // value keeps whatever the params already held.
                String certType = passwordOrCertPwd.optString("cert_type");
                if (!TextUtils.isEmpty(certType)) {
                    bizContentParams.cert_type = certType;
                }
                String sms = passwordOrCertPwd.optString("sms");
                if (!TextUtils.isEmpty(sms)) {
                    bizContentParams.sms = sms;
                }

                // getJSONObject throws if one_time_pwd is not an object, and the catch below then
                // skips every later field; both token_code and serial_num are marked as secure
                // sub-fields.
                if (passwordOrCertPwd.has("one_time_pwd")) {
                    bizContentParams.one_time_pwd = (CJPayOneTimePwd) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(passwordOrCertPwd.getJSONObject("one_time_pwd"), CJPayOneTimePwd.class),CJPayOneTimePwd.class,"jaldalix.plugin.union");
                    bizContentParams.secure_request_params.fields.add("one_time_pwd" + ".token_code");
                    bizContentParams.secure_request_params.fields.add("one_time_pwd" + ".serial_num");
                }

                // Kept as a local because the face-pay branch below checks it again after the face
                // branch may have changed bizContentParams.req_type.
                String req_type = passwordOrCertPwd.optString("req_type");
                if (!TextUtils.isEmpty(req_type)) {
                    bizContentParams.req_type = req_type;

                }

                // Only the exact string "1" sets the flag; any other value leaves it as it was.
                if ("1".equals(passwordOrCertPwd.optString("nonblock_anti_laundering_canceled"))) {
                    bizContentParams.nonblock_anti_laundering_canceled = true;
                }

                //普通人脸支付
                if (passwordOrCertPwd.has("face_sdk_data")) {

                    // face_sdk_data is encrypted only when the new encryption type is active;
                    // otherwise it is sent as given, and in that case it is not added to the
                    // secure fields either.
                    CJPayFaceVerifyParam faceParams = new CJPayFaceVerifyParam();
                    faceParams.face_app_id = passwordOrCertPwd.optString("face_app_id");
                    faceParams.face_sdk_data = CJPayEncryptUtil.isNewEncryptType() ? CJPayEncryptUtil.getEncryptDataWithoutMd5(passwordOrCertPwd.optString("face_sdk_data"),
                            mCommonParams.requestParams.getProcessInfo().process_id, "trade—confirm验人脸", "face_sdk_data") : passwordOrCertPwd.optString("face_sdk_data");
                    faceParams.face_veri_ticket = passwordOrCertPwd.optString("face_veri_ticket");
                    faceParams.face_scene = passwordOrCertPwd.optString("scene");

                    // Records which face-result event logFaceCheckResult will send once the
                    // response arrives.
                    if(faceParams.hasSrc()){
                        isCheckFace = 1;
                    } else {
                        isCheckFace = 0;
                    }
                    bizContentParams.face_verify_params = faceParams;

                    // Any face data forces req_type to "5", overriding the value copied above.
                    bizContentParams.req_type = "5";
                    if (CJPayEncryptUtil.isNewEncryptType()) {
                        bizContentParams.secure_request_params.fields.add("face_verify_params" + ".face_sdk_data");
                    }
                } else {
                    // Resetting here keeps a face state left by an earlier call on this instance
                    // from being logged for this request.
                    isCheckFace = -1;
                }

                //刷脸支付以下 两个字段
                if ("9".equals(req_type) || "11".equals(req_type)) {
                    // Re-applies the input req_type after the face branch, so input {req_type:"9",
                    // face_sdk_data:…} ends with "9", not "5"; token and face_pay_scene are copied
                    // only for these two types.
                    bizContentParams.req_type = req_type;
                    if (passwordOrCertPwd.has("token")) {
                        bizContentParams.token = passwordOrCertPwd.optString("token");
                    }
                    if (passwordOrCertPwd.has("face_pay_scene")) {
                        bizContentParams.face_pay_scene = passwordOrCertPwd.optString("face_pay_scene");
                    }
                }
                if (passwordOrCertPwd.has("selected_open_nopwd")) {
                    bizContentParams.selected_open_nopwd = passwordOrCertPwd.optBoolean("selected_open_nopwd");
                }
                if (passwordOrCertPwd.has("no_pwd_confirm_hide_period")) {
                    bizContentParams.no_pwd_confirm_hide_period = passwordOrCertPwd.optString("no_pwd_confirm_hide_period");
                }
                if (passwordOrCertPwd.has("is_click_open_bio_guide")) {
                    bizContentParams.is_click_open_bio_guide = passwordOrCertPwd.optString("is_click_open_bio_guide");
                }

                // Retain and verify info are filled from the keep-dialog and trade-query params on
                // every request, whatever kind of check produced the input.
                bizContentParams.user_retain_info = VerifyRetainUtils.INSTANCE.createRequestUserRetainInfo(mCommonParams.keepDialogParams, mCommonParams.tradeQueryParams);
                bizContentParams.verify_info = VerifyRetainUtils.INSTANCE.createVerifyInfo(mCommonParams.tradeQueryParams);

                // req_type_real覆盖req_type
                if (passwordOrCertPwd.has("req_type_real")) {
                    // Runs last, so it wins over every earlier value: input {req_type:"9",
                    // req_type_real:"3"} is sent as "3".
                    bizContentParams.req_type = passwordOrCertPwd.optString("req_type_real");
                }
            } catch (Exception e) {
            }

            // Fast pay calls the combined verify-and-pay method; every other flow calls plain
            // trade confirm. The name chosen here is used for the URL, the form data and the logs.
            if (mCommonParams.mIsFastPay) {
                methodName = "bytepay.cashdesk.verify_and_one_key_pay";
            } else {
                methodName = "bytepay.cashdesk.trade_confirm";
            }

            // The pay-process timer is started only for the plain trade confirm path.
            if (!mCommonParams.mIsFastPay) {
                CJPayTrackReport.getInstance().start(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), 0L);
            }
            // Marks the front-counter sub-stage before the request is posted.
            doFrontTimeConsumeInStageTrackReport(dataContext);

            String url = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY);


            final String finalMethodName = methodName;
            // Both paths call the listener first and then log, so the listener sees the result
            // before the elapsed time is measured and mTradeConfirmTime is cleared.
            ICJPayCallback callback = new ICJPayCallback() {
                @Override
                public void onResponse(JSONObject json) {
                    if (mListener != null) {
                        mListener.onResponse(json, dataContext);
                    }
                    // Uses the send time set after postForm returned.
                    long time = System.currentTimeMillis() - mTradeConfirmTime;
                    int type = dataContext.getVMType();
                    monitorTradeConfirm(type, true, time);
                    // from_type is taken from VerifySmsVM's getFromType when the VM is of that
                    // type, otherwise -1.
                    logTradeConfirm(type, true, time, finalMethodName, (ZeusTransformUtils.instanceOf(dataContext, VerifySmsVM.class) ? ((VerifySmsVM) ZeusTransformUtils.preCheckCast(dataContext, VerifySmsVM.class, "jaldalix.plugin.union")).getFromType() : -1));
                    // Cleared so a later read without a new send cannot reuse an old start time.
                    mTradeConfirmTime = 0;
                    logFaceCheckResult(dataContext, json);
                    reportInMSSDK(dataContext);
                }
                @Override
                public void onFailure(JSONObject json) {
                    if (mListener != null) {
                        mListener.onFailure(json.optString("response failed"), dataContext);
                    }
                    long time = System.currentTimeMillis() - mTradeConfirmTime;
                    int type = dataContext.getVMType();
                    monitorTradeConfirm(type, false, time);
                    logTradeConfirm(type, false, time, finalMethodName, (ZeusTransformUtils.instanceOf(dataContext, VerifySmsVM.class) ? ((VerifySmsVM) ZeusTransformUtils.preCheckCast(dataContext, VerifySmsVM.class, "jaldalix.plugin.union")).getFromType() : -1));
                    mTradeConfirmTime = 0;
                    logFaceCheckResult(dataContext, json);
                    reportInMSSDK(dataContext);
                }
            };

            // The confirm params are turned into a JSON string inside the form data, together with
            // the app id and merchant id of the request params.
            mConfirmRequest = CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(methodName,
                    bizContentParams.toJsonString(), mCommonParams.requestParams.getAppId(), mCommonParams.requestParams.getMerchantId()),
                    CJPayParamsUtils.getNetHeaderData(url, methodName, null), callback);

            // The instance time feeds the callbacks' elapsed-time logs, while the static time is
            // left in place for other readers of this class.
            mTradeConfirmTime = System.currentTimeMillis();
            mFastPayConfirmTime = System.currentTimeMillis();

            // 记录接口调用统计
            UploadEventUtils.monitorInterfaceParams("追光_confirm", "wallet_rd_confirm_interface_params_verify",
                    CJPayHostInfo.aid, CJPayHostInfo.did, mCommonParams.requestParams.getMerchantId());
        } else {
            // Reached when either the confirm params or the check data was null.
            if (mListener != null) {
                mListener.onFailure("params is null", dataContext);
            }
        }
    }

    /**
     * Skips the network: a confirm response already held in the common params is wrapped under the
     * key "response" and passed to onResponse, and if none is held onFailure gets an empty
     * message.
     */
    public void doJumpTradeConfirm(VerifyBaseVM dataContext) {
        if (mCommonParams.jumpTradeConfirmResponse != null && mCommonParams.jumpTradeConfirmResponse.getTradeConfirmResponse() != null) {
            if (mListener != null) {
                JSONObject json = new JSONObject();
                try {
                    // If put throws, the catch leaves the JSON empty, and onResponse still
                    // receives it.
                    json.put("response", mCommonParams.jumpTradeConfirmResponse.getTradeConfirmResponse());
                } catch (Exception e) {
                }
                mListener.onResponse(json, dataContext);
            }
        } else {
            if (mListener != null) {
                // Here the message is empty, unlike the "params is null" failure in
                // doTradeConfirm.
                mListener.onFailure("", dataContext);
            }
        }
    }

    /**
     * Sends type and elapsed time under its own event name, using the same common merchant and app
     * fields as logTradeConfirm.
     */
    private void logConfirmFun(int type, long time) {
        try {
            JSONObject jsonParams = CJPayParamsUtils.getCommonLogParams(mCommonParams.requestParams.getMerchantId(),
                    mCommonParams.requestParams.getAppId());
            jsonParams.put("type", type);
            jsonParams.put("time", time);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_do_trade_confirm_time", jsonParams);
        } catch (Exception e) {
        }
    }

    /**
     * Event log for each confirm result, built from the common merchant and app fields plus VM
     * type, result, elapsed time, method name and from_type.
     */
    private void logTradeConfirm(int type, boolean isSuccess, long time, String methodName, int fromType) {
        try {
            JSONObject jsonParams = CJPayParamsUtils.getCommonLogParams(mCommonParams.requestParams.getMerchantId(),
                    mCommonParams.requestParams.getAppId());
            jsonParams.put("type", type);
            // The encoding is inverted from a boolean reading: "0" means success and "1" means
            // failure, the same as in monitorTradeConfirm.
            jsonParams.put("is_success", isSuccess ? "0" : "1");
            jsonParams.put("time", time);
            jsonParams.put("method", methodName);
            jsonParams.put("from_type", fromType);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_trade_confirm_time", jsonParams);
        } catch (Exception e) {
        }
    }

    /**
     * Same event name as logTradeConfirm, but sent as a monitor metric with only type, result and
     * time, without the common log fields.
     */
    private void monitorTradeConfirm(int type, boolean isSuccess, long time) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("type", type);
            jsonParams.put("is_success", isSuccess ? "0" : "1");
            jsonParams.put("time", time);
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_bd_trade_confirm_time", jsonParams);
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the whole response to the face-check service along with the 0/1 state set while
     * building the request; if no service is registered nothing is logged.
     */
    private void logFaceCheckResult(VerifyBaseVM vm, JSONObject response){
        // A value of -1 means this request carried no face data, so nothing is logged.
        if(isCheckFace != -1){
            ICJPayFaceCheckService service = (ICJPayFaceCheckService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class), ICJPayFaceCheckService.class, "jaldalix.plugin.union");
            if(service != null) {
                service.logFaceResultEvent(vm.getVMContext().mContext, String.valueOf(isCheckFace), response);
            }
        }
    }
    /**
     * Cancels only the request still held, then releases the proofread started in the constructor,
     * so this instance should not be used to confirm again afterwards.
     */
    public void cancel() {
        if (mConfirmRequest != null) {
            mConfirmRequest.cancel();
        }
        FingerPrintTotpProofread.INSTANCE.release();
    }

    /**
     * Reports one risk event after every confirm result, but only for the check VMs listed below;
     * a null VM or any other type reports nothing.
     */
    private void reportInMSSDK(VerifyBaseVM vm) {
        if (vm == null) {
            return;
        }
        if (ZeusTransformUtils.instanceOf(vm, VerifyCardSignVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyFaceVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyFingerprintVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyIdentityVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyInputPhoneVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyOneStepPaymentVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyRealNameConflictVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifySmsFullVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifySmsVM.class)
                || ZeusTransformUtils.instanceOf(vm, VerifyUploadIDCardVM.class)
        ) {
            CJPayMSSDKManager.report("caijing_risk_user_verify_result");
        }
    }

    /**
     * Only front-counter flows that are not the standard front flow record this sub-stage; the VM
     * name is passed, or null when no VM was given.
     */
    private void doFrontTimeConsumeInStageTrackReport(VerifyBaseVM dataContext) {
        if (mCommonParams != null && mCommonParams.mIsFront && !mCommonParams.mIsFrontStandard) {
            CJPayTrackReport.FrontCounterSubSectionEnum.doSubSectionTrackReport(CJPayTrackReport.FrontCounterSubSectionEnum.TradeConfirmPre, dataContext != null ? dataContext.getVMName(): null, System.currentTimeMillis());
        }
    }

}
