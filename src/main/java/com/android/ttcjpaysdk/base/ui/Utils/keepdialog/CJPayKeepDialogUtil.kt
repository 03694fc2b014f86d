/*
 * Decides whether to show a retain dialog for a trade, builds its text from the config's
 * RetainInfo, shows it and reports show and button events with JSON tracking parameters.
 * showKeepDialog first runs isNeedShow, which checks the dialog type, the retain window flag and a
 * per-trade frequency check stored as an MD5 hash of the trade number. It then runs
 * realShowKeepDialog, which gets a KeepDialogBean from buildDialogBean, picks a dialog class by
 * type, records the shown type for the trade and calls onShow before display. Button handlers
 * dismiss the dialog and forward to the config's actionListener. Separately,
 * openChangePaymentMethodDialog opens a Lynx page and maps its callback actions to two lambdas.
 */
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainUtils
import com.android.ttcjpaysdk.base.ui.data.RecommendPayTypeRetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog
import com.android.ttcjpaysdk.base.utils.CJPayH5LynxUtil
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

import java.io.Serializable

import org.json.JSONObject

/**
 * Stateless singleton; the only per-trade state lives in the shared preferences behind
 * CJPayRetainUtils.
 */
object CJPayKeepDialogUtil {

    /**
     * isNeedShow already requires an Activity, so a true result means realShowKeepDialog ran.
     * False means nothing was shown and the caller should go on with its own exit path.
     */
    fun showKeepDialog(context: Context?, cjPayKeepDialogConfig: CJPayKeepDialogConfig): Boolean {
        if (isNeedShow(context, cjPayKeepDialogConfig)) {
            val activity = context as? Activity
            if (activity != null) {
                realShowKeepDialog(activity, cjPayKeepDialogConfig.getKeepDialogType(), cjPayKeepDialogConfig)
            }
            return true
        }
        return false
    }

    /**
     * Type -1 never shows. Types 0 and 4 skip the retainInfo check. Every other type needs a
     * non-null retainInfo with show_retain_window set.
     */
    fun isNeedShow(context: Context?, cjPayKeepDialogConfig: CJPayKeepDialogConfig): Boolean {
        var canShow = false
        val activity = context as? Activity
        val retainType = cjPayKeepDialogConfig.getKeepDialogType()
        if (activity != null && retainType != -1) {
            if (retainType != 0 && retainType != 4) {
                val retainInfo = cjPayKeepDialogConfig.retainInfo
                if (retainInfo == null || !retainInfo.show_retain_window) {
                    return canShow
                }
            }
            // Short-circuit: the trade number is checked, and written with updateTradeNoInSp =
            // true, only when frequency control is on for this type. So with control on, a second
            // call for the same tradeNo returns false, because the first call already stored its
            // hash.
            if (!cjPayKeepDialogConfig.isOpenFrequencyControl(retainType) || isFirstTimeShowKeepDialog(cjPayKeepDialogConfig.tradeNo, true)) {
                canShow = true
            }
        }
        return canShow
    }

