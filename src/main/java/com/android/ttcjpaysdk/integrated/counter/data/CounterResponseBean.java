package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * Answer of the integrated trade create (the checkout counter's data).
 */
public class CounterResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Error error = new Error();
    public MultiPayTypeItems data = new MultiPayTypeItems();
    /** How many pay types the confirm page shows before "more"; 0 shows them all. */
    public int payItemsShowNum;

    public boolean isResponseOk() {
        return "CA0000".equals(code);
    }

    public static class Error implements CJPayObject, Serializable {
        public String code = "";
        public String msg = "";
    }
}
