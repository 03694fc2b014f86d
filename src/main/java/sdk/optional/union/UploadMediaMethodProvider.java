/*
 * Supplies the XPayUploadMediaMethod bridge method: create() first consults PatchProxy.proxy and
 * returns its payload, cast to XBridgeMethod, if the result is non-null; otherwise each call
 * builds a new XPayUploadMediaMethod.
 */
package sdk.optional.union;

import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayUploadMediaMethod;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UploadMediaMethodProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static XBridgeMethod create(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6e3f217ebc347663b338083aaca8e66e");
        if (result != null) {
            return (XBridgeMethod) result.result;
        }
        return new XPayUploadMediaMethod();
    }
}
