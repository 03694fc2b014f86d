/*
 * Hands out an XPayGoSettingsMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGoSettingsMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GoSettingsMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // If the patch hook returns a result, that object is returned instead; otherwise every
        // call builds a fresh, unshared instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5cc7c6698fe0b7f2ea089b330cae94f6");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayGoSettingsMethod xPayGoSettingsMethod = new XPayGoSettingsMethod();
        return xPayGoSettingsMethod;
    }
}
