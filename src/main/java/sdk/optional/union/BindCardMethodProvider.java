/*
 * Supplies the XPayBindCard bridge method: create() returns the payload of a non-null
 * PatchProxy.proxy result, cast to XBridgeMethod, and otherwise builds a new XPayBindCard on each
 * call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayBindCard;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BindCardMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "0d84ddf832565680a9788df260572652");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayBindCard();
    }
}
