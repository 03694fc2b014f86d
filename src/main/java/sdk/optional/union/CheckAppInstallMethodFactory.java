/*
 * Hands out an XPayCheckAppInstallMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayCheckAppInstallMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CheckAppInstallMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // A non-null PatchProxyResult from the patch hook replaces the body and its payload is
        // returned; otherwise each call builds a new instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "c3710b5f89769e88911eae82e909c20c");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayCheckAppInstallMethod xPayCheckAppInstallMethod = new XPayCheckAppInstallMethod();
        return xPayCheckAppInstallMethod;
    }
}
