/*
 * Binds one payment-method row in a RecyclerView list used to continue a payment, showing an icon,
 * a title, an optional subtitle, an arrow or a loading spinner, and routing taps. bindData runs
 * every step for each bind, and later steps override the arrow visibility set by earlier ones.
 * Whether a row counts as enabled comes only from isCardAvailable, which drives colors,
 * clickability, the icon mask and the spinner. Icons load asynchronously, and the URL stored in
 * each view's tag lets callbacks for a recycled row be ignored. Taps go to
 * onMethodAdapterListener, chosen by payment type.
 */
package com.android.ttcjpaysdk.thirdparty.counter.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class CJPayBdPayContinuePayMethodHolder : RecyclerView.ViewHolder {


    private val context: Context

    private val iconView: ImageView
    private val iconMaskView: ImageView
    private val titleView: TextView
    private val subTitleView: TextView
    private val arrowView: ImageView
    private val loadingView: ProgressBar

    /**
     * The setter stores the result of wrapperContextForParams, not the raw value. The click
     * handler reads this field when the tap happens, so it can be set after bindData.
     */
    var onMethodAdapterListener: CJPayBdPayContinuePayMethodAdapter.OnMethodAdapterListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayBdPayContinuePayMethodAdapter.OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as CJPayBdPayContinuePayMethodAdapter.OnMethodAdapterListener?
        }

    /**
     * Views are looked up once per holder, so the inflated layout must contain all six ids.
     */
    constructor(itemView: View) : super(itemView) {
        this.context = itemView.context
        iconView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        iconMaskView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        titleView = itemView.findViewById(R.id.cj_pay_payment_method_title)
        subTitleView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        arrowView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        loadingView = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    }

    /**
     * Step order decides the arrow. Enabled quickpay with isShowLoading: the color step shows the
     * arrow, the type step keeps it, and setLoadingView hides it and shows the spinner. Disabled
     * creditpay: the color step hides the arrow, the type step shows it again, and setLoadingView
     * returns early, so the arrow stays.
     */
    fun bindData(info: CJPayPaymentMethodInfo) {
        loadImage(info)
        titleView.text = info.title
        CJPayFakeBoldUtils.fakeBold(titleView)
        updateViewEnableColor(info)
        updateViewForFromType(info)
        setLoadingView(info)

        // The subtitle shows only when it is non-empty and either the status is not "1" or the row
        // is disabled. An enabled row with status "1" hides it, but a disabled row with status "1"
        // shows it.
        if (!TextUtils.isEmpty(info.sub_title) && (info.status != "1" || !getIsEnable(info))) {
            subTitleView.visibility = View.VISIBLE
            subTitleView.text = info.sub_title
        } else {
            subTitleView.visibility = View.GONE
        }

        // fixed item height
        val layoutParams = this.itemView.layoutParams as RecyclerView.LayoutParams
        // The cast needs itemView to already have RecyclerView.LayoutParams; a null or another
        // type throws. 52dp is converted to pixels for the current density.
        layoutParams.height = CJPayBasicUtils.dipToPX(context, 52.0f)
    }

    private fun loadImage(info: CJPayPaymentMethodInfo) {
        val payType: String = info.paymentType
        val iconUrl = info.icon_url
        setIconUrl(payType, iconView, iconMaskView, iconUrl, getIsEnable(info))
    }

    private fun setLoadingView(info: CJPayPaymentMethodInfo) {
        // The spinner is hidden first so a recycled row does not keep it. Disabled rows return
        // without touching the arrow, which keeps the value the earlier steps gave it.
        loadingView.visibility = View.GONE
        if (!getIsEnable(info)) return
        if (info.isShowLoading) {
            arrowView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    /**
     * The tags record which URL each view expects. Clearing them for an empty URL makes any
     * pending load for an older URL fail the tag check in loadImage and be dropped.
     */
    private fun setIconUrl(payType: String, iconView: ImageView, iconMaskView: ImageView, url: String?, isEnable: Boolean) {
        if (!TextUtils.isEmpty(url)) {
            iconView.tag = url
            iconMaskView.tag = url
            loadImage(url, iconView, iconMaskView, isEnable)
        } else {
            // Only "addnormalcard" gets a bundled drawable when there is no URL. Other types are
            // left with an empty icon and a hidden mask.
            if ("addnormalcard" == payType) {
                iconView.tag = null
                iconMaskView.tag = null
                iconView.visibility = View.VISIBLE
                iconMaskView.visibility = View.GONE
                iconView.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            } else {
                iconView.tag = null
                iconMaskView.tag = null
                iconView.setImageBitmap(null)
                iconMaskView.visibility = View.GONE
            }
        }
    }

    /**
     * The unable background is shown as a placeholder until the download finishes. A result is
     * applied only if the view's tag still equals this url, so a row rebound to another method
     * ignores stale images.
     */
    fun loadImage(url: String?, view: ImageView, maskView: ImageView, isEnable: Boolean) {
        view.setImageBitmap(null)

        view.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable)

        ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderStatusListener {
            override fun loadSuccess(bitmap: Bitmap?) {
                if (url == view.tag) {
                    view.setImageBitmap(bitmap)
                    view.visibility = View.VISIBLE
                    // The mask is shown over the icon only for disabled rows, and only while the
                    // mask's tag also still matches this url.
                    if (url == maskView.tag) {
                        if (isEnable) {
                            maskView.visibility = View.GONE
                        } else {
                            maskView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun loadError(bitmap: Bitmap?) {
                // On error the icon is hidden, and the mask is left as it was.
                if (url != view.tag) return
                view.visibility = View.GONE
                view.setImageBitmap(null)

            }
        })
    }

    private fun updateViewEnableColor(info: CJPayPaymentMethodInfo) {
        if (getIsEnable(info)) {
            arrowView.visibility = View.VISIBLE
            titleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_161823))
            subTitleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50))
            itemView.setOnClickListener(getClickListener(info))
        } else {
            arrowView.visibility = View.GONE
            titleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_unable))
            subTitleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_unable))
            itemView.setOnClickListener(null)
        }
    }

    private fun updateViewForFromType(info: CJPayPaymentMethodInfo) {
        // "creditpay" and "addcard" always show the arrow, even when disabled. Types not listed
        // keep the arrow state set by updateViewEnableColor.
        when (info.paymentType) {
            "balance" -> {
                if (getIsEnable(info)) {
                    arrowView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                }
            }
            "quickpay" -> {
                if (getIsEnable(info)) {
                    arrowView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                }
            }
            "creditpay" -> {
                arrowView.visibility = View.VISIBLE
            }
            "addcard" -> {
                arrowView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Enabled state depends on isCardAvailable alone; status and isShowLoading play no part.
     */
    private fun getIsEnable(info: CJPayPaymentMethodInfo): Boolean {
        return info.isCardAvailable
    }

    /**
     * The debouncing base class filters repeated taps. adapterPosition is read when the tap
     * happens, not when the row is bound. Only quickpay, balance and addnormalcard trigger a
     * callback; any other type does nothing.
     */
    private fun getClickListener(paymentMethodInfo: CJPayPaymentMethodInfo): View.OnClickListener {
        return ZeusTransformUtils.preCheckCast(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                when (paymentMethodInfo.paymentType) {
                    "quickpay" -> {
                        onMethodAdapterListener?.onSelectBankCard(paymentMethodInfo, adapterPosition)
                    }
                    "balance" -> {
                        onMethodAdapterListener?.onSelectBalance(paymentMethodInfo, adapterPosition)
                    }
                    "addnormalcard" -> {
                        onMethodAdapterListener?.onSelectBindCard(paymentMethodInfo, adapterPosition)
                    }
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener
    }
}
