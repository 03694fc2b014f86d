package sdk.optional.union;

import java.lang.reflect.Method;

/**
 * Method lookup by reflection for the anti-hook code.
 */
public final class MethodReflector {

    private MethodReflector() {
    }

    /** A method declared by the class or one of its superclasses, made accessible. */
    public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name + " in " + clazz);
    }
}
