package com.android.ttcjpaysdk.base.service.bean;

import org.json.JSONObject;

/**
 * What a card binding started from a payment needs: its source and the pay data it came from.
 */
public class CJPayFrontBindCardParams {
    public String bindSource = "";
    public JSONObject payParams;
}
