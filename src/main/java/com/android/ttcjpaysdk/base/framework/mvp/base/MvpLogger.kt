package com.android.ttcjpaysdk.base.framework.mvp.base

/**
 * Marks the business logger of an MVP page.
 */
interface MvpLogger
