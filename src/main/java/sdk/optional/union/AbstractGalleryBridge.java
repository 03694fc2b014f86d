/*
 * Declares the synchronous, public-privilege "gallery" bridge handler, which receives the call
 * context and the full parameter object and returns a bridge result.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public abstract class AbstractGalleryBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BridgeHandler(name = "gallery", privilege = "public", sync = "SYNC")
    public abstract BridgeResult gallery(@BridgeContextParam BridgeCallContext context, @BridgeArgument(name = "__all_params__") JSONObject data);
}
