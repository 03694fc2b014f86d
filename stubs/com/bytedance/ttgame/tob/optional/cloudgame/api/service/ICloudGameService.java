// Stand-in for the cloud-game host service interface (com.bytedance.ttgame.tob.optional.cloudgame), as the union
// plug-in's cloud-game adapter calls it.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback;

public interface ICloudGameService {
    boolean isLogin();

    void login(CloudGameLoginCallback callback);

    int getAgeType();

    void pay(CloudGamePayInfo payInfo, CloudGamePayCallback callback);

    void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback);

    void loginByGameAccountGPTokenAfter(CloudGameLoginInfo loginInfo, CloudGameLoginCallback callback);

    void logoutByGameAccount(CloudGameLoginCallback callback);

    String getRiskControlInfo();

    boolean isRunningCloud();

    void exitCloud();

    String getCpExtra();
}
