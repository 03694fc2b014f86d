package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.CJPayRealNameAuthResult;

/**
 * Result of real-name verification started from a cashier page.
 */
public interface ICJPayRealNameAuthResultCallback {
    void onAuthResult(CJPayRealNameAuthResult authResult);
}
