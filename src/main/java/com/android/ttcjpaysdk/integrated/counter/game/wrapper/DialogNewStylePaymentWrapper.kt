/*
 * Binds one payment-method row of the new-style dialog from a PaymentMethodInfo, setting the
 * title, subtitle, mark badge and icon, and switches the row between an enabled and a disabled
 * look depending on whether status equals "1". The icon is loaded asynchronously, and the greyed
 * mask is set only when the load reports back. Clicks on an enabled row go to actionListener,
 * which is read at click time, so it can be set before or after binding.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 *Description: 新样式弹窗中的支付方式Wrapper
 */
class DialogNewStylePaymentWrapper(private val itemView: View) :
        BaseWrapper(itemView) {

    private val ivIcon: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    private val ivIconMask: ImageView =
            itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    private val tvTitle: TextView =
            itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val tvRecommend: TextView =
            itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    private val tvSubTitle: TextView =
            itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val ivArrow: ImageView = itemView.findViewById(R.id.iv_right_arrow)

    /**
     * The value is passed through ZeusTransformUtils.wrapperContextForParams and cast back before
     * it is stored. Null is allowed and makes clicks do nothing.
     */
    var actionListener: ActionListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, ActionListener::class.java, "jaldalix.plugin.union") as ActionListener?
        }

    fun bindData(payTypeItem: PaymentMethodInfo?) {
        // A null item leaves every view exactly as the previous bind left it.
        payTypeItem?.let {
            loadImage(it.icon_url, ivIcon, ivIconMask, it.status == "1")
            tvTitle.text = it.title
            // isEmpty treats both null and "" as missing, so the subtitle is collapsed with GONE
            // rather than left as blank space.
            if (TextUtils.isEmpty(it.sub_title)) {
                tvSubTitle.visibility = View.GONE
            } else {
                tvSubTitle.text = it.sub_title
                tvSubTitle.visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(it.mark)) {
                tvRecommend.text = it.mark
                tvRecommend.visibility = View.VISIBLE
            } else {
                tvRecommend.visibility = View.GONE
            }

            // This is the same test as the icon mask uses: "1" gives dark text, the active arrow
            // and a live click handler. Any other value, including null, takes the disabled
            // branch.
            if (it.status == "1") {
                tvTitle.setTextColor(tvTitle.context.resources.getColor(R.color.cj_pay_color_black_64))
                tvSubTitle.setTextColor(tvTitle.context.resources.getColor(R.color.cj_pay_color_black_64))
                ivArrow.setImageResource(R.drawable.cj_pay_integrated_icon_dialog_new_style_right_arrow)

                itemView.setDebouncingOnClickListener {
                    actionListener?.onClick()
                }
            } else {
                tvTitle.setTextColor(tvTitle.context.resources.getColor(R.color.cj_pay_color_gray_202))
                tvSubTitle.setTextColor(tvTitle.context.resources.getColor(R.color.cj_pay_color_gray_202))
                ivArrow.setImageResource(R.drawable.cj_pay_integrated_icon_right_arrow_disabled)

                // The empty handler replaces one set by an earlier enabled bind, so a reused row
                // stops forwarding clicks.
                itemView.setDebouncingOnClickListener {  }
            }
        }

    }

    private fun loadImage(
        url: String,
        view: ImageView,
        maskView: ImageView,
        isEnable: Boolean
    ) {
        ImageLoader.getInstance().loadImage(
                url,
                object : ImageLoader.OnImageLoaderListener {
                    override fun onLoadSuccess(bmpUrl: String, bitmap: Bitmap?) {
                        setIconView(bitmap, view, maskView, isEnable)
                    }

                    // A failed load still calls setIconView with a null bitmap, which clears the
                    // icon and still applies the mask for isEnable.
                    override fun onLoadFail(bmpUrl: String?, error: Throwable?) {
                        setIconView(null, view, maskView, isEnable)
                    }

                }
        )
    }

    private fun setIconView(
        bitmap: Bitmap?,
        view: ImageView,
        maskView: ImageView,
        isEnable: Boolean
    ) {
        view.setImageBitmap(bitmap)
        if (isEnable) {
            maskView.visibility = View.GONE
        } else {
            maskView.visibility = View.VISIBLE
        }
    }

    interface ActionListener {
        fun onClick()
    }
}
