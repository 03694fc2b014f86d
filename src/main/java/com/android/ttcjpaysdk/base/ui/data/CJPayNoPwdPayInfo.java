package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Password-free (one-step) pay of a payment: the "don't ask again" box and the fallback check way. */
public class CJPayNoPwdPayInfo implements CJPayObject, Serializable {
    /** Period the confirm panel stays hidden when the box is ticked; "INF": for good. */
    public String no_pwd_confirm_hide_period = "";
    /** Text of the "don't ask again" box; empty: no box. */
    public String tips_checkbox = "";
    /** "1": password allowed instead. */
    public String choice_pwd_check_way = "";
}
