/*
 * Supplies the XPayALogMethod bridge method: create() returns the PatchProxy.proxy payload cast to
 * XBridgeMethod when that result is non-null, and otherwise builds a new XPayALogMethod on each
 * call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayALogMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ALogMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "fdb6f555e0dc413d6047f5e19094bd85");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayALogMethod();
    }
}
