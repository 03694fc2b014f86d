/*
 * Returns an OAID through an OaidClient that is created and initialized only on the first call
 * that gets a non-null context. Whether init reported success is cached, and later calls reuse
 * both the client and that flag without calling init again.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ClientOaidSource implements OaidSource {
  public static ChangeQuickRedirect patchRedirect;
  public static final int SUCCESS_CODE = 1;
  public OaidClient oaidService;
  public boolean initialized;
  public boolean supported;

  public ClientOaidSource() {
    this.initialized = false;
    this.supported = false;
  }

  @Override
  public String getOaid(Context context) {
    // A non-null result from PatchProxy.proxy replaces the rest of the method, and its value is
    // returned as is.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "d8720c7bab918bcdad6766023aa2df04");
    if (result != null) {
      return (String) result.result;
    }
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    if (context == null) {
      return null;
    } else {
      if (!this.initialized) {
        this.oaidService = new OaidClient();
        int code = this.oaidService.init(context, null);
        // Only an init code of 1, the value of SUCCESS_CODE, marks the client as supported. Any
        // other code leaves supported false for the life of this instance.
        this.supported = code == 1;
        this.initialized = true;
      }

      Logger2.log("getOAID", "isSupported", this.supported);
      // Even when supported, null comes back unless the client reports isReady at the moment of
      // this call.
      return this.supported && this.oaidService.isReady() ? this.oaidService.getOaid() : null;
    }
  }
}
