/*
 * A view holder for one payment-method row in a RecyclerView list. The constructor looks up the
 * tips TextView once. bindData lets the base holder bind the shared fields, then shows or hides
 * the tips line. adjustViewSize sets the icon margins and, in portrait, the row height. Both
 * overriding methods first call PatchProxy with the shared changeQuickRedirect field and return
 * early when it gives back a non-null result.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class SingleTypeDyPayViewHolder(itemView: View) : SingleTypeDyPayBaseViewHolder(itemView) {

    /**
     * Looked up once in init, so every rebind reuses this view instead of searching the item tree
     * again.
     */
    private val tipsMessage: TextView

    init {
        // The id passes through mapRes with its resource name before the lookup, and the found
        // view is cast to TextView.
        tipsMessage = ZeusTransformUtils.preCheckCast(itemView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_tips_msg, "id", "cj_pay_payment_tips_msg")), TextView::class.java, "jaldalix.plugin.union") as TextView
    }

    override fun bindData(info: PaymentMethodInfo) {
        // A non-null proxy result skips the whole bind, including the base class binding below.
        if(PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, "e3313d503f148fef3d5ab2d8b86be2aa") != null) {
            return
        }

        // Base binding runs first, so the tips state set below is the last word on this row's tips
        // view.
        super.bindData(info)
        // The tips view is only filled when there is a tips message to show; an empty one hides it
        tipsMessage.takeIf { (ZeusTransformUtils.preCheckCast(info.tips_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isNotEmpty() }.apply {
            // A non-empty tips message shows only on the checked row: for example, tips "x" with
            // isChecked false gives GONE. When takeIf yields null, apply on that null receiver
            // returns null, so the elvis branch hides the view.
            this?.visibility = if (info.isChecked) View.VISIBLE else View.GONE
            this?.text = ZeusTransformUtils.preCheckCast(info.tips_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        } ?: run { tipsMessage.visibility = View.GONE }
    }

    /**
     * Sets layout params directly, so it must run after the item view has been given RecyclerView
     * layout params.
     */
    override fun adjustViewSize(info: PaymentMethodInfo) {
        if(PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, "1052394d4f198222f27cddf9832a7002") != null) {
            return
        }

        // Landscape only sets the icon margins (16, 16, 8, 16 dp for left, top, right, bottom) and
        // leaves the row height unchanged. Portrait uses margins of 16, 0, 16, 0 dp and then sets
        // the height.
        if (CJPayCommonParamsBuildUtils.isLandscape(null, ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)) {
            (ZeusTransformUtils.preCheckCast(iconLayout.layoutParams, RelativeLayout.LayoutParams::class.java, "jaldalix.plugin.union") as RelativeLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f),
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f),
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8f),
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f))
        } else {
            (ZeusTransformUtils.preCheckCast(iconLayout.layoutParams, RelativeLayout.LayoutParams::class.java, "jaldalix.plugin.union") as RelativeLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f),
                0,
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16f),
                0)
            // TextUtils.isEmpty treats both null and "" as empty, so a row without sub_title is 52
            // dp tall and one with any subtitle is 60 dp.
            if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(info.sub_title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                (ZeusTransformUtils.preCheckCast(itemView.layoutParams, RecyclerView.LayoutParams::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutParams).height =
                    CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 52f)
            } else {
                (ZeusTransformUtils.preCheckCast(itemView.layoutParams, RecyclerView.LayoutParams::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutParams).height =
                    CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 60f)
            }
        }
    }

    /**
     * This is the single redirect that both overridden methods hand to PatchProxy.proxy. JvmField
     * exposes it as a plain static field rather than through accessors.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
