/*
 * A single process-wide instance, created lazily by getInstance, holds what the host registers and
 * what a payment reports back. A pay result is built up through setResultCode and setCallBackInfo,
 * and either of them creates the CJPayResult on first use. notifyPayResult then hands that result
 * to the ICJPayCallback set by setPayCallback. Setting a new callback, or calling releaseAll,
 * discards the result. onEvent merges the stored track info with the given objects and logs the
 * event, while onMonitor and uploadExceptionLog log monitor reports. doFaceLive forwards to the
 * host's liveness check or, when there is none, answers with code 1 at once.
 */
package com.android.ttcjpaysdk.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.ttcjpaysdk.base.service.CJOuterPayCallback;
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback;
import com.android.ttcjpaysdk.base.adapter.ICJExternalLynxCardAdapter;
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback;
import com.android.ttcjpaysdk.ttcjpayapi.CJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The one hub between the cashier and its host: the host's callbacks and adapters, the pay result
 * being built (setResultCode / setCallBackInfo) and its delivery (notifyPayResult), and the event
 * and monitor reports.
 */
public class CJPayCallBackCenter {
    private static final String TAG = "CJPayCallBackCenter";
    /**
     * volatile works with the double check in getInstance, so a thread that reads a non-null
     * instance sees it fully built.
     */
    private static volatile CJPayCallBackCenter instance;

    private ICJPayCallback payCallback;
    private CJPayResult payResult;
    private IGeneralPay generalPay;
    private TTCJPayDoFaceLive faceLive;
    private OpenSchemeInterface openSchemeInterface;
    private OpenSchemeWithContextInterface openSchemeWithContextInterface;
    private CJOuterPayCallback outerPayCallback;
    private ICustomActionListener customActionListener;
    private ExternalEventCenterAdapter externalEventCenterAdapter;
    private ExternalLynxServiceAdapter externalLynxServiceAdapter;
    private BlockDialog blockDialog;
    private H5NotificationCallback h5NotificationCallback;
    private CustomerServiceCallback customerServiceCallback;
    private ITTCJPayPhoneCarrierService phoneCarrierService;
    private IH5PayCallback h5PayCallback;
    /**
     * H5 pay callbacks keyed by string id, read through getCallbackById and emptied by releaseAll.
     */
    private final Map<String, IH5PayCallback> h5PayCallbacks = new HashMap<>();
    /**
     * Base of every event: onEvent copies its keys first, so a parameter with the same key
     * overrides it.
     */
    private JSONObject trackInfo;
    private String appId;
    private String merchantId;
    private String service;
    private String traceId;

    public static CJPayCallBackCenter getInstance() {
        if (instance == null) {
            synchronized (CJPayCallBackCenter.class) {
                // The second check inside the lock means two threads that both saw null before
                // locking still create only one instance.
                if (instance == null) {
                    instance = new CJPayCallBackCenter();
                }
            }
        }
        return instance;
    }

    /** The host's receiver of the pay result; a new one starts a new result. */
    public CJPayCallBackCenter setPayCallback(ICJPayCallback callback) {
        this.payCallback = callback;
        // The result of an earlier payment is dropped so that it cannot reach the new callback.
        this.payResult = null;
        return this;
    }

    public CJPayCallBackCenter setResultCode(int code) {
        // Whichever of setResultCode and setCallBackInfo runs first creates the result, and the
        // other fills the same object, so their order does not matter.
        if (payResult == null) {
            payResult = new CJPayResult();
        }
        payResult.code = code;
        return this;
    }

    public CJPayCallBackCenter setCallBackInfo(Map<String, String> callBackInfo) {
        if (payResult == null) {
            payResult = new CJPayResult();
        }
        payResult.callBackInfo = callBackInfo;
        return this;
    }

    public CJPayResult getPayResult() {
        return payResult;
    }

    /** Hands the result built so far to the host's callback, once. */
    public void notifyPayResult() {
        // Both fields are read once into locals, so the checks and the call work on the same pair.
        ICJPayCallback callback = payCallback;
        CJPayResult result = payResult;
        // 110 only tells that the counter is showing (its trade was created): the callback waits for the result.
        if (callback == null || result == null || result.code == 110) {
            return;
        }
        // Cleared before onResult, so a second notifyPayResult, even one made from inside
        // onResult, returns at the null check and the host gets the result once. The result itself
        // stays readable through getPayResult. A code of 110 returns before this line, which
        // leaves the callback in place for a later code.
        payCallback = null;
        callback.onResult(result);
    }

    /** Drops the host's pay callback and the result. */
    public void releaseAll() {
        payCallback = null;
        payResult = null;
        h5PayCallback = null;
        // After this, getCallbackById returns null for every id.
        h5PayCallbacks.clear();
    }

