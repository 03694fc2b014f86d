/*
 * Shows the payment methods of a combined payment in a RecyclerView where only one row can be
 * selected. getItemViewType gives split-line rows their own types by paymentType and picks a 52dp
 * or 56dp row for the rest, using the cached isMultiLine flag and a text-width check.
 * onCreateViewHolder maps each type to a layout and holder, and onBindViewHolder calls that
 * holder's refreshView and adds a click listener to non-split rows. Selection is kept in the
 * isChecked field of the PaymentMethodInfo objects in the caller's list, which clicks change in
 * place and getCheckedCardData reads back.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.service.ICJPayCombineService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Views come from the four holder kinds below, all driven by CombinePayBaseVH.refreshView. The
 * list passed to the constructor is not copied, so callers and this adapter share the same
 * PaymentMethodInfo objects and their isChecked flags.
 */
public class CombinePayAdapter extends RecyclerView.Adapter<CombinePayAdapter.CombinePayBaseVH> {
    /**
     * Passed to every PatchProxy.proxy call made by the adapter's own methods. The holders and the
     * click listener each keep a separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type codes returned by getItemViewType and mapped to layouts in onCreateViewHolder.
     */
    private static final int HEIGHT_52DP_STYLE = 0;
    private static final int HEIGHT_56DP_STYLE = 1;
    private static final int SPLIT_LINE_STYLE = 2;
    private static final int SPLIT_NOT_AVAILABLE_LINE_STYLE = 3;
    /**
     * Kept as an Activity because isLineWidthEnough needs it for the screen width and the row
     * holders need it for label styling.
     */
    private Activity mContext;
    private List<PaymentMethodInfo> mDatas;
    private ItemClickListener mItemClickListener;
    /**
     * Read when a click happens, not when a row is bound, so setClickEnable takes effect without
     * rebinding.
     */
    private boolean isClickable = true;
    /**
     * Title and mark text sizes in pixels, converted from 16dp and 10dp in the constructor. They
     * are used only to measure text in isLineWidthEnough.
     */
    private int titleTextSize;
    private int markTextSize;
    /**
     * True when at least one row needs a second line. While it is false, every non-split row gets
     * the 52dp style.
     */
    private boolean isMultiLine;
    /**
     * Overwritten by the constructor argument. Its getPayType() value is the prefix of the method
     * field in the click event.
     */
    private ICJPayCombineService.CombineType mCombineType = ICJPayCombineService.CombineType.BalanceAndBankCard;

    /**
     * Called on every click of an enabled row while clicks are enabled, before the adapter changes
     * any check state.
     */
    public interface ItemClickListener {
        void onClick(int index, PaymentMethodInfo item);
    }

    @Override
    public int getItemCount() {
        // When PatchProxy.proxy returns non-null, its result is returned and the body below does
        // not run. The same guard opens most methods here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f20b2b7e8304794106a1a4e44b78b7d5");
        if (result != null) {
            return (Integer) result.result;
        }
        List<PaymentMethodInfo> list = this.mDatas;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // jaldalix.android.support.v7.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ad73964a13cbafbbcce465c7833c1f6b");
        if (result != null) {
            return (Integer) result.result;
        }
        // Split line types are matched by paymentType before any height check, so those rows never
        // reach isHeight52DpStyle.
        if (TextUtils.equals(this.mDatas.get(position).paymentType, "dyStyleSplitLine")) {
            return SPLIT_LINE_STYLE;
        }
        if (TextUtils.equals(this.mDatas.get(position).paymentType, "dyStyleUnavailableCardSplitLine")) {
            return SPLIT_NOT_AVAILABLE_LINE_STYLE;
        }
        if (isHeight52DpStyle(position)) {
            return HEIGHT_52DP_STYLE;
        }
        return HEIGHT_56DP_STYLE;
    }

    /**
     * mDatas must be assigned before checkMultiLine runs, because it iterates the list. The text
     * sizes are only needed later, when view types are chosen.
     */
    public CombinePayAdapter(Activity activity, List<PaymentMethodInfo> datas, ICJPayCombineService.CombineType combineType) {
        this.mDatas = datas;
        this.mContext = activity;
        this.isMultiLine = checkMultiLine();
        this.titleTextSize = CJPayBasicUtils.dipToPX(activity, 16.0f);
        this.markTextSize = CJPayBasicUtils.dipToPX(activity, 10.0f);
        this.mCombineType = combineType;
    }

