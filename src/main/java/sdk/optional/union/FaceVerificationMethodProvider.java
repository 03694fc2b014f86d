package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayFaceVerificationMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FaceVerificationMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Uses the patch result when PatchProxy supplies one; otherwise builds a new
     * XPayFaceVerificationMethod on every call, never a shared instance.
     */
    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1fc5e28bdd9817abb18f5fd556f97d96");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayFaceVerificationMethod();
    }
}