    /**
     * Types 1 to 3 build a CJPayKeepDialog and type 4 only invokes the retainInfoV2 callback. Any
     * other type builds a two-button CJPayCommonDialog with fixed cancel and keep texts.
     */
    fun realShowKeepDialog(activity: Activity, keepDialogType: Int, cjPayKeepDialogConfig: CJPayKeepDialogConfig) {
        var exitDialog: Dialog? = null
        val retainInfo = cjPayKeepDialogConfig.retainInfo
        val retainInfoV2 = cjPayKeepDialogConfig.retainInfoV2

        // 设置弹窗的样式
        val style = cjPayKeepDialogConfig.setDialogStyle()

        val bean = buildDialogBean(activity, keepDialogType, retainInfo, cjPayKeepDialogConfig)

        // A positive config width overrides the bean's -1 default. Only the common dialog branch
        // reads bean.width.
        cjPayKeepDialogConfig.width.takeIf { it > 0 }?.let {
            bean.width = it
        }

        when (keepDialogType) {
            1, 2, 3 -> {
                exitDialog = CJPayKeepDialog(activity, style)
                        .setTitle(bean.title)
                        .setButtonText(bean.btnTxt)
                        .setAnotherVerifyType(bean.anotherVerify)
                        .setIsNewVoucherType(retainInfo?.isNewVoucherType ?: false)
                        .setContent(bean.content)

                (exitDialog as CJPayKeepDialog).actionListener = object : CJPayKeepDialog.KeepDialogActionListener {
                    // Each handler dismisses before notifying the listener, so the listener may
                    // open another screen without the dialog still on top. Close is reported with
                    // button_name 0.
                    override fun onClose() {
                        exitDialog?.dismissSafely()
                        cjPayKeepDialogConfig.actionListener.onClose(bean.hasVoucher, keepDialogType,
                                getOnclickEventParam(bean.isDoubleButtonVisible, false, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, title = bean.title))
                    }

                    override fun onContinue() {
                        exitDialog?.dismissSafely()
                        // When exchanged, buildDialogBean swapped the two labels, so the main
                        // button shows the other-verify text and must route to onAnotherVerify.
                        // That call also fills button_verify in the event.
                        if (bean.isExchangeDoubleBtn) {
                            cjPayKeepDialogConfig.actionListener.onAnotherVerify(keepDialogType, getOnclickEventParam(bean.isDoubleButtonVisible, true, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, buttonVerify = bean.anotherVerify, title = bean.title))
                        } else {
                            cjPayKeepDialogConfig.actionListener.onContinue(bean.hasVoucher, keepDialogType,
                                    getOnclickEventParam(bean.isDoubleButtonVisible, true, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, title = bean.title))
                        }
                    }

                    // Mirrors onContinue: the secondary button carries the retain text when
                    // exchanged, so it routes to onContinue.
                    override fun onAnotherVerify() {
                        exitDialog?.dismissSafely()
                        if (bean.isExchangeDoubleBtn) {
                            cjPayKeepDialogConfig.actionListener.onContinue(bean.hasVoucher, keepDialogType,
                                    getOnclickEventParam(bean.isDoubleButtonVisible, true, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, title = bean.title))
                        } else {
                            cjPayKeepDialogConfig.actionListener.onAnotherVerify(keepDialogType, getOnclickEventParam(bean.isDoubleButtonVisible, true, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, buttonVerify = bean.anotherVerify, title = bean.title))
                        }
                    }
                }
            }
            // No dialog is created here, so exitDialog stays null and the onShow call below is
            // skipped. The type is still saved for the trade.
            4 -> {
                retainInfoV2?.openMethodChangeDialog?.invoke()
            }
            else -> {
                // The left button reports close and the right button reports continue, both with
                // the bean built from defaults or retain info.
                exitDialog = CJPayCommonDialog.DialogBuilder(activity, style).setTitle(bean.title)
                        .apply {
                            bean.width.takeIf { it > 0 }?.let {
                                setDialogWidth(it)
                            }
                        }
                        .setTitleIsBold(true)
                        .setLeftText(activity.resources.getString(R.string.cj_pay_keep_window_cancel))
                        .setRightText(activity.resources.getString(R.string.cj_pay_keep_window_keep))
                        .setRightIsBold(true)
                        .setRightColor(ContextCompat.getColor(activity, R.color.cj_pay_color_black_161823))
                        .setLeftColor(ContextCompat.getColor(activity, R.color.cj_pay_color_gray_161823_opacity_50))
                        .setLeftListener {
                            exitDialog?.dismissSafely()
                            cjPayKeepDialogConfig.actionListener.onClose(bean.hasVoucher, keepDialogType,
                                    getOnclickEventParam(bean.isDoubleButtonVisible, false, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, title = bean.title))
                        }
                        .setRightListener {
                            exitDialog?.dismissSafely()
                            cjPayKeepDialogConfig.actionListener.onContinue(bean.hasVoucher, keepDialogType,
                                    getOnclickEventParam(bean.isDoubleButtonVisible, true, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, title = bean.title))
                        }
                        .build()
            }

        }
        // Runs for every type, including 4, before the dialog is shown. The trade is marked even
        // if showSafely does not display anything.
        saveRetainInfoToSp(cjPayKeepDialogConfig.tradeNo, keepDialogType)
        // A null dialog makes this comparison false, so only a built, not-yet-visible dialog
        // triggers onShow. onShow fires before the dialog appears.
        if (exitDialog?.isShowing == false) {
            cjPayKeepDialogConfig.actionListener.onShow(bean.hasVoucher, keepDialogType,
                    getOnShowEventParam(bean.isDoubleButtonVisible, bean.hasVoucher, retainInfo, keepDialogType, bean.btnTxt, bean.anotherVerify, title = bean.title))
            exitDialog?.showSafely(activity)
        }
    }

