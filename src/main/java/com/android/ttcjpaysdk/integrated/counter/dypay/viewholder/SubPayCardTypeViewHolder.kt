/*
 * Fills a horizontal scrolling row with one card per sub payment method of a PaymentMethodInfo,
 * then adds a trailing "more" card. Each call to bindData clears the row and rebuilds it. Each
 * card loads its icon asynchronously and shows the short name and a voucher label. A card is drawn
 * as selected only when the parent item is checked and that sub item is chosen. Clicking a card
 * moves the choose flag to its sub item and reports it through clickAction, while the more card
 * reports the current choice.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.ktextension.viewGone
import com.android.ttcjpaysdk.base.ktextension.viewVisible
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

import jaldalix.plugin.union.R

class SubPayCardTypeViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val context: Context
    private val horizontalScrollView: HorizontalScrollView
    /**
     * Receives card and more clicks. If it is null, a card click still updates the choose flags
     * but nothing is reported.
     */
    var clickAction: CardClickAction? = null

    private val scrollContainerLayout: LinearLayout

    init {
        context = itemView.context
        horizontalScrollView = itemView.findViewById(R.id.card_container_scroll_view)
        scrollContainerLayout = itemView.findViewById(R.id.card_container_layout)
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // Clearing first stops cards from an earlier bind from piling up when this holder is
        // reused for another item.
        scrollContainerLayout.removeAllViews()

        // Joins the first two messages with "+" when both are non-empty, or else uses whichever
        // one is non-empty. For example, ["A","B","C"] gives "A+B" and ["","B"] gives "B". An
        // empty list hides the label, but a list of only empty strings shows it with empty text.
        fun setVoucherLabel(textView: TextView, voucherMsgList: ArrayList<String>) {
            if (voucherMsgList.isNotEmpty()) {
                val msg1 = if (voucherMsgList.size > 0) {
                    voucherMsgList[0]
                } else {
                    ""
                }

                val msg2 = if (voucherMsgList.size > 1) {
                    voucherMsgList[1]
                } else {
                    ""
                }

                val voucherMsg = if (!msg1.isNullOrEmpty() && !msg2.isNullOrEmpty()) {
                    "${msg1}+${msg2}"
                } else if (!msg1.isNullOrEmpty()) {
                    msg1
                } else if (!msg2.isNullOrEmpty()) {
                    msg2
                } else {
                    ""
                }
                textView.text = voucherMsg
                textView.viewVisible()
            } else {
                textView.viewGone()
            }
        }

        for (subItem in info.subMethodInfo) {
            val cardView = LayoutInflater.from(context)
                .inflate(R.layout.cj_pay_item_payment_card, scrollContainerLayout, false)
            val contentLayout = cardView.findViewById<FrameLayout>(R.id.payment_card_content_layout)

            val ivPaymentIcon = cardView.findViewById<ImageView>(R.id.iv_icon)
            val tvPaymentName = cardView.findViewById<TextView>(R.id.tv_payment_name)
            val tvRightLabel = cardView.findViewById<TextView>(R.id.tv_right_label)
            // On success the icon is shown with the bitmap. On failure it is cleared and hidden.
            ImageLoader.getInstance().loadImage(subItem.icon_url, object :
                ImageLoader.OnImageLoaderStatusListener {
                override fun loadSuccess(bitmap: Bitmap?) {
                    ivPaymentIcon.setImageBitmap(bitmap)
                    ivPaymentIcon.viewVisible()
                }

                override fun loadError(bitmap: Bitmap?) {
                    ivPaymentIcon.setImageBitmap(null)
                    ivPaymentIcon.viewGone()
                }
            })
            tvPaymentName.text = subItem.card_style_short_name
            setVoucherLabel(tvRightLabel, subItem.sub_pay_voucher_msg_list)

            // Switches the content frame's selected state and the name color between red when
            // selected and gray when not.
            val updateLayout = { isSelect: Boolean ->
                if (isSelect) {
                    contentLayout.isSelected = true
                    tvPaymentName.setTextColor(
                        context.resources.getColor(
                            R.color.cj_pay_color_red_fe2c55
                        )
                    )
                } else {
                    contentLayout.isSelected = false
                    tvPaymentName.setTextColor(
                        context.resources.getColor(
                            R.color.cj_pay_color_gray_161823_opacity_90
                        )
                    )
                }
            }
            // If the parent is unchecked, every card starts unselected, even a sub item whose
            // choose flag is still set.
            updateLayout(info.isChecked && subItem.choose)

            // Only the first sibling found with choose set is cleared before this item is marked.
            // Sibling cards keep their current look until bindData rebuilds the row.
            cardView.setDebouncingOnClickListener {
                updateLayout(true)
                info.subMethodInfo.find { subMethodInfo ->
                    subMethodInfo.choose
                }?.let {
                    it.choose = false
                }
                subItem.choose = true
                clickAction?.onClickPaymentMethod(subItem)
            }
            scrollContainerLayout.addView(cardView)
        }

        // Reuses the card layout inflated without a parent, then gives its content frame a fixed
        // size of 58 by 48 dp, with a 6 dp top margin and an 8 dp right margin.
        val moreView = View.inflate(context, R.layout.cj_pay_item_payment_card, null)
        val contentLayout = moreView.findViewById<FrameLayout>(R.id.payment_card_content_layout)
        val tvPaymentName = moreView.findViewById<TextView>(R.id.tv_payment_name)
        val ivArrowRight = moreView.findViewById<ImageView>(R.id.iv_right_arrow)
        contentLayout.layoutParams =
            FrameLayout.LayoutParams(58.dp(), 48.dp())
        contentLayout.setMargins(
            top = 6.dp(),
            right = 8.dp()
        )

        // The shared guide text replaces the name only when it is non-empty. Otherwise the
        // layout's own text stays.
        ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text.let {
            if (!TextUtils.isEmpty(it)) {
                tvPaymentName.text = it
            }
        }
        ivArrowRight.viewVisible()
        moreView.setDebouncingOnClickListener {
            clickAction?.run {
                onClickMore(
                    if (info.subMethodInfo.isNotEmpty()) {
                        info.subMethodInfo.find { it.choose } ?: info.subMethodInfo[0]
                    } else {
                        PaymentMethodInfo()
                    }
                )
            }
        }
        scrollContainerLayout.addView(moreView)
    }

    fun show(isShow: Boolean) {
        // GONE, not INVISIBLE, so a hidden row takes no space in its parent.
        itemView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    interface CardClickAction {
        fun onClickPaymentMethod(paymentMethodInfo: PaymentMethodInfo)
        fun onClickMore(paymentMethodInfo: PaymentMethodInfo)
    }
}
