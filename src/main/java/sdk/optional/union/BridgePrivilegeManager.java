package sdk.optional.union;

/**
 * Whether the page of a bridge call may use the privileged bridges: the domain whitelist of WebViewPluginHandler.
 */
public class BridgePrivilegeManager {
    public static final WebViewPlugin instance = WebViewPluginHandler.INSTANCE;
}
