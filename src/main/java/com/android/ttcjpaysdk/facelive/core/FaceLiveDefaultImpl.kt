/*
 * Fallback that runs no face check. It shows the generic server-error toast and broadcasts a
 * back-to-home event, so the payment flow returns home.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import jaldalix.plugin.union.R

class FaceLiveDefaultImpl : IFaceLive {
    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        // With a null activity the message is null as well.
        CJPayBasicUtils.displayToast(activity, activity?.getString(R.string.cj_pay_server_error_toast))
        EventManager.notify(CJBackToPayHomeEvent(false, 1, null))
    }
}
