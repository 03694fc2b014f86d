package com.android.ttcjpaysdk.integrated.counter.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.android.ttcjpaysdk.base.imageloader.ImageLoader

/**
 * Helpers shared by the list rows.
 */
class CJPayViewHolderUtils {
    companion object {
        /**
         * Loads a method's icon; an unavailable method gets the grey mask over it.
         */
        fun setIconUrl(iconView: ImageView, maskView: ImageView, url: String?, enable: Boolean) {
            iconView.tag = url
            maskView.visibility = if (enable) View.GONE else View.VISIBLE
            if (url.isNullOrEmpty()) {
                iconView.setImageDrawable(null)
                return
            }
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
                override fun loadFinished(bitmap: Bitmap?) {
                    // A row re-bound to another method meanwhile keeps its own icon.
                    if (bitmap != null && url == iconView.tag) {
                        iconView.setImageBitmap(bitmap)
                    }
                }
            })
        }
    }
}
