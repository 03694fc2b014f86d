/*
 * Polls a trade query through a VerifyTradeQueryLiveHeart and decides, for each response, whether
 * to stop polling and hand the data to the caller. The constructors wrap their arguments with
 * ZeusTransformUtils and build the heart around the private mQueryCallBack listener. start()
 * begins polling at most once and records the start time. Terminal responses stop the heart at
 * once; other responses go through stopOrGoOnQuery, which schedules another query or, on the last
 * allowed one, lets the data through. Forwarded data is first logged with elapsed time and query
 * count by doCallBack, then passed to the caller's QueryCallBack.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class VerifyQueryMode {
    private VerifyBaseManager.QueryCallBack mCallBack;
    private VerifyTradeQueryLiveHeart mTradeQueryLiveHeart;
    /**
     * Set on the first start() and never reset, so later start() calls do nothing, even after
     * stop().
     */
    private boolean mIsTradeQueryLiveHeartStart = false;
    /**
     * Stays 0 until start(), and logTradeQuery measures elapsed time from it.
     */
    private long startTime = 0;
    private VerifyLogParams logParams;
    private VerifyTradeQueryParams tradeQueryParams;

    public VerifyQueryMode (VerifyTradeQueryParams tradeQueryParams, VerifyBaseManager.QueryCallBack callBack, VerifyKeepDialogParams keepDialogParams, VerifyLogParams logParams) {
        tradeQueryParams = (VerifyTradeQueryParams) ZeusTransformUtils.wrapperContextForParams(tradeQueryParams, VerifyTradeQueryParams.class, "jaldalix.plugin.union");
        callBack = (VerifyBaseManager.QueryCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, VerifyBaseManager.QueryCallBack.class, "jaldalix.plugin.union");
        keepDialogParams = (VerifyKeepDialogParams) ZeusTransformUtils.wrapperContextForParams(keepDialogParams, VerifyKeepDialogParams.class, "jaldalix.plugin.union");
        logParams = (VerifyLogParams) ZeusTransformUtils.wrapperContextForParams(logParams, VerifyLogParams.class, "jaldalix.plugin.union");
        // mQueryCallBack is a field initializer, so it has already been assigned when the
        // constructor body passes it here.
        this.mTradeQueryLiveHeart = new VerifyTradeQueryLiveHeart(tradeQueryParams, keepDialogParams, this.mQueryCallBack);
        this.mCallBack = callBack;
        this.logParams = logParams;
        this.tradeQueryParams = tradeQueryParams;
    }

    /**
     * Builds the heart without keep-dialog params and leaves logParams null, so the logged event
     * then has no "method" key.
     */
    public VerifyQueryMode (VerifyTradeQueryParams tradeQueryParams, VerifyBaseManager.QueryCallBack callBack) {
        tradeQueryParams = (VerifyTradeQueryParams) ZeusTransformUtils.wrapperContextForParams(tradeQueryParams, VerifyTradeQueryParams.class, "jaldalix.plugin.union");
        callBack = (VerifyBaseManager.QueryCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, VerifyBaseManager.QueryCallBack.class, "jaldalix.plugin.union");
        this.mTradeQueryLiveHeart = new VerifyTradeQueryLiveHeart(tradeQueryParams, null, this.mQueryCallBack);
        this.mCallBack = callBack;
        this.tradeQueryParams = tradeQueryParams;
    }

    public void start() {
        if (!mIsTradeQueryLiveHeartStart && this.mTradeQueryLiveHeart != null) {
            mIsTradeQueryLiveHeartStart = true;
            this.mTradeQueryLiveHeart.start();
            startTime = System.currentTimeMillis();
        }
    }

    public void stop() {
        if (this.mTradeQueryLiveHeart != null) {
            this.mTradeQueryLiveHeart.stop();
        }
    }

    /**
     * Receives each parsed response from the heart, or null when the request failed, had an
     * error_code or lacked "response".
     */
    private VerifyTradeQueryLiveHeart.QueryCallBack mQueryCallBack = new VerifyTradeQueryLiveHeart.QueryCallBack() {
        @Override
        public void onResult(JSONObject data) {
            String code = "";
            try {
                // A null data throws here and is swallowed, leaving code "", so the final else
                // branch handles it: a null is forwarded only when it comes from the last allowed
                // query.
                code = data.optString("code");
            } catch (Exception e) {
            }
            if ("CD000000".equals(code)) {
                String tradeStatus = "";
                try {
                    // A missing trade_info makes optJSONObject return null, and the swallowed
                    // exception leaves tradeStatus "", which the default branch handles as still
                    // pending.
                    tradeStatus = data.optJSONObject("trade_info").optString("trade_status");
                } catch (Exception e) {
                }
                switch (tradeStatus) {
                    case "SUCCESS":
                        stop();
                        doCallBack(data);
                        break;
                    case "FAIL":
                        stop();
                        doCallBack(data);
                        break;
                    case "TIMEOUT":
                        stop();
                        doCallBack(data);
                        break;
                    case "PROCESSING":
                        // Still processing: forwarded only when no queries remain, otherwise
                        // another query is scheduled and nothing reaches the caller.
                        if (stopOrGoOnQuery()) {
                            doCallBack(data);
                        }
                        break;
                    default:
                        if (stopOrGoOnQuery()) {
                            doCallBack(data);
                        }
                        break;
                }
            } else if ("GW400008".equals(code)) {
                stop();
                doCallBack(data);
            } else if ("CD005002".equals(code)) {
                stop();
                doCallBack(data);
            } else {
                if (stopOrGoOnQuery()) {
                    doCallBack(data);
                }
            }
        }
    };

    private void doCallBack(JSONObject data) {
        // Logging runs before the caller's callback, so the event reflects the state at the moment
        // the result is handed over.
        logTradeQuery();
        if (this.mCallBack != null) {
            mCallBack.onResult(data);
        }
    }

    private void logTradeQuery() {
        try {
            long time = System.currentTimeMillis() - startTime;
            // Falls back to 1 when there is no heart.
            int count = this.mTradeQueryLiveHeart != null ? this.mTradeQueryLiveHeart.getCurrentRequestCount() : 1;
            JSONObject jsonObject = this.tradeQueryParams != null ? CJPayParamsUtils.getCommonLogParams(this.tradeQueryParams.getMerchantId(), this.tradeQueryParams.getAppId()) : CJPayParamsUtils.getCommonLogParams("", "");
            jsonObject.put("time", time);
            jsonObject.put("query_count", count);
            if (this.logParams != null && this.logParams.getCommonParams() != null) {
                JSONObject logParamsJson = this.logParams.getCommonParams();
                String methodName = "";
                // "pre_method" takes precedence over "method"; if neither is present, an empty
                // method name is logged.
                if (logParamsJson.has("pre_method")) {
                    methodName = logParamsJson.getString("pre_method");
                } else if (logParamsJson.has("method")) {
                    methodName = logParamsJson.getString("method");
                }
                jsonObject.put("method", methodName);
            }
            // Any failure while building or sending the event is swallowed, so logging never
            // blocks the result callback.
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_trade_query_time", jsonObject);
        } catch (Exception e) {
        }
    }

    // Returns true when the last allowed query has been made; otherwise schedules the next one.
    private boolean stopOrGoOnQuery() {
        // With a maximum of 5, this holds once the fifth query has been sent; the heart is stopped
        // and the pending data is forwarded.
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart.isLastRequest()) {
            this.mTradeQueryLiveHeart.stop();
            return true;
        }
        if (mTradeQueryLiveHeart != null) {
            this.mTradeQueryLiveHeart.goOnQuerying();
        }
        return false;
    }
}
