/*
 * Backs a payment-method list for a checkout counter: getView turns each CJPayPaymentMethodInfo in
 * data into one of two row layouts. The merged layout (view type 1) is used only when mFromType is
 * 0 and the row's paymentType is addcard, quickpay or balance; every other row uses the plain
 * layout (type 0). Each bind runs shared helpers that size the icon, fit the title, recommend
 * label and subtitle to the screen width, set checkbox, arrow and loading visibility, and grey out
 * rows that getIsEnable rejects. Row clicks come back through per-row listeners: choosing a method
 * marks it checked in data, redraws the list and reports to the DataListener, while add-card rows
 * and detail sections call into the context when it implements ICJPayCheckoutCounter. The
 * isItemOnclickEnable and isLoading flags are read on every bind, so their setters call
 * notifyDataSetChanged to redraw.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.ICJPayCheckoutCounter;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list instance in data. dataChangedNotify refills it, click handling changes
 * isChecked on its entries, and the same list is passed back out through
 * DataListener.notifyDataSetChanged after each selection.
 */
public class CJPayMethodAdapter extends BaseAdapter {
    /**
     * Created once in the constructor from the same context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Holds references to the caller's info objects (addAll copies references, not objects), so
     * the isChecked writes in getClickListener are visible to anyone else holding those objects.
     */
    private List<CJPayPaymentMethodInfo> data = new ArrayList();
    private Context context;
    /**
     * Null until setDataListener is called; the click handler checks for null before reporting a
     * selection.
     */
    private DataListener dataListener;
    /**
     * Starts true. When false, enabled rows and all plain rows lose their click listeners and
     * their checkbox is disabled, and quickpay or balance detail sections stop opening the
     * payment-method page.
     */
    private boolean isItemOnclickEnable = true;
    /**
     * Steers most layout choices. Only 0 allows merged rows and the already-selected shortcut in
     * getClickListener; 1 and 12 pick branches in updateViewForFromType; getPayType maps 0 to 2,
     * 12 to 3 and anything else to -1.
     */
    private int mFromType;
    /**
     * Read during getView to swap the arrow for a progress bar on add-card rows; showLoading and
     * hideLoading write it and then trigger a redraw.
     */
    private volatile boolean isLoading;

    /**
     * Callback for the owner of the list, called only from the selection path of getClickListener,
     * in declaration order.
     */
    public interface DataListener {
        /**
         * Receives the adapter's own data list after isChecked has been updated for every entry.
         */
        void notifyDataSetChanged(List<CJPayPaymentMethodInfo> list);

        /**
         * Receives the info object that was just clicked; it is called after the list callback.
         */
        void onSelectPaymentMethodDone(CJPayPaymentMethodInfo cJPayPaymentMethodInfo);
    }

    /**
     * Extends ViewHolder so updateCheckBoxView and updateViewEnableColor, which take a ViewHolder,
     * work on merged rows too. tipsView is never looked up for merged rows, and
     * updateViewEnableColor only touches tipsView for type 0.
     */
    public class MergeViewHolder extends ViewHolder {
        /**
         * Views that exist only in the merged layout. The merge-prefixed views show the tt_ fields
         * of the info, while the inherited fields show the regular title, mark and subtitle
         * fields.
         */
        FrameLayout detailSectionViewLayout;
        FrameLayout guideSectionViewLayout;
        FrameLayout mergeIconLayout;
        ImageView mergeIconMaskView;
        ImageView mergeIconView;
        TextView mergeRecommendView;
        TextView mergeSubTitleView;
        TextView mergeSubTitleViewIcon;
        TextView mergeTitleView;
        View sectionDividerView;

        private MergeViewHolder() {
            super();
        }
    }

    /**
     * Stored as the row view's tag when a row is first inflated, so recycled rows skip every
     * findViewById lookup.
     */
    public class ViewHolder {
        ImageView arrowView;
        CJPayCircleCheckBox checkboxView;
        FrameLayout checkboxViewLayout;
        LinearLayout contentLayout;
        FrameLayout iconLayout;
        ImageView iconMaskView;
        ImageView iconView;
        ProgressBar loadingView;
        TextView recommendView;
        TextView subTitleView;
        TextView subTitleViewIcon;
        TextView tipsView;
        TextView titleView;

        private ViewHolder() {
        }
    }

