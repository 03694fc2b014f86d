/*
 * Preloads configured URLs when the config asks for it. It picks the BOE path list, else the PPE
 * list, else the online list, and adds environment headers for BOE and PPE. Any exception is
 * logged and swallowed, so a failed preload never reaches the caller.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * WebView 预加载：根据配置与环境选择线上/BOE/PPE。
 */
object WebViewPreloader {
    private const val TAG = "WebViewPreload"

    fun preload() {
        try {
            val config = WebViewConfig.getConfig()
            if (!config.needPreload) return
            val context = UnionCoreData.getInstance().appContext
            val header = HashMap<String, String>()
            if (DebugUtils.isBoeOpen(context)) {
                // A blank header falls back to "prod". BOE is checked first, so when both BOE and
                // PPE are enabled, only the BOE paths load.
                header["X-TT-ENV"] = DebugUtils.getBoeHeader(context).ifBlank { "prod" }
                header["X-USE-BOE"] = "1"
                preloadList(config.boePreloadPaths, header)
            } else if (DebugUtils.isPpeOpen(context)) {
                header["X-TT-ENV"] = DebugUtils.getPpeHeader(context).ifBlank { "prod" }
                header["X-USE-PPE"] = "1"
                preloadList(config.ppePreloadPaths, header)
            } else {
                preloadList(config.onlinePreloadPaths, header)
            }
        } catch (e: Exception) {
            ALogger.d(TAG, "pre load url error", e)
        }
    }

    private fun preloadList(list: List<String>?, header: HashMap<String, String>) {
        // A null list loads nothing, and each URL shares the same header map.
        list?.forEach { PreloadManager.preloadUrl(it, header) }
    }
}
