package com.android.ttcjpaysdk.base.service;

/**
 * Result of an Alipay authorization started by a page: 0 success.
 */
public interface AlipayFrontAuthCallback {
    void onResult(int code);
}
