package sdk.optional.union

/** Receives the title a page sets through the setTitle bridge. */
interface BrowserJsCallback {
    fun onReceivedTitle(title: String)

    fun setTitle(title: String) {
        onReceivedTitle(title)
    }
}
