/*
 * Describes a plugin entry by package name and APK version code and stores it as JSON in
 * SharedPreferences. saveData first checks isValid, then serializes through toJson and writes the
 * string under getSpKey, so a subclass that overrides getSpKey or toJson changes where or what is
 * written. Identity rests on the package name alone: equals and hashCode ignore the version, so
 * items of different versions or subclasses with the same package compare equal. Each method with
 * a PatchProxy check first lets PatchProxy take over when isSupport reports it, returning the
 * dispatched result instead of running the body.
 */
package com.bytedance.common.plugin.framework.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class BasePluginItem {
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_APK_VERSION_CODE = "apk_version_code";
    public static final String PLUGIN_PREFIX = "plugin_";
    /**
     * Static, so one value is shared by every instance; subclasses declare their own field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer apkVersion;
    public String packageName;

    public BasePluginItem(String packageName, Integer apkVersion) {
        this.packageName = packageName;
        this.apkVersion = apkVersion;
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8971, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8971, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put may throw JSONException, which is swallowed here, so the caller gets a
        // possibly partial object instead of an exception.
        try {
            jsonObject.put(KEY_PACKAGE_NAME, packageName);
            jsonObject.put(KEY_APK_VERSION_CODE, apkVersion);

        } catch (Exception e) {
        }
        return jsonObject;
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8972, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8972, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Valid only with a non-empty name that BasePluginConfig accepts and a positive version;
        // e.g. version 0, which PluginDelete.parseFromJson yields when the version key is missing,
        // is rejected.
        return !TextUtils.isEmpty(packageName)
                && BasePluginConfig.isPluginSupport(packageName)
                && apkVersion != null && apkVersion > 0;
    }

    /**
     * The default keeps the item whatever the other entry is; PluginDelete overrides this to
     * compare versions.
     */
    public boolean shouldStay(BasePluginItem similarItem) {
        return true;
    }

    public void saveData(SharedPreferences.Editor editor, boolean async) {
        if (PatchProxy.isSupport(new Object[]{editor, new Byte(async ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8973, new Class[]{SharedPreferences.Editor.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor, new Byte(async ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8973, new Class[]{SharedPreferences.Editor.class, Boolean.TYPE}, Void.TYPE);
        } else if (editor == null) {
        } else {
            // A null editor does nothing at all, and an invalid item is never written.
            if (!isValid()) {
                return;
            }
            JSONObject jsonObject = toJson();
            if (Logger.debug()) {
                Logger.d("PluginUpdateHelper", "saveData json = " + jsonObject);
            }
            if (jsonObject != null) {
                editor.putString(getSpKey(), jsonObject.toString());
            }
            // Only the async path calls apply; with async false the value stays pending in the
            // editor until the caller commits or applies it, which lets several items share one
            // write.
            if (async) {
                SharedPrefsEditorCompat.apply(editor);
            }
        }
    }

    public String getSpKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8974, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8974, new Class[0], String.class);
        }
        // Key is the prefix plus the package name, e.g. "plugin_com.example.foo"; a null
        // packageName gives "plugin_null".
        return PLUGIN_PREFIX + packageName;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8975, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8975, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Two items with the same package name are equal regardless of version or subclass; two
        // null names are also equal.
        if (obj instanceof BasePluginItem) {
            BasePluginItem item = (BasePluginItem) obj;
            if (packageName == null) {
                return item.packageName == null;
            }
            return packageName.equals(item.packageName);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8976, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8976, new Class[0], Integer.TYPE)).intValue();
        }
        // Matches equals by hashing only the package name, with 0 for a null name.
        if (packageName == null) {
            return 0;
        }
        return packageName.hashCode();
    }
}
