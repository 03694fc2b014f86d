package sdk.optional.union;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FileChooserChromeClient extends GChromeClient {

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        ValueCallback<Uri[]> uploadMessageWrapper = (ValueCallback<Uri[]>)
                ZeusTransformUtils.wrapperContextForParams(uploadMsg, ValueCallback.class, "jaldalix.plugin.union");
        // Returning false without a presenter tells the WebView the callback will not be used, so
        // it applies its default handling.
        if (mChooseFilePresenter == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 21 && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            for (String acceptType : acceptTypes) {
                if (TextUtils.isEmpty(acceptType)) {
                    continue;
                }
                if (acceptType.contains("video")) {
                    mChooseFilePresenter.openChooser(uploadMessageWrapper);
                    return true;
                }
            }
        }

        mChooseFilePresenter.openChooserWithType(uploadMessageWrapper, "*/*", null);
        return true;
    }
}
