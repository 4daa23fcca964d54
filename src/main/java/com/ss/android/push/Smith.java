package com.ss.android.push;

import java.lang.reflect.Field;

/**
 * Reads and writes one named field of an object by reflection, searching the object's class and
 * its superclasses.
 */
public class Smith {

    private final Object mTarget;
    private final String mFieldName;

    public Smith(Object target, String fieldName) {
        mTarget = target;
        mFieldName = fieldName;
    }

    private Field field() throws NoSuchFieldException {
        for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(mFieldName);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(mFieldName);
    }

    public Object get() throws NoSuchFieldException, IllegalAccessException {
        return field().get(mTarget);
    }

    public void set(Object value) throws NoSuchFieldException, IllegalAccessException {
        field().set(mTarget, value);
    }
}
