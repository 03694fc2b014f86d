// Stand-in for the game host's service framework: a service whose onPrepare/onInit the host runs at load.
package com.bytedance.ttgame.tob.framework.service.annotation;

import android.content.Context;

public interface ILifecycleService extends IService {
    void onPrepare(Context context);

    void onInit(Context context);
}
