/*
 * Registers the app's URL routes with UrlRouter. A path table sends the webview path to the web
 * view activity and nine //main paths to the main activity. A separate scheme route, built from
 * the configured app id, sends bt.notify to PluginLauncher.
 */
package sdk.optional.union

import android.content.Context

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.HashMap

object RouteInitializer {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun registerRoutes(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, "97e4dea7e61bd8bea64262ff5a8b80a5") != null) {
            return
        }
        var app: Context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        // 注册路径到页面的路由表
        val pathMap = HashMap<String, String>()
        pathMap["//webview"] = RouteMap.ACTIVITY_WEBVIEW
        pathMap["//main/gifts"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/order_detail"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/coupon_activity"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/wallet/recharge"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/order"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/red_packet"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/game_video"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/community"] = RouteMap.ACTIVITY_MAIN
        pathMap["//main/web"] = RouteMap.ACTIVITY_MAIN

        // The table is passed to UrlRouter as a MutableMap after the plugin cast check.
        UrlRouter.register(app, ZeusTransformUtils.preCheckCast(pathMap, Map::class.java, "jaldalix.plugin.union") as MutableMap<String, String>)

        // 注册 bt.notify 的路由
        val sdkConfig = UnionCoreData.getInstance()
        // The scheme combines snssdk with the app id, so an app id of 1234 gives snssdk1234.
        // sslocal is listed as a further scheme for the same bt.notify route.
        UrlRouter.forScheme("snssdk${sdkConfig.gameConfig.appId}")
            .schemes("sslocal")
            .route("bt.notify", PluginLauncher::class.java)
    }
}
