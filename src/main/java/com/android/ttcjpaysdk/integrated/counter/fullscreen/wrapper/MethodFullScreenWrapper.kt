/*
 * Runs the full-screen payment-method page: its close button, fixed title, loading indicator and
 * method list, on top of BaseMethodWrapper. The four views are looked up once, when the object is
 * built, so contentView must already hold those ids. bindData does not read the response it
 * receives; it only sets the close icon and the title string. initActions makes the close button
 * go back in the hosting Activity, and getRecyclerView exposes the list to the base class. Apart
 * from getRecyclerView, every method first asks PatchProxy with changeQuickRedirect and returns
 * early on a non-null result.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper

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

class MethodFullScreenWrapper(contentView: View) : BaseMethodWrapper(contentView) {
    companion object {
        @kotlin.jvm.JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Kotlin's non-null cast throws during construction if findViewById returns null or a view of
     * another type, so a wrong layout fails at once.
     */
    private var backView: ImageView = ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")) , ImageView::class.java,"jaldalix.plugin.union") as ImageView
    private var middleTitleView: TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")) , TextView::class.java,"jaldalix.plugin.union") as TextView
    private var recyclerView: ExtendRecyclerView = ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recycler_view, "id", "cj_pay_payment_method_recycler_view")) , ExtendRecyclerView::class.java,"jaldalix.plugin.union") as ExtendRecyclerView
    private var loadingView: CJPayTextLoadingView = ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")) , CJPayTextLoadingView::class.java,"jaldalix.plugin.union") as CJPayTextLoadingView

    override fun getResId(): Int {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            "cf7de4e3cbd82ec2fd3e10c81702bf2f")
        if (superPatchRedirectResult != null) {
            return superPatchRedirectResult.result as Int
        }

        // The layout is returned through mapRes, not as the raw R constant, so the id resolves
        // inside the plugin package.
        return ZeusTransformUtils.mapRes(
            R.layout.cj_pay_fragment_integrated_method_style,
            "layout",
            "cj_pay_fragment_integrated_method_style"
        )
    }

    override fun initActions() {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            "c633886c10f6cbf3f07739430ee5e7e3")
        if (superPatchRedirectResult != null) {
            return
        }

        // Taps are debounced by setDebouncingOnClickListener, so quick repeated taps do not call
        // onBackPressed several times.
        backView.setDebouncingOnClickListener {
            val activityContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"jaldalix.plugin.union") ,Context::class.java,"jaldalix.plugin.union") as Context?
            val activity = ZeusTransformUtils.preCheckCast(if (!ZeusTransformUtils.instanceOf(activityContext, Activity::class.java)) null else activityContext, Activity::class.java,"jaldalix.plugin.union") as Activity?
            activity?.onBackPressed()
        }
    }

    /**
     * checkoutResponseBean is only forwarded to PatchProxy and is never read below.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(
                checkoutResponseBean
            ), this, changeQuickRedirect, false, "e147ebc8a9ce75d73dc2947aed68667a"
        )
        if (superPatchRedirectResult != null) {
            return
        }

        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(
                (if (show) 1 else 0).toByte()
            ), this, changeQuickRedirect, false, "efe7512c80b66659548dc0e9ddc2681f"
        )
        if (superPatchRedirectResult != null) {
            return
        }

        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    /**
     * Unlike the other overrides, this getter has no PatchProxy check and always returns the field
     * set at construction.
     */
    override fun getRecyclerView(): ExtendRecyclerView? {
        return recyclerView
    }

    private fun setBackImage() {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            "deaea249c5465073f481fc8a9b30818d")
        if (superPatchRedirectResult != null) {
            return
        }

        // The close icon is set here rather than from the response, so it is the same on every
        // bind.
        backView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
    }

    private fun setTitleData() {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            "a5dd7135901c736505f09f108a5ffb04")
        if (superPatchRedirectResult != null) {
            return
        }

        // If the wrapped context is null, the title falls back to an empty string instead of the
        // cj_pay_title_more_card text.
        val titleContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context,"jaldalix.plugin.union") ,Context::class.java,"jaldalix.plugin.union") as Context?
        middleTitleView.text = ZeusTransformUtils.preCheckCast(titleContext?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_title_more_card, "string", "cj_pay_title_more_card")) ?: "" , CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
    }
}
