/*
 * Supplies the XPayTTPayMethod bridge method: create() returns the payload of a non-null
 * PatchProxy.proxy result, cast to XBridgeMethod, and otherwise builds a new XPayTTPayMethod on
 * each call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayTTPayMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TTPayMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6cc42acd672e6b6c451b8228ef591c88");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayTTPayMethod();
    }
}
