/*
 * Returns an OAID through static OaidSdk calls. The SDK is initialized once per instance, on the
 * first call with a non-null context, while support is checked on every call.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SdkOaidSource implements OaidSource {
  public static ChangeQuickRedirect patchRedirect;
  public boolean initialized;

  public SdkOaidSource() {
    this.initialized = false;
  }

  @Override
  public String getOaid(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "32da287216c4ec6907b16fd7936ff55f");
    if (result != null) {
      return (String) result.result;
    }
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    if (context == null) {
      return null;
    } else {
      if (!this.initialized) {
        OaidSdk.init(context);
        // The flag belongs to this instance, so each new SdkOaidSource calls OaidSdk.init again.
        this.initialized = true;
      }

      boolean supported = OaidSdk.isSupported();
      Logger2.log("getOAID", "isSupported", supported);
      // Both a null wrapped context and an unsupported device give null.
      return !supported ? null : OaidSdk.getOaid(context);
    }
  }
}
