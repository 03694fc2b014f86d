/*
 * Drives the payment-method selection screen for the normal counter style on top of
 * BaseMethodWrapper. At construction it looks up the back button, title, method list and loading
 * view from contentView. It exposes the list through getRecyclerView and the layout id through
 * getResId, and shows or hides the loading view on request. initActions wires the back button to
 * leave the screen, and bindData sets the back arrow icon and the title text. Each method first
 * consults PatchProxy.proxy and skips its own body when a non-null result comes back.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class MethodNormalWrapper(contentView: View) : BaseMethodWrapper(contentView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These four lookups run during construction, so contentView must already contain views with
     * these ids. A missing or differently typed view makes the cast fail, and the wrapper cannot
     * be built.
     */
    private var backView: ImageView = ZeusTransformUtils.preCheckCast(contentView.findViewById(
        ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")
    ), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private var middleTitleView: TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById(
        ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")
    ), TextView::class.java, "jaldalix.plugin.union") as TextView
    private var recyclerView: ExtendRecyclerView = ZeusTransformUtils.preCheckCast(contentView.findViewById(
        ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recycler_view, "id", "cj_pay_payment_method_recycler_view")
    ), ExtendRecyclerView::class.java, "jaldalix.plugin.union") as ExtendRecyclerView
    private var loadingView: CJPayTextLoadingView = ZeusTransformUtils.preCheckCast(contentView.findViewById(
        ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")
    ), CJPayTextLoadingView::class.java, "jaldalix.plugin.union") as CJPayTextLoadingView

    /**
     * Returns the layout id for this screen after ZeusTransformUtils.mapRes remaps it by its type
     * and name.
     */
    override fun getResId(): Int {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "dc1441d75583a562c877d775eb8f6d9a"
        )
        return if (patch != null) {
            patch.result as Int
        } else {
            ZeusTransformUtils.mapRes(
                R.layout.cj_pay_fragment_integrated_method_style,
                "layout",
                "cj_pay_fragment_integrated_method_style"
            )
        }
    }

    override fun initActions() {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "d49d89fab7ed8df0f5eec53017f01cc6"
        )
        if (patch != null) {
            return
        }
        // Inside the listener, a separate patch check can cancel the whole back action before
        // anything else runs.
        backView.setDebouncingOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any>(this), this, changeQuickRedirect, false, "7297b94d77267e7abc3d436944771d29"
                ) != null
            ) {
                return@setDebouncingOnClickListener
            }
            // When isShowInsufficient is set, setOutAnim(2) runs before the back press is
            // dispatched.
            if (isShowInsufficient) {
                setOutAnim(2)
            }
            //back
            val activity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")
            (ZeusTransformUtils.preCheckCast((if (activity is Activity) activity else null),
                    Activity::class.java, "jaldalix.plugin.union") as Activity?)?.onBackPressed()
        }

    }

    /**
     * The response bean is only forwarded to the patch check. The default body uses none of its
     * fields and just sets the icon and the title, in that order.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf(
                (if (checkoutResponseBean is CounterResponseBean) checkoutResponseBean else null)
            ),
            this,
            changeQuickRedirect,
            false,
            "c1e08246fe6e58d95461f6227d896f86"
        )
        if (patch != null) {
            return
        }
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        // The Boolean flag is passed to the patch check as the byte 1 for true or 0 for false.
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf((if (show) 1.toByte() else 0.toByte())),
            this,
            changeQuickRedirect,
            false,
            "05be140565119efdabf2c4e9caeaee35"
        )
        if (patch != null) {
            return
        }

        // Visibility is delegated to CJPayTextLoadingView.show or hide, and the method returns
        // Unit in both cases.
        return if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    /**
     * Hands the base wrapper the list found at construction. It is never null here despite the
     * nullable return type.
     */
    override fun getRecyclerView(): ExtendRecyclerView? {
        return recyclerView
    }

    private fun setBackImage() {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "eda3cef3dc31c355d2e549452c208cc5"
        )
        if (patch != null) {
            return
        }
        // The icon resource id is remapped before use, just like the layout and view ids above.
        backView.setImageResource(
            ZeusTransformUtils.mapRes(
                R.drawable.cj_pay_icon_titlebar_left_arrow,
                "drawable", "cj_pay_icon_titlebar_left_arrow"
                )
        )

    }

    private fun setTitleData() {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "9a199ca265c2d987b5dbf23156a2bd14"
        )
        if (patch != null) {
            return
        }
        // The title comes from a fallback chain: if the wrapped context is null, or the resources
        // or string lookup yield null, the title becomes the empty string instead of failing.
        middleTitleView.text = ((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let {
            ZeusTransformUtils.getResources(
                it,
                "jaldalix.plugin.union"
            )
        }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_title_more_card, "string",
            "cj_pay_title_more_card"
            ))?.let { ZeusTransformUtils.preCheckCast(it, CharSequence::class.java, "jaldalix.plugin.union") }
            ?: ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union")) as CharSequence
    }
}
