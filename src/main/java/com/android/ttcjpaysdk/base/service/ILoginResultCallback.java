package com.android.ttcjpaysdk.base.service;

/**
 * Result of a wallet login started by a cashier page.
 */
public interface ILoginResultCallback {
    void loginOnSuccess();

    void loginOnFailed(int code);
}
