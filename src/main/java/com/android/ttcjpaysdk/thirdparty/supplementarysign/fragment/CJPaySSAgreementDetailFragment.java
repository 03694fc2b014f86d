/*
 * Shows an agreement web page inside a full-screen fragment, with loading, load-failed and
 * no-network states and an optional next button. bindViews reads the launch arguments, configures
 * the WebView and either starts loading through initWebView or shows the no-network view. The
 * WebViewClient built in initWebView switches the screen between loader, error layout and content
 * as the page loads or fails. The reconnect button repeats the same network check and load. The
 * next button reports to the supplementary-sign service callback. setAgreementInfo has to be
 * called before the view is bound, because bindViews reads the title and initWebView reads the
 * URL.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;

import jaldalix.plugin.union.R;

import java.util.Map;

public class CJPaySSAgreementDetailFragment extends CJPayBaseFragment {
    private TextView mErrorTip;
    private CJPayLoadingView mLoadingView;
    private FrameLayout mLoadingErrorIconLayout;
    private RelativeLayout mLoadingErrorLayout;
    private RelativeLayout mLayoutWebview;
    private TextView mReconnectBtn;
    private WebView mWebView;
    private ImageView mBackView;
    private RelativeLayout mRootView;
    private TextView mTitleView;
    private String mTitle;
    private String mUrl;
    private CJPayCustomButton mNextBtn;

    /**
     * Written and read only through setIsQueryConnecting and getIsQueryConnecting; nothing else in
     * this class looks at it.
     */
    private volatile boolean mIsQueryConnecting = false;
    private volatile boolean mIsInOrOutWithAnimation = false;
    /**
     * Defaults to true, so the next button appears after loading unless the arguments turn it off;
     * initViews and onPageFinished both read it.
     */
    private volatile boolean mIsShowNextBtn = true;
    private volatile boolean mIsBackBtnCloseStyle = false;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_ss_agreement_detail_layout;
    }

    @Override
    public void bindViews(View containView) {
        // This must run first, because the back icon chosen just below depends on
        // mIsBackBtnCloseStyle, which comes from the arguments.
        getArgumentsParams();
        mRootView = ((RelativeLayout) containView.findViewById(R.id.cj_pay_ss_agreement_detail_root_view));
        mBackView = containView.findViewById(R.id.cj_pay_back_view);
        mBackView.setImageResource(mIsBackBtnCloseStyle ? R.drawable.cj_pay_icon_titlebar_left_close : R.drawable.cj_pay_icon_titlebar_left_arrow);
        mTitleView = ((TextView) containView.findViewById(R.id.cj_pay_middle_title));
        // With an empty or null title, the title view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        mNextBtn = ((CJPayCustomButton) containView.findViewById(R.id.cj_pay_ss_agreement_detail_next_btn));
        mNextBtn.setEnabled(true);
        // The button stays hidden while the page loads; onPageFinished shows it only on a
        // successful load and only when mIsShowNextBtn is true.
        mNextBtn.setVisibility(View.GONE);
        mWebView = containView.findViewById(R.id.cj_pay_ss_agreement_webview);
        mLayoutWebview = containView.findViewById(R.id.cj_pay_ss_agreement_webview_layout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAllowFileAccess(true);

        String databasePath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDatabasePath(databasePath);

        mWebView.getSettings().setAppCacheEnabled(true);
        String appCachePath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap on the app cache.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setVerticalScrollBarEnabled(true);
        // Appends " CJPay/" and the SDK version to the stock user agent, so pages can recognise
        // that they are loaded inside this SDK.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " CJPay/" + CJPayBasicUtils.getRealVersion());
        mLoadingView = containView.findViewById(R.id.cj_pay_loading_view);
        mLoadingErrorLayout = containView.findViewById(R.id.cj_pay_loading_error_layout);
        mLoadingErrorIconLayout = containView.findViewById(R.id.cj_pay_error_icon_layout);
        CJPayStyleUtils.updateViewByButtonColor(mLoadingErrorIconLayout);
        mErrorTip = containView.findViewById(R.id.cj_pay_error_tip);
        mReconnectBtn = containView.findViewById(R.id.cj_pay_reconnect_btn);
        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
        // Kept invisible so a half-loaded or failed page is never shown; only onPageFinished makes
        // it visible, after a load with no main-frame error.
        mWebView.setVisibility(View.INVISIBLE);

        if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
            initWebView();
        } else {
            showNoNetView();
        }
    }


    @Override
    public void initData() {
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initViews(View containView, Bundle savedInstanceState) {
        // Without the next button, the margins the layout gives the web view container are cleared
        // to zero so the web view is not inset.
        if (!mIsShowNextBtn) {
            RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) mLayoutWebview.getLayoutParams();
            webViewLayoutParams.setMargins(0, 0, 0, 0);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Showing the fragment again after it was hidden always runs the show transition without
        // animation, whatever the launch argument said.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View containView) {
        mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mReconnectBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Disables the button first so repeated taps do nothing while a retry runs;
                // showEmptyView or showNoNetView enable it again 300 ms later if the retry fails.
                CJPayStyleUtils.setViewEnable(mReconnectBtn, false, true, 22);
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    initWebView();
                } else {
                    showNoNetView();
                }
            }
        });

        mNextBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Returns silently when the service or its callback is not registered, so the tap
                // then has no effect.
                ICJPaySupplementarySignService iCjPaySupplementarySignService = ((ICJPaySupplementarySignService) CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class));
                if (iCjPaySupplementarySignService == null || iCjPaySupplementarySignService.getCallBack() == null) {
                    return;
                }
                iCjPaySupplementarySignService.getCallBack().onFragmentNextBtnClick(1);
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        CJPayAnimationUtils.inOrOutWithAnimation(getActivity(), mRootView, isWithAnimation, isShow, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause, and resumed after super.onResume, so its
        // timers and JavaScript only run while the fragment is in the foreground.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Removes the WebView from its parent before stopping and destroying it, so it is no
            // longer part of the view tree when destroy runs.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private void initWebView() {
        // Each call installs a new WebViewClient, so mHasMainFrameError starts false again on
        // every retry.
        mWebView.setVisibility(View.INVISIBLE);
        dismissAllAbnormalViews();
        showLoadingView();

        mWebView.setWebViewClient(new WebViewClient() {
            // Set by either error callback; onPageFinished still fires after a failed load, and
            // this flag stops it from replacing the error view with a blank page.
            private boolean mHasMainFrameError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mHasMainFrameError) {
                    return;
                }
                // Network is checked again at finish, so a page that ends while offline shows the
                // no-network view instead of the content.
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    dismissAllAbnormalViews();
                    mWebView.setVisibility(View.VISIBLE);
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
                mHasMainFrameError = true;
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        return;
                    }
                    showEmptyView();
                } else {
                    showNoNetView();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // While online, errors for sub-resources such as images are ignored and only a
                // main-frame failure shows the error view; while offline, any failing request
                // shows the no-network view.
                if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                    if (request.isForMainFrame()) {
                        mHasMainFrameError = true;
                        showEmptyView();
                    }
                } else {
                    showNoNetView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Non-http(s) schemes are handed to the system
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        // BROWSABLE plus a cleared component and selector limit the intent to
                        // activities that accept links from a browser. If no app handles the
                        // scheme, or url is null, the exception makes the method return false and
                        // the WebView handles the URL itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // http and https links stay inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        Map<String, String> headerParams = CJPaySSParamsBuildUtils.getHeaderParams(getActivity(), "");
        // With an empty URL nothing is loaded, and the loading view shown above stays on screen.
        if (!TextUtils.isEmpty(mUrl)) {
            String loadUrl;
            // The two parameters are joined with "&" when a query already exists. For example,
            // ".../terms" becomes ".../terms?tp_aid=<aid>&tp_lang=zh-Hans", and ".../terms?v=1"
            // becomes ".../terms?v=1&tp_aid=<aid>&tp_lang=zh-Hans".
            if (mUrl.contains("?")) {
                loadUrl = mUrl + "&tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            } else {
                loadUrl = mUrl + "?tp_aid=" + CJPayHostInfo.aid + "&tp_lang=zh-Hans";
            }
            // With no headers from the builder the URL is loaded without extra headers.
            if (headerParams != null) {
                mWebView.loadUrl(loadUrl, headerParams);
            } else {
                mWebView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Hides the loader and the error layout but leaves the WebView's visibility unchanged; callers
     * set that themselves.
     */
    private void dismissAllAbnormalViews() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the load-failed message after a main-frame error while the network is available. The
     * reconnect button is enabled again after 300 ms, and that step is skipped if the activity is
     * gone or finishing.
     */
    private void showEmptyView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(getResources().getString(R.string.cj_pay_loading_failed));
            if (mReconnectBtn != null) {
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null ||
                                getActivity().isFinishing()) {
                            return;
                        }
                        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                    }
                }, 300);
            }
        }
    }

    /**
     * Same layout as showEmptyView, but with the network-error text. It is used whenever the
     * network check fails, both at start and during loading.
     */
    private void showNoNetView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mLoadingErrorLayout != null) {
            mLoadingErrorLayout.setVisibility(View.VISIBLE);
            mErrorTip.setText(getResources().getString(R.string.cj_pay_network_error));
            if (mReconnectBtn != null) {
                mReconnectBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null ||
                                getActivity().isFinishing()) {
                            return;
                        }
                        CJPayStyleUtils.setViewEnable(mReconnectBtn, true, true, 22);
                    }
                }, 300);
            }
        }
    }

    /**
     * Only stores the values. They take effect when bindViews and initWebView next run, so calling
     * this after the view is bound does not change the page shown.
     */
    public void setAgreementInfo(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean status) {
        mIsQueryConnecting = status;

    }

    /**
     * Each flag keeps its field default when there are no arguments or the key is missing: no
     * animation, next button shown, arrow-style back icon.
     */
    private void getArgumentsParams() {
        if (getArguments() != null) {
            mIsInOrOutWithAnimation = getArguments().getBoolean("ss_param_is_show_with_animation", false);
            mIsShowNextBtn = getArguments().getBoolean("ss_param_is_show_next_btn", true);
            mIsBackBtnCloseStyle = getArguments().getBoolean("ss_param_is_back_close", false);
        }
    }

}
