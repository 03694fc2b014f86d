package com.android.ttcjpaysdk.integrated.counter.viewholder;

import android.view.View;

import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter;
import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * Row of the integrated counter's lists. The adapter hands it its listeners before each bind.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public CJPayConfirmAdapter.OnDyPayConfirmAdapterListener onDyPayConfirmAdapterListener;
    public CJPayConfirmAdapter.OnConfirmAdapterListener onConfirmAdapterListener;
    public CJPayConfirmAdapter.OnConfirmBannerAdapterListener onConfirmBannerAdapterListener;
    public MethodAdapterProxy.OnMethodAdapterListener onMethodAdapterListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the row's method; a plain row (a split line) shows nothing. */
    public void bindData(PaymentMethodInfo info) {
    }
}
