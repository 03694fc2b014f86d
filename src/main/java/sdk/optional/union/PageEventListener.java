package sdk.optional.union;

import android.webkit.WebView;

/**
 * Callback contract for a page starting to load and for loading progress.
 */
public interface PageEventListener {
    void onPageStart(WebView view, String url);

    void onProgressChanged(int progress);
}
