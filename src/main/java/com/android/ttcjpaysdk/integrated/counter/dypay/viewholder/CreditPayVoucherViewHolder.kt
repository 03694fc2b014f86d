/*
 * Builds one tappable card for each entry of info.pay_type_data.credit_pay_methods inside a
 * container LinearLayout. Each card gets a label and two tip lines, and updateVoucherItemStatus
 * colours it from its choose flag and status. A tap on a card whose status is "1" moves the choose
 * flag to that index, both in the bound PaymentMethodInfo and in the credit_pay sub pay type held
 * by ShareData. It then restyles every card, logs an analytics event and calls the
 * VoucherClickAction registered through setClickAction. The click handler finds cards by child
 * index, so it depends on bindData having cleared the container and added the cards in list order.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps only the wrapped context, the container and the optional callback between binds, so
 * bindData can be called again for a new PaymentMethodInfo and rebuilds every card from nothing
 * each time.
 */
class CreditPayVoucherViewHolder : BaseViewHolder {
    /**
     * Context used to inflate cards, convert dp to pixels and look up colours. It is wrapped for
     * the plugin package and set once in the constructor.
     */
    private val context: Context

    /**
     * Optional callback that stays null until setClickAction is called. While it is null, taps
     * still change the selection and styling but nothing is notified.
     */
    private var clickAction: CreditPayVoucherViewHolder.VoucherClickAction? = null

    /**
     * Container that receives one inflated card per credit pay method. After bindData, its child
     * at position i belongs to list entry i.
     */
    private val voucherLayout: LinearLayout

