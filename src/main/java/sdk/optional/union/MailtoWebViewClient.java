/*
 * Applies the mailto check to the request-based shouldOverrideUrlLoading overload too, so mailto
 * links are swallowed whichever overload the WebView calls; other URLs go to the parent's request
 * handling.
 */
package sdk.optional.union;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class MailtoWebViewClient extends BaseWebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebResourceRequest requestWrapper = (WebResourceRequest)
                ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
        String url = requestWrapper.getUrl().toString();
        if (url.startsWith(mailtoScheme)){
            return true;
        }
        return super.shouldOverrideUrlLoading(view,requestWrapper);
    }
}
