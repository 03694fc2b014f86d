package com.bytedance.ttgame.tob.optional.union.api;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * The union module's own service; in a cloud-game run it hands over to the cloud-game adapter.
 */
public interface IUnionService extends ILifecycleService {

    /**
     * The reporter of game events (used by the pay reports).
     */
    IDataReporter getDataReporter();
}
