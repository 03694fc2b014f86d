/*
 * Connects page script to native handler objects through reflection. JsInterface receives each
 * script call and moves it to the main thread. The call method then finds the matching module
 * method, checks its privilege and binds every parameter from the JSON params or the call context.
 * It invokes the method and routes its answer to sendAnswer. Modules are kept per WebView in a
 * weak map guarded by its own lock, with a shared list for modules available to every page;
 * registration must happen before a page calls, or the lookup fails with a "no such method"
 * answer.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The JS bridge runtime. A page calls a bridge method through the script interface that initWebView adds:
 * UnionJSBridge.call(method, paramsJson, callbackId). The method is looked up among the modules registered for that
 * WebView, then among the global ones (BridgeRegistry); a module's methods are those marked @BridgeMethod or
 * @BridgeHandler. The answer goes back to the page as UnionJSBridgeHandler.onMessage(callbackId, result), and events
 * as UnionJSBridgeHandler.onEvent(name, params).
 */
object BridgeModuleRegistry {
    const val JS_INTERFACE = "UnionJSBridge"
    const val JS_HANDLER = "UnionJSBridgeHandler"
    private const val TAG = "BridgeModuleRegistry"
    private const val ALL_PARAMS = "__all_params__"

    /**
     * Weak keys let a WebView's module list go away once the WebView is no longer referenced.
     * WeakHashMap is not thread-safe, so every access holds its lock.
     */
    private val modules = WeakHashMap<WebView, MutableList<Any>>()
    /**
     * Copy-on-write, so findHandler can copy it while registerGlobal changes it on another thread.
     */
    private val globalModules = CopyOnWriteArrayList<Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun initWebView(webView: WebView) {
        // The script interface is reachable only with JavaScript enabled; the interface object is
        // bound to this WebView so its answers go back to it.
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JsInterface(webView), JS_INTERFACE)
    }

    fun register(module: Any, webView: WebView) {
        synchronized(modules) {
            val list = modules.getOrPut(webView) { mutableListOf() }
            // The same module registered twice for one WebView is kept once.
            if (!list.contains(module)) {
                list.add(module)
            }
        }
    }

    fun unregister(module: Any, webView: WebView) {
        synchronized(modules) {
            modules[webView]?.remove(module)
        }
    }

    /** A module for every page; a later module of the same class replaces the earlier one. */
    fun registerGlobal(module: Any) {
        // Replacement compares exact classes: a subclass of an earlier module's class is added
        // beside it, not in its place.
        globalModules.removeAll { it.javaClass == module.javaClass }
        globalModules.add(module)
    }

    /**
     * Runs one call of the page. The answer reaches the callback: at once for handlers that return a BridgeResult,
     * later for those that answer through their context. False when no module has the method.
     */
    fun call(webView: WebView, method: String, params: JSONObject, callback: JsBridgeCallback): Boolean {
        // Handler methods without a BridgeHandler annotation have a null privilege and skip this
        // check. The BridgeHandler default "protected" makes the check apply.
        val (module, handler) = findHandler(webView, method) ?: return false
        val context = CallContext(webView, callback)
        // A handler that is not public answers only pages on the bridge whitelist.
        if (handler.getAnnotation(BridgeHandler::class.java)?.privilege.let { it != null && it != "public" }
            && !BridgePrivilegeManager.instance.canHandleUrl(context)) {
            context.callback(BridgeResultFactory.createFailure("noPrivilege"))
            return true
        }
        // One argument per declared parameter, filled in by bindArgument from the annotations on
        // each parameter.
        val args = arrayOfNulls<Any>(handler.parameterTypes.size)
        for (i in args.indices) {
            args[i] = bindArgument(handler, i, params, context)
        }
        try {
            val result = handler.invoke(module, *args)
            // A handler that returns anything else, or nothing, must answer later through its
            // context; nothing is sent here.
            if (result is BridgeResult) {
                context.callback(result)
            }
        } catch (e: InvocationTargetException) {
            ALogger.w(TAG, "bridge $method failed", e.targetException)
            context.callback(BridgeResult(BridgeResult.CODE_FAILURE, e.targetException.toString(), null))
        }
        return true
    }

    /** Sends an event to the page; false when it could not be sent. */
    fun sendEvent(event: String, params: JSONObject?, webView: WebView): Boolean {
        // The event name is quoted into a script string literal and params written as an object
        // literal (an empty one when null). The window.X && guard keeps a page without the handler
        // from raising a script error.
        val script = "window.$JS_HANDLER && window.$JS_HANDLER.onEvent(${JSONObject.quote(event)}, ${params ?: JSONObject()})"
        return evaluate(webView, script)
    }

    private fun sendAnswer(webView: WebView, callbackId: String?, result: BridgeResult) {
        ALogger.d(TAG, "answer $callbackId: ${result.toJson()}")
        evaluate(webView, "window.$JS_HANDLER && window.$JS_HANDLER.onMessage(${JSONObject.quote(callbackId ?: "")}, ${result.toJson()})")
    }

    private fun evaluate(webView: WebView, script: String): Boolean {
        return try {
            // True means the script ran or was queued. A script queued for the main thread is not
            // checked afterwards.
            runOnMain { webView.evaluateJavascript(script, null) }
            true
        } catch (e: Exception) {
            ALogger.w(TAG, "evaluate failed", e)
            false
        }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Modules of this WebView are searched before the global ones, each group in registration
     * order, and the first module with a match wins. The list is copied under the lock so the
     * reflective search runs without holding it.
     */
    private fun findHandler(webView: WebView, name: String): Pair<Any, Method>? {
        val candidates = ArrayList<Any>()
        synchronized(modules) {
            modules[webView]?.let { candidates.addAll(it) }
        }
        candidates.addAll(globalModules)
        for (module in candidates) {
            val method = findMethod(module.javaClass, name)
            if (method != null) {
                return Pair(module, method)
            }
        }
        return null
    }

    private fun findMethod(type: Class<*>?, name: String): Method? {
        var cls = type
        while (cls != null && cls != Any::class.java) {
            // declaredMethods includes private methods, so the class hierarchy is walked up to
            // Object to reach inherited ones too. setAccessible lets private ones be invoked.
            for (m in cls.declaredMethods) {
                val byMethod = m.getAnnotation(BridgeMethod::class.java)?.value
                val byHandler = m.getAnnotation(BridgeHandler::class.java)?.name
                if (name == byMethod || name == byHandler) {
                    m.isAccessible = true
                    return m
                }
            }
            cls = cls.superclass
        }
        return null
    }

    private fun bindArgument(method: Method, index: Int, params: JSONObject, context: BridgeCallContext): Any? {
        val type = method.parameterTypes[index]
        var key: String? = null
        for (a in method.parameterAnnotations[index]) {
            // A context annotation returns at once. For several name annotations the last one read
            // sets the key.
            when (a) {
                is BridgeParam, is BridgeContextParam -> return context
                is BridgeArg -> key = a.value
                is BridgeArgument -> key = a.name
                is BridgeParamName -> key = a.value
            }
        }
        if (key == null) {
            // Without a name annotation a parameter gets the context when its type accepts it,
            // else a default. Primitives get zero or false, since invoke rejects null for them.
            return if (type.isInstance(context)) context else defaultOf(type)
        }
        if (key == ALL_PARAMS) {
            return params
        }
        return when (type) {
            // A missing String gives null, while missing numbers give 0 and a missing boolean
            // false. For {"n":"5"} an int parameter named n receives 5, because optInt converts
            // numeric strings.
            String::class.java -> params.optString(key, null)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> params.optInt(key)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> params.optLong(key)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> params.optDouble(key)
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> params.optBoolean(key)
            JSONObject::class.java -> params.optJSONObject(key)
            JSONArray::class.java -> params.optJSONArray(key)
            else -> params.opt(key)
        }
    }

    private fun defaultOf(type: Class<*>): Any? {
        return when (type) {
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            Double::class.javaPrimitiveType -> 0.0
            Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    }

    /** One call's context: the page's WebView and activity, and where the answer goes. */
    private class CallContext(private val view: WebView, private val answer: JsBridgeCallback) : BridgeCallContext {
        override fun getActivity(): Activity? {
            var c: Context? = view.context
            // Unwraps wrapper contexts until an Activity is found. A WebView built on a
            // non-activity context gives null.
            while (c is ContextWrapper) {
                if (c is Activity) {
                    return c
                }
                c = c.baseContext
            }
            return null
        }

        override fun getWebView(): WebView = view

        override fun getIWebView(): IWebView? = null

        override fun callback(result: BridgeResult) {
            answer.callback(result)
        }
    }

    /** The object a page's script reaches as UnionJSBridge. */
    private class JsInterface(private val webView: WebView) {
        @JavascriptInterface
        fun call(method: String, params: String?, callbackId: String?) {
            // JavascriptInterface methods are called off the main thread, so the whole call,
            // handler included, is moved onto it.
            runOnMain {
                val json = try {
                    // Null or empty params become {}, and unparsable text becomes an empty object
                    // rather than failing the call.
                    JSONObject(if (params.isNullOrEmpty()) "{}" else params)
                } catch (e: Exception) {
                    JSONObject()
                }
                val found = call(webView, method, json, JsBridgeCallback { sendAnswer(webView, callbackId, it) })
                if (!found) {
                    sendAnswer(webView, callbackId, BridgeResult(BridgeResult.CODE_FAILURE, "no such method: $method", null))
                }
            }
        }
    }
}
