/*
 * Holds one counter style's confirm-page state and builds that page's pay-method rows from the
 * checkout answer. getConfirmPayList turns paytype_items into rows through a factory per ptcode,
 * then orders them by sorted_ptcodes. getBindSelectMethodInfoList rebuilds that list and re-checks
 * the row that matches the selection kept in ShareData. initDefaultSelectMethodInfo publishes the
 * checked row into ShareData, and refreshSelect moves the check when a row is tapped.
 * isPayConfirmEnable reads both the rows and paymentMethodInfo, so paymentMethodInfo must be set
 * before the pay button state is asked for.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils;

import java.util.ArrayList;
import java.util.List;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * The confirm page of one counter style, over the view of the style's layout (getResId). The
 * confirm fragment binds the checkout answer, keeps paymentMethodInfo on the chosen method and is
 * told of the pay button through the listeners.
 */
public abstract class BaseConfirmWrapper {
    private final View contentView;
    private final Context context;
    /**
     * The list builders take the answer as a parameter, so this copy is only what
     * setCheckoutResponseBean last stored, read back through the getter.
     */
    private CounterResponseBean checkoutResponseBean;
    /**
     * The page's chosen method; isPayConfirmEnable requires it to be non-null and to have status
     * "1".
     */
    private PaymentMethodInfo paymentMethodInfo;
    private boolean leftCloseClicked;
    private OnConfirmWrapperListener onConfirmWrapperListener;
    /**
     * Kept apart from onConfirmWrapperListener: setting one listener does not set the other, even
     * though this type extends the plain one.
     */
    private OnDyPayConfirmWrapperListener onDyPayConfirmWrapperListener;
    /** How the chosen method is paid: 3 and 4 first add a bank card. */
    private int methodShowType;

    /** The pay button was pressed. */
    public interface OnConfirmWrapperListener {
        void onPayConfirmClick();
    }

    /** The partner-app style page also opens the method page. */
    public interface OnDyPayConfirmWrapperListener extends OnConfirmWrapperListener {
        void onSelectDetail();
    }

