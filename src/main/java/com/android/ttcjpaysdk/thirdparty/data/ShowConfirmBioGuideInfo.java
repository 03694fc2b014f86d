package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The "use fingerprint next time?" dialog after a password payment. */
public class ShowConfirmBioGuideInfo implements CJPayObject, Serializable {
    public String title = "";
    public String cancel_text = "";
    public String confirm_text = "";
}
