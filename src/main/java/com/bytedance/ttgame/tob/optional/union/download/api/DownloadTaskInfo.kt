/*
 * Captures a snapshot of one download's state: its id, status, URLs and paths, byte counts,
 * derived percentage and error details. Instances come only from the nested Builder, which fixes
 * downloadId in its init block and fills one object in place. Callers then read the display
 * percentage through getFixProgress. updateToInstall later changes the same object's status and
 * progress.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

class DownloadTaskInfo private constructor() {

    var downloadId = 0
        private set

    var status = 0
        private set

    var downloadUrl = ""
        private set

    var savePath = ""
        private set

    var saveName = ""
        private set

    var progress = 0
        private set

    var curBytes: Long = 0
        private set

    var totalBytes: Long = 0
        private set

    var errorCode = 0
        private set

    var errorMsg = ""
        private set

    var extraInfo = ""
        private set

    var targetFilePath = ""
        private set

    var tempFilePath = ""
        private set

    class Builder(downloadId: Int) {

        private val downloadTaskInfo: DownloadTaskInfo = DownloadTaskInfo()

        init {
            downloadTaskInfo.downloadId = downloadId
        }

        fun status(status: Int): Builder {
            downloadTaskInfo.status = status
            return this
        }

        fun downloadInfo(downloadUrl: String, savePath: String, saveName: String): Builder {
            downloadTaskInfo.downloadUrl = downloadUrl
            downloadTaskInfo.savePath = savePath
            downloadTaskInfo.saveName = saveName
            return this
        }

        /**
         * progress is curBytes divided by totalBytes, times 100, plus PROGRESS_EXP, then
         * truncated. For example, 29 of 50 gives 57.99999999999999 in double arithmetic; adding
         * 0.000001 lifts it above 58, so it truncates to 58. When totalBytes is 0, progress stays
         * 0.
         */
        fun progress(curBytes: Long, totalBytes: Long): Builder {
            downloadTaskInfo.progress = 0
            if (totalBytes != 0L) {
                downloadTaskInfo.progress = (curBytes / totalBytes.toDouble() * 100 + PROGRESS_EXP).toInt()
            }
            downloadTaskInfo.curBytes = curBytes
            downloadTaskInfo.totalBytes = totalBytes
            return this
        }

        fun errorInfo(errorCode: Int, errorMsg: String = "", extraInfo: String = ""): Builder {
            downloadTaskInfo.errorCode = errorCode
            downloadTaskInfo.errorMsg = errorMsg
            downloadTaskInfo.extraInfo = extraInfo
            return this
        }

        fun filePath(targetFilePath: String, tempFilePath: String): Builder {
            downloadTaskInfo.targetFilePath = targetFilePath
            downloadTaskInfo.tempFilePath = tempFilePath
            return this
        }

        fun build(): DownloadTaskInfo {
            return downloadTaskInfo
        }
    }

    /**
     * Negative progress becomes 0. By default the value is capped at 99, so 100 → 99; with
     * enableHundred it is capped at 100 instead.
     */
    fun getFixProgress(enableHundred: Boolean = false): Int {
        return if (progress < 0) {
            0
        } else {
            if (enableHundred) {
                if (progress > 100) 100 else progress
            } else {
                if (progress >= 100) 99  else progress
            }
        }
    }

    fun isDownloading(): Boolean {
        // The decision is made entirely by DownloadTaskStatus.isDownloading from the raw status
        // code.
        return DownloadTaskStatus.isDownloading(status)
    }

    /**
     * Changes this already-built object in place. Setting progress to 100 lets
     * getFixProgress(true) report 100.
     */
    fun updateToInstall() {
        status = -5
        progress = 100
    }

    override fun toString(): String {
        return "DownloadTaskInfo(downloadId=$downloadId, status=$status, downloadUrl='$downloadUrl', savePath='$savePath', saveName='$saveName', progress=$progress, curBytes=$curBytes, totalBytes=$totalBytes, errorCode=$errorCode, errorMsg='$errorMsg', extraInfo='$extraInfo', targetFilePath='$targetFilePath', tempFilePath='$tempFilePath')"
    }

    companion object {
        private const val PROGRESS_EXP = 0.000001
    }
}
