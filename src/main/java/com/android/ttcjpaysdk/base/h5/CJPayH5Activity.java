/*
 * Hosts one cashier web page in a CJPayWebView built in code, under a title bar and over a loading
 * spinner. getIntent packs a CJWebviewInfoBean and the host info into extras. onCreate reads them,
 * builds the views, wires CJJSBModule and the XBridge methods with a host runtime, subscribes to
 * the finish events and loads the url. The bridge then drives the page through the view callbacks:
 * loading and webview visibility, title, back blocking, history, and opening or closing pages by
 * id through the shared OPEN_PAGES map. Activity and permission results go to per-request
 * callbacks, PermissionUtil and the chrome client.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllH5Event;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.bean.H5InitTimeStatistics;
import com.android.ttcjpaysdk.base.h5.jsb.CJJSBModule;
import com.android.ttcjpaysdk.base.h5.jsb.ICJPayH5ActivityMethod;
import com.android.ttcjpaysdk.base.h5.jsb.OnActivityResultCallback;
import com.android.ttcjpaysdk.base.h5.utils.CJPayPreFetchDataManager;
import com.android.ttcjpaysdk.base.h5.view.CJJSBModuleView;
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod;
import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend;
import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sdk.optional.union.ABTestMethodProvider;
import sdk.optional.union.ALogMethodProvider;
import sdk.optional.union.AuthAliPayMethodProvider;
import sdk.optional.union.BindCardMethodProvider;
import sdk.optional.union.BioShowStateMethodProvider;
import sdk.optional.union.BioSwitchStateMethodProvider;
import sdk.optional.union.CheckAppInstallMethodFactory;
import sdk.optional.union.ChooseMediaMethodProvider;
import sdk.optional.union.CloseCallbackMethodProvider;
import sdk.optional.union.DecryptMethodFactory;
import sdk.optional.union.DeviceInfoMethodFactory;
import sdk.optional.union.EncryptMethodProvider;
import sdk.optional.union.FacePPMethodFactory;
import sdk.optional.union.FaceVerificationMethodProvider;
import sdk.optional.union.GetPhoneInfoMethodFactory;
import sdk.optional.union.GetSettingsMethodFactory;
import sdk.optional.union.GetVipInfoMethodProvider;
import sdk.optional.union.GoSettingsMethodFactory;
import sdk.optional.union.OcrMethodFactory;
import sdk.optional.union.OpenSchemaMethodFactory;
import sdk.optional.union.SendDeviceInfoMethodFactory;
import sdk.optional.union.SignAliPayMethodProvider;
import sdk.optional.union.SmsVerifyMethodProvider;
import sdk.optional.union.SubscribeEventMethodProvider;
import sdk.optional.union.TTPayMethodProvider;
import sdk.optional.union.UploadMediaMethodProvider;
import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResult;
import sdk.optional.union.PermissionUtil;

/**
 * The cashier's H5 page: a CJPayWebView showing the page at the intent's url, with the ttcjpay.* bridge
 * methods of CJJSBModule and the XPay XBridge methods, a title bar and a loading view.
 */
public class CJPayH5Activity extends GeneratePluginAppCompatActivity implements CJJSBModuleView, ICJPayH5ActivityMethod, Observer {
    /**
     * These are the extra keys read by onCreate and buildViews. getIntent fills only url, title,
     * hide-title, background, loading, transparent and host info, so enter_from, hide_webview and
     * disable_history are set only by callers that add them.
     */
    public static final String EXTRA_URL = "link";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HOST_INFO = "host_info";
    public static final String EXTRA_ENTER_FROM = "enter_from";
    public static final String EXTRA_HIDE_TITLE_BAR = "hide_title_bar";
    public static final String EXTRA_BACKGROUND_COLOR = "background_color";
    public static final String EXTRA_SHOW_LOADING = "show_loading";
    public static final String EXTRA_TRANSPARENT = "is_transparent";
    public static final String EXTRA_HIDE_WEBVIEW = "hide_webview";
    public static final String EXTRA_DISABLE_HISTORY = "disable_history";

