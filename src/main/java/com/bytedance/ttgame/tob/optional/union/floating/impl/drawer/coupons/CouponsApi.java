package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import sdk.optional.union.CouponListData;

/**
 * The user's coupons on the gsdk domain, of one type, optionally without the expired ones.
 */
public interface CouponsApi {

    @GET("gsdk/usdk/coupon/my_coupons")
    LiveData<ApiResponse<Response<CouponListData>>> getMyCouponsList(
        @Query("coupon_type") int couponType,
        @Query("filter_expired") Boolean filterExpired);
}
