// Stand-in for the game host's generic server reply: code, message and a typed data payload.
package com.bytedance.ttgame.tob.common.host.base.api.pojo;

import com.google.gson.annotations.SerializedName;

public class Response<T> extends BaseResponse {
    @SerializedName("data")
    public T data;
}
