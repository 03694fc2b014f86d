package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** The fingerprint proof of a payment: the encrypted TOTP and the token's serial number. */
public class CJPayOneTimePwd implements CJPayObject, Serializable {
    /** "1": a time-based one-time password. */
    public String pwd_type = "";
    public String token_code = "";
    public String serial_num = "";

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
