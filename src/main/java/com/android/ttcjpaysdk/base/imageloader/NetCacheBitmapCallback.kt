/*
 * Turns a downloaded image stream into a Bitmap and passes it to a NetCache.OnNetworkListener. A
 * failed download or a null stream reports null at once, on the calling thread. Otherwise the
 * stream is decoded, a buffered copy is decoded if that first attempt fails, and the result is
 * posted to the main looper before the stream is closed. The result may be null.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.android.ttcjpaysdk.base.network.ICJPayDownloadFileCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal class NetCacheBitmapCallback(listener: NetCache.OnNetworkListener?) : ICJPayDownloadFileCallback {

  private val onNetworkListener = listener

  override fun onFailure() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "4d313d2b7e885b5b33355121674d0bbe")
        != null
    ) {
      return
    }

    // Failure is reported synchronously on whatever thread calls this, unlike the success path,
    // which posts to the main thread.
    onNetworkListener?.onResult(null)
  }

  override fun onResponse(inputStream: InputStream?) {
    if (PatchProxy.proxy(arrayOf<Any?>(inputStream), this, changeQuickRedirect, false, "d172e5346815338b2e64a31aea09b49f")
        != null
    ) {
      return
    }

    if (inputStream == null) {
      onNetworkListener?.onResult(null)
      return
    }
    // The first attempt decodes straight from the stream. Only if it yields null are the remaining
    // bytes copied into memory.
    var bitmap = BitmapFactory.decodeStream(inputStream)
    if (bitmap == null) {
      val byteArrayOutputStream = ByteArrayOutputStream()
      val buffer = ByteArray(2048)
      var len: Int
      try {
        // Reads up to 2048 bytes per pass until read returns -1. An exception ends the loop early,
        // but the finally block still decodes whatever was gathered.
        len = inputStream.read(buffer, 0, buffer.size)
        while (len != -1) {
          byteArrayOutputStream.write(buffer, 0, len)
          len = inputStream.read(buffer, 0, buffer.size)
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        // Decode whatever was buffered, falling back to the stream itself
        val results = byteArrayOutputStream.toByteArray()
        bitmap = BitmapFactory.decodeByteArray(results, 0, results.size)
        byteArrayOutputStream.close()
        if (bitmap == null) {
          bitmap = BitmapFactory.decodeStream(inputStream)
        }
      }
    }

    // The listener runs on the main thread. It receives null if every decode attempt failed.
    Handler(Looper.getMainLooper()).post(object : Runnable {
      override fun run() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "05b470f2a830667db6250d3c532a1deb")
            != null
        ) {
          return
        }

        onNetworkListener?.onResult(bitmap)
      }
    })

    // The stream is closed right after posting, possibly before the runnable runs. The runnable
    // only uses the already decoded bitmap.
    inputStream.close()
  }

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

  }

}
