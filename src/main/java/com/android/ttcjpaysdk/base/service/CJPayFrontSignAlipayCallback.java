package com.android.ttcjpaysdk.base.service;

/**
 * Result of an Alipay agreement signed from a page: 0 success.
 */
public interface CJPayFrontSignAlipayCallback {
    void onResult(int code);
}
