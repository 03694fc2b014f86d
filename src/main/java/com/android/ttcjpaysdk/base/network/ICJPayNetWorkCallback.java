package com.android.ttcjpaysdk.base.network;

/**
 * Result of a cashier request parsed into the bean named by the type argument.
 */
public interface ICJPayNetWorkCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMessage);
}