    public void onEvent(String event, JSONObject... params) {
        // Example: trackInfo {"a":1,"b":2} with params {"b":3} and {"c":4} merges into
        // {"a":1,"b":3,"c":4}, because later objects overwrite earlier keys; null entries in
        // params are skipped.
        JSONObject merged = new JSONObject();
        // If a copy throws, the merge stops there and whatever was merged so far is still logged
        // below.
        try {
            if (trackInfo != null) {
                copyInto(trackInfo, merged);
            }
            if (params != null) {
                for (JSONObject p : params) {
                    if (p != null) {
                        copyInto(p, merged);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        Log.i(TAG, "event " + event + " " + merged);
    }

    public void onMonitor(String event, JSONObject params) {
        Log.i(TAG, "monitor " + event + " " + params);
    }

    public void uploadExceptionLog(String className, String method, String message) {
        // The short form reports empty strings for code and extra.
        uploadExceptionLog(className, method, message, "", "");
    }

    public void uploadExceptionLog(String className, String method, String message, String code, String extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("class_name", className);
            params.put("method", method);
            params.put("message", message);
            params.put("code", code);
            params.put("extra", extra);
        } catch (Exception ignored) {
        }
        onMonitor("wallet_rd_exception_log", params);
    }

    private static void copyInto(JSONObject from, JSONObject to) throws Exception {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps the value's own type, nested objects included, and put replaces any value
            // the target already holds under the key.
            to.put(key, from.opt(key));
        }
    }

    public IGeneralPay getGeneralPay() {
        return generalPay;
    }

    public CJPayCallBackCenter setGeneralPay(IGeneralPay generalPay) {
        this.generalPay = generalPay;
        return this;
    }

    /** The host's face liveness check. */
    public CJPayCallBackCenter setFaceLive(TTCJPayDoFaceLive faceLive) {
        this.faceLive = faceLive;
        return this;
    }

    public void doFaceLive(Activity activity, Map<String, String> params, TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        // With no host check set, a non-null callback gets {"code":1,"msg":...} at once on the
        // calling thread; if the callback is also null, nothing happens.
        if (faceLive != null) {
            faceLive.doFaceLive(activity, params, callback);
        } else if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", 1);
                result.put("msg", "no face liveness check");
            } catch (Exception ignored) {
            }
            callback.onResult(result);
        }
    }

    /** The same check with its result as a CJPayResult whose code is the check's "code". */
    public void doFaceLive(Activity activity, Map<String, String> params, final ICJPayCallback callback) {
        doFaceLive(activity, params, new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (callback == null) {
                    return;
                }
                CJPayResult result = new CJPayResult();
                // A null json or a missing "code" counts as 1, the same code the fallback above
                // reports; for example {"code":0} gives a result with code 0.
                result.code = json != null ? json.optInt("code", 1) : 1;
                callback.onResult(result);
            }
        });
    }

    public OpenSchemeInterface getOpenSchemeInterface() {
        return openSchemeInterface;
    }

    public OpenSchemeWithContextInterface getOpenSchemeWithContextInterface() {
        return openSchemeWithContextInterface;
    }

    public CJOuterPayCallback getOuterPayCallback() {
        return outerPayCallback;
    }

    public void setOuterPayCallback(CJOuterPayCallback outerPayCallback) {
        this.outerPayCallback = outerPayCallback;
    }

    public ICustomActionListener getCustomActionListener() {
        return customActionListener;
    }

    public ExternalEventCenterAdapter getExternalEventCenterAdapter() {
        return externalEventCenterAdapter;
    }

    public ExternalLynxServiceAdapter getExternalLynxServiceAdapter() {
        return externalLynxServiceAdapter;
    }

    /** The host's Lynx renderer: the cashier's Lynx cards are made through it. */
    public CJPayCallBackCenter setExternalLynxServiceAdapter(ExternalLynxServiceAdapter adapter) {
        this.externalLynxServiceAdapter = adapter;
        return this;
    }

    public BlockDialog getBlockDialog() {
        return blockDialog;
    }

    public H5NotificationCallback getH5NotificationCallback() {
        return h5NotificationCallback;
    }

    public CustomerServiceCallback getCustomerServiceCallback() {
        return customerServiceCallback;
    }

    public ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return phoneCarrierService;
    }

    public IH5PayCallback getH5PayCallback() {
        return h5PayCallback;
    }

    public IH5PayCallback getCallbackById(String id) {
        return h5PayCallbacks.get(id);
    }

    /**
     * Converts with String.valueOf, so id 12 looks up key "12", the same entry as
     * getCallbackById("12").
     */
    public IH5PayCallback getCallbackById(int id) {
        return getCallbackById(String.valueOf(id));
    }

    public JSONObject getTrackInfo() {
        return trackInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public interface OpenSchemeInterface {
        void openScheme(String scheme);
    }

    public interface OpenSchemeWithContextInterface {
        void openScheme(Context context, String scheme);
    }

    public interface ExternalEventCenterAdapter {
        void registerSubscriber(String containerId, long timestamp, String eventName, ICJExternalEventCenterCallback callback);
    }

    public interface ExternalLynxServiceAdapter {
        ICJExternalLynxCardAdapter createHybridCard(Context context, Uri scheme, ICJExternalLynxCardCallback callback);
    }

    public interface BlockDialog {
        void showBlockDialog(Activity activity, boolean show, Object extra);
    }

    public interface H5NotificationCallback {
        void onNotification(String data, String type);
    }

    public interface CustomerServiceCallback {
        void onClick();

        boolean isVisible();
    }
}
