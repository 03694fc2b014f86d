/*
 * Drives repeated trade-query requests by posting itself as a Runnable to a main-looper Handler.
 * Each run sends one request, but only while running, under the maximum count and with no request
 * in flight. Success and failure replies both pass through processPayResultResponse, which hands
 * the "response" object, or null, to the QueryCallBack and clears the in-flight flag. The next
 * query runs only when the owner calls goOnQuerying, which reposts this after mTimeSpan
 * milliseconds. stop() cancels the in-flight request and removes any queued run.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCounterConstant;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.utils.VerifyRetainUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTradeQueryLiveHeart implements Runnable {
    /**
     * Delay in milliseconds that goOnQuerying waits before the next run.
     */
    private int mTimeSpan = 500;
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * Default limit of 5, replaced by getQueryResultTimes() when that value is positive.
     */
    private int mMaxRequestCount = 5;
    /**
     * Counts every attempted run, including one whose askPayResult throws, because it is
     * incremented before the request is built.
     */
    private int mCurrentRequestCount = 0;
    private VerifyTradeQueryParams mTradeQueryParams;

    private VerifyKeepDialogParams mKeepDialogParams;
    private QueryCallBack mQueryCallBack;

    /**
     * Volatile because it is written from network callbacks and read in run(); it stops a second
     * request while one is outstanding.
     */
    private volatile boolean mIsQueryConnecting = false;
    private ICJPayRequest mQueryRequest;
    /**
     * Bound to the main looper, so run() and everything it starts execute on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public VerifyTradeQueryLiveHeart(VerifyTradeQueryParams tradeQueryParams, VerifyKeepDialogParams keepDialogParams, QueryCallBack callBack) {
        tradeQueryParams = (VerifyTradeQueryParams) ZeusTransformUtils.wrapperContextForParams(tradeQueryParams, VerifyTradeQueryParams.class, "jaldalix.plugin.union");
        keepDialogParams = (VerifyKeepDialogParams) ZeusTransformUtils.wrapperContextForParams(keepDialogParams, VerifyKeepDialogParams.class, "jaldalix.plugin.union");
        callBack = (QueryCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, QueryCallBack.class, "jaldalix.plugin.union");
        this.mIsRunning.set(true);
        if (tradeQueryParams != null && tradeQueryParams.getQueryResultTimes() > 0) {
            this.mMaxRequestCount = tradeQueryParams.getQueryResultTimes();
        }
        this.mTradeQueryParams = tradeQueryParams;
        this.mKeepDialogParams = keepDialogParams;
        this.mQueryCallBack = callBack;
    }

    public synchronized void start() {
        this.mIsRunning.set(true);
        // Posts without delay, so the first query runs on the next main-loop turn.
        mHandler.post(this);
    }

    public synchronized void stop() {
        this.mIsRunning.set(false);
        if (mQueryRequest != null) {
            // Cancels the outstanding request and removes the queued run, so neither a reply nor a
            // delayed run continues polling after stop.
            mQueryRequest.cancel();
        }
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {

        // Example: with a maximum of 5 and count already at 5, the run does nothing, so polling
        // ends even if goOnQuerying is called again.
        if ((this.mIsRunning.get()) && (this.mCurrentRequestCount < this.mMaxRequestCount) && !this.mIsQueryConnecting ) {
            this.mCurrentRequestCount++;
            try{
                askPayResult();
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void processPayResultResponse(JSONObject json) {
        try {
            if (json.has("sign")) {
                // Keeps the reply's sign in a static field shared across the SDK.
                CJPayCounterConstant.CJ_PAY_PAY_SIGN = json.getString("sign");
            }

            // A reply with error_code is reported as null, not as the body.
            if (json.has("error_code")) {
                if (mQueryCallBack != null){
                    mQueryCallBack.onResult(null);
                }
            } else {
                if (json.has("response")) {
                    JSONObject response = json.getJSONObject("response");
                    if (mQueryCallBack != null) {
                        mQueryCallBack.onResult(response);
                    }
                } else {
                    if (mQueryCallBack != null) {
                        mQueryCallBack.onResult(null);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is also reported as null, so the owner always hears back once per
            // reply.
            e.printStackTrace();
            if (mQueryCallBack != null) {
                mQueryCallBack.onResult(null);
            }
        }

        // Cleared only after the callback returns; goOnQuerying clears it too, and its delayed
        // post runs after this point.
        this.mIsQueryConnecting = false;
    }

    public boolean isLastRequest() {
        // True once the count reaches the maximum, e.g. after the third run when
        // getQueryResultTimes() is 3.
        return mCurrentRequestCount >= mMaxRequestCount;
    }

    public int getCurrentRequestCount() {
        return mCurrentRequestCount;
    }

    /**
     * Called by the owner when a result is not final; the delay spaces queries mTimeSpan apart.
     */
    public void goOnQuerying() {
        this.mIsQueryConnecting = false;
        mHandler.postDelayed(this, mTimeSpan);
    }

    private void askPayResult() {
        CJPayTradeQueryBizContentParams bizParams = new CJPayTradeQueryBizContentParams();
        String method = this.mTradeQueryParams.getMethod();
        if (!TextUtils.isEmpty(method)) {
            bizParams.method = method;
        }

        if (this.mTradeQueryParams != null) {
            String tradeNo = this.mTradeQueryParams.getTradeNo();
            if (!TextUtils.isEmpty(tradeNo)) {
                bizParams.trade_no = tradeNo;
            }
            bizParams.process_info = this.mTradeQueryParams.getProcessInfo();
        }
        // Risk, retain and verify info are all built from the current params on every request.
        bizParams.risk_info = this.mTradeQueryParams.getHttpRiskInfo(true);

        bizParams.user_retain_info = VerifyRetainUtils.INSTANCE.createRequestUserRetainInfo(mKeepDialogParams, this.mTradeQueryParams);
        bizParams.verify_info = VerifyRetainUtils.INSTANCE.createVerifyInfo(this.mTradeQueryParams);

        // Resolves the trade_query endpoint on the BDPAY host; the same method name is used for
        // the form data and the headers.
        String host = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_query", CJPayParamsUtils.HostAPI.BDPAY);

        // Failure bodies go through the same parser as successes, so the owner gets exactly one
        // onResult per request either way.
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject obj) {
                processPayResultResponse(obj);
            }

            @Override
            public void onFailure(JSONObject obj) {
                processPayResultResponse(obj);
            }
        };

        if (this.mTradeQueryParams == null) {
            return;
        }

        // The request handle is kept so stop() can cancel it.
        mQueryRequest = CJPayNetworkManager.postForm(
                host, CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_query", bizParams.toJsonString(), this.mTradeQueryParams.getAppId(), this.mTradeQueryParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(host, "bytepay.cashdesk.trade_query", null), callback);
        // Marked in flight only after the request is issued, so run() skips further posts until a
        // reply is processed.
        this.mIsQueryConnecting = true;

        // Reports the request parameters to monitoring with the host app id, device id and
        // merchant id.
        UploadEventUtils.monitorInterfaceParams("追光_query", "wallet_rd_query_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, this.mTradeQueryParams.getMerchantId());
    }

    /**
     * Implemented by the owner; receives the "response" object, or null on any error.
     */
    public interface QueryCallBack{
        void onResult(JSONObject jsonObject);
    }
}
