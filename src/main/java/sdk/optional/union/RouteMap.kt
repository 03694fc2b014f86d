package sdk.optional.union

/**
 * The pages that the SDK's own links open by path (RouteInitializer): //webview the web page, the //main/ paths the
 * drawer.
 */
object RouteMap {
    const val ACTIVITY_WEBVIEW = "com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity"
    const val ACTIVITY_MAIN = "com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity"
}
