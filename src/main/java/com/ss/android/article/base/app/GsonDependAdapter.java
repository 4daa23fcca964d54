/*
 * Serves JSON conversion for the IGsonDepend interface by passing every call to one Gson instance
 * shared by all adapters, so callers behind that interface never touch Gson directly. Each method
 * first checks the PatchProxy hook and, when it is supported, returns the dispatched result
 * instead.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.dex.IGsonDepend;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class GsonDependAdapter implements IGsonDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once with default settings and shared. Gson instances are thread-safe, so concurrent
     * calls need no locking.
     */
    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{json, cls}, this, changeQuickRedirect, false, 33855, new Class[]{String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, cls}, this, changeQuickRedirect, false, 33855, new Class[]{String.class, Class.class}, Object.class);
        }
        return GSON.fromJson(json, cls);
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as a list of a given element type
     * keep their type arguments.
     */
    public <T> T fromJson(String json, Type type) {
        if (PatchProxy.isSupport(new Object[]{json, type}, this, changeQuickRedirect, false, 33856, new Class[]{String.class, Type.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, type}, this, changeQuickRedirect, false, 33856, new Class[]{String.class, Type.class}, Object.class);
        }
        return GSON.fromJson(json, type);
    }

    public String toJson(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 33857, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 33857, new Class[]{Object.class}, String.class);
        }
        return GSON.toJson(object);
    }

    /**
     * Serializes src as the given Type, which matters when the runtime class of src does not carry
     * its generic type arguments.
     */
    public <T> String toJson(Object src, Type type) {
        if (PatchProxy.isSupport(new Object[]{src, type}, this, changeQuickRedirect, false, 33858, new Class[]{Object.class, Type.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src, type}, this, changeQuickRedirect, false, 33858, new Class[]{Object.class, Type.class}, String.class);
        }
        return GSON.toJson(src, type);
    }

    /**
     * Delegates to Gson's internal $Gson$Types.canonicalize, which returns an equivalent Type
     * built from Gson's own implementations so that it compares equal to other equivalent types.
     */
    public Type canonicalize(Type type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 33859, new Class[]{Type.class}, Type.class)) {
            return (Type) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 33859, new Class[]{Type.class}, Type.class);
        }
        return $Gson$Types.canonicalize(type);
    }
}
