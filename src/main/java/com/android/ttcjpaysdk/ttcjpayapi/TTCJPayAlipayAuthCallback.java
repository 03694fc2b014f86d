package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * Result of an Alipay authorization: the fields Alipay returned.
 */
public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map<String, String> authResult);
}
