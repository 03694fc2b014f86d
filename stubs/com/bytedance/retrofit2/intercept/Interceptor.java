// Stand-in for the HTTP client library's (com.bytedance.retrofit2) interceptor: sees each request and its raw response.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse intercept(Chain chain);

    interface Chain {
        Request request();

        SsResponse proceed(Request request);
    }
}
