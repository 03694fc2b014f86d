/*
 * Lays out a payment confirmation panel in one of two shapes, chosen from the screen
 * configuration. adjustPaymentConfirmShowParams finds the screen's shorter side and asks
 * CJPayCommonParamsBuildUtils whether the configuration is landscape. It then passes that size and
 * the root view's RelativeLayout params to adjustToLandscape or adjustPortrait. Both methods read
 * the shared lateinit view fields, which must be assigned before they run. Each rewrites the same
 * title bar, dividers, amount text sizes and margins, then tags the root with a style constant and
 * swaps its background. setTitleData separately fills the centred title from ShareData or a
 * fallback string.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.content.res.Configuration
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

open class ConfirmDyPayWrapper : BaseConfirmWrapper() {
    companion object {
        /**
         * Style tags written onto the root view: landscape writes 1, and LAYOUT_STYLE_SHOW_BOTTOM
         * works out to 1 - 1 = 0, which portrait writes.
         */
        const val LAYOUT_STYLE_SHOW_FULL_SCREEN = 1
        const val LAYOUT_STYLE_SHOW_BOTTOM = LAYOUT_STYLE_SHOW_FULL_SCREEN - 1
    }

    //整体的根布局
    private lateinit var mPaymentConfirmDialogTwoRootView: RelativeLayout
    //标题布局
    private lateinit var mTtitleBarLayout: ViewGroup
    //固定展示的用于退出的 关闭按钮
    private lateinit var mDyBackView: ImageView
    //标题的通用布局
    private lateinit var mMiddleTitleView: TextView
    //抖音全屏均显示标题
    private lateinit var mDyMiddleTitleView: TextView
    //金额中心布局的 金额数值显示
    private lateinit var mPayValueView: TextView
    //金额中心布局的 金额单位显示
    private lateinit var mPayUnitView: TextView
    //金额中心布局
    private lateinit var mPayAmountLayout: RelativeLayout
    //支付方式列表
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Landscape gives this container 22dp side margins and a 16dp bottom margin; portrait clears
     * all four to zero.
     */
    private lateinit var mConfirmLayout: FrameLayout

    /**
     * Centres the middle title with no margins, at 17sp in cj_pay_color_black_34, and picks its
     * text from the host info or a fallback.
     */
    override fun setTitleData() {
        var middleTitleLayoutParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        middleTitleLayoutParams.setMargins(0, 0, 0, 0)
        middleTitleLayoutParams.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // TextUtils.isEmpty is true for both null and "", so a missing hostInfo, a null titleStr
        // or an empty titleStr all take the fallback branch.
        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            // The fallback passes the localized cj_pay_payment string through
            // CJPayBrandPromotionUtils.getMiddleTitle, which produces the text actually shown.
            mMiddleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(context.resources.getString(R.string.cj_pay_payment))
        }

    }

    private fun adjustPaymentConfirmShowParams(newConfig: Configuration) {
        // A positive value from getScreenMinimumSize wins; otherwise the smaller of width and
        // height is used, e.g. 1080x2340 gives 1080.
        val minimumSize =
            when {
                CJPayBasicUtils.getScreenMinimumSize(context) > 0 -> CJPayBasicUtils.getScreenMinimumSize(
                    context
                )
                CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(context) -> CJPayBasicUtils.getScreenWidth(
                    context
                )
                else -> CJPayBasicUtils.getScreenHeight(context)
            }
        // The cast requires the root's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException; the params object is then edited in place by the chosen branch.
        val layoutParam = mPaymentConfirmDialogTwoRootView.layoutParams as RelativeLayout.LayoutParams
        if (CJPayCommonParamsBuildUtils.isLandscape(newConfig, context)) {
            adjustToLandscape(minimumSize, layoutParam)
        } else {
            adjustPortrait(minimumSize, layoutParam)
        }
    }

    /**
     * Open, so a subclass can replace the landscape layout while keeping the size calculation
     * above.
     */
    open fun adjustToLandscape(minimumSize: Int, layoutParam: RelativeLayout.LayoutParams) {
        mTtitleBarLayout.visibility = View.VISIBLE
        mDyBackView.visibility = View.GONE
        mDyMiddleTitleView.visibility = View.GONE

        val heightWithoutStatusBar =
            minimumSize - CJPayBasicUtils.getStatusBarHeight(context)
        val expectHeightWithoutStatusBar = CJPayBasicUtils.dipToPX(context, 329f)
        val redundantMarginHeight =
            CJPayBasicUtils.dipToPX(context, 8f) + CJPayBasicUtils.dipToPX(
                context,
                8f
            )//8dp+8dp
        // The threshold is 329dp of content plus 8dp + 8dp of margin, so 345dp. With 3px per dp,
        // minimumSize 1080 and a 72px status bar, 1008 < 1035, so the amount area gets the fixed
        // height.
        if (heightWithoutStatusBar < expectHeightWithoutStatusBar + redundantMarginHeight) {
            // Both branches size the root identically (shorter side wide, 16dp shorter than the
            // space below the status bar); only the amount area differs.
            layoutParam.width = minimumSize
            layoutParam.height = heightWithoutStatusBar - CJPayBasicUtils.dipToPX(
                context,
                8f
            ) - CJPayBasicUtils.dipToPX(context, 8f)
            //凑不够
            var middleContentLayoutParam = (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams)
            // The amount area is pinned at 96dp because there is no spare height to share out.
            middleContentLayoutParam.height = CJPayBasicUtils.dipToPX(context, 96f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        } else {
            layoutParam.width = minimumSize
            layoutParam.height = heightWithoutStatusBar - CJPayBasicUtils.dipToPX(
                context,
                8f
            ) - CJPayBasicUtils.dipToPX(context, 8f)
            var middleContentLayoutParam = (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams)
            // The amount area takes whatever is left after 185dp and 48dp; with 3px per dp and a
            // root height of 1200px, that is 1200 - 555 - 144 = 501px.
            middleContentLayoutParam.height = layoutParam.height - CJPayBasicUtils.dipToPX(context, 185f) - CJPayBasicUtils.dipToPX(context, 48f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        }
        // Right and bottom margins of 8dp match the 16dp subtracted from the height above.
        layoutParam.setMargins(
            0,
            0,
            CJPayBasicUtils.dipToPX(context, 8f),
            CJPayBasicUtils.dipToPX(context, 8f)
        )

        val mTitleBarRootView = mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(
            R.id.cj_pay_titlebar_root_view
        )
        var titlebarParams =
            (mTitleBarRootView.layoutParams as RelativeLayout.LayoutParams)
        // The landscape title bar is 48dp tall, while portrait uses 52dp.
        titlebarParams.height = CJPayBasicUtils.dipToPX(context, 48f)

        //调整分割线
        val mBottomDividerShowTwo =
            mPaymentConfirmDialogTwoRootView.findViewById<View>(
                R.id.cj_pay_bottom_divider_line
            )
        // The bottom divider is hidden here and shown again by adjustPortrait.
        mBottomDividerShowTwo.visibility = View.GONE

        //调整标题布局
        //标题展示
        val middleTitleView = mPaymentConfirmDialogTwoRootView.findViewById<TextView>(
            R.id.cj_pay_middle_title
        )
        middleTitleView.visibility = View.VISIBLE
        //更改标题颜色
        (mPaymentConfirmDialogTwoRootView.findViewById<TextView>(
            R.id.cj_pay_middle_title
        )).setTextColor(
            context.resources.getColor(
                R.color.cj_pay_color_black_64
            )
        )

        // 更改金额单位字体大小为28sp，金额数字字体大小为36sp
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F)
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36F)
        // A 2dp right padding separates the unit from the value digits.
        mPayUnitView.setPadding(
            0, 0,
            CJPayBasicUtils.dipToPX(context, 2f), 0
        )
        val mRelativeLayout =
            mPaymentConfirmDialogTwoRootView.findViewById<RelativeLayout>(
                R.id.cj_pay_money_value_layout
            )
        // Centres the amount row horizontally; portrait switches it to FILL_HORIZONTAL.
        mRelativeLayout.gravity = Gravity.CENTER_HORIZONTAL
        //showmode主动使用动态分隔线
        val dyDivider =
            mPaymentConfirmDialogTwoRootView.findViewById<View>(
                R.id.cj_pay_middle_divider
            )
        // The middle divider is only visible in landscape; portrait hides it.
        dyDivider.visibility = View.VISIBLE

        //调整recyclerview的margin
        var recyclerParams =
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams)
        // A 72dp bottom margin on the list leaves room for the confirm layout and its 16dp bottom
        // margin below it.
        recyclerParams.setMargins(
            0,
            0,
            0,
            CJPayBasicUtils.dipToPX(context, 72f)
        )

        //调整mConfirmLayout的margin
        var confirmLayoutParams =
            (mConfirmLayout.layoutParams as RelativeLayout.LayoutParams)
        confirmLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 22f),
            0,
            CJPayBasicUtils.dipToPX(context, 22f),
            CJPayBasicUtils.dipToPX(context, 16f)
        )

        // Records that the full-screen style was last applied, then sets the landscape background.
        mPaymentConfirmDialogTwoRootView.setTag(LAYOUT_STYLE_SHOW_FULL_SCREEN)
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two)
    }

    /**
     * Portrait counterpart of adjustToLandscape: it sets the same views and mostly restores their
     * portrait values, so switching orientation reverses the landscape changes.
     */
    private fun adjustPortrait(minimumSize: Int, layoutParam: RelativeLayout.LayoutParams) {
        mTtitleBarLayout.visibility = View.VISIBLE
        mDyBackView.visibility = View.GONE
        mDyMiddleTitleView.visibility = View.GONE

        val heightWithoutStatusBar =
            minimumSize - CJPayBasicUtils.getStatusBarHeight(context)
        val expectHeightWithoutStatusBar = CJPayBasicUtils.dipToPX(context, 345f)
        val redundantMarginHeight =
            CJPayBasicUtils.dipToPX(context, 8f) + CJPayBasicUtils.dipToPX(
                context,
                8f
            )//8dp+8dp
        // The portrait threshold is 345dp + 16dp = 361dp; below it, the amount area is pinned to
        // 96dp as in landscape.
        if (heightWithoutStatusBar < expectHeightWithoutStatusBar + redundantMarginHeight) {
            layoutParam.width = minimumSize
            layoutParam.height = heightWithoutStatusBar - CJPayBasicUtils.dipToPX(
                context,
                8f
            ) - CJPayBasicUtils.dipToPX(context, 8f)
            //凑不够
            var middleContentLayoutParam = (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams)
            middleContentLayoutParam.height = CJPayBasicUtils.dipToPX(context, 96f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        } else {
            layoutParam.width = minimumSize
            layoutParam.height = heightWithoutStatusBar - CJPayBasicUtils.dipToPX(
                context,
                8f
            ) - CJPayBasicUtils.dipToPX(context, 8f)
            var middleContentLayoutParam = (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams)
            val marginHeight = 201f
            // The amount area is the root height minus 201dp; e.g. a 1500px root at 3px per dp
            // gives 1500 - 603 = 897px.
            middleContentLayoutParam.height = layoutParam.height - CJPayBasicUtils.dipToPX(context,marginHeight)
            // Portrait pads the amount area 24dp from the top, double the 12dp used in every other
            // branch.
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 24f), 0, 0)
        }
        layoutParam.setMargins(
            0,
            0,
            CJPayBasicUtils.dipToPX(context, 8f),
            CJPayBasicUtils.dipToPX(context, 8f)
        )
        val mTitleBarRootView = mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(
            R.id.cj_pay_titlebar_root_view
        )
        var titlebarParams =
            (mTitleBarRootView.layoutParams as RelativeLayout.LayoutParams)
        titlebarParams.height = CJPayBasicUtils.dipToPX(context, 52f)

        //调整分割线
        val mBottomDividerShowTwo =
            mPaymentConfirmDialogTwoRootView.findViewById<View>(
                R.id.cj_pay_bottom_divider_line
            )
        // Shows the bottom divider that landscape hides.
        mBottomDividerShowTwo.visibility = View.VISIBLE
        //更改标题颜色
        (mPaymentConfirmDialogTwoRootView.findViewById<TextView>(
            R.id.cj_pay_middle_title
        )).setTextColor(
            context.resources.getColor(
                R.color.cj_pay_color_black_34
            )
        )
        //更改金额单位字体大小为36sp，金额数字字体大小为44sp
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36F)
        // The portrait sizes are 36sp for the unit and 44sp for the digits, each 8sp larger than
        // in landscape.
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44F)

        var payValueLayoutParams = (mPayUnitView.layoutParams as RelativeLayout.LayoutParams)
        // Clears the margins on the unit text's layout params, which are the params of
        // mPayUnitView despite the variable name.
        payValueLayoutParams.setMargins(
            0,
            0,
            0,
            0
        )
        val mRelativeLayout =
            mPaymentConfirmDialogTwoRootView.findViewById<RelativeLayout>(
                R.id.cj_pay_money_value_layout
            )
        mRelativeLayout.gravity = Gravity.FILL_HORIZONTAL

        //删除动态分割线
        val dyDivider =
            mPaymentConfirmDialogTwoRootView.findViewById<View>(
                R.id.cj_pay_middle_divider
            )
        // Hides the middle divider that landscape shows.
        dyDivider.visibility = View.GONE
        //调整recyclerview的margin
        var recyclerParams =
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams)
        // Zeroes the list margins, removing the 72dp bottom gap set in landscape.
        recyclerParams.setMargins(
            0,
            0,
            0,
            0
        )
        //调整mConfirmLayout的margin
        var confirmLayoutParams =
            (mConfirmLayout.layoutParams as RelativeLayout.LayoutParams)
        // Zeroes the confirm layout margins set in landscape.
        confirmLayoutParams.setMargins(
            0,
            0,
            0,
            0
        )
        // Tags the root with style 0 and applies the portrait background drawable, where landscape
        // used the dialog_two variant.
        mPaymentConfirmDialogTwoRootView.setTag(LAYOUT_STYLE_SHOW_BOTTOM)
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog)

    }

}
