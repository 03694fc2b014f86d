/*
 * Wraps the downloader library behind IDownloadTask for the single URL and save path given in the
 * config. start turns the config into an AppTaskBuilder, merges cloud-supplied settings, registers
 * a TaskDownloadListener and submits the task. The task id is not stored: pause, resume, cancel,
 * install and the status calls each look the record up again by URL and resolved save path. State
 * reaches callers as DownloadTaskInfo built by toTaskInfo, either polled through
 * getDownloadTaskInfo or pushed through the listener. The listener given to start is kept so
 * resume and restart can submit a fresh download when no record exists.
 */
package sdk.optional.union

import android.net.Uri
import android.os.Build
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTaskListener
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.ss.android.socialbase.appdownloader.AppTaskBuilder
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import jaldalix.android.support.v4.content.FileProvider
import java.io.File
import org.json.JSONObject

class OriginalDownloadTask(private val downloadTaskConfig: DownloadTaskConfig) : IDownloadTask {

    companion object {
        private const val TAG = "OriginalDownloadTask"

        // 将下载器的状态值映射为 DownloadTaskInfo 的状态值
        private fun mapStatus(status: Int): Int {
            // Worked mapping: library status 3, 4, 8 or 11 all become 3, -7 and -1 both become -3,
            // and -4 stays -4. Any value not listed, including the 0 that toTaskInfo substitutes
            // for a missing record, becomes 0.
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
    }

    /**
     * Set only by start. It stays null until start has run once, so before that the fallbacks in
     * resume and restart do nothing.
     */
    private var listener: IDownloadTaskListener? = null
    /**
     * Resolved once at construction, and used both for submitting in start and as the lookup key
     * in queryDownloadInfo. toTaskInfo falls back to the unresolved config savePath instead.
     */
    private val savePath: String = UnionDownloadUtils.resolveSavePath(downloadTaskConfig.context, downloadTaskConfig.savePath)

    /**
     * Internal so TaskDownloadListener can call it. With a null info it reports id 0, status 0,
     * the config URL, path and name, progress 0 of 0, and empty file paths. With a null exception
     * it reports error code 0 and empty messages.
     */
    internal fun toTaskInfo(info: DownloadInfo?, e: BaseException?): DownloadTaskInfo {
        val status = mapStatus(info?.status ?: 0)
        return DownloadTaskInfo.Builder(info?.id ?: 0)
            .status(status)
            .downloadInfo(
                info?.url ?: downloadTaskConfig.downloadUrl,
                info?.savePath ?: downloadTaskConfig.savePath,
                info?.name ?: downloadTaskConfig.saveName
            )
            .progress(info?.curBytes ?: 0L, info?.totalBytes ?: 0L)
            .errorInfo(e?.errorCode ?: 0, e?.errorMessage ?: "", e?.extraInfo ?: "")
            .filePath(info?.targetFilePath ?: "", info?.tempFilePath ?: "")
            .build()
    }

    /**
     * Returns null when the library holds no record for this URL and path. Every control method
     * below treats that as nothing to act on.
     */
    private fun queryDownloadInfo(): DownloadInfo? {
        return Downloader.getInstance(downloadTaskConfig.context)
            .getDownloadInfo(downloadTaskConfig.downloadUrl, savePath)
    }

    /**
     * Nothing is cached, so each call queries the library afresh.
     */
    override fun getStatus(): Int {
        return getDownloadTaskInfo().status
    }

    override fun getDownloadTaskInfo(): DownloadTaskInfo {
        return toTaskInfo(queryDownloadInfo(), null)
    }

    /**
     * Calling start again replaces the stored listener. The return value is the id assigned by
     * addDownloadTask.
     */
    override fun start(downloadTaskListener: IDownloadTaskListener): Int {
        listener = downloadTaskListener
        val builder = AppTaskBuilder(downloadTaskConfig.context, downloadTaskConfig.downloadUrl)
        builder.savePath(savePath)
        // Blank or empty optional values are not passed to the builder at all.
        if (downloadTaskConfig.saveName.isNotBlank()) {
            builder.saveName(downloadTaskConfig.saveName)
        }
        if (downloadTaskConfig.backUpUrls?.isNotEmpty() == true) {
            builder.backUpUrls(downloadTaskConfig.backUpUrls)
        }
        if (downloadTaskConfig.mimeType.isNotBlank()) {
            builder.mimeType(downloadTaskConfig.mimeType)
        }
        if (downloadTaskConfig.md5Value.isNotBlank()) {
            builder.md5(downloadTaskConfig.md5Value)
        }
        builder.autoInstall(downloadTaskConfig.autoInstall)
        builder.showNotification(false)
        builder.autoInstallWithNotification(downloadTaskConfig.autoInstallWithNotification)
        if (downloadTaskConfig.notificationName.isNotBlank()) {
            builder.name(downloadTaskConfig.notificationName)
        }
        if (downloadTaskConfig.notificationIcon.isNotBlank()) {
            builder.iconUrl(downloadTaskConfig.notificationIcon)
        }
        builder.needIndependentProcess(downloadTaskConfig.needIndependentProcess)
        builder.needWifi(downloadTaskConfig.needWifi)

        // enable_notification_ui is put before the cloud keys, so a cloud entry with the same name
        // replaces it.
        val setting = JSONObject()
        try {
            setting.put("enable_notification_ui", 2)
            // 叠加云端下发的下载设置
            val fromCloud = UnionDownloadUtils.parseJson(
                UnionDownloadConfig.getInstance().appTaskBuilderSettings
            )
            // If parsing or copying throws, a warning is logged and the keys already put are kept.
            // The partial object is still passed to the builder below.
            fromCloud.keys().forEach { key ->
                if (key != null) {
                    setting.put(key, fromCloud.opt(key))
                }
            }
        } catch (e: Exception) {
            ALogger.w(TAG, "build download settings error", e)
        }
        builder.downloadSetting(setting)

        // Forces a single chunk for every download, whatever its length.
        builder.chunkStrategy(SingleChunkCalculator)
        builder.minProgressTimeMsInterval(1200)
        builder.retryCount(5)
        builder.backUpUrlRetryCount(2)
        builder.fileUriProvider(object : IDownloadFileUriProvider {
            override fun getUriForFile(authority: String?, filePath: String?): Uri {
                // Below Android N a raw file URI is returned. From N on, the platform rejects file
                // URIs shared with other apps, so a content URI is built through FileProvider with
                // the authority the library supplies.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Uri.parse("file://$filePath")
                } else {
                    FileProvider.getUriForFile(downloadTaskConfig.context, authority, File(filePath))
                }
            }
        })

        builder.notificationClickCallback(object : INotificationClickCallback {
            // Opens the host activity and returns that call's result.
            override fun onClickWhenUnSuccess(downloadInfo: DownloadInfo?): Boolean {
                return UnionDownloadUtils.startOriginalActivity(downloadTaskConfig.context)
            }

            // Opens the host activity, then starts installation through startInstall, which looks
            // the record up again. It returns true even if either step fails.
            override fun onClickWhenSuccess(downloadInfo: DownloadInfo?): Boolean {
                UnionDownloadUtils.startOriginalActivity(downloadTaskConfig.context)
                startInstall()
                return true
            }

            override fun onClickWhenInstalled(downloadInfo: DownloadInfo?): Boolean {
                return false
            }
        })
        // Wraps this task so every library callback is converted by toTaskInfo before reaching the
        // caller's listener.
        builder.mainThreadListener(TaskDownloadListener(this, downloadTaskListener))
        val downloadId = AppDownloader.getInstance().addDownloadTask(builder)
        // Uses the id just returned, so it applies to this task only.
        Downloader.getInstance(downloadTaskConfig.context).forceDownloadIngoreRecommendSize(downloadId)
        return downloadId
    }

