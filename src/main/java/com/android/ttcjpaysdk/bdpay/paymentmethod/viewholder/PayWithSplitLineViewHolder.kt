package com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder

import android.view.View
import jaldalix.android.support.v7.widget.RecyclerView

/**
 * The split line between the available and the unavailable methods; it shows no data.
 */
class PayWithSplitLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
