// Stand-in for the cloud-game module's login callback (com.bytedance.ttgame.tob.optional.cloudgame): code 0 is
// success.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;

public interface CloudGameLoginCallback {
    void onResult(int code, String msg, CloudGameLoginData loginData);
}
