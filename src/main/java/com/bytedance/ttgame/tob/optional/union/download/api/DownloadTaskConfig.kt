/*
 * Holds the settings for one download task: its URLs, save location, checksum and MIME type,
 * install and notification behaviour, and package requirements. Only the nested Builder can create
 * or change it, because the constructor and every setter are private. Builder makes a single
 * instance when it is constructed and writes into it on each call. build() hands back that same
 * object, so any Builder call made after build() still changes the config that was already
 * returned.
 */
package com.bytedance.ttgame.tob.optional.union.download.api

import android.content.Context

/**
 * The context is fixed at construction and cannot be replaced later through the builder.
 */
class DownloadTaskConfig private constructor(val context: Context) {

    var downloadUrl: String = ""
        private set
    /**
     * Stays null unless backUpUrls() is called.
     */
    var backUpUrls: MutableList<String>?= null
        private set
    var savePath: String = ""
        private set
    var saveName: String = ""
        private set

    var needIndependentProcess = false
        private set
    var needWifi = false
        private set

    var mimeType: String = ""
        private set
    var md5Value: String = ""
        private set

    /**
     * autoInstall, showNotification and autoInstallWithNotification start as true, so a caller
     * must turn them off explicitly.
     */
    var autoInstall: Boolean = true
        private set
    var showNotification: Boolean = true
        private set
    var autoInstallWithNotification: Boolean = true
        private set
    var notificationName = ""
        private set
    var notificationIcon = ""
        private set

    var packageName: String = ""
        private set
    /**
     * The value -1 is both the field's initial value and packageInfo's default, so omitting
     * minVersionCode and never calling packageInfo give the same result.
     */
    var minVersionCode: Long = -1
        private set

    class Builder(context: Context) {
        /**
         * This is the only instance this Builder ever writes to, and build() returns it without
         * making a copy.
         */
        private val downloadTaskConfig: DownloadTaskConfig = DownloadTaskConfig(context)

        /**
         * Calling this again without savePath or saveName resets both of them to empty strings
         * rather than keeping the earlier values.
         */
        fun downloadInfo(downloadUrl: String, savePath: String = "", saveName: String = ""): Builder {
            downloadTaskConfig.downloadUrl = downloadUrl
            downloadTaskConfig.savePath = savePath
            downloadTaskConfig.saveName = saveName
            return this
        }

        fun backUpUrls(backUpUrls: MutableList<String>): Builder {
            // The caller's list is stored as it is, so later changes to that list show up in the
            // config.
            downloadTaskConfig.backUpUrls = backUpUrls
            return this
        }

        fun mimeType(mimeType: String): Builder {
            downloadTaskConfig.mimeType = mimeType
            return this
        }

        fun md5Value(md5Value: String): Builder {
            downloadTaskConfig.md5Value = md5Value
            return this
        }

        /**
         * 下载完成后，是否需要进行自动安装
         */
        fun autoInstall(autoInstall: Boolean): Builder {
            downloadTaskConfig.autoInstall = autoInstall
            return this
        }

        /**
         * @param showNotification 是否展示通知栏
         * @param autoInstallWithNotification 是否在点击通知栏时，自动安装
         * @param notificationName 通知栏名称
         * @param notificationIcon 通知栏图标
         */
        fun notificationInfo(showNotification: Boolean, autoInstallWithNotification: Boolean = true, notificationName: String = "", notificationIcon: String = ""): Builder {
            downloadTaskConfig.showNotification = showNotification
            downloadTaskConfig.autoInstallWithNotification = autoInstallWithNotification
            downloadTaskConfig.notificationName = notificationName
            downloadTaskConfig.notificationIcon = notificationIcon
            return this
        }

        fun needIndependentProcess(needIndependentProcess: Boolean): Builder {
            downloadTaskConfig.needIndependentProcess = needIndependentProcess
            return this
        }

        fun needWifi(needWifi: Boolean): Builder {
            downloadTaskConfig.needWifi = needWifi
            return this
        }

        fun packageInfo(packageName: String, minVersionCode: Long = -1) : Builder {
            downloadTaskConfig.packageName = packageName
            downloadTaskConfig.minVersionCode = minVersionCode
            return this
        }

        /**
         * Repeated calls return the same object, and nothing is checked, so downloadUrl stays
         * empty if downloadInfo was never called.
         */
        fun build(): DownloadTaskConfig {
            return downloadTaskConfig
        }
    }
}
