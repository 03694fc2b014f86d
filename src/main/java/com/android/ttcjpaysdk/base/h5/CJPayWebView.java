/*
 * Hosts cashier pages in a WebView that exposes two JavaScript objects: one for annotated
 * bridge-module methods and one for XBridge methods. Each page call is posted to the main thread.
 * It is dropped unless the page's current url passes CJPayJsDomainUtils.isWhiteUrl; otherwise it
 * is parsed as JSON and dispatched by its func name. Module methods are found in the map that
 * registerBridgeModule fills and are invoked by reflection, while XBridge calls get a copy of the
 * contexts set with putXBridgeContext. Every answer goes back through sendToPage, keyed by the
 * call's __callback_id.
 */
package com.android.ttcjpaysdk.base.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeMethod;
import sdk.optional.union.BridgeParam;
import sdk.optional.union.BridgeParamName;
import sdk.optional.union.BridgeResult;
import sdk.optional.union.IWebView;

/**
 * The cashier's web view and its two bridges; only a page on the cashier's own host (CJPayJsDomainUtils) reaches
 * them. A page calls
 * window.CJPayJSBridge.invokeMethod('{"func":"ttcjpay.xxx","params":{...},"__callback_id":"1"}') for the
 * methods of the registered bridge modules (@BridgeMethod), and window.CJPayXBridge.call(same message)
 * for the XBridge methods. The answer comes back as
 * window.CJPayJSBridgeReceiver._handleMessageFromNative({"__callback_id":"1","__params":{code,msg,data}}).
 */
public class CJPayWebView extends WebView {
    public static final String JS_BRIDGE_NAME = "CJPayJSBridge";
    public static final String X_BRIDGE_NAME = "CJPayXBridge";
    public static final String RECEIVER_NAME = "CJPayJSBridgeReceiver";

