package com.android.ttcjpaysdk.base.network.okhttp;

/**
 * Carried as the OkHttp request tag: what the cashier asked for.
 */
public class CJPayHSINetRequest {
    public final String url;
    public final String method;

    public CJPayHSINetRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
