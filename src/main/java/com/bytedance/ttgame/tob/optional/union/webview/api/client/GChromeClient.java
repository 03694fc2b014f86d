/*
 * Adapts AgentWeb's WebChromeClient so a page's file-upload requests go to a FileChooser and each
 * title it receives is reported to a PageEventListener. setupChooseFilePresenter must run first.
 * It fetches IWebViewService from ServiceManager and asks its internal service for a chooser bound
 * to the given activity. Until then, every openFileChooser overload does nothing. The overloads
 * choose between a video chooser and an any-type chooser based on the accept type. Titles are
 * passed to the listener given to setChromeListener.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api.client;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.just.agentweb.WebChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.FileChooser;
import sdk.optional.union.PageEventListener;

public class GChromeClient extends WebChromeClient {
    /**
     * When PatchProxy returns a result for this hook, the method returns at once and skips its own
     * work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until setupChooseFilePresenter runs. It is protected for subclasses and also
     * returned by getChooseFilePresenter.
     */
    protected FileChooser mChooseFilePresenter;

    /**
     * Optional; while it is null, titles are not forwarded.
     */
    private PageEventListener mChromeListener;

    public void setupChooseFilePresenter(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "49cbd2718ce0929ea6b7e6e141d6f29f");
        if(proxy != null){
            return;
        }
        // The activity, the listener and each upload callback are passed through
        // ZeusTransformUtils before use.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The looked-up service is dereferenced directly, so IWebViewService must already be
        // registered with ServiceManager.
        IWebViewService iWebViewService = (IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union");
        mChooseFilePresenter = iWebViewService.getInternalService()
                .createFileChooser(activity);
    }

    public void setChromeListener(PageEventListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "e53fabae6dd8a35f789533becda4d4f8");
        if(proxy != null){
            return;
        }
        listener = (PageEventListener) ZeusTransformUtils.wrapperContextForParams(listener, PageEventListener.class, "jaldalix.plugin.union");
        this.mChromeListener = listener;
    }

    public FileChooser getChooseFilePresenter() {
        return mChooseFilePresenter;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, "96e1455b03415b5f016e9769d5a696ab");
        if(proxy != null){
            return;
        }
        // The superclass runs first. The title then goes to the listener as onPageStart, so that
        // call happens whenever WebView reports a title.
        super.onReceivedTitle(view, title);
        if (mChromeListener != null) {
            mChromeListener.onPageStart(view, title);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, "128915979a003cc0f9c3248ea8a53ac9");
        if(proxy != null){
            return;
        }
        valueCallback = (ValueCallback<Uri>) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (null != mChooseFilePresenter) {
            // This form carries no accept type, so it allows any file type and passes no capture
            // hint.
            mChooseFilePresenter.openSingleChooserWithType(valueCallback, "*/*", null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, "1da33325caae94ce07413cd187c125d1");
        if(proxy != null){
            return;
        }
        valueCallback = (ValueCallback) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (null != mChooseFilePresenter) {
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                mChooseFilePresenter.openSingleChooser(valueCallback);
            } else {
                // This overload has no capture value, so null is passed.
                mChooseFilePresenter.openSingleChooserWithType(valueCallback, "*/*", null);
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, "2388d7bbbc037daed1fce52cf043f483");
        if(proxy != null){
            return;
        }
        valueCallback = (ValueCallback<Uri>) ZeusTransformUtils.wrapperContextForParams(valueCallback, ValueCallback.class, "jaldalix.plugin.union");
        if (null != mChooseFilePresenter) {
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                mChooseFilePresenter.openSingleChooser(valueCallback);
            } else {
                // Unlike the two-argument form, this one passes the page's capture hint on.
                mChooseFilePresenter.openSingleChooserWithType(valueCallback, "*/*", capture);
            }
        }
    }


}
