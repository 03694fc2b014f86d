package com.android.ttcjpaysdk.base.framework

/**
 * A page that may take the back press for itself.
 */
interface IBackPressedListener {
    /** True when the page handled the back press. */
    fun interceptBackPressed(): Boolean
}
