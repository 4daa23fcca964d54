package com.bytedance.sdk.dp.proguard.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches classes of the SDK's optional modules by name, so that the core runs without them: a
 * missing class or method throws ReflectException.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Reflector reflect(String className) {
        return forName(className);
    }

    public static Reflector forName(String className) {
        try {
            return new Reflector(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static final class Reflector {
        private final Class<?> type;

        Reflector(Class<?> type) {
            this.type = type;
        }

        public Constructor<?> getConstructor(Class<?>... types) {
            try {
                return type.getConstructor(types);
            } catch (NoSuchMethodException e) {
                throw new ReflectException(e);
            }
        }

        public Invoker getMethod(String name, Class<?>... types) {
            try {
                return new Invoker(type.getMethod(name, types));
            } catch (NoSuchMethodException e) {
                throw new ReflectException(e);
            }
        }

        public Invoker method(String name, Class<?>[] types) {
            return getMethod(name, types);
        }

        public FieldReader field(String name) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return new FieldReader(field);
            } catch (NoSuchFieldException e) {
                throw new ReflectException(e);
            }
        }
    }

    /** Reads a static field of a class reached by name. */
    public static final class FieldReader {
        private final Field field;

        FieldReader(Field field) {
            this.field = field;
        }

        public Object get() {
            try {
                return field.get(null);
            } catch (IllegalAccessException e) {
                throw new ReflectException(e);
            }
        }
    }

    public static final class Invoker {
        private final Method method;

        Invoker(Method method) {
            this.method = method;
        }

        public Object invoke(Object target, Object... args) {
            try {
                return method.invoke(target, args);
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }

        public Object invokeStatic(Object... args) {
            return invoke(null, args);
        }
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
