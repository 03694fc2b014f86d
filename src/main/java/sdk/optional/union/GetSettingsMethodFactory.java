/*
 * Hands out an XPayGetSettingsMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGetSettingsMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GetSettingsMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // A patch result, when present, is cast and returned; otherwise each call constructs a new
        // method object.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "bc068ad702ee9436ca9bd29679893ad6");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayGetSettingsMethod();
    }
}
