package sdk.optional.union;

import java.lang.reflect.Field;

/**
 * Field access by reflection for the anti-hook code.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** A field declared by the class itself, made accessible. */
    public static Field getDeclaredField(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A field declared by the class or one of its superclasses, made accessible. */
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return getDeclaredField(c, name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + clazz);
    }

    /** Sets the named field of target, looked up from clazz. */
    public static void setField(Class<?> clazz, Object target, String name, Object value) throws Exception {
        findField(clazz, name).set(target, value);
    }
}
