/*
 * Lifecycle-managed service that hands out download tasks for a config, removes or deletes them,
 * and checks whether an app package is installed.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

interface IDownloadService : ILifecycleService {

    fun getDownloadTask(downloadTaskConfig: DownloadTaskConfig): IDownloadTask

    fun removeDownloadTask(downloadTaskConfig: DownloadTaskConfig)

    fun deleteDownloadTask(downloadId: Int)

    fun useRenamedDownloader(): Boolean

    fun isInstalled(pkgName: String, minVersionCode: Long = Long.MIN_VALUE) : Boolean
}
