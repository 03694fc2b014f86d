package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayEncryptMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EncryptMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * A patch result from PatchProxy takes precedence; otherwise each call returns a new
     * XPayEncryptMethod rather than a cached one.
     */
    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f5d08d554866e9c18c115906aeca2ed3");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayEncryptMethod();
    }
}
