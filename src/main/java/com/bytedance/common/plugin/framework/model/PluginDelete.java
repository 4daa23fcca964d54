/*
 * Marks a plugin package and version for deletion, stored through the inherited saveData under its
 * own key prefix so it does not overwrite the plugin's regular entry. parseFromJson rebuilds one
 * from the JSON that the inherited toJson writes, and shouldStay decides by version between it and
 * another item for the same package.
 */
package com.bytedance.common.plugin.framework.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PluginDelete extends BasePluginItem {
    public static final String DELETE_MIDFIX = "delete_";
    /**
     * Resolves to "plugin_delete_", giving keys such as "plugin_delete_com.example.foo".
     */
    public static final String PREFIX = PLUGIN_PREFIX + DELETE_MIDFIX;
    /**
     * Separate from the base class's field, so this class's overrides dispatch independently.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PluginDelete(String packageName, Integer apkVersion) {
        super(packageName, apkVersion);
    }

    @Override
    public String getSpKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8991, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8991, new Class[0], String.class);
        }
        return PREFIX + packageName;
    }

    public static PluginDelete parseFromJson(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 8992, new Class[]{JSONObject.class}, PluginDelete.class)) {
            return (PluginDelete) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 8992, new Class[]{JSONObject.class}, PluginDelete.class);
        }
        if (obj == null) {
            return null;
        }
        try {
            // optString and optInt return defaults instead of throwing: a missing name becomes ""
            // and a missing version 0, both of which fail isValid.
            String packageName = obj.optString(KEY_PACKAGE_NAME);
            Integer apkVersion = obj.optInt(KEY_APK_VERSION_CODE);
            return new PluginDelete(packageName, apkVersion);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean shouldStay(BasePluginItem similarItem) {
        if (PatchProxy.isSupport(new Object[]{similarItem}, this, changeQuickRedirect, false, 8993, new Class[]{BasePluginItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{similarItem}, this, changeQuickRedirect, false, 8993, new Class[]{BasePluginItem.class}, Boolean.TYPE)).booleanValue();
        } else if (similarItem == null) {
            return true;
        } else {
            // The delete entry is dropped only when the other item has a higher version: delete 3
            // against 5 gives false, while 5 against 5 or 5 against 3 gives true; a null version
            // on either side throws NullPointerException.
            if (apkVersion.intValue() < similarItem.apkVersion.intValue()) {
                return false;
            }
            return true;
        }
    }
}
