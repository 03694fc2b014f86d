/*
 * Sign-and-pay withholding page built from a QuerySignInfo and a token taken from the fragment
 * arguments. bindViews finds the views and registers for events, initData reads the arguments and
 * fills the views through setData, and initActions wires the clicks. When the user has a password,
 * the button shows loading and asks the presenter to create a trade; tradeCreateSuccess then
 * stores the response in ShareData, dims the page and calls the listener's toConfirm. Otherwise
 * gotoBindCard starts binding a card, and its result re-queries the sign info, which refills the
 * page. The pay-type row adds a child fragment tagged "setPayOrder" that drives the mask and back
 * handling.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.ttcjpaysdk.ICJPaySignService
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.ConfirmFragmentBackEvent
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerFragment
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.safeToJson
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService
import com.android.ttcjpaysdk.base.service.INormalBindCardCallback
import com.android.ttcjpaysdk.base.service.bean.NormalBindCardBean
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.widget.LabelTextLayout
import com.android.ttcjpaysdk.base.ui.widget.LoadingButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.applog.SignAndPayLogger
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCounterPresenter
import com.android.ttcjpaysdk.util.CJPayEventUploadUtils

import jaldalix.plugin.union.R

import kotlin.TypeCastException

import org.json.JSONObject

/*
* 协议代扣：开通时和支付时的代扣
* */

class SignAndPayFragment() : MvpBaseLoggerFragment<CJPayCounterPresenter, SignAndPayLogger>(), Observer, CJPayCounterContract.CJPayCounterView {
    /**
     * Root content view; showMaskView switches its background between the dim and white drawables.
     */
    private var rooterView: View? = null
    private var rlTitleBar: LabelTextLayout? = null

    /**
     * Null until initData reads the arguments, and replaced by querySignInfoSuccess; setData does
     * nothing and both click handlers fall back to binding a card while it is null.
     */
    internal var signInfo: QuerySignInfo? = null
    private var viewMask: View? = null

    /**
     * Empty when the argument is missing; it is sent as-is to tradeCreateByToken and
     * querySignInfo.
     */
    private var token: String = ""

    private var tvSubTitle: TextView? = null
    private var tvProduct: TextView? = null
    private var tvProductPrice: TextView? = null
    private var tvProductPriceUnit: TextView? = null
    private var tvDetail: TextView? = null
    private var ivArrow: ImageView? = null
    private var llNextDate: LinearLayout? = null
    private var tvNextPayDate: TextView? = null
    private var signAppIcon: ImageView? = null
    private var tvAgreement: TextView? = null
    private var cbAgreement: CheckBox? = null
    private var btnLoading: LoadingButton? = null
    private var tvPayStyle: TextView? = null
    private var llPayType: RelativeLayout? = null
    private var tvDiscountInfo: TextView? = null

    /**
     * Starts null, changes only through the child's onUpdatePayType with a non-empty value, and is
     * handed back to getPayOrderFragment each time the row is opened.
     */
    internal var firstPayType: String? = null // 选择的支付方式type

    /**
     * When this is null, tradeCreateSuccess does not return early even on an OK response, so it
     * goes on to log the failure and show the error toast.
     */
    private var listener: ActionListener? = null

    /**
     * Called once a trade has been created successfully, after the response is stored in
     * ShareData.
     */
    interface ActionListener {
        fun toConfirm()
    }

