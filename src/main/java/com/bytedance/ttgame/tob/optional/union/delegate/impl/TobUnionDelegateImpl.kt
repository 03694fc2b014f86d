/*
 * Builds the union delegate's feature switches from one lookup of the host's ToB flag through
 * ServiceManager, and passes that same value as all three FeatureControlConfig arguments, so the
 * three switches always match.
 */
package com.bytedance.ttgame.tob.optional.union.delegate.impl

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.delegate.api.FeatureControlConfig
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi

class TobUnionDelegateImpl: UnionDelegateApi {

    override fun featureControlConfig(): FeatureControlConfig {
        // Falls back to enabling every feature when the host service is unavailable
        val isToB = runCatching {
            // runCatching catches an exception from either getService or isHostToB, and getOrNull
            // turns it into null.
            ServiceManager.getService(HostService::class.java).isHostToB()
        }.getOrNull() ?: true

        // Example: a host that reports false disables all three features at once.
        return FeatureControlConfig(isToB, isToB, isToB)
    }
}
