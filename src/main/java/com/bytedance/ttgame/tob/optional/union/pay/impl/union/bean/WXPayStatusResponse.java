/*
 * Holds the parsed reply of the payment status poll. Gson fills logId, code, message and the
 * nested PayStatus, and the boolean helpers compare PayStatus's integer status against fixed
 * codes. The message strings are read from PayConfig.load() when PayStatus is first initialized,
 * with one load call per constant.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

import sdk.optional.union.PayConfig;

public class WXPayStatusResponse {
    @SerializedName("log_id")
    public String logId;
    public int code;
    public String message;
    public PayStatus data;

    static public class PayStatus {

        public static final String ORDER_CREATE_SUCCESS_MSG =
            PayConfig.load().wxOrderCreateSuccessMsg;
        public static final String CANCEL_DUE_TO_TIMEOUT_MSG =
            PayConfig.load().wxCancelDueToTimeoutMsg;
        public static final String PAY_SUCCESS_MSG = PayConfig.load().wxPaySuccessMsg;
        public static final String PAY_FAILED_MSG = PayConfig.load().wxPayFailedMsg;
        public static final String PAY_CANCEL_MSG = PayConfig.load().wxPayCancelMsg;
        public static final String EMPTY_RESPONSE_MSG = PayConfig.load().wxEmptyResponseMsg;
        public static final String RECEIVE_ERROR_MSG = PayConfig.load().wxReceiveErrorMsg;
        public static final String UNKNOWN_ERROR_MSG = PayConfig.load().wxUnknownErrorMsg;
        /**
         * The helpers below compare only codes 0, 2, 5 and 99 against the server's status. Codes
         * 1001 to 1003 are not checked by any helper here.
         */
        public static final int ORDER_CREATE_SUCCESS = 0;
        public static final int PAY_SUCCESS = 2;
        public static final int CANCEL_DUE_TO_TIMEOUT = 5; // 支付超时关单
        public static final int PAY_FAILED = 99; // 支付失败
        public static final int QUERY_CANCEL = 1001; // 主动取消查询过程
        public static final int EMPTY_RESPONSE = 1002; //请求成功，但服务端返回空数据
        public static final int RECEIVE_ERROR = 1003; //接收到异常响应
        /**
         * An int missing from the JSON stays 0, so isOrderCreateSuccess returns true for a reply
         * that has no status.
         */
        public int status;
        @SerializedName("pay_time")
        public long payTime;

        public boolean isPaySuccessful() {
            return status == PAY_SUCCESS;
        }

        public boolean isOrderCreateSuccess() {
            return status == ORDER_CREATE_SUCCESS;
        }

        public boolean isTimeout() {
            return status == CANCEL_DUE_TO_TIMEOUT;
        }

        public boolean isPayError() {
            return status == PAY_FAILED;
        }

    }

}
