// Stand-in for the game host's own delegate service, which the host registers when it has one.
package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface HostService extends IService {
    boolean isHostToB();
}
