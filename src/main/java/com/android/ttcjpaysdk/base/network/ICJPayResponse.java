package com.android.ttcjpaysdk.base.network;

import java.util.List;

/**
 * What an interceptor sees of a response: its headers and the request path.
 */
public interface ICJPayResponse {
    List<ICJPayHeader> headers();

    String getPath();
}
