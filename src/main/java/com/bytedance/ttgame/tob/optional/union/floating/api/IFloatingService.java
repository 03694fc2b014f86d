package com.bytedance.ttgame.tob.optional.union.floating.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The floating sphere: a small button over the game's screen that opens the union drawer.
 */
public interface IFloatingService extends IService {

    /**
     * Shows the sphere over the given activity; the post-login pipeline calls it.
     */
    void showFloatingSphere(Activity activity);
}
