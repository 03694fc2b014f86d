package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayResultGuideInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** The reply of bytepay.cashdesk.trade_query: the trade's status and what the result page shows. */
public class CJPayCounterTradeQueryResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public CJPayCheckoutCounterResponseBean.MerchantInfo merchant_info = new CJPayCheckoutCounterResponseBean.MerchantInfo();
    public CJPayCheckoutCounterResponseBean.ResultPageShowConf result_page_show_conf = new CJPayCheckoutCounterResponseBean.ResultPageShowConf();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public ArrayList<PayInfo> pay_info = new ArrayList<>();
    public ArrayList<ContentInfo> content_list = new ArrayList<>();
    /** What to offer after the payment: fingerprint ("bio_guide") or password-free pay. */
    public CJPayResultGuideInfo result_guide_info;
    public BioOpenGuide bio_open_guide;
    public CJPayProtocolGroupContentsBean nopwd_guide_info;

    /** The password-free limit offer uses the newer picture guide. */
    public boolean isNewPwdFreeAmountUpgradeGuide() {
        return result_guide_info != null && "upgrade".equals(result_guide_info.guide_type)
                && !result_guide_info.header_pic_url.isEmpty();
    }

    /** A line of the payment breakdown ("reduce": a discount). */
    public static class PayInfo implements CJPayObject, Serializable {
        public String type_mark = "";
        public String desc = "";
        public String amount = "";
        public String half_screen_desc = "";
    }

    /** A titled paragraph of the result page. */
    public static class ContentInfo implements CJPayObject, Serializable {
        public String sub_title = "";
        public String sub_content = "";
    }

    /** The older fingerprint offer of the result page. */
    public static class BioOpenGuide implements CJPayObject, Serializable {
        public boolean show_guide;
        public String bio_type = "";
        public String guide_desc = "";
        public String confirm_btn_desc = "";
        public String cancel_btn_desc = "";
        public String after_open_desc = "";
        public ArrayList<CJPaySubGuideDesc> sub_guide_desc = new ArrayList<>();
    }
}
