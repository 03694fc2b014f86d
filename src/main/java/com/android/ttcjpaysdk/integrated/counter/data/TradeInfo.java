package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * The order being paid; amount is in cents.
 */
public class TradeInfo implements CJPayObject, Serializable {
    public long amount;
    public String trade_name = "";
    public String trade_no = "";
    public String out_trade_no = "";
    /** INIT, PROCESSING, SUCCESS, FAIL, TIMEOUT or CLOSED. */
    public String trade_status = "";
    public String trade_status_desc_msg = "";
    public String ptcode = "";
}
