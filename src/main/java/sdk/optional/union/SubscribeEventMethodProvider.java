/*
 * Supplies the XPaySubscribeEvent bridge method: create() asks PatchProxy.proxy first, returning
 * its payload cast to XBridgeMethod when the result is non-null, and otherwise builds a new
 * XPaySubscribeEvent each call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySubscribeEvent;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubscribeEventMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "fac238d66286aca973694053d6211fa2");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPaySubscribeEvent();
    }
}
