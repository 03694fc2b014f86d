/*
 * Runs one Alipay payment and turns its raw result string into a status code and a tracking event.
 * sendRequest starts a background CJPayThreadIncubator that builds the order string and reports a
 * "wallet_pay_by_sdk" event. That thread then calls CJAliPayUtils.pay and posts the returned
 * string to a main-looper Handler, which passes it to notifyResult. onPayResult parses
 * resultStatus from that string, maps it to 0, 1 or 2, sends a "wallet_pay_callback" event with
 * diagnostic fields and then invokes the callback. The activity is held only weakly, and
 * aliSdkVersion carries state from the request phase to the result phase.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSession;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayThreadIncubator;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CJAliPaySession extends CJPayBaseSession
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on the worker thread in sendRequest and read later in onPayResult. It stays null if
     * sendRequest never reaches that step, and org.json drops a key put with a null value.
     */
    private String aliSdkVersion;
    /**
     * Weak, so the session does not keep the activity reachable; if the activity has been
     * collected, sendRequest stops before paying.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper, so results posted from the worker thread are handled on the main
     * thread.
     */
    private Handler handler;

    CJAliPaySession(Activity activity, CJPayRequest aliPayRequest, CJPayCallback callback, CJAliPayManager aliPayManager, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback)
    {
        super(aliPayRequest, (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayCallback.class, "jaldalix.plugin.union"), aliPayManager, (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(payResultCallback, ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union"));
        // init runs in the constructor because sendRequest reads both handler and activityRef.
        init((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"));
    }

    /**
     * Returns the text after the first occurrence of str2, up to the next occurrence of str3, or
     * to the end when str3 is null; a missing str2 gives "". For example, in
     * "resultStatus={9000};memo={}" with str2 "resultStatus={", the match ends at index 14 and the
     * next "}" is at 18, so the result is "9000".
     */
    private String getContent(String str, String str2, String str3)
    {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, "15ccd49f4c65af102882c12344cd546d");
        if (proxy != null) {
            return (String)proxy.result;
        }
        int indexOf = str.indexOf(str2);
        if (indexOf < 0) {
            return "";
        }
        int length = indexOf + str2.length();
        try {
            if (str3 != null) {
                // If str3 does not occur after str2, indexOf yields -1 and substring throws; the
                // exception is caught and printed here.
                str = str.substring(length, str.indexOf(str3, length));
            } else {
                str = str.substring(length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private JSONObject getPayResponse(String str)
    {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "6fa1ea2879fb98afe90c0d50a8ca3061");
        if (proxy != null) {
            return (JSONObject)proxy.result;
        }
        // Takes the text after `alipay_trade_app_pay_response":` up to the first "}" and adds that
        // brace back. For example,
        // `{"alipay_trade_app_pay_response":{"code":"40004","sub_msg":"x"},"sign":"s"}` yields
        // `{"code":"40004","sub_msg":"x"}`.
        String content = getContent(str, "alipay_trade_app_pay_response\":", "}");
        String str2 = "";
        // With no match, str2 stays "", which org.json rejects. The catch then returns an empty
        // object, so the optString calls in onPayResult get "".
        if (!content.isEmpty()) {
            str2 = content + "}";
        }
        try {
            return new JSONObject(str2);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private String getResultStatus(String str)
    {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "9157f6ff837c6b40c981052432eb62df");
        if (proxy != null) {
            return (String)proxy.result;
        }
        try {
            // Extracts the status code between "resultStatus={" and the next "}". Any throwable
            // maps to "", which onPayResult treats as status 1.
            return getContent(str, "resultStatus={", "}");
        } catch (Throwable unused) {
            return "";
        }
    }

    void init(Activity activity)
    {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "597984248f29adcd76a8a71a95d2d89f") != null) {
            return;
        }
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.handler = new Handler(Looper.getMainLooper())
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message)
            {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "eb9d6defef1fdf9df51689aaa7616100") != null) {
                    return;
                }
                String str =
                        ((String)ZeusTransformUtils.preCheckCast(message.obj,
                                String.class, "jaldalix.plugin.union"));
                // A null payload is dropped; the empty string posted when sendRequest fails is not
                // null, so it is still passed on.
                if (str != null) {
                    CJAliPaySession.this.notifyResult(str);
                }
            }
        };
        this.activityRef = new WeakReference<>(activity2);
    }

    @Override
    public void onPayResult(String str, CJPayCallback callback)
    {
        int i = 2;
        if (PatchProxy.proxy(new Object[]{str, callback}, this, changeQuickRedirect, false, "c95f35e20e610556e70fb228803831da") != null) {
            return;
        }
        CJPayCallback callback2 = (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, CJPayCallback.class, "jaldalix.plugin.union");
        String resultStatus = getResultStatus(str);
        // Maps "9000" to 0 and "6001" to 2. Any other non-empty status maps to 1, and so does an
        // empty one; for example, "4000" gives 1 and also adds sub_code and sub_msg below.
        if (!TextUtils.isEmpty(resultStatus)) {
            if ("6001".equals(resultStatus)) {
                i = 2;
            } else if ("9000".equals(resultStatus)) {
                i = 0;
            } else {
                i = 1;
            }
        } else {
            i = 1;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", "alipay");
            obj.put("error_code", resultStatus);
            obj.put("error_message", str);
            // is_install is 1 or 0, depending on an install check made with the weakly held
            // activity.
            obj.put("is_install", CJAliPayUtils.isAliPayInstalled((Context) ZeusTransformUtils.preCheckCast(this.activityRef.get(),
                    Context.class, "jaldalix.plugin.union")) ? 1 : 0);
            obj.put("other_sdk_version", this.aliSdkVersion);
            // Every track-info key is copied as a string after the fixed fields, so a track key
            // with a name such as "method" replaces the value set above.
            JSONObject trackInfo = CJPayCallBackCenter.getInstance().getTrackInfo();
            if (trackInfo != null) {
                Iterator<String> it = trackInfo.keys();
                while (it.hasNext()) {
                    String str2 =
                            (String)
                                    ZeusTransformUtils.preCheckCast(it.next(), String.class, "jaldalix.plugin.union");
                    obj.put(str2, trackInfo.optString(str2));
                }
            }
            // Only status "4000" adds server response details: sub_code from the response's "code"
            // field, and sub_msg.
            if ("4000".equals(resultStatus)) {
                JSONObject payResponse = getPayResponse(str);
                obj.put("sub_code", payResponse.optString("code"));
                obj.put("sub_msg", payResponse.optString("sub_msg"));
            }
        } catch (Exception unused) {
        }
        // Any put that failed above was swallowed, so the event carries the fields added before
        // it. The event is sent before the callback, with the whole raw result string as
        // error_message.
        if (this.mOnPayResultCallback != null) {
            this.mOnPayResultCallback.onEvent("wallet_pay_callback", obj.toString());
        }
        // The callback gets the mapped code and the raw status string, which may be "".
        callback2.onPayResult(i, resultStatus);
    }

    @Override
    public void release()
    {

    }

    @Override
    public void sendRequest()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "98c958067576301d737b8ffd3534667d") != null) {
            return;
        }
        // CJAliPayUtils.pay returns its result string directly, so the call runs on this separate
        // thread, and the result returns to the main thread through the handler.
        new CJPayThreadIncubator()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run()
            {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1846d5720717984d9719cffd05202e09") != null) {
                    return;
                }
                // If the activity has been collected, nothing is posted, so this request never
                // reaches notifyResult.
                if (CJAliPaySession.this.activityRef.get() == null) {
                    return;
                }
                String url = "";
                try {
                    url = CJAliPaySession.this.mRequest.url;
                    // Without a ready-made url, the order string is assembled from orderInfo, sign
                    // and signType. For example, "a=1", "s" and "RSA" give
                    // a=1&sign="s"&sign_type="RSA".
                    if (TextUtils.isEmpty(url)) {
                        url = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", CJAliPaySession.this.mRequest.orderInfo, CJAliPaySession.this.mRequest.sign, CJAliPaySession.this.mRequest.signType);
                    }
                    // Stored on the session so that onPayResult reports the same SDK version in
                    // its event.
                    CJAliPaySession.this.aliSdkVersion = CJAliPayUtils.getAliSdkVersion();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("method", "alipay");
                        obj.put("is_install", CJAliPayUtils.isAliPayInstalled((Context) ZeusTransformUtils.preCheckCast(CJAliPaySession.this.activityRef.get(), Context.class, "jaldalix.plugin.union")) ? 1 : 0);
                        obj.put("other_sdk_version", CJAliPaySession.this.aliSdkVersion);
                    } catch (Exception unused) {
                    }
                    if (CJAliPaySession.this.mOnPayResultCallback != null) {
                        CJAliPaySession.this.mOnPayResultCallback.onEvent("wallet_pay_by_sdk", obj.toString());
                    }
                    String pay = CJAliPayUtils.pay((Activity) ZeusTransformUtils.preCheckCast(CJAliPaySession.this.activityRef.get(), Activity.class, "jaldalix.plugin.union"), url);
                    // The handler reads only obj, the result string, so the what value 0 carries
                    // no meaning there.
                    Message.obtain(CJAliPaySession.this.handler, 0, pay).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception above still posts a message, so the handler reports a result,
                    // with an empty string.
                    Message.obtain(CJAliPaySession.this.handler, 0, "").sendToTarget();
                }
            }
        }.start();
    }
}
