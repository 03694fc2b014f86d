/*
 * Holds the verify-page section of a front-counter reply, reusing the nested types of
 * CJPayCheckoutCounterResponseBean and shared UI beans so it can be mapped into a checkout reply.
 * Every object field starts as a fresh instance, so a new bean holds no null objects; the three
 * booleans default to false.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;

import java.io.Serializable;

/** The verify page part of a front-counter reply; FrontVerifyPageInfo turns it into a checkout reply. */
public class VerifyPageInfo implements CJPayObject, Serializable {
    public CJPayCheckoutCounterResponseBean.MerchantInfo merchant_info = new CJPayCheckoutCounterResponseBean.MerchantInfo();
    /**
     * The same CJPayTradeInfo used elsewhere, so its amounts follow that class's cents convention.
     */
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public CJPayCheckoutCounterResponseBean.UserInfo user_info = new CJPayCheckoutCounterResponseBean.UserInfo();
    public CJPayCheckoutCounterResponseBean.CashdeskShowConf cashdesk_show_conf = new CJPayCheckoutCounterResponseBean.CashdeskShowConf();
    public CJPayCheckoutCounterResponseBean.ResultPageShowConf result_page_show_conf = new CJPayCheckoutCounterResponseBean.ResultPageShowConf();
    public CJPayProcessInfo process_info = new CJPayProcessInfo();
    public CJPayProtocolGroupContentsBean nopwd_guide_info = new CJPayProtocolGroupContentsBean();
    public boolean need_resign_card;
    public boolean show_no_pwd_confirm_page;
    public CJPayPayInfo pay_info = new CJPayPayInfo();
    public CJPayTopRightBtnInfo top_right_btn_info = new CJPayTopRightBtnInfo();
    public boolean skip_bio_confirm_page;
    public CJPayCheckoutCounterResponseBean.UsedPayTypeInfo used_paytype_info = new CJPayCheckoutCounterResponseBean.UsedPayTypeInfo();
    /**
     * This package's CJPayPayTypeInfo, unlike used_paytype_info, which is a nested type of the
     * checkout reply.
     */
    public CJPayPayTypeInfo paytype_info = new CJPayPayTypeInfo();
    public CJPayCheckoutCounterResponseBean.SdkShowInfo sdk_show_info = new CJPayCheckoutCounterResponseBean.SdkShowInfo();
}
