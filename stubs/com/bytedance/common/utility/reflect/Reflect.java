/*
 * Stand-in for the maker's utility SDK Reflect (not served by any registry), written from the
 * app's callers: a fluent wrapper over java.lang.reflect that reaches private members of a class
 * and its superclasses. on() wraps a class (by name or Class) or an object; call(), field() and
 * create() give a new wrapper of the result; get() unwraps it.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Reflect {
    private final Object mObject;
    private final boolean mIsClass;

    private Reflect(Object object, boolean isClass) {
        mObject = object;
        mIsClass = isClass;
    }

    public static Reflect on(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(Class<?> clazz) {
        return new Reflect(clazz, true);
    }

    public static Reflect on(Object object) {
        return new Reflect(object, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }

    /** Value of the named field. */
    public <T> T get(String name) {
        return field(name).get();
    }

    public <T> T get(String name, Class<?> type) {
        return field(name, type).get();
    }

    public Reflect field(String name) {
        return field(name, null);
    }

    /** Wraps the value of the named field; the type, when given, must match the field's. */
    public Reflect field(String name, Class<?> type) {
        try {
            Field field = findField(name);
            if (type != null && !field.getType().isAssignableFrom(type) && !type.isAssignableFrom(field.getType())) {
                throw new ReflectException(new NoSuchFieldException(name + " of type " + type));
            }
            return on(field.get(isStaticTarget(field) ? null : mObject));
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    public Reflect set(String name, Object value) {
        try {
            Field field = findField(name);
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiers = null;
                try {
                    modifiers = Field.class.getDeclaredField("modifiers");
                } catch (NoSuchFieldException ignored) {
                    // newer runtimes: setAccessible alone lets an instance field be written
                }
                if (modifiers != null) {
                    modifiers.setAccessible(true);
                    modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                }
            }
            field.set(isStaticTarget(field) ? null : mObject, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        return call(name, typesOf(args), args);
    }

    public Reflect call(String name, Class<?>[] types, Object... args) {
        Method method;
        try {
            method = exactMethod(name, types, args);
        } catch (NoSuchMethodException e) {
            throw new ReflectException(e);
        }
        try {
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : mObject, args);
            return on(result);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** The method with exactly these parameter types (or, failing that, one the args fit). */
    public Method exactMethod(String name, Class<?>[] types, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public Reflect create(Object... args) {
        Class<?> type = type();
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (fits(c.getParameterTypes(), args)) {
                try {
                    c.setAccessible(true);
                    return on(c.newInstance(args));
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    private Class<?> type() {
        return mIsClass ? (Class<?>) mObject : mObject.getClass();
    }

    private boolean isStaticTarget(Field field) {
        return Modifier.isStatic(field.getModifiers());
    }

    private Field findField(String name) {
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new ReflectException(new NoSuchFieldException(name));
    }

    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return types;
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        int n = args == null ? 0 : args.length;
        if (params.length != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }

    /** Unchecked wrapper of a reflective failure. */
    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
