/*
 * Fills the discount line of a payment verify view from a CJPayPayInfo and places an optional
 * guide discount label. The constructor swaps which discount root is shown, strikes through the
 * original price and calls setDiscountInfo, which writes the discount text, comma and original
 * price by voucher_type. A caller then passes the checkbox state to setGuideDiscountInfo. When the
 * box is checked and a label exists, setGuideDiscountPosition measures the texts set earlier, so
 * setDiscountInfo must run first, then shows the label in either the right-hand or the below view.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.dip2pxF
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDiscountTextUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

import jaldalix.plugin.union.R

class OldVerifyDiscountWrapper(contentView: View?, payInfo: CJPayPayInfo?): VerifyDiscountBaseWrapper(contentView, payInfo){
    /**
     * Each view is looked up once; a null contentView or a missing id leaves the field null, and
     * every later write is skipped through the safe calls.
     */
    private val mDiscount = contentView?.findViewById<TextView>(R.id.discount_info)
    private val mOriginTradeAmount = contentView?.findViewById<TextView>(R.id.origin_trade_amount)
    /**
     * Comma that follows the discount text; it stays hidden unless a voucher branch makes it
     * visible.
     */
    private val comma = contentView?.findViewById<TextView>(R.id.cj_pay_pre_discount_comma)
    /**
     * Comma placed before the guide label; it is shown only by setGuideDiscountInfo.
     */
    private val guideComma = contentView?.findViewById<TextView>(R.id.cj_pay_pre_guide_discount_comma)
    private val guideDiscountRight = contentView?.findViewById<TextView>(R.id.guide_discount_info_right)
    private val guideDiscountBelow = contentView?.findViewById<TextView>(R.id.guide_discount_info_below)

    init {
        CJPayDiscountTextUtils.hideFirstShowSecond(discountRooNew, discountRooOld)
        // Assigns the paint flags to strikethrough alone, so the whole original price is drawn
        // crossed out.
        mOriginTradeAmount?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        setDiscountInfo()
    }

    private fun setDiscountInfo() {
        // A null payInfo or voucher_type falls to the else branch, since null matches none of the
        // string cases.
        when (payInfo?.voucher_type) {
            "1" -> {
                // The comma appears only with a non-empty voucher_msg, but the original price
                // below is shown either way.
                if (payInfo.voucher_msg?.isNotEmpty() == true) {
                    mDiscount?.text = payInfo.voucher_msg
                    comma?.text = context.getString(R.string.cj_pay_comma)
                    comma?.visibility = View.VISIBLE
                }
                mOriginTradeAmount?.text = "原价" + context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_trade_amount
                mOriginTradeAmount?.visibility = View.VISIBLE
            }
            "2" -> {
                mDiscount?.text = payInfo.voucher_msg
            }
            "3" -> {
                mDiscount?.text = context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (免手续费)"
            }
            "4" -> {
                // The text is built in two parts so that only the original fee per installment,
                // difOriInfo, gets the strikethrough.
                val difInfo = context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (手续费" + context.getString(R.string.cj_pay_currency_unit) + payInfo.real_fee_per_installment + " "
                val difOriInfo = context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_fee_per_installment
                try {
                    // 给分期优惠展示加上删除线
                    val ssb = SpannableString(difInfo + difOriInfo + "/期)")
                    // The span runs from difInfo.length to difInfo.length plus difOriInfo.length.
                    // For example, a 20-char difInfo and a 3-char difOriInfo give the range 20 to
                    // 23, leaving the closing text unstruck.
                    ssb.setSpan(StrikethroughSpan(),
                            difInfo.length,
                            difInfo.length + difOriInfo.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mDiscount?.text = ssb
                } catch (e : Exception) {
                    // If building the span throws, the same text is shown without the
                    // strikethrough.
                    mDiscount?.text = difInfo + difOriInfo + "/期)"
                }
            }
            "5" -> {
                mDiscount?.text = context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (手续费" + context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_fee_per_installment + "/期)"
            }
            "6" -> {
                if (payInfo.voucher_msg?.isNotEmpty() == true) {
                    mDiscount?.text = payInfo.voucher_msg
                    comma?.text = context.getString(R.string.cj_pay_comma)
                    comma?.visibility = View.VISIBLE
                }
                mOriginTradeAmount?.text = "原价" + context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_trade_amount
                mOriginTradeAmount?.visibility = View.VISIBLE
            }
            "7" -> {
                mDiscount?.text = payInfo.voucher_msg
            }
            "8" -> {
                // An origin fee of exactly the string "0" picks the fee-free wording; any other
                // value, null included, shows the fee per installment.
                var disClcountInfo = if (payInfo.origin_fee_per_installment == "0") {context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (免手续费)"} else { context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (手续费" + context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_fee_per_installment + "/期)"}
                if (payInfo.voucher_msg?.isNotEmpty() == true) {
                    // A non-empty voucher_msg is put in front, joined by a full-width comma.
                    disClcountInfo = payInfo.voucher_msg + "，" + disClcountInfo
                }
                mDiscount?.text = disClcountInfo
                if (disClcountInfo.isNotEmpty()) {
                    comma?.text = context.getString(R.string.cj_pay_comma)
                    comma?.visibility = View.VISIBLE
                }
                mOriginTradeAmount?.text = "原价" + context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_trade_amount
                mOriginTradeAmount?.visibility = View.VISIBLE
            }
            "9" -> {
                var disClcountInfo = context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment + "期 (手续费" + context.getString(R.string.cj_pay_currency_unit) + payInfo.origin_fee_per_installment + "/期)"
                if (payInfo.voucher_msg?.isNotEmpty() == true) {
                    disClcountInfo = payInfo.voucher_msg + "，" + disClcountInfo
                }
                mDiscount?.text = disClcountInfo
            }
            "10" -> {
                mDiscount?.text = payInfo.voucher_msg
            }
            else -> {
                // A single space rather than empty text, so the later width measurement of
                // mDiscount is above zero.
                mDiscount?.text = " "
            }
        }
    }

    override fun setGuideDiscountInfo(isChecked: Boolean) {
        if (isChecked) {
            // If the label is null or empty, nothing changes, and guide views shown by an earlier
            // call stay visible.
            val theGuideDiscountInfo = payInfo?.guide_voucher_label
            if (theGuideDiscountInfo?.isNotEmpty() == true) {
                // A null voucher_type also passes this check, so the guide comma shows unless the
                // type is "" or "0".
                if (payInfo?.voucher_type != "" && payInfo?.voucher_type != "0") {
                    // 出现过单价优惠后需要补充逗号，没有则不用
                    guideComma?.let {
                        it.text = it.context.getString(R.string.cj_pay_comma)
                        it.visibility = View.VISIBLE
                    }
                }
                setGuideDiscountPosition(theGuideDiscountInfo.orEmpty())
            }
        } else {
            // 不勾选时清除优惠标签的显示
            guideComma?.visibility = View.GONE
            // Visibility alone is reset, and the old label text stays in the views.
            guideDiscountRight?.visibility = View.GONE
            guideDiscountBelow?.visibility = View.GONE
        }
    }

    private fun setGuideDiscountPosition(theGuideDiscountInfo: String) {
        // Each width is measured with a new default TextPaint rather than the TextViews' own
        // paints, and a null text adds no width.
        val discountArea: Float = (Layout.getDesiredWidth(theGuideDiscountInfo, TextPaint())            // 导购标签所占的len
                + Layout.getDesiredWidth(mOriginTradeAmount?.text, TextPaint())             // 原价所占的len
                + Layout.getDesiredWidth(comma?.text, TextPaint())                          // 逗号所占的len
                + Layout.getDesiredWidth(mDiscount?.text, TextPaint())                      // 优惠信息所占的len
                + Layout.getDesiredWidth(guideComma?.text, TextPaint()))                    // 导购逗号所占的len
        // 宽度超过“总屏幕宽度-预留宽度”时，标签放在下一行，且不遮挡优惠信息
        val disCountAreaLimitation: Float = CJPayBasicUtils.getScreenWidth(context) - 40f.dip2pxF(context)
        // The summed width goes through dip2px before it is compared in pixels. For example, 1000
        // against a 960 limit puts the label below, and 900 keeps it on the right.
        if (discountArea.dip2px(context) > disCountAreaLimitation) {
            // The other guide view is hidden only when the chosen view exists.
            guideDiscountBelow?.let {
                it.text = theGuideDiscountInfo
                it.visibility = View.VISIBLE
                guideDiscountRight?.visibility = View.GONE
            }
        } else {
            guideDiscountRight?.let {
                it.text = theGuideDiscountInfo
                it.visibility = View.VISIBLE
                guideDiscountBelow?.visibility = View.GONE
            }
        }
    }
}
