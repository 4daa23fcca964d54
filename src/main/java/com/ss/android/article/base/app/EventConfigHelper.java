/*
 * Reads two event-sending flags from the log v1/v3 JSON object in AppData's AB settings, and maps
 * old category names and labels to their v3 values. A lazily created singleton loads the flags in
 * its constructor. The two getters retry that load on each call until it succeeds, and answer with
 * fixed defaults until then. The two static mappers share no state with the instance.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class EventConfigHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static EventConfigHelper mConfigHelper;
    private boolean mIsInited;
    private boolean mIsOnlySendEventV3;
    private boolean mIsSendEventV3;

    /**
     * Lazily builds the single instance under the class lock, so concurrent first calls cannot
     * create two. When the PatchProxy hook reports support, this method and every other method
     * here return its dispatched result instead of running their own body.
     */
    public static final synchronized EventConfigHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33849, new Class[0], EventConfigHelper.class)) {
            return (EventConfigHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33849, new Class[0], EventConfigHelper.class);
        }
        if (mConfigHelper == null) {
            mConfigHelper = new EventConfigHelper();
        }
        return mConfigHelper;
    }

    private EventConfigHelper() {
        tryInitEventSettings();
    }

    /**
     * mIsInited becomes true only when the settings object is non-null, so a null result leaves
     * the getters free to retry. Missing keys default to true for is_send_v3 and false for
     * is_only_send_v3. Exceptions go to ExceptionMonitor and leave the fields as they were.
     */
    public void tryInitEventSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33850, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject abSettings = AppData.inst().getAbSettings().getLogV1V3Settings();
            if (abSettings != null) {
                this.mIsSendEventV3 = abSettings.optBoolean("is_send_v3", true);
                this.mIsOnlySendEventV3 = abSettings.optBoolean("is_only_send_v3", false);
                this.mIsInited = true;
            }
        } catch (Exception exception) {
            ExceptionMonitor.ensureNotReachHere(exception);
        }
    }

    public boolean isSendEventV3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33851, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33851, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Until a load succeeds the answer is true, the same as the JSON default.
        if (!this.mIsInited) {
            tryInitEventSettings();
        }
        if (this.mIsInited) {
            return this.mIsSendEventV3;
        }
        return true;
    }

    public boolean isOnlySendEventV3() {
        boolean defaultValue = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33852, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33852, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same retry as above, but the fallback before a successful load is false.
        if (!this.mIsInited) {
            tryInitEventSettings();
        }
        if (this.mIsInited) {
            defaultValue = this.mIsOnlySendEventV3;
        }
        return defaultValue;
    }

    /**
     * Null, empty or "unknown" give "unknown", and "click_headline" gives "__all__"; otherwise the
     * first six characters are dropped. Example: "click_video" has eleven characters, so
     * substring(6) returns "video"; "click_" has only six and returns "unknown".
     */
    public static String getCategoryNameV3(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, null, changeQuickRedirect, true, 33853, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{categoryName}, null, changeQuickRedirect, true, 33853, new Class[]{String.class}, String.class);
        } else if (StringUtils.isEmpty(categoryName) || categoryName.equals("unknown")) {
            return "unknown";
        } else {
            if (StringUtils.equal(categoryName, "click_headline")) {
                return "__all__";
            }
            if (categoryName.length() > 6) {
                return categoryName.substring(6);
            }
            return "unknown";
        }
    }

    /**
     * Checks run in order and the first match wins. Lock-screen, notification, alert, related and
     * search labels map the same way for either newEvent value, with "click_apn" folded into
     * "click_news_notify". After that, newEvent true turns everything but "click_headline" into
     * "click_category", while false rewrites only "click_ugc_story". Example: "click_video" gives
     * "click_category" when true and stays "click_video" when false.
     */
    public static String getLabelV3(String label, boolean newEvent) {
        if (PatchProxy.isSupport(new Object[]{label, new Byte(newEvent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 33854, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{label, new Byte(newEvent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 33854, new Class[]{String.class, Boolean.TYPE}, String.class);
        } else if (StringUtils.isEmpty(label) || label.equals("unknown")) {
            return "unknown";
        } else {
            if (StringUtils.equal(label, "click_lockscreen")) {
                return "click_lockscreen";
            }
            if (StringUtils.equal(label, "click_apn") || StringUtils.equal(label, "click_news_notify")) {
                return "click_news_notify";
            }
            if (StringUtils.equal(label, "click_news_alert")) {
                return "click_news_alert";
            }
            if (TextUtils.equals(label, "click_related") || TextUtils.equals(label, "click_search")) {
                return label;
            }
            if (newEvent) {
                if (StringUtils.equal(label, "click_headline")) {
                    return "click_headline";
                }
                return "click_category";
            }
            if (StringUtils.equal(label, "click_ugc_story")) {
                return "click_category";
            }
            return label;
        }
    }
}
