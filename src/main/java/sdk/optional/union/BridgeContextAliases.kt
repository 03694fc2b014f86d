package sdk.optional.union

/** The same bridge types under their short names. */
typealias IBridgeContext = BridgeContext
typealias adlu = BridgeContext
typealias adix = BridgeResult
typealias adje = IWebView
