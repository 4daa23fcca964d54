/*
 * Reads Android system properties through reflection on android.os.SystemProperties, which the
 * constructor instantiates once. Each getter looks up the matching method by name and parameter
 * types and invokes it on that instance. When the lookup or the call fails, the getter returns the
 * caller's default, or an empty string for get(key). Only an IllegalArgumentException thrown
 * directly by the reflective call reaches the caller.
 */
package com.ss.android.calendar.applog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {
    /**
     * Static hook checked by PatchProxy.isSupport at the start of each getter; a getter runs its
     * own body only when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if the constructor's reflection fails; the getters then hit a
     * NullPointerException on getClass(), and their general catch turns it into the default
     * result.
     */
    private Object mSystemProperties;

    /**
     * Each reflection failure is only printed, so construction never throws a checked exception,
     * and the object can still be used when the class is missing.
     */
    public SystemPropertiesProxy() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Constructor<?> ctor = c.getDeclaredConstructor();
            // Allows the no-argument constructor to be called even if it is not public; otherwise
            // newInstance would fail with IllegalAccessException.
            ctor.setAccessible(true);
            mSystemProperties = ctor.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 44036, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 44036, new Class[]{String.class}, String.class);
        }
        String ret = "";
        try {
            // The method is looked up again on every call, with no caching.
            Method getMethod = mSystemProperties.getClass().getMethod("get", String.class);
            Object obj = getMethod.invoke(mSystemProperties, key);
            ret = (String) obj;
        } catch (IllegalArgumentException iAE) {
            // Method.invoke raises this for argument mismatches. An exception thrown inside the
            // called method arrives wrapped in InvocationTargetException instead and falls into
            // the general catch below.
            throw iAE;
        } catch (Exception e) {
            // Any other failure, including a missing method or a null mSystemProperties, yields an
            // empty string.
            ret = "";
        }
        return ret;
    }

    public String get(String key, String defaultValue) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 44037, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 44037, new Class[]{String.class, String.class}, String.class);
        }
        // Preset so that the caller's default comes back when the lookup or the invocation fails;
        // the default is also forwarded to the reflected get.
        String ret = defaultValue;
        try {
            Method getMethod = mSystemProperties.getClass().getMethod("get", String.class, String.class);
            Object obj = getMethod.invoke(mSystemProperties, key, defaultValue);
            ret = (String) obj;
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
        return ret;
    }

    public Integer getInt(String key, int defaultValue) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 44038, new Class[]{String.class, Integer.TYPE}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 44038, new Class[]{String.class, Integer.TYPE}, Integer.class);
        }
        // The default is boxed up front so a failed call returns it unchanged; for example,
        // getInt("k", 3) gives 3 if the class could not be loaded.
        Integer ret = Integer.valueOf(defaultValue);
        try {
            // Integer.TYPE is the primitive int class, matching a getInt(String, int) signature;
            // looking up Integer.class would raise NoSuchMethodException and quietly return the
            // default.
            Method getMethod = mSystemProperties.getClass().getMethod("getInt", String.class, Integer.TYPE);
            Object obj = getMethod.invoke(mSystemProperties, key, defaultValue);
            ret = (Integer) obj;
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same pattern as getInt, with Long.TYPE matching a long parameter; the boxed default is
     * returned on any failure except a direct IllegalArgumentException.
     */
    public Long getLong(String key, long defaultValue) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 44039, new Class[]{String.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 44039, new Class[]{String.class, Long.TYPE}, Long.class);
        }
        Long ret = Long.valueOf(defaultValue);
        try {
            Method getMethod = mSystemProperties.getClass().getMethod("getLong", String.class, Long.TYPE);
            Object obj = getMethod.invoke(mSystemProperties, key, defaultValue);
            ret = (Long) obj;
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same pattern with Boolean.TYPE; when a patch applies, the boolean default is passed on as a
     * Byte of 1 or 0.
     */
    public Boolean getBoolean(String key, boolean defaultValue) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44040, new Class[]{String.class, Boolean.TYPE}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44040, new Class[]{String.class, Boolean.TYPE}, Boolean.class);
        }
        Boolean ret = Boolean.valueOf(defaultValue);
        try {
            Method getMethod = mSystemProperties.getClass().getMethod("getBoolean", String.class, Boolean.TYPE);
            Object obj = getMethod.invoke(mSystemProperties, key, defaultValue);
            ret = (Boolean) obj;
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
        return ret;
    }
}