    /**
     * Only types 1 to 3 with a non-null retainInfo use server text. Every other case falls back to
     * the default bean, whose title depends only on hasVoucher.
     */
    private fun buildDialogBean(context: Activity, type: Int, retainInfo: RetainInfo?, cjPayKeepDialogConfig: CJPayKeepDialogConfig): KeepDialogBean {
        if (retainInfo != null) {
            when (type) {
                1, 2, 3 -> {
                    var retainButtonText = retainInfo.retain_button_text
                    var retainAnotherVerifyType = retainInfo.choice_pwd_check_way_title
                    // Two buttons appear only when the config supports them and the server asks
                    // for the choice of password check way.
                    var isDoubleButtonVisible = cjPayKeepDialogConfig.isSupportDoubleButton() && retainInfo.show_choice_pwd_check_way
                    // Once a password has been verified, the verify-choice text moves to the main
                    // button and the retain text to the secondary one.
                    var isExchangeDoubleBtn = isDoubleButtonVisible && cjPayKeepDialogConfig.hasVerifiedPassword

                    if (isExchangeDoubleBtn) {
                        retainButtonText = retainInfo.choice_pwd_check_way_title
                        retainAnotherVerifyType = retainInfo.retain_button_text
                    }

                    // Type 3 overrides both labels with the face-verify texts, even after an
                    // exchange.
                    if (type == 3) {
                        retainButtonText = retainInfo.recommend_face_verify_info.top_retain_button_text
                        retainAnotherVerifyType = retainInfo.recommend_face_verify_info.bottom_retain_button_text
                    }

                    // Title precedence: in password input, type 3 uses the face-verify title and
                    // types 1 and 2 use the voucher string resource. Otherwise a non-blank server
                    // title is used, else the same resource.
                    val title = when {
                        cjPayKeepDialogConfig.isInputPassword() -> {
                            if (type == 3) {
                                retainInfo.recommend_face_verify_info.title
                            } else {
                                context.getString(R.string.cj_pay_keep_window_title_voucher)
                            }
                        }
                        retainInfo.title.isNotBlank() -> {
                            retainInfo.title
                        }
                        else -> {
                            context.getString(R.string.cj_pay_keep_window_title_voucher)
                        }
                    }

                    // An empty server text falls back to the keep string, so the main button is
                    // never blank.
                    if (retainButtonText.isEmpty()) {
                        retainButtonText = context.getString(R.string.cj_pay_keep_window_keep)
                    }

                    // Types 2 and 3 share the bonus list. Only type 1 uses the plain text list.
                    val dialogInfoList: Map<Int, Serializable>  = mapOf(Pair(1, retainInfo.retain_msg_text_list),
                        Pair(2, retainInfo.retain_msg_bonus_list),
                        Pair(3, retainInfo.retain_msg_bonus_list))

                    val dialogInfo: Map<Int, String> = mapOf(Pair(1, retainInfo.retain_msg_text),
                        Pair(2, retainInfo.retain_msg_bonus),
                        Pair(3, retainInfo.retain_msg_bonus))


                    // The new style needs both the server flag and config support, and gives a
                    // list. Anything that is not an ArrayList becomes "". For example, type 2
                    // without new style gives retain_msg_bonus as a plain string.
                    val content: Serializable = if (retainInfo.isNewStyle && cjPayKeepDialogConfig.isSupportNewStyle()) {
                        dialogInfoList[type]?.let { it as? ArrayList<*> } ?: ""
                    } else {
                        dialogInfo[type] ?: ""
                    }

                    // hasVoucher is fixed to true for server-driven beans. Only the default bean
                    // asks the config.
                    return KeepDialogBean(title, content, retainButtonText, retainAnotherVerifyType,
                            true, isDoubleButtonVisible, isExchangeDoubleBtn)
                }
                else -> {
                    return getDefaultKeepDialogBean(cjPayKeepDialogConfig, context)
                }
            }
        }
        return getDefaultKeepDialogBean(cjPayKeepDialogConfig, context)
    }

