/*
 * Serves images to three kinds of caller through one private load routine. An empty URL yields
 * null, and a URL already in the in-memory LRU cache yields its bitmap. Otherwise NetCache
 * downloads the image and a non-null result is cached. Each loadImage overload adapts that single
 * nullable-bitmap result to its listener or view, and one process-wide instance, reached by
 * getInstance or instance, owns the cache.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView

/**
 * Loads images by URL into a view or a listener, keeping recent bitmaps in memory.
 */
class ImageLoader private constructor() {
    /** Told when an image arrived, with the bitmap (null when it failed). */
    interface OnImageLoaderListener {
        fun loadFinished(bitmap: Bitmap?) {}

        fun onLoadSuccess(bmpUrl: String, bitmap: Bitmap?) {}

        fun onLoadFail(bmpUrl: String?, error: Throwable?) {}
    }

    /** Told whether an image arrived. */
    interface OnImageLoaderStatusListener {
        fun loadSuccess(bitmap: Bitmap?)

        fun loadError(bitmap: Bitmap?) {}
    }

    /**
     * LruCache without a sizeOf override counts entries, so this keeps the 32 most recently used
     * bitmaps whatever their byte size.
     */
    private val cache = LruCache<String, Bitmap>(32)
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private val holder: ImageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageLoader() }

        @JvmStatic
        fun getInstance(): ImageLoader = holder

        // The property's getter is renamed instanceOf so that its JVM name does not clash with the
        // getInstance function above.
        val instance: ImageLoader
            @JvmName("instanceOf") get() = holder
    }

    fun loadImage(url: String?, listener: OnImageLoaderListener?) {
        load(url) { bitmap ->
            listener?.loadFinished(bitmap)
            if (bitmap != null) {
                listener?.onLoadSuccess(url ?: "", bitmap)
            } else {
                listener?.onLoadFail(url, null)
            }
        }
    }

    fun loadImage(url: String?, listener: OnImageLoaderStatusListener?) {
        load(url) { bitmap ->
            if (bitmap != null) listener?.loadSuccess(bitmap) else listener?.loadError(null)
        }
    }

    /** Puts the image into imageView unless the activity is gone by then. */
    fun loadImage(activity: Activity?, url: String?, imageView: ImageView?) {
        load(url) { bitmap ->
            if (bitmap != null && imageView != null && activity?.isFinishing != true) {
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    private fun load(url: String?, done: (Bitmap?) -> Unit) {
        if (url.isNullOrEmpty()) {
            // Empty and cached results are posted rather than called directly, so in these
            // branches done runs on the main thread after load has returned.
            mainHandler.post { done(null) }
            return
        }
        val cached = cache.get(url)
        if (cached != null) {
            mainHandler.post { done(cached) }
            return
        }
        NetCache.fetch(url, object : NetCache.OnNetworkListener {
            override fun onResult(bitmap: Bitmap?) {
                // Failures are not cached, so the next call for the same URL fetches again; two
                // calls for one URL made before either finishes both download.
                if (bitmap != null) cache.put(url, bitmap)
                done(bitmap)
            }
        })
    }
}
