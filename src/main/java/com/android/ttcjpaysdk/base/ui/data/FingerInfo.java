package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Texts and picture of a fingerprint-pay offer. */
public class FingerInfo implements CJPayObject, Serializable {
    public String title = "";
    public String sub_title = "";
    public String pic_url = "";
}
