package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * What the game receives from account calls: 0 for success, else an error code, and the user when there is one.
 */
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;

    @Override
    public String toString() {
        return "UserInfoResult{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
