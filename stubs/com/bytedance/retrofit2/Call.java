// Stand-in for the HTTP client library's (com.bytedance.retrofit2) one request, sent now or in the background.
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    SsResponse<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();
}
