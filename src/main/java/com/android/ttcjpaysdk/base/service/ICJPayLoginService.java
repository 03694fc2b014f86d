package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

/**
 * Wallet login without a login page: with the host's account (senselessCheckAndLogin) or with the
 * account of another app (senselessLogin, by tagAid, loginMode and loginExt).
 */
public interface ICJPayLoginService extends ICJPayService {
    void senselessCheckAndLogin(Activity activity, String merchantId, String appId, String did, String aid,
                                String page, String source, String tag, ILoginResultCallback callback);

    void senselessLogin(Activity activity, String merchantId, String appId, String did, String aid, String tagAid,
                        String loginMode, String loginExt, String page, String source, String tag, ILoginResultCallback callback);
}