    /**
     * The other fields keep their defaults: empty button texts, isDoubleButtonVisible true and no
     * exchange.
     */
    private fun getDefaultKeepDialogBean(cjPayKeepDialogConfig: CJPayKeepDialogConfig, context: Activity): KeepDialogBean {
        val title = if (cjPayKeepDialogConfig.hasVoucher()) {
            context.getString(R.string.cj_pay_keep_window_title_discount)
        } else {
            context.getString(R.string.cj_pay_keep_window_title_no_discount)
        }
        return KeepDialogBean(title = title, hasVoucher = cjPayKeepDialogConfig.hasVoucher())
    }

    /**
     * True only when the hash is non-empty and differs from the stored one. The default false
     * makes this a pure check with no write.
     */
    fun isFirstTimeShowKeepDialog(tradeNo: String, updateTradeNoInSp: Boolean = false): Boolean {
        var md5TradeNo = CJPayEncryptUtil.md5Encrypt(tradeNo)

        if (md5TradeNo.isNotEmpty() && CJPayRetainUtils.isDiffTradeNo(md5TradeNo)) {
            if (updateTradeNoInSp) {
                CJPayRetainUtils.updateTradeNoInSp(md5TradeNo)
            }
            return true
        }
        return false
    }

    /**
     * The type maps to its name in retainTypeList by index; negative or out-of-range types store
     * "". The source is always retainFromList[1].
     */
    private fun saveRetainInfoToSp(tradeNo: String, retainType: Int) {
        var retainTypeName = if (retainType >= 0 && retainType < CJPayRetainUtils.retainTypeList.size) {
            CJPayRetainUtils.retainTypeList[retainType]
        } else {
            ""
        }
        var md5TradeNo = CJPayEncryptUtil.md5Encrypt(tradeNo)
        CJPayRetainUtils.saveRetainInfoToSp(md5TradeNo, CJPayRetainUtils.retainFromList[1], retainTypeName)
    }


    /**
     * isSupportDoubleButton receives bean.isDoubleButtonVisible. The verify keys are added only
     * when two buttons are visible.
     */
    private fun getOnShowEventParam(isSupportDoubleButton: Boolean, hasVoucher: Boolean, retainInfo: RetainInfo?, exitDialogType: Int, mainVerify: String, otherVerify: String, title: String): JSONObject {
        val params = JSONObject()
        // Any exception is swallowed and the params written so far are returned, so tracking never
        // breaks showing the dialog.
        try {
            params.put("title", title)
            params.put("voucher_style", retainInfo?.style ?: "")
            params.put("is_discount", if (hasVoucher) 1 else 0)
            if (retainInfo != null) {
                // The new style reports count and current/next labels. The old style reports the
                // text between dollar signs.
                if (retainInfo.isNewStyle) {
                    val newActivityLabel = getNewActivityLabel(retainInfo, exitDialogType)
                    params.put("num", newActivityLabel.optInt("num"))
                    params.put("now", newActivityLabel.optString("now"))
                    params.put("next", newActivityLabel.optString("next"))
                } else {
                    params.put("activity_label", getActivityLabel(retainInfo, exitDialogType))
                }
            }
            if (isSupportDoubleButton) {
                params.put("main_verify", mainVerify)
                params.put("other_verify", otherVerify)
            }
        } catch (e: Exception) {
        }
        return params
    }

