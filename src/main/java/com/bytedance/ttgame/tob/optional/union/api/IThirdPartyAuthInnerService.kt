/*
 * Lets other modules read the logged-in user's partner-app authorisation, log in again to update
 * it, and add or remove listeners for it.
 */
package com.bytedance.ttgame.tob.optional.union.api

import android.content.Context
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

/**
 * The partner-app authorisation of the logged-in user, for other modules.
 */
interface IThirdPartyAuthInnerService : IService {
    fun getThirdPartyAuthResult(): ThirdPartyAuthResult

    fun loginForAuthUpdate(context: Context, callback: IAccountCallback<UserInfoResult>)

    /**
     * Registered callbacks stay until unRegisterThirdPartyAuthCallback is called with the same
     * object.
     */
    fun registerThirdPartyAuthCallback(thirdPartyAuthCallback: IThirdPartyAuthCallback)

    fun unRegisterThirdPartyAuthCallback(thirdPartyAuthCallback: IThirdPartyAuthCallback)
}
