package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils;

import java.util.ArrayList;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * The method page (every pay method of the order) of one counter style, over the view of the
 * style's layout.
 */
public abstract class BaseMethodWrapper {
    private final View contentView;
    private final Context context;

    public BaseMethodWrapper(View contentView) {
        this.contentView = contentView;
        this.context = contentView.getContext();
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the chosen card cannot pay the order alone (its balance is short). */
    public boolean isShowInsufficient() {
        for (com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo info
                : com.android.ttcjpaysdk.integrated.counter.beans.ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list) {
            if ("bank_card".equals(info.sub_pay_type) && info.choose && info.pay_type_data.is_insufficient) {
                return true;
            }
        }
        return false;
    }

    /** Whether the wallet balance is below the order's amount, with no combine pay for a card to pay the rest. */
    public boolean isBanlanceLimit() {
        com.android.ttcjpaysdk.integrated.counter.data.PayTypeData balance =
                com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils.INSTANCE.getPayTypeData("balance");
        return balance != null && balance.is_insufficient && !balance.show_combine_pay;
    }

    /** Whether paying with income failed before (its sub pay type is not available). */
    public boolean isIncomePayFailStatus() {
        for (com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo info
                : com.android.ttcjpaysdk.integrated.counter.beans.ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list) {
            if ("income".equals(info.sub_pay_type)) {
                return !"1".equals(info.status);
            }
        }
        return false;
    }

    /** Why income cannot pay: the server's message of the income sub pay type. */
    public String getIncomePayNotAvailableTips() {
        for (com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo info
                : com.android.ttcjpaysdk.integrated.counter.beans.ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list) {
            if ("income".equals(info.sub_pay_type)) {
                return info.msg;
            }
        }
        return "";
    }

    /** Plays the page's exit: 2 slides it down. */
    public void setOutAnim(int mode) {
        if (mode == 2) {
            contentView.animate().translationY(contentView.getHeight()).setDuration(300).start();
        }
    }

    public abstract int getResId();

    public abstract void initActions();

    public abstract void bindData(CounterResponseBean checkoutResponseBean);

    public abstract void showLoading(boolean show);

    public abstract RecyclerView getRecyclerView();

    /**
     * The rows of the page: one per pay type; the row of the chosen method is checked.
     */
    public ArrayList<PaymentMethodInfo> getCardInfoList(CounterResponseBean checkoutResponseBean, PaymentMethodInfo selectCardInfo) {
        ArrayList<PaymentMethodInfo> list = new ArrayList<>();
        if (checkoutResponseBean == null) {
            return list;
        }
        for (TypeItems item : checkoutResponseBean.data.paytype_items) {
            PaymentMethodInfo info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForDyPay(item, "");
            info.paymentType = item.ptcode;
            info.isChecked = selectCardInfo != null && item.ptcode.equals(selectCardInfo.paymentType);
            list.add(info);
        }
        return list;
    }

    public String getFrontBankCode(PaymentMethodInfo methodInfo) {
        return methodInfo != null && methodInfo.front_bank_code != null ? methodInfo.front_bank_code : "";
    }

    /** Reports that the page was shown. */
    public void logPageShow(ArrayList<PaymentMethodInfo> cardMethods, IconTips tipsInfo) {
    }
}
