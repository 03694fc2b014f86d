/*
 * Describes how the bytepay sub pay types are laid out on the confirm page. It holds the list of
 * sub pay types with the page's show style, banners, zone split, guide texts and voucher messages.
 * isCardShowType is the one derived value: it reads home_page_show_style to tell whether the sub
 * pay types show as cards. ZoneSplitInfo carries a zone title, a zone index and an extra
 * SubPayTypeInfo, so one sub pay type can sit outside the main list. All members start non-null,
 * except that zone_index starts at -1.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sub pay types of bytepay and how the confirm page shows them.
 */
public class SubPayTypeSumInfo implements CJPayObject, Serializable {
    public ArrayList<SubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
    public String home_page_show_style = "";
    public ArrayList<Integer> card_style_index_list = new ArrayList<>();
    public HomePageBanner home_page_banner = new HomePageBanner();
    public HomePageFloatingBanner home_page_floating_banner = new HomePageFloatingBanner();
    public ZoneSplitInfo zone_split_info = new ZoneSplitInfo();
    public boolean use_sub_pay_list_voucher_msg;
    public String home_page_guide_text = "";
    public String home_page_guide_action = "";
    public boolean home_page_red_dot;
    /**
     * Voucher messages keyed by string; empty unless filled.
     */
    public HashMap<String, String> bytepay_voucher_msg_map = new HashMap<>();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public com.android.ttcjpaysdk.base.ui.data.VoucherInfo voucher_info = new com.android.ttcjpaysdk.base.ui.data.VoucherInfo();
    public String price_zone_show_style = "";
    public String sub_pay_type_page_subtitle = "";

    /** True when the confirm page shows the sub pay types as cards. */
    public boolean isCardShowType() {
        // The constant-first equals makes a null home_page_show_style give false instead of
        // throwing; any value other than exactly "card" is also false.
        return "card".equals(home_page_show_style);
    }

    public static class HomePageBanner implements CJPayObject, Serializable {
        public String banner_text = "";
        public String btn_text = "";
        public String btn_action = "";
        public int sub_pay_type_index;
        public String theme_color = "";
    }

    public static class HomePageFloatingBanner implements CJPayObject, Serializable {
        public String banner_text = "";
        public String voucher_text = "";
        public String btn_text = "";
    }

    public static class ZoneSplitInfo implements CJPayObject, Serializable {
        public String zone_title = "";
        /**
         * Starts at -1, which is not a valid list position, so an unset index can't be taken for
         * the first row.
         */
        public int zone_index = -1;
        /**
         * A whole SubPayTypeInfo rather than an index, so this entry carries its own texts, status
         * and pay type data.
         */
        public SubPayTypeInfo other_card_info = new SubPayTypeInfo();
    }
}
