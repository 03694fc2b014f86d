/*
 * Fallback converter that maps an object to and from its fields by reflection, walking from the
 * runtime class up to, but not including, Object. Serializing gathers instance field values into a
 * map sorted by field name, converting each value through JsonSerializer.toPlainValue so nested
 * objects recurse. Deserializing builds a new instance and fills fields from b through
 * JsonMapper.convert.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

public final class ReflectiveConverter implements Converter, Serializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final Object serialize(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false,
                "d872082d88b1c7ba4b2e43e6e190f44c");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        // A TreeMap gives keys in alphabetical order. Subclass fields are read first, so a
        // superclass field with the same name overwrites the subclass value.
        Map map = new TreeMap();

        Class clazz = object.getClass();

        while (true) {
            Field[] fields = clazz.getDeclaredFields();
            // The fields are fetched before this check, but none of Object's are used: the loop
            // stops here.
            if (clazz.equals(Object.class)) {
                break;
            }

            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    Object value = null;
                    // Skips static fields and the outer-instance field "this$0" that inner classes
                    // carry. Skipping "this$0" keeps the walk from serializing the enclosing
                    // object.
                    if (field != null && object != null && !"this$0".equals(field.getName())
                            && !Modifier.isStatic(field.getModifiers())) {
                        boolean accessible = field.isAccessible();
                        // Forced open so private fields can be read. A checked
                        // IllegalAccessException is rethrown unchanged through sneakyThrow.
                        field.setAccessible(true);
                        try {
                            value = field.get(object);
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }
                        if (value != null) {
                            field.setAccessible(accessible);

                            value = JsonSerializer.toPlainValue(value);
                        }
                    }

                    // Null field values, and skipped fields, are left out of the map, not written
                    // as null.
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                }
            }

            clazz = clazz.getSuperclass();
        }

        return map;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Object deserialize(Object json, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, this, changeQuickRedirect, false,
                "61a68979c2cbd1e37292d6cc5bf2c043");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        type = ((Type) ZeusTransformUtils.wrapperContextForParams(type,Type.class,"jaldalix.plugin.union"));

        // Only an input whose class is exactly b is handled; anything else returns null, so
        // JsonMapper.convert moves on or yields null.
        if (json.getClass().equals(b.class)) {

            b map = (b) ZeusTransformUtils.preCheckCast(json,b.class,"jaldalix.plugin.union");
            Class clazz = (Class) ZeusTransformUtils.preCheckCast(type,Class.class,"jaldalix.plugin.union");
            Object object = null;
            try {
                // newInstance needs an accessible no-argument constructor; its failures are
                // rethrown unchecked through sneakyThrow.
                object = clazz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                throw sneakyThrow(e);
            }

            while (!clazz.equals(Object.class)) {
                Field[] fields = clazz.getDeclaredFields();

                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        Type fieldType = field.getGenericType();

                        // For each field whose name map.b accepts, the value map.a gives for that
                        // name is converted to the field's generic type. Generic element types
                        // such as List<String> therefore reach the nested converters. Unlike
                        // serialize, static fields are not skipped here.
                        if (map.b(fieldName)) {
                            field.setAccessible(true);
                            try {
                                field.set(object, JsonMapper.convert(map.a(fieldName), fieldType));
                            } catch (IllegalAccessException e) {
                                throw sneakyThrow(e);
                            }
                        }

                    }
                }

                clazz = clazz.getSuperclass();
            }

            return object;
        }

        return null;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        // Accepts every class, which is why it sits last in both converter lists.
        return true;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
