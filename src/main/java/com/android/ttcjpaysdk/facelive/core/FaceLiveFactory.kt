/*
 * Maps a channel string to a new IFaceLive instance on each call; unknown or empty channels get
 * FaceLiveDefaultImpl.
 */
package com.android.ttcjpaysdk.facelive.core

object FaceLiveFactory {
    fun getFaceLiveImpl(channel: String): IFaceLive {
        return when (channel) {
            "ALIYUNFIA", "AILABFIA" -> FaceLiveAiLabImpl()
            "KSKJFIA" -> FaceLiveKSImpl()
            else -> FaceLiveDefaultImpl()
        }
    }
}
