/*
 * Fills a container with one card per credit-pay method and lets the user pick a single card among
 * those whose status is "1". bindData clears and rebuilds the cards, sets their texts and wires
 * each card's click handler. The click handler changes the choose flags in the passed info's list
 * in place, restyles every card, then reports the tapped index to the listener stored by
 * setClickAction. updateVoucherItemStatus sets each card's colors from its choose flag and status.
 * The listener is read when a click happens, so it can be set before or after bindData.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Holds no per-item state besides the container and the listener. The selection lives in the bound
 * MethodPayTypeInfo list, so the caller sees choose changes made here.
 */
class CreditPayVoucherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Context used both to inflate the card layout and to resolve every color in
     * updateVoucherItemStatus.
     */
    private val context: Context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(itemView.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
    /**
     * Parent of all card views; bindData clears it on every call.
     */
    private val voucherLayout = ZeusTransformUtils.preCheckCast(itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.credit_pay_voucher_layout, "id", "credit_pay_voucher_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    /**
     * Optional listener. Selection and restyling still happen on click when it is null; only the
     * callback is skipped.
     */
    private var clickAction: VoucherClickAction? = null

    /**
     * Rebuilds the cards from scratch, so binding the same holder again does not stack old cards
     * on top of new ones.
     */
    fun bindData(info: MethodPayTypeInfo) {
        voucherLayout.removeAllViews()
        // An empty list hides the whole row and adds nothing. The early return also keeps it from
        // being shown again.
        if (info.credit_pay_methods.isEmpty()) {
            voucherLayout.visibility = View.GONE
            return
        }
        voucherLayout.visibility = View.VISIBLE
        info.credit_pay_methods.forEachIndexed { index, voucherItem ->
            val view = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_credit_pay_voucher_item, "layout", "cj_pay_credit_pay_voucher_item"), null, "jaldalix.plugin.union") as View
            val itemLayout = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.credit_pay_voucher_item_layout, "id", "credit_pay_voucher_item_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
            val contentLayout = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.credit_pay_voucher_item_content_layout, "id", "credit_pay_voucher_item_content_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
            val tvRightLabel = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_right_label, "id", "tv_right_label")), TextView::class.java, "jaldalix.plugin.union") as TextView
            val tvTipOne = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_one, "id", "tv_tip_one")), TextView::class.java, "jaldalix.plugin.union") as TextView
            val tvTipTwo = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_two, "id", "tv_tip_two")), TextView::class.java, "jaldalix.plugin.union") as TextView

            // Cards are added in list order, so child i of voucherLayout matches
            // credit_pay_methods[i]. The click handler relies on this when it calls
            // getChildAt(index).
            voucherLayout.addView(view)
            // Uses the first voucher_msg entry that is not blank; when every entry is blank or the
            // list is empty, null is passed.
            tvRightLabel.setTextAndVisible(voucherItem.voucher_msg.firstOrNull{ it.isNotBlank() })
            tvTipOne.text = voucherItem.pay_type_desc
            // An available card always shows fee_desc, even an empty one. Any other card shows
            // fee_desc only when it has text, otherwise msg. For example, status "0" with fee_desc
            // "" shows msg, while status "0" with fee_desc "x" shows "x".
            if (voucherItem.status == "1" || !TextUtils.isEmpty(voucherItem.fee_desc)) {
                tvTipTwo.text = voucherItem.fee_desc
            } else {
                tvTipTwo.text = voucherItem.msg
            }
            // Applies the initial colors from the incoming choose flag and status, before any
            // click.
            updateVoucherItemStatus(voucherItem, contentLayout, tvRightLabel, tvTipOne, tvTipTwo)
            // Casts the item layout's params to LinearLayout.LayoutParams, so the inflated item
            // layout must be a direct child of a LinearLayout inside the card.
            val params = ZeusTransformUtils.preCheckCast(itemLayout.layoutParams, LinearLayout.LayoutParams::class.java, "jaldalix.plugin.union") as LinearLayout.LayoutParams
            // The end margin is 16dp on the last card and 8dp on the others. With three cards,
            // indices 0 and 1 get 8dp and index 2 gets 16dp.
            params.setMargins(0, 0, dp(if (index == info.credit_pay_methods.size - 1) 16f else 8f), 0)
            itemLayout.setDebouncingOnClickListener {
                // Only available vouchers (status "1") can be selected
                if (voucherItem.status != "1") return@setDebouncingOnClickListener
                // Tapping a card that is already chosen changes nothing here, but it still reaches
                // the clickAction call below.
                if (!voucherItem.choose) {
                    // find clears only the first item already marked chosen before marking this
                    // one. A single selection is kept only if the list held at most one chosen
                    // item beforehand.
                    info.credit_pay_methods.takeIf { it.isNotEmpty() }?.let { methods ->
                        methods.find { it.choose }?.let { it.choose = false }
                        methods[index].choose = true
                    }
                    // Every card is restyled, not just the tapped one, so the previously chosen
                    // card loses its highlight. The loop reuses the names index and voucherItem,
                    // hiding the outer ones, and looks up each card's views again through its
                    // child position.
                    info.credit_pay_methods.forEachIndexed { index, voucherItem ->
                        voucherLayout.getChildAt(index)?.let {
                            updateVoucherItemStatus(voucherItem,
                                it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.credit_pay_voucher_item_content_layout, "id", "credit_pay_voucher_item_content_layout")),
                                ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_right_label, "id", "tv_right_label")), TextView::class.java, "jaldalix.plugin.union") as TextView,
                                ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_one, "id", "tv_tip_one")), TextView::class.java, "jaldalix.plugin.union") as TextView,
                                ZeusTransformUtils.preCheckCast(it.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_two, "id", "tv_tip_two")), TextView::class.java, "jaldalix.plugin.union") as TextView)
                        }
                    }
                }
                // Fires for any tap on an available card, whether or not the selection changed,
                // and passes the card's list position.
                clickAction?.onClick(index)
            }
        }
    }

    /**
     * Picks one of three looks. A card that is chosen and has status "1" gets red tones. A card
     * with any other status gets faded gray, even when its choose flag is true, because the first
     * branch needs status "1". An available card that is not chosen gets neutral gray.
     */
    private fun updateVoucherItemStatus(voucherItem: CJPayCreditPayMethods, rootView: View, label: TextView, payTypeDesc: TextView, feeDesc: TextView) {
        // Background fill and stroke are changed only when the background is a GradientDrawable;
        // other background types keep their colors.
        val voucherBg = rootView.background as? GradientDrawable
        val labelBg = label.background as? GradientDrawable
        if (voucherItem.choose && "1" == voucherItem.status) {
            labelBg?.setColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_FFE6EB, "color", "cj_pay_color_red_FFE6EB")))
            label.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55_opacity_90, "color", "cj_pay_color_red_fe2c55_opacity_90")))
            voucherBg?.setColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55_opacity_6, "color", "cj_pay_color_red_fe2c55_opacity_6")))
            // The 0.5dp stroke is converted to pixels for the current display density before it is
            // drawn.
            voucherBg?.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55_opacity_34, "color", "cj_pay_color_red_fe2c55_opacity_34")))
            payTypeDesc.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55, "color", "cj_pay_color_red_fe2c55")))
            feeDesc.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55_opacity_75, "color", "cj_pay_color_red_fe2c55_opacity_75")))
        } else if (voucherItem.status != "1") {
            labelBg?.setColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_FFF2F5, "color", "cj_pay_color_red_FFF2F5")))
            label.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55_opacity_37_with_half, "color", "cj_pay_color_red_fe2c55_opacity_37_with_half")))
            voucherBg?.setColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_1_with_half, "color", "cj_pay_color_gray_161823_opacity_1_with_half")))
            voucherBg?.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_1_with_half, "color", "cj_pay_color_gray_161823_opacity_1_with_half")))
            payTypeDesc.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_24, "color", "cj_pay_color_gray_161823_opacity_24")))
            feeDesc.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_24, "color", "cj_pay_color_gray_161823_opacity_24")))
        } else {
            labelBg?.setColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_FFE6EB, "color", "cj_pay_color_red_FFE6EB")))
            label.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe2c55_opacity_90, "color", "cj_pay_color_red_fe2c55_opacity_90")))
            voucherBg?.setColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_3, "color", "cj_pay_color_gray_161823_opacity_3")))
            voucherBg?.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_3, "color", "cj_pay_color_gray_161823_opacity_3")))
            payTypeDesc.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")))
            feeDesc.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_34, "color", "cj_pay_color_gray_161823_opacity_34")))
        }
    }

    /**
     * Callback that receives the position, within credit_pay_methods, of a tapped available card.
     */
    interface VoucherClickAction {
        fun onClick(index: Int)
    }

    /**
     * Stores the listener for later taps; passing null removes it.
     */
    fun setClickAction(clickAction: VoucherClickAction?) {
        this.clickAction = ZeusTransformUtils.wrapperContextForParams(clickAction, VoucherClickAction::class.java, "jaldalix.plugin.union") as VoucherClickAction?
    }

}
