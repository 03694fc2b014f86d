// Stand-in for the partner-app auth module's answer callback (com.bytedance.ttgame.tob.optional.aweme).
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
