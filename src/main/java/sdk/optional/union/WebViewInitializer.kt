package sdk.optional.union

/**
 * Sets the web layer up when the web view service starts: the bridges every page can call and the routes of the
 * SDK's own links.
 */
object WebViewInitializer {
    fun initialize() {
        UnionBridgeModule.getInstance().init()
        RouteInitializer.registerRoutes(UnionCoreData.getInstance().appContext)
    }
}
