/*
 * Shows an agreement page in a WebView inside a verify panel and manages its loading, error and
 * retry states. Callers set the URL, title, back-icon style, animation flag and whether a next
 * button appears before the views are built, because bindViews, initViews and initData read those
 * fields. bindViews configures the WebView and either starts a load through initWebView or shows
 * the no-network view. The WebViewClient installed in initWebView moves the screen between the
 * loading, error and content states. The optional next button forwards the click to the
 * supplementary sign service's callback.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayVerificationCodeABHelper;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Map;

/**
 * Verify-flow fragment whose root height follows the verification panel height, the same value
 * getPanelHeight reports.
 */
public class VerifyAgreementDetailFragment extends VerifyBaseFragment {

    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    private WebView mWebView;
    private RelativeLayout mLayoutWebview;
    private CJPayCustomButton mNextBtn;
    private CJPayLoadingView mLoadingView;
    private RelativeLayout mLoadingErrorLayout;
    private FrameLayout mLoadingErrorIconLayout;
    private TextView mErrorTip;
    private TextView mReconnectBtn;

    /**
     * Page address and header title, both set by setAgreementInfo; mUrl is read again on every
     * reconnect, so a later change takes effect on the next retry.
     */
    private String mUrl;
    private String mTitle;
    private VerifySmsFragment.OnRequestFocusListener focusListener;
    /**
     * Read only in initData, so setShowWithAnimation must be called before the fragment's data is
     * initialised.
     */
    private volatile boolean mIsInOrOutWithAnimation = false;
    /**
     * Read in initViews for the container margins and in onPageFinished for the button's
     * visibility.
     */
    private volatile boolean mIsShowNextBtn = false;
    /**
     * Read only in bindViews when the back icon is chosen, so it must be set before the view is
     * created.
     */
    private volatile boolean mIsBackBtnCloseStyle = false;
    /**
     * Set by showEmptyView and cleared at the start of initWebView; onPageFinished checks it
     * because the finish callback still arrives after a failed load and would otherwise replace
     * the error view with a blank page.
     */
    private boolean mIsLoadError = false;

    /**
     * Stores the listener that back-button clicks notify after the activity handles the back
     * press.
     */
    public void setRequestFocusListener(VerifySmsFragment.OnRequestFocusListener focusListener) {
        this.focusListener = (VerifySmsFragment.OnRequestFocusListener) ZeusTransformUtils.wrapperContextForParams(focusListener, VerifySmsFragment.OnRequestFocusListener.class, "jaldalix.plugin.union");
    }

