/*
 * Hands out an XPayDecryptMethod as a plain XBridgeMethod through one static factory call.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayDecryptMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DecryptMethodFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static XBridgeMethod create() {
        // When the patch hook answers, its result is cast and returned instead; otherwise every
        // call yields a fresh, unshared instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "b044d77ecb4a2bef41fbc365ad2d9ef9");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        XPayDecryptMethod xPayDecryptMethod = new XPayDecryptMethod();
        return xPayDecryptMethod;
    }
}
