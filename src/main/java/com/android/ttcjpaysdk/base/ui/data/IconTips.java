package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** The explanation behind the info icon of a payment method: a title and titled paragraphs. */
public class IconTips implements CJPayObject, Serializable {
    public String title = "";
    public String error_message = "";
    public ArrayList<ContentInfo> content_list = new ArrayList<>();

    public static class ContentInfo implements CJPayObject, Serializable {
        public String sub_title = "";
        public String sub_content = "";
    }
}
