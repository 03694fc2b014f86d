/*
 * Turns parsed JSON or raw text into a value of the requested Type through an ordered list of
 * converters. parse picks the input form from the outer brackets, then convert tries each
 * converter in list order. NumberConverter appears here but not in JsonSerializer's list.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonMapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order matters: convert takes the first converter that supports the raw class and gives a
     * non-null result. ReflectiveConverter supports every class, so it must stay last as the
     * fallback.
     */
    public static List<Converter> converters;

    static {
        converters = new ArrayList<>();
        converters.add(new PrimitiveConverter());
        converters.add(new EnumConverter());
        converters.add(new StringConverter());
        converters.add(new CollectionConverter());
        converters.add(new NumberConverter());
        converters.add(new ArrayConverter());
        converters.add(new MapConverter());
        converters.add(new ReflectiveConverter());
    }

    /**
     * The type is reduced to its raw class by TypeUtils.rawClass for the supports check, but the
     * full type goes to deserialize. If no converter returns non-null, the result is null.
     */
    public static final <T> T convert(Object json, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, null, changeQuickRedirect, true,
                "f208d6f79e809c07372155781970ed4d");
        if (proxyResult != null) {
            return (T) proxyResult.result;
        }
        type = ((Type) ZeusTransformUtils.wrapperContextForParams(type,Type.class,"jaldalix.plugin.union"));

        for (Converter converter : converters) {
            converter = ((Converter) ZeusTransformUtils.preCheckCast(converter,Converter.class,"jaldalix.plugin.union"));
            if (converter.supports(TypeUtils.rawClass(type))) {
                Object result = converter.deserialize(json, type);
                if (result != null) {
                    return (T) result;
                }
            }
        }

        return null;
    }

    /**
     * Null or empty input gives null. After trimming, text wrapped in "[" and "]" goes to a's
     * constructor and text wrapped in "{" and "}" goes to b's. Anything else is passed on as the
     * trimmed string, so " 42 " reaches convert as "42".
     */
    public static final Object parse(String json, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, null, changeQuickRedirect, true,
                "f8e2033fa7f759d681fe5e8a64f4b80b");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        type = ((Type) ZeusTransformUtils.wrapperContextForParams(type,Type.class,"jaldalix.plugin.union"));

        if (json == null || json.length() == 0) {
            return null;
        }

        json = json.trim();
        if (json.startsWith("[") && json.endsWith("]")) {
            return convert(new a(json), type);
        }
        if (json.startsWith("{") && json.endsWith("}")) {
            return convert(new b(json), type);
        }

        return convert((Object) json, type);

    }
}
