package com.android.ttcjpaysdk.base.network;

import java.io.InputStream;

/**
 * Result of a file download: the body stream and its content type (both null when it failed).
 */
public abstract class CJPayDownloadCallback {
    public abstract void onResponse(InputStream stream, String contentType);
}
