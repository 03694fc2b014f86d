package sdk.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask

/**
 * Creates the download tasks of the download service and owns their downloader.
 */
interface DownloadBridge {

    fun init(context: Context)

    fun createTask(config: DownloadTaskConfig): IDownloadTask

    fun cancelDownload(context: Context, downloadId: Int)

    fun removeTask(config: DownloadTaskConfig)

    /** True when the tasks run on the host's (renamed) downloader. */
    fun isAvailable(): Boolean
}
