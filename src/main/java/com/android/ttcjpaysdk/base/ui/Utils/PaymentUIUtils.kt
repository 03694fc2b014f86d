package com.android.ttcjpaysdk.base.ui.Utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import jaldalix.plugin.union.R

/**
 * Drawing helpers of the pay method lists.
 */
object PaymentUIUtils {

    /**
     * Colours a method's label: red on a light red ground while the method is available, grey
     * when it is not. radiusDp is the corner radius of the ground.
     */
    @JvmStatic
    fun updateLabelStyle(view: TextView?, context: Context?, enable: Boolean, radiusDp: Int) {
        val label = view ?: return
        val ctx = context ?: return
        val textColor = if (enable) R.color.cj_pay_color_red_fe2c55 else R.color.cj_pay_color_gray_161823_opacity_34
        label.setTextColor(ctx.resources.getColor(textColor))
        val ground = android.graphics.drawable.GradientDrawable()
        ground.cornerRadius = radiusDp * ctx.resources.displayMetrics.density
        ground.setColor(ctx.resources.getColor(if (enable) R.color.cj_pay_color_red_fe2c55_opacity_6 else R.color.cj_pay_color_trans))
        label.background = ground
    }

    /** Loads a method's icon; an unavailable method gets the grey mask over it. */
    @JvmStatic
    fun setIconUrl(iconView: ImageView, maskView: ImageView, url: String?, enable: Boolean) {
        iconView.tag = url
        maskView.visibility = if (enable) View.GONE else View.VISIBLE
        if (url.isNullOrEmpty()) {
            return
        }
        ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                if (bitmap != null && url == iconView.tag) {
                    iconView.setImageBitmap(bitmap)
                }
            }
        })
    }
}
