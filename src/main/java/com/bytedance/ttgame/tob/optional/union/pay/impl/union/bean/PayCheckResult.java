/*
 * Gson fills these public fields from the answer of the pay_benefits check. Every is* predicate
 * reads only code: success is code 0, and each other predicate matches one fixed negative code,
 * except isSingleTokenError, which covers two.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the pay_benefits check. code 0 lets the pay go on; the other codes name why not.
 */
public class PayCheckResult {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String msg;
    @SerializedName("log_id")
    public String logId;
    @SerializedName("data")
    public CheckData data;

    public static class CheckData {
        /** The channel the server picked for this order. */
        @SerializedName("pay_channel")
        public int payChannel;
        @SerializedName("pay_subway")
        public int paySubway;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isSingleTokenError() {
        // Both -1012 and -1013 count as the same token error, so callers can treat them in one
        // branch.
        return code == -1012 || code == -1013;
    }

    public boolean isTourist() {
        return code == -2019;
    }

    public boolean isNeedVerified() {
        return code == -2022;
    }

    public boolean isSinglePaymentLimit() {
        return code == -2023;
    }

    public boolean isMinorLimit() {
        return code == -2025;
    }

    public boolean isMonthlyPaymentLimit() {
        return code == -2026;
    }

    public boolean isPaymentLimit() {
        return code == -2027;
    }

    @Override
    public String toString() {
        // Leaves out data, so a log line shows why a check failed but not the picked channel.
        return "PayCheckResult{code=" + code + ", msg='" + msg + "', logId='" + logId + "'}";
    }
}
