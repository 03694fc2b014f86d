/*
 * Forwards library download callbacks to one IDownloadTaskListener, registered by
 * OriginalDownloadTask.start as the builder's main-thread listener. Each override calls the
 * superclass first, then builds a DownloadTaskInfo through the task's toTaskInfo and reports it
 * via the single onDownload method. The receiver therefore tells events apart only by the status
 * and error fields.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTaskListener
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

class TaskDownloadListener(
    private val task: OriginalDownloadTask,
    private val listener: IDownloadTaskListener
) : AbsDownloadListener() {

    override fun onPrepare(entity: DownloadInfo?) {
        super.onPrepare(entity)
        // A null entity still produces a report: status 0 and the task config's URL, path and
        // name.
        listener.onDownload(task.toTaskInfo(entity, null))
    }

    override fun onStart(entity: DownloadInfo?) {
        super.onStart(entity)
        listener.onDownload(task.toTaskInfo(entity, null))
    }

    override fun onProgress(entity: DownloadInfo?) {
        super.onProgress(entity)
        listener.onDownload(task.toTaskInfo(entity, null))
    }

    /**
     * Retry, retry-delay and failure pass their exception, so its code and messages reach the
     * receiver. The other callbacks report code 0 and empty messages.
     */
    override fun onRetry(entity: DownloadInfo?, e: BaseException?) {
        super.onRetry(entity, e)
        listener.onDownload(task.toTaskInfo(entity, e))
    }

    override fun onRetryDelay(entity: DownloadInfo?, e: BaseException?) {
        super.onRetryDelay(entity, e)
        listener.onDownload(task.toTaskInfo(entity, e))
    }

    override fun onPause(entity: DownloadInfo?) {
        super.onPause(entity)
        listener.onDownload(task.toTaskInfo(entity, null))
    }

    /**
     * Success is reported through onDownload like any other event, with the target and temp file
     * paths taken from the entity.
     */
    override fun onSuccessed(entity: DownloadInfo?) {
        super.onSuccessed(entity)
        listener.onDownload(task.toTaskInfo(entity, null))
    }

    override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
        super.onFailed(entity, e)
        listener.onDownload(task.toTaskInfo(entity, e))
    }

    override fun onCanceled(entity: DownloadInfo?) {
        super.onCanceled(entity)
        listener.onDownload(task.toTaskInfo(entity, null))
    }
}