    constructor(itemView: View) : super(itemView) {
        // Wraps the item view's context, checks the cast to Context and wraps it again before
        // storing it. The item view must contain credit_pay_voucher_layout, since the container is
        // looked up by that mapped id.
        val obj = ZeusTransformUtils.wrapperContext(itemView.getContext(), "jaldalix.plugin.union")
        val context = ZeusTransformUtils.preCheckCast(obj, Context::class.java, "jaldalix.plugin.union") as Context
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union")
        val view =
            itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.credit_pay_voucher_layout, "id", "credit_pay_voucher_layout"))
        this.voucherLayout =
            ZeusTransformUtils.preCheckCast(view, LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    }

    /**
     * Every method except the constructor starts with this PatchProxy.proxy check and returns at
     * once without doing its work when the result is non-null.
     */
    override fun bindData(info: PaymentMethodInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, "acb220488f26e8e2d46dbdb9579ebb2e") != null) {
            return
        }
        // Clearing the old cards first keeps child indices equal to list indices, which the click
        // handler depends on when it looks cards up with getChildAt.
        this.voucherLayout.removeAllViews()
        if (info.pay_type_data.credit_pay_methods.isEmpty()) {
            // 8 is View.GONE, so an empty method list hides the whole row and inflates nothing.
            this.voucherLayout.setVisibility(8)
            return
        }
        // 0 is View.VISIBLE, which shows the row again if an earlier bind with an empty list had
        // hidden it.
        this.voucherLayout.setVisibility(0)
        for ((index, obj) in info.pay_type_data.credit_pay_methods.withIndex()) {
            // Each element is cast to CJPayCreditPayMethods, so an element of any other type
            // throws here and stops the bind part way through.
            val creditPayMethods =
                obj as CJPayCreditPayMethods
            // The card is inflated with no parent, so it takes the container's default layout
            // parameters when it is added below.
            val view = ZeusTransformUtils.inflate(
                LayoutInflater.from(this.context),
                ZeusTransformUtils.mapRes(R.layout.cj_pay_credit_pay_voucher_item, "layout", "cj_pay_credit_pay_voucher_item"),
                null,
                "jaldalix.plugin.union"
            )
            // This outer FrameLayout is both the tap target and the view whose end margin is set.
            val itemLayoutView = view.findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.credit_pay_voucher_item_layout,
                    "id",
                    "credit_pay_voucher_item_layout"
                )
            )
            val frameLayout =
                ZeusTransformUtils.preCheckCast(itemLayoutView, FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
            // The background drawable of this inner LinearLayout is what updateVoucherItemStatus
            // fills and strokes.
            val contentLayoutView = view.findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.credit_pay_voucher_item_content_layout,
                    "id",
                    "credit_pay_voucher_item_content_layout"
                )
            )
            val layoutPromotionContent =
                ZeusTransformUtils.preCheckCast(contentLayoutView, LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
            val rightLabelView = view.findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.tv_right_label,
                    "id",
                    "tv_right_label"
                )
            )
            val tvRightLabel =
                ZeusTransformUtils.preCheckCast(rightLabelView, TextView::class.java, "jaldalix.plugin.union") as TextView
            val tipOne =
                view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_one, "id", "tv_tip_one"))
            val tvTipOne =
                ZeusTransformUtils.preCheckCast(tipOne, TextView::class.java, "jaldalix.plugin.union") as TextView
            val tipTwo =
                view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_two, "id", "tv_tip_two"))
            val tvTipTwo =
                ZeusTransformUtils.preCheckCast(tipTwo, TextView::class.java, "jaldalix.plugin.union") as TextView
            // The card is added in loop order, so its position in the container equals index.
            this.voucherLayout.addView(view)
            // The label shows the first non-blank voucher message
            tvRightLabel.setTextAndVisible(creditPayMethods.voucher_msg.firstOrNull { !it.isBlank() })
            // Tip one shows pay_type_desc and tip two shows fee_desc. Their colours are left to
            // updateVoucherItemStatus.
            tvTipOne.setText(creditPayMethods.pay_type_desc as CharSequence?)
            tvTipTwo.setText(creditPayMethods.fee_desc as CharSequence?)
            // Applies the starting colours from this item's own choose flag and status. The click
            // handler later repeats this for every card.
            updateVoucherItemStatus(
                creditPayMethods,
                layoutPromotionContent,
                tvRightLabel,
                tvTipOne,
                tvTipTwo
            )
            // This cast needs the frame's parent inside the card layout to be a LinearLayout. The
            // parameters object is changed in place.
            val layoutParams = frameLayout.getLayoutParams() as LinearLayout.LayoutParams
            // Sets only the right margin: 16 dp after the last card and 8 dp after each other
            // card. With three methods, indices 0 and 1 get 8 dp and index 2 gets 16 dp.
            layoutParams.setMargins(
                0,
                0,
                if (index == info.pay_type_data.credit_pay_methods.size - 1) CJPayBasicUtils.dipToPX(
                    this.context,
                    16.0f
                ) else CJPayBasicUtils.dipToPX(this.context, 8.0f),
                0
            )
            // The lambda captures this pass's index, creditPayMethods and info, so each card acts
            // on its own list position.
            frameLayout.setDebouncingOnClickListener { val layout: View = this
                if (PatchProxy.proxy(
                        arrayOf<Any?>(layout),
                        this,
                        changeQuickRedirect,
                        false,
                        "0570f7cb3a4827330bb9000cc5e3226a"
                    ) != null
                ) {
                    return@setDebouncingOnClickListener
                }
                // Only items with status "1" can be selected
                val cjPayCreditPayMethods =
                    if (creditPayMethods.status == "1") creditPayMethods else null
                // A tap on an item whose status is not "1" does nothing at all, not even the
                // callback.
                if (cjPayCreditPayMethods != null) {
                    // Updating the selection, restyling and logging happen only when the tapped
                    // item was not already chosen. A tap on the chosen item goes straight to the
                    // callback.
                    if (!cjPayCreditPayMethods.choose) {
                        // Move the selection to the clicked item in the bound list
                        info.pay_type_data.credit_pay_methods?.takeIf { it.isNotEmpty() }?.let { methods ->
                            methods.firstOrNull { it.choose }?.choose = false
                            // Only the first chosen entry is cleared, so at most one chosen item
                            // is expected. For example, choose flags [false, true, false] with a
                            // tap on index 2 become [false, false, true].
                            methods[index]?.choose = true
                        }
                        // Mirror the selection in the shared credit_pay sub pay type
                        ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                            .firstOrNull { it.sub_pay_type == "credit_pay" }
                            ?.pay_type_data?.credit_pay_methods?.takeIf { it.isNotEmpty() }?.let { methods ->
                                methods.firstOrNull { it.choose }?.choose = false
                                methods[index]?.choose = true
                            }
                        // Restyles every card, not just the old and new choice, by reading each
                        // card's views back out of the container at the matching child index. A
                        // missing child is skipped.
                        info.pay_type_data.credit_pay_methods.forEachIndexed { childIndex, item ->
                            val childAt = voucherLayout.getChildAt(childIndex)
                            if (childAt != null) {
                                updateVoucherItemStatus(
                                    item,
                                    childAt.findViewById<View>(
                                        ZeusTransformUtils.mapRes(
                                            R.id.credit_pay_voucher_item_content_layout,
                                            "id",
                                            "credit_pay_voucher_item_content_layout"
                                        )
                                    ),
                                    ZeusTransformUtils.preCheckCast(
                                        childAt.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_right_label, "id", "tv_right_label")),
                                        TextView::class.java,
                                        "jaldalix.plugin.union"
                                    ) as TextView,
                                    ZeusTransformUtils.preCheckCast(
                                        childAt.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_one, "id", "tv_tip_one")),
                                        TextView::class.java,
                                        "jaldalix.plugin.union"
                                    ) as TextView,
                                    ZeusTransformUtils.preCheckCast(
                                        childAt.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_tip_two, "id", "tv_tip_two")),
                                        TextView::class.java,
                                        "jaldalix.plugin.union"
                                    ) as TextView
                                )
                            }
                        }
                        // The analytics event is sent only when the selection has really moved to
                        // a new item.
                        logWalletCashierDouStageClick(cjPayCreditPayMethods)
                    }
                    // Passes the tapped index and the total method count. This runs on every tap
                    // of a status "1" item, whether or not the selection changed.
                    clickAction?.onClick(info, index, info.pay_type_data.credit_pay_methods.size)
                }
            }
        }
    }

    /**
     * Colours one card in one of three states, tested in this order: chosen with status "1", any
     * status other than "1", and status "1" but not chosen. An item that is chosen but whose
     * status is not "1" therefore gets the second, unavailable styling.
     */
    private fun updateVoucherItemStatus(
        creditPayMethods: CJPayCreditPayMethods,
        layoutPromotionContent: View,
        tvRightLabel: TextView,
        tvTipOne: TextView,
        tvTipTwo: TextView
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(creditPayMethods, layoutPromotionContent, tvRightLabel, tvTipOne, tvTipTwo), this, changeQuickRedirect, false, "64b788ec28e9f5582c1c2a05215390dc") != null) {
            return
        }
        // A background that is not a GradientDrawable becomes null here. For that view only the
        // text colours change, and its fill and stroke stay as they were.
        val background = layoutPromotionContent.getBackground()
        val gradientDrawable =
            (if (ZeusTransformUtils.instanceOf(
                    background,
                    GradientDrawable::class.java
                )
            ) background else null) as GradientDrawable?
        val background2 = tvRightLabel.getBackground()
        val gradientDrawable2 =
            (if (ZeusTransformUtils.instanceOf(
                    background2,
                    GradientDrawable::class.java
                )
            ) background2 else null) as GradientDrawable?
        if (creditPayMethods.choose && "1" == creditPayMethods.status) {
            if (gradientDrawable2 != null) {
                gradientDrawable2.setColor(
                    ZeusTransformUtils.getResources(
                        this.context,
                        "jaldalix.plugin.union"
                    )
                        .getColor(
                            ZeusTransformUtils.mapRes(
                                R.color.cj_pay_color_red_FFE6EB,
                                "color",
                                "cj_pay_color_red_FFE6EB"
                            )
                        )
                )
            }
            tvRightLabel.setTextColor(
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_red_fe2c55_opacity_90,
                        "color",
                        "cj_pay_color_red_fe2c55_opacity_90"
                    )
                )
            )
            if (gradientDrawable != null) {
                gradientDrawable.setColor(
                    ZeusTransformUtils.getResources(
                        this.context,
                        "jaldalix.plugin.union"
                    )
                        .getColor(
                            ZeusTransformUtils.mapRes(
                                R.color.cj_pay_color_red_fe2c55_opacity_6,
                                "color",
                                "cj_pay_color_red_fe2c55_opacity_6"
                            )
                        )
                )
            }
            if (gradientDrawable != null) {
                // The stroke width is 0.5 dp converted to pixels for this context. The other two
                // states use the same width.
                gradientDrawable.setStroke(
                    CJPayBasicUtils.dipToPX(this.context, 0.5f),
                    ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_red_fe2c55_opacity_34,
                            "color",
                            "cj_pay_color_red_fe2c55_opacity_34"
                        )
                    )
                )
            }
            tvTipOne.setTextColor(
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_red_fe2c55,
                        "color",
                        "cj_pay_color_red_fe2c55"
                    )
                )
            )
            tvTipTwo.setTextColor(
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_red_fe2c55_opacity_75,
                        "color",
                        "cj_pay_color_red_fe2c55_opacity_75"
                    )
                )
            )
            return
        }
        // Unavailable state: the label gets its own red-named fill and text colour. The content
        // fill and stroke share one gray-named colour, and both tips share another.
        if (creditPayMethods.status != "1") {
            if (gradientDrawable2 != null) {
                gradientDrawable2.setColor(
                    ZeusTransformUtils.getResources(
                        this.context,
                        "jaldalix.plugin.union"
                    )
                        .getColor(
                            ZeusTransformUtils.mapRes(
                                R.color.cj_pay_color_red_FFF2F5,
                                "color",
                                "cj_pay_color_red_FFF2F5"
                            )
                        )
                )
            }
            tvRightLabel.setTextColor(
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_red_fe2c55_opacity_37_with_half,
                        "color",
                        "cj_pay_color_red_fe2c55_opacity_37_with_half"
                    )
                )
            )
            if (gradientDrawable != null) {
                gradientDrawable.setColor(
                    ZeusTransformUtils.getResources(
                        this.context,
                        "jaldalix.plugin.union"
                    )
                        .getColor(
                            ZeusTransformUtils.mapRes(
                                R.color.cj_pay_color_gray_161823_opacity_1_with_half,
                                "color",
                                "cj_pay_color_gray_161823_opacity_1_with_half"
                            )
                        )
                )
            }
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(
                    CJPayBasicUtils.dipToPX(this.context, 0.5f),
                    ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_gray_161823_opacity_1_with_half,
                            "color",
                            "cj_pay_color_gray_161823_opacity_1_with_half"
                        )
                    )
                )
            }
            tvTipOne.setTextColor(
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_gray_161823_opacity_24,
                        "color",
                        "cj_pay_color_gray_161823_opacity_24"
                    )
                )
            )
            tvTipTwo.setTextColor(
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_gray_161823_opacity_24,
                        "color",
                        "cj_pay_color_gray_161823_opacity_24"
                    )
                )
            )
            return
        }
        // Available but not chosen: the label fill and text match the selected state, so only the
        // content fill, stroke and tip colours tell the two states apart.
        if (gradientDrawable2 != null) {
            gradientDrawable2.setColor(
                ZeusTransformUtils.getResources(
                    this.context,
                    "jaldalix.plugin.union"
                )
                    .getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_red_FFE6EB,
                            "color",
                            "cj_pay_color_red_FFE6EB"
                        )
                    )
            )
        }
        tvRightLabel.setTextColor(
            ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                ZeusTransformUtils.mapRes(
                    R.color.cj_pay_color_red_fe2c55_opacity_90,
                    "color",
                    "cj_pay_color_red_fe2c55_opacity_90"
                )
            )
        )
        // The content fill and stroke here share one gray-named colour.
        if (gradientDrawable != null) {
            gradientDrawable.setColor(
                ZeusTransformUtils.getResources(
                    this.context,
                    "jaldalix.plugin.union"
                )
                    .getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_gray_161823_opacity_3,
                            "color",
                            "cj_pay_color_gray_161823_opacity_3"
                        )
                    )
            )
        }
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(
                CJPayBasicUtils.dipToPX(this.context, 0.5f),
                ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.cj_pay_color_gray_161823_opacity_3,
                        "color",
                        "cj_pay_color_gray_161823_opacity_3"
                    )
                )
            )
        }
        // Tip one and tip two use different gray-named colours here, unlike the unavailable state
        // where they match.
        tvTipOne.setTextColor(
            ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                ZeusTransformUtils.mapRes(
                    R.color.cj_pay_color_gray_161823_opacity_75,
                    "color",
                    "cj_pay_color_gray_161823_opacity_75"
                )
            )
        )
        tvTipTwo.setTextColor(
            ZeusTransformUtils.getResources(this.context, "jaldalix.plugin.union").getColor(
                ZeusTransformUtils.mapRes(
                    R.color.cj_pay_color_gray_161823_opacity_34,
                    "color",
                    "cj_pay_color_gray_161823_opacity_34"
                )
            )
        )
    }

    /**
     * Sends wallet_cashier_doustage_click with an activity_info array. The array holds one
     * discount entry per voucher of the tapped item, each built together with that item's
     * installment value.
     */
    private fun logWalletCashierDouStageClick(creditPayMethods: CJPayCreditPayMethods) {
        if (PatchProxy.proxy(arrayOf<Any?>(creditPayMethods), this, changeQuickRedirect, false, "79a0befe2d1e899437ad2365970d4d54") != null) {
            return
        }
        val jSONObject = JSONObject()
        val jSONArray = JSONArray()
        for (obj in creditPayMethods.voucher_info.vouchers) {
            val voucher = obj as VoucherInfo.Voucher
            // A voucher whose report entry throws is left out, and the remaining vouchers are
            // still added. With no vouchers the array is empty, but the event is still sent.
            try {
                jSONArray.put(
                    CJPayDiscountUtils.createReportDiscountInfo(
                        voucher,
                        creditPayMethods.installment
                    )
                )
            } catch (e: Exception) {
            }
        }
        // The array is attached under activity_info even when it is empty.
        jSONObject.put("activity_info", jSONArray)
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_doustage_click", jSONObject)
    }

    /**
     * Stores the listener after wrapping it for the plugin package. Passing null clears it. The
     * callback is read when a tap happens, so a listener set after bindData still receives later
     * taps.
     */
    fun setClickAction(clickAction: CreditPayVoucherViewHolder.VoucherClickAction?) {
        if (PatchProxy.proxy(arrayOf<Any?>(clickAction), this, changeQuickRedirect, false, "82fb0f62e0d349c51dd31b1d980c32c3") != null) {
            return
        }
        this.clickAction = ZeusTransformUtils.wrapperContextForParams(
            clickAction,
            CreditPayVoucherViewHolder.VoucherClickAction::class.java,
            "jaldalix.plugin.union"
        ) as CreditPayVoucherViewHolder.VoucherClickAction?
    }

    /**
     * Receives the bound PaymentMethodInfo, the tapped card's index and num, which is the number
     * of credit pay methods in that info.
     */
    interface VoucherClickAction {
        fun onClick(paymentMethodInfo: PaymentMethodInfo, index: Int, num: Int)
    }

    companion object {
        /**
         * Shared by all instances and passed as the redirect argument to every PatchProxy.proxy
         * check in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
