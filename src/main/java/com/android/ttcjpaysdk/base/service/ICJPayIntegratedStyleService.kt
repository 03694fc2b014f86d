package com.android.ttcjpaysdk.base.service

import android.content.Context
import android.view.View

/**
 * A style of the integrated counter: gives the confirm and method pages' wrappers (over the
 * page's view) and list adapters.
 */
interface ICJPayIntegratedStyleService : ICJPayService {
    fun getConfirmWrapper(contentView: View): Any?

    fun getConfirmAdapter(context: Context): Any?

    fun getMethodWrapper(contentView: View): Any?

    fun getMethodAdapter(context: Context): Any?

    override fun getPackageName(): String?
}
