package sdk.optional.union;

/**
 * A page host other than a platform WebView.
 */
public interface IWebView {
}