    /**
     * Uses the position as the id, so ids are not stable across dataChangedNotify.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Must match the two values getItemViewType can return (0 and 1). ListView then hands getView
     * only a convertView of the same type, which is why getView can cast its tag straight to the
     * holder class for that type.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Reads straight from data with no bounds check, so a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public CJPayPaymentMethodInfo getItem(int position) {
        return (CJPayPaymentMethodInfo) this.data.get(position);
    }

    /**
     * fromType is fixed for the adapter's lifetime; there is no setter for mFromType.
     */
    public CJPayMethodAdapter(Context context, int fromType) {
        this.context = context;
        this.mFromType = fromType;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so this method can never clear the rows. The previous list
     * stays on screen until a non-empty list arrives.
     */
    public void dataChangedNotify(List<CJPayPaymentMethodInfo> dataList) {
        if (dataList != null && dataList.size() != 0) {
            this.data.clear();
            this.data.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * data is created at construction and never reassigned, so in practice this returns
     * data.size().
     */
    public int getCount() {
        if (this.data == null) {
            return 0;
        }
        return this.data.size();
    }

    // Type 1 is the merged layout used for the main checkout page.
    public int getItemViewType(int position) {
        if (isMergedType(position)) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds or reuses the holder for the row's view type, then fills it. Merged rows show two
     * levels: the tt_ header icon, title and subtitle, followed by the method's own icon, title,
     * subtitle, checkbox, arrow and guide or detail sections. Plain rows go through icon, title,
     * subtitle, checkbox, enable colours and the from-type overrides, in that order.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CJPayPaymentMethodInfo info = getItem(position);
        int itemViewType = getItemViewType(position);
        View view;
        if (itemViewType == 1) {
            MergeViewHolder holder;
            // Inflated with a null root, so the row's layout params come from the ListView when it
            // attaches the row, not from the XML root.
            if (convertView == null) {
                view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_merge_payment_method_layout, "layout", "cj_pay_item_merge_payment_method_layout"), null, "jaldalix.plugin.union");
                holder = new MergeViewHolder();
                holder.iconLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_layout, "id", "cj_pay_payment_method_icon_layout"));
                holder.iconView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon"));
                holder.iconMaskView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask"));
                holder.contentLayout = (LinearLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_content_layout, "id", "cj_pay_payment_method_content_layout"));
                holder.titleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title"));
                holder.recommendView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recommend_icon, "id", "cj_pay_payment_method_recommend_icon"));
                holder.subTitleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title"));
                holder.subTitleViewIcon = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title_icon, "id", "cj_pay_payment_method_sub_title_icon"));
                holder.checkboxViewLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox_layout, "id", "cj_pay_payment_method_checkbox_layout"));
                holder.checkboxView = (CJPayCircleCheckBox) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox, "id", "cj_pay_payment_method_checkbox"));
                holder.arrowView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow"));
                holder.loadingView = (ProgressBar) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading"));
                holder.guideSectionViewLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_guide_section, "id", "cj_pay_payment_guide_section"));
                holder.sectionDividerView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_divider, "id", "cj_pay_middle_divider"));
                holder.detailSectionViewLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_detail_section, "id", "cj_pay_payment_detail_section"));
                holder.mergeIconLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_icon_layout, "id", "cj_pay_payment_method_merge_icon_layout"));
                holder.mergeIconView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_icon, "id", "cj_pay_payment_method_merge_icon"));
                holder.mergeIconMaskView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_icon_unable_mask, "id", "cj_pay_payment_method_merge_icon_unable_mask"));
                holder.mergeTitleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_title, "id", "cj_pay_payment_method_merge_title"));
                holder.mergeSubTitleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_sub_title, "id", "cj_pay_payment_method_merge_sub_title"));
                holder.mergeSubTitleViewIcon = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_sub_title_icon, "id", "cj_pay_payment_method_merge_sub_title_icon"));
                holder.mergeRecommendView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_merge_recommend_icon, "id", "cj_pay_payment_method_merge_recommend_icon"));
                // The tag is what lets a recycled convertView find this holder again on later
                // binds.
                view.setTag(holder);
            } else {
                holder = (MergeViewHolder) convertView.getTag();
                view = convertView;
            }
            // The header icon is forced to 24dp square on every bind, because a recycled row may
            // carry sizes from an earlier bind.
            updateIconSize(holder.mergeIconLayout, holder.mergeIconView, holder.mergeIconMaskView, 24.0f);
            // The url goes into both views' tags before loading, because loadImage's callback only
            // draws when the tag still equals the url it fetched. Passing true as isEnable means
            // the header mask is always hidden once the load succeeds.
            if (!TextUtils.isEmpty(info.tt_icon_url)) {
                holder.mergeIconView.setTag(info.tt_icon_url);
                holder.mergeIconMaskView.setTag(info.tt_icon_url);
                loadImage(info.tt_icon_url, holder.mergeIconView, holder.mergeIconMaskView, true);
            } else {
                // Clearing the tags makes any load still pending for an earlier url fail its tag
                // check, so an old bitmap cannot land in this row.
                holder.mergeIconView.setTag(null);
                holder.mergeIconMaskView.setTag(null);
                holder.mergeIconView.setImageBitmap(null);
                holder.mergeIconMaskView.setVisibility(View.GONE);
            }
            // The header title is never middle-ellipsized and always reserves 120dp plus the width
            // of the tt_mark label.
            updateTitle(holder.mergeTitleView, holder.mergeRecommendView, info.tt_title, info.tt_mark, 120.0f, false);
            // The label style is chosen from the row's own enable state, even though the header
            // icon itself always loads unmasked.
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(holder.mergeRecommendView, context, getIsEnable(info), 5);
            updateRecommendView(holder.mergeRecommendView, info.tt_mark);
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(holder.mergeSubTitleViewIcon, context, getIsEnable(info), 5);
            // The header subtitle never shows the insufficient-card notice (isNotice is false),
            // and its hidden/shown result is not used.
            updateSubTitleAndSubIcon(holder.mergeSubTitleView, holder.mergeSubTitleViewIcon, info.tt_sub_title_icon, info.tt_sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120.0f), false);
            // With 16dp left and right, vertical margins are 16dp when the title line (tt_title
            // and tt_mark both empty) or the subtitle line (tt_sub_title and tt_sub_title_icon
            // both empty) is missing, and 18dp when both lines have content.
            FrameLayout.LayoutParams mergeIconParams = (FrameLayout.LayoutParams) holder.mergeIconLayout.getLayoutParams();
            if ((TextUtils.isEmpty(info.tt_title) && TextUtils.isEmpty(info.tt_mark)) || (TextUtils.isEmpty(info.tt_sub_title) && TextUtils.isEmpty(info.tt_sub_title_icon))) {
                mergeIconParams.setMargins(CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f));
            } else {
                mergeIconParams.setMargins(CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 18.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 18.0f));
            }
            // The inner icon is 18dp square in merged rows, against 24dp for the header and for
            // plain rows.
            updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 18.0f);
            // Add-card rows show the local plus drawable and keep the icon layout visible. Their
            // content is padded 30dp on the left to clear the icon, and the tags are cleared so a
            // pending remote load cannot replace the drawable.
            if ("addcard".equals(info.paymentType)) {
                holder.iconView.setTag(null);
                holder.iconMaskView.setTag(null);
                holder.iconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_add_new_style, "drawable", "cj_pay_icon_add_new_style"));
                holder.iconMaskView.setVisibility(View.GONE);
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setPadding(CJPayBasicUtils.dipToPX(context, 30.0f), 0, 0, 0);
            } else if (!TextUtils.isEmpty(info.icon_url)) {
                holder.iconView.setTag(info.icon_url);
                holder.iconMaskView.setTag(info.icon_url);
                loadImage(info.icon_url, holder.iconView, holder.iconMaskView, getIsEnable(info));
                holder.iconLayout.setVisibility(View.GONE);
                holder.contentLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.iconView.setTag(null);
                holder.iconMaskView.setTag(null);
                holder.iconView.setImageBitmap(null);
                holder.iconMaskView.setVisibility(View.GONE);
                holder.iconLayout.setVisibility(View.GONE);
                holder.contentLayout.setPadding(0, 0, 0, 0);
            }
            // Add-card rows reserve 26dp more than other rows. For example, on a 1080px-wide
            // screen at density 3, 146dp is 438px and 120dp is 360px. The same value limits both
            // the title and the subtitle.
            float minusWidthDp = "addcard".equals(info.paymentType) ? 146.0f : 120.0f;
            // Only quickpay titles are ellipsized in the middle; every other type truncates at the
            // end.
            updateTitle(holder.titleView, holder.recommendView, info.title, info.mark, minusWidthDp, "quickpay".equals(info.paymentType));
            updateRecommendView(holder.recommendView, info.mark);
            // updateCheckBoxView sets checkbox, arrow and loading visibility first;
            // updateViewEnableColor then applies colours and click listeners. The later lines here
            // then override arrow, loading and checkbox-layout visibility for merged rows.
            updateCheckBoxView(holder, info);
            updateViewEnableColor(info, holder, view, itemViewType);
            holder.checkboxViewLayout.setVisibility(View.VISIBLE);
            // True only when the context implements ICJPayCheckoutCounter and isInsufficientCard
            // returns a non-negative index for this card id; in that case the subtitle is replaced
            // by the insufficient-card text.
            boolean isNotice = ZeusTransformUtils.instanceOf(context, ICJPayCheckoutCounter.class) && ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(context, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).isInsufficientCard(info.bank_card_id) >= 0;
            // The returned flag is true when neither subtitle view is visible; it sets the arrow
            // margins below.
            boolean isSubTitleHidden = updateSubTitleAndSubIcon(holder.subTitleView, holder.subTitleViewIcon, info.sub_title_icon, info.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, minusWidthDp), isNotice);
            // The detail section and the arrow each get their own listener instance with the same
            // behaviour. A null info would give both a null listener.
            holder.detailSectionViewLayout.setOnClickListener(getDetailSectionViewLayoutClickListener(info));
            holder.arrowView.setOnClickListener(getDetailSectionViewLayoutClickListener(info));
            // The guide section and its divider are hidden only for an addcard row whose
            // is_hide_merge_guide_section flag is set; every other merged row shows both.
            if ("addcard".equals(info.paymentType) && info.is_hide_merge_guide_section) {
                holder.guideSectionViewLayout.setVisibility(View.GONE);
                holder.sectionDividerView.setVisibility(View.GONE);
            } else {
                holder.guideSectionViewLayout.setVisibility(View.VISIBLE);
                holder.sectionDividerView.setVisibility(View.VISIBLE);
            }
            // Without a subtitle the row is shorter, so the arrow's top and bottom margins drop
            // from 16dp to 11dp, with 16dp on the right either way.
            FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) holder.arrowView.getLayoutParams();
            if (!isSubTitleHidden) {
                arrowParams.setMargins(0, CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f));
            } else {
                arrowParams.setMargins(0, CJPayBasicUtils.dipToPX(context, 11.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 11.0f));
            }
            // While loading, an addcard row shows the progress bar in place of the arrow. The
            // arrow is made INVISIBLE rather than GONE, so its space is kept.
            if ("addcard".equals(info.paymentType) && isLoading) {
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                // Plain rows use their own layout resource, whose icon layout sits in a
                // RelativeLayout; that is why the margin code below casts to
                // RelativeLayout.LayoutParams.
                view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_payment_method_layout, "layout", "cj_pay_item_payment_method_layout"), null, "jaldalix.plugin.union");
                holder = new ViewHolder();
                holder.iconLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_layout, "id", "cj_pay_payment_method_icon_layout"));
                holder.iconView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon"));
                holder.iconMaskView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask"));
                holder.contentLayout = (LinearLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_content_layout, "id", "cj_pay_payment_method_content_layout"));
                holder.titleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title"));
                holder.recommendView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recommend_icon, "id", "cj_pay_payment_method_recommend_icon"));
                holder.subTitleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title"));
                holder.subTitleViewIcon = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title_icon, "id", "cj_pay_payment_method_sub_title_icon"));
                holder.checkboxViewLayout = (FrameLayout) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox_layout, "id", "cj_pay_payment_method_checkbox_layout"));
                holder.checkboxView = (CJPayCircleCheckBox) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox, "id", "cj_pay_payment_method_checkbox"));
                holder.arrowView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow"));
                // tipsView is only looked up in the plain layout; merged holders leave it null.
                holder.tipsView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_combine_pay_tip, "id", "cj_pay_combine_pay_tip"));
                holder.loadingView = (ProgressBar) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The local plus icon is used for addnormalcard rows, and for combinepay_add_card rows
            // only when mFromType is 12. For example, a combinepay_add_card row with mFromType 1
            // takes this remote-icon path instead.
            if (!"addnormalcard".equals(info.paymentType) && (mFromType != 12 || !"combinepay_add_card".equals(info.paymentType))) {
                updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 24.0f);
                // The combine-pay tip text is set only when show_combine_pay is true;
                // updateViewForFromType may replace it later with a different string when
                // mFromType is 1.
                if (info.show_combine_pay) {
                    holder.tipsView.setText(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_for_combine_pay, "string", "cj_pay_for_combine_pay")));
                }
                if (!TextUtils.isEmpty(info.icon_url)) {
                    holder.iconView.setTag(info.icon_url);
                    holder.iconMaskView.setTag(info.icon_url);
                    loadImage(info.icon_url, holder.iconView, holder.iconMaskView, getIsEnable(info));
                } else {
                    holder.iconView.setTag(null);
                    holder.iconMaskView.setTag(null);
                    holder.iconView.setImageBitmap(null);
                    holder.iconMaskView.setVisibility(View.GONE);
                }
            } else {
                // This path sets no tags, so it relies on the local drawable being written
                // directly by loadLocalPlusIconImage.
                updateIconSize(holder.iconLayout, holder.iconView, holder.iconMaskView, 24.0f);
                loadLocalPlusIconImage(holder.iconView, holder.iconMaskView, getIsEnable(info));
            }
            // Uses the same 16dp/18dp margin rule as the merged header, but reads the regular
            // title, mark and subtitle fields.
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
            if ((TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark)) || (TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(info.sub_title_icon))) {
                iconParams.setMargins(CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 16.0f));
            } else {
                iconParams.setMargins(CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 18.0f), CJPayBasicUtils.dipToPX(context, 16.0f), CJPayBasicUtils.dipToPX(context, 18.0f));
            }
            // Plain rows always reserve 120dp beside the title, whatever their payment type.
            updateTitle(holder.titleView, holder.recommendView, info.title, info.mark, 120.0f, "quickpay".equals(info.paymentType));
            updateRecommendView(holder.recommendView, info.mark);
            // Same insufficient-card test as the merged branch; when true,
            // updateSubTitleAndSubIcon shows the notice text instead of sub_title or
            // sub_title_icon.
            boolean isNotice = ZeusTransformUtils.instanceOf(context, ICJPayCheckoutCounter.class) && ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(context, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).isInsufficientCard(info.bank_card_id) >= 0;
            updateSubTitleAndSubIcon(holder.subTitleView, holder.subTitleViewIcon, info.sub_title_icon, info.sub_title, CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 120.0f), isNotice);
            // Order matters: updateViewForFromType runs last and overrides the checkbox, arrow,
            // loading and tips visibility that the earlier helpers set.
            updateCheckBoxView(holder, info);
            updateViewEnableColor(info, holder, view, itemViewType);
            updateViewForFromType(holder, info);
        }
        return view;
    }

    /**
     * Writes the same dip-to-pixel size into width and height of each non-null view's existing
     * layout params; for example, 24dp at density 2 gives 48px. Does nothing when size is not
     * positive or context is null.
     */
    private void updateIconSize(ViewGroup iconLayout, View iconView, View iconMaskView, float size) {
        if (size <= 0.0f) {
            return;
        }
        if (context != null) {
            if (iconLayout != null) {
                ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
                layoutParams.height = CJPayBasicUtils.dipToPX(context, size);
                layoutParams.width = CJPayBasicUtils.dipToPX(context, size);
            }
            if (iconView != null) {
                ViewGroup.LayoutParams layoutParams2 = iconView.getLayoutParams();
                layoutParams2.height = CJPayBasicUtils.dipToPX(context, size);
                layoutParams2.width = CJPayBasicUtils.dipToPX(context, size);
            }
            if (iconMaskView != null) {
                ViewGroup.LayoutParams layoutParams3 = iconMaskView.getLayoutParams();
                layoutParams3.height = CJPayBasicUtils.dipToPX(context, size);
                layoutParams3.width = CJPayBasicUtils.dipToPX(context, size);
            }
        }
    }

    /**
     * Shows the title on one line, with a max width of screen width minus the mark allowance minus
     * minusWidthDp. The mark allowance is its measured width capped at 120dp, plus 8dp, or 0 with
     * no mark. For example, 1080px screen, density 3, mark 200px: 200+24=224, so max width =
     * 1080-224-360 = 496px. An empty title hides the view.
     */
    private void updateTitle(TextView titleView, TextView recommendView, String title, String mark, float minusWidthDp, boolean isMiddleEllipsize) {
        if (titleView == null || recommendView == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            int markCaculateWidth = 0;
            if (!TextUtils.isEmpty(mark)) {
                // Measured with the recommend view's current paint, so the text size in effect at
                // that moment decides the allowance.
                markCaculateWidth = (int) recommendView.getPaint().measureText(mark);
                if (markCaculateWidth > CJPayBasicUtils.dipToPX(context, 120.0f)) {
                    markCaculateWidth = CJPayBasicUtils.dipToPX(context, 120.0f);
                }
                markCaculateWidth += CJPayBasicUtils.dipToPX(context, 8.0f);
            }
            titleView.setMaxWidth((CJPayBasicUtils.getScreenWidth(context) - markCaculateWidth) - CJPayBasicUtils.dipToPX(context, minusWidthDp));
            if (isMiddleEllipsize) {
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleView.setSingleLine(true);
            return;
        }
        titleView.setVisibility(View.GONE);
    }

    /**
     * Builds a debounced handler for one row. Add-card types go to the bind-card flow; with
     * mFromType 0, clicking the method already selected in the host only redraws. Otherwise the
     * clicked entry becomes the single checked one, the list redraws, the listener is told, and
     * the choice is logged.
     */
    private View.OnClickListener getClickListener(final CJPayPaymentMethodInfo paymentMethodInfo) {
        return new CJPayDebouncingOnClickListener() {
            public void doClick(View view) {
                if (paymentMethodInfo != null) {
                    // Add-card rows never change the selection. They ask the host to start card
                    // binding with false, log only when mFromType is 1, and return.
                    if ("addspecificcard".equals(paymentMethodInfo.paymentType) || "addnormalcard".equals(paymentMethodInfo.paymentType)) {
                        if (!(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) == null || !ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class))) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoBindCard(false);
                        }
                        // The two log calls pass fixed labels that name where the click happened
                        // and what was clicked.
                        if (mFromType == 1) {
                            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台二级页底部");
                            CheckoutReportLogUtils.walletCashierMethodPageClick("添加银行卡");
                        }
                        return;
                    }
                    // The shortcut check needs a context that implements ICJPayCheckoutCounter and
                    // applies only when mFromType is 0; in every other case the click always goes
                    // through full selection.
                    if (ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class) && mFromType == 0) {
                        CJPayPaymentMethodInfo selectedMethodInfo = ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).getSelectedPaymentMethodInfo();
                        // Clicking the already selected method only refreshes the list.
                        if (selectedMethodInfo != null && !TextUtils.isEmpty(selectedMethodInfo.paymentType)
                                && (("quickpay".equals(selectedMethodInfo.paymentType) && selectedMethodInfo.bank_card_id.equals(paymentMethodInfo.bank_card_id))
                                || (!"quickpay".equals(selectedMethodInfo.paymentType) && selectedMethodInfo.paymentType.equals(paymentMethodInfo.paymentType)))) {
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    // An entry is checked only when both paymentType and bank_card_id match the
                    // clicked one; every other entry is unchecked. Two balance entries with the
                    // same card id would therefore both end up checked.
                    paymentMethodInfo.isChecked = true;
                    for (Object item : data) {
                        CJPayPaymentMethodInfo info = (CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(item, CJPayPaymentMethodInfo.class, "jaldalix.plugin.union");
                        if (info.paymentType.equals(paymentMethodInfo.paymentType) && info.bank_card_id.equals(paymentMethodInfo.bank_card_id)) {
                            info.isChecked = true;
                        } else {
                            info.isChecked = false;
                        }
                    }
                    // The adapter redraws before the listener runs, so the listener sees both the
                    // list and the screen already updated.
                    notifyDataSetChanged();
                    if (dataListener != null) {
                        dataListener.notifyDataSetChanged(data);
                        dataListener.onSelectPaymentMethodDone(paymentMethodInfo);
                    }
                    // Only quickpay, balance, combinepay and combinepay_add_card are logged, each
                    // with a fixed label and the getPayType code for this mFromType.
                    switch (paymentMethodInfo.paymentType) {
                        case "quickpay":
                            CheckoutReportLogUtils.walletCashierChooseMethodClick(getPayType(), "银行卡");
                            break;
                        case "balance":
                            CheckoutReportLogUtils.walletCashierChooseMethodClick(getPayType(), "零钱");
                            break;
                        case "combinepay":
                            CheckoutReportLogUtils.walletCashierChooseMethodClick(getPayType(), "组合支付");
                            break;
                        case "combinepay_add_card":
                            CheckoutReportLogUtils.walletCashierChooseMethodClick(getPayType(), "组合支付+添加新卡");
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Returns a plain, non-debounced listener. A null info returns null, which clears any listener
     * left on a recycled view.
     */
    private View.OnClickListener getDetailSectionViewLayoutClickListener(final CJPayPaymentMethodInfo paymentMethodInfo) {
        if (paymentMethodInfo == null) {
            return null;
        }
        return new View.OnClickListener() {
            public void onClick(View v) {
                switch (paymentMethodInfo.paymentType) {
                    // When the static checkoutResponseBean lists at least one quick-pay discount
                    // bank, an addcard tap switches the host to the balanceAndBankCard method page
                    // via showFragment(-1, 1, true); otherwise it starts card binding. Without an
                    // ICJPayCheckoutCounter host, nothing happens.
                    case "addcard":
                        if (((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class)) {
                            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.discount_banks.size() > 0) {
                                ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).updatePaymentMethodFragmentType("balanceAndBankCard");
                                ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).showFragment(-1, 1, true);
                                break;
                            }
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoBindCard(false);
                        }
                        break;
                    // quickpay and balance open the same method page, but only while
                    // isItemOnclickEnable is true; any other payment type does nothing.
                    case "quickpay":
                    case "balance":
                        if ((((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class)) && isItemOnclickEnable) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).updatePaymentMethodFragmentType("balanceAndBankCard");
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).showFragment(-1, 1, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Picks one subtitle source in priority order: the insufficient-card notice, then subTitleIcon
     * (middle-ellipsized), then subTitle (end-ellipsized), else neither. Returns true when no
     * subtitle is shown, and also when a view or the context is null.
     */
    private boolean updateSubTitleAndSubIcon(TextView subTitleView, TextView subTitleViewIcon, String subTitleIcon, String subTitle, int maxWidth, boolean isNotice) {
        if (subTitleView == null || subTitleViewIcon == null || context == null) {
            return true;
        }
        if (isNotice) {
            subTitleViewIcon.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleView.setMaxWidth(maxWidth);
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setSingleLine(true);
                // The notice ignores both subtitle strings and shows the fixed insufficient-card
                // resource text, limited to maxWidth.
                subTitleView.setText(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_insufficient, "string", "cj_pay_card_insufficient")));
            }
            return false;
        } else if (!TextUtils.isEmpty(subTitleIcon)) {
            subTitleView.setVisibility(View.GONE);
            subTitleViewIcon.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleViewIcon.setMaxWidth(maxWidth);
                subTitleViewIcon.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                subTitleViewIcon.setSingleLine(true);
            }
            subTitleViewIcon.setText(subTitleIcon);
            return false;
        } else if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
            subTitleViewIcon.setVisibility(View.GONE);
            return true;
        } else {
            subTitleViewIcon.setVisibility(View.GONE);
            subTitleView.setVisibility(View.VISIBLE);
            if (context != null) {
                subTitleView.setMaxWidth(maxWidth);
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setSingleLine(true);
            }
            subTitleView.setText(subTitle);
            return false;
        }
    }

    /**
     * Sets colours, label styles and click handling from getIsEnable. Enabled rows of either type
     * are clickable only while isItemOnclickEnable is true. Disabled merged rows follow the same
     * rule, but disabled plain rows are always unclickable and their tips text is greyed too.
     */
    private void updateViewEnableColor(CJPayPaymentMethodInfo info, ViewHolder viewHolder, View convertView, int type) {
        if (info != null && viewHolder != null && convertView != null && context != null) {
            boolean isEnable = getIsEnable(info);
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(viewHolder.recommendView, context, isEnable, 5);
            CJPayCheckoutCounterParamsBuildUtils.updateLabelStyle(viewHolder.subTitleViewIcon, context, isEnable, 5);
            if (isEnable) {
                viewHolder.titleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")));
                try {
                    // The subtitle colour comes from the static checkout response theme. A null
                    // anywhere in that chain, or a string Color.parseColor rejects, lands in the
                    // catch and falls back to #999999, as does a missing bean or empty colour.
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_msg_color)) {
                        viewHolder.subTitleView.setTextColor(Color.parseColor("#999999"));
                    } else {
                        viewHolder.subTitleView.setTextColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_msg_color));
                    }
                } catch (Exception e) {
                    viewHolder.subTitleView.setTextColor(Color.parseColor("#999999"));
                }
                // Both the row and the checkbox get their own new click listener instance, so each
                // has its own debounce state.
                if (isItemOnclickEnable) {
                    viewHolder.checkboxView.setEnabled(true);
                    convertView.setOnClickListener(getClickListener(info));
                    viewHolder.checkboxView.setOnClickListener(getClickListener(info));
                    return;
                }
                viewHolder.checkboxView.setEnabled(false);
                convertView.setOnClickListener(null);
                viewHolder.checkboxView.setOnClickListener(null);
                return;
            }
            // Disabled rows get the same grey for title and subtitle, which replaces any theme
            // colour left from an earlier bind.
            viewHolder.titleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            viewHolder.subTitleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
            // Type 1 is the merged layout, whose holder has no tipsView, so only the plain branch
            // colours the tips.
            if (type == 1) {
                if (isItemOnclickEnable) {
                    viewHolder.checkboxView.setEnabled(true);
                    convertView.setOnClickListener(getClickListener(info));
                    viewHolder.checkboxView.setOnClickListener(getClickListener(info));
                    return;
                }
                viewHolder.checkboxView.setEnabled(false);
                convertView.setOnClickListener(null);
                viewHolder.checkboxView.setOnClickListener(null);
            } else {
                viewHolder.tipsView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
                viewHolder.checkboxView.setEnabled(false);
                convertView.setOnClickListener(null);
                viewHolder.checkboxView.setOnClickListener(null);
            }
        }
    }

    /**
     * Final visibility pass for plain rows. With mFromType 12, the checkbox reflects isChecked and
     * the arrow shows only for combinepay_add_card. With 1, each type gets its own arrow, loading
     * and tips setup, then a checked-state override. Any other value shows the checkbox layout and
     * hides the arrow and loading.
     */
    private void updateViewForFromType(ViewHolder viewHolder, CJPayPaymentMethodInfo info) {
        if (viewHolder != null && info != null) {
            int i = this.mFromType;
            if (i == 12) {
                viewHolder.checkboxView.setChecked(info.isChecked);
                if (!info.paymentType.equals("combinepay_add_card")) {
                    viewHolder.arrowView.setVisibility(View.INVISIBLE);
                    // An unchecked combine-pay row keeps its checkbox space but shows nothing,
                    // while other rows show the checkbox even when unchecked.
                    viewHolder.checkboxView.setVisibility(isCombinePay(info) && !info.isChecked ? View.INVISIBLE : View.VISIBLE);
                } else {
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                    viewHolder.checkboxView.setVisibility(View.GONE);
                }
                viewHolder.loadingView.setVisibility(View.GONE);
            } else if (i == 1) {
                // Add-card rows always show tips; isLoading only decides whether the arrow or the
                // progress bar is shown.
                if ("addspecificcard".equals(info.paymentType) || "addnormalcard".equals(info.paymentType)) {
                    if (this.isLoading) {
                        viewHolder.arrowView.setVisibility(View.INVISIBLE);
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                        viewHolder.tipsView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        viewHolder.loadingView.setVisibility(View.GONE);
                        viewHolder.tipsView.setVisibility(View.VISIBLE);
                    }
                } else if (isCombinePay(info)) {
                    viewHolder.checkboxView.setChecked(info.isChecked);
                    if (info.isChecked) {
                        viewHolder.arrowView.setVisibility(View.INVISIBLE);
                        viewHolder.checkboxView.setVisibility(View.VISIBLE);
                        if (info.show_combine_pay) {
                            viewHolder.tipsView.setText(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_combine_pay_method, "string", "cj_pay_combine_pay_method")));
                        }
                    } else {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.loadingView.setVisibility(View.GONE);
                    viewHolder.tipsView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkboxView.setChecked(info.isChecked);
                    viewHolder.checkboxView.setVisibility(View.VISIBLE);
                    viewHolder.arrowView.setVisibility(View.GONE);
                    viewHolder.loadingView.setVisibility(View.GONE);
                    viewHolder.tipsView.setVisibility(View.GONE);
                }
                // Runs for every row when mFromType is 1. An unchecked row, or one whose card is
                // insufficient, hides the whole checkbox layout. A checked, sufficient row shows
                // it and hides the arrow and progress bar, overriding the branch above.
                if (!info.isChecked || getIsInsufficient(info.bank_card_id)) {
                    viewHolder.checkboxViewLayout.setVisibility(View.GONE);
                    return;
                }
                viewHolder.checkboxViewLayout.setVisibility(View.VISIBLE);
                viewHolder.arrowView.setVisibility(View.GONE);
                viewHolder.loadingView.setVisibility(View.GONE);
            } else {
                viewHolder.arrowView.setVisibility(View.GONE);
                viewHolder.checkboxViewLayout.setVisibility(View.VISIBLE);
                viewHolder.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the code passed to the method-choice log: 2 for mFromType 0, 3 for 12, and -1 for
     * anything else.
     */
    private int getPayType() {
        if (this.mFromType == 0) {
            return 2;
        }
        return this.mFromType == 12 ? 3 : -1;
    }

    /**
     * The 120dp cap matches the cap updateTitle uses when it reserves room for the mark, so the
     * title width and the label width stay in step.
     */
    private void updateRecommendView(TextView recommendView, String mark) {
        if (recommendView == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(mark)) {
            recommendView.setMaxWidth(CJPayBasicUtils.dipToPX(context, 120.0f));
            recommendView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            recommendView.setSingleLine(true);
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setText(mark);
            return;
        }
        recommendView.setVisibility(View.GONE);
    }

    /**
     * Applies the checkbox style and checked state. Combine-pay rows show either the checkbox
     * (checked) or the arrow (unchecked). Other rows hide the arrow but keep their checkbox
     * visibility as it was, and the progress bar is always hidden.
     */
    private void updateCheckBoxView(ViewHolder viewHolder, CJPayPaymentMethodInfo info) {
        if (viewHolder != null && info != null) {
            viewHolder.checkboxView.setIESNewStyle(true);
            viewHolder.checkboxView.setWithCircleWhenUnchecked(true);
            viewHolder.checkboxView.setChecked(info.isChecked);
            if (info.paymentType.equals("combinepay") || info.paymentType.equals("combinepay_add_card")) {
                if (info.isChecked) {
                    viewHolder.checkboxView.setVisibility(View.VISIBLE);
                    viewHolder.arrowView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.checkboxView.setVisibility(View.INVISIBLE);
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }
            viewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same two type strings as updateCheckBoxView; calling equals on paymentType means a
     * null type would throw here.
     */
    private boolean isCombinePay(CJPayPaymentMethodInfo info) {
        return info.paymentType.equals("combinepay") || info.paymentType.equals("combinepay_add_card");
    }

    /**
     * Decides the view type. Only mFromType 0 can produce merged rows, and then only for addcard,
     * quickpay and balance. For example, a combinepay row at mFromType 0 still uses the plain
     * layout.
     */
    private boolean isMergedType(int position) {
        if (this.mFromType != 0) {
            return false;
        }
        String paymentType = ((CJPayPaymentMethodInfo) ZeusTransformUtils.preCheckCast(this.data.get(position), CJPayPaymentMethodInfo.class, "jaldalix.plugin.union")).paymentType;
        switch (paymentType) {
            case "addcard":
            case "quickpay":
            case "balance":
                return true;
            default:
                return false;
        }
    }

    /**
     * A row is enabled only when its info is non-null, isCardAvailable() is true and the card is
     * not reported insufficient by the host.
     */
    private boolean getIsEnable(CJPayPaymentMethodInfo info) {
        if (info == null) {
            return false;
        }
        boolean isCardInsufficient = getIsInsufficient(info.bank_card_id);
        if (!info.isCardAvailable() || isCardInsufficient) {
            return false;
        }
        return true;
    }

    /**
     * Shows the unable-background drawable at once, then loads asynchronously through the shared
     * ImageLoader instance. The callback applies the bitmap and mask only while the views' tags
     * still hold this url.
     */
    private void loadImage(final String url, final ImageView imageView, final ImageView maskImageView, final boolean isEnable) {
        imageView.setImageBitmap(null);
        imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_payment_icon_unable, "drawable", "cj_pay_bg_payment_icon_unable"));
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
            public void loadSuccess(Bitmap bitmap) {
                // Ignore results for recycled views that now show another url.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    // The mask tag is checked on its own, because the two tags are set together
                    // but cleared together too, so a recycled row can reset them between request
                    // and reply.
                    if (url.equals(maskImageView.getTag())) {
                        if (isEnable) {
                            maskImageView.setVisibility(View.GONE);
                        } else {
                            maskImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // On failure the icon view is hidden entirely, not left showing the placeholder, but
            // only if the row still wants this url.
            public void loadError(Bitmap bitmap) {
                if (url.equals(imageView.getTag())) {
                    imageView.setVisibility(View.GONE);
                    imageView.setImageBitmap(null);
                }
            }
        });
    }

    /**
     * Shows the bundled plus drawable at once; the mask is shown over it for disabled rows and
     * hidden for enabled ones.
     */
    private void loadLocalPlusIconImage(ImageView iconImageView, ImageView iconMaskView, boolean isEnable) {
        if (iconImageView != null && iconMaskView != null) {
            iconImageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_add_new_style, "drawable", "cj_pay_icon_add_new_style"));
            if (isEnable) {
                iconMaskView.setVisibility(View.GONE);
            } else {
                iconMaskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the host for the card's index via isInsufficientCard; a non-negative index means
     * insufficient. Returns false when context is null or is not an ICJPayCheckoutCounter.
     */
    private boolean getIsInsufficient(String bankCardId) {
        if (context == null || !ZeusTransformUtils.instanceOf(context, ICJPayCheckoutCounter.class) || ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(context, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).isInsufficientCard(bankCardId) < 0) {
            return false;
        }
        return true;
    }

    /**
     * The listener is stored after ZeusTransformUtils.wrapperContextForParams processes it for the
     * DataListener type, so the stored object is what that call returns.
     */
    public void setDataListener(DataListener l) {
        this.dataListener = (DataListener) ZeusTransformUtils.wrapperContextForParams(l, DataListener.class, "jaldalix.plugin.union");
    }

    /**
     * Redraws only when the value actually changes, since every bind reads this flag to attach or
     * drop click listeners.
     */
    public void setItemOnclickEnable(boolean isItemOnclickEnable) {
        if (this.isItemOnclickEnable != isItemOnclickEnable) {
            this.isItemOnclickEnable = isItemOnclickEnable;
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws so getView can swap the arrow for the progress bar on add-card rows.
     */
    public void showLoading() {
        this.isLoading = true;
        notifyDataSetChanged();
    }

    /**
     * Redraws so add-card rows show their arrow again and hide the progress bar.
     */
    public void hideLoading() {
        this.isLoading = false;
        notifyDataSetChanged();
    }
}
