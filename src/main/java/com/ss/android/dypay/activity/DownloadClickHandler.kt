/*
 * Opens the Douyin store page and tracks button code 3 without a result field, while the guide
 * stays open.
 */
package com.ss.android.dypay.activity

import android.view.View

class DownloadClickHandler(activity: DyPayInstallGuideActivity) :
    (View) -> Unit {

    private val activity: DyPayInstallGuideActivity = activity

    override fun invoke(view: View) {
        onViewClicked(view)
    }

    fun onViewClicked(view: View) {
        activity.reportButtonClick(3, null, true)
    }
}
