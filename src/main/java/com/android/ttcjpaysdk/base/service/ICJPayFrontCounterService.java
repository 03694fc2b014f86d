/*
 * Declares what the front cashier module supplies: preLoad, and starting its page with a pay token
 * and result flags.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

/**
 * The front (wallet) cashier module.
 */
public interface ICJPayFrontCounterService extends ICJPayService {
    void preLoad();

    void startFrontCounterActivity(Context context, boolean isFromPayAgain, String payToken, boolean isSuccess);
}
