/*
 * Implements the game's pay service over a single PayManager created with the service and held for
 * its lifetime. Direct payment, payment of an existing order, channel checks and risk-control info
 * all go through it. payWithExistedOrder converts the PayRequest into order info and relays
 * PayManager's result to the caller's PayOrderCallback. The pay-success listener goes to the
 * static PaySuccessNotifier, and the pay SDK version comes from DyPay.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.ss.android.dypay.api.DyPay;

import jaldalix.android.support.v4.app.FragmentActivity;
import sdk.optional.union.PayCallback2;
import sdk.optional.union.PayManager;
import sdk.optional.union.PayOrderCallback;
import sdk.optional.union.PayRequest;
import sdk.optional.union.PaySuccessNotifier;

/**
 * The game's pay service: every call goes to PayManager.
 */
public class PayService extends AbsLifecycleService implements IPayService {
    private final PayManager payManager = new PayManager();

    @Override
    public void pay(Activity activity, PayInfo info, IPayCallback<PayResult> callback) {
        payManager.pay(activity, info, callback);
    }

    @Override
    public void payWithExistedOrder(FragmentActivity activity, PayRequest request, final PayOrderCallback payOrderCallback) {
        // request is dereferenced directly, so it must be non-null; the callback may be null, in
        // which case the result code and message are dropped.
        payManager.payWithFragment(activity, request.toOrderInfo(), new PayCallback2() {
            @Override
            public void onResult(int payCode, String msg) {
                if (payOrderCallback != null) {
                    payOrderCallback.onResult(payCode, msg);
                }
            }
        });
    }

    @Override
    public boolean isPayChannelSupported(int paySubway, int appId) {
        // Answers whether the given pay subway is available for the given app id.
        return payManager.isAvailable(paySubway, appId);
    }

    @Override
    public void setPaySuccessListener(PaySuccessListener paySuccessListener) {
        // Goes to the static PaySuccessNotifier rather than to payManager, so this instance keeps
        // no listener of its own.
        PaySuccessNotifier.setListener(paySuccessListener);
    }

    @Override
    public String getRiskControlInfo() {
        return payManager.getRiskControlInfo();
    }

    @Override
    public String getDyPaySdkVersion() {
        return DyPay.Companion.getSdkVersion();
    }
}