    override fun pause(cancelNotification: Boolean, immediate: Boolean) {
        val info = queryDownloadInfo()
        if (info != null) {
            Downloader.getInstance(downloadTaskConfig.context).pause(info.id)
        }
    }

    override fun canResume(): Boolean {
        val info = queryDownloadInfo()
        return if (info != null) {
            Downloader.getInstance(downloadTaskConfig.context).canResume(info.id)
        } else {
            false
        }
    }

    override fun resume() {
        val info = queryDownloadInfo()
        // info is checked first, so canResume's own lookup runs only when a record exists. When
        // there is no record, or it cannot be resumed, a new download is submitted with the last
        // listener.
        if (info != null && canResume()) {
            Downloader.getInstance(downloadTaskConfig.context).resume(info.id)
        } else {
            // 无可续传的下载记录时，用上次的监听重新发起下载
            listener?.let {
                start(it)
            }
        }
    }

    /**
     * When a record exists the library restarts it. Otherwise start runs again with the last
     * listener.
     */
    override fun restart() {
        val info = queryDownloadInfo()
        if (info != null) {
            Downloader.getInstance(downloadTaskConfig.context).restart(info.id)
        } else {
            // 无下载记录时，用上次的监听重新发起下载
            listener?.let {
                start(it)
            }
        }
    }

    override fun cancel(deleteTargetFile: Boolean) {
        val info = queryDownloadInfo()
        if (info != null) {
            Downloader.getInstance(downloadTaskConfig.context).cancel(info.id, deleteTargetFile)
        }
    }

    override fun clearDownloadData(deleteTargetFile: Boolean) {
        val info = queryDownloadInfo()
        if (info != null) {
            Downloader.getInstance(downloadTaskConfig.context).clearDownloadData(info.id, deleteTargetFile)
        }
    }

    /**
     * Returns false when no record exists, otherwise the library's install result.
     */
    override fun startInstall(): Boolean {
        val info = queryDownloadInfo()
        return if (info != null) {
            AppDownloader.startInstall(downloadTaskConfig.context, info.id)
        } else {
            false
        }
    }

    /**
     * A blank configured package name falls back to the host app's own package.
     */
    override fun isInstalled(minVersionCode: Long): Boolean {
        return UnionDownloadUtils.isPackageInstalled(
            downloadTaskConfig.context,
            downloadTaskConfig.packageName.ifBlank { downloadTaskConfig.context.packageName },
            minVersionCode
        )
    }

    /**
     * Uses the same package fallback as isInstalled.
     */
    override fun openApp(): Boolean {
        return UnionDownloadUtils.openApp(
            downloadTaskConfig.context,
            downloadTaskConfig.packageName.ifBlank { downloadTaskConfig.context.packageName }
        )
    }
}
