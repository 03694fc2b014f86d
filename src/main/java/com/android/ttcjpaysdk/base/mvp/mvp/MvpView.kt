package com.android.ttcjpaysdk.base.mvp.mvp

/**
 * The view side of a presenter.
 */
interface MvpView
