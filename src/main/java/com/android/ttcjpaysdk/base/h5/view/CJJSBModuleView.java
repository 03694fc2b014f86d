/*
 * Declares what an implementing view must provide to a bridge module: showing and hiding loading,
 * closing one or several web views, opening pages from a scheme, reporting page status, and
 * supplying merchant, app, host and init-timing data. It holds no state and sets no call order, so
 * all behaviour and any ordering come from the implementation.
 */
package com.android.ttcjpaysdk.base.h5.view;

import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.bean.H5InitTimeStatistics;

import sdk.optional.union.BridgeContext;

import java.util.List;
import java.util.Map;

public interface CJJSBModuleView {
    void showLoadingView();

    void hideLoadingView();

    void onExecuteCloseCallback(String callbackName);

    void updateWebViewVisibility();

    void setBlockNativeBack();

    void closeWebView(int direction);

    void openPageByscheme(CJWebviewInfoBean webviewInfoBean);

    void updateWebviewInfo(String jsonStr);

    void closeWebviews(List<String> windowList);

    void disableHistory();

    void loginFailure(BridgeContext bridgeContext);

    boolean isSupportScheme(String scheme);

    String getUrl();

    void sendPageStatus(int eventNumber,String eventName,String urlPath);

    void upateSwitchDragback(int enableDragBack);
    String getMerchantId();
    String getAppId();
    long getH5InitTime();

    long getH5InitTimestamp();

    H5InitTimeStatistics getH5InitStatistics();

    /**
     * Takes both the web view info and the host info and returns an Intent rather than acting on
     * it.
     */
    Intent getViewOpenIntent(CJWebviewInfoBean webviewInfoBean,CJPayHostInfo hostInfo);

    CJPayHostInfo getHostInfo();

    void executeBackBlock(String source,String url,int code,String reason,String method,String callback);

    Map<String,String> updateWebviewTitle(String jsonStr, String taggletStyle);
}
