/*
 * Hands out an XPayDeviceInfoMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayDeviceInfoMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DeviceInfoMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // A non-null PatchProxyResult short-circuits creation and its result is returned; without
        // one, each call constructs a new method object.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9a552b2d93830a5cb301bfc2ce8bb055");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayDeviceInfoMethod xPayDeviceInfoMethod = new XPayDeviceInfoMethod();
        return xPayDeviceInfoMethod;
    }
}
