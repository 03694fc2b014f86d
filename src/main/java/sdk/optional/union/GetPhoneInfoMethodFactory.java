/*
 * Hands out an XPayGetPhoneInfoMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGetPhoneInfoMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GetPhoneInfoMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // A non-null PatchProxyResult replaces the body and is returned; otherwise a new instance
        // is made per call.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "03e967a9d7f42a0da3380dc7598861c2");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayGetPhoneInfoMethod();
    }
}
