/*
 * Registers three bridge methods named onPageVisible, onPageInvisible and onPageStateChange; each
 * receives only the bridge context of the call, which it wraps for the plugin.
 */
package sdk.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PageVisibilityHandler {

    @BridgeMethod(value = "onPageVisible")
    public void onPageVisible(@BridgeParam BridgeContext context) {
        BridgeContext bridgeContext = (BridgeContext)
                ZeusTransformUtils.wrapperContextForParams(context, BridgeContext.class, "jaldalix.plugin.union");
    }

    @BridgeMethod(value = "onPageInvisible")
    public void onPageInvisible(@BridgeParam BridgeContext context) {
        BridgeContext bridgeContext = (BridgeContext)
                ZeusTransformUtils.wrapperContextForParams(context, BridgeContext.class, "jaldalix.plugin.union");
    }

    @BridgeMethod(value = "onPageStateChange")
    public void onPageStateChange(@BridgeParam BridgeContext context) {
        BridgeContext bridgeContext = (BridgeContext)
                ZeusTransformUtils.wrapperContextForParams(context, BridgeContext.class, "jaldalix.plugin.union");
    }
}
