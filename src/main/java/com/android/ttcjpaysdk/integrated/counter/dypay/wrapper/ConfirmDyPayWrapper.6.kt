package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

open class ConfirmDyPayWrapper: BaseConfirmWrapper() {
    // 抖音样式页面控件
    private var mPaymentConfirmDialogTwoRootView: RelativeLayout
    private var mProductNameView: TextView
    private var mDyBackView: ImageView
    private var mDyMiddleTitleView: TextView
    private var mPayValueView: TextView
    private var mPayUnitView: TextView
    private var mPayAmountLayout: RelativeLayout
    private var mPayConfirmView: CJPayCustomButton
    private var mRecyclerView: RecyclerView
    private var mConfirmLayout: FrameLayout
    private val productDescLayout: LinearLayout
    private var mMiddleDivider: View

    /**
     * Portrait layout uses a fixed 470dp panel at the given width with no outer margins. The back
     * icon and middle title replace the standard title bar.
     */
    private fun adjustPortrait(minimumSize: Int, layoutParam: RelativeLayout.LayoutParams) {
        mDyBackView.setVisibility(View.VISIBLE)
        hideTitleBar()
        mDyMiddleTitleView.visibility = View.VISIBLE
        layoutParam.width = minimumSize
        layoutParam.height = CJPayBasicUtils.dipToPX(context, 470f)
        layoutParam.setMargins(0, 0, 0, 0)
        val titleBarRoot = mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view)
        val titleBarRootParams = titleBarRoot.layoutParams as RelativeLayout.LayoutParams
        titleBarRootParams.height = CJPayBasicUtils.dipToPX(context, 50f)
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title).visibility = View.VISIBLE
        (mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title) as TextView).setTextColor(
            context.getResources()
                .getColor(R.color.cj_pay_color_black_64)
        )
        val payAmountLayoutParams = mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams
        payAmountLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPayAmountLayout.setPadding(0, 0, 0, 0)
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
        mPayUnitView.setPadding(
            0, 0, CJPayBasicUtils.dipToPX(context, 2f),
            CJPayBasicUtils.dipToPX(context, 4f)
        )
        var layoutParams = mPayValueView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val divider = mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_divider)
        divider.visibility = View.VISIBLE
        layoutParams = mConfirmLayout.layoutParams as RelativeLayout.LayoutParams
        val finalLayoutParams = layoutParams
        // Any null along this chain yields an empty string, which counts as having no voucher.
        val voucherText = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner?.voucher_text
            ?: ""
        // When voucher text or credit voucher data is present, the confirm area has no top margin.
        // Otherwise it gets 16dp on all four sides.
        if (voucherText.length > 0 || isHasCreditPayVoucherData()) {
            finalLayoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f), 0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            finalLayoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        }
        mPaymentConfirmDialogTwoRootView.setTag(0)
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two_half_corner)
        mProductNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mMiddleDivider.setBackgroundColor(
            context.getResources().getColor(R.color.cj_pay_color_cashdesk_divider)
        )
        val dividerLayoutParams = mMiddleDivider.getLayoutParams() as RelativeLayout.LayoutParams
        dividerLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(
                context, 27f
            ), CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 9f)
        )
        // The top margin is cleared only when the parent uses LinearLayout params. Left, right and
        // bottom margins are kept.
        val productDescLayoutParam =
            productDescLayout.getLayoutParams() as? LinearLayout.LayoutParams
        if (productDescLayoutParam != null) {
            productDescLayout.setMargins(
                productDescLayoutParam.leftMargin, dp(0),
                productDescLayoutParam.rightMargin, productDescLayoutParam.bottomMargin
            )
        }
        // The list leaves 60dp at the bottom when credit voucher data exists and 76dp otherwise,
        // clearing the confirm area below it.
        var relativeLayoutParams = mRecyclerView.layoutParams as RelativeLayout.LayoutParams
        if (isHasCreditPayVoucherData()) {
            relativeLayoutParams.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 60f))
        } else {
            relativeLayoutParams.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 76f))
        }
        val params = mPayConfirmView.layoutParams as FrameLayout.LayoutParams
        params.height = CJPayBasicUtils.dipToPX(context, 44f)
        mDyBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
    }

    /**
     * Returns true only when at least one entry in the list is checked and the current
     * paymentMethodInfo has status "1". An empty list or a null context gives false.
     */
    override fun isPayConfirmEnable(paymentMethods: List<PaymentMethodInfo>): Boolean {
        var isChecked = false // 是否包含被选中的卡
        if (context == null) {
            return false
        }
        for (paymentMethodInfo in paymentMethods) {
            if (paymentMethodInfo.isChecked) {
                isChecked = true
            }
        }
        if (!isChecked) {
            return false
        }
        // This reads the wrapper's paymentMethodInfo property, not the checked list item, so the
        // status tested may belong to a different entry than the one found checked.
        val paymentMethodInfo = paymentMethodInfo ?: return false
        return "1" == paymentMethodInfo.status
    }

    override fun initDefaultSelectMethodInfo(
        paymentMethods: ArrayList<PaymentMethodInfo>?,
        shareData: ShareData?
    ) {
        // The last checked method wins; if it has sub methods, its first sub method is taken
        var selectedInfo: PaymentMethodInfo? = null
        if (paymentMethods != null) {
            for (info in paymentMethods) {
                if (info.isChecked) {
                    selectedInfo = if (info.subMethodInfo.isEmpty()) info else info.subMethodInfo[0]
                }
            }
        }
        // With no checked method, neither shareData nor the static ShareData entry is changed.
        val paymentMethodInfo = selectedInfo ?: return
        if (shareData != null) {
            shareData.selectPaymentMethodInfo = paymentMethodInfo
        }
        // Both the summary and the detail selection get the same object, which may be a sub
        // method.
        if (shareData != null) {
            shareData.selectDetailMethodInfo = paymentMethodInfo
        }
        // The static store is updated even when shareData is null.
        ShareData.setCJPayPaymentMethodInfo(paymentMethodInfo)
        handleOriginalPrice(paymentMethodInfo)
    }
}
