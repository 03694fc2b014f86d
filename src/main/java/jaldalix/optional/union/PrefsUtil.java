/*
 * Static helpers that read one string from a named SharedPreferences file, or write a whole map of
 * strings into one, through the wrapped context.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public final class PrefsUtil {
  public static ChangeQuickRedirect patchRedirect;
  public PrefsUtil() {
  }

  public static String getString2(Context context, String name, String key, String defaultValue) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name, key, defaultValue}, (Object)null, patchRedirect, true, "fbc569d872c8f958bfa93f0973986f17");
    if (result != null) {
      return (String) result.result;
    }
    // Mode 0 is Context.MODE_PRIVATE; defaultValue is returned when key has no stored string.
    return ((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"))
            .getSharedPreferences(name, 0).getString(key, defaultValue);
  }

  public static void putAll(Context context, String name, Map<String, String> values) {
    if (PatchProxy.proxy(new Object[]{context, name, values}, (Object)null, patchRedirect, true, "0a835bd40da30bfd06fef5ac4368ea32") != null) {
      return;
    }
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    Map wrappedValues = (Map)ZeusTransformUtils.wrapperContextForParams(values, Map.class, "jaldalix.plugin.union");
    SharedPreferences preferences = context.getSharedPreferences(name, 0);
    SharedPreferences.Editor editor = preferences.edit();
    // If edit gives null, nothing is written and the method returns quietly.
    if (editor != null) {
      for (Object entryKey : wrappedValues.keySet()) {
        // Every key and every value must be a String; each is cast through preCheckCast before it
        // goes to the editor.
        String key = (String) ZeusTransformUtils.preCheckCast(entryKey, String.class, "jaldalix.plugin.union");
        editor.putString(key, (String) ZeusTransformUtils.preCheckCast(wrappedValues.get(key), String.class, "jaldalix.plugin.union"));
      }

      // All entries go out in one synchronous commit, so a map of three entries is stored in a
      // single write; the boolean result of commit is ignored.
      editor.commit();
    }
  }
}
