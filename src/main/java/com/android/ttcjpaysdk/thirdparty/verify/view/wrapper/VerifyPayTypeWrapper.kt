/*
 * Fills the pay-type row of a verification screen from a CJPayPayInfo and repaints it when the
 * user switches payment method. The init block branches on business_scene. Card, balance and
 * credit scenes fill the icon, title and arrow row, while the combined scene passes title and
 * payment_info pairs to a VerifyCombineWrapper instead. setPayTypeView is the shared path that
 * shows the row and wires the arrow click, which forwards to the listener that
 * setOnCheckClickListener stored. updateChangedPayType later repaints the same views for a newly
 * chosen FrontSubPayTypeInfo.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.utils.CJPayExtentSizeUtils
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper

import jaldalix.plugin.union.R

class VerifyPayTypeWrapper(contentView: View?, val payInfo: CJPayPayInfo?) : BaseWrapper(contentView) {
    interface OnPayTypeClickListener {
        fun onPayTypeChangeClick()
    }

    private val payTypeLLayout: View? = contentView?.findViewById(R.id.pay_type_layout)
    private val payTypeLayout: View? = contentView?.findViewById(R.id.cj_pay_view_pay_type_layout)
    private val payIconIv: ImageView? = contentView?.findViewById(R.id.iv_pay_icon)
    private val subPayTypeTv: TextView? = contentView?.findViewById(R.id.tv_sub_pay_type)
    private val paymentInfoTv: TextView? = contentView?.findViewById(R.id.tv_payment_info)
    private val arrowIv: ImageView? = contentView?.findViewById(R.id.iv_arrow)
    private val combineWrapper: VerifyCombineWrapper = VerifyCombineWrapper(contentView, payInfo)

    /**
     * Null until setOnCheckClickListener is called; an arrow click before then does nothing, since
     * the call on it is null-safe.
     */
    private var onPayTypeClickListener: OnPayTypeClickListener? = null

    init {
        // Computed once from the initial payInfo. The card and credit branches pass it on, so the
        // row gets an 18dp top margin when there is no new discount.
        val withoutDiscount = !PwdHelper.hasNewDiscount(payInfo)
        when (payInfo?.business_scene) {
            "Pre_Pay_BankCard", "Pre_Pay_Balance" -> {
                // Each entry writes to the same views, so with several entries the last one's
                // title and icon are what remain.
                payInfo?.sub_pay_type_display_info_list?.forEach { info ->
                    setPayTypeView(info.title, info.icon_url)
                }
                setMarginTopWithoutDiscount(withoutDiscount)
                expandPayTpeTouchArea()
            }
            "Pre_Pay_Credit" -> {
                payInfo?.sub_pay_type_display_info_list?.forEach { info ->
                    if (!TextUtils.isEmpty(info.payment_info)) {
                        setPayTypeView(info.title, info.icon_url)
                        paymentInfoTv?.setTextAndVisible(info.payment_info)
                    }
                    setMarginTopWithoutDiscount(withoutDiscount)
                    expandPayTpeTouchArea()
                }
            }
            "Pre_Pay_Combine" -> {
                // The combined view is shown only with two or more entries. With zero or one, this
                // branch does nothing and the row keeps its layout defaults.
                if ((payInfo?.sub_pay_type_display_info_list?.size ?: 0) > 1) {
                    if (!PwdHelper.hasNewDiscount(combineWrapper.getPayInfo())) {
                        combineWrapper.setMarginTop(dip2px(18f, combineWrapper.context))
                    }
                    val stringStringPairs = combineWrapper.getPayInfo()?.sub_pay_type_display_info_list?.map { it.title to it.payment_info }
                    combineWrapper.setCombineViews(stringStringPairs, combineWrapper.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50))
                    combineWrapper.showWrapper()
                }
            }
        }
    }

    private fun setPayTypeView(title: String?, iconUrl: String?) {
        // A null or empty title leaves the previous text in place, so an update without a title
        // keeps the old one.
        if (!TextUtils.isEmpty(title)) {
            subPayTypeTv?.setTextAndVisible(title)
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // Loading is asynchronous. The bitmap, which may be null, is set only when the
            // callback fires.
            ImageLoader.getInstance().loadImage(iconUrl, object : ImageLoader.OnImageLoaderListener {
                override fun loadFinished(bitmap: Bitmap?) {
                    payIconIv?.setImageBitmap(bitmap)
                }
            })
        }
        // The icon and row become visible even when iconUrl is empty, and the icon view then keeps
        // whatever image it already had.
        payIconIv?.visibility = View.VISIBLE
        payTypeLayout?.visibility = View.VISIBLE
        // Registers the arrow click again on each call. The lambda reads the listener field at
        // click time, so a listener set later still applies.
        setListener()
    }

    private fun setMarginTopWithoutDiscount(marginTop: Boolean) {
        // True means no new discount and gives an 18dp top margin; false pulls the row up to 0.
        if (marginTop) {
            (payTypeLLayout?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = dp(18f)
        } else {
            (payTypeLLayout?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = dp(0f)
        }

    }

    private fun expandPayTpeTouchArea() {
        // Widens the arrow's tap region by these four dp amounts, so taps around the small arrow
        // also reach the click set in setListener.
        CJPayExtentSizeUtils.expendTouchArea(arrowIv, intArrayOf(dip2px(240f, context), dip2px(12f, context), dip2px(10f, context), dip2px(32f, context)))
    }

    private fun setListener() {
        arrowIv?.setDebouncingOnClickListener {
            onPayTypeClickListener?.onPayTypeChangeClick()
        }
    }

    fun updateChangedPayType(updateInfo: FrontSubPayTypeInfo, withoutDiscount: Boolean) {
        // Hidden first so that a switch from credit to card or balance does not leave old fee text
        // showing; only credit_pay shows it again. Any other sub_pay_type changes nothing beyond
        // this.
        paymentInfoTv?.visibility = View.GONE
        when (updateInfo.sub_pay_type) {
            "bank_card", "balance" -> {
                setPayTypeView(updateInfo.title, updateInfo.icon_url)
                setMarginTopWithoutDiscount(withoutDiscount)
            }
            "credit_pay" -> {
                setPayTypeView(updateInfo.title, updateInfo.icon_url)
                updateCreditPayFee(updateInfo)
                setMarginTopWithoutDiscount(withoutDiscount)
            }
        }
    }

    private fun updateCreditPayFee(updateInfo: FrontSubPayTypeInfo) {
        var fee = ""
        // The run branch fires only when credit_pay_methods is null or empty. A non-empty list
        // with no chosen entry leaves fee as the empty string.
        updateInfo.pay_type_data.credit_pay_methods?.takeIf { it.size > 0 }?.let {
            val chooseMethod = it.find { cpMethod -> cpMethod.choose }
            chooseMethod?.let { method ->
                fee = if (method.installment == "1" || method.fee != 0) {
                    "${method.pay_type_desc}(${method.fee_desc})"
                } else {
                    method.pay_type_desc
                }
            }
        } ?: run {
            // No chosen method: show the instalments tip instead
            fee = context.resources.getString(R.string.cj_pay_pwd_credit_instalments_tip)
        }
        paymentInfoTv?.setTextAndVisible(fee)
    }

    fun setOnCheckClickListener(listener: OnPayTypeClickListener?) {
        onPayTypeClickListener = listener
    }
}
