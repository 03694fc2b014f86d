package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayCloseCallbackMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CloseCallbackMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Uses the patch result when PatchProxy supplies one; otherwise builds a new
     * XPayCloseCallbackMethod on every call, never a shared instance.
     */
    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e49381f48354317f83cbda615c68211d");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayCloseCallbackMethod();
    }
}
