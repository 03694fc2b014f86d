/*
 * Declares the HTTP calls of the union payment backend as a Retrofit-style interface. It has a
 * form-encoded POST that creates a direct payment, a GET that polls an order's payment status, and
 * a form-encoded POST that checks payment benefits. Each method only returns a Call, which the
 * caller must execute or enqueue.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse;

import java.util.Map;

public interface UnionPayApi {

    /**
     * 直连支付
     */
    @FormUrlEncoded
    @POST("gsdk/usdk/payment/direct_pay")
    Call<DirectPayResponse> directPay(
        @Field("cp_order_id") String cpOrderId,
        @Field("sdk_open_id") String sdkUserId,
        @Field("mobile_access_token") String mobileAccessToken,
        @Field("amount") int amount,
        @Field("actual_amount") int actualPrice,
        @Field("coupon_id") Long couponId,
        @Field("pay_channel") int payChannel,
        @Field("pay_subway") int paySubway,
        @Field("product_name") String productName,
        @Field("product_id") String productId,
        @Field("product_desc") String productDesc,
        @Field("callback_url") String callbackUrl,
        @Field("extra_info") String extraInfo,
        @Field("bytecoin_deduction_amount") long bytecoinDeductionAmount);

    /**
     * Polls an order by the game's order id and app id. The reply parses into WXPayStatusResponse.
     */
    @GET("gsdk/usdk/payment/pay_status")
    Call<WXPayStatusResponse> checkPayStatus(
        @Query("cp_order_id") String cpOrderId,
        @Query("order_app_id") String orderAppId);

    /**
     * The AddCommonParam flag decides whether the shared request parameters are appended. Each map
     * entry is sent as its own form field.
     */
    @FormUrlEncoded
    @POST("gsdk/usdk/payment/pay_benefits")
    Call<PayCheckResult> checkPay(
        @AddCommonParam boolean needCommonParam,
        @FieldMap Map<String, String> body);

}
