package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * Answer of the sign-info query of a sign-and-pay order; code "CA0000" is success.
 */
public class QuerySignInfoResp implements CJPayObject, Serializable {
    public String code = "";
    public QuerySignInfo data = new QuerySignInfo();
    public Error error = new Error();

    public static class Error implements CJPayObject, Serializable {
        public String code = "";
        public String msg = "";
    }
}
