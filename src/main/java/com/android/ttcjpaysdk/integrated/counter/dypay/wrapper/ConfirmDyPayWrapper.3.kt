package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDiscountTextUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

open class ConfirmDyPayWrapper : BaseConfirmWrapper() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var hasInitNewLoading: Boolean = false

    private lateinit var mTtitleBarLayout: ViewGroup
    private lateinit var mLoadingOuterLayout: FrameLayout
    private lateinit var mBackView: ImageView
    private lateinit var mDyBackView: ImageView
    private lateinit var mPayConfirmView: CJPayCustomButton
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mConfirmLoading: ProgressBar
    private lateinit var discountText: TextView

    // Shows the recommended discount text and amount when the price zone uses the "LINE" style
    private fun initDiscountDesc() {
        // When a Robust patch handles this call, proxy returns non-null and the original body is
        // skipped; every method here starts with the same guard.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "98ace1ee1e3b552c71218d681d28ab77") != null) {
            return
        }
        fun updateDiscount(desc: String, amount: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(desc, amount), this, changeQuickRedirect, false, "237763d016540e2d9174d05bdb64b451") != null) {
                return
            }
            // A description containing "~" goes through strike-through processing; if that yields
            // null, control falls through to the hidden, cleared state below.
            if (amount.isNotEmpty() && desc.isNotEmpty() && desc.contains("~")) {
                val spannable = CJPayDiscountTextUtils.strikeThroughTextProcess(desc)
                if (spannable != null) {
                    discountText.text = spannable
                    discountText.visibility = View.VISIBLE
                    mPayValueView.text = amount
                    return
                }
            } else if (amount.isNotEmpty() && desc.isNotEmpty()) {
                discountText.text = desc
                discountText.visibility = View.VISIBLE
                mPayValueView.text = amount
                return
            }
            // Fallback: hide the discount line and show the trade amount from the checkout
            // response, leaving the amount untouched if that response is absent.
            discountText.text = ""
            discountText.visibility = View.GONE
            checkoutResponseBean?.data?.trade_info?.apply {
                mPayValueView.text = CJPayBasicUtils.getValueStr(this.amount)
            }
        }
        // With no selected payment method, neither the discount line nor the amount is changed.
        val paymentMethodInfo = paymentMethodInfo ?: return
        val priceZoneShowStyle = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.price_zone_show_style
        if (priceZoneShowStyle == "LINE") {
            val subPayType = paymentMethodInfo.paymentType
            if (subPayType == "creditpay") {
                // For credit pay, the chosen credit method's values win only when both its amount
                // and description are non-empty; otherwise the payment method's own values are
                // used.
                val method = getChoseCreditMethod(paymentMethodInfo)
                if (method != null && method.standard_show_amount.isNotEmpty() && method.standard_rec_desc.isNotEmpty())
                    updateDiscount(method.standard_rec_desc, method.standard_show_amount)
                else
                    updateDiscount(paymentMethodInfo.standardRecDesc ?: "", paymentMethodInfo.standardShowAmount ?: "")
            } else {
                updateDiscount(paymentMethodInfo.standardRecDesc ?: "", paymentMethodInfo.standardShowAmount ?: "")
            }
        }
    }

    override fun onTimeChange(time: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, "0c4b02af11eceb2106848c327cb9d81b") != null) {
            return
        }
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            showLandscapeTimeView(time)
        } else {
            showPortraitTimeView(time)
        }
    }

    override fun showLoading(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(show), this, changeQuickRedirect, false, "847ebb9b91453463114a377a42545e98") != null) {
            return
        }
        if (show) {
            // The loading wrapper is attached to the outer layout only once, so repeated show
            // calls do not build it again.
            if (!hasInitNewLoading) {
                CJPayNewLoadingWrapper(mLoadingOuterLayout)
                hasInitNewLoading = true
            }
            mLoadingOuterLayout.visibility = View.VISIBLE
            // Showing the title bar also hides the landscape back view, so loading never shows
            // both.
            showTitleBar()
        } else {
            hideTitleBar()
            mLoadingOuterLayout.visibility = View.GONE
        }
    }

    override fun showConfirmLoading(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, "e825bf01c4247142f6469a1db168032f") != null) {
            return
        }
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    override fun setBackVisible(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, "f2ef8207972961743f30d5050d217154") != null) {
            return
        }
        if (enable) {
            // Landscape uses the plain back view; portrait uses the Dy back view and removes the
            // title bar instead.
            if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                mBackView.visibility = View.VISIBLE
            } else {
                mDyBackView.visibility = View.VISIBLE
                hideTitleBar()
            }
        } else {
            // Hiding a back view leaves the title bar as it is.
            if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                mBackView.visibility = View.GONE
            } else {
                mDyBackView.visibility = View.GONE
            }
        }
    }

    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "318f9bb8168a118a7fd8f109e4a392d9") != null) {
            return
        }
        // Ends loading by restoring the orientation's back view and the confirm state, mirroring
        // the enabled branch of setBackVisible.
        mLoadingOuterLayout.visibility = View.GONE
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            mBackView.visibility = View.VISIBLE
        } else {
            mDyBackView.visibility = View.VISIBLE
            hideTitleBar()
        }
        mConfirmLoading.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    override fun getBytePayCardInfo(bankCardId: String): PaymentMethodInfo? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(bankCardId), this, changeQuickRedirect, false, "84f04089784f4fc9d924fe6b80a9ce97")
        if (result != null) {
            // A patched result is cast straight to PaymentMethodInfo?, so a patch must return that
            // type or null.
            return result.result as PaymentMethodInfo?
        }

        // Returns the first "bank_card" entry whose bank_card_id matches; other sub pay types are
        // ignored, and a missing list or no match gives null.
        ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.apply {
            for (subPayTypeInfo in this) {
                when (subPayTypeInfo.sub_pay_type) {
                    "bank_card" -> {
                        if (bankCardId == subPayTypeInfo.pay_type_data.bank_card_id)
                            return CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false)
                    }
                }
            }
        }
        return null
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, "59a14772e643ba5624f85b0a03dad238") != null) {
            return
        }
        mPayConfirmView.isEnabled = enable
    }

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    private fun hideTitleBar() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "1c9f984d4b8185b6467c33ff404d82a2") != null) {
            return
        }
        mTtitleBarLayout.visibility = View.GONE
        // The background is reset to transparent so a hidden bar keeps no dialog styling until
        // showTitleBar sets it again.
        mTtitleBarLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_trans))
    }

    private fun showTitleBar() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ac41616f3ff6b04c695e3c1fb57fb242") != null) {
            return
        }
        mTtitleBarLayout.visibility = View.VISIBLE
        mBackView.visibility = View.GONE
        // The rounded-top dialog background is applied only while the bar is shown during loading.
        mTtitleBarLayout.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two_half_corner)
    }

}
