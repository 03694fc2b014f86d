/*
 * Converts between JSON and plain beans by reflection. fromJson builds the bean with newInstance,
 * then passes each field from fieldsOf through convert, which recurses into nested beans, lists
 * and maps using the field's generic type. toJsonObject walks the same fields and turns each value
 * with toJsonValue. Absent, null or unconvertible values leave a field at its constructor default,
 * while a thrown conversion error makes the whole fromJson call return null.
 */
package com.android.ttcjpaysdk.base.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps JSON onto beans by field name (and back): every non-static, non-transient field that is not
 * marked {@link CJPayIgnore}. Nested beans, lists and maps follow the field's declared type.
 */
public class CJPayJsonParser {

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty() || clazz == null) {
            return null;
        }
        try {
            // Text that is not a JSON object fails to parse and yields null, not an exception.
            return fromJson(new JSONObject(json), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        try {
            T bean = newInstance(clazz);
            for (Field field : fieldsOf(clazz)) {
                // isNull is also true for a missing key; fields skipped here keep the value the
                // constructor gave them.
                if (!json.has(field.getName()) || json.isNull(field.getName())) {
                    continue;
                }
                // Example: for an int field, 3.9 becomes 3 and "12" becomes 12, but "abc" throws
                // NumberFormatException, which the catch below turns into a null result for the
                // whole bean.
                Object value = convert(json.opt(field.getName()), field.getType(), field.getGenericType());
                if (value != null) {
                    field.setAccessible(true);
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(Object bean) {
        // The callers read the result without a null check: nothing gives an empty object.
        if (bean == null) {
            return new JSONObject();
        }
        try {
            JSONObject json = new JSONObject();
            for (Field field : fieldsOf(bean.getClass())) {
                field.setAccessible(true);
                // A null field is left out, not written as JSON null.
                Object value = toJsonValue(field.get(bean));
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
            return json;
        } catch (Exception e) {
            // Any reflection failure discards the fields already written and gives an empty
            // object.
            return new JSONObject();
        }
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up through its superclasses, stopping before Object, so inherited
        // fields are mapped too; subclass fields come first.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // never mapped.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(CJPayIgnore.class)) {
                    continue;
                }
                fields.add(field);
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> clazz) throws Exception {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            // A Kotlin bean whose parameters all have defaults has a synthetic constructor with a
            // mask that asks for every default.
            for (java.lang.reflect.Constructor<?> ctor : clazz.getDeclaredConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                if (types.length >= 2 && types[types.length - 1].getName().equals("kotlin.jvm.internal.DefaultConstructorMarker")) {
                    Object[] args = new Object[types.length];
                    // Placeholders only: a primitive parameter cannot be passed as null through
                    // reflection, and every placeholder is replaced by its default anyway.
                    for (int i = 0; i < types.length - 2; i++) {
                        args[i] = defaultOf(types[i]);
                    }
                    // Example: for class B(val s: String = "x", val n: Int = 5) the constructor
                    // types are (String, int, int, DefaultConstructorMarker); args become [null,
                    // 0, -1, null], and because every mask bit is set, s and n get "x" and 5.
                    args[types.length - 2] = -1;
                    args[types.length - 1] = null;
                    ctor.setAccessible(true);
                    return (T) ctor.newInstance(args);
                }
            }
            // With no such constructor the original NoSuchMethodException propagates, and fromJson
            // returns null.
            throw e;
        }
    }

    private static Object defaultOf(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        return 0;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            // A non-string value is kept as its text, e.g. 12 becomes "12" and a nested object
            // becomes its JSON text.
            return value instanceof String ? value : value.toString();
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only a Boolean or the text true in any letter case gives true; a number such as 1
            // gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        }
        if (type == JSONArray.class) {
            return value instanceof JSONArray ? value : new JSONArray(value.toString());
        }
        // Lists are built only from a JSON array. Elements are converted to the declared element
        // type and any that convert to null are dropped, so [1, null, 2] for List<Integer> gives
        // [1, 2].
        if (Collection.class.isAssignableFrom(type) && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Type itemType = typeArgument(genericType, 0);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), rawOf(itemType), itemType);
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        // Map keys stay as the JSON keys; values are converted to the second type argument, the
        // value type.
        if (Map.class.isAssignableFrom(type) && value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            Type itemType = typeArgument(genericType, 1);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object item = convert(obj.opt(key), rawOf(itemType), itemType);
                if (item != null) {
                    map.put(key, item);
                }
            }
            return map;
        }
        // A nested bean goes through the public fromJson, which catches its own errors, so a
        // broken nested object leaves just this field unset instead of failing the parent.
        if (value instanceof JSONObject && type != Object.class) {
            return fromJson((JSONObject) value, type);
        }
        // Anything else is kept only if it already fits the field. An Object field or an untyped
        // list element keeps the raw JSONObject, JSONArray or number, while a mismatch such as an
        // array for a bean field is dropped.
        return type.isInstance(value) ? value : null;
    }

    private static Type typeArgument(Type genericType, int index) {
        // A raw List or Map has no type arguments and yields Object, so its elements are kept
        // unconverted.
        if (genericType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
            if (args.length > index) {
                Type arg = args[index];
                // For List<? extends Item> the upper bound Item is used; a bare ? gives Object.
                if (arg instanceof java.lang.reflect.WildcardType) {
                    return ((java.lang.reflect.WildcardType) arg).getUpperBounds()[0];
                }
                return arg;
            }
        }
        return Object.class;
    }

    private static Class<?> rawOf(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Object toJsonValue(Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object v = toJsonValue(item);
                if (v != null) {
                    array.put(v);
                }
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object v = toJsonValue(entry.getValue());
                // Keys are written with toString, so a key 1 becomes "1"; entries with a null key
                // or a null value are skipped.
                if (entry.getKey() != null && v != null) {
                    obj.put(entry.getKey().toString(), v);
                }
            }
            return obj;
        }
        if (value instanceof Enum || value instanceof Character) {
            // An enum is written as its toString, which is its constant name unless overridden; a
            // Character becomes a one-letter string.
            return value.toString();
        }
        return toJsonObject(value);
    }
}