    fun getListener(): ActionListener? {
        return listener
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    /**
     * Registers with EventManager here and onDestroy unregisters. Each view is cast with as?, so a
     * missing or differently typed view leaves its field null, and every later call on it is
     * skipped.
     */
    override fun bindViews(contentView: View) {
        EventManager.register(this)

        viewMask = contentView.findViewById<View>(R.id.view_mask)

        rlTitleBar = contentView.findViewById<View>(R.id.rl_title_bar) as? LabelTextLayout
        rlTitleBar?.apply {
            setRightImageVisible(false)
            // When entered from outer pay, the left title icon becomes a close icon.
            if (ShareData.outerPayInfo.isFromOuterPay) {
                setLeftImageView(R.drawable.cj_pay_icon_titlebar_left_close)
            }
        }
        tvSubTitle = contentView.findViewById<View>(R.id.tv_sub_title) as? TextView
        tvProduct = contentView.findViewById<View>(R.id.tv_product_name) as? TextView
        tvProductPrice = contentView.findViewById<View>(R.id.tv_product_price) as? TextView
        tvProductPriceUnit = contentView.findViewById<View>(R.id.cj_pay_unit) as? TextView
        tvDetail = contentView.findViewById<View>(R.id.tv_service_detail) as? TextView
        llNextDate = contentView.findViewById<View>(R.id.ll_next_date) as? LinearLayout
        tvNextPayDate = contentView.findViewById<View>(R.id.tv_pay_day) as? TextView
        tvPayStyle = contentView.findViewById<View>(R.id.tv_pay_style) as? TextView
        llPayType = contentView.findViewById<View>(R.id.ll_pay_style) as? RelativeLayout
        ivArrow = contentView.findViewById<View>(R.id.iv_arrow) as? ImageView
        signAppIcon = contentView.findViewById<View>(R.id.sign_app_icon) as? ImageView
        tvAgreement = contentView.findViewById<View>(R.id.cj_pay_agreement_content) as? TextView
        cbAgreement = contentView.findViewById<View>(R.id.cj_pay_agreement_checkbox) as? CheckBox
        btnLoading = contentView.findViewById<View>(R.id.btn_sign_pay) as? LoadingButton
        tvDiscountInfo = contentView.findViewById<View>(R.id.tv_product_price_discount) as? TextView
        rooterView = contentView
        CJPayImmersedStatusBarUtils.adjustWindowStatusBar(
            activity?.window,
            contentView,
            true
        )
    }

    override fun getModel(): CJPayCounterModel {
        return CJPayCounterModel()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_withholding
    }

    /**
     * setData writes into the fields set by bindViews, so the views must be bound before this
     * runs.
     */
    override fun initData() {
        arguments?.apply {
            signInfo = getSerializable("query_sign_info") as? QuerySignInfo
            token = getString("token") ?: ""
        }
        setData()
        logger?.logImp()
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun initActions(contentView: View) {
        // The empty listener makes the mask clickable, so it swallows taps that would otherwise
        // reach the views under it while it is shown.
        viewMask?.setDebouncingOnClickListener { }
        rlTitleBar?.addViewClickListener(object : LabelTextLayout.OnCustomClickListener {
            override fun onClickListener(view: View) {
                // Only the back view is handled; other title-bar clicks are ignored.
                if (view.id == R.id.cj_pay_back_view){
                    (context as? Activity)?.onBackPressed()
                    logger?.logBackClick()
                }
            }
        })

        llPayType?.setDebouncingOnClickListener {
            val info = signInfo
            // The child pay-order page opens only when a password is set and the sign service
            // exists; every other case goes to binding a card, and the method click is logged
            // either way.
            if (info != null && info.is_set_pwd) {
                val iSignService = CJPayServiceManager.getInstance().getIService(ICJPaySignService::class.java)
                if (iSignService != null) {

                    val transaction = childFragmentManager.beginTransaction()
                    // The tag "setPayOrder" is how interceptBackPressed and removePayOrder find
                    // this child later.
                    transaction.add(R.id.fl_fragment_container, iSignService.getPayOrderFragment(
                        JSONObject().apply {
                            safePut("merchantId", info.sign_template_info.zg_merchant_id)
                            safePut("appId", info.sign_template_info.zg_merchant_app_id)
                        },
                        info.deduct_order_url, "wallet_withhold_open_page", firstPayType,
                        info.sign_template_info.support_pay_type,
                        object : ICJPaySignService.IHalfFragmentListener {
                            // The label changes only for a non-empty pay type, but the child is
                            // removed and the mask cleared every time.
                            override fun onBackWithPayType(payType: String?) {
                                if (!TextUtils.isEmpty(payType)) {
                                    tvPayStyle?.text = payType
                                }
                                removePayOrder()
                            }

                            // A null or empty value keeps the previous firstPayType.
                            override fun onUpdatePayType(payType: String?) {
                                if (!TextUtils.isEmpty(payType)) {
                                    firstPayType = payType
                                }
                            }

                            override fun showMaskView(show: Boolean) {
                                this@SignAndPayFragment.showMaskView(show)
                            }
                        }), "setPayOrder")
                    // commitAllowingStateLoss lets the add run even after the state is saved,
                    // without throwing.
                    transaction.commitAllowingStateLoss()
                } else {
                    gotoBindCard()
                }
            } else {
                gotoBindCard()
            }
            logger?.logMethodClick()
        }
        btnLoading?.setDebouncingOnClickListener {
            logger?.logOpenClick()
            if (signInfo != null && signInfo?.is_set_pwd == true) {
                // showLoading returning false means the brand loading was not shown, so the older
                // loading is shown instead.
                if (!CJPayDyBrandLoadingUtils.showLoading(context)) {
                    CJPayDyBrandLoadingUtils.showOldLoading(context)
                }
                // The elvis branch starts binding a card when the chain yields null, for example
                // when there is no presenter; otherwise the result arrives in tradeCreateSuccess
                // or tradeCreateFailure.
                getPresenter()?.tradeCreateByToken(
                    token,
                    JSONObject().apply {
                        safePut("pay_source", "sign_and_pay")
                    }
                ) ?: gotoBindCard()
            } else {
                gotoBindCard()
            }
        }
    }

    /**
     * Called from initData and again from querySignInfoSuccess, so it may run more than once. It
     * fills the views, builds the agreement and discount text, and copies the same fields into the
     * logger for event tracking.
     */
    private fun setData() {
        val querySignInfo = signInfo
        if (querySignInfo != null) {
            listOf(tvProductPrice, tvProductPriceUnit).forEach {
                CJPayFontUtils.setNumberNoiseReductionFontTypeface(
                    context,
                    it
                )
            }
            rlTitleBar?.settitleText(querySignInfo.sign_template_info.page_title)
            tvSubTitle?.text = querySignInfo.sign_template_info.service_name

            ImageLoader.getInstance()
                .loadImage(activity, querySignInfo.sign_template_info.icon, signAppIcon)

            tvProduct?.text = querySignInfo.sign_template_info.zg_merchant_name
            tvProductPrice?.text = CJPayBasicUtils.getValueStr(querySignInfo.real_trade_amount.toLong())
            tvDetail?.text = querySignInfo.sign_template_info.service_desc
            // An empty date hides the whole next-deduction row instead of showing a blank value.
            if (querySignInfo.next_deduct_date.isNotEmpty()) {
                tvNextPayDate?.text = querySignInfo.next_deduct_date
            } else {
                llNextDate?.visibility = View.GONE
            }
            btnLoading?.setButtonText(querySignInfo.sign_template_info.button_desc)
            tvPayStyle?.text = querySignInfo.deduct_method_desc

            setAgreements()
            setDiscountInfo()

            logger?.let {
                it.original_amount = querySignInfo.real_trade_amount.toString()
                it.withhold_project = querySignInfo.sign_template_info.service_name
                it.template_id = querySignInfo.sign_template_info.template_id
                it.app_id = querySignInfo.sign_template_info.zg_merchant_app_id
                it.merchant_id = querySignInfo.sign_template_info.zg_merchant_id
                // The logger gets "1" when a password is set and "0" otherwise.
                it.haspass = if (querySignInfo.is_set_pwd) "1" else "0"
                it.btn_name = querySignInfo.sign_template_info.button_desc
            }
        }
    }

    /**
     * The callback may come from a thread other than the UI thread, so clearing the mask is posted
     * to the UI thread.
     */
    override fun onEvent(event: BaseEvent) {
        if (event is ConfirmFragmentBackEvent) {
            this.activity?.runOnUiThread(Runnable {
                showMaskView(false)
            })
        }
    }

    /**
     * Limits delivery to ConfirmFragmentBackEvent, the only type onEvent handles.
     */
    override fun listEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(ConfirmFragmentBackEvent::class.java)
    }

    /**
     * Hides loading first on every path. Only an OK response with a listener returns early; an OK
     * response without a listener, or a failed response, logs the server code and message and
     * shows that message. A null result logs code "105" and shows the network-error text.
     */
    override fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean) {
        CJPayDyBrandLoadingUtils.hideLoading()
        if (result != null) {
            if (result.isResponseOk()) {
                // 设置 traceId
                CJPayCallBackCenter.getInstance().setTraceId(result.data.fe_metrics.optString("trace_id"))
                // The selected pay-type item is cleared before the new checkout response is
                // stored.
                ShareData.setCJPayPayTypeItemInfo(null)
                ShareData.checkoutResponseBean = result
                // 下一步
                showMaskView(true)

                // Dimming the page comes before toConfirm, so the next step opens over the mask; a
                // ConfirmFragmentBackEvent later clears it.
                listener?.let {
                    it.toConfirm()
                    return
                }
            }
            CJPayEventUploadUtils.logCashierImpFailed(result.code, result.error.msg)
            CJPayBasicUtils.displayToastInternal(
                activity,
                result.error.msg,
                Toast.LENGTH_SHORT
            )
        } else {
            CJPayEventUploadUtils.logCashierImpFailed("105", "result == null")
            CJPayBasicUtils.displayToastInternal(
                activity,
                getStringRes(
                    activity,
                    R.string.cj_pay_network_error
                ),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Shows the network-error text whatever the message is, and logs code "109" with the message,
     * or an empty string when it is null.
     */
    override fun tradeCreateFailure(message: String?, isCombinePay: Boolean) {
        CJPayDyBrandLoadingUtils.hideLoading()
        CJPayBasicUtils.displayToastInternal(
            activity,
            getStringRes(
                activity,
                R.string.cj_pay_network_error
            ),
            Toast.LENGTH_SHORT
        )
        CJPayEventUploadUtils.logCashierImpFailed("109", message ?: "")
    }

    /**
     * A null result sets signInfo to null, so setData returns early and the views keep their
     * earlier contents.
     */
    override fun querySignInfoSuccess(result: QuerySignInfo?) {
        CJPayDyBrandLoadingUtils.hideLoading()
        this.signInfo = result
        setData()
    }

    /**
     * The server message is shown when present, otherwise the network-error text.
     */
    override fun querySignInfoFailure(message: String?) {
        CJPayDyBrandLoadingUtils.hideLoading()
        CJPayBasicUtils.displayToastInternal(
            activity,
            message ?: getStringRes(
                activity,
                R.string.cj_pay_network_error
            ),
            Toast.LENGTH_SHORT
        )
    }

    override fun next() {
    }

    /**
     * Shows loading, then starts the sign-type bind-card flow. It throws TypeCastException when
     * the fragment has no activity, and starts nothing when no bind-card service is registered.
     */
    internal fun gotoBindCard() {
        if (!CJPayDyBrandLoadingUtils.showLoading(context)) {
            CJPayDyBrandLoadingUtils.showOldLoading(context)
        }
        CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService::class.java)
            ?.startBindCardProcess(
                activity ?: throw TypeCastException("null cannot be cast to non-null type android.app.Activity"),
                ICJPayNormalBindCardService.BindCardType.TYPE_SIGN,
                NormalBindCardBean().apply {
                    needAuthGuide = false
                    front = true
                    bizOrderType = "card_sign"
                    bindSourceType = 10
                    type = ICJPayNormalBindCardService.SourceType.SignAndPayIndependentBindCard
                    hostInfoJSON = CJPayHostInfo.toJson(CJPayHostInfo().apply {
                        // Both ids are null when signInfo is null.
                        merchantId = signInfo?.sign_template_info?.zg_merchant_id
                        appId = signInfo?.sign_template_info?.zg_merchant_app_id
                    })
                },
                object : INormalBindCardCallback {
                    // Reaching the bind-card entrance only hides loading, posted to the UI thread
                    // through the shared HideLoadingRunnable.
                    override fun onEntranceResult(result: String) {
                        activity?.runOnUiThread(HideLoadingRunnable)
                    }

                    // After binding, loading is shown again and the sign info is re-queried with
                    // the same token; querySignInfoSuccess or querySignInfoFailure hides the
                    // loading.
                    override fun onBindCardResult(result: JSONObject?) {
                        if (!CJPayDyBrandLoadingUtils.showLoading(context)) {
                            CJPayDyBrandLoadingUtils.showOldLoading(context)
                        }
                        getPresenter()?.querySignInfo(token, "sign_pay_fragment")
                    }
                }
            )
    }

    /**
     * true shows the mask over a dim background and false hides it over a white one. It is set to
     * true after a trade is created, set to false on ConfirmFragmentBackEvent and in
     * removePayOrder, and the child pay-order page can switch it either way.
     */
    internal fun showMaskView(show: Boolean) {
        viewMask?.visibility = if (show) View.VISIBLE else View.GONE

        rooterView?.setBackgroundDrawable(if (show) {
            context?.resources?.getDrawable(R.drawable.cj_pay_sign_bg_dim)
        } else {
            context?.resources?.getDrawable(R.drawable.cj_pay_sign_bg_white)
        })
    }

    /**
     * Pairs with the register call in bindViews, so the fragment stops getting events once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    /**
     * index tracks where the next group name starts. For example, a prefix "Agree" gives "Agree "
     * and index 6; a name "AB" gets a span over 6..8, a space is appended, and index becomes 9 for
     * the next name.
     */
    private fun setAgreements() {
        val signInfo = signInfo ?: return
        var cursorIndex = context?.getString(R.string.cj_pay_withholding_agreement) + " "
        var index = cursorIndex.length
        val protocolString = SpannableStringBuilder(cursorIndex)
        // Each key is the group id passed to the span and its value is the displayed name; names
        // appear in the JSONObject's key iteration order.
        val agreementJsonObj = signInfo.protocol_group_names.safeToJson()
        agreementJsonObj.keys().forEach { key ->
            val protocolGroupName = agreementJsonObj.optString(key)
            cursorIndex = protocolGroupName
            protocolString.append(cursorIndex)

            val clickableSpan = ProtocolClickableSpan(key, signInfo, this)
            val clickableArea = protocolGroupName.length
            protocolString.setSpan(
                clickableSpan,
                index, index + clickableArea,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            protocolString.append(" ")
            index += clickableArea + 1
        }

        // LinkMovementMethod is required for the ClickableSpan taps to reach doClick; the press
        // highlight uses cj_pay_color_trans.
        tvAgreement?.movementMethod = LinkMovementMethod.getInstance()
        context?.resources?.getColor(R.color.cj_pay_color_trans)?.let {
            tvAgreement?.highlightColor = it
        }

        tvAgreement?.text = protocolString
    }

    /**
     * A null promotion_desc returns at once and leaves the view as it was; an empty one hides it.
     */
    private fun setDiscountInfo() {
        val promotionDesc = signInfo?.promotion_desc ?: return
        if (promotionDesc.isEmpty()) {
            tvDiscountInfo?.visibility = View.GONE
        } else {
            if (promotionDesc.contains("~")) {
                // 有折扣前和折扣后金额，需要加中划线
                try {
                    // The text between the first and last '~' is struck, minus one character at
                    // each end. For "A~(5.00)~B": start 2, end 8, substring(3,7) is "5.00", the
                    // shown text is "A(5.00)B", and the strike covers 2..6. With only one '~',
                    // substring(i+2, i-1) throws, and the catch hides the view.
                    val start = promotionDesc.indexOf('~') + 1
                    val end = promotionDesc.lastIndexOf('~')
                    val originAmountStr = promotionDesc.substring(start + 1, end - 1)
                    val str = promotionDesc.replace("~", "")
                    val ss = SpannableString(str)
                    ss.setSpan(
                        StrikethroughSpan(),
                        str.indexOf(originAmountStr),
                        str.indexOf(originAmountStr) + originAmountStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tvDiscountInfo?.text = ss
                    tvDiscountInfo?.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvDiscountInfo?.visibility = View.GONE
                }
            } else {
                // 没有折扣前和折扣后金额，直接展示
                tvDiscountInfo?.text = promotionDesc
                tvDiscountInfo?.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Delegates back presses to the "setPayOrder" child when it exists and is a
     * MvpBaseLoggerFragment; otherwise returns false so the back press is not consumed.
     */
    override fun interceptBackPressed(): Boolean {
        val setPayOrderFragment = childFragmentManager.findFragmentByTag("setPayOrder") as? MvpBaseLoggerFragment<*, *>
        return setPayOrderFragment?.interceptBackPressed() ?: false
    }

    /**
     * The mask is cleared even when no child is found.
     */
    internal fun removePayOrder() {
        showMaskView(false)

        val childFragmentManager = childFragmentManager
        val fragment = childFragmentManager.findFragmentByTag("setPayOrder")
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
