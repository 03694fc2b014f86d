package com.bytedance.ttgame.tob.optional.union.pay.impl.live.api;

import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import sdk.optional.union.CreateOrderResponse;

import java.util.Map;

/**
 * Live-mode order creation on the gsdk domain; the answer carries the cashier scheme.
 */
public interface LivePayApi {

    @FormUrlEncoded
    @POST("gsdk/usdk/payment/live/create_order")
    LiveData<ApiResponse<CreateOrderResponse>> createOrder(@FieldMap Map<String, String> params);
}
