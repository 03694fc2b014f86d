package com.bytedance.ttgame.tob.optional.union.pay.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import jaldalix.android.support.v4.app.FragmentActivity;
import sdk.optional.union.PayOrderCallback;
import sdk.optional.union.PayRequest;

/**
 * @Interface IPayService
 * @Description 支付服务
 */
public interface IPayService extends ILifecycleService {

    /**
     * 发起支付
     */
    void pay(
        Activity activity,
        PayInfo info,
        IPayCallback<PayResult> callback);

    /**
     * 使用已创建的订单支付
     */
    void payWithExistedOrder(
        FragmentActivity activity,
        PayRequest request,
        PayOrderCallback payOrderCallback);

    /**
     * 支付渠道是否支持
     */
    boolean isPayChannelSupported(int paySubway, int appId);

    /**
     * 设置支付成功监听
     */
    void setPaySuccessListener(PaySuccessListener paySuccessListener);

    /**
     * 获取风控信息
     */
    String getRiskControlInfo();

    /**
     * 获取支付sdk版本
     */
    String getDyPaySdkVersion();

}
