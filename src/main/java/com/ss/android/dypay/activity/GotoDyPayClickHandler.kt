/*
 * Handles the "go to Douyin" button. When Douyin can be opened, it returns result 1 and then logs
 * button 0 with result 1. Otherwise it opens the store page and logs button 0 with result 0
 * through reportButtonClick, without finishing the guide.
 */
package com.ss.android.dypay.activity

import android.content.Context
import android.view.View
import sdk.optional.union.AwemeAppChecker
import sdk.optional.union.CashierEventTracker
import sdk.optional.union.JsonUtils
import org.json.JSONObject

class GotoDyPayClickHandler(activity: DyPayInstallGuideActivity) :
    (View) -> Unit {

    private val activity: DyPayInstallGuideActivity = activity

    override fun invoke(view: View) {
        onViewClicked(view)
    }

    fun onViewClicked(view: View) {
        if (AwemeAppChecker.canOpenAweme(activity as Context)) {
            activity.setResultAndFinish(1)
            val obj = JSONObject()
            JsonUtils.safePut(obj, "button_name", 0)
            JsonUtils.safePut(obj, "result", 1)
            CashierEventTracker.trackEvent("wallet_cashier_usedouyin_click", obj)
        } else {
            activity.reportButtonClick(0, 0, true)
        }
    }
}
