// Stand-in for the game host's run-time resource lookup: finds a resource id by name and type in the app's package.
package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

public class DynamicR {
    public static int getResId(String name, String type) {
        Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
