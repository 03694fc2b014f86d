/*
 * Base for bridge handlers that reach the page through a shared BrowserJsCallback and declare
 * setTitle as a bridge method whose title comes from the call's "title" argument.
 */
package sdk.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 提供handler 和页面交互的能力
 */
public abstract class BridgeHandlerBase {
    /**
     * Stays null until setBrowserJsCallback runs; AbstractTitleBridge answers with an error while
     * it is null.
     */
    protected BrowserJsCallback browserJsCallback ;

    public void setBrowserJsCallback(BrowserJsCallback browserJsCallback) {
        this.browserJsCallback = (BrowserJsCallback) ZeusTransformUtils.wrapperContextForParams(browserJsCallback,
                BrowserJsCallback.class, "jaldalix.plugin.union");
    }

    /**
     * 设置顶部栏目
     *
     * @param title 顶部栏的title
     */
    @BridgeMethod(value = "setTitle")
    public abstract void setTitle(@BridgeParam BridgeContext context, @BridgeArg(value = "title") String title);

}
