/*
 * Supplies the XPayGetVipInfo bridge method: create() returns the payload of a non-null
 * PatchProxy.proxy result, cast to XBridgeMethod, and otherwise builds a new XPayGetVipInfo on
 * each call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGetVipInfo;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GetVipInfoMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "dc222cb3377411ad6f774977c5c775da");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayGetVipInfo();
    }
}
