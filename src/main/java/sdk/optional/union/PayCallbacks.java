/*
 * Runs a purchase in three asynchronous steps. PayCheckDataSource checks the order, directPay asks
 * the server to create it with the channel the check chose, and openPayPage opens either the
 * WeChat H5 page or the cashier with a LivePayCallback. Any failing step reports a PayResult error
 * to the handler and stops the chain. A separate entry pays an order the game already holds by
 * launching the cashier with its scheme and pay token; it is answered through
 * ExistingOrderCallback, which delivers at most one result.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.api.UnionPayApi;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity;

import jaldalix.android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The union pay path: the pay_benefits check (PayCheckDataSource), then direct_pay, then the
 * cashier (or the WeChat H5 page for that channel); the outcome goes to the PayResultHandler.
 */
public class PayCallbacks implements PayHandler {
    private static final String TAG = "PayCallbacks";

    /**
     * The answer of the pre-pay check.
     */
    public interface PayResultCallback {
        /**
         * Receives the check result whose data supplies the pay channel and subway for directPay.
         */
        void onCheckSuccess(PayCheckResult result);

        void onCheckFailed(PayCheckResult result);
    }

    /**
     * Entry for a new order. Nothing is sent to directPay until the check answers, and a failed
     * check skips directPay entirely and passes its code and message on.
     */
    @Override
    public void createOrder(final Activity activity, final PayInfo payInfo, final PayResultHandler resultHandler) {
        new PayCheckDataSource().startPay(activity, payInfo, new PayResultCallback() {
            @Override
            public void onCheckSuccess(PayCheckResult result) {
                directPay(activity, payInfo, result, resultHandler);
            }

            @Override
            public void onCheckFailed(PayCheckResult result) {
                resultHandler.notifyFailure(PayResult.newRocketErrorPayResult(result.code, result.msg));
            }
        });
    }

