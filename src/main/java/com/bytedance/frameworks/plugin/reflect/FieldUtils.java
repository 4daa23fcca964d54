package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads and writes fields by name through reflection, private ones and those of superclasses
 * included (the nearest declaration wins).
 */
public class FieldUtils {
    /** The accessible field of that name on the class or a superclass, or null. */
    public static Field getField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException ignored) {
            }
        }
        return null;
    }

    private static Field require(Class<?> cls, String name) throws IllegalAccessException {
        Field field = getField(cls, name);
        if (field == null) {
            throw new IllegalAccessException("no field " + name + " on " + cls);
        }
        return field;
    }

    public static Object readField(Object target, String name) throws IllegalAccessException {
        return require(target.getClass(), name).get(target);
    }

    public static Object readStaticField(Class<?> cls, String name) throws IllegalAccessException {
        Field field = require(cls, name);
        if (!Modifier.isStatic(field.getModifiers())) {
            throw new IllegalAccessException(name + " is not static");
        }
        return field.get(null);
    }

    public static void writeField(Object target, String name, Object value) throws IllegalAccessException {
        require(target.getClass(), name).set(target, value);
    }

    public static void writeField(Field field, Object target, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(target, value);
    }
}