    /**
     * button_name is 1 for continue or another verify and 0 for close. button_verify stays ""
     * unless the caller passes the another-verify text.
     */
    private fun getOnclickEventParam(isSupportDoubleButton: Boolean, isContinue: Boolean = false, hasVoucher: Boolean, retainInfo: RetainInfo?, keepDialogType: Int, mainVerify: String, otherVerify: String, buttonVerify: String = "", title: String): JSONObject {
        val params = JSONObject()
        try {
            params.put("title", title)
            params.put("voucher_style", retainInfo?.style ?: "")
            params.put("button_name", if (isContinue) 1 else 0)
            params.put("is_discount", if (hasVoucher) 1 else 0)
            if (retainInfo != null) {
                if (retainInfo.isNewStyle) {
                    val newActivityLabel = getNewActivityLabel(retainInfo, keepDialogType)
                    params.put("num", newActivityLabel.optInt("num"))
                    params.put("now", newActivityLabel.optString("now"))
                    params.put("next", newActivityLabel.optString("next"))
                } else {
                    params.put("activity_label", getActivityLabel(retainInfo, keepDialogType))
                }
            }
            if (isSupportDoubleButton) {
                params.put("main_verify", mainVerify)
                params.put("other_verify", otherVerify)
                params.put("button_verify", buttonVerify)
            }
        } catch (e: Exception) {
        }
        return params
    }

