/*
 * Declares two form-encoded POST endpoints for game-mode login, one for auto login and one for
 * regular login. Each returns the parsed login result wrapped in ApiResponse and delivered as
 * LiveData.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.api

import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import sdk.optional.union.LoginResult

interface GameLoginAccountApi {
    /**
     * The caller's addCommonPara flag controls whether common parameters are added. The params
     * entries are sent as the form body fields.
     */
    @FormUrlEncoded
    @POST("/osdk/account/game_mode/auto_login")
    fun autoLogin(
        @AddCommonParam addCommonPara: Boolean,
        @FieldMap params: Map<String, Any?>
    ): LiveData<ApiResponse<LoginResult>>

    @FormUrlEncoded
    @POST("/osdk/account/game_mode/login")
    fun login(
        @AddCommonParam addCommonPara: Boolean,
        @FieldMap params: Map<String, Any?>
    ): LiveData<ApiResponse<LoginResult>>
}
