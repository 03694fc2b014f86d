package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The "pay without password next time" offer: shown when need_guide, ticked when is_checked. */
public class CJPayProtocolGroupContentsBean implements CJPayObject, Serializable {
    public boolean need_guide;
    public boolean is_checked;
    public String guide_message = "";
    /** Per-payment limit of password-free pay, in cents. */
    public long pswdQuota;
}
