/*
 * Integer codes for a download task's state. isDownloading treats only positive codes as in
 * progress, so INIT (0) and every negative code count as not downloading.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

/**
 * 下载任务状态
 * 正数表示下载进行中：PREPARE、START、PROGRESS、RETRY、DELAY_RETRY
 * 负数表示状态为: PAUSE、SUCCESS、FAIL、CANCEL、INSTALLED
 */
object DownloadTaskStatus {

    const val DOWNLOAD_TASK_INIT = 0

    const val DOWNLOAD_TASK_PREPARE = 1

    const val DOWNLOAD_TASK_START = 2

    const val DOWNLOAD_TASK_PROGRESS = 3

    const val DOWNLOAD_TASK_RETRY = 4

    const val DOWNLOAD_TASK_DELAY_RETRY = 5

    const val DOWNLOAD_TASK_PAUSE = -1

    const val DOWNLOAD_TASK_SUCCESS = -2

    const val DOWNLOAD_TASK_FAIL = -3

    const val DOWNLOAD_TASK_CANCEL = -4

    const val DOWNLOAD_TASK_INSTALLED = -5

    /**
     * Example: PROGRESS (3) gives true, while INIT (0) and PAUSE (-1) give false.
     */
    fun isDownloading(status: Int) = status > DOWNLOAD_TASK_INIT
}