    /**
     * Common base so onBindViewHolder can refresh any row through one call, whatever its layout.
     */
    public abstract static class CombinePayBaseVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void refreshView(PaymentMethodInfo paymentMethodInfo);

        public CombinePayBaseVH(View view) {
            super(view);
        }
    }

    @Override // jaldalix.android.support.v7.widget.RecyclerView.Adapter
    public CombinePayBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "41c056b2b7744ea303fef2c19cb2d507");
        if (result != null) {
            return (CombinePayBaseVH) result.result;
        } else if (viewType == HEIGHT_52DP_STYLE) {
            return new CombinePayHeight52pVH(this.mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_pay_combine_card_list_single_item, parent, false));
        } else {
            if (viewType == SPLIT_LINE_STYLE) {
                return new CombinePaySplitLineVH(this.mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_pay_item_method_dypay_split_line_layout, parent, false));
            }
            // Any other type falls through to the 56dp holder.
            if (viewType != SPLIT_NOT_AVAILABLE_LINE_STYLE) {
                return new CombinePayHeight56pVH(this.mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_pay_combine_card_list_double_item, parent, false));
            }
            return new CombinePayUnavailableCardSplitLineVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_pay_item_method_dypay_unavailable_card_split_line_layout, parent, false));
        }
    }

    /**
     * Single-line card row: icon, bold title, optional voucher mark and a check box.
     */
    public static class CombinePayHeight52pVH extends CombinePayBaseVH {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView bankCardNameTv;
        public CJPayCircleCheckBox checkBoxBtn;
        private Context mContext;
        public ImageView maskIconImg;
        public TextView recommendMarkTv;
        public ImageView iconImg;

        public CombinePayHeight52pVH(Context context, View view) {
            super(view);
            this.mContext = context;
            this.bankCardNameTv = (TextView) view.findViewById(R.id.bank_card_name_tv);
            this.recommendMarkTv = (TextView) view.findViewById(R.id.bank_card_recommend_mark_tv);
            this.checkBoxBtn = (CJPayCircleCheckBox) view.findViewById(R.id.bank_card_select_checkbox);
            this.iconImg = (ImageView) view.findViewById(R.id.bank_card_icon);
            this.maskIconImg = (ImageView) view.findViewById(R.id.bank_card_icon_unable_mask);
        }

        @Override // com.android.ttcjpaysdk.integrated.counter.dypay.adapter.CombinePayAdapter.CombinePayBaseVH
        public void refreshView(PaymentMethodInfo paymentMethod) {
            if (PatchProxy.proxy(new Object[]{paymentMethod}, this, changeQuickRedirect, false, "a441ba58666a55e7e993cae5403713ca") != null) {
                return;
            }
            // An enabled row shows the check box and full-colour text. A disabled row uses the
            // same RGB with an alpha byte of 0x57 (about 34% opacity), hides the check box and
            // disables itemView, so it cannot be clicked.
            if (CJPayPaymentMethodUtils.Companion.isCombineEnable(paymentMethod)) {
                CJPayViewHolderUtils.Companion.setIconUrl(this.iconImg, this.maskIconImg, paymentMethod.icon_url, true);
                this.bankCardNameTv.setTextColor(Color.parseColor("#161823"));
                this.checkBoxBtn.setVisibility(View.VISIBLE);
                this.itemView.setEnabled(true);
                CJPayUIStyleUtils.Companion.updateLabelStyle(this.recommendMarkTv, this.mContext, true, 5);
            } else {
                CJPayViewHolderUtils.Companion.setIconUrl(this.iconImg, this.maskIconImg, paymentMethod.icon_url, false);
                this.bankCardNameTv.setTextColor(Color.parseColor("#57161823"));
                this.checkBoxBtn.setVisibility(View.GONE);
                this.itemView.setEnabled(false);
                CJPayUIStyleUtils.Companion.updateLabelStyle(this.recommendMarkTv, this.mContext, false, 5);
            }
            this.bankCardNameTv.setText(paymentMethod.title);
            CJPayFakeBoldUtils.fakeBold(this.bankCardNameTv);
            // voucher_info is dereferenced without a check, so this row needs a non-null
            // voucher_info. The mark is shown only when a label exists.
            if (!TextUtils.isEmpty(paymentMethod.voucher_info.vouchers_label)) {
                this.recommendMarkTv.setVisibility(View.VISIBLE);
                this.recommendMarkTv.setText(paymentMethod.voucher_info.vouchers_label);
            } else {
                this.recommendMarkTv.setVisibility(View.GONE);
            }
            // The check box is set on every bind, so a recycled holder never keeps the state of
            // the row it showed before.
            if (paymentMethod.isChecked) {
                this.checkBoxBtn.setChecked(true);
            } else {
                this.checkBoxBtn.setChecked(false);
            }
        }
    }

    /**
     * Two-line card row. Compared with the 52dp row, it adds a subtitle line below the title.
     */
    public static class CombinePayHeight56pVH extends CombinePayBaseVH {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView bankCardNameTv;
        public CJPayCircleCheckBox checkBoxBtn;
        private Context mContext;
        public ImageView maskIconImg;
        public TextView recommendMarkTv;
        public TextView unUsedInfoTv;
        public ImageView iconImg;

        public CombinePayHeight56pVH(Context context, View view) {
            super(view);
            this.mContext = context;
            this.bankCardNameTv = (TextView) view.findViewById(R.id.bank_card_name_item2_tv);
            this.recommendMarkTv = (TextView) view.findViewById(R.id.bank_card_recommend_mark_item2_tv);
            this.unUsedInfoTv = (TextView) view.findViewById(R.id.bank_card_sub_title_item2_tv);
            this.checkBoxBtn = (CJPayCircleCheckBox) view.findViewById(R.id.bank_card_select_item2_checkbox);
            this.iconImg = (ImageView) view.findViewById(R.id.bank_card__item2_icon);
            this.maskIconImg = (ImageView) view.findViewById(R.id.bank_card_icon_unable_item2_mask);
        }

        @Override // com.android.ttcjpaysdk.integrated.counter.dypay.adapter.CombinePayAdapter.CombinePayBaseVH
        public void refreshView(PaymentMethodInfo paymentMethod) {
            if (PatchProxy.proxy(new Object[]{paymentMethod}, this, changeQuickRedirect, false, "d2541bd9381eda4c417093e70fae04e2") != null) {
                return;
            }
            if (CJPayPaymentMethodUtils.Companion.isCombineEnable(paymentMethod)) {
                CJPayViewHolderUtils.Companion.setIconUrl(this.iconImg, this.maskIconImg, paymentMethod.icon_url, true);
                this.bankCardNameTv.setTextColor(Color.parseColor("#161823"));
                this.checkBoxBtn.setVisibility(View.VISIBLE);
                this.itemView.setEnabled(true);
                CJPayUIStyleUtils.Companion.updateLabelStyle(this.recommendMarkTv, this.mContext, true, 5);
            } else {
                CJPayViewHolderUtils.Companion.setIconUrl(this.iconImg, this.maskIconImg, paymentMethod.icon_url, false);
                this.bankCardNameTv.setTextColor(Color.parseColor("#57161823"));
                this.checkBoxBtn.setVisibility(View.GONE);
                this.itemView.setEnabled(false);
                CJPayUIStyleUtils.Companion.updateLabelStyle(this.recommendMarkTv, this.mContext, false, 5);
            }
            this.bankCardNameTv.setText(paymentMethod.title);
            CJPayFakeBoldUtils.fakeBold(this.bankCardNameTv);
            // A non-empty sub_title wins over the voucher label: the subtitle is shown and the
            // mark is hidden even if a label exists. Only when there is no subtitle does the label
            // decide whether the mark shows.
            if (!TextUtils.isEmpty(paymentMethod.sub_title)) {
                this.unUsedInfoTv.setVisibility(View.VISIBLE);
                this.unUsedInfoTv.setText(paymentMethod.sub_title);
                this.recommendMarkTv.setVisibility(View.GONE);
            } else {
                this.unUsedInfoTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(paymentMethod.voucher_info.vouchers_label)) {
                    this.recommendMarkTv.setVisibility(View.VISIBLE);
                    this.recommendMarkTv.setText(paymentMethod.voucher_info.vouchers_label);
                } else {
                    this.recommendMarkTv.setVisibility(View.GONE);
                }
            }
            if (paymentMethod.isChecked) {
                this.checkBoxBtn.setChecked(true);
            } else {
                this.checkBoxBtn.setChecked(false);
            }
        }
    }

    /**
     * Split row that shows split_Line_text. It has no check box and no click listener.
     */
    public static class CombinePaySplitLineVH extends CombinePayBaseVH {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView mSplitLineText;

        public CombinePaySplitLineVH(Context context, View view) {
            super(view);
            this.mSplitLineText = (TextView) view.findViewById(R.id.transparent_split_line_text);
        }

        @Override // com.android.ttcjpaysdk.integrated.counter.dypay.adapter.CombinePayAdapter.CombinePayBaseVH
        public void refreshView(PaymentMethodInfo paymentMethod) {
            if (PatchProxy.proxy(new Object[]{paymentMethod}, this, changeQuickRedirect, false, "60eadad7407656d6778988267f1a722b") != null) {
                return;
            }
            // An empty split_Line_text clears the view, so a recycled holder does not keep the
            // text of an earlier bind.
            if (!TextUtils.isEmpty(paymentMethod.split_Line_text)) {
                this.mSplitLineText.setText(paymentMethod.split_Line_text);
            } else {
                this.mSplitLineText.setText("");
            }
        }
    }

    /**
     * Unavailable-card divider whose layout is fully static, so refreshView has nothing to bind.
     */
    public static class CombinePayUnavailableCardSplitLineVH extends CombinePayBaseVH {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.integrated.counter.dypay.adapter.CombinePayAdapter.CombinePayBaseVH
        public void refreshView(PaymentMethodInfo paymentMethod) {
        }

        public CombinePayUnavailableCardSplitLineVH(View view) {
            super(view);
        }
    }

    /**
     * Recomputes isMultiLine before the rebind, so a changed list can switch rows between the 52dp
     * and 56dp styles.
     */
    public void notifyData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "392e11aba1d5b10fbcb3140555871986") != null) {
            return;
        }
        // isMultiLine is cached and only recomputed here and in the constructor, so list changes
        // should go through this method rather than notifyDataSetChanged alone, or view types are
        // chosen from a stale flag.
        this.isMultiLine = checkMultiLine();
        notifyDataSetChanged();
    }

    /**
     * When false, clicks are ignored entirely: no listener call and no change to selection.
     */
    public void setClickEnable(boolean clickable) {
        this.isClickable = clickable;
    }

    @Override // jaldalix.android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(CombinePayBaseVH holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0826616eef7a1d611780e18b6b59b278") != null) {
            return;
        }
        // The row is drawn before the listener is attached. The listener captures this bind's
        // position, and notifyDataSetChanged after a selection rebinds every row with fresh
        // positions.
        holder.refreshView(this.mDatas.get(position));
        // Split line rows of both kinds go without a listener. Rows disabled in refreshView keep
        // their listener, but a disabled view does not deliver clicks.
        if (!(holder instanceof CombinePaySplitLineVH) && !(holder instanceof CombinePayUnavailableCardSplitLineVH)) {
            // The debouncing base class calls doClick. It guards against rapid repeat taps
            // reaching the selection logic.
            holder.itemView.setOnClickListener(new CJPayDebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
                public void doClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "0a9fe81ebf1fdee53d6672459f508b55") != null) {
                        return;
                    }
                    // The listener runs before the selection changes, so at that point the clicked
                    // item still shows its old isChecked. It is called even when the row is
                    // already checked.
                    if (CombinePayAdapter.this.isClickable) {
                        if (CombinePayAdapter.this.mItemClickListener != null) {
                            CombinePayAdapter.this.mItemClickListener.onClick(position, CombinePayAdapter.this.mDatas.get(position));
                        }
                        // Only a change of selection clears all flags, checks this row, rebinds
                        // the list and logs the event. Tapping the already-checked row does none
                        // of these.
                        if (!CombinePayAdapter.this.mDatas.get(position).isChecked) {
                            CombinePayAdapter.this.resetAllCheckState();
                            CombinePayAdapter.this.mDatas.get(position).isChecked = true;
                            CombinePayAdapter.this.notifyDataSetChanged();
                            CombinePayAdapter.this.logBankCardClick(CombinePayAdapter.this.mDatas.get(position), CombinePayAdapter.this.mCombineType.getPayType());
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Null is allowed, because doClick checks for it.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (PatchProxy.proxy(new Object[]{itemClickListener}, this, changeQuickRedirect, false, "3e55dc7773d2c45caab21a2ddc17d14d") != null) {
            return;
        }
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Choice for a non-split row: without isMultiLine it is 52dp; with it, any sub_title or
     * voucher label forces 56dp; otherwise the width check decides.
     */
    private boolean isHeight52DpStyle(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7308f5dcec8ddf0d37cf516acd33f6f2");
        if (result != null) {
            return (Boolean) result.result;
        } else if (!this.isMultiLine) {
            return true;
        } else {
            if (!TextUtils.isEmpty(this.mDatas.get(position).sub_title)) {
                return false;
            }
            if (!TextUtils.isEmpty(this.mDatas.get(position).voucher_info.vouchers_label)) {
                return false;
            }
            // Rows that get here have an empty sub title and an empty voucher label; a row whose
            // title and mark fit on one line takes the 52dp style.
            return isLineWidthEnough(position);
        }
    }

    /**
     * Measures the title at 16dp and the mark at 10dp, then requires at least 50dp to remain from
     * the width that getScreenWidth returns. For example, with a 1080px width at density 3, 50dp
     * is 150px; a 900px title and a 60px mark leave 120px, so the result is false and the row gets
     * 56dp.
     */
    private boolean isLineWidthEnough(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8cda124a5707f3575b98a3a58319250b");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A new Paint is made on each call, and this runs from getItemViewType for each row being
        // bound.
        Paint paint = new Paint();
        paint.setTextSize(this.titleTextSize);
        float titleWidth = paint.measureText(this.mDatas.get(position).title);
        paint.setTextSize(this.markTextSize);
        float markWidth = paint.measureText(this.mDatas.get(position).voucher_info.vouchers_label);
        if (((float) CJPayBasicUtils.getScreenWidth(this.mContext)) - titleWidth - markWidth < ((float) CJPayBasicUtils.dipToPX(this.mContext, 50.0f))) {
            return false;
        }
        return true;
    }

    /**
     * Clears the flag on every entry, split-line and disabled rows included, so the caller can
     * then check exactly one row.
     */
    private void resetAllCheckState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "edad5be5fff77b71e02d51e6651d225b") != null) {
            return;
        }
        for (int i = 0; i < this.mDatas.size(); i++) {
            this.mDatas.get(i).isChecked = false;
        }
    }

    /**
     * Returns the first entry with isChecked set, or null when none is checked. Clicks keep at
     * most one checked, but flags set by the caller are read as they are.
     */
    public PaymentMethodInfo getCheckedCardData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ab36a4a4ce0118cd471315a73701fe25");
        if (result != null) {
            return (PaymentMethodInfo) result.result;
        }
        int i = 0;
        while (i < this.mDatas.size()) {
            if (!this.mDatas.get(i).isChecked) {
                i++;
            } else {
                return this.mDatas.get(i);
            }
        }
        return null;
    }

    /**
     * True as soon as any row has a sub_title, whatever its status, or when a second row has
     * status "1" and a voucher label. For example, labelled rows with statuses "1", "0", "1" and
     * no subtitles count 1, skip, 2, so the result is true. A single labelled row gives false.
     */
    private boolean checkMultiLine() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "76505beb8c511d34153af13125ebe1b2");
        if (result != null) {
            return (Boolean) result.result;
        }
        int vouchersCount = 0;
        for (int i = 0; i < this.mDatas.size(); i++) {
            if (!TextUtils.isEmpty(this.mDatas.get(i).sub_title)) {
                return true;
            }
            if ("1".equals(this.mDatas.get(i).status) && !TextUtils.isEmpty(this.mDatas.get(i).voucher_info.vouchers_label)) {
                vouchersCount++;
                if (vouchersCount > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports wallet_cashier_combine_method_click with activity_info from CJPayDiscountUtils and
     * method set to payType, or to payType + "_" + paymentType when paymentType is non-empty. For
     * example, payType "a" and paymentType "b" give "a_b".
     */
    private void logBankCardClick(PaymentMethodInfo methodInfo, String payType) {
        if (PatchProxy.proxy(new Object[]{methodInfo, payType}, this, changeQuickRedirect, false, "de18f9c53013f313f11f70c9887d1564") != null) {
            return;
        }
        JSONObject jsonParam = new JSONObject();
        // JSONObject.put throws a checked JSONException. It is swallowed here, so the event is
        // still sent with whatever keys were added before the failure.
        try {
            if (methodInfo != null) {
                jsonParam.put("activity_info", CJPayDiscountUtils.Companion.getDiscountReportInfo(methodInfo, methodInfo.front_bank_code));
            }
            if (methodInfo == null || TextUtils.isEmpty(methodInfo.paymentType)) {
                jsonParam.put("method", payType);
            } else {
                jsonParam.put("method", payType + "_" + methodInfo.paymentType);
            }
        } catch (Exception e) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_combine_method_click", jsonParam);
    }
}
