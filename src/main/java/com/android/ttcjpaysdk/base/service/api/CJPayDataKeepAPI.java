/*
 * Matching is by name: each Bundle key is looked up as an instance field on the page's class or a
 * superclass. The page's arguments are reached through getArguments, and the fields through
 * setAccessible, all by reflection.
 */
package com.android.ttcjpaysdk.base.service.api;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Keeps a page's fields across recreation: saveData writes the fields named by the page's arguments
 * into the saved state; restoreData and autoWiredData set same-named fields from a saved state, or
 * from the page's arguments when there is none.
 */
public class CJPayDataKeepAPI {
    /**
     * A null target, or one without getArguments, gives null arguments, so nothing is saved. Only
     * non-null Serializable values are written; a primitive int field, for example, is boxed to
     * Integer and saved.
     */
    public static void saveData(Bundle outState, Object target) {
        Bundle args = argumentsOf(target);
        if (outState == null || args == null) {
            return;
        }
        for (String key : args.keySet()) {
            Field field = fieldOf(target, key);
            if (field == null) {
                continue;
            }
            try {
                Object value = field.get(target);
                if (value instanceof Serializable) {
                    outState.putSerializable(key, (Serializable) value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static void restoreData(Bundle savedState, Object target) {
        wire(savedState, target);
    }

    public static void autoWiredData(Bundle savedState, Object target) {
        // A non-null saved state is used alone; the arguments are read only when it is null.
        wire(savedState != null ? savedState : argumentsOf(target), target);
    }

    private static void wire(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Field field = fieldOf(target, key);
            Object value = bundle.get(key);
            if (field == null || value == null) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                // Primitive fields accept only the five listed boxes. An Integer 5 sets an int
                // field, but a Long 5 is skipped. Fields of type short, byte and char are never
                // set.
                if (type.isInstance(value) || (type.isPrimitive() && isBoxOf(type, value))) {
                    field.set(target, value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    private static boolean isBoxOf(Class<?> primitive, Object value) {
        return (primitive == int.class && value instanceof Integer) || (primitive == long.class && value instanceof Long)
                || (primitive == boolean.class && value instanceof Boolean) || (primitive == double.class && value instanceof Double)
                || (primitive == float.class && value instanceof Float);
    }

    private static Bundle argumentsOf(Object target) {
        try {
            Object args = target.getClass().getMethod("getArguments").invoke(target);
            return args instanceof Bundle ? (Bundle) args : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Field fieldOf(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // A static or final match stops the search with null rather than trying
                // superclasses.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    return null;
                }
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
