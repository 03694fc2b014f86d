/*
 * Implements the third-party auth service by forwarding each call to the shared LoginManager
 * instance. Only getThirdPartyAuthResult adds logic: it wraps LoginManager's auth data in a result
 * object with a status code and message.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthResult
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import sdk.optional.union.LoginManager

class ThirdPartyOAuthInnerService : IThirdPartyAuthInnerService {

    /**
     * When LoginManager has no auth data, this returns code -1111, message "get failed" and null
     * data. Otherwise it returns code 0, an empty message and the data.
     */
    override fun getThirdPartyAuthResult(): ThirdPartyAuthResult {
        val loginResult = LoginManager.getInstance().getAuthData()
        return if (loginResult == null) {
            ThirdPartyAuthResult(-1111, "get failed", null)
        } else {
            ThirdPartyAuthResult(0, "", authData = loginResult)
        }
    }

    override fun loginForAuthUpdate(
        context: Context,
        callback: IAccountCallback<UserInfoResult>
    ) {
        // The login itself and the delivery of its result to the callback are handled by
        // LoginManager.
        LoginManager.getInstance().loginForAuthUpdate(context, callback)
    }

    /**
     * Callbacks are kept by LoginManager, not by this class. Both registering and unregistering go
     * straight to it.
     */
    override fun registerThirdPartyAuthCallback(thirdPartyAuthCallback: IThirdPartyAuthCallback) {
        LoginManager.getInstance().registerThirdPartyAuthCallback(thirdPartyAuthCallback)
    }

    override fun unRegisterThirdPartyAuthCallback(thirdPartyAuthCallback: IThirdPartyAuthCallback) {
        LoginManager.getInstance().unRegisterThirdPartyAuthCallback(thirdPartyAuthCallback)
    }

}
