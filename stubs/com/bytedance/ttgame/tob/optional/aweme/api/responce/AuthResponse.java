// Stand-in for the partner-app auth module's answer (com.bytedance.ttgame.tob.optional.aweme): error code 0 and an
// auth code, or an error code and message; isCancel when the user declined.
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {
    public int errorCode;
    public String errorMsg;
    public String authCode;
    public boolean isCancel;
}
