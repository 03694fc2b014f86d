/*
 * Single-method callback through which a download task passes its DownloadTaskInfo.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

interface IDownloadTaskListener {

    fun onDownload(downloadTaskInfo: DownloadTaskInfo)
}
