/*
 * Lifecycle service contract whose single call checks for an update on the given channel.
 */
package com.bytedance.ttgame.tob.optional.union.update.api

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

public interface IUpdateService : ILifecycleService {
    fun update(updateType: ApkUpdateType)
}
