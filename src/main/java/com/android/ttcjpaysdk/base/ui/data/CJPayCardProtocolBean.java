package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** An agreement shown with an offer: its group, name and page. */
public class CJPayCardProtocolBean implements CJPayObject, Serializable {
    public String group = "";
    public String name = "";
    public String template_url = "";
}
