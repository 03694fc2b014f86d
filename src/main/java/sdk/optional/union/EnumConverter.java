/*
 * Converts between enum constants and their names, and serves as both deserializer and serializer
 * in the JSON lists. Serializing returns the constant's name(). Deserializing looks up the
 * constant by the text of the JSON value within the target enum class.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Type;

public final class EnumConverter implements Converter, Serializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final Object serialize(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false,
                "1fa6ac05593086e1328555af6ffc6938");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        // name() ignores any toString override, so the output always matches the declared constant
        // name that deserialize reads back.
        return ((Enum) ZeusTransformUtils.preCheckCast(object,Enum.class,"jaldalix.plugin.union")).name();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Object deserialize(Object json, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, this, changeQuickRedirect, false,
                "825e1ab41115329a4ae0055432cfdf93");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        type = ((Type) ZeusTransformUtils.wrapperContextForParams(type,Type.class,"jaldalix.plugin.union"));

        // The type must be the enum's Class; json.toString() must match a constant exactly, so
        // "RED" gives RED, while "red" or an unknown name makes Enum.valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf((Class) ZeusTransformUtils.preCheckCast(type,Class.class,"jaldalix.plugin.union"), json.toString());
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false,
                "3d7fb1c5d91436358df695be3219d220");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // True for every enum class and for Enum itself.
        return Enum.class.isAssignableFrom(clazz);
    }
}
