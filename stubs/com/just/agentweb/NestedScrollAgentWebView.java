// Stand-in for the AgentWeb library (com.just.agentweb): the WebView that pages are shown in. Under Robolectric the
// platform WebView loads nothing, so this one plays the engine for pages of the stand-in server (standin): it fetches
// the page (a page of a host the code names, …example, from the server's /web/<host>/ folder), then tells the page's
// clients that it started, its title and that it finished.
package com.just.agentweb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import standin.StandInServer;

public class NestedScrollAgentWebView extends WebView {
    private String title = "";

    public NestedScrollAgentWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, Collections.emptyMap());
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        String html = fetch(url, headers);
        if (html == null) {
            return;
        }
        int start = html.indexOf("<title>");
        int end = html.indexOf("</title>");
        String pageTitle = start >= 0 && end > start ? html.substring(start + 7, end) : "";
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            client.onPageStarted(this, url, null);
            title = pageTitle;
            if (chrome != null) {
                chrome.onReceivedTitle(this, pageTitle);
            }
            client.onPageFinished(this, url);
        });
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** The page from the stand-in server; null when it isn't one of its pages or the server isn't running. */
    private static String fetch(String url, Map<String, String> headers) {
        String base = StandInServer.getBaseUrl();
        if (base == null || url == null) {
            return null;
        }
        try {
            URL target = new URL(url);
            if (target.getHost().endsWith(".example")) {
                target = new URL(base + "web/" + target.getHost() + target.getFile());
            } else if (!url.startsWith(base)) {
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            headers.forEach(connection::setRequestProperty);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
