package com.android.ttcjpaysdk.base.service.bean;

import org.json.JSONObject;

/**
 * Outcome of real-name verification: code and msg, the process it belonged to and extra fields.
 */
public class CJPayRealNameAuthResult {
    public String code = "";
    public String msg = "";
    public JSONObject processInfo = new JSONObject();
    public JSONObject extendsInfo = new JSONObject();
}
