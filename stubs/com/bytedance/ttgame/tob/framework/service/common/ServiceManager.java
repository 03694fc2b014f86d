// Stand-in for the game host's service framework: the registry callers look services up in. The
// host registers a module's services, creates its lifecycle services in the module's order and runs
// onPrepare on each, then onInit on each; the others are created on first lookup.
package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {
    private static final Map<Class<?>, IServiceConfig<? extends IService>> CONFIGS = new HashMap<>();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized void registerModule(IModuleRegister module, Context context) {
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> configs = module.registerServices();
        CONFIGS.putAll(configs);
        SERVICES.keySet().removeAll(configs.keySet());
        List<ILifecycleService> lifecycle = new ArrayList<>();
        for (Class<? extends IService> api : module.getLifecycleServices()) {
            Object service = getService(api);
            if (service instanceof ILifecycleService) {
                lifecycle.add((ILifecycleService) service);
            }
        }
        for (ILifecycleService service : lifecycle) {
            service.onPrepare(context);
        }
        for (ILifecycleService service : lifecycle) {
            service.onInit(context);
        }
    }

    /** A service the host itself provides. */
    public static synchronized <T> void registerService(Class<T> api, T service) {
        SERVICES.put(api, service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> api) {
        Object service = SERVICES.get(api);
        if (service == null && CONFIGS.containsKey(api)) {
            service = CONFIGS.get(api).newInstance();
            SERVICES.put(api, service);
        }
        return (T) service;
    }
}
