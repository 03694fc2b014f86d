package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The offer of the result page after a payment: turn on fingerprint pay (guide_type "bio_guide")
 * or password-free pay, with its picture, texts, buttons and agreements.
 */
public class CJPayResultGuideInfo implements CJPayObject, Serializable {
    public String guide_type = "";
    public String guide_show_style = "";
    public String bio_type = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String sub_title_icon_url = "";
    public String header_desc = "";
    public String header_pic_url = "";
    public String pic_url = "";
    public String guide_message = "";
    public String bubble_text = "";
    public String confirm_btn_desc = "";
    public String cancel_btn_desc = "";
    public String cancel_btn_location = "";
    public String after_open_desc = "";
    public String voucher_amount = "";
    public String voucher_display_text = "";
    public boolean is_button_flick;
    /** Per-payment limit of password-free pay, in cents. */
    public long pswdQuota;
    public FingerInfo finger_info = new FingerInfo();
    /** Group key to the text the agreements of that group are shown under. */
    public JSONObject protocol_group_names;
    public ArrayList<CJPayCardProtocolBean> protocol_list = new ArrayList<>();
}
