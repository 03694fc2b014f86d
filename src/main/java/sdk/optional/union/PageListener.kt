package sdk.optional.union

/**
 * What the page-state bridge asks of the page that shows it (ByteWebFragment, TransparentWebActivity). Each page
 * overrides what it supports; the rest does nothing and answers false.
 */
interface PageListener {
    /** True when the page was open and is now closing. */
    fun closePage(): Boolean = false

    fun showLoading() {}

    fun hideLoading() {}

    fun setTitleBarVisible(visible: Boolean) {
        setTitleVisible(visible)
    }

    fun setTitleVisible(show: Boolean) {}

    fun setBottomVisible(show: Boolean) {}

    fun setCloseButtonVisible(visible: Boolean) {}

    fun updateTitle(title: String) {}

    fun openWebView(title: String, url: String) {
        openByteWeb(url, title)
    }

    fun openByteWeb(url: String, title: String) {}

    fun openUrlByOutBrowser(url: String) {
        openExternalUrl(url)
    }

    fun openExternalUrl(url: String) {}

    fun setOrientation(str: String?) {}

    fun showConfirmDialog(title: String, message: String, confirmText: String, cancelText: String): Boolean = false

    fun showAlertDialog(title: String, message: String, confirmText: String, cancelText: String): Boolean = false

    fun onJsAlert(url: String?, message: String?, defaultValue: String?, result: String?): Boolean = false

    fun onJsConfirm(url: String?, message: String?, defaultValue: String?, result: String?): Boolean = false

    fun onUrlChanged(url: String?) {}

    fun interceptBack(): Boolean = false

    fun interceptClose(): Boolean = false

    fun resetBottomTranslation() {}

    fun translateBottomBar() {}
}
