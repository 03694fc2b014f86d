/*
 * Holds the result page's "buy again" text as one nested object whose four strings default to
 * empty rather than null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The "buy again" offer of the result page. */
public class BuyAgainQuryInfo implements CJPayObject, Serializable {
    /**
     * Has no default, so it stays null unless set.
     */
    public PaySuccessPageInfo pay_success_page_info;

    public static class PaySuccessPageInfo implements CJPayObject, Serializable {
        public String title = "";
        public String desc = "";
        public String desc_highlight = "";
        public String supplement = "";
    }
}
