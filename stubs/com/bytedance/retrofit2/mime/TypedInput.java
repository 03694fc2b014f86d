// Stand-in for the HTTP client library's (com.bytedance.retrofit2) raw response body.
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class TypedInput {
    private final String mimeType;
    private final byte[] bytes;

    public TypedInput(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public long length() {
        return bytes.length;
    }

    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
