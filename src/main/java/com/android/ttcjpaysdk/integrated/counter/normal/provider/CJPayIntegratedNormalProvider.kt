/*
 * Picks the views and adapters of the counter's confirm and method pages by the show style of the
 * current checkout answer. Each getter reads the style anew, so the choice follows whatever
 * checkout answer ShareData holds at call time.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.provider

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.dypay.adapter.ConfirmDyPayAdapter
import com.android.ttcjpaysdk.integrated.counter.fullscreen.adapter.MethodFullScreenAdapter
import com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper.ConfirmFullScreenWrapper
import com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper.MethodFullScreenWrapper
import com.android.ttcjpaysdk.integrated.counter.game.wrapper.ConfirmGWrapper
import com.android.ttcjpaysdk.integrated.counter.normal.adapter.MethodNormalAdapter
import com.android.ttcjpaysdk.integrated.counter.normal.wrapper.ConfirmNormalWrapper
import com.android.ttcjpaysdk.integrated.counter.normal.wrapper.MethodNormalWrapper

/**
 * The half-screen styles of the counter, by cashdesk_show_conf.show_style: full screen, the
 * game page, or the normal page.
 */
class CJPayIntegratedNormalProvider : ICJPayIntegratedNormalService {

    companion object {
        const val SHOW_STYLE_NORMAL = 1
        const val SHOW_STYLE_FULL_SCREEN = 2
        const val SHOW_STYLE_GAME = 3

        /**
         * Gives 0 when the checkout answer or its show config is missing, and every getter treats
         * 0 as the normal style.
         */
        fun showStyle(): Int = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.show_style ?: 0
    }

    override fun getConfirmWrapper(contentView: View): Any? {
        // Styles 2 and 3 have their own confirm wrappers; 1, 0 and any unknown value fall to the
        // normal one.
        return when (showStyle()) {
            SHOW_STYLE_FULL_SCREEN -> ConfirmFullScreenWrapper(contentView)
            SHOW_STYLE_GAME -> ConfirmGWrapper(contentView)
            else -> ConfirmNormalWrapper(contentView)
        }
    }

    override fun getConfirmAdapter(context: Context): Any? {
        // The confirm adapter is the same for every style.
        return ConfirmDyPayAdapter(context)
    }

    override fun getMethodWrapper(contentView: View): Any? {
        // The method page has only full-screen and normal variants, so the game style gets the
        // normal wrapper and the normal adapter.
        return if (showStyle() == SHOW_STYLE_FULL_SCREEN) MethodFullScreenWrapper(contentView) else MethodNormalWrapper(contentView)
    }

    override fun getMethodAdapter(context: Context): Any? {
        return if (showStyle() == SHOW_STYLE_FULL_SCREEN) MethodFullScreenAdapter(context) else MethodNormalAdapter(context)
    }

    override fun getPackageName(): String? {
        return null
    }
}
