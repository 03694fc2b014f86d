// Stand-in for the web-view monitoring SDK (com.bytedance.android.monitorV2.webview): keeps the configs it is given
// and logs each page event of a monitored web view (a class a config names) to the platform log; nothing is sent.
package com.bytedance.android.monitorV2.webview;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebViewMonitorHelper {
    private static final WebViewMonitorHelper INSTANCE = new WebViewMonitorHelper();
    private final List<Config> configs = new ArrayList<>();

    public static class Config {
        public String[] webViewClasses = new String[0];
        public String bid = "";
    }

    public static WebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    public Config buildConfig() {
        return new Config();
    }

    public synchronized void addConfig(Config config) {
        configs.add(config);
    }

    private synchronized void log(WebView view, String event) {
        for (Config config : configs) {
            if (view != null && Arrays.asList(config.webViewClasses).contains(view.getClass().getName())) {
                Log.i("WebViewMonitor", config.bid + " " + event);
                return;
            }
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        log(view, "page started " + url);
    }

    public void onPageFinished(WebView view, String url) {
        log(view, "page finished " + url);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        log(view, "progress " + newProgress);
    }

    public void handleRequestError(WebView view, int errorCode, String description, String failingUrl) {
        log(view, "error " + errorCode + " " + description + " " + failingUrl);
    }

    public void handleRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
        log(view, "error " + (request == null ? null : request.getUrl()) + " " + (error == null ? null : error.getDescription()));
    }

    public void handleRequestHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        log(view, "http error " + (request == null ? null : request.getUrl()) + " " + (response == null ? null : response.getStatusCode()));
    }

    public void handleViewCreate(WebView view) {
        log(view, "view created");
    }

    public void onLoadUrl(WebView view, String url) {
        log(view, "load " + url);
    }

    public void goBack(WebView view) {
        log(view, "go back");
    }

    public void reload(WebView view) {
        log(view, "reload");
    }

    public void destroy(WebView view) {
        log(view, "destroy");
    }

    public void onAttachedToWindow(WebView view) {
        log(view, "attached");
    }
}
