package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** The server's handle of one pay process; sent back with every request of that process. */
public class CJPayProcessInfo implements CJPayObject, Serializable {
    public String process_id = "";
    public long create_time;
    public String process_info = "";

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
