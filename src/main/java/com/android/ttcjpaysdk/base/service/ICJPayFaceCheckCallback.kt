package com.android.ttcjpaysdk.base.service

/**
 * Told when the face check has its ticket, i.e. the caller may hide its loading.
 */
interface ICJPayFaceCheckCallback {
    fun onGetTicket()

    /**
     * A callback that also wants to know when the user retries from the failure dialog.
     */
    interface ICJFaceDialogCallback : ICJPayFaceCheckCallback {
        fun onClickTryAgain()
    }
}
