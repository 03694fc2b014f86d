/*
 * Hands out an XPayFacePPMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayFacePPMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FacePPMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // If the patch hook supplies a result it is cast and returned; otherwise a new instance is
        // made on every call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "1278c8824b1ac6a71db655c83b6bce56");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayFacePPMethod xPayFacePPMethod = new XPayFacePPMethod();
        return xPayFacePPMethod;
    }
}
