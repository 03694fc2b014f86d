/*
 * toJson turns the marker into the object sent with a request: check 1 with fields ["a.b"] gives
 * {"check":1,"fields":["a.b"]}, and an empty list gives an empty array.
 */
package com.android.ttcjpaysdk.base.encrypt;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** Tells the server which request fields are encrypted (dotted paths, e.g. "one_time_pwd.token_code"). */
public class CJPaySecureRequestParams implements CJPayObject, Serializable {
    public int check = 1;
    public ArrayList<String> fields = new ArrayList<>();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("check", check);
            json.put("fields", new JSONArray(fields));
        } catch (Exception e) {
        }
        return json;
    }
}
