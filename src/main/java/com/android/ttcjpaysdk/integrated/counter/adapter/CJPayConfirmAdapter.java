/*
 * Holds the rows of a confirm-page pay-method list, how many rows show before a "more" row, and
 * one slot for each of three listener types. dataChangedNotify swaps in a new list and forces a
 * full rebind. On each payload bind, any BaseViewHolder row gets the adapter's current listeners
 * before control passes to the two-argument onBindViewHolder that subclasses implement. Two static
 * loading flags are shared by every instance.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * Adapter of the confirm page's method list. showNum rows are shown before the "more" row when
 * the list can collapse.
 */
public abstract class CJPayConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so the flag is shared by every confirm adapter in the process and outlives any one
     * adapter; it is read and written only through the static accessors below.
     */
    private static boolean dyPayAddNewCardLoading;
    private static boolean wxBankCardLoading;

    protected final Context mContext;
    private final LayoutInflater inflate;
    /**
     * Never null: it starts empty and dataChangedNotify turns a null list into an empty one.
     */
    private ArrayList<PaymentMethodInfo> data = new ArrayList<>();
    /**
     * Starts at 0 and goes back to 0 through clearAdapterShowNum.
     */
    private int showNum;
    private OnDyPayConfirmAdapterListener onDyPayConfirmAdapterListener;
    private OnConfirmAdapterListener onConfirmAdapterListener;
    private OnConfirmBannerAdapterListener onConfirmBannerAdapterListener;

    /** Choices on the partner-app style confirm list. */
    public interface OnDyPayConfirmAdapterListener {
        void onSelectPaymentMethodInfo(PaymentMethodInfo info);

        void onSelectDetail(PaymentMethodInfo info);

        void onClickBindCard(PaymentMethodInfo info);

        void onClickCardTypeItem(PaymentMethodInfo info);

        void onClickCreditPayVoucherItem(PaymentMethodInfo info);

        void onClickIconTips(IconTips tips);
    }

    public interface OnConfirmAdapterListener {
        void onClickMorePayMethod();
    }

    public interface OnConfirmBannerAdapterListener {
        void onClickBanner();

        void onClickBannerSubPayList(PaymentMethodInfo info);

        void onClickBannerWxBankCard(PaymentMethodInfo info);
    }

    public CJPayConfirmAdapter(Context context) {
        mContext = context;
        inflate = LayoutInflater.from(context);
    }

    public static boolean isDyPayAddNewCardLoading() {
        return dyPayAddNewCardLoading;
    }

    public static void setDyPayAddNewCardLoading(boolean loading) {
        dyPayAddNewCardLoading = loading;
    }

    public static boolean isWxBankCardLoading() {
        return wxBankCardLoading;
    }

    public static void setWxBankCardLoading(boolean loading) {
        wxBankCardLoading = loading;
    }

    public LayoutInflater getInflate() {
        return inflate;
    }

    public ArrayList<PaymentMethodInfo> getData() {
        return data;
    }

    /**
     * Returns the same list object as getData.
     */
    public ArrayList<PaymentMethodInfo> getAdapterData() {
        return data;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    /**
     * Returns false here, so only a subclass that overrides this can report a collapsible list.
     */
    public boolean isCanCollapse() {
        return false;
    }

    public void clearAdapterShowNum() {
        showNum = 0;
    }

    public void dataChangedNotify(ArrayList<PaymentMethodInfo> list) {
        // The caller's list is kept itself, not copied, so later edits to it reach the rows on the
        // next rebind.
        data = list != null ? list : new ArrayList<PaymentMethodInfo>();
        // Rebinds every row rather than only the changed ones.
        notifyDataSetChanged();
    }

    public OnDyPayConfirmAdapterListener getOnDyPayConfirmAdapterListener() {
        return onDyPayConfirmAdapterListener;
    }

    public void setOnDyPayConfirmAdapterListener(OnDyPayConfirmAdapterListener listener) {
        onDyPayConfirmAdapterListener = listener;
    }

    public OnConfirmAdapterListener getOnConfirmAdapterListener() {
        return onConfirmAdapterListener;
    }

    public void setOnConfirmAdapterListener(OnConfirmAdapterListener listener) {
        onConfirmAdapterListener = listener;
    }

    public OnConfirmBannerAdapterListener getOnConfirmBannerAdapterListener() {
        return onConfirmBannerAdapterListener;
    }

    public void setOnConfirmBannerAdapterListener(OnConfirmBannerAdapterListener listener) {
        onConfirmBannerAdapterListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder row = (BaseViewHolder) holder;
            // Listeners are copied at bind time: a listener set after a row is bound reaches that
            // row only when it is bound again.
            row.onDyPayConfirmAdapterListener = onDyPayConfirmAdapterListener;
            row.onConfirmAdapterListener = onConfirmAdapterListener;
            row.onConfirmBannerAdapterListener = onConfirmBannerAdapterListener;
        }
        // The payloads are not passed on; every payload bind becomes a full bind of the row.
        onBindViewHolder(holder, position);
    }
}
