/*
 * Exposes bridge calls that let the web page drive the screen it is shown in, each forwarding to
 * the PageListener given at construction. Every call first checks that the listener exists and
 * otherwise fails with "page is gone". Success results carry a JSON object that is empty except
 * for closePage.
 */
package sdk.optional.union

import org.json.JSONObject

/**
 * The page's control of its own screen: close, open another page or the browser, bars, orientation, loading.
 */
class PageStateBridge(private val listener: PageListener?) : AccountBridgeModule {

    @BridgeMethod("closePage")
    fun closePage(@BridgeParam context: BridgeContext): BridgeResult {
        val page = listener ?: return noPage()
        // The page's answer is returned as {"closed": true|false}, so the caller can tell whether
        // a page was actually open.
        return done(JSONObject().put("closed", page.closePage()))
    }

    @BridgeMethod("openWebView")
    fun openWebView(@BridgeParam context: BridgeContext, @BridgeArg("url") url: String?, @BridgeArg("title") title: String?): BridgeResult {
        val page = listener ?: return noPage()
        // A null or empty url fails before the page is touched. A missing title becomes an empty
        // string.
        if (url.isNullOrEmpty()) {
            return BridgeResultFactory.createFailure("url is empty")
        }
        // Title comes first here, while the default PageListener.openWebView hands the pair to
        // openByteWeb as url then title.
        page.openWebView(title ?: "", url)
        return done(JSONObject())
    }

    @BridgeMethod("openExternal")
    fun openExternal(@BridgeParam context: BridgeContext, @BridgeArg("url") url: String?): BridgeResult {
        val page = listener ?: return noPage()
        if (url.isNullOrEmpty()) {
            return BridgeResultFactory.createFailure("url is empty")
        }
        page.openUrlByOutBrowser(url)
        return done(JSONObject())
    }

    @BridgeMethod("setTitleBarVisible")
    fun setTitleBarVisible(@BridgeParam context: BridgeContext, @BridgeArg("visible") visible: Boolean): BridgeResult {
        val page = listener ?: return noPage()
        page.setTitleBarVisible(visible)
        return done(JSONObject())
    }

    @BridgeMethod("setNavBarVisible")
    fun setNavBarVisible(@BridgeParam context: BridgeContext, @BridgeArg("visible") visible: Boolean): BridgeResult {
        val page = listener ?: return noPage()
        // The navigation bar call maps to the page's bottom bar.
        page.setBottomVisible(visible)
        return done(JSONObject())
    }

    @BridgeMethod("setOrientation")
    fun setOrientation(@BridgeParam context: BridgeContext, @BridgeArg("orientation") orientation: String?): BridgeResult {
        val page = listener ?: return noPage()
        // The orientation string, possibly null, is passed through unchecked, and the page decides
        // what it means.
        page.setOrientation(orientation)
        return done(JSONObject())
    }

    @BridgeMethod("showLoading")
    fun showLoading(@BridgeParam context: BridgeContext): BridgeResult {
        val page = listener ?: return noPage()
        page.showLoading()
        return done(JSONObject())
    }

    @BridgeMethod("hideLoading")
    fun hideLoading(@BridgeParam context: BridgeContext): BridgeResult {
        val page = listener ?: return noPage()
        page.hideLoading()
        return done(JSONObject())
    }

    private fun done(data: JSONObject): BridgeResult {
        return BridgeResult(BridgeResult.CODE_SUCCESS, BridgeResultKeys.successKey, data)
    }

    private fun noPage(): BridgeResult {
        return BridgeResultFactory.createFailure("page is gone")
    }
}
