package sdk.optional.union

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import com.bytedance.ttgame.tob.common.host.base.api.download.IBaseDownloadService
import com.bytedance.ttgame.tob.common.host.base.api.download.instance.IDownloadInstance
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTaskListener
import org.json.JSONObject
import osdk.com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import osdk.com.ss.android.socialbase.downloader.depend.INotificationClickCallback
import osdk.com.ss.android.socialbase.downloader.exception.BaseException
import osdk.com.ss.android.socialbase.downloader.model.DownloadInfo

class RenameDownloadTask(
    private val downloadTaskConfig: DownloadTaskConfig
) : IDownloadTask {

    /**
     * Resolved once in init, so every later call, including the callbacks set up in start(), acts
     * on this same instance.
     */
    private val downloadInstance: IDownloadInstance

    init {
        val baseDownloadService = ServiceManager.getService(IBaseDownloadService::class.java)
        downloadInstance = baseDownloadService.getDownloadInstance(
            downloadTaskConfig.context,
            downloadTaskConfig.downloadUrl,
            downloadTaskConfig.savePath
        )
    }

    /**
     * Reads the instance's current DownloadInfo with no exception, so the error fields are always
     * 0 and empty here.
     */
    override fun getDownloadTaskInfo(): DownloadTaskInfo
        = toDownloadTaskInfo(downloadInstance.downloadInfo, null)

    /**
     * Builds the full info only to read the remapped status; it gives 0 when the downloader
     * reports 0 or a code mapStatus does not list.
     */
    override fun getStatus(): Int
        = getDownloadTaskInfo().status

    /**
     * Returns whatever the instance's start gives for the configured builder; the listener is
     * captured and reported to from the main-thread callbacks.
     */
    override fun start(downloadTaskListener: IDownloadTaskListener): Int {
        val listener = downloadTaskListener

        val builder = downloadInstance.baseAppTaskBuilder
        // Blank strings are skipped so the builder keeps its own values, while the boolean flags
        // below are always applied.
        if (downloadTaskConfig.savePath.isNotBlank()) {
            builder.savePath(downloadTaskConfig.savePath)
        }
        if (downloadTaskConfig.saveName.isNotBlank()) {
            builder.saveName(downloadTaskConfig.saveName)
        }
        // backUpUrls is nullable, so both null and an empty list leave the builder untouched.
        if (!downloadTaskConfig.backUpUrls.isNullOrEmpty()) {
            builder.backUpUrls(downloadTaskConfig.backUpUrls)
        }
        if (downloadTaskConfig.mimeType.isNotBlank()) {
            builder.mimeType(downloadTaskConfig.mimeType)
        }
        if (downloadTaskConfig.md5Value.isNotBlank()) {
            builder.md5(downloadTaskConfig.md5Value)
        }
        builder.autoInstall(downloadTaskConfig.autoInstall)
        builder.showNotification(downloadTaskConfig.showNotification)
        builder.autoInstallWithNotification(downloadTaskConfig.autoInstallWithNotification)
        if (downloadTaskConfig.notificationName.isNotBlank()) {
            builder.name(downloadTaskConfig.notificationName)
        }
        if (downloadTaskConfig.notificationIcon.isNotBlank()) {
            builder.iconUrl(downloadTaskConfig.notificationIcon)
        }
        builder.needIndependentProcess(downloadTaskConfig.needIndependentProcess)
        builder.needWifi(downloadTaskConfig.needWifi)

        // Defaults go in first and cloud keys are copied over them, so a cloud value for the same
        // key, e.g. enable_notification_ui, replaces the 2 set here.
        val defaultSettings = JSONObject()
        try {
            defaultSettings.put("enable_notification_ui", 2)
            defaultSettings.put("type_complete_importance_high", 1)
            defaultSettings.put("notification_click_install_auto_cancel", 0)

            // Cloud settings override the defaults above.
            val cloudSettings = UnionDownloadUtils.parseJson(
                UnionDownloadConfig.getInstance().appTaskBuilderSettings
            )
            val keys = cloudSettings.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Null keys are skipped, so only named settings reach the builder.
                if (key != null) {
                    defaultSettings.put(key, cloudSettings.opt(key))
                }
            }
        } catch (e: Exception) {
            ALogger.w(TAG, "build download settings error", e)
        }
        // If parsing or copying throws, the object built so far is still used: the defaults alone,
        // or the defaults plus the cloud keys copied before the failure.
        builder.downloadSetting(defaultSettings)

        // A click after success reopens the original activity and starts installing, and reports
        // true whatever startInstall returns; an unfinished download only reopens the activity and
        // reports that result; an installed one reports false.
        builder.notificationClickCallback(object : INotificationClickCallback {
            override fun onClickWhenSuccess(downloadInfo: DownloadInfo?): Boolean {
                UnionDownloadUtils.startOriginalActivity(downloadTaskConfig.context)
                startInstall()
                return true
            }

            override fun onClickWhenUnSuccess(downloadInfo: DownloadInfo?): Boolean {
                return UnionDownloadUtils.startOriginalActivity(downloadTaskConfig.context)
            }

            override fun onClickWhenInstalled(downloadInfo: DownloadInfo?): Boolean {
                return false
            }
        })
        // Every callback calls the base method first and then sends a fresh DownloadTaskInfo to
        // the same onDownload; only retry, retry-delay and failure pass their exception, so only
        // those carry error info.
        builder.mainThreadListener(object : AbsDownloadListener() {
            override fun onPrepare(entity: DownloadInfo?) {
                super.onPrepare(entity)
                listener.onDownload(toDownloadTaskInfo(entity, null))
            }

            override fun onStart(entity: DownloadInfo?) {
                super.onStart(entity)
                listener.onDownload(toDownloadTaskInfo(entity, null))
            }

            override fun onProgress(entity: DownloadInfo?) {
                super.onProgress(entity)
                listener.onDownload(toDownloadTaskInfo(entity, null))
            }

            override fun onRetry(entity: DownloadInfo?, e: BaseException?) {
                super.onRetry(entity, e)
                listener.onDownload(toDownloadTaskInfo(entity, e))
            }

            override fun onRetryDelay(entity: DownloadInfo?, e: BaseException?) {
                super.onRetryDelay(entity, e)
                listener.onDownload(toDownloadTaskInfo(entity, e))
            }

            override fun onPause(entity: DownloadInfo?) {
                super.onPause(entity)
                listener.onDownload(toDownloadTaskInfo(entity, null))
            }

            override fun onSuccessed(entity: DownloadInfo?) {
                super.onSuccessed(entity)
                listener.onDownload(toDownloadTaskInfo(entity, null))
            }

            override fun onFailed(entity: DownloadInfo?, e: BaseException?) {
                super.onFailed(entity, e)
                listener.onDownload(toDownloadTaskInfo(entity, e))
            }

            override fun onCanceled(entity: DownloadInfo?) {
                super.onCanceled(entity)
                listener.onDownload(toDownloadTaskInfo(entity, null))
            }
        })
        return downloadInstance.start(builder)
    }

    /**
     * The pause is always attempted first; the notification is touched only when
     * cancelNotification is true and a nonzero download id can be read, and any error is logged,
     * not thrown.
     */
    override fun pause(cancelNotification: Boolean, immediate: Boolean) {
        var downloadId = 0
        try {
            downloadInstance.pause()
            if (!cancelNotification) {
                return
            }
            // The download id doubles as the notification id; 0, the fallback when no DownloadInfo
            // exists, means nothing is cancelled.
            downloadId = getDownloadTaskInfo().downloadId
        } catch (t: Throwable) {
            ALogger.d(TAG, "call pause() error", t)
            return
        }

        if (downloadId != 0) {
            try {
                if (immediate) {
                    cancelNotification(downloadTaskConfig.context, downloadId)
                } else {
                    // With immediate false, pause(true, false) on download 42 cancels notification
                    // 42 about 2000 ms later on the main thread.
                    handler.postDelayed({
                        cancelNotification(downloadTaskConfig.context, downloadId)
                    }, 2000)
                }
            } catch (t: Throwable) {
                ALogger.d(TAG, "call pause() error", t)
            }
        }
    }

    override fun canResume(): Boolean {
        return downloadInstance.canResume()
    }

    override fun resume() {
        downloadInstance.resume()
    }

    override fun restart() {
        downloadInstance.restart()
    }

    override fun cancel(deleteTargetFile: Boolean) {
        downloadInstance.cancel(deleteTargetFile)
    }

    override fun clearDownloadData(deleteTargetFile: Boolean) {
        downloadInstance.clearDownloadData(deleteTargetFile)
    }

    override fun startInstall(): Boolean {
        return downloadInstance.startInstall()
    }

    /**
     * A blank configured package name falls back to the host app's own package name; openApp below
     * does the same.
     */
    override fun isInstalled(minVersionCode: Long): Boolean {
        return UnionDownloadUtils.isPackageInstalled(
            downloadTaskConfig.context,
            downloadTaskConfig.packageName.ifBlank { downloadTaskConfig.context.packageName },
            minVersionCode
        )
    }

    override fun openApp(): Boolean {
        return UnionDownloadUtils.openApp(
            downloadTaskConfig.context,
            downloadTaskConfig.packageName.ifBlank { downloadTaskConfig.context.packageName }
        )
    }

    /**
     * With both arguments null this yields id 0, status 0, the config URL, path and name, zero
     * progress, error code 0 and empty messages and file paths.
     */
    private fun toDownloadTaskInfo(
        status: DownloadInfo?,
        baseException: BaseException?
    ): DownloadTaskInfo {
        val mappedStatus = mapStatus(status?.status ?: 0)
        return DownloadTaskInfo.Builder(status?.id ?: 0)
            .status(mappedStatus)
            .downloadInfo(
                status?.url ?: downloadTaskConfig.downloadUrl,
                status?.savePath ?: downloadTaskConfig.savePath,
                status?.name ?: downloadTaskConfig.saveName
            )
            .progress(status?.curBytes ?: 0L, status?.totalBytes ?: 0L)
            .errorInfo(
                baseException?.errorCode ?: 0,
                baseException?.errorMessage ?: "",
                baseException?.extraInfo ?: ""
            )
            .filePath(
                status?.targetFilePath ?: "",
                status?.tempFilePath ?: ""
            )
            .build()
    }

    companion object {
        private const val TAG = "RenameDownloadTask"

        /**
         * Held in the companion, so one main-thread handler serves all tasks; it is created on
         * first use by invoking MainHandlerProvider.
         */
        private val handler: Handler by lazy(MainHandlerProvider.instance)

        // Maps the downloader's status codes to DownloadTaskInfo status codes.
        private fun mapStatus(status: Int): Int {
            // Codes are merged in groups that keep their sign: -7 and -1 both become -3, 6 becomes
            // 2, 9 becomes 4, and 0 or an unlisted code such as 12 becomes 0.
            return when (status) {
                -7, -1 -> -3
                -6, -3 -> -2
                -5, -2 -> -1
                -4 -> -4
                1 -> 1
                2, 6 -> 2
                3, 4, 8, 11 -> 3
                5, 9 -> 4
                7, 10 -> 5
                else -> 0
            }
        }

        /**
         * Errors from the system service lookup, the cast or the cancel are logged and swallowed,
         * so a delayed cancel never throws on the main thread.
         */
        private fun cancelNotification(context: Context, downloadId: Int) {
            try {
                val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE)
                (systemService as NotificationManager).cancel(downloadId)
            } catch (t: Throwable) {
                ALogger.d(TAG, "cancel notification error", t)
            }
        }
    }
}
