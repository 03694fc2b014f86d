package com.android.ttcjpaysdk.integrated.counter.normal.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder

/**
 * Row of the normal style's method page.
 */
class MethodNormalViewHolder(itemView: View) : MethodViewHolder(itemView)
