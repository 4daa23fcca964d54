/*
 * Keeps a string-to-string map with a version counter that rises by one on each successful
 * setValue or copyFrom. setValue rejects keys that are null, empty or begin with "__", and putInto
 * places the map itself into another HashMap under a given key.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class VersionedStringMap {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashMap<String, String> values = new HashMap<>();
    private int version = 0;

    public void putInto(HashMap hashMap, String str) {
        if (PatchProxy.isSupport(new Object[]{hashMap, str}, this, changeQuickRedirect, false, 7924, new Class[]{HashMap.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hashMap, str}, this, changeQuickRedirect, false, 7924, new Class[]{HashMap.class, String.class}, Void.TYPE);
            return;
        }
        // The live map is stored, not a copy, so later setValue calls show in the target until
        // copyFrom swaps in a new map.
        hashMap.put(str, this.values);
    }

    public boolean copyFrom(VersionedStringMap versionedStringMap) {
        if (versionedStringMap == null) {
            return false;
        }
        // After this, each object holds its own HashMap, so setValue on either leaves the other's
        // contents alone. Only this object's version is bumped.
        this.values = new HashMap<>(versionedStringMap.values);
        this.version++;
        return true;
    }

    public boolean setValue(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 7923, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 7923, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (str == null || str.isEmpty() || str.startsWith("__")) {
            return false;
        } else {
            // A null value removes the key; version still rises even if the key was absent or the
            // value unchanged.
            if (str2 == null) {
                this.values.remove(str);
            } else {
                this.values.put(str, str2);
            }
            this.version++;
            return true;
        }
    }
}
