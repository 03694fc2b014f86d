/*
 * Decides whether the privacy confirmation dialog is shown, based on the feature control config of
 * the UnionDelegateApi service. It reports the outcome through the given callback.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.PrivacyDialogs;

/**
 * @Class PrivacyService
 * @Description 隐私合规服务实现类
 */
public class PrivacyService extends AbsLifecycleService implements IPrivacyService {
    @Override
    public void showPrivacyDialog(Activity activity, ICallback<String> callback) {
        // The activity and the callback both go through ZeusTransformUtils with the plugin name,
        // and the code below uses only the wrapped copies.
        Activity globalActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        ICallback<String> globalCallback = (ICallback<String>) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        UnionDelegateApi delegateApi = (UnionDelegateApi) ZeusTransformUtils.preCheckCast(ServiceManager.getService(UnionDelegateApi.class), UnionDelegateApi.class, "jaldalix.plugin.union");
        // There are three outcomes. With no delegate service the callback gets onFailed, with
        // confirmation disabled it gets onSuccess with a fixed message, and with confirmation
        // enabled it is passed on to PrivacyDialogs.show.
        if (delegateApi != null) {
            if (delegateApi.featureControlConfig().getEnablePrivacyConfirm()) {
                PrivacyDialogs.INSTANCE.show(globalActivity, globalCallback);
            } else {
                globalCallback.onSuccess("skip privacy confirm");

            }
        } else {
            globalCallback.onFailed("not found delegateApi");
        }
    }
}
