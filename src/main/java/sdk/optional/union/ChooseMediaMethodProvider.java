package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayChooseMediaMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChooseMediaMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Uses the patch result when PatchProxy supplies one; otherwise builds a new
     * XPayChooseMediaMethod on every call, never a shared instance.
     */
    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0018e6cbcd2d87e111a4923004348f68");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayChooseMediaMethod();
    }
}
