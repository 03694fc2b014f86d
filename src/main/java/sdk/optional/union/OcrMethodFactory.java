/*
 * Hands out an XPayOCRMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayOCRMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OcrMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // A non-null patch result short-circuits creation; without one, each call returns a newly
        // built instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "6c328ba38c8668bf4a80d13c3ba5a2a8");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayOCRMethod xPayOCRMethod = new XPayOCRMethod();
        return xPayOCRMethod;
    }
}
