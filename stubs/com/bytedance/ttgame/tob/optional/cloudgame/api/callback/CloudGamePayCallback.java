// Stand-in for the cloud-game module's pay callback (com.bytedance.ttgame.tob.optional.cloudgame).
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult;

public interface CloudGamePayCallback {
    void onResult(CloudGamePayResult result);
}
