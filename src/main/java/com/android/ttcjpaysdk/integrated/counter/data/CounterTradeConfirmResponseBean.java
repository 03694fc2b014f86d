/*
 * isResponseOk holds only when code is exactly "CA0000". Nested objects start non-null, so
 * ShareData can chain data.pay_params.channel_data.user_info as long as parsing leaves each level
 * set.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * Answer of the integrated trade confirm: the pay params the verify or channel step goes on with.
 */
public class CounterTradeConfirmResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Error error = new Error();
    public Data data = new Data();

    public boolean isResponseOk() {
        return "CA0000".equals(code);
    }

    public static class Data implements CJPayObject, Serializable {
        public PayParams pay_params = new PayParams();
    }

    public static class PayParams implements CJPayObject, Serializable {
        public String trade_type = "";
        public String ptcode = "";
        /**
         * The string form of the channel data; channel_data holds it parsed.
         */
        public String data = "";
        public ChannelData channel_data = new ChannelData();
    }

    public static class Error implements CJPayObject, Serializable {
        public String code = "";
        public String msg = "";
    }
}