    /**
     * Holds the pages that named themselves through updateWebviewInfo, keyed by that id and shared
     * by every instance so one page can close others. Access is guarded by synchronizing on the
     * map itself. The references are weak, so the map doesn't keep a destroyed page alive.
     */
    private static final Map<String, WeakReference<Activity>> OPEN_PAGES = new HashMap<>();
    /**
     * Set once registerXBridgeMethods has run; it is read and written only inside that
     * synchronized method.
     */
    private static boolean xBridgeRegistered;

    public String mEnterFrom = "";
    /**
     * A pending bridge call that onResume answers once; null when none is waiting.
     */
    public BridgeContext mReqWxPayCallbackContext;

    private BridgeContext hostAppCallbackContext;
    private CJPayWebView webView;
    private TextView titleView;
    private ProgressBar loadingView;
    private CJPayJsBridgeWebChromeClient chromeClient;
    private CJJSBModule jsbModule;
    private CJPayHostInfo hostInfo;
    private String url = "";
    private boolean disableH5History;
    /**
     * Set only by setBlockNativeBack and not cleared in this class; once set, the system back key
     * does nothing on this page.
     */
    private boolean blockNativeBack;
    /**
     * Holds title, message, confirm and cancel texts from executeBackBlock, by index 0 to 3. While
     * it is non-null, a back press shows the confirm dialog instead of leaving.
     */
    private String[] backBlock;
    /**
     * Key of prefetched data, set from outside; onDestroy removes that cache entry.
     */
    private String prefetchDataKey;
    /**
     * getMegaJSONObjectMap returns this map itself rather than a copy, and insertion order is
     * kept.
     */
    private final Map<String, JSONObject> megaObjects = new LinkedHashMap<>();
    /**
     * Callbacks keyed by request code. onActivityResult removes an entry before calling it, so
     * each registration runs once.
     */
    private final SparseArray<OnActivityResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * Timestamps of the page's startup phases, set in onCreate and by PageClient and read back
     * through the getH5Init methods.
     */
    private final H5InitTimeStatistics initStatistics = new H5InitTimeStatistics();

