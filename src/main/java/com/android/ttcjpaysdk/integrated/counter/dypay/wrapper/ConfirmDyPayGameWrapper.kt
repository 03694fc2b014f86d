/*
 * Adapts the confirm-payment view inherited from ConfirmDyPayWrapper for a game scenario by
 * overriding four hooks: the layout choice, the title text, the landscape countdown label and the
 * landscape sizing. Each override first asks PatchProxy whether a patch handles the call, using
 * the shared static changeQuickRedirect, and returns early if one does. Otherwise every resource
 * id goes through ZeusTransformUtils.mapRes and every Context through wrapperContext for
 * "jaldalix.plugin.union", so lookups resolve in that plugin's resources. The middle title view
 * that setTitleData blanks is the same view that showLandscapeTimeView fills with the time string.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

class ConfirmDyPayGameWrapper(contentView: View) : ConfirmDyPayWrapper(contentView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns the layout resource id for this wrapper, choosing by orientation unless a patch
     * supplies the id.
     */
    override fun getResId(): Int {
        // A non-null PatchProxyResult means a patch handled the call, so its result is cast to Int
        // and returned and the orientation check is skipped.
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "d6c3fc9f02b81ca98735934b8e937448")
        if (proxyResult != null) {
            return proxyResult.result as Int
        }
        // Landscape and portrait use different layouts. Both ids go through mapRes so they resolve
        // inside the "jaldalix.plugin.union" plugin.
        return if (CJPayCommonParamsBuildUtils.isLandscape(null, ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)) ZeusTransformUtils.mapRes(R.layout.cj_pay_view_integrated_confirm_dy_pay_landscape, "layout", "cj_pay_view_integrated_confirm_dy_pay_landscape") else ZeusTransformUtils.mapRes(R.layout.cj_pay_view_integrated_confirm_dy_pay, "layout", "cj_pay_view_integrated_confirm_dy_pay")
    }

    override fun setTitleData() {
        // Unit overrides only test the proxy result for null; any non-null result means the patch
        // has done the work, so the method returns at once.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "13c466fc5741a23b4b22ea560db87b6d") != null) {
            return
        }
        // The parent fills the title first and the next line then overwrites only the middle
        // title, so the order of these two calls matters.
        super.setTitleData()
        // Sets the middle title text to the empty string, replacing whatever the parent's
        // setTitleData put there.
        getMMiddleTitleView().setText(ZeusTransformUtils.preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
    }

    /**
     * Styles the middle title as the landscape countdown and shows leftTimeStr exactly as given,
     * with no formatting.
     */
    override fun showLandscapeTimeView(leftTimeStr: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(leftTimeStr), this, changeQuickRedirect, false, "9415c288efcfa15cb675b93a54c7f8d2") != null) {
            return
        }
        // The color id goes through mapRes and the Context through wrapperContext, so
        // ContextCompat reads the plugin's copy of the gray color.
        getMMiddleTitleView().setTextColor(ContextCompat.getColor(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_light, "color", "cj_pay_color_gray_light")))
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 15sp and scales with the user's
        // font setting.
        getMMiddleTitleView().setTextSize(2, 15.0f)
        getMMiddleTitleView().setText(ZeusTransformUtils.preCheckCast(leftTimeStr, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
    }

    /**
     * Rearranges the dialog for landscape: it shows the shared title bar, caps the dialog height
     * to the usable screen and resizes the amount, list and confirm areas.
     */
    override fun adjustToLandscape(minimumSize: Int, layoutParam: RelativeLayout.LayoutParams) {
        if (PatchProxy.proxy(arrayOf<Any?>(minimumSize, layoutParam), this, changeQuickRedirect, false, "271ee02ff100875e11c723f069c4c73b") != null) {
            return
        }
        // The common title bar is shown, and the Dy-specific back button and middle title are
        // hidden so only one title row appears.
        getMTtitleBarLayout().setVisibility(View.VISIBLE)
        getMDyBackView().setVisibility(View.GONE)
        getMDyMiddleTitleView().setVisibility(View.GONE)
        // Usable height is minimumSize minus the status bar height, both in pixels.
        val height = minimumSize - CJPayBasicUtils.getStatusBarHeight(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
        // The height is capped only when the usable height is below 335dp plus two 8dp margins;
        // the cap takes 16dp off, and otherwise layoutParam.height stays as it was. Example at 2px
        // per dp with minimumSize 700 and a 48px status bar: height is 652, which is below 702, so
        // the new height is 652 − 32 = 620.
        if (height < CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 335.0f) + CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8.0f) + CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8.0f)) layoutParam.height = height - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8.0f) - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8.0f)
        // Right and bottom margins of 8dp match the two 8dp amounts taken off the height just
        // above.
        layoutParam.setMargins(0, 0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8.0f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8.0f))
        // The `as` casts here and below throw ClassCastException unless the title bar root is a
        // FrameLayout whose params are RelativeLayout.LayoutParams; its height is set to 48dp.
        val titleBarView: View = getMPaymentConfirmDialogTwoRootView().findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_titlebar_root_view, "id", "cj_pay_titlebar_root_view"))
        val frameParams: ViewGroup.LayoutParams = (ZeusTransformUtils.preCheckCast(titleBarView, FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout).getLayoutParams()
        (ZeusTransformUtils.preCheckCast(frameParams, RelativeLayout.LayoutParams::class.java, "jaldalix.plugin.union") as RelativeLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 48.0f)
        // The bottom divider is hidden while the middle divider further down is shown.
        val bottomDividerLine: View = getMPaymentConfirmDialogTwoRootView().findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider_line, "id", "cj_pay_bottom_divider_line"))
        bottomDividerLine.setVisibility(View.GONE)
        (ZeusTransformUtils.preCheckCast(getMPaymentConfirmDialogTwoRootView().findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView).setVisibility(View.VISIBLE)
        (ZeusTransformUtils.preCheckCast(getMPaymentConfirmDialogTwoRootView().findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView).setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_64, "color", "cj_pay_color_black_64")))
        // Amount unit and value sizes are in sp (unit 2). The next lines add 2dp right and bottom
        // padding to the unit, and the money layout gets gravity 1, which is
        // Gravity.CENTER_HORIZONTAL.
        getMPayUnitView().setTextSize(2, 22.0f)
        getMPayValueView().setTextSize(2, 32.0f)
        getMPayUnitView().setPadding(0, 0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 2.0f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 2.0f))
        (ZeusTransformUtils.preCheckCast(getMPaymentConfirmDialogTwoRootView().findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_money_value_layout, "id", "cj_pay_money_value_layout")), RelativeLayout::class.java, "jaldalix.plugin.union") as RelativeLayout).setGravity(1)
        val middleDivider: View = getMPaymentConfirmDialogTwoRootView().findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_divider, "id", "cj_pay_middle_divider"))
        middleDivider.setVisibility(View.VISIBLE)
        // Gives the recycler view a 72dp bottom margin; this cast also requires
        // RelativeLayout.LayoutParams.
        val recyclerViewLP: ViewGroup.LayoutParams = getMRecyclerView().getLayoutParams()
        (ZeusTransformUtils.preCheckCast(recyclerViewLP, RelativeLayout.LayoutParams::class.java, "jaldalix.plugin.union") as RelativeLayout.LayoutParams).setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 72.0f))
        // The confirm area gets 22dp side margins and a 16dp bottom margin.
        val confirmLP: ViewGroup.LayoutParams = getMConfirmLayout().getLayoutParams()
        (ZeusTransformUtils.preCheckCast(confirmLP, RelativeLayout.LayoutParams::class.java, "jaldalix.plugin.union") as RelativeLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 22.0f), 0, CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 22.0f), CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 16.0f))
        // Tags the root view with the boxed Integer 1, which getTag on this view will return.
        getMPaymentConfirmDialogTwoRootView().setTag(1)
        // Replaces the root background with the plugin's dialog drawable, resolved through mapRes.
        getMPaymentConfirmDialogTwoRootView().setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_integrated_bg_dialog_two, "drawable", "cj_pay_integrated_bg_dialog_two"))
    }
}
