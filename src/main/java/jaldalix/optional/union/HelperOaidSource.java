/*
 * Returns an OAID through static OaidHelper calls. Nothing is cached, so the support check runs
 * again on every call.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class HelperOaidSource implements OaidSource {
  public static ChangeQuickRedirect patchRedirect;
  public HelperOaidSource() {
  }

  @Override
  public String getOaid(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "c0d0cc044c325093179900f4124ffefe");
    if (result != null) {
      return (String) result.result;
    }
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    if (context == null) {
      return null;
    } else {
      boolean supported = OaidHelper.isSupported(context);
      Logger2.log("getOAID", "isSupported", supported);
      // Both a null wrapped context and an unsupported device give null; getOaid is asked only
      // after isSupported returns true.
      return !supported ? null : OaidHelper.getOaid(context);
    }
  }
}
