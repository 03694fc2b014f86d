/*
 * Service contract that returns the FeatureControlConfig holding these feature switches.
 */
package com.bytedance.ttgame.tob.optional.union.delegate.api

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface UnionDelegateApi : IService {

    /**
     * 获取开关配置
     */
    fun featureControlConfig(): FeatureControlConfig
}
