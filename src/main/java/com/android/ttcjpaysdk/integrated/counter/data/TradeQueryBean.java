/*
 * Models the answer of the integrated trade query: a code and message, then the trade's info and
 * how its result page is drawn. isResponseOk tells success from the code alone.
 * CJPayTradeQueryData nests the TradeInfo, the ResultPageInfo and the return targets.
 * ResultPageInfo groups the button, voucher text, images, dynamic cards and detail rows that the
 * result page reads.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the integrated trade query: the order's state and the result page to show.
 */
public class TradeQueryBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public CJPayTradeQueryData data = new CJPayTradeQueryData();

    /**
     * Success only when code is exactly "CA0000"; any other value, null included, counts as
     * failure.
     */
    public boolean isResponseOk() {
        return "CA0000".equals(code);
    }

    public static class CJPayTradeQueryData implements CJPayObject, Serializable {
        public TradeInfo trade_info = new TradeInfo();
        public ResultPageInfo result_page_info = new ResultPageInfo();
        public String return_url = "";
        public String return_scheme = "";
        /**
         * Being transient, this is skipped by Java serialization, and after deserialization it is
         * null rather than an empty JSONObject, because field initializers don't run for a
         * deserialized object.
         */
        public transient JSONObject fe_metrics = new JSONObject();
    }

    public static class ResultPageInfo implements CJPayObject, Serializable {
        public ButtonInfo button_info = new ButtonInfo();
        public VoucherOptions voucher_options = new VoucherOptions();
        public Assets assets = new Assets();
        public ArrayList<DynamicComponent> dynamic_components = new ArrayList<>();
        /** Detail rows of the result page; more_show_info folds them after show_num rows. */
        public ArrayList<ShowInfo> show_infos = new ArrayList<>();
        /**
         * Unlike its siblings this has no default, so it stays null unless assigned; readers must
         * check it before use.
         */
        public MoreShowInfo more_show_info;
        /** The data the result page's cards draw, as sent. */
        public String dynamic_data = "";
    }

    /** A card of the result page, drawn from its schema. */
    public static class DynamicComponent implements CJPayObject, Serializable {
        public String name = "";
        public String schema = "";
    }

    public static class ShowInfo implements CJPayObject, Serializable {
        public String name = "";
        public String desc = "";
        public String icon = "";
    }

    public static class MoreShowInfo implements CJPayObject, Serializable {
        public String name = "";
        public String desc = "";
        /**
         * A count kept as text; a reader has to parse it before comparing it with the number of
         * rows.
         */
        public String show_num = "";
    }

    public static class ButtonInfo implements CJPayObject, Serializable {
        public String desc = "";
        public String type = "";
        public String action = "";
    }

    public static class VoucherOptions implements CJPayObject, Serializable {
        public String desc = "";
    }

    public static class Assets implements CJPayObject, Serializable {
        public String show_image = "";
        public String tip_image = "";
        public String bg_image = "";
    }
}
