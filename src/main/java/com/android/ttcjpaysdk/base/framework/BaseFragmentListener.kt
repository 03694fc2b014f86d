package com.android.ttcjpaysdk.base.framework

/**
 * Marks a listener that a page's fragment reports to.
 */
interface BaseFragmentListener
