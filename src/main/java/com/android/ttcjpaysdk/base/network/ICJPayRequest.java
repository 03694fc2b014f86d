package com.android.ttcjpaysdk.base.network;

/**
 * A cashier request in flight.
 */
public interface ICJPayRequest {
    void cancel();
}
