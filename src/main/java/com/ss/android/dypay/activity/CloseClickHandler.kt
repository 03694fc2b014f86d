/*
 * Handles a tap on the back image the same way as the back text: result 0, close the guide, track
 * button code 4.
 */
package com.ss.android.dypay.activity

import android.view.View

class CloseClickHandler(activity: DyPayInstallGuideActivity) :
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