    private void directPay(final Activity activity, final PayInfo payInfo, PayCheckResult checkResult,
                           final PayResultHandler resultHandler) {
        // A check with no data still proceeds, with channel 0 and subway 0.
        int payChannel = checkResult.data == null ? 0 : checkResult.data.payChannel;
        int paySubway = checkResult.data == null ? 0 : checkResult.data.paySubway;
        UnionPayApi api = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(UnionPayApi.class);
        // The amount in cents fills two parameters. A null callback url or extra info is sent as
        // an empty string, and the token comes from the shared UnionCoreData.
        api.directPay(payInfo.getCpOrderId(), payInfo.getSdkOpenId(), UnionCoreData.getInstance().getToken(),
                payInfo.getAmountInCent(), payInfo.getAmountInCent(), null, payChannel, paySubway,
                payInfo.getProductName(), payInfo.getProductId(), payInfo.getProductDesc(),
                payInfo.getCallbackUrl() == null ? "" : payInfo.getCallbackUrl(),
                payInfo.getExtraInfo() == null ? "" : payInfo.getExtraInfo(), 0L)
                .enqueue(new Callback<DirectPayResponse>() {
                    @Override
                    public void onResponse(Call<DirectPayResponse> call, SsResponse<DirectPayResponse> response) {
                        DirectPayResponse body = response.body();
                        // A non-2xx reply, an empty body, or a body reporting failure all count as
                        // failure.
                        if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                            // With a body, its own code and message are used. Without one, the
                            // HTTP status and the configured network-error text are used, so an
                            // empty 502 reply yields code 502.
                            int code = body == null ? response.code() : body.code;
                            String msg = body == null ? PayConfig.load().payNetworkError : body.message;
                            ALogger.w(TAG, "direct pay failed, " + code + ", " + msg);
                            PayReporter.reportCreateOrderError(payInfo, false, code, msg);
                            resultHandler.notifyFailure(PayResult.newRocketErrorPayResult(code, msg));
                            return;
                        }
                        openPayPage(activity, payInfo, body.data, resultHandler);
                    }

                    @Override
                    public void onFailure(Call<DirectPayResponse> call, Throwable throwable) {
                        // A transport error has no server code, so -1 is reported. The exception
                        // message goes to the reporter and the generic network-error text goes to
                        // the handler.
                        ALogger.w(TAG, "direct pay with api error " + throwable);
                        PayReporter.reportCreateOrderError(payInfo, false, -1, throwable.getMessage());
                        resultHandler.notifyFailure(PayResult.newRocketErrorPayResult(-1,
                                PayConfig.load().payNetworkError));
                    }
                });
    }

    private void openPayPage(Activity activity, PayInfo payInfo, DirectPayResponse.PayData data,
                             PayResultHandler resultHandler) {
        // The order is reported as created before any page opens, so it is recorded even if the
        // launch below throws.
        PayReporter.reportCreateOrderResult(payInfo, true, 0, "", data.schema);
        Map<String, Object> extra = new HashMap<>();
        // Order id and channel travel with the LivePayCallback, and a null order id becomes an
        // empty string.
        extra.put(PayReporter.ORDER_ID, data.orderId == null ? "" : data.orderId);
        extra.put(PayReporter.PAY_CHANNEL, data.payChannel);
        // A non-empty H5 url selects the WeChat H5 page, and the cashier is skipped.
        if (!TextUtils.isEmpty(data.h5PayUrl)) {
            WXH5PayActivity.start(activity, data.h5PayUrl, data.referer, payInfo.getCpOrderId(),
                    data.orderAppId, new LivePayCallback(payInfo, extra, resultHandler));
            return;
        }
        Map<String, Object> resultParam = new HashMap<>();
        resultParam.put("channel", "bsdk");
        resultParam.put("iid", UnionCoreData.getInstance().getIid2());
        try {
            CashierLauncher.launch(activity, data.schema, new LivePayCallback(payInfo, extra, resultHandler),
                    resultParam, new HashMap<String, Object>());
        } catch (Exception e) {
            ALogger.e(TAG, "Failed to open cashier", e);
            // A cashier that fails to start ends the payment with code 1112 rather than leaving
            // the handler unanswered.
            resultHandler.notifyFailure(PayResult.newRocketErrorPayResult(1112, "unknown error"));
        }
    }

    /**
     * Pays an order the game created before: the cashier scheme comes in its trade info
     * ("schema"); the outcome goes to payCallback2 as a PayResultCodes code.
     */
    @Override
    public void payWithExistingOrder(FragmentActivity activity, PayOrderInfo orderInfo, final PayCallback2 payCallback2) {
        // With no order info or trade info the scheme is empty. optString also yields an empty
        // string when "schema" is absent.
        String scheme = orderInfo == null || orderInfo.tradeInfo == null ? "" : orderInfo.tradeInfo.optString("schema");
        // Checking the scheme first keeps orderInfo.payToken from being read when orderInfo is
        // null, since an empty scheme already stops here.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(orderInfo.payToken)) {
            payCallback2.onResult(PayResultCodes.ERROR_PARAMS, PayConfig.load().payRequestParamsIllegal);
            return;
        }
        Map<String, Object> resultParam = new HashMap<>();
        resultParam.put("pay_token", orderInfo.payToken);
        resultParam.put(PayReporter.PAY_CHANNEL, orderInfo.payChannel == null ? "" : orderInfo.payChannel);
        // The cashier's outcome arrives through PayCallback.onResult of the wrapper, which sorts
        // it into one of the methods below.
        CashierLauncher.launch((Context) activity, scheme, new ExistingOrderCallback(payCallback2),
                resultParam, new HashMap<String, Object>());
    }

    /**
     * The pre-pay path never consumes activity results.
     */
    @Override
    public boolean isHandled(int requestCode, int resultCode) {
        // No request code is ever claimed, so the caller handles every activity result itself.
        return false;
    }

    /**
     * Turns the cashier's outcome into PayResultCodes for payWithExistedOrder.
     */
    private static class ExistingOrderCallback extends PayCallback {
        private final PayCallback2 callback;
        /**
         * Set by the first outcome. Any outcome call after that is dropped, so payCallback2 hears
         * exactly once.
         */
        private boolean delivered;

        ExistingOrderCallback(PayCallback2 callback) {
            this.callback = callback;
        }

        private void deliver(int code, String msg) {
            if (delivered) {
                return;
            }
            delivered = true;
            callback.onResult(code, msg);
        }

        @Override
        public void onPaySuccess() {
            deliver(PayResultCodes.RESULT_SUCCESS, "success");
        }

        @Override
        public void onPayFailed() {
            deliver(PayResultCodes.ERROR_OTHER, PayConfig.load().payResultFailed);
        }

        @Override
        public void onPayNetworkError() {
            deliver(PayResultCodes.ERROR_NO_NETWORK, PayConfig.load().payNetworkError);
        }

        @Override
        public void onPayVerifyFailed() {
            deliver(PayResultCodes.ERROR_NOT_LOGIN, PayConfig.load().payLoginFailure);
        }

        @Override
        public void onPayTimeoutError() {
            // Cashier codes 103 and 109 both land here, so the caller sees one timeout code for
            // either.
            deliver(PayResultCodes.ERROR_PAY_TIMEOUT, PayConfig.load().payResultTimeout);
        }

        @Override
        public void onPayUnknownError() {
            deliver(PayResultCodes.ERROR_UNKNOWN, PayConfig.load().payFailDefault);
        }

        @Override
        public void onPayInterrupted() {
            // Code 113 (left for another pay method) maps to processing, not to failure.
            deliver(PayResultCodes.ERROR_PROCESSING, PayConfig.load().payResultProcessing);
        }

        @Override
        public void onPayUserCancel() {
            deliver(PayResultCodes.RESULT_CANCELLED, PayConfig.load().payResultCanceled);
        }

        @Override
        public void onPayRiskBlocked() {
            // Risk blocking gets its own code but shares the default failure text with unknown
            // errors.
            deliver(PayResultCodes.ERROR_RISK, PayConfig.load().payFailDefault);
        }

        @Override
        public void onPayParamError() {
            deliver(PayResultCodes.ERROR_PARAMS, PayConfig.load().payRequestParamsIllegal);
        }

        @Override
        public void logCallback(Integer code, Map<String, String> info) {
            // onResult calls this before sorting, so the raw cashier code is logged even when it
            // is unknown.
            ALogger.i(TAG, "existing order callback code = " + code + ", info = " + info);
        }

        /**
         * Cashier events are ignored on this path.
         */
        @Override
        public void reportEvent(String eventName, Map<String, String> info) {
        }
    }
}
