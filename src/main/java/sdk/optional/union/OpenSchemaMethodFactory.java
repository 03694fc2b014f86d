/*
 * Hands out an XPayOpenSchemaMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayOpenSchemaMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OpenSchemaMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // When the patch hook answers, its result is cast and returned; otherwise a new instance
        // is created on each call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "87d8ba614b23b19c3b360ca0a92276a0");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayOpenSchemaMethod xPayOpenSchemaMethod = new XPayOpenSchemaMethod();
        return xPayOpenSchemaMethod;
    }
}
