package com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder

/**
 * Row of the full-screen style's method page.
 */
class MethodFullScreenViewHolder(itemView: View) : MethodViewHolder(itemView)
