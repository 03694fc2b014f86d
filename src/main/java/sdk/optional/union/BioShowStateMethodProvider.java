/*
 * Supplies the XPayBioShowStateMethod bridge method: create() asks PatchProxy.proxy first,
 * returning its payload cast to XBridgeMethod when the result is non-null, and otherwise builds a
 * new XPayBioShowStateMethod each call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayBioShowStateMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BioShowStateMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "995e5ca041c65d2011068942a89ce35a");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayBioShowStateMethod();
    }
}
