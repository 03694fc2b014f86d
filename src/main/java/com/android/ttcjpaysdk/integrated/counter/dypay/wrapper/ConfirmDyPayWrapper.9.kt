package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.content.res.Configuration
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.CJPayRecyclerViewScrollHelper
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import org.json.JSONObject

// Floating banner, payment-method lookup, credit-pay position and panel handling of
// ConfirmDyPayWrapper. It uses this member declared elsewhere in the class:
//   private fun initDiscountDesc()
open class ConfirmDyPayWrapper : BaseConfirmWrapper() {

    private var mRootView: RelativeLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewAdapter: CJPayConfirmAdapter? = null


    private var hasFloatingVoucher: Boolean = false

    private var hasShownFloatingBanner = false

    private val floatingBannerTextView: TextView = contentView.findViewById(R.id.cj_pay_activity_name)

    private val floatingBannerLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_float_banner)

    private var lastPayMethod = -1


    override fun refreshFloatingBanner(paymentMethods: String) {

        // The banner is visible only while a voucher exists, the choice is "wx" or "alipay", and
        // the banner has not been dismissed. Every other case hides it.
        floatingBannerLayout.visibility = if (hasFloatingVoucher) {
            if (paymentMethods == "wx" || paymentMethods == "alipay") {
                if (!hasShownFloatingBanner) {
                    // The show event and fade-in fire only when the previous choice was not "wx"
                    // or "alipay", so switching between those two does not report or animate
                    // again.
                    if (lastPayMethod != 0) {
                        uploadFloatingBanner("wallet_cashier_suspension_show")
                        floatingBannerLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.cj_pay_fragment_fade_in_animation
                            )
                        )
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                if (!hasShownFloatingBanner) {
                    // The banner counts as shown only when leaving "wx"/"alipay" after one of them
                    // was chosen. After that it stays hidden for the rest of this wrapper's life.
                    hasShownFloatingBanner = lastPayMethod == 0
                    floatingBannerLayout.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.cj_pay_fragment_fade_out_animation
                        )
                    )
                }
                View.GONE
            }
        } else {
            View.GONE
        }

        // This is updated after the visibility decision, so the checks above compare against the
        // previous choice. The values are -1 before any call, 0 for "wx"/"alipay" and 1 otherwise.
        lastPayMethod = if (paymentMethods == "wx" || paymentMethods == "alipay") {
            0
        } else {
            1
        }
    }

    private fun getPaymentMethodForDYPay(): PaymentMethodInfo? {
        mRecyclerViewAdapter?.adapterData?.run {
            // The first "bytepay" or "addcard" entry wins. The result is null when the adapter or
            // its data is null or nothing matches.
            return firstOrNull {
                it.paymentType == "bytepay" || it.paymentType == "addcard"
            }
        }
        return null
    }

    private fun getSpannableText(
        floatingBannerText: String,
        bannerText: String,
        voucherText: String
    ): SpannableString {
        val s = SpannableString(floatingBannerText)
        try {
            // Only first occurrences are styled. When either text is absent, the string is
            // returned unstyled.
            val start: Int = s.toString().indexOf(bannerText)
            val end: Int = s.toString().indexOf(voucherText)
            if (start >= 0 && end >= 0) {

                s.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75)
                    ),
                    start,
                    start + bannerText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                s.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.cj_pay_color_black_161823)),
                    end,
                    end + voucherText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                s.setSpan(
                    StyleSpan(Typeface.BOLD),
                    end,
                    end + voucherText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return s
    }

    /**
     * 上报悬浮窗事件
     */
    private fun uploadFloatingBanner(event: String) {
        val uploadObj = JSONObject()
        try {
            // If the title cannot be put, the event is still sent without it.
            uploadObj.put("activity_title", floatingBannerTextView.text)
        } catch (ex: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent(event, uploadObj)
    }

    private fun isHasCreditPayVoucherData(): Boolean {
        return ShareData.getCJPayPayTypeItemInfo()
            .paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find {
                "credit_pay" == it.sub_pay_type
            }?.run {
            // This is true only when a "credit_pay" sub type exists and has at least one credit
            // method.
            pay_type_data.credit_pay_methods.isNotEmpty()
        } ?: false
    }

    override fun updateData() {
        //占位
    }

    override fun scrollToPos(info: PaymentMethodInfo?) {
        if (info == null || mRecyclerView?.adapter == null) return
        val pos = mRecyclerView?.adapter?.run {
            if (info.paymentType == "creditpay") {
                val showPos = creditPayShowPos()
                // Credit pay scrolls to the last item when "bytepay" sits past index 1 in
                // sorted_ptcodes. Otherwise it scrolls to the top, and -1 (not found) also maps to
                // the top.
                if (showPos > 1) {
                    itemCount - 1
                } else {
                    0
                }
            } else {
                0
            }
        } ?: 0
        CJPayRecyclerViewScrollHelper.scrollToPosition(mRecyclerView, pos)
    }

    private fun creditPayShowPos(): Int {
        // This is the first index of "bytepay", or -1 when the response, its data or the list is
        // null.
        getCheckoutResponseBean()?.data?.sorted_ptcodes?.forEachIndexed { index, s ->
            if (s == "bytepay") return index
        }
        return -1
    }

    override fun getPanelView(): View? {
        return mRootView
    }

    private fun getChoseCreditMethod(paymentMethodInfo: PaymentMethodInfo): CJPayCreditPayMethods? {
        // The first method with choose set is returned, or null when none is chosen.
        return paymentMethodInfo.pay_type_data.credit_pay_methods.find {
            it.choose
        }
    }

    override fun setTitle(text: String) {
    }

    override fun refreshDiscountDesc() {
        // The base refresh runs before initDiscountDesc.
        super.refreshDiscountDesc()
        initDiscountDesc()
    }
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {
    }

    override fun isAddPanelLayer(): Boolean {
        return true
    }

}
