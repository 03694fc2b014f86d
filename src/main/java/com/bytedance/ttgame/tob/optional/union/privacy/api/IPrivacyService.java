package com.bytedance.ttgame.tob.optional.union.privacy.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * Privacy confirmation: asks the user to agree to the privacy terms before the game goes on.
 */
public interface IPrivacyService extends ILifecycleService {

    /**
     * The callback succeeds when the user agrees or the confirmation is switched off.
     */
    void showPrivacyDialog(Activity activity, ICallback<String> callback);
}
