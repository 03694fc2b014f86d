package sdk.optional.union

/** The web layer's service types under the names their callers use. */
typealias BridgePlatformHandler = WebViewPlugin
typealias PluginContext = BridgeContext
typealias WebViewHolder = BridgeContext
typealias InternalService = UnionWebClient
