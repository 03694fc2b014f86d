/*
 * Fetches the user's coupon list through a CouponsApi that each instance builds once. The
 * constructor looks up IRetrofitService through ServiceManager and builds a Retrofit client for
 * the gsdk domain taken from NetworkSettingsConfig. It then creates the API from that client.
 * getMyCoupons passes its arguments straight to the API unless a patch supplies the result.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.CouponsApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData

/**
 * 优惠券数据仓库
 * 封装优惠券数据获取逻辑
 */
class CouponRepository() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val couponsApi: CouponsApi

    /**
     * Runs on every construction, so each repository instance creates its own Retrofit-backed API
     * object instead of sharing one.
     */
    init {
        val retrofitService = ZeusTransformUtils.preCheckCast(
            ServiceManager.getService(IRetrofitService::class.java),
            IRetrofitService::class.java,
            "jaldalix.plugin.union"
        ) as IRetrofitService
        val retrofit = retrofitService.getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        val apiObj = retrofit.create(CouponsApi::class.java)
        couponsApi = ZeusTransformUtils.preCheckCast(
            apiObj,
            CouponsApi::class.java,
            "jaldalix.plugin.union"
        ) as CouponsApi
    }

    /**
     * 获取我的优惠券列表
     *
     * @param couponType 优惠券类型
     * @param filterExpired 是否过滤过期券
     * @return LiveData<ApiResponse>
     */
    fun getMyCoupons(couponType: Int, filterExpired: Boolean?): LiveData<ApiResponse<Response<CouponListData>>> {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(couponType, filterExpired),
            this,
            changeQuickRedirect,
            false,
            "aa6616ba148d40ee8134d56256a590ba"
        )
        if (proxy != null) {
            return proxy.result as LiveData<ApiResponse<Response<CouponListData>>>
        } else {
            // filterExpired may be null and is passed on unchanged. The returned LiveData delivers
            // the ApiResponse later, so callers observe it instead of reading a value at once.
            return couponsApi.getMyCouponsList(couponType, filterExpired)
        }
    }

}
