/*
 * Turns an object into JSON text in two stages. toPlainValue asks each serializer in order and
 * returns the first non-null result, a primitive, collection or map; it recurses through nested
 * values via ReflectiveConverter. toJson then wraps that plain value in a or b, or in b.c for
 * primitives, and renders it as text.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order matters: the first serializer that supports the runtime class and returns non-null
     * wins. ReflectiveConverter accepts every class, so it must stay last.
     */
    public static List<Serializer> serializers;

    static {
        serializers = new ArrayList<>();
        serializers.add(new PrimitiveConverter());
        serializers.add(new EnumConverter());
        serializers.add(new StringConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new ArrayConverter());
        serializers.add(new MapConverter());
        serializers.add(new ReflectiveConverter());
    }

    /**
     * Null gives null. A primitive goes through b.c as text, a collection is cast to List and
     * handed to a, a map goes to b. Any other plain value throws IllegalArgumentException.
     */
    public static String toJson(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true,
                "f5056c5402555b0fa6be95ecb71e7383");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        if (object == null) {
            return null;
        }

        Object ret = toPlainValue(object);

        if (TypeUtils.isPrimitive(ret.getClass())) {
            return b.c(ret.toString());
        } else if (Collection.class.isAssignableFrom(ret.getClass())) {
            List list = (List) ZeusTransformUtils.preCheckCast(ret,List.class,"jaldalix.plugin.union");
            return new a(list).toString();
        } else if (Map.class.isAssignableFrom(ret.getClass())) {
            Map map = (Map) ZeusTransformUtils.preCheckCast(ret,Map.class,"jaldalix.plugin.union");
            return new b(map).toString();
        }

        throw new IllegalArgumentException("Unsupported Class : " + ret.getClass());
    }

    /**
     * Null input gives null rather than an exception. That lets ReflectiveConverter call this on
     * field values that are already non-null.
     */
    public static Object toPlainValue(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true,
                "6478c7fafcbfeb599b49f30d1825deaf");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        if (object == null) {
            return null;
        }

        for (Serializer serializer : serializers) {
            serializer = (Serializer) ZeusTransformUtils.preCheckCast(serializer,Serializer.class,"jaldalix.plugin.union");
            if (serializer.supports(object.getClass())) {
                Object ret = serializer.serialize(object);
                if (ret != null) {
                    return ret;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }
}
