/*
 * Supplies the XPayABTestMethod bridge method: create() asks PatchProxy.proxy first and returns
 * its payload, cast to XBridgeMethod, when the result is non-null; otherwise each call builds a
 * new XPayABTestMethod.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayABTestMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ABTestMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c33072cb52ad5cd8cc1bae911890026c");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayABTestMethod();
    }
}
