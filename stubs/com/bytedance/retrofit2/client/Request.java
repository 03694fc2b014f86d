// Stand-in for the HTTP client library's (com.bytedance.retrofit2) request as interceptors see it.
package com.bytedance.retrofit2.client;

import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final String contentType;
    private final byte[] body;

    public Request(String method, String url, List<Header> headers, String contentType, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.contentType = contentType;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return java.net.URI.create(url).getPath();
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }
}
