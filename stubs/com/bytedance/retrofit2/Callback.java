// Stand-in for the HTTP client library's (com.bytedance.retrofit2) asynchronous result callback, called on the main thread.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
