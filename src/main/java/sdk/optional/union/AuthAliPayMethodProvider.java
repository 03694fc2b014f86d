/*
 * Supplies the XPayAuthAliPayMethod bridge method: create() first checks PatchProxy.proxy and
 * returns its payload, cast to XBridgeMethod, if the result is non-null; otherwise every such call
 * builds a new XPayAuthAliPayMethod.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayAuthAliPayMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AuthAliPayMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6bd89a2e13d9c2181406385391a1fb02");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayAuthAliPayMethod();
    }
}