    /**
     * Only types 1 and 2 pick a list. Type 3 yields an empty object, so callers read num 0 and
     * empty now/next through optInt/optString.
     */
    private fun getNewActivityLabel(retainInfo: RetainInfo?, exitDialogType: Int): JSONObject {
        val params = JSONObject()
        try {
            var retainMessageInfoList: ArrayList<RetainMessageInfo>? = null
            if (retainInfo != null) {
                when (exitDialogType) {
                    1 -> {
                        retainMessageInfoList = retainInfo.retain_msg_text_list
                    }
                    2 -> {
                        retainMessageInfoList = retainInfo.retain_msg_bonus_list
                    }
                    else -> {
                    }
                }

                if (retainMessageInfoList != null) {
                    params.put("num", retainMessageInfoList.size)
                    // A later entry with the same voucher_type overwrites an earlier one. For
                    // example, entries (type 1, "A", "B") and (type 2, "C", "D") give num 2, now
                    // "A_B", next "C_D".
                    for (retainMessageInfo in retainMessageInfoList) {
                        val voucherType = retainMessageInfo.voucher_type
                        when (voucherType) {
                            1 -> {
                                params.put("now", retainMessageInfo.left_msg + "_" + retainMessageInfo.right_msg)
                            }
                            2 -> {
                                params.put("next", retainMessageInfo.left_msg + "_" + retainMessageInfo.right_msg)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return params
    }

    /**
     * Types other than 1 and 2 leave tempMsg empty, so the label is "".
     */
    private fun getActivityLabel(retainInfo: RetainInfo?, exitDialogType: Int): String {
        var activityLabel = ""
        if (retainInfo != null) {
            var tempMsg = ""
            when (exitDialogType) {
                1 -> {
                    tempMsg = retainInfo.retain_msg_text
                }
                2 -> {
                    tempMsg = retainInfo.retain_msg_bonus
                }
                else -> {
                }
            }
            // The first and last dollar sign must be distinct. "Get $5 off$ now" gives "5 off",
            // while a single dollar sign gives "".
            val billDollarIndex = tempMsg.indexOf('$')
            val billDollarLastIndex = tempMsg.lastIndexOf('$')
            // 取首尾一对$之间的内容作为活动标签
            if (billDollarIndex != -1 && billDollarIndex < billDollarLastIndex)
                activityLabel = tempMsg.substring(billDollarIndex + 1, billDollarLastIndex)
        }
        return activityLabel
    }

    /**
     * Builds on the retain_popup Lynx URL from settings. The status bar is white for the "light"
     * theme and black for any other. The recommend info is serialized to JSON and passed as one
     * encoded query parameter.
     */
    private fun buildChangePaymentMethodScheme(recommendRetainInfo: RecommendPayTypeRetainInfo, cjPayHostInfo: CJPayHostInfo): String {
        val lynxUrl = CJPaySettingsManager.getInstance().lynxSchemaConfig.retain_popup
        val currentTheme = CJPayThemeManager.getInstance().getThemeType()
        val statusBarColor: String = if (currentTheme == "light") {
            "white"
        } else "black"

        val recommendPayTypeRetainInfo = CJPayJsonParser.toJsonObject(recommendRetainInfo).toString()

        return Uri.parse(lynxUrl).buildUpon()
            .appendQueryParameter("theme", currentTheme)
            .appendQueryParameter("status_bar_color", statusBarColor)
            .appendQueryParameter("recommend_pay_type_retain_info", recommendPayTypeRetainInfo)
            .appendQueryParameter("merchant_id", cjPayHostInfo.merchantId)
            .appendQueryParameter("app_id", cjPayHostInfo.appId)
            .also { builder ->
                CJPayCallBackCenter.getInstance()?.trackInfo?.optString("trace_id", "")?.takeIf { it.isNotEmpty() }?.let {
                    builder.appendQueryParameter("trace_id", it)
                }
                CJPayCallBackCenter.getInstance()?.trackInfo?.optString("scene", "")?.takeIf { it.isNotEmpty() }?.let {
                    builder.appendQueryParameter("scene", it)
                }
            }.toString()
    }

    /**
     * Returns silently if any input is null. The context is cast to Activity, so callers must pass
     * an Activity.
     */
    fun openChangePaymentMethodDialog(context: Context?, hostInfo: CJPayHostInfo?, recommendRetainInfo: RecommendPayTypeRetainInfo?, onExit: () -> Unit, onChangePaymentMethod: (String) -> Unit) {
        if (context == null || recommendRetainInfo == null || hostInfo == null) {
            return
        }

        val uri = buildChangePaymentMethodScheme(recommendRetainInfo, hostInfo)

        val bankCardId = recommendRetainInfo.bank_card_id.takeIf { it.isNotEmpty() } ?: ""

        CJPayH5LynxUtil.openLynxPageWithCallback(context as Activity, uri, hostInfo, object : IGeneralPay.IGeneralPayCallback {
            override fun onResult(code: Int, action: String?, content: String?) {
                // Non-zero result codes are ignored. Of the actions, only the upper button and
                // top-left close are handled, and all others do nothing.
                if (code != 0) {
                    return
                }
                when (action) {
                    "upper_button_click" -> {
                        onChangePaymentMethod(bankCardId)
                    }
                    "top_left_close_click" -> {
                        onExit()
                    }
                }
            }
        })
    }

    /**
     * True when both values are non-empty and exactly one equals "credit_pay". ("credit_pay",
     * "balance") gives true, while two credit_pay values or a null value give false.
     */
    fun onlyOneIsCreditPay(l: String?, r: String?): Boolean {
        return l.isNullOrEmpty().not()
                && r.isNullOrEmpty().not()
                && ((l == "credit_pay" && r != "credit_pay")
                || (r == "credit_pay" && l != "credit_pay"))
    }

    /**
     * Immutable dialog model apart from width, whose -1 default means unset; only positive widths
     * are applied.
     */
    class KeepDialogBean(
            val title: String = "",
            val content: Any = "",
            val btnTxt: String = "",
            val anotherVerify: String = "",
            val hasVoucher: Boolean = true,
            val isDoubleButtonVisible: Boolean = true,
            val isExchangeDoubleBtn: Boolean = false,
            var width: Int = -1
    )
}
