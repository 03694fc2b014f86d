/*
 * Builds WebView analytics events as JSON and reports each one in two ways: first to the single
 * listener registered for the event's from_scene, then to UnionCoreData.sendLog under a fixed
 * event name. Each report method fills its own keys plus the shared tag, from_scene and url. It
 * hands that same JSONObject to the listener and sends it afterwards, so a listener sees the
 * params before they are logged. Exceptions while building or dispatching are swallowed, and the
 * log is still sent with whatever keys were set.
 */
package sdk.optional.union

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object PageEventReporter {
    /**
     * Exposes the object as a static field so Java callers can write PageEventReporter.instance.
     */
    @JvmField
    val instance = this

    const val DEFAULT_TAG = "tag_default" // 默认统计 tag

    //加载阶段
    const val PAGE_START = "page_start" // 页面开始加载
    const val PAGE_FINISH = "page_finish" // 页面加载完成
    //加载错误类型：
    const val ERROR = "error" // 非 ssl_error 和 http_error 以外的错误
    const val SSL_ERROR = "ssl_error"
    const val HTTP_ERROR = "http_error"
    const val INVALID_VALUE = -1
    const val UNKNOWN = "unknown"
    //返回的类型：
    const val INVOKE_BY_H5 = "invoke_by_h5"
    const val GO_BACK = "go_back"
    const val EXIT_WEBVIEW = "exit_webview"

    private const val EVENT_WEBVIEW_SHOW = "webview_show"
    private const val EVENT_URL_LOADING = "webview_url_loading"
    private const val EVENT_URL_LOADING_ERROR = "webview_url_loading_error"
    private const val EVENT_ON_BACK_PRESSED = "webview_on_back_pressed"

    private const val KEY_TAG = "tag"
    private const val KEY_FROM_SCENE = "from_scene"
    private const val KEY_URL = "url"
    private const val KEY_LOADING_STEP = "loading_step"
    private const val KEY_COST = "cost"
    private const val KEY_ERROR_TYPE = "error_type"
    private const val KEY_FAIL_STATUS = "fail_status"
    private const val KEY_FAIL_MSG = "fail_msg"
    private const val KEY_IS_FOR_MAIN_FRAME = "is_for_main_frame"
    private const val KEY_LOAD_ERROR = "load_error"
    private const val KEY_PAGE_STATUS = "page_status"
    private const val KEY_BACK_TYPE = "back_type"

    /**
     * One listener per scene: registering again for the same fromScene replaces the previous
     * listener, and a scene with no entry gets no callback.
     */
    private val listeners = ConcurrentHashMap<String, ReportListener>()

    interface ReportListener {
        fun onEvent(url: String, params: JSONObject)
    }

    fun registerListener(fromScene: String, listener: ReportListener) {
        listeners[fromScene] = listener
    }

    /**
     * Only the exact scene string scene_live_pay triggers the two pay events; any other scene does
     * nothing.
     */
    fun reportLivePayScene(fromScene: String) {
        if ("scene_live_pay" == fromScene) {
            AnalyticsReporter.reportWithResult("pay", "call_cashier", true, 0, "success")
            AnalyticsReporter.report("pay", "pay_from_cashier")
        }
    }

    fun reportWebviewShow(tag: String, fromScene: String, url: String) {
        val params = JSONObject()
        try {
            putBaseParams(tag, fromScene, url, params)
            // Dispatch sits inside the try, so an exception thrown by the listener is swallowed
            // and sendLog below still runs.
            dispatch(fromScene, url, params)
        } catch (_: Exception) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_WEBVIEW_SHOW, params)
    }

    fun reportUrlLoading(loadingStep: String, tag: String, fromScene: String, url: String, cost: Long) {
        val params = JSONObject()
        try {
            params.put(KEY_LOADING_STEP, loadingStep)
            putBaseParams(tag, fromScene, url, params)
            params.put(KEY_COST, cost)
            dispatch(fromScene, url, params)
        } catch (_: Exception) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_URL_LOADING, params)
    }

    fun reportUrlLoadingError(
        errorType: String,
        tag: String,
        fromScene: String,
        url: String,
        failStatus: Int,
        failMsg: String,
        isForMainFrame: Boolean
    ) {
        val params = JSONObject()
        try {
            params.put(KEY_ERROR_TYPE, errorType)
            putBaseParams(tag, fromScene, url, params)
            params.put(KEY_FAIL_STATUS, failStatus)
            params.put(KEY_FAIL_MSG, failMsg)
            // Booleans are sent as the strings "1" or "0" through toFlag, not as JSON booleans.
            params.put(KEY_IS_FOR_MAIN_FRAME, toFlag(isForMainFrame))
            dispatch(fromScene, url, params)
        } catch (_: Exception) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_URL_LOADING_ERROR, params)
    }

    fun reportBackPressed(
        tag: String,
        fromScene: String,
        url: String,
        hasLoadError: Boolean,
        pageStatus: Int,
        backType: String
    ) {
        val params = JSONObject()
        try {
            putBaseParams(tag, fromScene, url, params)
            params.put(KEY_LOAD_ERROR, toFlag(hasLoadError))
            // Page status is sent as a string, for example 2 becomes "2".
            params.put(KEY_PAGE_STATUS, pageStatus.toString())
            params.put(KEY_BACK_TYPE, backType)
            dispatch(fromScene, url, params)
        } catch (_: Exception) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_ON_BACK_PRESSED, params)
    }

    /**
     * Catches its own exceptions, so a failed put here does not stop the caller from adding its
     * remaining keys or dispatching.
     */
    private fun putBaseParams(tag: String, fromScene: String, url: String, params: JSONObject) {
        try {
            params.put(KEY_TAG, tag)
            params.put(KEY_FROM_SCENE, fromScene)
            params.put(KEY_URL, url)
        } catch (_: Exception) {
        }
    }

    private fun dispatch(fromScene: String, url: String, params: JSONObject) {
        // The listener is looked up at call time, so a listener registered after an event was
        // reported does not receive that event.
        listeners[fromScene]?.onEvent(url, params)
    }

    private fun toFlag(flag: Boolean): String = if (flag) "1" else "0"
}
