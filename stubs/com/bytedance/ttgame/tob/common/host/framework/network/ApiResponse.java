// Stand-in for the game host's HTTP result wrapper that its LiveData calls deliver: the HTTP status, the parsed
// body (on success) and the error text (on failure or an HTTP error).
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.SsResponse;

public class ApiResponse<T> {
    public final int httpStatusCode;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        this.httpStatusCode = -1;
        this.body = null;
        this.errorMessage = String.valueOf(error.getMessage());
    }

    public ApiResponse(SsResponse<T> response) {
        this.httpStatusCode = response.code();
        if (response.isSuccessful()) {
            this.body = response.body();
            this.errorMessage = null;
        } else {
            this.body = null;
            this.errorMessage = "HTTP " + response.code();
        }
    }

    public boolean isSuccessful() {
        return httpStatusCode >= 200 && httpStatusCode < 300;
    }
}
