/*
 * Holds push-notification display settings that are parsed from one JSON config string, and keeps
 * that string in step with preferences and app data. onLoadData restores the string from
 * SharedPreferences and onGetAppData swaps in a differing value, and both then call parse. parse
 * sets the group flag, the foreground-window flag and the colour, and hands two nested rule
 * objects to the screen-on cache and lock-screen managers. onSaveData writes the raw string back,
 * and the getters return what the last successful parse left, or the defaults.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.message.cache.ScreenOnShowPushCacheManager;
import com.ss.android.newmedia.message.lockscreen.LockScreenNotificationManager;

import org.json.JSONObject;

public class PushMessageConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile PushMessageConfigManager ins;
    /**
     * Raw config as last loaded or received. If its JSON fails to parse, the flags below keep
     * their older values while this string still changes.
     */
    public String mPushMessageConfigStr = "";
    public static String TT_PUSH_MESSAGE_CONFIG = "tt_push_message_config";
    /**
     * Until a parse succeeds, both flags stay true and the colour stays red.
     */
    private boolean mIsSetNotificationGroup = true;
    private boolean mIsAppInoregroundNotShowWindow = true;
    private int mNotificationColor = Color.RED;
    private Context mContext;

    private PushMessageConfigManager(Context context) {
        // Only the application context is kept, because the instance lives in a static field for
        // the whole process.
        this.mContext = context.getApplicationContext();
    }

    public static PushMessageConfigManager inst(Context context) {
        // When a runtime patch is registered for this method, isSupport returns true and the call
        // is forwarded to it. Otherwise the local body runs, and every method below is guarded the
        // same way.
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 50068, new Class[]{Context.class}, PushMessageConfigManager.class)) {
            return (PushMessageConfigManager)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 50068, new Class[]{Context.class}, PushMessageConfigManager.class);
        } else {
            // Double-checked locking on the volatile field creates a single instance. Only the
            // first caller's context is used, and later arguments are ignored.
            if (ins == null) {
                synchronized(PushMessageConfigManager.class) {
                    if (ins == null) {
                        ins = new PushMessageConfigManager(context);
                    }
                }
            }

            return ins;
        }
    }

    public void onSaveData(Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 50069, new Class[]{Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 50069, new Class[]{Editor.class}, Void.TYPE);
        } else {
            editor.putString(TT_PUSH_MESSAGE_CONFIG, this.mPushMessageConfigStr);
        }
    }

    public void onLoadData(SharedPreferences preferences) {
        if (PatchProxy.isSupport(new Object[]{preferences}, this, changeQuickRedirect, false, 50070, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preferences}, this, changeQuickRedirect, false, 50070, new Class[]{SharedPreferences.class}, Void.TYPE);
        } else {
            // A missing key gives an empty string, which new JSONObject rejects, so the defaults
            // stay in place.
            this.mPushMessageConfigStr = preferences.getString(TT_PUSH_MESSAGE_CONFIG, "");
            this.parse(this.mPushMessageConfigStr);
        }
    }

    public boolean onGetAppData(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 50071, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 50071, new Class[]{JSONObject.class}, Boolean.TYPE);
        } else {
            boolean changed = false;
            String config = object.optString(TT_PUSH_MESSAGE_CONFIG, "");
            // Raw strings are compared, so any textual difference counts as a change. An absent
            // key gives an empty string, so with nothing stored and no key sent, the method
            // returns false and skips parse.
            if (!this.mPushMessageConfigStr.equals(config)) {
                this.mPushMessageConfigStr = config;
                this.parse(config);
                changed = true;
            }

            return changed;
        }
    }

    public void parse(String s) {
        if (!PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 50072, new Class[]{String.class}, Void.TYPE)) {
            try {
                // An empty or malformed string throws here, and the catch then leaves every field
                // and both sub-managers untouched.
                JSONObject object = new JSONObject(s);
                // Any positive value turns the flag on. A missing key gives 1 (true), 0 or -1 give
                // false, and 2 gives true.
                this.mIsSetNotificationGroup = object.optInt("is_set_notification_group", 1) > 0;
                this.mIsAppInoregroundNotShowWindow = object.optInt("is_app_in_foreground_not_show_window", 1) > 0;
                this.mNotificationColor = object.optInt("notification_color", Color.RED);
                // optJSONObject returns null when the key is absent or not an object, and that
                // null is passed on as is.
                JSONObject rule = object.optJSONObject("screen_on_show_push_cache_rule");
                ScreenOnShowPushCacheManager.inst(this.mContext).parse(rule);
                rule = object.optJSONObject("lock_screen_push_rule");
                LockScreenNotificationManager.inst(this.mContext).parse(rule);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 50072, new Class[]{String.class}, Void.TYPE);
        }
    }

    public boolean isSetNotificationGroup() {
        return this.mIsSetNotificationGroup;
    }

    public int getNotificationColor() {
        return this.mNotificationColor;
    }

    public boolean isAppInoregroundNotShowWindow() {
        return this.mIsAppInoregroundNotShowWindow;
    }
}
