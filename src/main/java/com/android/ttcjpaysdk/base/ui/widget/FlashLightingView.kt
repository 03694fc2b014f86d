package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The light sweep over a guide page's picture; the guide wrappers only show or hide it. */
class FlashLightingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ImageView(context, attrs, defStyle)
