/*
 * Gives the method page's style-specific adapters their shared core: the row list, the inflater
 * and one listener. dataChangedNotify replaces the list and rebinds everything. On each payload
 * bind, a BaseViewHolder row gets the current listener before control passes to the subclass's
 * two-argument onBindViewHolder.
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
 * Base of the style-specific adapters of the method page (the full list of pay methods).
 */
public abstract class MethodAdapterProxy extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    private final LayoutInflater inflate;
    /**
     * Never null: it starts empty and dataChangedNotify replaces null with an empty list.
     */
    private ArrayList<PaymentMethodInfo> data = new ArrayList<>();
    private OnMethodAdapterListener onMethodAdapterListener;

    /** Choices on the method page. */
    public interface OnMethodAdapterListener {
        void onSelectPaymentMethodInfo(PaymentMethodInfo info);

        void onSelectBindCard(PaymentMethodInfo info);

        void onCombinePayClick(PaymentMethodInfo info);

        void onClickCreditPayVoucherItem(PaymentMethodInfo info);

        void onClickIconTips(IconTips tips);
    }

    public MethodAdapterProxy(Context context) {
        mContext = context;
        inflate = LayoutInflater.from(context);
    }

    public LayoutInflater getInflate() {
        return inflate;
    }

    public ArrayList<PaymentMethodInfo> getData() {
        return data;
    }

    public void dataChangedNotify(ArrayList<PaymentMethodInfo> list) {
        // The caller's list is kept by reference, not copied.
        data = list != null ? list : new ArrayList<PaymentMethodInfo>();
        notifyDataSetChanged();
    }

    public OnMethodAdapterListener getOnMethodAdapterListener() {
        return onMethodAdapterListener;
    }

    public void setOnMethodAdapterListener(OnMethodAdapterListener listener) {
        onMethodAdapterListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onMethodAdapterListener = onMethodAdapterListener;
        }
        // Payloads are dropped, so each payload bind becomes a full bind.
        onBindViewHolder(holder, position);
    }
}
