package com.android.ttcjpaysdk.base.ktextension

import android.content.Context

/**
 * dip2pxF in plain call form: dip2pxF(8f, context) is 8f.dip2pxF(context).
 */
fun dip2pxF(dip: Float, context: Context?): Float = dip.dip2pxF(context)
