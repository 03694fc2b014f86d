/*
 * Tracks the main-frame load state of a WebView and reports start, finish and error events, marked
 * with a tag and scene, to PageEventReporter. Page starts and finishes drive a
 * PageLoadStatusManager, whose status answers getLoadState and isTimedOut, while two atomic flags
 * record main-frame errors for hasError. URL overrides are offered to the internal web view
 * service first and fall back to the mailto handling from BaseWebViewClient, which also shows the
 * dialog for SSL errors.
 */
package sdk.optional.union;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MonitoredWebViewClient extends BaseWebViewClient {
    private static final String logTag = "GWebViewClient";
    /**
     * Handed to the load timer, which decides when STATUS_TIMEOUT is reported.
     */
    private static final long slowLoadThresholdMs = 6500;

    protected WebViewUrlCallback pageEventListener;
    /**
     * Looked up from ServiceManager once, when each client is constructed; every string URL
     * override goes through it.
     */
    protected WebViewInternalService internalService = ((IWebViewService) ZeusTransformUtils.preCheckCast(
            ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union"))
            .getInternalService();
    /**
     * Set by the error callbacks and cleared at every page start, so on its own it covers only the
     * load since the last start.
     */
    private final AtomicBoolean mainFrameErrored = new AtomicBoolean(false);
    /**
     * Set only when an error arrives while the load timer is idle; hasError also reads it, so such
     * an error is not lost when the following page start clears mainFrameErrored.
     */
    private final AtomicBoolean errorBeforeFirstStart = new AtomicBoolean(false);
    private final PageLoadStatusManager loadTimer = new PageLoadStatusManager(slowLoadThresholdMs);
    private String tag = "tag_default";
    private String scene = "scene_default";
    /**
     * System.nanoTime value of the last page start; finish events measure their duration from it.
     */
    private long pageStartNanos = 0L;

    public MonitoredWebViewClient() {
        super();
    }

    /**
     * tag and scene are attached unchanged to every reported event; the no-argument constructor
     * keeps the defaults.
     */
    public MonitoredWebViewClient(String tag, String scene) {
        this.tag = tag;
        this.scene = scene;
    }

    public void setPageEventListener(WebViewUrlCallback pageEventListener) {
        this.pageEventListener = (WebViewUrlCallback) ZeusTransformUtils.wrapperContextForParams(pageEventListener,
                WebViewUrlCallback.class, "jaldalix.plugin.union");
    }

    /**
     * True after an error in the current load, and also after one that came before a start which
     * found the timer idle.
     */
    public boolean hasError() {
        return mainFrameErrored.get() || errorBeforeFirstStart.get();
    }

    public boolean isTimedOut() {
        return loadTimer.getPageStatus() == PageLoadStatusManager.STATUS_TIMEOUT;
    }

    public int getLoadState() {
        return loadTimer.getPageStatus();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ALogger.d(logTag, "on page started");
        // An error before the first start belongs to the load that this start reports, so it is
        // kept through that start and cleared by a later one.
        if (!this.loadTimer.isIdle()) {
            this.errorBeforeFirstStart.set(false);
        }
        // The idle check above must see the state from before this start, so it runs ahead of this
        // call.
        this.loadTimer.onPageStarted();
        this.mainFrameErrored.set(false);
        super.onPageStarted(view, url, favicon);
        if (this.pageEventListener != null) {
            this.pageEventListener.onUrlChanged(view, url);
        }
        this.pageStartNanos = System.nanoTime();
        PageEventReporter.instance.reportUrlLoading(
                "page_start",
                this.tag,
                this.scene,
                this.emptyIfNull(url),
                0L
        );
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ALogger.d(logTag, "on page finished");
        // Finish leaves the error flags alone, so hasError after a failed load stays true until
        // the next start.
        this.loadTimer.onPageFinished();
        super.onPageFinished(view, url);
        // The duration is nanoseconds divided by 1,000,000, so a finish 2,500,000,000 ns after the
        // start reports 2500 ms.
        PageEventReporter.instance.reportUrlLoading(
                "page_finish",
                this.tag,
                this.scene,
                this.emptyIfNull(url),
                (System.nanoTime() - this.pageStartNanos) / (1000L * 1000L)
        );
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ALogger.d(logTag, "url loading: " + url);

        // The three service checks run in this order and the first that claims the URL stops the
        // rest; only unclaimed URLs reach BaseWebViewClient's mailto check.
        if (this.internalService.shouldInterceptUrl(view, url)) {
            return true;
        }

        if (this.internalService.shouldInterceptByPlugin(view, url)) {
            return true;
        }

        if (this.internalService.shouldInterceptByH5(view, url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This pre-API-23 callback has no request, so every error counts as a main-frame error and
        // is reported with isForMainFrame true.
        ALogger.d(logTag, "onReceivedError lower than android 23");
        this.mainFrameErrored.set(true);
        if (this.loadTimer.isIdle()) {
            this.errorBeforeFirstStart.set(true);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        PageEventReporter.instance.reportUrlLoadingError(
                "error",
                this.tag,
                this.scene,
                this.emptyIfNull(failingUrl),
                errorCode,
                this.emptyIfNull(description),
                true
        );
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebResourceRequest requestWrapper = (WebResourceRequest)
                ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
        ALogger.d(logTag, "onReceivedError");
        // Sub-resource failures, such as a missing image, are reported but do not mark the page as
        // failed; a null request sets no flags yet is reported as main frame.
        if (requestWrapper != null && requestWrapper.isForMainFrame()) {
            this.mainFrameErrored.set(true);
            if (this.loadTimer.isIdle()) {
                this.errorBeforeFirstStart.set(true);
            }
        }
        super.onReceivedError(view, requestWrapper, error);

        String failingUrl = "";
        boolean isForMainFrame = true;
        if (requestWrapper != null) {
            failingUrl = requestWrapper.getUrl() != null ? this.emptyIfNull(requestWrapper.getUrl().toString()) : "";
            isForMainFrame = requestWrapper.isForMainFrame();
        }

        String description = "unknown";
        // Without an error object the report carries code -1 and description "unknown".
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getErrorCode();
            if (error.getDescription() != null) {
                description = this.defaultIfNull(error.getDescription().toString(), "unknown");
            }
        }

        PageEventReporter.instance.reportUrlLoadingError(
                "error",
                this.tag,
                this.scene,
                failingUrl,
                errorCode,
                description,
                isForMainFrame
        );
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        WebResourceRequest requestWrapper = (WebResourceRequest)
                ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
        ALogger.d(logTag, "onReceivedHttpError");
        if (requestWrapper != null && requestWrapper.isForMainFrame()) {
            this.mainFrameErrored.set(true);
            if (this.loadTimer.isIdle()) {
                this.errorBeforeFirstStart.set(true);
            }
        }
        super.onReceivedHttpError(view, requestWrapper, errorResponse);

        String failingUrl = "";
        boolean isForMainFrame = true;
        if (requestWrapper != null) {
            failingUrl = requestWrapper.getUrl() != null ? this.emptyIfNull(requestWrapper.getUrl().toString()) : "";
            isForMainFrame = requestWrapper.isForMainFrame();
        }

        String description = "unknown";
        int errorCode = -1;
        if (errorResponse != null) {
            // Reports the HTTP status, for example 404 with its reason phrase, or "unknown" when
            // the response has none.
            errorCode = errorResponse.getStatusCode();
            description = this.defaultIfNull(errorResponse.getReasonPhrase(), "unknown");
        }

        PageEventReporter.instance.reportUrlLoadingError(
                "http_error",
                this.tag,
                this.scene,
                failingUrl,
                errorCode,
                description,
                isForMainFrame
        );
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        ALogger.d(logTag, "onReceivedSslError");
        // Every SSL error counts as a main-frame failure, whatever resource triggered it.
        this.mainFrameErrored.set(true);
        if (this.loadTimer.isIdle()) {
            this.errorBeforeFirstStart.set(true);
        }
        // The parent shows the continue or cancel dialog, or cancels when no Activity is found;
        // the report below is sent without waiting for the user's answer.
        super.onReceivedSslError(view, handler, error);

        String failingUrl = "";
        int errorCode = -1;
        String description = "unknown";
        if (error != null) {
            failingUrl = this.emptyIfNull(error.getUrl());
            errorCode = error.getPrimaryError();
            description = this.defaultIfNull(error.toString(), "unknown");
        }

        PageEventReporter.instance.reportUrlLoadingError(
                "ssl_error",
                this.tag,
                this.scene,
                failingUrl,
                errorCode,
                description,
                true
        );
    }


    private String emptyIfNull(String value) {
        return this.defaultIfNull(value, "");
    }

    private String defaultIfNull(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
