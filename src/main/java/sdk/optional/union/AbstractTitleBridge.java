/*
 * Implements the page's setTitle bridge call by passing the title to the browser callback held in
 * BridgeHandlerBase and answering the page through the bridge context with an empty, success or
 * error response.
 */
package sdk.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public abstract class AbstractTitleBridge extends BridgeHandlerBase implements AccountBridgeModule {

    @Override
    public void setTitle(BridgeContext context, String title) {
        BridgeContext bridgeContext = (BridgeContext)
                ZeusTransformUtils.wrapperContextForParams(context, BridgeContext.class, "jaldalix.plugin.union");
        // A null wrapped context leaves nothing to reply through, so the call returns without any
        // callback.
        if (bridgeContext == null) {
            return;
        }
        // Pages whose URL the plugin handler rejects get an empty response, and the title is left
        // unchanged.
        if (!WebViewPluginHandler.instance.canHandleUrl(bridgeContext)) {
            bridgeContext.callback(BridgeResponses.instance.buildEmpty());
            return;
        }

        if (browserJsCallback != null) {
            browserJsCallback.setTitle(title);
            bridgeContext.callback(BridgeResponses.instance.buildSuccess(new JSONObject(), BridgeResultKeys.successKey));
        } else {
            bridgeContext.callback(BridgeResponses.instance.buildError(
                    "BrowserJsCallback is null",
                    new JSONObject()
            ));
        }
    }
}
