/*
 * Holds the parsed trade-create reply as public fields and nested static holders, each a
 * CJPayObject and Serializable. Each object-typed field starts as a new empty instance and each
 * string as "", so a reply that omits a field leaves an empty value rather than null, unless
 * parsing assigns null. The only logic is in two accessors: getUnionPassUrl returns the stored
 * URL, and userPayTypeInfoV2 reports whether the used-method extension block is there.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayForgetPwdBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;

import java.io.Serializable;

/** The reply of bytepay.cashdesk.trade_create: the order, the user, the methods and how to show them. */
public class CJPayCheckoutCounterResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String trade_no = "";
    /**
     * Each nested holder is created up front, so chains such as merchant_info.merchant_id can be
     * read on a bean that was never filled without a null check.
     */
    public MerchantInfo merchant_info = new MerchantInfo();
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public UserInfo user_info = new UserInfo();
    public CashdeskShowConf cashdesk_show_conf = new CashdeskShowConf();
    public ResultPageShowConf result_page_show_conf = new ResultPageShowConf();
    public CJPayProcessInfo process_info = new CJPayProcessInfo();
    public CJPayPayTypeInfo paytype_info = new CJPayPayTypeInfo();
    public UsedPayTypeInfo used_paytype_info = new UsedPayTypeInfo();
    public CJPayPayInfo pay_info = new CJPayPayInfo();
    public CJPayProtocolGroupContentsBean nopwd_guide_info = new CJPayProtocolGroupContentsBean();
    public CJPayPreBioGuideInfo pre_bio_guide_info = new CJPayPreBioGuideInfo();
    public CJPayTopRightBtnInfo top_right_btn_info = new CJPayTopRightBtnInfo();
    /** What the password lock dialog offers for a forgotten password (the verify session's forget-password params). */
    public CJPayForgetPwdBtnInfo forget_pwd_info = new CJPayForgetPwdBtnInfo();
    public SdkShowInfo sdk_show_info = new SdkShowInfo();
    /**
     * These flags are plain booleans and read false whenever the reply leaves them out.
     */
    public boolean need_resign_card;
    public boolean show_no_pwd_confirm_page;
    public boolean skip_bio_confirm_page;
    /** Login page of the union pass flow (reply code GW400009). */
    public String union_pass_url = "";

    /**
     * Returns the field unchanged; it is "" unless the reply set it.
     */
    public String getUnionPassUrl() {
        return union_pass_url;
    }

    /** The used-method flags of the newer reply shape are present. */
    public boolean userPayTypeInfoV2() {
        // used_paytype_info and its exts both start non-null, so this is false only when one of
        // them has been set to null after construction.
        return used_paytype_info != null && used_paytype_info.exts != null;
    }

    /**
     * Merchant fields of the order; each starts as "".
     */
    public static class MerchantInfo implements CJPayObject, Serializable {
        public String app_id = "";
        public String merchant_id = "";
        public String merchant_name = "";
        public String merchant_short_name = "";
        public String merchant_short_to_customer = "";
    }

    /**
     * User fields; all are strings except is_new_user, which defaults to false.
     */
    public static class UserInfo implements CJPayObject, Serializable {
        public String uid = "";
        public String user_id = "";
        public String pay_uid = "";
        public String m_name = "";
        public String mobile = "";
        public String certificate_type = "";
        public String auth_status = "";
        /** "0" password, "1" fingerprint, "3" no password. */
        public String pwd_check_way = "";
        public String real_check_type = "";
        public boolean is_new_user;
    }

    public static class CashdeskShowConf implements CJPayObject, Serializable {
        /** Seconds left to pay the order; 0 or less: no countdown. */
        public long left_time;
        public boolean whether_show_left_time;
        public String confirm_btn_desc = "";
        /**
         * An int code that is 0 when the reply omits it.
         */
        public int show_style;
        /**
         * Colours are kept as the strings given; "" means the reply sent none.
         */
        public Theme theme = new Theme();

        public static class Theme implements CJPayObject, Serializable {
            public String pay_type_msg_color = "";
            public String button_color = "";
        }
    }

    public static class ResultPageShowConf implements CJPayObject, Serializable {
        /** How many times trade_query may run before the result is given up. */
        public int query_result_times;
        /**
         * Texts for the result page; each is "" when absent.
         */
        public String result_desc = "";
        public String success_btn_desc = "";
    }

    public static class UsedPayTypeInfo implements CJPayObject, Serializable {
        public String pay_type = "";
        /**
         * Starts as a new Exts, which is what makes userPayTypeInfoV2 true for a freshly built
         * bean.
         */
        public Exts exts = new Exts();

        public static class Exts implements CJPayObject, Serializable {
            public String balance_status = "";
            public String bank_card_status = "";
            public String credit_status = "";
        }
    }

    public static class SdkShowInfo implements CJPayObject, Serializable {
        /**
         * The payment title; "" when absent.
         */
        public String pay_title = "";
    }
}
