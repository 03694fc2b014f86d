package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** An agreement the user accepts with a card: title and page URL. */
public class CJPayUserAgreement implements CJPayObject, Serializable {
    public String title = "";
    public String content_url = "";
    public boolean default_choose;
}
