package com.android.ttcjpaysdk.base.service;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The security loading module: a branded loading shown over a verify panel while the payment
 * is confirmed. A false return of showPanelLoading leaves the caller to show its own loading.
 */
public interface ICJPaySecurityLoadingService extends ICJPayService {
    boolean getIsShowSecurityLoading();

    String getSecurityLoadingInfo();

    boolean showPanelLoading(Context context, String loadingInfo, String scene, ViewGroup panelRootView,
                             int panelHeight, boolean isCreditPayChangeCopyWriting,
                             boolean isPwdFreeDegrade, String merchantId);

    boolean isPanelLoadingShowing();

    void hidePanelLoading();

    void hidePanelLoading(boolean withAnim);
}