    @Override
    public int getContentViewLayoutId() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_verify_agreement_detail_layout, "layout",
                "cj_pay_fragment_verify_agreement_detail_layout");
    }

    @Override
    public void bindViews(View view) {
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_detail_root_view, "id", "cj_pay_agreement_detail_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // The panel height from the A/B helper is in dp and is converted to pixels with the host
        // activity's metrics.
        layoutParams.height = CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayVerificationCodeABHelper.getPanelHeight(true));
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        // Chooses a close icon or a back-arrow icon, but both do the same thing when clicked.
        mBackView.setImageResource(
                mIsBackBtnCloseStyle ? ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_close_noise_reduction") :
                        ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_arrow_noise_reduction")
        );
        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // When the title is null or empty the layout's own title text is left in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }

        mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_detail_next_btn, "id", "cj_pay_agreement_detail_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        // The button starts enabled but hidden; onPageFinished makes it visible only after a
        // successful load, and only if it was requested.
        mNextBtn.setEnabled(true);
        mNextBtn.setVisibility(View.GONE);

        mWebView = (WebView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_webview, "id", "cj_pay_agreement_webview")), WebView.class, "jaldalix.plugin.union");
        mLayoutWebview = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_webview_layout, "id", "cj_pay_agreement_webview_layout")), RelativeLayout.class, "jaldalix.plugin.union");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);//设置webview支持本地存储
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript and DOM storage are on for the page, while access to local files is off.
        mWebView.getSettings().setAllowFileAccess(false);
        // The database and app cache paths need the host application context, so they are set only
        // when it is known. The cache cap is 8 * 1024 * 1024 = 8,388,608 bytes.
        if(CJPayHostInfo.applicationContext != null) {
            mWebView.getSettings().setDatabaseEnabled(true);
            String dbPath = CJPayHostInfo.applicationContext.getDir("database", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setDatabasePath(dbPath);
            mWebView.getSettings().setAppCacheEnabled(true);
            String appCaches = CJPayHostInfo.applicationContext.getDir("cache", Context.MODE_PRIVATE).getPath();
            mWebView.getSettings().setAppCachePath(appCaches);
            mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        }
        // The mixed-content setting exists from API 21 onward.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//Mixed Content
        }
        mWebView.setVerticalScrollBarEnabled(true);
        // Appends " CJPay/" and the SDK version to the default user agent, so the page can detect
        // that it is running inside this SDK.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " CJPay/" + CJPayBasicUtils.getRealVersion());

        mLoadingView = (CJPayLoadingView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayLoadingView.class, "jaldalix.plugin.union");
        mLoadingErrorLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_error_layout, "id", "cj_pay_loading_error_layout")), RelativeLayout.class, "jaldalix.plugin.union");
        mLoadingErrorIconLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_error_icon_layout, "id", "cj_pay_error_icon_layout")), FrameLayout.class, "jaldalix.plugin.union");
        CJPayStyleUtils.updateViewByButtonColor(mLoadingErrorIconLayout);
        mErrorTip = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_error_tip, "id", "cj_pay_error_tip")), TextView.class, "jaldalix.plugin.union");
        mReconnectBtn = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_reconnect_btn, "id", "cj_pay_reconnect_btn")), TextView.class, "jaldalix.plugin.union");
        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);

        // The WebView stays invisible until onPageFinished reports a good load, so half-loaded or
        // error pages are not shown.
        mWebView.setVisibility(View.INVISIBLE);
        // Without a network the load is skipped and the retry layout appears straight away.
        if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
            initWebView();
        } else {
            showNoNetView();
        }
    }

    @Override
    public void initData() {
        // Plays the entry transition, animated or not according to setShowWithAnimation.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Without a next button, the WebView container's margins are set to zero.
        if (!mIsShowNextBtn) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mLayoutWebview.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing happens on hide; when the fragment is shown again the root view is brought in
        // without animation.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View view) {
        mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back press is ignored while the base class reports a query in progress, or
                // when the fragment has no activity.
                if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") != null && !getIsQueryConnecting()) {
                    HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").onBackPressed();
                    if (focusListener != null) {
                        // Focus is requested only after the activity has handled the back press.
                        focusListener.onRequestFocus();
                    }
                }
            }
        });
        mReconnectBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The retry button is disabled at once. It is enabled again 300 ms after the next
                // error view appears. After a successful load it stays disabled, but its layout is
                // hidden by then.
                CJPayStyleUtils.setViewEnable(mReconnectBtn, false, true, 22);
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    initWebView();
                } else {
                    showNoNetView();
                }
            }
        });
        mNextBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Nothing happens if the service is not registered or has no callback. The value 1
                // is passed to the callback unchanged.
                ICJPaySupplementarySignService supplementarySignService = (ICJPaySupplementarySignService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class), ICJPaySupplementarySignService.class, "jaldalix.plugin.union");
                if (supplementarySignService != null && supplementarySignService.getCallBack() != null) {
                    supplementarySignService.getCallBack().onFragmentNextBtnClick(1);
                }
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        // All show and hide transitions go through the shared animation helper on the root view.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive before bindViews has assigned the
        // WebView.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Tear-down order: detach the WebView from its parent, stop loading, disable scripts,
        // clear history and content, then destroy it. Once destroy runs, the WebView must not be
        // touched again.
        super.onDestroy();
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) ZeusTransformUtils.preCheckCast(parent, ViewGroup.class, "jaldalix.plugin.union")).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Resets the visual and error state, installs a fresh client, then loads mUrl. It is called
     * from bindViews and from every reconnect tap.
     */
    private void initWebView() {
        mWebView.setVisibility(View.INVISIBLE);
        dismissAllAbnormalViews();
        showLoadingView();
        mIsLoadError = false;
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the load already failed, the error view stays on screen.
                if (mIsLoadError) {
                    return;
                }
                // The network is checked again, because a page can finish loading while the device
                // is offline.
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    dismissAllAbnormalViews();
                    mWebView.setVisibility(View.VISIBLE);
                    // The next button is enabled again and made visible or hidden here, because
                    // this is the first point at which the agreement is on screen.
                    mNextBtn.setEnabled(true);
                    if (mIsShowNextBtn) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    } else {
                        mNextBtn.setVisibility(View.GONE);
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    // On API 23 and above the request-based overload below handles errors. Its
                    // super call can route main-frame failures here, so returning early stops the
                    // same failure from being handled twice.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        return;
                    }
                    showEmptyView();
                } else {
                    showNoNetView();
                }
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The request is wrapped before use, and the wrapped object is the one passed to
                // super and checked below.
                WebResourceRequest request1 = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
                super.onReceivedError(view, request1, error);
                if (CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
                    // Only main-frame failures show the error view; failed images or scripts leave
                    // the page as it is.
                    if (request1.isForMainFrame()) {
                        showEmptyView();
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Links that are not http or https go to the system as a VIEW intent. The
                    // intent carries the BROWSABLE category, with the component and selector
                    // cleared, so only browsable activities can resolve it. For example, a "tel:"
                    // link leaves the WebView.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        ZeusTransformUtils.startActivity(VerifyAgreementDetailFragment.this, intent, "jaldalix.plugin.union");
                        return true;
                    }
                } catch (Exception e) {
                    // A failed launch, such as no matching activity or a null URL, returns false
                    // so the WebView handles the URL itself.
                    return false;
                }
                // http and https links load inside this same WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // Common request headers are built with an empty token.
        Map<String, String> headParams = getHeaderParams(CJPayHostInfo.applicationContext, "");
        //在url后追加基本参数
        if (!TextUtils.isEmpty(mUrl)) {
            String loadUrl = mUrl;
            if (loadUrl.contains("?")) {
                loadUrl += "&tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            } else {
                loadUrl += "?tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            }
            // If the header helper returns null, the page is loaded without extra headers.
            if (headParams != null) {
                mWebView.loadUrl(loadUrl, headParams);
            } else {
                mWebView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Wraps the context before handing it to the shared header builder; the token is passed
     * through unchanged.
     */
    public static Map<String, String> getHeaderParams(Context context, String token) {
        return CJPayBasicUtils.getHeaderParams((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), token);
    }

    /**
     * Hides both the loading view and the error layout. It is used before a load and after a
     * successful one.
     */
    private void dismissAllAbnormalViews() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner and hides any earlier error layout, so only one state is visible.
     */
    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the load as failed, so the later onPageFinished leaves this view alone, and shows the
     * "loading failed" text in the error layout.
     */
    private void showEmptyView() {
        mIsLoadError = true;
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_loading_failed, "string", "cj_pay_loading_failed")));
            if (mReconnectBtn != null) {
                // The retry button is enabled again after 300 ms, and only if the host activity
                // still exists and is not finishing.
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Shows the network-error text in the same layout. Unlike showEmptyView it does not set
     * mIsLoadError, so a later successful onPageFinished can still show the page.
     */
    private void showNoNetView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            if (mReconnectBtn != null) {
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyAgreementDetailFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * The title takes effect only if this is called before bindViews; the URL is used on every
     * later load.
     */
    public void setAgreementInfo(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    /**
     * Takes effect only if set before initViews and before the page finishes loading.
     */
    public void setNextBtnShow(boolean isShowNextBtn) {
        mIsShowNextBtn = isShowNextBtn;
    }

    /**
     * Read once, when initData plays the entry transition.
     */
    public void setShowWithAnimation(boolean isShowWithAnimation) {
        mIsInOrOutWithAnimation = isShowWithAnimation;
    }

    /**
     * Changes only the icon chosen in bindViews, not what the button does.
     */
    public void setBackBtnCloseStyle(boolean isBackBtnCloseStyle) {
        mIsBackBtnCloseStyle = isBackBtnCloseStyle;
    }

    /**
     * Reports the same panel height that bindViews applies to the root view, cut to an int.
     */
    @Override
    public int getPanelHeight() {
        return (int) CJPayVerificationCodeABHelper.getPanelHeight(true);
    }
}
