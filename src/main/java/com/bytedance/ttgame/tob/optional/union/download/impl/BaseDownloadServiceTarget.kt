/*
 * Names IBaseDownloadService to OptionalServiceManager. DownloadTaskCreatorProvider passes it to
 * hasService to choose which download bridge to use.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl

import com.bytedance.ttgame.tob.common.host.base.api.download.IBaseDownloadService
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager

internal object BaseDownloadServiceTarget : OptionalServiceManager.ServiceTarget<IBaseDownloadService> {
    override fun get(): Class<IBaseDownloadService> {
        return IBaseDownloadService::class.java
    }
}
