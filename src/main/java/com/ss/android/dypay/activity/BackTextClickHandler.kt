/*
 * Handles a tap on the back text by returning result 0 to the caller, closing the guide and
 * tracking button code 4.
 */
package com.ss.android.dypay.activity

import android.view.View

class BackTextClickHandler(activity: DyPayInstallGuideActivity) :
    (View) -> Unit {

    private val activity: DyPayInstallGuideActivity = activity

    override fun invoke(view: View) {
        onViewClicked(view)
    }

    fun onViewClicked(view: View) {
        activity.setResultAndFinish(0)
        activity.reportButtonClick(4, 0, false)
    }
}
