/*
 * Turns the cloud logout reply into a UserInfoResult with no user data, and ignores the login data
 * that comes with it.
 */
package com.bytedance.ttgame.tob.optional.union.impl.adapter

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

internal class LogoutCallbackWrapper(
    private val callback: IAccountCallback<UserInfoResult>,
) : CloudGameLoginCallback {
    override fun onResult(code: Int, msg: String?, loginData: CloudGameLoginData?) {
        val result = UserInfoResult()
        // Success always carries the fixed message "logout success". On failure the service code
        // is kept, with its message or "logout failed" when the message is null.
        if (code == 0) {
            result.code = 0
            result.message = "logout success"
            callback.onSuccess(result)
        } else {
            result.code = code
            result.message = msg ?: "logout failed"
            callback.onFailed(result)
        }
    }
}
