package com.android.ttcjpaysdk.base.network;

import java.io.InputStream;

/**
 * Result of a file download: the body stream, or a failure.
 */
public interface ICJPayDownloadFileCallback {
    void onResponse(InputStream stream);

    void onFailure();
}
