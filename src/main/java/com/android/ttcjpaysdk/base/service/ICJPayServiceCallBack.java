package com.android.ttcjpaysdk.base.service;

/**
 * Result of a service call as text.
 */
public interface ICJPayServiceCallBack {
    void onResult(String result);
}
