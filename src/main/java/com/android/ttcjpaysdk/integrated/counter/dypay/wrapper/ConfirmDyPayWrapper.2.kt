package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class ConfirmDyPayWrapper(private val activity: Activity, checkoutResponseBean: CounterResponseBean?) :
    BaseConfirmWrapper(activity, checkoutResponseBean) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var mBackView: ImageView
    private lateinit var mDyBackView: ImageView
    lateinit var mRecyclerView: RecyclerView
    lateinit var mPayUnitView: TextView
    lateinit var mConfirmLayout: FrameLayout
    private lateinit var floatingBannerLayout: LinearLayout
    private lateinit var mPayConfirmView: CJPayCustomButton

    private var mRecyclerViewAdapter: CJPayConfirmAdapter? = null

    override fun getResId(): Int {
        // A non-null result from PatchProxy means a patch handled the call, so its result is
        // returned instead of the layout id.
        var redirectResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "07bbfd3bb3c41c5983254c454a4abd29")
        if (redirectResult != null) {
            return redirectResult.result as Int
        }
        return R.layout.cj_pay_view_integrated_confirm_dy_pay
    }

    override fun initActions() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "cfae9d371b9d41faa608098777b24b63") != null) {
            return
        }
        mBackView.setDebouncingOnClickListener {
            if (context != null) {
                // The flag is set first so it is already true while onBackPressed runs.
                setLeftCloseClicked(true)
                (context as Activity).onBackPressed()
            }
        }
        mDyBackView.setDebouncingOnClickListener {
            if (context != null) {
                setLeftCloseClicked(true)
                (context as Activity).onBackPressed()
            }
        }
        // Tapping the floating banner selects the first sub payment method of the DY pay method
        floatingBannerLayout.setDebouncingOnClickListener {
            getPaymentMethodForDYPay()?.let {
                if (it.subMethodInfo.isNotEmpty()) {
                    // The list is checked for emptiness before index 0 is read, and the element
                    // itself may still be null.
                    it.subMethodInfo[0]?.let { subMethodInfo ->
                        mRecyclerViewAdapter?.onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(subMethodInfo)
                    }
                }
            }
            // The click is reported even when no DY method or sub method was found.
            uploadFloatingBanner("wallet_cashier_suspension_click")
        }
        mPayConfirmView.setDebouncingOnClickListener {
            onDyPayConfirmWrapperListener?.onPayConfirmClick()
        }
        adjustPaymentConfirmShowParams(null)
    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        if (PatchProxy.proxy(arrayOf(checkoutResponseBean), this, changeQuickRedirect, false, "f4a1cbd174be3ccf643ed2d4c7d3706d") != null) {
            return
        }
        // The bean is stored before the setters below run, since they take no arguments.
        setCheckoutResponseBean(checkoutResponseBean)
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
        setTitleData()
        setPayValue()
        setProductName()
        updatePayConfirmContent(false)
        // The cast throws if the RecyclerView has no adapter or one of another type. Until this
        // runs, the banner tap's adapter call does nothing.
        mRecyclerViewAdapter = mRecyclerView.adapter as CJPayConfirmAdapter
        initFloatBannerData()
        initDiscountDesc()
    }
}
