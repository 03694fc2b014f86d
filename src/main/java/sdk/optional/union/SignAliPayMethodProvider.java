/*
 * Supplies the XPaySignAliPayMethod bridge method: create() first checks PatchProxy.proxy and
 * returns its payload, cast to XBridgeMethod, when the result is non-null; otherwise each call
 * builds a new XPaySignAliPayMethod.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySignAliPayMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SignAliPayMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "699517d423bc42e5508e0a313ba79d82");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPaySignAliPayMethod();
    }
}
