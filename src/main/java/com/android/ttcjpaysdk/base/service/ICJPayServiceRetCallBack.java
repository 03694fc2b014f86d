package com.android.ttcjpaysdk.base.service;

/**
 * Result of a service call as JSON text, with optional binary data (a scanned image).
 */
public interface ICJPayServiceRetCallBack {
    void onResult(String result, byte[] ext);
}
