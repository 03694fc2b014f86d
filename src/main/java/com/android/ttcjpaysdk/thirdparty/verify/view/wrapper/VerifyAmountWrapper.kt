/*
 * Shows the payment amount and its unit in the verify panel. The text starts as real_trade_amount
 * and both views get the noise-reduction number typeface at construction. updatePayMount replaces
 * the amount or falls back to the original, while the setters adjust text sizes and can switch
 * both views to the DIN Pro medium typeface.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.os.Build
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo

import jaldalix.plugin.union.R

class VerifyAmountWrapper(
    contentView: View?,
    payInfo: CJPayPayInfo?
) : BaseWrapper(contentView) {

    private val payInfo: CJPayPayInfo? = payInfo
    private val amountRoot = contentView?.findViewById<View>(R.id.cj_pay_view_verify_amount_layout)
    private val mAmount = contentView?.findViewById<TextView?>(R.id.amount)
    private val mAmountUnit = contentView?.findViewById<TextView?>(R.id.amount_unit)

    init {
        listOf(mAmount, mAmountUnit).forEach {
            CJPayFontUtils.setNumberNoiseReductionFontTypeface(context, it)
        }

        mAmount?.text = payInfo?.real_trade_amount
    }

    fun getPayInfo(): CJPayPayInfo? {
        return payInfo
    }

    fun setRootViewVisibility(visibility: Int) {
        amountRoot?.visibility = visibility
    }

    /**
     * An empty string brings back real_trade_amount, for example "" shows the original amount
     * again. Any non-empty value replaces it as given.
     */
    fun updatePayMount(amount: String) {
        if (amount.length > 0) {
            mAmount?.text = amount
        } else {
            mAmount?.text = payInfo?.real_trade_amount
        }
    }

    /**
     * The values go through the TextView textSize property, so they are read as sp.
     */
    fun setAmountTextSize(amountUnitSize: Float, amountSize: Float) {
        mAmountUnit?.textSize = amountUnitSize
        mAmount?.textSize = amountSize
    }

    fun setDinProMediumFontTypeface() {
        listOf(mAmount, mAmountUnit).forEach {
            CJPayFontUtils.setNumberDinProMediumFontTypeface(context, it)
        }
        // Adds 4 dp of bottom padding to the unit view only.
        mAmountUnit?.setPadding(0, 0, 0, 4f.dp())
        // letterSpacing exists only from Lollipop onward; on older devices the amount keeps its
        // default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAmount?.letterSpacing = -0.03f
        }
    }
}
