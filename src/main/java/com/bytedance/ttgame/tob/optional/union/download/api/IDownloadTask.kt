/*
 * Controls and reports on a single download. Callers start it with a listener that is handed
 * DownloadTaskInfo, steer it with pause, resume, restart or cancel, and then install or open the
 * app.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

interface IDownloadTask {

    fun getDownloadTaskInfo(): DownloadTaskInfo

    fun getStatus() :Int

    fun start(downloadTaskListener: IDownloadTaskListener): Int

    fun pause(cancelNotification: Boolean = false, immediate: Boolean = false)

    fun restart()

    fun cancel(deleteTargetFile: Boolean = true)

    fun isInstalled(minVersionCode: Long = Long.MIN_VALUE) : Boolean

    fun startInstall(): Boolean

    fun openApp() : Boolean

    fun canResume() : Boolean

    fun resume()

    fun clearDownloadData(deleteTargetFile: Boolean = true)
}
