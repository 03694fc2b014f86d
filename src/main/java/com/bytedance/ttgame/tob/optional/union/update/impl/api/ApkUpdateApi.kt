/*
 * Declares one Retrofit GET whose six string arguments all go out as query parameters. The answer
 * comes back as LiveData wrapping ApiResponse of UpdateResponse, so callers observe it instead of
 * blocking on it.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.api

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import sdk.optional.union.UpdateResponse

/**
 * The game-update check on the gsdk domain: the newest package for this app and channel.
 */
interface ApkUpdateApi {

    /**
     * Every parameter is a non-null String, so a Kotlin caller must pass a value for each one,
     * including versionCode, which is sent as text.
     */
    @GET("gsdk/usdk/update/check_game_update")
    fun checkGameUpdate(
        @Query("app_id") appId: String,
        @Query("package_name") packageName: String,
        @Query("version_code") versionCode: String,
        @Query("apk_attribution_ex") apkAttributionEx: String,
        @Query("package_type") packageType: String,
        @Query("open_id") openId: String
    ): LiveData<ApiResponse<UpdateResponse>>
}
