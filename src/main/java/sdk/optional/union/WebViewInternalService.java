package sdk.optional.union;

import android.webkit.WebView;

/**
 * The checks a web view client runs on each URL before loading it; true means the URL was handled.
 */
public interface WebViewInternalService {
    boolean shouldInterceptUrl(WebView view, String url);

    boolean shouldInterceptByPlugin(WebView view, String url);

    boolean shouldInterceptByH5(WebView view, String url);
}
