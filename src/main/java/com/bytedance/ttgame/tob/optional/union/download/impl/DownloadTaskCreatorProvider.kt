/*
 * Supplies the download bridge. It returns UnionDownloadServiceImpl when OptionalServiceManager
 * reports the base download service is present, and DownloadBridgeImpl.instance otherwise.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl

import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import sdk.optional.union.UnionDownloadServiceImpl
import sdk.optional.union.DownloadBridge
import sdk.optional.union.DownloadBridgeImpl

internal object DownloadTaskCreatorProvider : () -> DownloadBridge {

    override fun invoke(): DownloadBridge {
        // Checked on each invoke, so the result follows the service's presence at call time.
        return if(OptionalServiceManager.hasService(BaseDownloadServiceTarget)) UnionDownloadServiceImpl else DownloadBridgeImpl.instance
    }
}
