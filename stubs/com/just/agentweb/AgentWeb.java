// Stand-in for the AgentWeb library (com.just.agentweb): puts a platform WebView into a parent layout, applies the
// settings and clients given to its builder, loads the first URL and drives the WebView's life cycle.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AgentWeb {
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;
    private final Map<String, Map<String, String>> headers;

    private AgentWeb(AgentBuilder builder) {
        Context context = builder.parent != null ? builder.parent.getContext() : builder.context;
        WebView webView = builder.webView != null ? builder.webView : new WebView(context);
        FrameLayout webParentLayout = new FrameLayout(context);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.parent != null) {
            ViewGroup.LayoutParams params = builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(-1, -1);
            builder.parent.addView(webParentLayout, builder.index, params);
        }
        // With no settings given, this stub leaves the WebView's settings as they are, and it sets
        // a client only when one was given; AgentWeb instead applies its own default settings when
        // none are given and always installs its default clients.
        if (builder.settings != null) {
            builder.settings.toSetting(webView);
        }
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            webView.setWebChromeClient(builder.webChromeClient);
        }
        this.webCreator = new WebCreator(webView, webParentLayout);
        this.webLifeCycle = new WebLifeCycle(webView);
        this.headers = builder.headers;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(jaldalix.android.support.v4.app.Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Goes one page back in the WebView's history; false when there is none.
     */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private AgentWeb load(String url) {
        WebView webView = webCreator.getWebView();
        Map<String, String> extra = url == null ? null : headers.get(url);
        if (url == null || url.isEmpty()) {
            return this;
        }
        if (extra != null && !extra.isEmpty()) {
            webView.loadUrl(url, extra);
        } else {
            webView.loadUrl(url);
        }
        return this;
    }

    public static class AgentBuilder {
        private final Context context;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private WebView webView;
        private android.webkit.WebViewClient webViewClient;
        private android.webkit.WebChromeClient webChromeClient;
        private IAgentWebSettings settings;
        private final Map<String, Map<String, String>> headers = new HashMap<>();

        AgentBuilder(Context context) {
            this.context = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The progress indicator is not drawn by this stand-in; both choices leave the page as is. */
        public AgentBuilder closeIndicator() {
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /** The given WebViewClient is set as it is, without a helper in front of it. */
        public AgentBuilder closeWebViewClientHelper() {
            return this;
        }

        public AgentBuilder additionalHttpHeader(String url, String name, String value) {
            Map<String, String> map = headers.get(url);
            if (map == null) {
                map = new HashMap<>();
                headers.put(url, map);
            }
            map.put(name, value);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * This stub applies the settings and clients when createAgentWeb builds the object, so
         * ready does nothing here; in AgentWeb, ready is where they are applied, and go calls it
         * first if it has not run.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            return agentWeb.load(url);
        }
    }

    public static class WebCreator {
        private final WebView webView;
        private final FrameLayout webParentLayout;

        WebCreator(WebView webView, FrameLayout webParentLayout) {
            this.webView = webView;
            this.webParentLayout = webParentLayout;
        }

        public WebView getWebView() {
            return webView;
        }

        public FrameLayout getWebParentLayout() {
            return webParentLayout;
        }
    }

    public static class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
        }
    }
}
