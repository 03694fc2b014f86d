/*
 * Supplies the XPayBioSwitchStateMethod bridge method: create() first consults PatchProxy.proxy
 * and returns its payload, cast to XBridgeMethod, when the result is non-null; otherwise each call
 * builds a new XPayBioSwitchStateMethod.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayBioSwitchStateMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BioSwitchStateMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7c46401184407d319f725c733de49174");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayBioSwitchStateMethod();
    }
}
