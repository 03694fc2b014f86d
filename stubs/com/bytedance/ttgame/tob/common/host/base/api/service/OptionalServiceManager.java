// Stand-in for the game host's optional-service lookup: whether the host registered a service.
package com.bytedance.ttgame.tob.common.host.base.api.service;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

public class OptionalServiceManager {
    public interface ServiceTarget<T> {
        Class<T> get();
    }

    public static <T> boolean hasService(ServiceTarget<T> target) {
        return ServiceManager.getService(target.get()) != null;
    }
}
