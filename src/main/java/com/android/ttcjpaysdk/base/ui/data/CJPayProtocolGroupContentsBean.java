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
    public String pswd_guide_type = "";

    public String getPswdGuideType() {
        return pswd_guide_type;
    }

    public long getPswdQuota() {
        return pswdQuota;
    }
    public boolean is_show_button;
    public String button_text = "";
    /** The limit-upgrade guide's title, style ("UpQuotaV2": the smaller subtitle) and subtitle lines. */
    public String title = "";
    public String guide_style = "";
    public java.util.ArrayList<CJPaySubGuideDesc> sub_guide_desc = new java.util.ArrayList<>();
    /** Protocol group name -> its visible label. */
    public org.json.JSONObject protocol_group_names = new org.json.JSONObject();
    public java.util.ArrayList<CJPayCardProtocolBean> protocol_list = new java.util.ArrayList<>();

    /** The protocols of one group, each as JSON (for the agreement page). */
    public java.util.ArrayList<org.json.JSONObject> getProtocolJsonListByGroup(String groupName) {
        java.util.ArrayList<org.json.JSONObject> list = new java.util.ArrayList<>();
        for (CJPayCardProtocolBean bean : protocol_list) {
            if (groupName != null && groupName.equals(bean.group)) {
                org.json.JSONObject json = com.android.ttcjpaysdk.base.json.CJPayJsonParser.toJsonObject(bean);
                if (json != null) {
                    list.add(json);
                }
            }
        }
        return list;
    }
}
