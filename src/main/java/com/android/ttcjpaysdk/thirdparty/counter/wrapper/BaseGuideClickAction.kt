package com.android.ttcjpaysdk.thirdparty.counter.wrapper

/** Clicks of a guide page (BaseGuideWrapper): the main button, back/skip, and an agreement link. */
interface BaseGuideClickAction {
    fun btnClick()

    fun backClick()

    fun agreementClick() {}
}
