/*
 * Reports page-view and click events for a sign-and-pay page, tagging each event with the
 * properties below. All seven properties default to empty strings and can be reassigned at any
 * time. Each of the four log methods passes its own event name to one shared upload step, which
 * reads the property values when it is called. Properties should therefore be set before a log
 * call if the event is to carry them.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.applog

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.mvp.base.MvpLogger
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

// dy 签约并支付
class SignAndPayLogger(template_id: String = "", withhold_project: String = "",
                       merchant_id: String = "", app_id: String = "",
                       original_amount: String = "", haspass: String = "", btn_name: String = "") : MvpLogger {

    /**
     * The setter only stores the value and does no checking. The other six setters work the same
     * way.
     */
    var template_id: String = template_id
        set(value) {
            field = value
        }

    var withhold_project: String = withhold_project
        set(value){
            field = value
        }

    var merchant_id: String = merchant_id
        set(value) {
            field = value
        }

    var app_id: String = app_id
        set(value) {
            field = value
        }

    var original_amount: String = original_amount
        set(value) {
            field = value
        }

    var haspass: String = haspass
        set(value){
            field = value
        }

    var btn_name: String = btn_name
        set(value) {
            field = value
        }


    /**
     * All four log methods send the same payload and differ only in the event name.
     */
    fun logImp() {
        uploadEvent(EVENT_WALLET_WITHHOLD_OPEN_PAGE_IMP)
    }

    fun logBackClick() {
        uploadEvent(EVENT_WALLET_WITHHOLD_OPEN_BACK_CLICK)
    }

    fun logMethodClick() {
        uploadEvent(EVENT_WALLET_WITHHOLD_OPEN_METHOD_CLICK)
    }

    fun logOpenClick() {
        uploadEvent(EVENT_WALLET_WITHHOLD_OPEN_OPEN_CLICK)
    }

    /**
     * Starts from the common log params built from merchant_id and app_id, then adds the other
     * fields. btn_name goes out under the key "button_name", and cashier_style is always "1". The
     * result is handed to the callback center singleton.
     */
    private fun uploadEvent(eventName: String) {
        CJPayCallBackCenter.getInstance().onEvent(eventName,
                CJPayParamsUtils.getCommonLogParams(merchant_id, app_id).apply {
                    safePut("template_id", template_id)
                    safePut("withhold_project", withhold_project)
                    safePut("original_amount", original_amount)
                    safePut("cashier_style", "1")
                    safePut("haspass", haspass)
                    safePut("button_name", btn_name)
                })
    }

    /**
     * Holds one event name for each public log method.
     */
    companion object {
        const val EVENT_WALLET_WITHHOLD_OPEN_PAGE_IMP = "wallet_withhold_open_page_imp"

        const val EVENT_WALLET_WITHHOLD_OPEN_BACK_CLICK = "wallet_withhold_open_back_click"

        const val EVENT_WALLET_WITHHOLD_OPEN_METHOD_CLICK = "wallet_withhold_open_method_click"

        const val EVENT_WALLET_WITHHOLD_OPEN_OPEN_CLICK = "wallet_withhold_open_open_click"
    }
}
