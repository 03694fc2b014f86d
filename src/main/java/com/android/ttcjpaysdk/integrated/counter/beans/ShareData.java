package com.android.ttcjpaysdk.integrated.counter.beans;

import android.content.Context;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;

/**
 * State of one integrated counter session. The statics are shared by every page of the session
 * and reset by {@link #release()}; an instance carries the selection of one confirm page.
 */
public class ShareData {
    /** cashdesk_show_conf.show_style of the game-style counter. */
    public static final int SHOW_STYLE_GAME = 4;

    public static CJPayHostInfo hostInfo;
    public static CounterResponseBean checkoutResponseBean = new CounterResponseBean();
    public static CounterTradeConfirmResponseBean tradeConfirmResponseBean = new CounterTradeConfirmResponseBean();
    public static TradeQueryBean tradeQueryResponseBean = new TradeQueryBean();
    public static OuterPayInfo outerPayInfo = new OuterPayInfo();
    /** Result of the last credit-pay activation ("-1" failed, "-3" timed out, "-4" not enough). */
    public static String creditPayActivateCode = "";
    public static boolean isUnionPayAvailable = true;

    private static PayTypeItemInfo payTypeItemInfo;
    private static PaymentMethodInfo paymentMethodInfo;
    private static boolean isCombinePay;
    private static int creditPayVoucherScrollPos;

    public PaymentMethodInfo selectPaymentMethodInfo;
    public PaymentMethodInfo selectDetailMethodInfo;
    public String bindCardVoucherExt = "";
    public String bindCardFrontBankCode = "";
    public String bindCardType = "";

    /** Where an outer pay came from. */
    public static class OuterPayInfo {
        public boolean isFromOuterPay;
        public boolean isSignAndPay;
        public String outAppId = "";
        public String fromAppName = "";
        /** A CJOuterPayManager.OuterType; null until an outer pay starts. */
        public Object dyOuterType;
    }

    /**
     * The bytepay item of the checkout answer, or the one set explicitly; never null.
     */
    public static PayTypeItemInfo getCJPayPayTypeItemInfo() {
        if (payTypeItemInfo != null) {
            return payTypeItemInfo;
        }
        if (checkoutResponseBean != null && checkoutResponseBean.data != null && checkoutResponseBean.data.paytype_items != null) {
            for (TypeItems item : checkoutResponseBean.data.paytype_items) {
                if ("bytepay".equals(item.ptcode) && item.paytype_item != null) {
                    return item.paytype_item;
                }
            }
        }
        return new PayTypeItemInfo();
    }

    public static void setCJPayPayTypeItemInfo(PayTypeItemInfo info) {
        payTypeItemInfo = info;
    }

    public static PaymentMethodInfo getSelectPaymentMethodInfo() {
        return paymentMethodInfo;
    }

    public static void setCJPayPaymentMethodInfo(PaymentMethodInfo info) {
        paymentMethodInfo = info;
    }

    public static void setIsCombinePay(boolean combinePay) {
        isCombinePay = combinePay;
    }

    public static boolean isCombinePay() {
        return isCombinePay;
    }

    public static boolean isOuterPay() {
        return outerPayInfo != null && outerPayInfo.isFromOuterPay;
    }

    public static boolean isGameNewCounterStyle() {
        return checkoutResponseBean != null && checkoutResponseBean.data != null
                && checkoutResponseBean.data.cashdesk_show_conf.show_style == SHOW_STYLE_GAME;
    }

    /** The no-password pay is confirmed together with the trade (pwd_check_way "3"). */
    public static boolean isNoPwdMerge() {
        return tradeConfirmResponseBean != null && tradeConfirmResponseBean.data != null
                && "3".equals(tradeConfirmResponseBean.data.pay_params.channel_data.user_info.pwd_check_way);
    }

    /** The no-password pay was chosen before the trade confirm (pwd_check_way "4"). */
    public static boolean isNoPwdPre() {
        return tradeConfirmResponseBean != null && tradeConfirmResponseBean.data != null
                && "4".equals(tradeConfirmResponseBean.data.pay_params.channel_data.user_info.pwd_check_way);
    }

    /** Channels paid outside the SDK (wx, alipay) need one more trade query for the result. */
    public static boolean isNeedExtraJhTradeQuery() {
        PaymentMethodInfo info = paymentMethodInfo;
        return info != null && ("wx".equals(info.paymentType) || "alipay".equals(info.paymentType));
    }

    public static void setCreditPayVoucherScrollPos(int pos) {
        creditPayVoucherScrollPos = pos;
    }

    public static int getCreditPayVoucherScrollPos(Context context) {
        return creditPayVoucherScrollPos;
    }

    /**
     * Scroll offset that keeps the chosen voucher (each about 88dp wide with its margin) in view:
     * a change to the right moves one voucher further than a change to the left.
     */
    public static int getChooseCreditPayVoucherScrollPos(Context context, int voucherPos, int voucherChangeType) {
        int itemWidth = CJPayBasicUtils.dipToPX(context, 88f);
        int pos = voucherChangeType > 0 ? voucherPos - 1 : voucherPos - 2;
        return Math.max(pos, 0) * itemWidth;
    }

    public void setBindCardVoucher(String cardAddExt, String frontBankCode, String cardType) {
        bindCardVoucherExt = cardAddExt;
        bindCardFrontBankCode = frontBankCode;
        bindCardType = cardType;
    }

    /** Forgets the session's state. */
    public static void release() {
        hostInfo = null;
        checkoutResponseBean = new CounterResponseBean();
        tradeConfirmResponseBean = new CounterTradeConfirmResponseBean();
        tradeQueryResponseBean = new TradeQueryBean();
        outerPayInfo = new OuterPayInfo();
        creditPayActivateCode = "";
        isUnionPayAvailable = true;
        payTypeItemInfo = null;
        paymentMethodInfo = null;
        isCombinePay = false;
        creditPayVoucherScrollPos = 0;
    }
}
