/*
 * Every field starts at a non-null default, so readers such as ShareData.isGameNewCounterStyle can
 * chain into cashdesk_show_conf without null checks while parsing leaves those objects set.
 * fe_metrics is transient: Java serialization skips it, and since field initializers do not run
 * during deserialization of this class, it comes back null after a round trip.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of the integrated checkout answer: the order, how the counter looks and the pay types.
 */
public class MultiPayTypeItems implements CJPayObject, Serializable {
    public TradeInfo trade_info = new TradeInfo();
    public CashdeskShowConf cashdesk_show_conf = new CashdeskShowConf();
    /**
     * ShareData.getCJPayPayTypeItemInfo scans this list and takes the first entry whose ptcode is
     * "bytepay" and whose paytype_item is non-null.
     */
    public ArrayList<TypeItems> paytype_items = new ArrayList<>();
    public ArrayList<String> sorted_ptcodes = new ArrayList<>();
    public String default_ptcode = "";
    public MerchantInfo merchant_info = new MerchantInfo();
    public UserInfo user_info = new UserInfo();
    /** The promotion the order was priced with, sent back on confirm. */
    public String promotion_process = "";
    /** The server's process of this trade. */
    public com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo process_info = new com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo();
    public String return_url = "";
    public String return_scheme = "";
    /** "sign_and_pay" when the order also signs a withholding agreement. */
    public String biz_type = "";
    public transient JSONObject fe_metrics = new JSONObject();

    /**
     * Exact, case-sensitive match; the empty default gives false.
     */
    public boolean isSignAndPay() {
        return "sign_and_pay".equals(biz_type);
    }

    public static class MerchantInfo implements CJPayObject, Serializable {
        public String app_id = "";
        public String merchant_id = "";
        public String merchant_name = "";
    }

    public static class UserInfo implements CJPayObject, Serializable {
        public String uid = "";
        public String m_name = "";
        public String pwd_check_way = "";
        public long balance_amount;
    }

    public static class CashdeskShowConf implements CJPayObject, Serializable {
        public long left_time;
        public boolean whether_show_left_time;
        public int remain_time_s;
        public String confirm_btn_desc = "";
        public boolean is_show_discount_price;
        /**
         * ShareData treats 4 as the game-style counter; the default 0 is not.
         */
        public int show_style;
        public Theme theme = new Theme();
        public HelpInfo help_info = new HelpInfo();
    }

    public static class Theme implements CJPayObject, Serializable {
        public String amount_color = "";
        public String trade_name_color = "";
        public String button_color = "";
    }

    public static class HelpInfo implements CJPayObject, Serializable {
        public boolean show_help;
        public String content = "";
        public String tel = "";
        public String qq = "";
    }
}
