/*
 * Runs one WeChat H5 payment in its own page. start parks the PayCallback in a static slot and
 * passes the URL, referer and order ids as extras, and onCreate loads the URL in a WebView,
 * sending the Referer header when one is given. Any pause marks the page as left, so the next
 * resume, or a back press, sends one pay_status query for the order ids. Every ending (query
 * answer, failed query, page-load error or destruction) goes through the finished flag, so the
 * callback is taken from the slot and told at most once before the page closes.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.api.UnionPayApi;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import sdk.optional.union.PayCallback;
import sdk.optional.union.WeChatSchemeWebViewClient;

/**
 * WeChat H5 pay: loads the pay center's H5 page (which hands over to WeChat through a weixin://
 * link), then, when the user is back, asks pay_status for the order and tells the PayCallback.
 */
public class WXH5PayActivity extends GeneratePluginActivity {
    private static final String TAG = "WXH5PayActivity";
    public static final String KEY_URL = "wx_h5_pay_url";
    public static final String KEY_REFERER = "wx_h5_pay_referer";
    public static final String KEY_CP_ORDER_ID = "cp_order_id";
    public static final String KEY_ORDER_APP_ID = "order_app_id";

    /** The callback of the page being shown; one WeChat H5 pay runs at a time. */
    private static PayCallback pendingCallback;

    private WebView webView;
    /**
     * Set by any onPause, not only a switch to WeChat. Until the first pause, onResume, which also
     * runs right after onCreate, sends no query.
     */
    private boolean leftForWeChat;
    /**
     * Never cleared, so each page sends at most one status query, and later resumes or back
     * presses are dropped.
     */
    private boolean querying;
    /**
     * Once true, every later ending path returns at once, which keeps the callback to a single
     * report.
     */
    private boolean finished;
    /**
     * Held so onDestroy can cancel a query still in flight.
     */
    private Call<WXPayStatusResponse> statusCall;

