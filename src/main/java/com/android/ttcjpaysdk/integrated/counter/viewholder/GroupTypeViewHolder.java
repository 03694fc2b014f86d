/*
 * Binds a pay type that groups sub methods, such as bytepay, to its list row. bindData shows the
 * icon and title, picks one sub method to show as the detail, and sets the check mark. It then
 * sets a click listener that passes that sub method, or the row's own info when there are none, to
 * the confirm adapter's bytepay listener.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils;

import jaldalix.plugin.union.R;

/**
 * Row of a pay type with sub methods (bytepay): icon, title, the chosen sub method as detail, and
 * the check mark. A tap chooses the checked sub method, or the first one.
 */
public class GroupTypeViewHolder extends BaseViewHolder {
    public final Context context;
    public final ImageView iconView;
    public final ImageView iconMaskView;
    public final TextView titleView;
    public final TextView detailView;
    public final CJPayCircleCheckBox checkBox;
    public final ImageView arrowView;
    public final ProgressBar loadingView;
    /** Absent in the layouts without a divider. */
    public final View dividerView;

    public GroupTypeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        iconView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon);
        iconMaskView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon_unable_mask);
        titleView = itemView.findViewById(R.id.cj_pay_douyin_pay_title);
        detailView = itemView.findViewById(R.id.cj_pay_item_douyin_subpay_title);
        checkBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox);
        arrowView = itemView.findViewById(R.id.cj_pay_payment_method_arrow);
        loadingView = itemView.findViewById(R.id.cj_pay_payment_method_loading);
        // findViewById gives null when the layout lacks an id, hence the null checks on the
        // divider, the detail and the check box.
        dividerView = itemView.findViewById(R.id.cj_pay_payment_method_divider);
    }

    /** The detail line fits on one line. */
    public boolean isDetailContentSingle() {
        // Also true before the detail is laid out, since getLineCount is 0 then, and when the
        // layout has no detail view.
        return detailView == null || detailView.getLineCount() <= 1;
    }

    @Override
    public void bindData(final PaymentMethodInfo info) {
        super.bindData(info);
        CJPayViewHolderUtils.Companion.setIconUrl(iconView, iconMaskView, info.icon_url, info.isCardAvailable());
        titleView.setText(info.title);
        PaymentMethodInfo chosen = null;
        // Takes the first non-null sub method, and any later checked one replaces it, so the last
        // checked one wins. Example: A, checked B, unchecked C gives B; A, B and C with none
        // checked gives A.
        for (PaymentMethodInfo sub : info.subMethodInfo) {
            if (sub != null && (chosen == null || sub.isChecked)) {
                chosen = sub;
            }
        }
        // With no sub methods, a tap selects the group row itself and the detail shows the row's
        // own subtitle.
        final PaymentMethodInfo selected = chosen != null ? chosen : info;
        if (detailView != null) {
            detailView.setText(chosen != null ? chosen.title : info.sub_title);
        }
        if (checkBox != null) {
            checkBox.setChecked(info.isChecked);
        }
        // The listener is set again on each bind so it holds this row's current method. The
        // adapter listener is read at tap time, and taps on an unavailable method are ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isCardAvailable() && onDyPayConfirmAdapterListener != null) {
                    onDyPayConfirmAdapterListener.onSelectPaymentMethodInfo(selected);
                }
            }
        });
    }
}
