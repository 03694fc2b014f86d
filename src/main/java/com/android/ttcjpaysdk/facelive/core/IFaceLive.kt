package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse

/**
 * One face-check channel.
 */
interface IFaceLive {
    fun doFace(activity: Activity?, ticketResponse: GetTicketResponse)
}
