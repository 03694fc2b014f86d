/*
 * Keeps one current download task for a game install package and republishes its progress through
 * a single LiveData. prepareDownload must run first: it builds a config from the update info, gets
 * a task for it from the download service, pauses any different earlier task, and publishes an
 * initial snapshot. Until then, or after removeTask, every control method does nothing. Progress
 * callbacks passed in through start and snapshots from updateTaskInfo both feed the same LiveData.
 */
package sdk.optional.union

import android.content.Context
import sdk.optional.union.UpdateResponse.GameUpdateInfo
import android.os.Looper
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTaskListener
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData

/**
 * Description: 游戏安装包下载任务管理
 */
internal object GameDownloadManager {

    /**
     * This is null before prepareDownload, after removeTask, or when the service returns no task.
     */
    private var currentTask: IDownloadTask? = null

    private val taskInfoLiveData = MutableLiveData<DownloadTaskInfo>()

    /**
     * postValue can be called from any thread, so progress events are delivered to observers on
     * the main thread whichever thread reports them.
     */
    private val taskListener = object : IDownloadTaskListener {
        override fun onDownload(downloadTaskInfo: DownloadTaskInfo) {
            taskInfoLiveData.postValue(downloadTaskInfo)
        }
    }

    //所有想监听GameDownloadManager中的下载事件数据的liveData在这里暴露出去
    fun taskInfo(): LiveData<DownloadTaskInfo> = taskInfoLiveData

    fun prepareDownload(
            gameUpdateInfo: GameUpdateInfo, context: Context
    ): DownloadTaskConfig? {
        val config = buildConfig(gameUpdateInfo, context)
        config?.let {
            val task: IDownloadTask? = ServiceManager.getService(IDownloadService::class.java)
                .getDownloadTask(it)
            // When the service hands back a different task, the previous one is paused before its
            // reference is replaced. If the service returns the same task, it is kept as is.
            if (currentTask != null && currentTask != task) {
                currentTask?.pause(true)
            }
            currentTask = task
            // minSupportVersion is the version checked by isInstalled, and it is the same value
            // passed to packageInfo in buildConfig.
            updateTaskInfo(gameUpdateInfo.minSupportVersion)
        }
        return config
    }

    fun updateTaskInfo(downloadVersion: Long) {
        // Any exception from the task is swallowed, and the LiveData is then left unchanged.
        kotlin.runCatching {
            val taskInfo = currentTask?.getDownloadTaskInfo()
            if (taskInfo != null) {
                // If the task reports this version as installed, the snapshot is switched to the
                // install state before it is published.
                if (currentTask?.isInstalled(downloadVersion) == true) {
                    taskInfo.updateToInstall()
                }
                // On the main thread the value is set at once, so a following read of value
                // already sees it. On other threads postValue is used instead, because setting
                // value directly is only allowed on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    taskInfoLiveData.value = taskInfo
                } else {
                    taskInfoLiveData.postValue(taskInfo)
                }
            }
        }
    }

    fun removeTask(gameUpdateInfo: GameUpdateInfo, context: Context) {
        val config = buildConfig(gameUpdateInfo, context)
        config?.let {
            // The held task is cleared even if it is not the task matching this config.
            currentTask = null
            ServiceManager.getService(IDownloadService::class.java).removeDownloadTask(config)
        }
    }

    /**
     * Returns null when the main URL is null or blank, and then prepareDownload and removeTask do
     * nothing.
     */
    private fun buildConfig(gameUpdateInfo: GameUpdateInfo, context: Context): DownloadTaskConfig? {
        val url = gameUpdateInfo.mainDownloadUrl
        if (url.isNullOrBlank()) {
            return null
        }
        // The file name uses the URL's hashCode, so the same URL always maps to the same file in
        // the update directory.
        val builder = DownloadTaskConfig.Builder(context)
            .downloadInfo(
                    url, ApkUpdateStore.getUpdateDir(),
                    context.packageName + "_" + url.hashCode() + ".apk"
            )
        // The backup URL is added only when it is not blank.
        if (gameUpdateInfo.backupDownloadUrl.isNotBlank()) {
            builder.backUpUrls(mutableListOf(gameUpdateInfo.backupDownloadUrl))
        }
        return builder
            .mimeType("application/vnd.android.package-archive")
            .autoInstall(false)
            .notificationInfo(
                    true, false, gameUpdateInfo.gameName, gameUpdateInfo.gameIcon
            ).packageInfo(gameUpdateInfo.pkgName, gameUpdateInfo.minSupportVersion)
            .build()
    }

    fun start() {
        currentTask?.start(taskListener)
    }

    fun pause(retryDownload: Boolean = false, reDownloadDirectly: Boolean = false) {
        currentTask?.pause(retryDownload, reDownloadDirectly)
    }

    /**
     * Returns false when no task is held.
     */
    fun canResume() = currentTask?.canResume() ?: false

    fun resume() {
        currentTask?.resume()
    }

    fun resumeDownload() {
        currentTask?.resume()
    }

    fun install() {
        currentTask?.startInstall()
    }

    fun cancel() {
        currentTask?.cancel(true)
    }

    fun openApp() {
        currentTask?.openApp()
    }
}
