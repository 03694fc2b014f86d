/*
 * Shows the limit page started through startLimitErrorActivity, which packs the title, theme,
 * merchant id and app id into the intent. The page fills its title from the intent and closes when
 * the close view is tapped.
 */
package com.android.ttcjpaysdk.thirdparty.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity
import jaldalix.plugin.union.R

/**
 * The page the checkout counter opens when trade_create answers a limit code (chars 2-5 "4009"): it tells the user
 * the account can't pay now; "I see" closes it.
 */
class CJPayLimitErrorActivity : CJPayBaseActivity() {

    companion object {
        const val KEY_TITLE = "limit_error_title"
        const val KEY_THEME = "limit_error_theme"
        const val KEY_MERCHANT_ID = "limit_error_merchant_id"
        const val KEY_APP_ID = "limit_error_app_id"

        /**
         * Each value is put under its KEY_ constant. Of these values, onCreate reads only the
         * title.
         */
        fun startLimitErrorActivity(context: Context, title: String?, theme: String?, merchantId: String?, appId: String?) {
            val intent = Intent(context, CJPayLimitErrorActivity::class.java)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_THEME, theme)
                .putExtra(KEY_MERCHANT_ID, merchantId)
                .putExtra(KEY_APP_ID, appId)
            // An Android context that is not an Activity cannot start an activity without a new
            // task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * CJPayBaseActivity.onCreate inflates this layout before the title is set.
     */
    override fun getLayout(): Int = R.layout.cj_pay_activity_limit_error_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title extra shows empty text.
        findViewById<TextView>(R.id.cj_pay_limit_error_title).text = intent.getStringExtra(KEY_TITLE) ?: ""
        findViewById<TextView>(R.id.cj_pay_limit_error_close).setOnClickListener { finish() }
    }
}