    /**
     * The context is taken from the view once, so getContext always returns the context of the
     * view the page was built over.
     */
    public BaseConfirmWrapper(View contentView) {
        this.contentView = contentView;
        this.context = contentView.getContext();
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public CounterResponseBean getCheckoutResponseBean() {
        return checkoutResponseBean;
    }

    public void setCheckoutResponseBean(CounterResponseBean checkoutResponseBean) {
        this.checkoutResponseBean = checkoutResponseBean;
    }

    public PaymentMethodInfo getPaymentMethodInfo() {
        return paymentMethodInfo;
    }

    public void setPaymentMethodInfo(PaymentMethodInfo paymentMethodInfo) {
        this.paymentMethodInfo = paymentMethodInfo;
    }

    public boolean getLeftCloseClicked() {
        return leftCloseClicked;
    }

    public void setLeftCloseClicked(boolean leftCloseClicked) {
        this.leftCloseClicked = leftCloseClicked;
    }

    public OnConfirmWrapperListener getOnConfirmWrapperListener() {
        return onConfirmWrapperListener;
    }

    public void setOnConfirmWrapperListener(OnConfirmWrapperListener listener) {
        this.onConfirmWrapperListener = listener;
    }

    public OnDyPayConfirmWrapperListener getOnDyPayConfirmWrapperListener() {
        return onDyPayConfirmWrapperListener;
    }

    public void setOnDyPayConfirmWrapperListener(OnDyPayConfirmWrapperListener listener) {
        this.onDyPayConfirmWrapperListener = listener;
    }

    public int getMethodShowType() {
        return methodShowType;
    }

    public void setMethodShowType(int methodShowType) {
        this.methodShowType = methodShowType;
    }

    /** Reports a tap on the customer-service button. */
    public void walletCashierCustomerServiceClick() {
        // The event goes to the callback-center singleton with an empty JSON object as its
        // parameters.
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_customer_service_click", new JSONObject());
    }

    public abstract int getResId();

    public abstract void initActions();

    public abstract void bindData(CounterResponseBean checkoutResponseBean);

    public abstract void setTitleData();

    public abstract void onTimeChange(String time);

    public abstract void showLoading(boolean show);

    public abstract void showConfirmLoading(boolean enable);

    public abstract void setBackVisible(boolean enable);

    public abstract void hideLoading();

    public abstract void setPayConfirmViewEnabled(boolean enable);

    public abstract void updatePayConfirmContent(boolean enable);

    public abstract RecyclerView getRecyclerView();

    /**
     * Hooks with empty bodies, or with null or false results, are defaults that a style's page may
     * override.
     */
    public void setTitle(String text) {
    }

    /** The bytepay sub method of a bound card, for a card chosen outside the list. */
    public PaymentMethodInfo getBytePayCardInfo(String bankCardId) {
        // The default returns null, so a style without its own card lookup finds no sub method for
        // any card id.
        return null;
    }

    /** The pay button may be pressed when some method is checked and the chosen one is available. */
    public boolean isPayConfirmEnable(List<PaymentMethodInfo> paymentMethods) {
        // The loop does not stop at the first checked row, so any checked row sets the flag. For
        // example, with rows [wx unchecked, alipay checked], the result is true only if
        // paymentMethodInfo has status "1". An empty list gives false.
        boolean checked = false;
        for (PaymentMethodInfo info : paymentMethods) {
            if (info.isChecked) {
                checked = true;
            }
        }
        return checked && paymentMethodInfo != null && "1".equals(paymentMethodInfo.status);
    }

    /** Takes the checked method as the page's choice. */
    public void initDefaultSelectMethodInfo(ArrayList<PaymentMethodInfo> paymentMethods, ShareData shareData) {
        // A null list, or a list with no checked row, leaves ShareData unchanged.
        if (paymentMethods == null) {
            return;
        }
        // Only the first checked row is used, even if more than one row is checked.
        for (PaymentMethodInfo info : paymentMethods) {
            if (info.isChecked) {
                if (shareData != null) {
                    shareData.selectPaymentMethodInfo = info;
                    shareData.selectDetailMethodInfo = info;
                }
                // The static method info is set even when shareData is null.
                ShareData.setCJPayPaymentMethodInfo(info);
                return;
            }
        }
    }

    /**
     * The confirm list: one row per pay type, in sorted_ptcodes order when given; the default pay
     * type (or the first available one) is checked.
     */
    public ArrayList<PaymentMethodInfo> getConfirmPayList(CounterResponseBean checkoutResponseBean) {
        ArrayList<PaymentMethodInfo> list = new ArrayList<>();
        // A null answer or no pay types gives an empty list rather than null.
        if (checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.isEmpty()) {
            return list;
        }
        String defaultPtcode = checkoutResponseBean.data.default_ptcode;
        // Without a server default, the first pay type with status 1 is used. For example, [wx
        // status 0, alipay status 1] gives "alipay". If no item has status 1, the code stays "".
        if (defaultPtcode == null || defaultPtcode.isEmpty()) {
            defaultPtcode = "";
            for (TypeItems item : checkoutResponseBean.data.paytype_items) {
                if (item.status == 1) {
                    defaultPtcode = item.ptcode;
                    break;
                }
            }
        }
        // Every factory gets the same defaultPtcode. A ptcode that no case lists produces no row.
        for (TypeItems item : checkoutResponseBean.data.paytype_items) {
            PaymentMethodInfo info;
            switch (item.ptcode) {
                case "dypay":
                    info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForDyPay(item, defaultPtcode);
                    break;
                case "alipay":
                    info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForAli(item, defaultPtcode);
                    break;
                case "wx":
                    info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForWx(item, defaultPtcode);
                    break;
                case "qrcode":
                    info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForQrCode(item, defaultPtcode);
                    break;
                case "cmb_net":
                    info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForCMB(item, defaultPtcode);
                    break;
                case "bytepay":
                    info = CJPayPaymentMethodUtils.Companion.createPaymentMethodForByteDance(item, defaultPtcode);
                    break;
                default:
                    info = null;
            }
            if (info != null) {
                list.add(info);
            }
        }
        // Rows are gathered once for each code, in sorted order. Rows whose paymentType is not
        // listed are dropped, and a code listed twice adds its rows twice. For example, rows [wx,
        // alipay, dypay] with sorted ["alipay", "wx"] become [alipay, wx].
        ArrayList<String> sorted = checkoutResponseBean.data.sorted_ptcodes;
        if (sorted != null && !sorted.isEmpty()) {
            ArrayList<PaymentMethodInfo> sortedList = new ArrayList<>();
            for (String code : sorted) {
                for (PaymentMethodInfo info : list) {
                    if (code.equals(info.paymentType)) {
                        sortedList.add(info);
                    }
                }
            }
            list = sortedList;
        }
        return list;
    }

    /** The list of the confirm page after a method was chosen on the method page. */
    public ArrayList<PaymentMethodInfo> getBindSelectMethodInfoList(Context context, CounterResponseBean checkoutResponseBean,
                                                                   ShareData shareData, ArrayList<PaymentMethodInfo> lastSubPayList) {
        // The list is rebuilt from the answer, so checks start from the default pay type before
        // the stored selection is applied.
        ArrayList<PaymentMethodInfo> list = getConfirmPayList(checkoutResponseBean);
        PaymentMethodInfo selected = shareData != null ? shareData.selectPaymentMethodInfo : null;
        // With no stored selection, the default checks stay. For example, a default of alipay with
        // a selection of wx ends with only wx checked.
        if (selected != null) {
            for (PaymentMethodInfo info : list) {
                info.isChecked = info.paymentType.equals(selected.paymentType);
            }
        }
        return list;
    }

    /** Checks the chosen row only. */
    public void refreshSelect(ArrayList<PaymentMethodInfo> paymentMethods, PaymentMethodInfo info, CJPayConfirmAdapter adapter) {
        for (PaymentMethodInfo method : paymentMethods) {
            // Rows are compared by identity, so the row to check must be an object taken from this
            // same list.
            method.isChecked = method == info;
        }
        if (adapter != null) {
            // With a null adapter, only the check flags change.
            adapter.dataChangedNotify(paymentMethods);
        }
    }

    public String getFrontBankCode(PaymentMethodInfo methodInfo) {
        // A null method or a null front_bank_code both give "".
        return methodInfo != null && methodInfo.front_bank_code != null ? methodInfo.front_bank_code : "";
    }

    public void refreshFloatingBanner(String paymentType) {
    }

    public void updateData() {
    }

    public void scrollToPos(PaymentMethodInfo info) {
    }

    public View getPanelView() {
        return null;
    }

    public void refreshDiscountDesc() {
    }

    public void executeAdjustOnScreenChanged(Configuration newConfig) {
    }

    /** Whether the page adds a dimmed layer behind its panel. */
    public boolean isAddPanelLayer() {
        return false;
    }

    public void showLayer() {
    }

    public void hideLayer() {
    }
}
