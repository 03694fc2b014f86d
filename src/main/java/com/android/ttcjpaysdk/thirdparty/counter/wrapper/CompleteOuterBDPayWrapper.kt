/*
 * Fills a payment result page from a trade query response, switching between a success layout and
 * a status layout for every other outcome. updateView is the entry point: it applies the
 * configured button text, then, by the numeric type, either shows the success views and fills in
 * amount, discount, merchant and payment method, or shows the status layout with a matching icon
 * and tip. The success details are read from the response held statically by
 * CJPayCompleteFragment, not from the argument passed to updateView. initActions sets number fonts
 * and wires the back-to-merchant button to the wrapper listener. Each method first calls
 * PatchProxy.proxy and returns at once when that call gives a non-null result.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.plugin.union.R

class CompleteOuterBDPayWrapper(contentView: View, resId: Int) : BaseCompleteWrapper(contentView, resId) {
    private var llContent: LinearLayout
    /**
     * Shown only when the paid amount is above zero; otherwise it is set to GONE.
     */
    private var tvTotalValue: TextView
    private var tvUnit: TextView

    /**
     * Holds either the plain discount text or a version with one span struck through.
     */
    private var tvDiscount: TextView
    private var tvMerchantName: TextView
    private var ivMethodIcon: ImageView
    private var tvMethodName: TextView
    // 返回商家
    private var tvBackToMerchant: TextView
    //其他状态存在的ContentView,整个Layout包裹进来，方便判断是否有其他状态的View
    private var llPayStatusLayout: LinearLayout
    // 状态Icon
    private var ivStatusIcon: ImageView
    /**
     * Holds the processing, timeout or failed text set by updateView.
     */
    private var tvCompleteTip: TextView
    // 成功状态下的Logo
    private var ivLogoIconSuc: ImageView
    // 其他状态下的Logo
    private var ivLogoIconOther: ImageView

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class, including the one in the image
         * loader callback.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Success shows the content block and the success logo and hides the status layout and the
     * other logo; failure does exactly the reverse, so the two groups are never visible together.
     */
    private fun toggleViewByResult(isSuccess: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isSuccess) 1 else 0).toByte()), this, changeQuickRedirect, false, "b678b2066fb2653f2deb3fe9f52033d5") != null) {
            return
        }
        val showView = listOf(llContent, ivLogoIconSuc)
        for (i in showView) {
            i.visibility = if (isSuccess) View.VISIBLE else View.GONE
        }
        val hideView = listOf(llPayStatusLayout, ivLogoIconOther)
        for (i in hideView) {
            i.visibility = if (isSuccess) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only called for a successful result, after toggleViewByResult(true) has made the content
     * block visible.
     */
    private fun updatePayValueView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "924c292ea3f0d68127be94c5d304f909") != null) {
            return
        }
        // Reads the fragment's static response, so a null there leaves every success field
        // untouched even when updateView received a bean.
        if (CJPayCompleteFragment.responseBean == null) {
            return
        }

        if (CJPayCompleteFragment.responseBean.trade_info.pay_amount > 0) {
            tvTotalValue.text = CJPayBasicUtils.getValueStr(CJPayCompleteFragment.responseBean.trade_info.pay_amount)
            tvTotalValue.visibility = View.VISIBLE
        } else {
            tvTotalValue.visibility = View.GONE
        }

        val discountStr = CJPayCompleteFragment.responseBean.trade_info.discount_desc
        if (discountStr == null || discountStr.isEmpty()) {
            tvDiscount.visibility = View.GONE
        } else {
            // The text between the first and last '~' is struck through. For "x~~12~~y", indexOf
            // gives 1 and lastIndexOf gives 6, so substring(3, 5) is "12"; with the markers
            // removed the text is "x12y", and the span covers 1 to 3.
            if (discountStr.contains("~")) {
                try {
                    // 首尾的~之间（各去掉两端各两个字符的标记）显示为删除线
                    val startIndex = discountStr.indexOf('~')
                    val endIndex = discountStr.lastIndexOf('~')
                    // With too few characters between the markers, as in "~~", this is
                    // substring(2, 0), which throws; the catch below then hides the discount.
                    val specialDiscountStr = discountStr.substring(startIndex + 2, endIndex - 1)
                    val withoutSpecialDiscountStr = discountStr.replace("~", "")
                    val ss = SpannableString(withoutSpecialDiscountStr)
                    // The span is placed at the first match in the cleaned text, which can be an
                    // earlier occurrence of the same characters.
                    ss.setSpan(StrikethroughSpan(),
                            withoutSpecialDiscountStr.indexOf(specialDiscountStr),
                            withoutSpecialDiscountStr.indexOf(specialDiscountStr) + specialDiscountStr.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvDiscount.text = ss
                    tvDiscount.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvDiscount.visibility = View.GONE
                }
            } else {
                tvDiscount.text = discountStr
                tvDiscount.visibility = View.VISIBLE
            }

        }

        tvMerchantName.text = CJPayCompleteFragment.responseBean.merchant_info.merchant_short_to_customer

        val cardCode = CJPayCompleteFragment.responseBean.trade_info.bank_code_mask
        val fullCardCode = CJPayCompleteFragment.responseBean.trade_info.bank_name
        val tailNumberSubStrLength = 4
        val bankTailStr: String?
        if (cardCode.length > tailNumberSubStrLength) {
            bankTailStr = "${fullCardCode}(" + cardCode.substring(cardCode.length - tailNumberSubStrLength) + ")"
        } else {
            bankTailStr = fullCardCode
        }
        // For "combinepay", a fixed string replaces the card text and the method icon is hidden,
        // so no image is loaded.
        if (CJPayCompleteFragment.responseBean.trade_info.pay_type == "combinepay") {
            tvMethodName.text = context.getString(R.string.cj_pay_balance_and_combine_pay)
            ivMethodIcon.visibility = View.GONE
        } else {
            tvMethodName.text = bankTailStr
            ImageLoader.getInstance().loadImage(CJPayCompleteFragment.responseBean.trade_info.icon_url, object : ImageLoader.OnImageLoaderListener {
                override fun loadFinished(bitmap: Bitmap?) {
                    if (PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, "f4cbde53ad0d2363ef4e5b4355948b2f") != null) {
                        return
                    }
                    // A null bitmap leaves the icon as it was, so it may stay hidden or keep an
                    // earlier image.
                    if (bitmap != null) {
                        ivMethodIcon.setImageBitmap(bitmap)
                        ivMethodIcon.visibility = View.VISIBLE
                    }
                }
            })
        }

    }

    /**
     * Runs after the field declarations, so every non-null view field is assigned here before any
     * method can use it.
     */
    init {
        llContent = (contentView.findViewById(R.id.cj_pay_ll_complete_content) as LinearLayout)
        tvUnit = contentView.findViewById(R.id.cj_pay_tv_unit)
        tvTotalValue = contentView.findViewById(R.id.cj_pay_tv_total_value)
        tvDiscount = contentView.findViewById(R.id.cj_pay_tv_discount)
        tvMerchantName = contentView.findViewById(R.id.cj_pay_tv_merchant_name)
        ivMethodIcon = contentView.findViewById(R.id.cj_pay_iv_method_icon)
        tvMethodName = contentView.findViewById(R.id.cj_pay_tv_method_name)
        tvBackToMerchant = contentView.findViewById(R.id.cj_pay_btn_back_to_merchant)
        llPayStatusLayout = contentView.findViewById(R.id.cj_pay_ll_status_layout) as LinearLayout
        ivStatusIcon = contentView.findViewById(R.id.cj_pay_iv_status_icon)
        tvCompleteTip = contentView.findViewById(R.id.cj_pay_tv_complete_tip)
        ivLogoIconSuc = contentView.findViewById(R.id.cj_pay_iv_icon_success)
        ivLogoIconOther = contentView.findViewById(R.id.cj_pay_iv_icon_other)
    }


    /**
     * type 1 means success; 2, 3 and 4 or 5 pick the processing, timeout and failed icon and text;
     * any other value changes only the button text.
     */
    override fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean, responseBean: CJPayCounterTradeQueryResponseBean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(type, (if (isDefaultBackToCashDesk) 1 else 0).toByte(), (if (isShowStatusButton) 1 else 0).toByte(), responseBean), this, changeQuickRedirect, false, "8781149fb2bef9a3ba9f245a8738375a") != null) {
            return
        }
        // A null context also stops here because the status branches need it to load strings.
        if(responseBean == null || context == null) {
            return
        }
        // A null or empty success_btn_desc keeps the button's existing text.
        responseBean.result_page_show_conf.success_btn_desc?.let {
            if(it.isNotEmpty())
                tvBackToMerchant.text = it
        }
        when (type) {
            1 -> {
                toggleViewByResult(true)
                updatePayValueView()
            }
            2 -> {
                toggleViewByResult(false)
                ivStatusIcon.setImageResource(R.drawable.cj_pay_icon_bdpay_processing_64)
                tvCompleteTip.text = context.getString(R.string.cj_pay_processing_with_point)
            }
            3 -> {
                toggleViewByResult(false)
                ivStatusIcon.setImageResource(R.drawable.cj_pay_icon_bdpay_timeout_64)
                tvCompleteTip.text = context.getString(R.string.cj_pay_timeout)
            }
            // Types 4 and 5 share the same failed icon and text.
            4,
            5 -> {
                toggleViewByResult(false)
                ivStatusIcon.setImageResource(R.drawable.cj_pay_icon_bdpay_failed_64)
                tvCompleteTip.text = context.getString(R.string.cj_pay_failed)
            }
        }
    }

    /**
     * Has to run before the button is tapped, since the click listener is only attached here.
     */
    override fun initActions() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "89ea5d75eb26d27ef01e5fb3e336f93f") != null) {
            return
        }
        // Applies the number typeface to the amount and its unit.
        for (i in listOf(tvUnit, tvTotalValue)) {
            CJPayFontUtils.setNumberDinProMediumFontTypeface(context, i)
        }

        // Sends the button's current text, which updateView may have replaced, to the listener;
        // nothing happens when no listener is set.
        tvBackToMerchant.setDebouncingOnClickListener {
            mOnCompleteWrapperListener?.onPayStatusButtonClick(tvBackToMerchant.text.toString())
        }
    }
}
