/*
 * Drives a full-screen outer-pay counter view: it shows an animated loading state, reads the
 * launch data from the activity intent, checks the caller's version, shows the user's name and
 * avatar, and reports results or errors back to the outer-pay callback. `init` runs view lookup,
 * then data loading, then version dispatch. The version branch either calls `beforeStartPay`,
 * which subclasses extend, or shows an error dialog. Request outcomes arrive through
 * `onQuerySignInfo`, `onRequestSuccess` and `showTipsDialog`, which end the loading dots and then
 * show the user info or a dialog. The two dialog builders share one `errorDialog` field. Each UI
 * step also logs an event with a JSON payload.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dip2pxF
import com.android.ttcjpaysdk.base.ktextension.isAlive
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.statusbar.CJPaySystemUiUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayEventUtil
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayResult
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import java.util.ArrayList

import org.json.JSONObject

abstract class CJBaseOuterPayController(rootView: View?, activity: Activity?) {
    private val rootView: View? = rootView
    /**
     * Every view, dialog, resource and finish call goes through this field, so when it is null the
     * `activity?.let` blocks do nothing and no dialog is shown.
     */
    private val activity: Activity? = ZeusTransformUtils.wrapperContext2Activity(activity, "jaldalix.plugin.union") as Activity?

    private var loadingAnimator: ValueAnimator? = null
    private var tvNickname: TextView? = null
    private var ivAvatar: ImageView? = null
    private var llUserInfo: LinearLayout? = null
    private var llLoading: LinearLayout? = null
    private var errorDialog: CJPayCommonDialog? = null
    var rooterCreateTime: Long = 0
    private var controllerCreateTime: Long = 0
    var coldStart: String = ""
        set(value) {
            field = value
        }
    var token: String? = ""
    var outVersion: String = ""
    var nickname: String = ""
    var bindPhone: String = ""
    var avatar: String = ""
    var isSignWithholding: Boolean = false

    var dataMap: Map<String, String>? = null
        set(value) {
            // Whatever is assigned is passed through `wrapperContextForParams` before it is
            // stored, so reading the field back may not return the same instance that was
            // assigned.
            field = ZeusTransformUtils.wrapperContextForParams(value, Map::class.java, "jaldalix.plugin.union") as Map<String, String>?
        }

    /**
     * When the intent has no Uri extra, `dataMap` keeps its previous value. `controllerCreateTime`
     * is reset on every call, both from `init` and from `showDyLoading`.
     */
    open fun initData() {
        activity?.let {
            controllerCreateTime = System.currentTimeMillis()
            val uri = it.intent?.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")
            if (uri != null) {
                dataMap = CJOuterPayManager.uriQueryToMap(uri)
            }
            CJOuterPayEventUtil.init(getOuterAppId(), coldStart)
        }
    }

    /**
     * The order matters. `initView` fills the view fields that `beforeStartPay` writes into
     * through `setUserInfo`. If `dispatchWithVersion` ran first, the name and avatar would be
     * dropped because those fields would still be null.
     */
    fun init() {
        initView()
        initData()
        dispatchWithVersion()
    }

    open fun initView() {
        activity?.let {
            rootView?.setBackgroundColor(it.resources.getColor(R.color.cj_pay_color_black_161823))
            llUserInfo = rootView?.findViewById<LinearLayout>(R.id.ll_user_info)
            ivAvatar = rootView?.findViewById<ImageView>(R.id.iv_avatar)
            tvNickname = rootView?.findViewById<TextView>(R.id.tv_nickname)
            llLoading = rootView?.findViewById<LinearLayout>(R.id.ll_dy_loading)
        }
        initTranslucentStatusBar()
    }

    private fun initTranslucentStatusBar() {
        CJPayImmersedStatusBarUtils.adjustWindowStatusBar(activity?.window, rootView, false)
        // 8192 is the light status bar flag
        CJPaySystemUiUtils.clearSystemUiFlags(activity, 8192)
    }

    /**
     * Calling `initData` again restarts the `loading_time` clock, then reveals the root view,
     * starts the dots and logs the loading event with result "0".
     */
    fun showDyLoading() {
        initData()
        rootView?.visibility = View.VISIBLE
        startLoadingAnimation()
        uploadOpenDouyinLoading()
    }

    fun hideOuterCounter() {
        rootView?.visibility = View.GONE
    }

    fun showErrorDialog(errCode: String, errorMsg: String, themeId: Int, action: () -> Unit) {
        activity?.let {
            // Each call builds a new dialog in place of any earlier one, and
            // showErrorNewStyleDialog shares the same field, so the title and the button action
            // always come from the latest call.
            errorDialog?.dismiss()
            errorDialog = null
            if (errorDialog == null) {
                errorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(it)
                    .setTitle(if (TextUtils.isEmpty(errorMsg)) it.getString(R.string.cj_pay_network_error) else errorMsg)
                    .setSubTitle("")
                    .setLeftBtnStr("")
                    .setRightBtnStr("")
                    .setSingleBtnStr(it.getString(R.string.cj_pay_i_know))
                    .setLeftBtnListener(null)
                    .setRightBtnListener(null)
                    .setSingleBtnListener(View.OnClickListener {
                        // The dialog is dismissed before `action` runs, so an action that finishes
                        // the activity does not leave the dialog showing.
                        errorDialog?.dismiss()
                        action.invoke()
                    })
                    .setWidth(0)
                    .setHeight(0)
                    .setLeftBtnColor(it.resources.getColor(R.color.cj_pay_color_gray_202))
                    .setLeftBtnBold(false)
                    .setRightBtnColor(it.resources.getColor(R.color.cj_pay_color_new_blue))
                    .setRightBtnBold(false)
                    .setSingleBtnColor(it.resources.getColor(R.color.cj_pay_color_new_blue))
                    .setSingleBtnBold(false)
                    .setThemeResId(themeId))
            }
            errorDialog?.showSafely(it)
        }
    }

    /**
     * Unlike `showErrorDialog`, this dialog has a fixed width of 280, a bold dark title and
     * button, and always uses the layered dialog theme.
     */
    fun showErrorNewStyleDialog(errorMsg: String, action: () -> Unit) {
        activity?.let {
            errorDialog?.dismiss()
            errorDialog = null
            if (errorDialog == null) {
                errorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(it)
                    .setTitle(if (TextUtils.isEmpty(errorMsg)) it.getString(R.string.cj_pay_network_error) else errorMsg)
                    .setTitleColor(it.resources.getColor(R.color.cj_pay_color_black_161823))
                    .setTitleBold(true)
                    .setSubTitle("")
                    .setLeftBtnStr("")
                    .setRightBtnStr("")
                    .setSingleBtnStr(it.getString(R.string.cj_pay_i_know))
                    .setLeftBtnListener(null)
                    .setRightBtnListener(null)
                    .setSingleBtnListener(View.OnClickListener {
                        errorDialog?.dismiss()
                        action.invoke()
                    })
                    .setWidth(280)
                    .setHeight(0)
                    .setSingleBtnSize(15f)
                    .setSingleBtnColor(it.resources.getColor(R.color.cj_pay_color_black_161823))
                    .setSingleBtnBold(true)
                    .setMiddleBold(true)
                    .setThemeResId(R.style.CJ_Pay_Dialog_With_Layer))
            }
            errorDialog?.showSafely(it)
        }
    }

    /**
     * A null or empty argument leaves that view untouched and untagged, so `showUserInfo` keeps it
     * hidden.
     */
    fun setUserInfo(nickName: String?, avatar: String?) {
        // a tag of 1 marks a view that has content to show
        nickName?.takeIf { it.isNotEmpty() }?.let {
            tvNickname?.tag = 1
            tvNickname?.text = it
        }
        avatar?.takeIf { it.isNotEmpty() }?.let {
            ivAvatar?.tag = 1
            ImageLoader.getInstance().loadImage(activity, it, ivAvatar)
        }
    }

    /**
     * Reports the given result pair, which defaults to the token-query error, to the outer-pay
     * callback and then closes the activity.
     */
    fun notifyDYResult(result: Pair<String, String> = CJOuterPayResult.CJ_PAY_PARAMS_QUERY_TOKEN_ERROR) {
        CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayResult.getResult(result))
        activity?.finish()
    }

    /**
     * This method touches views directly without `runOnUiThread`, so callers must already be on
     * the main thread. A successful result only hides the loading dots.
     */
    fun onQuerySignInfo(result: Boolean, errorCode: String, errorMsg: String) {
        hideLoading()
        if (!result) {
            showErrorDialog(errorCode, errorMsg, R.style.CJ_Pay_Dialog_Without_Layer) {
                CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(
                    CJOuterPayResult.getResult(CJOuterPayResult.CJ_PAY_CREATE_FAILED))
                activity?.finish()
            }
        }
    }

    fun onRequestSuccess(result: Boolean, errorCode: String, errorMsg: String) {
        activity?.let { act ->
            act.runOnUiThread {
                hideLoading()
                if (result) {
                    showUserInfo()
                    // On success the result event is logged as "1" with an empty code and message.
                    // The failure branch logs no result event.
                    uploadDouyinCashierResult("1", "", "")
                } else {
                    showErrorDialog(errorCode, errorMsg, R.style.CJ_Pay_Dialog_Without_Layer) {
                        CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(
                            CJOuterPayResult.getResult(CJOuterPayResult.CJ_PAY_CREATE_FAILED))
                        act.finish()
                    }
                }
            }
        }
    }

    fun showTipsDialog(tips: String) {
        activity?.let { act ->
            act.runOnUiThread {
                hideLoading()
                // Unlike the other error paths, the button here only logs the click and neither
                // reports a pay result nor finishes the activity.
                showErrorNewStyleDialog(tips) {
                    uploadAuthFailClick(act.getString(R.string.cj_pay_i_know))
                }
                uploadAuthFailImp(tips)
            }
        }
    }

    private fun uploadAuthFailImp(msg: String) {
        val params = JSONObject()
        // `JSONObject.put` can throw. Catching it still sends the event with whatever fields were
        // added before the failure.
        try {
            params.put("toast_msg", msg)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_payment_auth_fail_imp", params)
    }

    private fun uploadAuthFailClick(buttonName: String) {
        val params = JSONObject()
        try {
            params.put("button_name", buttonName)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_payment_auth_fail_click", params)
    }

    private fun uploadOpenDouyinLoading() {
        val params = JSONObject()
        try {
            params.put("result", "0")
            params.put("douyin_version", CJPayBasicUtils.getAppVersionName(activity))
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_opendouyin_loading", params)
    }

    private fun uploadDouyinCashierResult(result: String, errorCode: String, errorMsg: String) {
        val params = JSONObject()
        try {
            params.put("result", result)
            params.put("error_code", errorCode)
            params.put("error_message", errorMsg)
            params.put("douyin_version", CJPayBasicUtils.getAppVersionName(activity))
            // The elapsed milliseconds are counted from the most recent `initData` call. For
            // example, if data was initialised at t=1000 and this runs at t=2500, it logs 1500.
            params.put("loading_time", System.currentTimeMillis() - controllerCreateTime)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_douyincashier_result", params)
    }

    fun showUserInfo() {
        // A tag of 1 set in `setUserInfo` decides visibility. If either the name or the avatar is
        // tagged, the container is shown too.
        tvNickname?.takeIf { it.tag == 1 }?.let {
            it.visibility = View.VISIBLE
            llUserInfo?.visibility = View.VISIBLE
        }
        ivAvatar?.takeIf { it.tag == 1 }?.let {
            it.visibility = View.VISIBLE
            llUserInfo?.visibility = View.VISIBLE
        }
        if (llUserInfo?.visibility == View.VISIBLE) {
            startUpAnimation()
        }
    }

    private fun startUpAnimation() {
        if (llUserInfo != null && activity.isAlive()) {
            // The container is measured without constraints so that `measuredWidth` and
            // `measuredHeight` are filled in before the view has been laid out. The offsets below
            // depend on them.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED)
            llUserInfo?.measure(widthMeasureSpec, heightMeasureSpec)
            // start from the center of the screen at 80% scale and move to the final position
            val fromX = llUserInfo!!.measuredWidth * (1 - 0.8f) / 2
            // Worked example: a screen height of 2000, a measured height of 100, a status bar of
            // 60 and 88dp = 264 px give 1000-40-60-264 = 636, so the view starts 636 px below its
            // final place.
            val fromY = CJPayBasicUtils.getScreenHeight(activity) / 2 -
                    llUserInfo!!.measuredHeight * 0.8f / 2 -
                    CJPayBasicUtils.getStatusBarHeight(activity) -
                    88f.dip2pxF(activity)
            val translateAnimation = TranslateAnimation(fromX, 0f, fromY, 0f)
            translateAnimation.duration = 300
            val scaleAnimation = ScaleAnimation(0.8f, 1f, 0.8f, 1f)
            scaleAnimation.duration = 300
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 300
            // Passing `true` makes the three child animations share the set's interpolator, which
            // is set just below when one is available.
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(translateAnimation)
            animationSet.addAnimation(alphaAnimation)
            CJPayAnimationUtils.getBaseAnimationInterpolator()?.let {
                animationSet.interpolator = it
            }
            // Keeps the final state (full size, in place, opaque) after the 300 ms animation ends.
            animationSet.fillAfter = true
            llUserInfo?.startAnimation(animationSet)
        }
    }

    private fun startLoadingAnimation() {
        if (rootView == null) {
            return
        }
        // The order of this list is the order in which the dots are highlighted.
        val dotsList = ArrayList<ImageView>()
        dotsList.add(rootView.findViewById(R.id.dy_brand_loading_dot_iv1))
        dotsList.add(rootView.findViewById(R.id.dy_brand_loading_dot_iv2))
        dotsList.add(rootView.findViewById(R.id.dy_brand_loading_dot_iv3))
        activity?.let { act ->
            val animator = ValueAnimator.ofInt(0, 3)
            animator.duration = 750
            animator.repeatCount = -1
            animator.interpolator = LinearInterpolator()
            // the dot at the animated index is highlighted, the others are reset
            animator.addUpdateListener { valueAnimator ->
                for (view in dotsList) {
                    // `View.background` can only be set from API 16 onward. Older devices use the
                    // `setBackgroundDrawable` call in the else branch.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.background = act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                        val index = valueAnimator.animatedValue as Int
                        // At value 3 the range check skips the highlight, so all three dots show
                        // the plain drawable for that frame.
                        if (index in 0..2) {
                            dotsList[valueAnimator.animatedValue as Int].background =
                                act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
                        }
                    } else {
                        view.setBackgroundDrawable(act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot))
                        val index = valueAnimator.animatedValue as Int
                        if (index in 0..2) {
                            dotsList[valueAnimator.animatedValue as Int].setBackgroundDrawable(
                                act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white))
                        }
                    }
                }
            }
            loadingAnimator = animator
            animator?.start()
        }
    }

    fun hideLoading() {
        // Ending the animator stops the loop before the loading layout fades out over 200 ms.
        loadingAnimator?.end()
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 200
        CJPayAnimationUtils.getBaseAnimationInterpolator()?.let {
            animation.interpolator = it
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // The layout is set to GONE only when the fade finishes. Because the animation
                // does not keep its final state, the layout would otherwise snap back to full
                // opacity.
                llLoading?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        llLoading?.startAnimation(animation)
    }

    fun dispatchWithVersion() {
        // This is a string comparison, so it orders by characters: "2" and "3" go on to
        // `beforeStartPay`, while "4" shows the error dialog.
        if (outVersion.compareTo("3") <= 0) {
            beforeStartPay()
        } else {
            // Its button reports the SDK version error and finishes the activity through
            // `notifyDYResult`.
            showErrorDialog("-99", "\u6296\u97f3\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u91cd\u8bd5",
                R.style.CJ_Pay_Dialog_Without_Layer) {
                notifyDYResult(CJOuterPayResult.CJ_PAY_SDK_VERSION_ERROR)
            }
        }
    }

    open fun beforeStartPay() {
        // The bound phone takes priority as the display name, and `nickname` is used only when
        // `bindPhone` is empty.
        setUserInfo(if (TextUtils.isEmpty(bindPhone)) nickname else bindPhone, avatar)
    }

    abstract fun getFromType(): CJOuterPayManager.OuterType

    /**
     * It is passed to `CJOuterPayEventUtil.init` in `initData`, where the base class supplies an
     * empty id.
     */
    open fun getOuterAppId(): String {
        return ""
    }

    abstract fun onPayFinished(status: Int, extra: String)
}