    /**
     * The host info goes in as a JSON string that onCreate parses back. A non-activity context
     * gets FLAG_ACTIVITY_NEW_TASK, since starting an activity from outside an activity needs a new
     * task.
     */
    public static Intent getIntent(Context context, CJWebviewInfoBean bean, CJPayHostInfo hostInfo) {
        Intent intent = new Intent(context, CJPayH5Activity.class);
        intent.putExtra(EXTRA_URL, bean.url);
        intent.putExtra(EXTRA_TITLE, bean.title);
        intent.putExtra(EXTRA_HIDE_TITLE_BAR, bean.hideTitleBar);
        intent.putExtra(EXTRA_BACKGROUND_COLOR, bean.backgroundColor);
        intent.putExtra(EXTRA_SHOW_LOADING, bean.showLoading);
        intent.putExtra(EXTRA_TRANSPARENT, bean.isNeedTransparant);
        intent.putExtra(EXTRA_HOST_INFO, CJPayHostInfo.toJson(hostInfo).toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Registers the XBridge methods once: the list of IXPayBaseMethod and every method its provider makes.
     */
    public static synchronized void registerXBridgeMethods() {
        // Every onCreate calls this, so the flag makes repeat calls return at once.
        // Synchronization keeps two pages from registering at the same time.
        if (xBridgeRegistered) {
            return;
        }
        // IXPayBaseMethod's own list is registered first, then each provider-made method in array
        // order.
        IXPayBaseMethod.registerAllMethods();
        XBridgeMethod[] methods = {
                ABTestMethodProvider.create(), ALogMethodProvider.create(), AuthAliPayMethodProvider.create(),
                BindCardMethodProvider.create(), BioShowStateMethodProvider.create(), BioSwitchStateMethodProvider.create(),
                CheckAppInstallMethodFactory.create(), ChooseMediaMethodProvider.create(), CloseCallbackMethodProvider.create(),
                DecryptMethodFactory.create(), DeviceInfoMethodFactory.create(), EncryptMethodProvider.create(),
                FacePPMethodFactory.create(), FaceVerificationMethodProvider.create(), GetPhoneInfoMethodFactory.create(),
                GetSettingsMethodFactory.create(), GetVipInfoMethodProvider.create(), GoSettingsMethodFactory.create(),
                OcrMethodFactory.create(), OpenSchemaMethodFactory.create(), SendDeviceInfoMethodFactory.create(),
                SignAliPayMethodProvider.create(), SmsVerifyMethodProvider.create(), SubscribeEventMethodProvider.create(),
                TTPayMethodProvider.create(), UploadMediaMethodProvider.create()
        };
        for (XBridgeMethod method : methods) {
            XBridge.registerMethod(method);
        }
        // The flag is set only after every registerMethod call returns. If an exception is thrown
        // part-way, the flag stays false and the next call tries the whole list again.
        xBridgeRegistered = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start time is taken before super.onCreate, so the init statistic includes the
        // framework's own creation work.
        initStatistics.setStartTime(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing url becomes empty, which skips both prefetch and loading at the end of
        // onCreate.
        url = intent.getStringExtra(EXTRA_URL) == null ? "" : intent.getStringExtra(EXTRA_URL);
        String enterFrom = intent.getStringExtra(EXTRA_ENTER_FROM);
        mEnterFrom = enterFrom == null ? "" : enterFrom;
        disableH5History = intent.getBooleanExtra(EXTRA_DISABLE_HISTORY, false);
        try {
            String hostJson = intent.getStringExtra(EXTRA_HOST_INFO);
            // An empty extra and unparseable JSON both fall back to toBean(null).
            hostInfo = CJPayHostInfo.toBean(TextUtils.isEmpty(hostJson) ? null : new JSONObject(hostJson));
        } catch (JSONException e) {
            hostInfo = CJPayHostInfo.toBean(null);
        }
        // The views must exist before the bridge setup below, which uses webView.
        buildViews(intent);
        initStatistics.setOnCreateTime(System.currentTimeMillis());

        jsbModule = new CJJSBModule(this, this, this);
        webView.registerBridgeModule(jsbModule);
        registerXBridgeMethods();
        // XBridge methods look these up by class: the activity as Context, and a runtime whose
        // host depend reports device id, app id and channel from CJPayHostInfo's static fields.
        webView.putXBridgeContext(Context.class, this);
        webView.putXBridgeContext(XBaseRuntime.class, new XBaseRuntime().setHostContextDepend(new IHostContextDepend() {
            @Override
            public String getDeviceId() {
                return CJPayHostInfo.did;
            }

            @Override
            public String getAppId() {
                return CJPayHostInfo.aid;
            }

            @Override
            public String getChannel() {
                return CJPayHostInfo.channel;
            }
        }));
        // Registration happens before loading, so a finish event sent while the page loads still
        // closes it; onDestroy unregisters.
        EventManager.register(this);

        if (!TextUtils.isEmpty(url)) {
            // The prefetch for the url starts before loadUrl. The load-url time is recorded only
            // when a url exists, so an empty url leaves that statistic unset.
            CJPayPreFetchDataManager.prefetchData(CJPayPreFetchDataManager.TYPE_WEB, url);
            webView.loadUrl(url);
            initStatistics.setLoadUrlTime(System.currentTimeMillis());
        }
    }

    private void buildViews(Intent intent) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String background = intent.getStringExtra(EXTRA_BACKGROUND_COLOR);
        boolean transparent = intent.getBooleanExtra(EXTRA_TRANSPARENT, false);
        try {
            // Transparent takes priority over the colour extra. An empty colour falls back to
            // white, and so does a bad string, because parseColor throws IllegalArgumentException
            // for it.
            root.setBackgroundColor(transparent ? Color.TRANSPARENT
                    : (TextUtils.isEmpty(background) ? Color.WHITE : Color.parseColor(background)));
        } catch (IllegalArgumentException e) {
            root.setBackgroundColor(Color.WHITE);
        }

        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        // 12dp is converted to pixels with the screen density; for example, 12 × 3.0 gives 36px on
        // a density-3 screen.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        // Only the string "1" hides the title bar, and so does a transparent page; null or any
        // other value keeps it shown.
        titleView.setVisibility("1".equals(intent.getStringExtra(EXTRA_HIDE_TITLE_BAR)) || transparent ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(this);
        webView = new CJPayWebView(this);
        webView.setWebViewClient(new PageClient());
        chromeClient = new CJPayJsBridgeWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // A hidden webview stays INVISIBLE, still laid out and loading, until the bridge calls
        // updateWebViewVisibility.
        if (intent.getBooleanExtra(EXTRA_HIDE_WEBVIEW, false)) {
            webView.setVisibility(View.INVISIBLE);
        }
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(this);
        // Loading shows only when show_loading is the int 1; onPageFinished and sendPageStatus
        // both hide it.
        loadingView.setVisibility(intent.getIntExtra(EXTRA_SHOW_LOADING, 0) == 1 ? View.VISIBLE : View.GONE);
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 makes the content fill whatever space the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public CJPayWebView getWebView() {
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the WeChat H5 payment page: the page learns the outcome from its own query.
        if (mReqWxPayCallbackContext != null) {
            // The field is cleared before the callback, so a later onResume doesn't answer the
            // same call twice.
            BridgeContext context = mReqWxPayCallbackContext;
            mReqWxPayCallbackContext = null;
            context.callback(BridgeResult.DEFAULT.success());
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy: event delivery stops, the prefetch entry is
        // removed, the bridge module is released, map entries are dropped, and only then is the
        // webview destroyed.
        EventManager.unregister(this);
        if (!TextUtils.isEmpty(prefetchDataKey)) {
            CJPayPreFetchDataManager.removeCacheData(prefetchDataKey);
        }
        if (jsbModule != null) {
            jsbModule.release();
        }
        synchronized (OPEN_PAGES) {
            // References whose page is already gone are dropped too, not only this page's, so dead
            // entries don't build up.
            OPEN_PAGES.values().removeIf(ref -> ref.get() == null || ref.get() == this);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The checks run in a set order: a native block swallows the key, a back-block dialog
        // comes next, then web history unless disabled, and only then does the activity close.
        if (blockNativeBack) {
            return;
        }
        if (backBlock != null) {
            showBackBlockDialog();
            return;
        }
        // disableH5History can come from the intent, disableHistory or setDisableH5History. When
        // set, back closes the page even if the webview has history.
        if (!disableH5History && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    private void showBackBlockDialog() {
        // Confirm clears the block and closes the page. Cancel only dismisses the dialog, so the
        // next back press shows it again.
        new AlertDialog.Builder(this)
                .setTitle(backBlock[0])
                .setMessage(backBlock[1])
                .setPositiveButton(backBlock[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backBlock = null;
                        finish();
                    }
                })
                .setNegativeButton(backBlock[3], null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A callback registered for this request code takes the result alone; any other code goes
        // to the chrome client.
        OnActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            resultCallbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        } else if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach both PermissionUtil and the chrome client; neither one stops
        // the other from getting them.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (chromeClient != null) {
            chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void startActivityForResultWithCallback(Intent intent, int requestCode, OnActivityResultCallback callback) {
        // The callback is stored before starting, so the result finds it; reusing a request code
        // replaces the earlier callback.
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    /**
     * FLAG_SECURE stops screenshots and screen recording of this window; allow clears it.
     */
    public void setAllowCapture(boolean allow) {
        if (allow) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void setDisableH5History(boolean disable) {
        this.disableH5History = disable;
    }

    public void setHostAppCallbackContext(BridgeContext context) {
        this.hostAppCallbackContext = context;
    }

    public BridgeContext getHostAppCallbackContext() {
        return hostAppCallbackContext;
    }

    public void setPrefetchDataKey(String key) {
        this.prefetchDataKey = key;
    }

    @Override
    public Class<? extends BaseEvent>[] listEvents() {
        // Both events close this page; onEvent doesn't read the flags of
        // CJPayFinishH5ActivityEvent.
        return new Class[]{CJPayFinishAllH5Event.class, CJPayFinishH5ActivityEvent.class};
    }

    @Override
    public void onEvent(BaseEvent event) {
        // The isFinishing check keeps a page that is already closing from calling finish again.
        if (!isFinishing()) {
            finish();
        }
    }

    // CJJSBModuleView

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onExecuteCloseCallback(String callbackName) {
        // Each service's branch in the bridge module decides whether this page closes.
    }

    @Override
    public void updateWebViewVisibility() {
        // This undoes the INVISIBLE state set by the hide_webview extra.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBlockNativeBack() {
        blockNativeBack = true;
    }

    @Override
    public void closeWebView(int direction) {
        finish();
    }

    @Override
    public void openPageByscheme(CJWebviewInfoBean webviewInfoBean) {
        // The new page is built through the static getIntent and carries this page's host info.
        startActivity(getViewOpenIntent(webviewInfoBean, hostInfo));
    }

    @Override
    public void updateWebviewInfo(String id) {
        // Empty ids aren't stored. A later page that registers the same id replaces the earlier
        // entry, so closeWebviews then reaches only the later page.
        if (!TextUtils.isEmpty(id)) {
            synchronized (OPEN_PAGES) {
                OPEN_PAGES.put(id, new WeakReference<Activity>(this));
            }
        }
    }

    @Override
    public void closeWebviews(List<String> windowList) {
        // A null list does nothing, and ids not in the map are skipped. Each id is removed under
        // the lock, but its page is finished outside it.
        if (windowList == null) {
            return;
        }
        for (String id : windowList) {
            WeakReference<Activity> page;
            synchronized (OPEN_PAGES) {
                page = OPEN_PAGES.remove(id);
            }
            Activity activity = page == null ? null : page.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void disableHistory() {
        disableH5History = true;
    }

    @Override
    public void loginFailure(BridgeContext bridgeContext) {
        finish();
    }

    @Override
    public boolean isSupportScheme(String scheme) {
        return scheme != null && scheme.startsWith("sslocal://cjpay/webview");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, JSONObject> getMegaJSONObjectMap() {
        return megaObjects;
    }

    @Override
    public void sendPageStatus(int eventNumber, String eventName, String urlPath) {
        // The page has rendered (or failed to): it shows its own state from now on.
        hideLoadingView();
    }

    @Override
    public void upateSwitchDragback(int enableDragBack) {
        // This page has no swipe-to-close gesture.
    }

    @Override
    public String getMerchantId() {
        return hostInfo == null ? null : hostInfo.merchantId;
    }

    @Override
    public String getAppId() {
        return hostInfo == null ? null : hostInfo.appId;
    }

    @Override
    public long getH5InitTime() {
        return initStatistics.getInitTime();
    }

    @Override
    public long getH5InitTimestamp() {
        return initStatistics.getStartTime();
    }

    @Override
    public H5InitTimeStatistics getH5InitStatistics() {
        return initStatistics;
    }

    @Override
    public Intent getViewOpenIntent(CJWebviewInfoBean webviewInfoBean, CJPayHostInfo hostInfo) {
        // This activity is passed as the context, so getIntent adds no NEW_TASK flag.
        return getIntent(this, webviewInfoBean, hostInfo);
    }

    @Override
    public CJPayHostInfo getHostInfo() {
        return hostInfo;
    }

    @Override
    public void executeBackBlock(String title, String content, int policy, String confirm, String cancel, String enableAnimation) {
        // The four texts are stored in the order showBackBlockDialog reads them by index; policy
        // and enableAnimation play no part in the dialog.
        backBlock = new String[]{title, content, confirm, cancel};
    }

    @Override
    public Map<String, String> updateWebviewTitle(String title, String subTitle) {
        // Only the main title is shown, and the reply always reports code 0 with message success.
        titleView.setText(title);
        Map<String, String> result = new HashMap<>();
        result.put("code", "0");
        result.put("message", "success");
        return result;
    }

    /**
     * Records the page-load timestamps and hides the loading view when a page finishes.
     */
    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            initStatistics.setOnPageStartedTime(System.currentTimeMillis());
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            initStatistics.setOnPageFinishedTime(System.currentTimeMillis());
            hideLoadingView();
        }

        @Override
        public void onLoadResource(WebView view, String resourceUrl) {
            super.onLoadResource(view, resourceUrl);
            // Zero means not yet set, so only the first resource loaded during this activity's
            // life is recorded, not one per page.
            if (initStatistics.getLoadResourceTime() == 0L) {
                initStatistics.setLoadResourceTime(System.currentTimeMillis());
            }
        }
    }
}
