// Stand-in for the cloud-game module's token callback (com.bytedance.ttgame.tob.optional.cloudgame).
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import java.util.Map;

public interface CloudGameGetGPTokenCallback {
    void onSuccess(String cloudGameToken, Map<String, Object> extra);

    void onFailed(int errorCode, String errorMsg);
}
