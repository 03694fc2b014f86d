/*
 * Shows an install guide that lets the user continue in Douyin, download it or back out, and
 * reports the choice to the caller and to the event tracker. initData binds the views and logs an
 * impression event. initListeners wires one handler per button, so initData must run first or the
 * lateinit fields throw. Every exit goes through setResultAndFinish, and clicks are logged by
 * reportButtonClick or, after a successful Douyin launch, by GotoDyPayClickHandler itself.
 */
package com.ss.android.dypay.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import sdk.optional.union.AwemeAppChecker
import sdk.optional.union.CashierEventTracker
import sdk.optional.union.JsonUtils
import sdk.optional.union.UnionBaseActivity2
import sdk.optional.union.ViewClicks
import jaldalix.plugin.union.R
import java.util.HashMap
import org.json.JSONObject

class DyPayInstallGuideActivity : UnionBaseActivity2() {
    private lateinit var tvGuideContent: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvGotoDyPay: TextView
    private lateinit var tvDownloadDyPay: TextView
    private lateinit var tvBack: TextView

    /**
     * Picks the landscape layout when isLandscape() is true, so both layouts must contain every id
     * bound in initData.
     */
    override fun getLayoutId() = if (isLandscape()) {
        R.layout.dypay_activity_install_guide_layout_landscape
    } else {
        R.layout.dypay_activity_install_guide_layout
    }

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.dypay_white)
    }

    override fun initData() {
        tvGuideContent = findViewById<View>(R.id.tv_guide_content) as TextView
        ivBack = findViewById<View>(R.id.dy_pay_back_view) as ImageView
        tvGotoDyPay = findViewById<View>(R.id.tv_goto_dypay) as TextView
        tvDownloadDyPay =
            findViewById<View>(R.id.tv_goto_download) as TextView
        tvBack = findViewById<View>(R.id.tv_dypay_back) as TextView
        CashierEventTracker.trackEvent("wallet_cashier_usedouyin_imp", JSONObject())
    }

    override fun onBackPressed() {
        // A back press acts like the close buttons: it reports result 0 and button code 4 before
        // the default back handling runs.
        setResultAndFinish(0)
        reportButtonClick(4, 0, false)
        super.onBackPressed()
    }

    /** Hands the result code back to the caller and closes the guide. */
    internal fun setResultAndFinish(result: Int) {
        val intent = Intent()
        intent.putExtra("result", result)
        // The result code is always RESULT_OK (-1), so the caller tells outcomes apart only by the
        // "result" extra, which is 0 or 1.
        setResult(-1, intent)
        finish()
        JsonUtils.unregisterActivity(this)
    }

    override fun initListeners() {
        ViewClicks.setSafeClickListener(ivBack, CloseClickHandler(this))
        ViewClicks.setSafeClickListener(tvDownloadDyPay, DownloadClickHandler(this))
        ViewClicks.setSafeClickListener(tvGotoDyPay, GotoDyPayClickHandler(this))
        ViewClicks.setSafeClickListener(tvBack, BackTextClickHandler(this))
    }

    /** Optionally opens the Douyin store page, then reports the clicked button. */
    internal fun reportButtonClick(
        button: Int,
        result: Int?,
        openDouyinMarket: Boolean
    ) {
        if (openDouyinMarket) {
            AwemeAppChecker.openAwemeMarket(this)
        }
        val obj = JSONObject()
        JsonUtils.safePut(obj, "button_name", button)
        // result is added only when non-null, so the download click logs just button_name 3.
        result?.let { JsonUtils.safePut(obj, "result", it.toInt()) }
        CashierEventTracker.trackEvent("wallet_cashier_usedouyin_click", obj)
    }

    /**
     * Maps view ids to views for findCachedView; a null lookup is stored but searched again on the
     * next call.
     */
    private val viewCache3 = HashMap<Int, View?>()
    override fun findCachedView(id: Int): View? {
        var view = viewCache3[id] as? View
        if (view == null) {
            view = findViewById<View>(id)
            viewCache3[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache3.clear()
    }
}
