/*
 * Turns bitmaps into JPEG bytes under a size limit and writes bitmaps to JPEG files.
 * zoomAndCompress scales down images wider than maxWidth, keeping the aspect ratio. It then tries
 * falling JPEG qualities until the bytes fit, and recycles only the scaled copy it made, never the
 * caller's bitmap. saveBitmapToFile names the file after the current time in milliseconds and
 * returns its path, or an empty string on failure.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

internal object ImageCompressUtil {

    private const val KB = 1024

    private fun getBytesFromBitmap(bitmap: Bitmap, quality: Int): ByteArray {
        ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            return it.toByteArray()
        }
    }

    private fun zoomByWidth(bitmap: Bitmap, targetWith: Int): Bitmap {
        // Example: a 1600x1200 bitmap with target 800 gives scale 0.5 and an 800x600 thumbnail.
        val scale = targetWith.toFloat() / bitmap.width.toFloat()
        return ThumbnailUtils.extractThumbnail(
            bitmap,
            (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt()
        )
    }

    // Tries JPEG qualities 100, 90 and 80; takes the first result under the limit, else the last one
    private fun compressStrictly(bitmap: Bitmap, compressLimit: Int): ByteArray {
        val values = (100 downTo 80 step 10).asSequence().map {
            getBytesFromBitmap(bitmap, it)
        }
        // The sequence is lazy, so encoding stops at the first quality whose size is strictly
        // below the limit. When none fits, last() runs the sequence again and re-encodes all
        // three.
        return values.find { it.size < compressLimit } ?: values.last()
    }

    fun zoomAndCompress(bitmap: Bitmap, compressLimit: Int = 800 * KB, maxWidth: Int = 800): ByteArray {
        // A width equal to maxWidth counts as small enough and is not scaled.
        val zoomBitmap = if (bitmap.width <= maxWidth) {
            bitmap
        } else {
            zoomByWidth(bitmap, maxWidth)
        }
        val result = compressStrictly(zoomBitmap, compressLimit)
        if (zoomBitmap != bitmap) {
            zoomBitmap.recycle()
        }
        return result
    }

    fun saveBitmapToFile(dir: String, img: Bitmap?): String {
        val fileName = "$dir/${System.currentTimeMillis()}.jpg"
        try {
            File(dir).also {
                if (it.exists().not()) {
                    it.mkdirs()
                }
            }
            File(fileName).also {
                if (it.exists().not()) {
                    it.createNewFile()
                }
            }.also {
                // A null img leaves an empty file behind, yet its path is still returned.
                FileOutputStream(it).use { fos ->
                    img?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure to create the folder, file or stream gives an empty string instead of a
            // path.
            return ""
        }
        return fileName
    }
}
