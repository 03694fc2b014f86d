// Stand-in for the game host's base class of lifecycle services.
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

public abstract class AbsLifecycleService implements ILifecycleService {
    @Override
    public void onPrepare(Context context) {
    }

    @Override
    public void onInit(Context context) {
    }
}
