/*
 * Extends ParamMap with String keys and carries a component factory, a Lynx API dispatcher and an
 * array of startup script paths, each returned by a getter. Each key-taking method passes a null
 * or String key to the superclass. Any other key type is treated as absent: containsKey and
 * two-argument remove give false, get and remove give null, and getOrDefault gives the default.
 * entrySet, keySet, values and size simply delegate. Every override first lets the patch proxy
 * replace the call when it reports support.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdlynxapi.BdLynxApiDispatcher;
import com.bytedance.bdp.bdlynxapi.LynxApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ExtrasParamMap extends ParamMap {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ComponentFactory extras = new ComponentFactory();
    private LynxApi lynxApi = new BdLynxApiDispatcher();
    /**
     * Holds one asset path; getScripts returns this same array, so a caller that changes an
     * element changes it for all later callers.
     */
    private String[] scripts = new String[]{"assets://bdlynx_core.js"};

    @Override
    public final boolean containsKey(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 6249, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 6249, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // A null key passes this test through the ternary's true branch and reaches the
        // superclass; a key such as Integer 5 fails it and the method returns false without a
        // lookup.
        if (obj != null ? obj instanceof String : true) {
            return super.containsKey((String) obj);
        }
        return false;
    }

    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6253, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6253, new Class[0], Set.class);
        }
        return super.entrySet();
    }

    @Override
    public final Object get(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 6250, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 6250, new Class[]{Object.class}, Object.class);
        }
        // The type check prevents a ClassCastException from the String cast below; non-String keys
        // simply yield null.
        if (obj != null ? obj instanceof String : true) {
            return super.get((String) obj);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 6248, new Class[]{Object.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 6248, new Class[]{Object.class, Object.class}, Object.class);
        }
        // For getOrDefault(5, "x") the key is not a String, so "x" is returned without consulting
        // the map.
        if (obj != null ? obj instanceof String : true) {
            return super.getOrDefault((String) obj, obj2);
        }
        return obj2;
    }

    @Override
    public final Set<String> keySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6254, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6254, new Class[0], Set.class);
        }
        return super.keySet();
    }

    @Override
    public final Object remove(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 6251, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 6251, new Class[]{Object.class}, Object.class);
        }
        // Non-String keys cannot be stored through String-keyed puts, so returning null here
        // matches "nothing removed".
        if (obj != null ? obj instanceof String : true) {
            return super.remove((String) obj);
        }
        return null;
    }

    @Override
    public final int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6256, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6256, new Class[0], Integer.TYPE)).intValue();
        }
        return super.size();
    }

    @Override
    public final Collection<Object> values() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6255, new Class[0], Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6255, new Class[0], Collection.class);
        }
        return super.values();
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 6252, new Class[]{Object.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 6252, new Class[]{Object.class, Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Both key and value must match in the superclass for removal; a non-String key returns
        // false at once.
        if (obj != null ? obj instanceof String : true) {
            return super.remove((String) obj, obj2);
        }
        return false;
    }

    public final LynxApi getLynxApi() {
        return this.lynxApi;
    }

    public final ComponentFactory getExtras() {
        return this.extras;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public final String[] getScripts() {
        return this.scripts;
    }
}
