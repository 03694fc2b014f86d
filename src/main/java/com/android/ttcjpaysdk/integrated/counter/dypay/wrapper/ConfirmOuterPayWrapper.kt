/*
 * Renders a payment confirmation screen and reacts to its taps. Its child views are looked up once
 * at construction and filled from a CounterResponseBean and the shared ShareData state. Taps on
 * close, confirm and the payment-method row go to the host Activity or to
 * onDyPayConfirmWrapperListener. bindData stores the response, then draws the order name, the
 * merchant name, the method-dependent price/discount/method row and the button text, while
 * updateData redraws only the method-dependent part. getConfirmPayList and
 * getBindSelectMethodInfoList build method lists that contain only bytepay entries, and
 * initDefaultSelectMethodInfo copies the checked entry into ShareData. Most methods first call
 * PatchProxy.proxy and return early, without running their own body, when it returns non-null.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ktextension.viewGone
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import org.json.JSONObject

class ConfirmOuterPayWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    companion object {

        /**
         * Shared by all instances and handed to every PatchProxy.proxy call below, together with a
         * fixed per-method key string.
         */
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }


    /**
     * Every view field is lateinit and assigned in the init block, so all of them are set for any
     * method called after construction.
     */
    private lateinit var ivClose: ImageView     // 返回
    private lateinit var tvPriceUnit: TextView  // 金额单位
    private lateinit var tvPrice: TextView      // 金额数字

    private lateinit var tvDiscountInfo: TextView   // 营销信息

    private lateinit var tvOrderInfo: TextView      // 订单描述
    private lateinit var tvMerchantName: TextView   // 商户名称
    private lateinit var tvMerchantTitle: TextView  // 收银台标题

    private lateinit var layoutPayMethod: LinearLayout      // 支付方式布局
    private lateinit var layoutVoucherMethod: LinearLayout  // 支付方式营销布局

    private lateinit var tvPayMethod: TextView      // 支付方式
    private lateinit var ivMethodIcon: ImageView    // 支付方式icon
    private lateinit var ivMethodArrow: ImageView   // 支付方式箭头
    private lateinit var progressBarArrow: ProgressBar
    private lateinit var tvMethodVoucher1: TextView // 支付方式营销1
    private lateinit var tvMethodVoucher2: TextView // 支付方式营销2

    private lateinit var viewMethodDivider: View    // 支付方式分割

    private lateinit var progressBarBtn: ProgressBar // 立即支付loading
    private lateinit var btnConfirm: CJPayCustomButton  // 立即支付

    private lateinit var mLoadingOuterLayout : FrameLayout    // loading

    /**
     * Becomes true the first time showLoading(true) wraps mLoadingOuterLayout in a
     * CJPayNewLoadingWrapper, so later calls only toggle visibility instead of wrapping the layout
     * again.
     */
    private var hasInitNewLoading: Boolean = false

    override fun getResId(): Int {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false, "190ecbbdbc8cbe2187ef455c1e0c97a5")
        // A non-null proxy result, cast to Int, is returned in place of the layout id below; the
        // other methods follow the same early-return shape, discarding the result when they return
        // Unit.
        if (patch != null) {
            val patchResult = patch.result as Int
            return patchResult
        }
        return R.layout.cj_pay_view_integrated_confirm_outer_pay
    }

    /**
     * Binds each field to its view by id; a view with the wrong type in the layout would make the
     * cast fail here, at construction.
     */
    init {
        ivClose = contentView.findViewById(R.id.cj_pay_back_view) as ImageView
        tvPriceUnit = contentView.findViewById(R.id.cj_pay_unit) as TextView
        tvPrice = contentView.findViewById(R.id.cj_pay_total_value) as TextView

        tvDiscountInfo = contentView.findViewById(R.id.cj_pay_discount) as TextView

        tvOrderInfo = contentView.findViewById(R.id.cj_pay_order_info) as TextView
        tvMerchantName = contentView.findViewById(R.id.cj_pay_merchant_name) as TextView
        tvMerchantTitle = contentView.findViewById(R.id.cj_pay_merchant_title) as TextView

        layoutPayMethod = contentView.findViewById(R.id.cj_payment_method_layout) as LinearLayout
        layoutVoucherMethod = contentView.findViewById(R.id.cj_payment_method_voucher_layout) as LinearLayout

        tvPayMethod = contentView.findViewById(R.id.cj_payment_method) as TextView
        ivMethodIcon = contentView.findViewById(R.id.cj_payment_method_icon) as ImageView
        ivMethodArrow = contentView.findViewById(R.id.cj_pay_payment_method_arrow) as ImageView
        progressBarArrow = contentView.findViewById(R.id.cj_pay_payment_method_loading) as ProgressBar
        tvMethodVoucher1 = contentView.findViewById(R.id.cj_pay_payment_method_voucher1) as TextView
        tvMethodVoucher2 = contentView.findViewById(R.id.cj_pay_payment_method_voucher2) as TextView
        viewMethodDivider = contentView.findViewById(R.id.cj_pay_payment_method_divider)

        progressBarBtn = contentView.findViewById(R.id.cj_pay_confirm_loading) as ProgressBar
        btnConfirm = contentView.findViewById(R.id.cj_pay_confirm) as CJPayCustomButton

        mLoadingOuterLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout) as FrameLayout
    }

    override fun initActions() {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            "132bebca5d22618f945f3f229e7d181d")
        if (patch != null) {
            return
        }
        // Clicks go through setDebouncingOnClickListener, so rapid repeated taps on close, confirm
        // or the method row do not each fire the handler.
        ivClose.setDebouncingOnClickListener {
            val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(this), this,
                changeQuickRedirect, false, "17c8c0e31dae777cd7b55dc9c175ea91")
            if (patch != null) {
                return@setDebouncingOnClickListener
            }
            context?.let {
                // leftCloseClicked is set before onBackPressed so that whatever handles the back
                // press can tell it came from this close icon; nothing happens when context is
                // null.
                leftCloseClicked = true
                (it as Activity).onBackPressed()
            }
        }
        btnConfirm.setDebouncingOnClickListener {
            val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(this), this,
                changeQuickRedirect, false, "3efabb51bcc1aedbf7a07ba3ed99dfb0")
            if (patch != null) {
                return@setDebouncingOnClickListener
            }
            // The confirm button does no work itself; paying is left to the listener, and nothing
            // happens if no listener is set.
            onDyPayConfirmWrapperListener?.onPayConfirmClick()
        }
        layoutPayMethod.setDebouncingOnClickListener {
            val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(this), this,
                changeQuickRedirect, false, "36cc32c3e6b845bbca578ef53c0ef80f")
            if (patch != null) {
                return@setDebouncingOnClickListener
            }
            // Tapping the payment-method row asks the listener to open the method detail view.
            onDyPayConfirmWrapperListener?.onSelectDetail()
        }
    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(checkoutResponseBean), this,
            changeQuickRedirect, false, "30bb047631ad9a9cbaf725d2ef352d83")
        if (patch != null) {
            return
        }
        // The bean must be stored first, because setProductName and updatePayConfirmContent read
        // checkoutResponseBean rather than the parameter.
        this.checkoutResponseBean = checkoutResponseBean
        setProductName()
        setMerchantName()
        setDynamicData()
        // Passing false makes the button show its label rather than being cleared.
        updatePayConfirmContent(false)
    }


    override fun setPayConfirmViewEnabled(enable: Boolean) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this,
            changeQuickRedirect, false, "bca087e88029430c5bae51bffd468f4b")
        if (patch != null) {
            return
        }
        btnConfirm?.isEnabled = enable
    }

    override fun setBackVisible(enable: Boolean) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this,
            changeQuickRedirect, false, "0f98cab6f438cdb346633985ce73d125")
        if (patch != null) {
            return
        }
        ivClose.visibility = if(enable) View.VISIBLE else View.GONE
    }

    override fun showConfirmLoading(enable: Boolean) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this,
            changeQuickRedirect, false, "592c69ff160b16b2fac733ddea08fddc")
        if (patch != null) {
            return
        }
        // Only the small spinner beside the confirm button is toggled here; the full-screen
        // overlay is handled by showLoading.
        progressBarBtn.visibility = if(enable) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun updatePayConfirmContent(enable: Boolean) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this,
            changeQuickRedirect, false, "6c57b95049bec0f7ba13f9d506e0276a")
        if (patch != null) {
            return
        }
        // Without a context or a response there is no string source and no confirm_btn_desc, so
        // the button text is left as it was.
        if((context == null || checkoutResponseBean == null)) {
            return
        }

        if(enable) {
            // true blanks the label, for example while the progress spinner shows; hideLoading
            // restores it by calling back with false.
            btnConfirm.text = ""
        } else {
            // A non-empty confirm_btn_desc from the response always wins; otherwise, for example,
            // an addcard method gets the add-card label, an identity_verify_way of 3 gets the
            // one-step label, and anything else, including a null way whose toString is "null",
            // gets the plain confirm label.
            btnConfirm.text = if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                if(paymentMethodInfo?.paymentType == "addcard") {
                    context!!.getResources().getString(R.string.cj_pay_add_bank_card_pay)
                } else {
                    if ("3" == paymentMethodInfo?.identity_verify_way.toString()) {
                        context!!.resources.getString(R.string.cj_pay_one_step_pay)
                    } else context!!.resources.getString(R.string.cj_pay_confirm)
                }
            } else {
                checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
            }
        }
    }

    override fun getConfirmPayList(checkoutResponseBean: CounterResponseBean?): ArrayList<PaymentMethodInfo> {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(checkoutResponseBean), this,
            changeQuickRedirect, false, "5b24028e0d36ea087de56499a54361a6")
        if (patch != null) {
            val patchResult = patch.result as ArrayList<PaymentMethodInfo>
            return patchResult
        }
        val payList = arrayListOf<PaymentMethodInfo>()
        // A missing response or an empty paytype_items yields an empty list, and nothing in
        // ShareData is touched.
        if(checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) {
            return payList
        }
        var defaultPayMethod = checkoutResponseBean.data.default_ptcode
        // With no default_ptcode, the ptcode of the first item whose status is 1 becomes the
        // default; if no item qualifies the default stays "", which later counts as not bytepay.
        if(defaultPayMethod == "") {
            defaultPayMethod = checkoutResponseBean.data.paytype_items?.find {
                return@find it.status == 1
            }.let { if (it == null) "" else it.ptcode }
        }
        // 使用信用支付
        var needCreditPay = if(ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.isEmpty())
            // needCreditPay is true only when the default is bytepay and the first shared sub pay
            // type is credit_pay; an empty sub list makes it false.
            false
        else
            (defaultPayMethod == "bytepay" && "credit_pay" == ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list[0].sub_pay_type)
        // Because needCreditPay already implies bytepay, this condition reduces to !needCreditPay.
        // In that case the first credit-pay method still marked choose is unmarked, so a credit
        // plan chosen earlier does not carry over when credit pay is not the leading sub-method.
        if (defaultPayMethod == "" || defaultPayMethod != "bytepay" || !needCreditPay) {
            val item = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list?.find {
                return@find it.sub_pay_type == "credit_pay"
            }
            item?.pay_type_data?.credit_pay_methods?.find {
                return@find it.choose
            }?.choose = false
        }
        // Only bytepay items produce entries; every other ptcode in paytype_items is skipped, so
        // the result has at most one entry per bytepay item.
        checkoutResponseBean?.data?.paytype_items?.forEach {
            if(it.ptcode == "bytepay") {
                // 首选支付方式为“使用抖音支付”
                val paymentMethodInfo = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(it, defaultPayMethod)
                payList.add(paymentMethodInfo)

                val byteSubPayList = arrayListOf<PaymentMethodInfo>()
                // 将“使用抖音支付”的首个子支付方式作为二级列表的首选支付方式
                it.paytype_item = ShareData.getCJPayPayTypeItemInfo()
                val choosePayMethodInfo = if (!it.paytype_item.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.isEmpty()
                            ) it.paytype_item.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list[0] else null

                // Only the first shared sub pay type becomes a sub-method, built by the factory
                // matching its sub_pay_type; an unknown type or an empty list adds none, leaving
                // that entry with no new sub-methods.
                when (choosePayMethodInfo?.sub_pay_type) {
                    "bank_card" -> {
                        byteSubPayList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(choosePayMethodInfo!!, false))
                    }
                    "balance" -> {
                        byteSubPayList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(choosePayMethodInfo!!, false))
                    }
                    "new_bank_card" -> {
                        byteSubPayList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(choosePayMethodInfo!!, false))
                    }
                    "credit_pay" -> {
                        byteSubPayList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(choosePayMethodInfo!!, false))
                    }
                    "income" -> {
                        byteSubPayList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(choosePayMethodInfo!!, false))
                    }
                    else -> {
                    }
                }
                paymentMethodInfo.subMethodInfo.addAll(byteSubPayList)
            }
        }
        return payList
    }

    override fun getBindSelectMethodInfoList(context: Context?, checkoutResponseBean: CounterResponseBean?, shareData: ShareData?, lastSubPayList: ArrayList<PaymentMethodInfo>?): ArrayList<PaymentMethodInfo> {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(context,checkoutResponseBean,shareData,
            lastSubPayList), this, changeQuickRedirect, false, "dbadaddc29c1303482693a86ecda45fc")
        if (patch != null) {
            val patchResult = patch.result as ArrayList<PaymentMethodInfo>
            return patchResult
        }
        val payList = arrayListOf<PaymentMethodInfo>()
        // Returns an empty list when shareData or the response is missing or has no pay type
        // items.
        if(shareData == null || checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) {
            return payList
        }
        checkoutResponseBean.data.paytype_items.forEach {
            // A bytepay item is skipped when isExcludeBalanceAndQuickPay(context) holds; otherwise
            // it is built with bytepay as its default and gets the user's current
            // selectDetailMethodInfo appended as a sub-method.
            if(it.ptcode == "bytepay" && !CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)) {
                // 首选支付方式为“使用抖音支付”
                val paymentMethodInfo = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(it, "bytepay")
                payList.add(paymentMethodInfo)
                paymentMethodInfo.subMethodInfo.add(shareData.selectDetailMethodInfo)
            }
        }
        return payList
    }

    override fun initDefaultSelectMethodInfo(paymentMethods: ArrayList<PaymentMethodInfo>?, shareData: ShareData?) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethods,shareData), this,
            changeQuickRedirect, false, "16c07704ad48371de7a4ca71d9ecf86f")
        if (patch != null) {
            return
        }
        var selectMethodInfo: PaymentMethodInfo? = null
        // Every checked entry overwrites the previous pick, so when more than one is checked the
        // last one wins; an entry with sub-methods contributes its first sub-method instead of
        // itself.
        paymentMethods?.forEach {
            if(it.isChecked) {
                selectMethodInfo = if(it.subMethodInfo.isEmpty())
                    it
                else
                    it.subMethodInfo[0]
            }
        }
        // With no checked entry, shareData and the static ShareData selection keep their previous
        // values.
        if(selectMethodInfo != null) {
            shareData?.selectPaymentMethodInfo = selectMethodInfo
            shareData?.selectDetailMethodInfo = selectMethodInfo
            // The same pick is written to both shareData fields and to the static ShareData store,
            // so all three agree after this call.
            ShareData.setCJPayPaymentMethodInfo(selectMethodInfo)
        }
    }


    override fun isPayConfirmEnable(paymentMethods: List<PaymentMethodInfo>): Boolean {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethods), this,
            changeQuickRedirect, false, "fd91f38904b3dbb98f8b4f4d52b1bfea")
        if (patch != null) {
            val patchResult = patch.result as Boolean
            return patchResult
        }
        // Confirm is enabled only when a context exists, at least one entry in the list is
        // checked, and the current paymentMethodInfo is present with status "1"; any other status,
        // such as "0", disables it.
        if(context == null) {
            return false
        }
        var enable = false
        paymentMethods.forEach {
            if(it.isChecked) {
                enable = true
            }
        }
        if(!enable) {
            return false
        }
        if(paymentMethodInfo == null) {
            return false
        }
        return paymentMethodInfo?.status == "1"
    }

    override fun updateData() {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false, "4663d966077e64f38c4639a1bd13be04")
        if (patch != null) {
            return
        }
        setDynamicData()
    }

    /**
     * Left empty because this screen has no title area to fill.
     */
    override fun setTitleData() {
        // no need to implement in DyPay
    }

    override fun showLoading(show : Boolean)
    {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>((if (show) 1 else 0).toByte()), this,
            changeQuickRedirect, false, "e4dc549ba73130f020f7550671971e8e")
        if (patch != null) {
            return
        }
        if (show) {
            // The CJPayNewLoadingWrapper is built on first show only; its instance is not kept, so
            // later calls just toggle mLoadingOuterLayout.
            if (!hasInitNewLoading) {
                CJPayNewLoadingWrapper(mLoadingOuterLayout)
                hasInitNewLoading = true
            }
            mLoadingOuterLayout.visibility = View.VISIBLE
            // The close icon is hidden while the overlay shows and made visible again when it is
            // hidden.
            ivClose.visibility = View.GONE
        } else {
            mLoadingOuterLayout.visibility = View.GONE
            ivClose.visibility = View.VISIBLE
        }
    }

    override fun hideLoading()
    {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false, "64c796c6fcc76aecaca196f5b73591ce")
        if (patch != null) {
            return
        }
        // Clears both the overlay and the button spinner at once, then restores the button label
        // that updatePayConfirmContent(true) may have blanked.
        ivClose.visibility = View.VISIBLE
        mLoadingOuterLayout.visibility = View.GONE
        progressBarBtn.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    /**
     * Apart from the proxy check this does nothing, so countdown updates have no effect on this
     * screen.
     */
    override fun onTimeChange(time: String) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(time), this,
            changeQuickRedirect, false, "a2ed7dc64cfa3b98053f86ab0cc249f7")
        if (patch != null) {
            return
        }
    }

    /**
     * Left empty, so configuration changes such as rotation do not re-layout this screen.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration) {
    }

    private fun setMerchantName() {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false, "f0ec00a274902f5bd15672a1dbd17ace")
        if (patch != null) {
            return
        }
        var front_ecommerce_name = ShareData.outerPayInfo.fromAppName
        val merchantInfoItem = ShareData.getCJPayPayTypeItemInfo().merchant_info
        // Sign-and-pay and third-app launches both show only merchant_short_to_customer; any other
        // launch joins fromAppName, merchant_name and a merchant suffix string, with the suffix
        // dropped when context is null.
        tvMerchantName.text = if(ShareData.outerPayInfo.isSignAndPay) {
            merchantInfoItem.merchant_short_to_customer
        } else if(ShareData.outerPayInfo.dyOuterType == CJOuterPayManager.OuterType.TYPE_THIRD_APP) {
            merchantInfoItem.merchant_short_to_customer
        } else {
            front_ecommerce_name + merchantInfoItem.merchant_name + (context?.getString(R.string.cj_pay_counter_merchant) ?: "")
        }
        // The width cap is the screen width minus 128dp as converted by dipToPX; for example, a
        // screen width of 1080 and a converted margin of 384 give a cap of 696.
        tvMerchantName.maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 128f)
    }

    private fun setProductName() {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false, "1e08acb8fd933786384e23c966056b67")
        if (patch != null) {
            return
        }
        // Hidden first so that a response with an empty trade_name, or no response at all, leaves
        // the row hidden rather than showing an older value.
        tvOrderInfo.visibility = View.GONE
        checkoutResponseBean?.let {
            var orderInfo = if (TextUtils.isEmpty(it.data.trade_info.trade_name)) null else it.data.trade_info.trade_name
            if(orderInfo != null) {
                // The order name may use the screen width minus 32dp before it is cut off.
                tvOrderInfo.maxWidth =  CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 32f)
                tvOrderInfo.text = it.data.trade_info.trade_name
                tvOrderInfo.visibility = View.VISIBLE
            }
        }
    }

    private fun setPayType(paymentMethodInfo: PaymentMethodInfo?) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethodInfo), this,
            changeQuickRedirect, false, "48030a9ad718e80b7f83ec7e84de20aa")
        if (patch != null) {
            return
        }
        paymentMethodInfo?.let {
            // 添加二级列表中新卡时隐藏左图标
            if(it.paymentType == "addcard") {
                if(it.front_bank_code.isBlank()) {
                    ivMethodIcon.visibility = View.GONE
                } else {
                    ivMethodIcon.visibility = View.VISIBLE
                }
            } else {
                ivMethodIcon.visibility = View.VISIBLE
            }

            // The icon URL is loaded even when the icon is hidden; the cast yields null when
            // context is not an Activity.
            ImageLoader.getInstance().loadImage(context as? Activity, it.icon_url, ivMethodIcon)
            tvPayMethod.text = getPayTypeTitle(it)
        }
        // Called outside the let, so a null method still reaches setPayTypeVoucher, which then
        // hides both voucher labels.
        setPayTypeVoucher(paymentMethodInfo)
    }

    private fun getPayTypeTitle(paymentMethodInfo: PaymentMethodInfo): String {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethodInfo), this,
            changeQuickRedirect, false, "2a5bb830f0945f6a807a260c16b790f7")
        if (patch != null) {
            val patchResult = patch.result as String
            return patchResult
        }
        // Only creditpay titles get an installment suffix from getCreditInstallment; other types
        // use their title unchanged.
        return when (paymentMethodInfo.paymentType) {
            "creditpay" -> paymentMethodInfo.title + getCreditInstallment(paymentMethodInfo)
            else -> paymentMethodInfo.title
        }
    }

    private fun setPayTypeVoucher(info: PaymentMethodInfo?) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect,
            false, "21b6729395a0a4cd0e9047d74741fea3")
        if (patch != null) {
            return
        }
        // Empty strings are dropped, and a list left empty becomes null, so, for example, vouchers
        // of "" and "" take the hidden branch just like a null list.
        val stringList =  info?.getVoucherList()?.filter { it.isNotEmpty() }.takeIf { it?.isNotEmpty() == true }
        if(stringList != null) {
            // getOrNull means a single voucher fills only the first label and passes null to the
            // second.
            tvMethodVoucher1.setTextAndVisible(stringList.getOrNull(0))
            tvMethodVoucher2.setTextAndVisible(stringList.getOrNull(1))
            // The voucher row gets 11dp margins when vouchers show and 17dp when they do not,
            // which keeps the method row's height roughly even in both states.
            layoutVoucherMethod.setMargins(top = 11.dp(), bottom = 11.dp())
        } else {
            tvMethodVoucher1.viewGone()
            tvMethodVoucher2.viewGone()
            layoutVoucherMethod.setMargins(top = 17.dp(), bottom = 17.dp())
        }
    }

    private fun setDiscountInfo(paymentMethodInfo: PaymentMethodInfo?) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethodInfo), this,
            changeQuickRedirect, false, "7d267af6a89208ca004d09c4100301f1")
        if (patch != null) {
            return
        }
        // Cleared first so a null method, or a hidden row, does not keep an earlier discount text.
        tvDiscountInfo.text = ""
        paymentMethodInfo?.let {
            val disText = when (paymentMethodInfo.paymentType) {
                "creditpay" -> getChoseCreditMethod(paymentMethodInfo)?.standard_rec_desc ?: it.standardRecDesc
                else -> it.standardRecDesc
            }

            if (disText.isNullOrEmpty()) {
                tvDiscountInfo.visibility = View.GONE
            } else if (disText.contains("~")) {
                try {
                    val p1 = disText.indexOf('~')
                    val p2 = disText.lastIndexOf('~')
                    // The +2 and -1 skip a space just inside each tilde; a text too short for
                    // that, such as "~x~", makes subSequence throw and the row is hidden by the
                    // catch.
                    val checkText = disText.subSequence(p1 + 2, p2 - 1).toString()
                    val showText = disText.replace("~", "")
                    val spannableString = SpannableString(showText)
                    spannableString.setSpan(StrikethroughSpan(), showText.indexOf(checkText), showText.indexOf(checkText) + checkText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvDiscountInfo.text = spannableString
                    tvDiscountInfo.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvDiscountInfo.visibility = View.GONE
                }
            } else {
                tvDiscountInfo.text = disText
                tvDiscountInfo.visibility = View.VISIBLE
            }

            // The impression event is sent for every non-null method, including when disText is
            // empty and the row is hidden.
            CJPayCommonParamsBuildUtils.onEvent(
                context,
                "wallet_cashier_activity_title_imp",
                JSONObject().apply {
                    safePut("activity_title", disText)
                    safePut("addcard_type", getPayTypeTitle(it))
                }
            )
        }
    }

    private fun setPayValue(paymentMethodInfo: PaymentMethodInfo?) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethodInfo), this,
            changeQuickRedirect, false, "911fd0b32fad7f27f5e0c505c53e7f8e")
        if (patch != null) {
            return
        }
        paymentMethodInfo?.let {
            // Both the unit and the amount use the same number typeface.
            listOf(tvPriceUnit, tvPrice).forEach { view ->
                CJPayFontUtils.setNumberNoiseReductionFontTypeface(context, view)
            }

            tvPrice.text = when (it.paymentType) {
                "creditpay" -> getChoseCreditMethod(it)?.standard_show_amount ?: it.standardShowAmount
                else -> it.standardShowAmount
            }

            checkoutResponseBean?.let { bean ->
                if (tvPrice.text.toString().isEmpty()) {
                    tvPrice.text = CJPayBasicUtils.getValueStr(bean.data.trade_info.amount)
                }
            }
        }
    }

    private fun setDynamicData() {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,
            false, "48787086c5a5f4b8b8c66623e5a6d1b7")
        if (patch != null) {
            return
        }
        // Runs only with a current paymentMethodInfo; with none, price, discount and method row
        // keep whatever they showed before.
        paymentMethodInfo?.let {
            // Price is drawn first, then the discount row, then the method row and its vouchers.
            setPayValue(it)
            setDiscountInfo(it)
            setPayType(it)
        }
    }

    private fun getChoseCreditMethod(paymentMethodInfo: PaymentMethodInfo): CJPayCreditPayMethods? {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethodInfo), this,
            changeQuickRedirect, false, "aade49b71a449e44873a2bfca9434962")
        if (patch != null) {
            val patchResult = patch.result as CJPayCreditPayMethods?
            return patchResult
        }
        // Returns the first credit plan flagged choose, or null when none is; getConfirmPayList
        // may have cleared that flag.
        return paymentMethodInfo.pay_type_data.credit_pay_methods.find { it.choose }
    }

    private fun getCreditInstallment(paymentMethodInfo: PaymentMethodInfo): String {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(paymentMethodInfo), this,
            changeQuickRedirect, false, "a64002155740a2bea27c31a5ec1c317d")
        if (patch != null) {
            val patchResult = patch.result as String
            return patchResult
        }
        val choseCreditMethod = getChoseCreditMethod(paymentMethodInfo)
        val noInstallmentText = context.getString(R.string.cj_pay_integrated_counter_outer_pay_no_installment)
        val installmentSuffix = context.getString(R.string.cj_pay_integrated_counter_outer_pay_installment)
        // No chosen plan, or an installment of "1", gives no suffix; an installment of "3" gives
        // "·3" followed by the installment suffix string.
        return if(choseCreditMethod == null || TextUtils.equals("1", choseCreditMethod.installment)) {
            ""
        } else {
            "·" + choseCreditMethod.installment + installmentSuffix
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        // Always null, since this screen shows a single method row instead of a list.
        return null
    }
}
