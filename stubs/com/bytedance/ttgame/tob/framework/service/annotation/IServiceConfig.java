// Stand-in for the game host's service framework: how a module tells the host to create one service.
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IServiceConfig<T extends IService> {
    Object newInstance();

    String getApiName();

    String getImplName();

    boolean isLifecycle();
}
