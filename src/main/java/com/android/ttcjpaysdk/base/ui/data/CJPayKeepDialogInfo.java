package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The retain dialog of a verify session: its merchant, its texts and the trade it belongs to. */
public class CJPayKeepDialogInfo implements CJPayObject, Serializable {
    public String jh_merchant_id = "";
    public String tradeNoSp = "";
    public RetainInfo retain_info = new RetainInfo();
    /** Whether the retain dialog offers a voucher (read by the password page's keep dialog). */
    public boolean mHasVoucher;
}
