package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager

/**
 * Fetches an image over the network and decodes it (NetCacheBitmapCallback); the result comes on the
 * main thread, null when it failed.
 */
object NetCache {
    interface OnNetworkListener {
        fun onResult(bitmap: Bitmap?)
    }

    fun fetch(url: String, listener: OnNetworkListener?) {
        CJPayNetworkManager.downloadFile(url, NetCacheBitmapCallback(listener))
    }
}
