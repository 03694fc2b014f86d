package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * Settings of the insurance mark on the amount keyboard.
 */
public class InsuranceConfiguration implements CJPayObject {
    public boolean show;
    public String keyboard_icon = "";
    public String light_amount_keyboard_icon = "";
    public String dark_amount_keyboard_icon = "";
}
