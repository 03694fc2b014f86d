package com.android.ttcjpaysdk.base.network;

/**
 * Looks at every cashier response.
 */
public interface ICJPayInterceptor {
    void intercept(ICJPayResponse response);
}
