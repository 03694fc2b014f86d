package sdk.optional.union;

import android.app.Activity;
import android.webkit.WebView;

/**
 * One call from a page: where it came from and where its answer goes.
 */
public interface BridgeContext extends JsBridgeCallback {
    Activity getActivity();

    WebView getWebView();

    IWebView getIWebView();
}
