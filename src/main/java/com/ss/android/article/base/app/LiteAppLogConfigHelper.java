/*
 * Turns the lite UI style part of a server config into four stored values and tells a registered
 * listener when parsing finishes. parseConfig pulls out the lite_ui_style_config object, and
 * parseLiteUIStyleConfig writes header dark style, category style, header color and refresh-tips
 * style into a private preference file. After that, any still-reachable callback gets onSuccess.
 * The instance is created lazily through a Singleton holder, and hasLiteUIStyle reports whether a
 * first-install marker is already in the same file.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.Singleton;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LiteAppLogConfigHelper {
    private static final String CATEGORY_STYLE = "category_style";
    private static final String FEED_REFRESH_TIPS_STYLE = "feed_refresh_tips_style";
    private static final String HEADER_COLOR = "header_color";
    private static final String IS_HEADER_DARK_STYLE = "is_header_dark_style";
    private static final String KEY_LITE_UI_STYLE_CONFIG = "lite_ui_style_config";
    private static final String KEY_LITE_UI_STYLE_CONFIG_FIRST_INSTALL = "lite_ui_style_config_first_install";
    private static final String KEY_LITE_UI_STYLE_CONFIG_SP = "sp_lite_style_config";
    public static final int REFRESH_TIP_STYLE_FLOAT_BTN = 0;
    private static final String TAG = "LiteAppLogConfigHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so that registering does not keep the listener alive; once the listener is
     * collected, notifications stop without error. Each new registration replaces the previous
     * listener.
     */
    private static WeakReference<IFirstConfigUpdateCallback> sFirstConfigUpdateCallbackRef;
    /**
     * Builds the instance on the first get(); create goes through the same PatchProxy check as the
     * other methods.
     */
    private static final Singleton<LiteAppLogConfigHelper> sInst = new Singleton<LiteAppLogConfigHelper>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LiteAppLogConfigHelper create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33895, new Class[0], LiteAppLogConfigHelper.class)) {
                return (LiteAppLogConfigHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33895, new Class[0], LiteAppLogConfigHelper.class);
            }
            return new LiteAppLogConfigHelper();
        }
    };
    /**
     * Opened in mode 0, private to the app, when the instance is built; every read and write in
     * this class uses this file.
     */
    private SharedPreferences mSharedPreferences = AbsApplication.getInst().getSharedPreferences(KEY_LITE_UI_STYLE_CONFIG_SP, 0);

    public interface IFirstConfigUpdateCallback {
        void onFail();

        void onSuccess();
    }

    /**
     * Fallback values; parseLiteUIStyleConfig reuses DEFAULT_HEADER_COLOR_INT when a header color
     * string cannot be parsed.
     */
    static class LiteUIStyleDefaultConfig {
        public static final int DEFAULT_CATEGORY_HEIGHT = 48;
        public static final int DEFAULT_CATEGORY_STYLE = 1;
        public static final int DEFAULT_FEED_REFRESH_TIPS_STYLE = 0;
        public static final boolean DEFAULT_FLOAT_BTN_FIXED = true;
        public static final boolean DEFAULT_HEADER_DARK_STYLE = true;
        public static final int DEFAULT_HEADER_COLOR_INT = Color.parseColor("#c34943");
        public static final String DEFAULT_HEADER_COLOR = "#c34943";

        LiteUIStyleDefaultConfig() {
        }
    }

    private LiteAppLogConfigHelper() {
    }

    public static LiteAppLogConfigHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33889, new Class[0], LiteAppLogConfigHelper.class)) {
            return (LiteAppLogConfigHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33889, new Class[0], LiteAppLogConfigHelper.class);
        }
        return sInst.get();
    }

    public static void setFirstConfigUpdateCallback(IFirstConfigUpdateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 33890, new Class[]{IFirstConfigUpdateCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 33890, new Class[]{IFirstConfigUpdateCallback.class}, Void.TYPE);
        } else {
            sFirstConfigUpdateCallbackRef = new WeakReference<>(callback);
        }
    }

    /**
     * onSuccess is called whether or not the style object was present, after any preference edit
     * has been queued.
     */
    public void parseConfig(JSONObject config) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 33891, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 33891, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject liteUIStyleConfig = config.optJSONObject(KEY_LITE_UI_STYLE_CONFIG);
        if (liteUIStyleConfig != null) {
            parseLiteUIStyleConfig(liteUIStyleConfig);
        }
        // The reference may never have been set, or its listener may have been collected, so both
        // are checked before calling.
        if (sFirstConfigUpdateCallbackRef != null) {
            IFirstConfigUpdateCallback callback = sFirstConfigUpdateCallbackRef.get();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Missing keys fall back to defaults: header dark style on, category style 1, color "#c34943"
     * and tips style 0. is_header_dark_style is read as an int, and any nonzero value means dark.
     * Example: {"is_header_dark_style":0,"header_color":"#ff0000"} stores false, 1, the int for
     * red, and 0.
     */
    private void parseLiteUIStyleConfig(JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 33892, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 33892, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        boolean isHeaderDarkStyle;
        if (config == null) {
            Logger.i(TAG, "Parse LiteUIStyleConfig: failed");
            return;
        }
        Logger.i(TAG, "Parse LiteUIStyleConfig: parsing");
        if (config.optInt(IS_HEADER_DARK_STYLE, 1) != 0) {
            isHeaderDarkStyle = true;
        } else {
            isHeaderDarkStyle = false;
        }
        int categoryStyle = config.optInt("category_style", 1);
        String headerColor = config.optString(HEADER_COLOR, "#c34943");
        int headerColorInt = LiteUIStyleDefaultConfig.DEFAULT_HEADER_COLOR_INT;
        // Color.parseColor throws on a malformed string; the error is logged and the default color
        // int is kept, so the other three values are still saved.
        try {
            headerColorInt = Color.parseColor(headerColor);
        } catch (Exception e) {
            Logger.e(TAG, "Error parse color.", e);
        }
        int feedRefreshTipsStyle = config.optInt("feed_refresh_tips_style", 0);
        // All four values go into one editor and one apply(), which updates the in-memory
        // preferences at once and writes to disk in the background.
        this.mSharedPreferences.edit().putBoolean(IS_HEADER_DARK_STYLE, isHeaderDarkStyle).putInt("category_style", categoryStyle).putInt(HEADER_COLOR, headerColorInt).putInt("feed_refresh_tips_style", feedRefreshTipsStyle).apply();
    }

    /**
     * On a file without the marker, the first call writes it and returns false; every later call
     * finds the key and returns true. Only the key's presence is checked, never its stored
     * boolean.
     */
    private boolean hasEverGotConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33893, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33893, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mSharedPreferences.contains(KEY_LITE_UI_STYLE_CONFIG_FIRST_INSTALL)) {
            return true;
        }
        this.mSharedPreferences.edit().putBoolean(KEY_LITE_UI_STYLE_CONFIG_FIRST_INSTALL, false).apply();
        return false;
    }

    public boolean isLiteHeaderDarkStyle() {
        return false;
    }

    public int getLiteCategoryStyle() {
        return 0;
    }

    public int getLiteCategoryHeight(Context context) {
        return 37;
    }

    public int getLiteHeaderColor() {
        return -1;
    }

    public boolean hasLiteUIStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33894, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33894, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return hasEverGotConfig();
    }
}
