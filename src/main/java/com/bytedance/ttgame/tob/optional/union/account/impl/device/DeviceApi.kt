/*
 * Lets the signed-in user list the devices logged in to their account and log one of them out. The
 * companion builds one Retrofit client for the bsdk domain and fills in the current user's token,
 * so callers pass at most a device id. Each call returns LiveData holding the wrapped server
 * response.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.device

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData
import sdk.optional.union.AccountResponseManager
import sdk.optional.union.LoginDeviceList

interface DeviceApi {
    @GET("sdk/usdk/account/logon_device")
    fun getLoginDevices(
        @Query("token") token: String
    ): LiveData<ApiResponse<Response<LoginDeviceList>>>

    /**
     * Sends the token and the device id as the form fields token and logout_bd_did.
     */
    @FormUrlEncoded
    @POST("sdk/usdk/account/logout")
    fun logoutDevice(
        @Field("token") token: String,
        @Field("logout_bd_did") deviceId: String
    ): LiveData<ApiResponse<Response<Any>>>

    companion object {
        // This client is created once, when the companion initializes. The domain is read only at
        // that moment.
        private val deviceApi =
            ServiceManager.getService(IRetrofitService::class.java)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(DeviceApi::class.java)

        fun getLoginDevices(): LiveData<ApiResponse<Response<LoginDeviceList>>> {
            // With no user info or no token, the request is still sent, with an empty string as
            // the token.
            val token = AccountResponseManager.getInstance().userInfo?.token ?: ""
            return deviceApi.getLoginDevices(token)
        }

        fun logoutDevice(deviceId: String): LiveData<ApiResponse<Response<Any>>> {
            val token = AccountResponseManager.getInstance().userInfo?.token ?: ""
            return deviceApi.logoutDevice(token, deviceId)
        }
    }
}
