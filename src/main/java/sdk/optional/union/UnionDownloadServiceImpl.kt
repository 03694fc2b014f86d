/*
 * Offers the download bridge backed by RenameDownloadTask, which does the actual downloading. It
 * reports itself as always available. Init and task removal do nothing. Cancelling goes straight
 * to the shared Downloader.
 */
package sdk.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask
import com.ss.android.socialbase.downloader.downloader.Downloader

/**
 * Tasks on the host's download service (RenameDownloadTask), used when the host registers one.
 */
object UnionDownloadServiceImpl : DownloadBridge {

    override fun init(context: Context) {
    }

    override fun createTask(config: DownloadTaskConfig): IDownloadTask {
        return RenameDownloadTask(config)
    }

    override fun cancelDownload(context: Context, downloadId: Int) {
        // An id of 0 is skipped, and any error from the downloader is swallowed.
        if (downloadId != 0) {
            runCatching { Downloader.getInstance(context).cancel(downloadId, true) }
        }
    }

    override fun removeTask(config: DownloadTaskConfig) {
    }

    /**
     * Always true, so this bridge is offered whenever it is registered.
     */
    override fun isAvailable(): Boolean {
        return true
    }
}
