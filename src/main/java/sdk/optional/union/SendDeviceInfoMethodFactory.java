/*
 * Hands out an XPaySendDeviceInfoMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySendDeviceInfoMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SendDeviceInfoMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // A non-null PatchProxyResult from the patch hook replaces the body and its payload is
        // returned; otherwise every call builds a new instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0639d4defd65423cefa3471eaf79d1be");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPaySendDeviceInfoMethod xPaySendDeviceInfoMethod = new XPaySendDeviceInfoMethod();
        return xPaySendDeviceInfoMethod;
    }
}
