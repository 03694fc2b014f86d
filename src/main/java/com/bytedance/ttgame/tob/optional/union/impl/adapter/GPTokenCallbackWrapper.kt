/*
 * Forwards the cloud service's token result to the union token callback without change.
 */
package com.bytedance.ttgame.tob.optional.union.impl.adapter

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback

internal class GPTokenCallbackWrapper(
    private val callback: ICloudGameTokenCallback,
) : CloudGameGetGPTokenCallback {
    /**
     * The extra map from the service is dropped. Only the token reaches the caller.
     */
    override fun onSuccess(cloudGameToken: String?, extra: MutableMap<String, Any>?) {
        callback.onSuccess(cloudGameToken)
    }

    override fun onFailed(errorCode: Int, errorMsg: String?) {
        callback.onFailed(errorCode, errorMsg)
    }
}
