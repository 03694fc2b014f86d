// Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask), a payment service: every payment
// answers unpaid (resultStatus 6001). Only a test's own call to setNextResultForTest may give one payment
// another answer (9000 paid, 4000 failed...).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={payment not completed};result={}";
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the raw result the next pay call returns, once.
     */
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String result = nextResult;
        nextResult = null;
        if (result != null) {
            return result;
        }
        return UNPAID;
    }

    public String getVersion() {
        return "stand-in";
    }
}
