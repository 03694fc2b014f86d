package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One row of the retain dialog: an amount or text on the left, its description on the right.
 */
public class RetainMessageInfo implements CJPayObject, Serializable {
    public String left_msg = "";
    /** 2: left_msg is plain text; anything else: an amount. */
    public int left_msg_type;
    public String top_left_msg = "";
    public String top_left_position = "";
    public String right_msg = "";
    public int voucher_type;

    /** top_left_msg goes beside the amount rather than above it. */
    public boolean isMsgShowAtLeft() {
        return "left".equals(top_left_position);
    }
}
