package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The error dialog or tip the server sends with a failed reply: button_status "1" means show it,
 * button_type says how ("4" a tip line under the input), the *_action fields are dialog action codes.
 */
public class CJPayButtonInfo implements CJPayObject, Serializable {
    public String button_status = "";
    public String button_type = "";
    public String main_title = "";
    public String page_desc = "";
    public String button_desc = "";
    public String left_button_desc = "";
    public int left_button_action;
    public String right_button_desc = "";
    public int right_button_action;
    public int action;
    public String find_pwd_url = "";
    public String jump_url = "";

    /** The dialog offers to contact customer service (action 13 on a button). */
    public boolean isGoCustomerServiceDialog() {
        return left_button_action == 13 || right_button_action == 13 || action == 13;
    }

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
