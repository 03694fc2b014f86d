/*
 * Removes a JVM system property by key and returns an empty string whenever the patch proxy gives
 * no result.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PropertyCleaner {
  public static ChangeQuickRedirect patchRedirect;

  public static String clearProperty(String key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "e09465c1929f2ac1fc9a6c28c4e972ed");
    if (result != null) {
      return (String) result.result;
    }
    try {
      // Any Throwable is swallowed, such as the NullPointerException for a null key or the
      // IllegalArgumentException for an empty one.
      System.clearProperty(key);
    } catch (Throwable e) {
    }
    return "";
  }
}