    public static void start(Activity activity, String url, String referer, String cpOrderId, String orderAppId,
                             PayCallback callback) {
        // The slot holds one callback, so a later start overwrites whatever an earlier start
        // parked.
        pendingCallback = callback;
        Intent intent = new Intent(activity, WXH5PayActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_REFERER, referer);
        intent.putExtra(KEY_CP_ORDER_ID, cpOrderId);
        intent.putExtra(KEY_ORDER_APP_ID, orderAppId);
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WeChatSchemeWebViewClient(this));
        String url = getIntent().getStringExtra(KEY_URL);
        // With no URL the page ends at once as RECEIVE_ERROR, which finishWith reports as a
        // network error.
        if (TextUtils.isEmpty(url)) {
            finishWith(WXPayStatusResponse.PayStatus.RECEIVE_ERROR);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        String referer = getIntent().getStringExtra(KEY_REFERER);
        // Without a referer, loadUrl gets an empty header map.
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onPause() {
        super.onPause();
        leftForWeChat = true;
    }

    /**
     * Back from WeChat (or from anything that covered the page): the order's state decides.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (leftForWeChat) {
            // For example, after the H5 page hands over to WeChat, this page pauses, and on return
            // the resume sends the status query that decides the result.
            queryPayStatus();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the page directly. It asks for the order's status and the answer
        // closes the page, and a press while a query is pending does nothing.
        queryPayStatus();
    }

    /**
     * The H5 page could not load: the pay ends as a network error.
     */
    public void onPageLoadError() {
        ALogger.w(TAG, "wx h5 pay page load error");
        // A status answer or destruction that already ended the pay wins, and the load error is
        // dropped.
        if (finished) {
            return;
        }
        // Setting finished before telling the callback means a status query or onDestroy that
        // follows reports nothing more.
        finished = true;
        PayCallback callback = takeCallback();
        if (callback != null) {
            callback.onPayNetworkError();
        }
        finish();
    }

    private void queryPayStatus() {
        // Drops a second query while one is pending, and any query after the pay has ended.
        if (querying || finished) {
            return;
        }
        querying = true;
        statusCall = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(UnionPayApi.class)
                .checkPayStatus(getIntent().getStringExtra(KEY_CP_ORDER_ID), getIntent().getStringExtra(KEY_ORDER_APP_ID));
        statusCall.enqueue(new Callback<WXPayStatusResponse>() {
            @Override
            public void onResponse(Call<WXPayStatusResponse> call, SsResponse<WXPayStatusResponse> response) {
                WXPayStatusResponse body = response.body();
                // A non-2xx answer, a missing body or a non-zero code all become RECEIVE_ERROR.
                // Only code 0 with data passes data.status on; for example, code 0 with status
                // PAY_SUCCESS ends in onPaySuccess.
                if (!response.isSuccessful() || body == null || body.code != 0) {
                    finishWith(WXPayStatusResponse.PayStatus.RECEIVE_ERROR);
                } else if (body.data == null) {
                    // A successful answer without data gets its own status, which is not listed in
                    // finishWith's switch and so reports an unknown error.
                    finishWith(WXPayStatusResponse.PayStatus.EMPTY_RESPONSE);
                } else {
                    finishWith(body.data.status);
                }
            }

            @Override
            public void onFailure(Call<WXPayStatusResponse> call, Throwable throwable) {
                ALogger.w(TAG, "query pay status failed, " + throwable);
                finishWith(WXPayStatusResponse.PayStatus.RECEIVE_ERROR);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroyed while a query is pending or after one: the call is cancelled and the pay is
        // reported as QUERY_CANCEL, a user cancel. A late onFailure caused by the cancel then
        // finds finished set and does nothing.
        if (statusCall != null && !finished) {
            statusCall.cancel();
            finishWith(WXPayStatusResponse.PayStatus.QUERY_CANCEL);
        }
        if (webView != null) {
            // Destroying the WebView after the callback has been told keeps the report independent
            // of the page's teardown.
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Tells the callback what the order's status means: paid, still unpaid (the user left
     * WeChat without paying), closed on timeout, failed, or the query itself went wrong.
     */
    private void finishWith(int status) {
        // The first ending wins, whether it comes from a status answer, a failure or onDestroy.
        if (finished) {
            return;
        }
        finished = true;
        ALogger.i(TAG, "wx h5 pay status " + status);
        PayCallback callback = takeCallback();
        if (callback != null) {
            switch (status) {
                // Besides the callback, a paid order opens CashierActivity's success page, started
                // from this page.
                case WXPayStatusResponse.PayStatus.PAY_SUCCESS:
                    callback.onPaySuccess();
                    CashierActivity.showPaySuccess(this);
                    break;
                // ORDER_CREATE_SUCCESS means the order exists but is unpaid, so, like a cancelled
                // query, it reports a user cancel.
                case WXPayStatusResponse.PayStatus.ORDER_CREATE_SUCCESS:
                case WXPayStatusResponse.PayStatus.QUERY_CANCEL:
                    callback.onPayUserCancel();
                    break;
                case WXPayStatusResponse.PayStatus.CANCEL_DUE_TO_TIMEOUT:
                    callback.onPayTimeoutError();
                    break;
                case WXPayStatusResponse.PayStatus.PAY_FAILED:
                    callback.onPayFailed();
                    break;
                case WXPayStatusResponse.PayStatus.RECEIVE_ERROR:
                    callback.onPayNetworkError();
                    break;
                // Any status not listed above, EMPTY_RESPONSE among them, reports an unknown
                // error.
                default:
                    callback.onPayUnknownError();
                    break;
            }
        }
        // Called from onDestroy, the page is usually already finishing and finish is skipped.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Hands out the parked callback once and empties the slot, so a second call finds null and
     * tells nobody.
     */
    private static PayCallback takeCallback() {
        PayCallback callback = pendingCallback;
        pendingCallback = null;
        return callback;
    }
}
