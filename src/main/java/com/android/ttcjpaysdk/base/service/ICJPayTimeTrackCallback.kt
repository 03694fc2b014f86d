package com.android.ttcjpaysdk.base.service

/**
 * Told when a page of a module's process is shown, for timing.
 */
interface ICJPayTimeTrackCallback {
    fun onShow(pageType: String)
}
