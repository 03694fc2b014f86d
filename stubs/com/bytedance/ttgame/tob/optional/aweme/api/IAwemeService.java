// Stand-in for the partner-app module's service (another plug-in module the host may load); this host loads none,
// so ServiceManager has no such service.
package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface IAwemeService extends IService {
    void clearDouYinAuthInfo();
}
