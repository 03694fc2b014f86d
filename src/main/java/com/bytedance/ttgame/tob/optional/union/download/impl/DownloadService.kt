/*
 * Caches one download task per (downloadUrl, savePath) pair. Creation, removal, cancellation and
 * availability checks go to a DownloadBridge that DownloadTaskCreatorProvider picks lazily, and
 * onInit hands the context to that bridge. Package checks skip the bridge and go to
 * UnionDownloadUtils.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask
import sdk.optional.union.UnionCoreData
import sdk.optional.union.UnionDownloadUtils
import java.util.concurrent.ConcurrentHashMap

class DownloadService : AbsLifecycleService(), IDownloadService {

    /**
     * Keyed only by downloadUrl and savePath, so two configs with the same pair share one task
     * even if their other fields differ.
     */
    private val downloadTaskMap = ConcurrentHashMap<Pair<String, String>, IDownloadTask>()

    private val downloadTaskCreator by lazy ({ DownloadTaskCreatorProvider() })

    override fun onInit(context: Context) {
        super.onInit(context)
        downloadTaskCreator.init(context)
    }

    override fun getDownloadTask(downloadTaskConfig: DownloadTaskConfig): IDownloadTask {
        val key = downloadTaskConfig.downloadUrl to downloadTaskConfig.savePath
        // The lock makes check-then-create atomic, so concurrent getDownloadTask calls for the
        // same key share one created task.
        return synchronized(downloadTaskMap) {
            downloadTaskMap.getOrPut(key) { downloadTaskCreator.createTask(downloadTaskConfig) }
        }
    }

    override fun removeDownloadTask(downloadTaskConfig: DownloadTaskConfig) {
        val key = downloadTaskConfig.downloadUrl to downloadTaskConfig.savePath
        // Drops the cached entry before telling the bridge, so a later getDownloadTask for this
        // config builds a fresh task.
        downloadTaskMap.remove(key)

        downloadTaskCreator.removeTask(downloadTaskConfig)
    }

    override fun deleteDownloadTask(downloadId: Int) {
        downloadTaskCreator.cancelDownload(UnionCoreData.getInstance().appContext, downloadId)
    }

    override fun useRenamedDownloader(): Boolean {
        return downloadTaskCreator.isAvailable()
    }

    override fun isInstalled(pkgName: String, minVersionCode: Long) : Boolean {
        return UnionDownloadUtils.isPackageInstalled(UnionCoreData.getInstance().appContext, pkgName, minVersionCode)
    }
}
