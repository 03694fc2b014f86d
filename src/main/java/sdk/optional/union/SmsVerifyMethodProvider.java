/*
 * Supplies the XPaySmsVerify bridge method: create() returns the payload of a non-null
 * PatchProxy.proxy result, cast to XBridgeMethod, and otherwise builds a new XPaySmsVerify on each
 * call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySmsVerify;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SmsVerifyMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "57944eed376b20271caee9a60f0fb2e0");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPaySmsVerify();
    }
}
