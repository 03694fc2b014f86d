package sdk.optional.union

/**
 * After a login the settings may have changed: the bridge whitelist is read again on its next use.
 */
object LoginWebViewHandler {
    fun handleLogin() {
        DomainWhitelist.whitelist = null
    }
}
