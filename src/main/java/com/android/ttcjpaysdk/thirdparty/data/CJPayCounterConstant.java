package com.android.ttcjpaysdk.thirdparty.data;

/** Values the checkout counter shares between its steps. */
public class CJPayCounterConstant {
    /** The sign of the last trade_query reply. */
    public static String CJ_PAY_PAY_SIGN = "";
}