    /**
     * Moves work to the main thread, both from the background thread that JavaScript-interface
     * calls arrive on and from callers of sendToPage on other threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a bridge name to a pair of the module object and its reflected Method; registering the
     * same name again replaces the earlier pair.
     */
    private final Map<String, Object[]> bridgeMethods = new HashMap<>();
    /**
     * One context object per requested class; the last put for a class wins.
     */
    private final Map<Class<?>, Object> xBridgeContexts = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CJPayWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Both names point at JsInterface objects that differ only in the xBridge flag, which
        // chooses the dispatcher.
        addJavascriptInterface(new JsInterface(false), JS_BRIDGE_NAME);
        addJavascriptInterface(new JsInterface(true), X_BRIDGE_NAME);
    }

    /**
     * Makes every @BridgeMethod of module callable by its name.
     */
    public void registerBridgeModule(Object module) {
        // getMethods returns only public methods, inherited ones included, so a non-public
        // @BridgeMethod is never registered.
        for (Method method : module.getClass().getMethods()) {
            BridgeMethod annotation = method.getAnnotation(BridgeMethod.class);
            if (annotation != null) {
                bridgeMethods.put(annotation.value(), new Object[]{module, method});
            }
        }
    }

    public boolean hasBridgeMethod(String name) {
        return bridgeMethods.containsKey(name);
    }

    /**
     * The objects XBridge methods may ask for with provideContext (their Context, the host runtime...).
     */
    public void putXBridgeContext(Class<?> clazz, Object value) {
        xBridgeContexts.put(clazz, value);
    }

    /**
     * A call from the page to a bridge module method. Runs on the main thread.
     */
    public void handleJsCall(String message) {
        final JSONObject call;
        try {
            // Text that is not a JSON object is dropped with no answer, because no callback id can
            // be read from it.
            call = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        final String func = call.optString("func");
        final String callbackId = call.optString("__callback_id");
        JSONObject params = call.optJSONObject("params");
        // Absent or non-object params become an empty object, so named parameters fall back to
        // their defaults.
        if (params == null) {
            params = new JSONObject();
        }
        BridgeContext context = new PageBridgeContext(callbackId);
        Object[] target = bridgeMethods.get(func);
        if (target == null) {
            // An unknown func answers -2 with the name in the message, for example method not
            // found: ttcjpay.xxx.
            context.callback(new BridgeResult(-2, "method not found: " + func, null));
            return;
        }
        Method method = (Method) target[1];
        try {
            method.invoke(target[0], arguments(method, params, context));
        } catch (Exception e) {
            // Method.invoke wraps whatever the method throws in InvocationTargetException, so the
            // cause is reported instead. Argument errors, such as a null passed for a primitive
            // parameter, have no cause and are reported as they are.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            context.callback(new BridgeResult(BridgeResult.CODE_FAILURE, String.valueOf(cause), null));
        }
    }

    /**
     * A call from the page to an XBridge method. Runs on the main thread.
     */
    public void handleXBridgeCall(String message) {
        final JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        final String callbackId = call.optString("__callback_id");
        // The context map is handed over as a copy, so contexts put after this call never reach
        // it.
        XBridge.handle(call.optString("func"), XReadableMap.fromJson(call.optJSONObject("params")),
                XBridgePlatformType.WEB, new HashMap<>(xBridgeContexts), new XBridgeMethod.Callback() {
                    @Override
                    public void invoke(Map<String, Object> data) {
                        sendToPage(callbackId, new JSONObject(data));
                    }
                });
    }

    private static Object[] arguments(Method method, JSONObject params, BridgeContext context) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            BridgeParamName name = null;
            boolean isContext = false;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BridgeParamName) {
                    name = (BridgeParamName) annotation;
                } else if (annotation instanceof BridgeParam) {
                    isContext = true;
                }
            }
            if (isContext || BridgeContext.class.isAssignableFrom(types[i])) {
                args[i] = context;
            } else if (name != null) {
                args[i] = value(types[i], name, params);
            }
        }
        return args;
    }

    private static Object value(Class<?> type, BridgeParamName name, JSONObject params) {
        // A key that is missing or holds JSON null counts as absent, and then the annotation's
        // default is used.
        boolean present = params.has(name.value()) && !params.isNull(name.value());
        if (type == int.class || type == Integer.class) {
            // optInt also converts strings and doubles, so n given as the string 3 or the number
            // 3.9 yields 3, while the string x yields defaultInt.
            return present ? params.optInt(name.value(), name.defaultInt()) : name.defaultInt();
        }
        if (type == boolean.class || type == Boolean.class) {
            // optBoolean also accepts the strings true and false in any case; any other value
            // yields defaultBoolean.
            return present ? params.optBoolean(name.value(), name.defaultBoolean()) : name.defaultBoolean();
        }
        if (type == JSONObject.class) {
            // JSON objects have no default: an absent or non-object value yields null.
            return params.optJSONObject(name.value());
        }
        // Any other type is read as a string, with non-string values turned into text, so the
        // number 5 becomes the string 5.
        return present ? params.optString(name.value()) : name.defaultString();
    }

    /**
     * Hands an answer to the page's bridge script.
     */
    public void sendToPage(final String callbackId, final JSONObject answer) {
        final JSONObject message = new JSONObject();
        try {
            message.put("__callback_id", callbackId);
            message.put("__params", answer);
        } catch (JSONException ignored) {
        }
        Runnable send = new Runnable() {
            @Override
            public void run() {
                // The guard on the receiver keeps the script from failing when the page has not
                // defined it yet, and the message's JSON text serves as the object-literal
                // argument.
                evaluateJavascript("window." + RECEIVER_NAME + " && window." + RECEIVER_NAME
                        + "._handleMessageFromNative(" + message + ")", null);
            }
        };
        // evaluateJavascript has to run on the WebView's thread, so calls from other threads are
        // posted to the main looper and run there in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            mainHandler.post(send);
        }
    }

    private class PageBridgeContext implements BridgeContext {
        private final String callbackId;

        PageBridgeContext(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void callback(BridgeResult result) {
            sendToPage(callbackId, result.toJson());
        }

        @Override
        public Activity getActivity() {
            Context context = getContext();
            // Null when the view was built with a context that is not an Activity.
            return context instanceof Activity ? (Activity) context : null;
        }

        @Override
        public WebView getWebView() {
            return CJPayWebView.this;
        }

        @Override
        public IWebView getIWebView() {
            return null;
        }
    }

    /** The object a page reaches as window.CJPayJSBridge or window.CJPayXBridge. */
    public class JsInterface {
        private final boolean xBridge;

        JsInterface(boolean xBridge) {
            this.xBridge = xBridge;
        }

        @JavascriptInterface
        public void invokeMethod(final String message) {
            // JavaScript-interface methods are called on a background thread, so the call moves to
            // the main thread, where getUrl may be read.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The url is read when the posted task runs, not when the page made the call.
                    // A call from a page off the cashier's host gets no answer at all.
                    if (!CJPayJsDomainUtils.isWhiteUrl(getUrl())) {
                        return;
                    }
                    if (xBridge) {
                        handleXBridgeCall(message);
                    } else {
                        handleJsCall(message);
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(String message) {
            // The XBridge-style name for the same entry point; which dispatcher runs depends only
            // on this object's flag.
            invokeMethod(message);
        }
    }
}
