package com.bytedance.ttgame.tob.optional.union.download.impl

import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import sdk.optional.union.UnionDownloadServiceImpl
import sdk.optional.union.UnionDownloadTaskCreator
import sdk.optional.union.UnionDownloadTaskCreatorLegacy

internal object DownloadTaskCreatorProvider : () -> UnionDownloadTaskCreator {

    /**
     * Picks UnionDownloadServiceImpl when IBaseDownloadService is registered, and falls back to
     * UnionDownloadTaskCreatorLegacy otherwise.
     */
    override fun invoke(): UnionDownloadTaskCreator {
        return if(OptionalServiceManager.hasService(BaseDownloadServiceTarget)) UnionDownloadServiceImpl else UnionDownloadTaskCreatorLegacy
    }
}
