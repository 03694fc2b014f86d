package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** What is kept of a shown retain dialog: for which trade (MD5 of its number), which type, where. */
public class RetainInfoSp implements CJPayObject, Serializable {
    public String hashedTradeNo = "";
    public String retain_type = "";
    public String position = "";

    public RetainInfoSp() {
    }

    public RetainInfoSp(String hashedTradeNo, String retainType, String position) {
        this.hashedTradeNo = hashedTradeNo;
        this.retain_type = retainType;
        this.position = position;
    }
}
