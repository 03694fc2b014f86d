package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of direct_pay: the order the pay center created and where it is paid, a cashier scheme
 * or, for the WeChat H5 channel, the page to load.
 */
public class DirectPayResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public PayData data;

    public static class PayData {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("order_app_id")
        public String orderAppId;
        @SerializedName("pay_channel")
        public int payChannel;
        @SerializedName("schema")
        public String schema;
        @SerializedName("h5_pay_url")
        public String h5PayUrl;
        @SerializedName("referer")
        public String referer;
    }

    public boolean isSuccess() {
        return code == 0 && data != null;
    }
}
