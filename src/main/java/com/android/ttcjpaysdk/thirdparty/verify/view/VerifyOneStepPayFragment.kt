/*
 * Hosts a one-step payment confirmation panel in the verify flow. It builds a dialog wrapper over
 * the fragment's content view and relays the wrapper's user actions to a listener supplied by the
 * caller. bindViews builds the wrapper from params and reports onShow right away, so setParams and
 * the listener should be set before the view is bound. initActions then attaches the internal
 * adapter to that wrapper. Confirm-button loading is toggled through the wrapper, either at once
 * or after a delay.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.BaseOneStepPayWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.CJPayOneStepPaymentDialogWrapper
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

class VerifyOneStepPayFragment: VerifyBaseFragment() {

    interface OnOneStepPayActionListener {
        // 点击确定支付
        fun onConfirm()
        // 降级到其他支付方式
        fun onPayWithDowngrade(payType: String)
        // 切换自动确定是否展示的开关
        fun onCheckStatus(isChecked: Boolean)
        // 点击关闭
        fun onLeftCloseClicked()
        // 首帧绘制完成
        fun onFirstFrame()
        // 弹窗展示
        fun onShow(discountText: String)
    }

    /**
     * Adapts the wrapper's callbacks to OnOneStepPayActionListener: onSelectNotShowAgain becomes
     * onCheckStatus and onClose becomes onLeftCloseClicked. Each call is dropped while no listener
     * is set.
     */
    private val oneStepActionListener = object : BaseOneStepPayWrapper.OneStepActionListener {
        override fun onConfirm() {
            onActionListener?.onConfirm()
        }

        override fun onPayWithDowngrade(payType: String) {
            onActionListener?.onPayWithDowngrade(payType)
        }

        override fun onSelectNotShowAgain(isChecked: Boolean) {
            onActionListener?.onCheckStatus(isChecked)
        }

        override fun onClose() {
            onActionListener?.onLeftCloseClicked()
        }
    }

    private var oneStepPayWrapper: BaseOneStepPayWrapper? = null
    private var params: VerifyOneStepPaymentVM.GetParams? = null
    private var onActionListener: OnOneStepPayActionListener? = null

    override fun getContentViewLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_one_step_pay_verify_layout,"layout","cj_pay_fragment_one_step_pay_verify_layout")
    }

    override fun bindViews(contentView: View) {
        oneStepPayWrapper = getWrapper(contentView)
        // onShow gets an empty string when there is no wrapper or it reports no discount info.
        onActionListener?.onShow(oneStepPayWrapper?.getDiscountInfo() ?: "")
    }

    fun processLoading(isShow: Boolean) {
        oneStepPayWrapper?.showConfirmLoading(isShow)
    }

    /**
     * Nothing is posted if the wrapper has not been built yet.
     */
    fun processLoadingDelay(isShow: Boolean, delayTime : Long) {
        oneStepPayWrapper?.rootView?.postDelaySafely({
            oneStepPayWrapper?.showConfirmLoading(isShow)
        }, delayTime)
    }

    /**
     * With params unset, amount and getParams are both null, but the wrapper is still built.
     */
    private fun getWrapper(contentView: View): BaseOneStepPayWrapper {
        val realTradeAmount = params?.payInfo?.real_trade_amount
        return ZeusTransformUtils.preCheckCast(CJPayOneStepPaymentDialogWrapper(
            contentView = contentView,resId =  ZeusTransformUtils.mapRes(R.layout.cj_pay_one_step_payment_dialog,"layout","cj_pay_one_step_payment_dialog"),
            isShow = isShowDiscountAmount(),
            amount = realTradeAmount,
            getParams =  params
        ),BaseOneStepPayWrapper::class.java,"jaldalix.plugin.union")
    }

    /**
     * True only when the amount is non-empty, has_random_discount is exactly false, and
     * voucher_type is neither "0" nor "10". A null payInfo fails the has_random_discount check.
     * For example, amount "9.90", false and "3" gives true, while the same values with voucher
     * "10" give false.
     */
    private fun isShowDiscountAmount(): Boolean {
        val realTradeAmount: CharSequence? = params?.payInfo?.real_trade_amount
        return realTradeAmount.isNullOrEmpty() == false &&
                params?.payInfo?.has_random_discount == false &&
                params?.payInfo?.voucher_type != "0" &&
                params?.payInfo?.voucher_type != "10"
    }

    override fun initActions(contentView: View) {
        oneStepPayWrapper?.setOneStepActionListener(oneStepActionListener)
    }

    override fun initData() {
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun getPanelHeight(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onFirstFrame fires on every resume, not only the first one.
     */
    override fun onResume() {
        super.onResume()
        onActionListener?.onFirstFrame()
    }

    /**
     * getWrapper reads these params when the view is bound.
     */
    fun setParams(params: VerifyOneStepPaymentVM.GetParams) {
        this.params = ZeusTransformUtils.wrapperContextForParams(params,VerifyOneStepPaymentVM.GetParams::class.java,"jaldalix.plugin.union")
    }

    fun setOnOneStepPayActionListener(callback: OnOneStepPayActionListener) {
        this.onActionListener = ZeusTransformUtils.wrapperContextForParams(callback,OnOneStepPayActionListener::class.java,"jaldalix.plugin.union")
    }
}
