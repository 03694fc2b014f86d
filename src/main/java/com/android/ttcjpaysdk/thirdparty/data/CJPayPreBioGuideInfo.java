package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.FingerInfo;

import java.io.Serializable;

/** The "also turn on fingerprint pay" offer shown with the password panel. */
public class CJPayPreBioGuideInfo implements CJPayObject, Serializable {
    /** Empty when there is nothing to offer. */
    public String bio_type = "";
    public String title = "";
    public String style = "";
    /** Whether the offer starts ticked. */
    public boolean choose;
    public boolean is_visible;
    public boolean default_hidden;
    public boolean is_show_button;
    public String btn_desc = "";
    public FingerInfo finger_info = new FingerInfo();
}
