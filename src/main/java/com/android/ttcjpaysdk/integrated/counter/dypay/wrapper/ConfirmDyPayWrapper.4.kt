package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.MultiPayTypeItems
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

class ConfirmDyPayWrapper : BaseConfirmWrapper() {

    private lateinit var mPayValueView: TextView
    private lateinit var mPayUnitView: TextView
    private lateinit var mPayConfirmView: CJPayCustomButton

    private var mProductNameView: TextView? = null
    private lateinit var mMiddleTitleView: TextView
    private var mDyMiddleTitleView: TextView? = null

    /**
     * 标题区域
     */
    private fun setPayValue(amountColor: String) {
        if (checkoutResponseBean == null) {
            return
        }
        // Color.parseColor throws on a malformed theme color, so any failure falls back to the
        // caller's amountColor.
        try {
            if (!TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor(amountColor))
                mPayUnitView.setTextColor(Color.parseColor(amountColor))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor(amountColor))
            mPayUnitView.setTextColor(Color.parseColor(amountColor))
        }

        val priceTvList = listOf(mPayUnitView, mPayValueView)
        for (priceTv in priceTvList) {
            CJPayFontUtils.setNumberNoiseReductionFontTypeface(context, priceTv)
        }

        // Reading isChangePayPrice already writes the discounted amount into mPayValueView, so the
        // trade amount is set here only when no discount applies; visibility is left unchanged on
        // the discount path.
        if (isChangePayPrice.not()) {
            if (checkoutResponseBean!!.data.trade_info != null && checkoutResponseBean!!.data.trade_info.amount > 0) {
                mPayValueView.setText(CJPayBasicUtils.getValueStr(checkoutResponseBean!!.data.trade_info.amount))
                mPayValueView.visibility = View.VISIBLE
                mPayUnitView.visibility = View.VISIBLE
            } else {
                mPayValueView.visibility = View.GONE
                mPayUnitView.visibility = View.GONE
            }
        }
    }

    /**
     * True only when the show config allows discount prices and the selected method has a fixed
     * voucher amount above zero; in that case it also updates the displayed price as a side
     * effect.
     */
    private val isChangePayPrice: Boolean
        get() {
            if (checkoutResponseBean != null && checkoutResponseBean!!.data.cashdesk_show_conf.is_show_discount_price) {
                val selectPaymentMethod = ShareData.getSelectPaymentMethodInfo()
                if (selectPaymentMethod != null && selectPaymentMethod.voucher_info.order_sub_fixed_voucher_amount > 0) {
                    changePayPrice(
                        checkoutResponseBean!!.data.trade_info.amount,
                        selectPaymentMethod.voucher_info.order_sub_fixed_voucher_amount
                    )
                    return true
                }
            }
            return false
        }

    // Shows the discounted amount, never less than 1
    private fun changePayPrice(originPrice: Long, discountPrice: Long) {
        // For example, 1000 - 300 shows 700, while 1000 - 1200 is clamped to 1 instead of a zero
        // or negative value.
        val afterDiscountPrice = Math.max(originPrice - discountPrice, 1L)
        mPayValueView.setText(CJPayBasicUtils.getValueStr(afterDiscountPrice))
    }

    private fun setProductName() {
        if (checkoutResponseBean != null
            && !TextUtils.isEmpty(checkoutResponseBean!!.data.trade_info.trade_name)
        ) {
            // Limits the name to the shorter screen side minus 32dp of padding, e.g. 1080 px - 96
            // px (32dp at density 3) = 984 px; the screen width is used when no positive minimum
            // size is reported.
            val minSize = CJPayBasicUtils.getScreenMinimumSize(context)
            if (minSize > 0) {
                mProductNameView!!.maxWidth = minSize - CJPayBasicUtils.dipToPX(
                    context, 32f
                )
            } else {
                mProductNameView!!.maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                    context, 32f
                )
            }

            mProductNameView!!.text = checkoutResponseBean!!.data.trade_info.trade_name

            // An empty or unparsable theme color falls back to the fixed default color.
            try {
                if (checkoutResponseBean != null
                    && !TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color)
                ) {
                    mProductNameView!!.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    mProductNameView!!.setTextColor(Color.parseColor("#7E161823"))
                }
            } catch (e: Exception) {
                mProductNameView!!.setTextColor(Color.parseColor("#7E161823"))
            }
            mProductNameView!!.visibility = View.VISIBLE
        } else {
            mProductNameView!!.visibility = View.GONE
        }
    }

    override fun updatePayConfirmContent(enable: Boolean) {
        if (context == null || checkoutResponseBean == null) {
            return
        }
        // An enabled state clears the label and skips all text selection below.
        if (enable) {
            mPayConfirmView.text = ""
            return
        }

        // Server-provided button text wins over the local defaults.
        if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
            val confirmText: String
            if (paymentMethodInfo?.paymentType == "addcard") {
                //绑卡支付
                confirmText = context!!.resources.getString(R.string.cj_pay_add_bank_card_pay)
            } else if (java.lang.String.valueOf(paymentMethodInfo?.identity_verify_way ?: null) == "3") {
                confirmText = context!!.resources.getString(R.string.cj_pay_one_step_pay)
            } else {
                confirmText = context!!.resources.getString(R.string.cj_pay_confirm)
            }
            mPayConfirmView.text = confirmText
        } else {
            mPayConfirmView.text = checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
        }

        // Sign-and-pay overrides every label chosen above.
        val data: MultiPayTypeItems = ShareData.checkoutResponseBean.data
        if (data.isSignAndPay()) {
            mPayConfirmView.text = context!!.resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed)
        }
    }


    fun showLandscapeTimeView(leftTimeStr: String) {
        mMiddleTitleView.setTextColor(
            ContextCompat.getColor(context, R.color.cj_pay_color_gray_light)
        )
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        var payResultMiddleTitleTimeViewPaintWidth: Float = 0F
        if (!TextUtils.isEmpty(leftTimeStr)) {
            payResultMiddleTitleTimeViewPaintWidth =
                mMiddleTitleView.paint.measureText(leftTimeStr)
        }

        val payResultMiddleTitleLP = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        // Centers the text on the shorter screen side: (1080 - 200) / 2 = 440 px left margin for a
        // 200 px wide string; an empty string gives half the side.
        payResultMiddleTitleLP.setMargins(
            (((if (CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(
                    context
                )
            ) {
                CJPayBasicUtils.getScreenWidth(
                    context
                )
            } else {
                CJPayBasicUtils.getScreenHeight(
                    context
                )
            }).toFloat() - payResultMiddleTitleTimeViewPaintWidth) / 2f).toInt(),
            0,
            0,
            0
        )
        // Left gravity is needed so the computed left margin, not centering, positions the text.
        payResultMiddleTitleLP.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        mMiddleTitleView.setText(leftTimeStr)
    }

    private fun showPortraitTimeView(leftTimeStr: String) {
        mDyMiddleTitleView!!.setTextColor(
            ContextCompat.getColor(context, R.color.cj_pay_color_gray_light)
        )
        mDyMiddleTitleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mDyMiddleTitleView!!.setText(leftTimeStr)
    }
}
