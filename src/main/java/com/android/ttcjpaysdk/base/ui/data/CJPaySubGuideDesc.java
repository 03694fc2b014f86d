package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** A secondary line of a guide, with its icon. */
public class CJPaySubGuideDesc implements CJPayObject, Serializable {
    public String desc = "";
    public String icon_url = "";
}
