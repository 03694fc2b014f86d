package com.android.ttcjpaysdk.base.ktextension

import android.content.Context

/**
 * dip2px / dip2pxF in plain call form: dip2pxF(8f, context) is 8f.dip2pxF(context).
 */
fun dip2pxF(dip: Float, context: Context?): Float = dip.dip2pxF(context)

fun dip2pxF(dip: Int, context: Context?): Float = dip.toFloat().dip2pxF(context)

fun dip2px(dip: Float, context: Context?): Int = dip.dip2px(context)

fun dip2px(dip: Int, context: Context?): Int = dip.toFloat().dip2px(context)
