package sdk.optional.union

/**
 * Sets the web layer up when the web view service starts: the bridges every page can call.
 */
object WebViewInitializer {
    fun initialize() {
        UnionBridgeModule.getInstance().init()
    }
}
