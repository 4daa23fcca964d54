/*
 * Stores small app flags, counters, timestamps and strings as key-value preferences, each behind a
 * getter and setter. Instance methods, reached through the lazily created singleton from
 * getInstance, all use the one LockScreenSharedPrefHelper captured when that singleton is built.
 * Static methods call SharedPrefHelper.getInstance() directly, and isDetailUseInsideJs uses
 * SharePrefHelper, so each key has to be read through the same helper that writes it. Every method
 * except the empty clearUserSettings first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect, and if so returns the dispatched result instead of touching storage. Some
 * keys are built at call time from a category id, an ad id or the user id from SpipeData.
 */
package com.ss.android.article.base.app.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * One shared instance serves the instance-level settings, and static members cover the rest.
 * Preference keys are plain string constants, so the class keeps no state of its own apart from
 * the singleton and its helper reference.
 */
public class LocalSettings {
    /**
     * Every method passes this field to PatchProxy.isSupport, together with its own argument
     * array, an integer id, a static flag and its parameter and return types. The stored
     * preference is read or written only when that check fails.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These strings are the actual keys on disk, so changing one means values already saved under
     * the old text are no longer found. Several of them do not match their constant names, for
     * example TOTAL_SHORT_VIDEO_TIME, which stores under "end_short_video_time".
     */
    private static final String HUOSHAN_ENABLE = "huoshan_enable";
    private static final String KEY_ACTIVE_TIME = "msg_return_active_time";
    /**
     * This is a prefix and never a complete key: getAdOneDayOnce and setAdOneDayOnce append the ad
     * id to it. For ad id "77" the key becomes "key_ad_one_day_once77".
     */
    public static final String KEY_AD_ONE_DAY_ONCE = "key_ad_one_day_once";
    private static final String KEY_AD_THREE_TIMES_INTERVAL = "key_three_times_interval";
    private static final String KEY_FEED_AUTO_REFRESH_LAST_SESSION_REFRESH_TIME = "feed_auto_refresh_last_session_refresh_time";
    /**
     * Despite the HAS_SHOW wording, this key holds an int count through
     * setFreshmanRedpacketShowCount, not a boolean.
     */
    private static final String KEY_FRESHMAN_REDPACKET_HAS_SHOW = "key_freshman_redpacket";
    private static final String KEY_MINE_ITEMS = "key_mine_items";
    private static final String KEY_MINI_APP_DURATION = "key_mini_app_duration";
    private static final String KEY_READ_SECONDS = "key_read_seconds";
    private static final String KEY_RECOMMEND_SPECIAL = "recommend_special";
    private static final String KEY_REDPACKET_AWARD_SWITCH = "key_redpacket_award_switch";
    private static final String KEY_REDPACKET_GUIDE_HAS_SHOW = "key_redpacket_guide_has_show";
    private static final String KEY_REDPACKET_HAS_GUIDED = "key_redpacket_has_guided";
    private static final String KEY_REDPACKET_TASK_SWITCH = "key_redpacket_task_switch";
    private static final String KEY_RED_PACKET_ICON_HAS_CHANGED_SIZE = "red_packet_has_changed_size";
    private static final String KEY_RED_PACKET_ICON_SHAKED_TIME = "red_packet_icon_shaked_time";
    private static final String KEY_SCROLL_RECORD_TIP = "key_scroll_record";
    private static final String KEY_SHOW_MINE_TIPS_VIEW = "key_show_mine_tips_view";
    private static final String KEY_SWITCH_AD = "key_switch_ad";
    private static final String LAST_MONITOR_TIME = "last_short_video_monitor_time";
    private static final String LAST_SHORT_VIDEO_SHARE_CHANNEL = "last_success_channel";
    private static final String LAUNCH_DEFAULT_SHORT_VIDEO_PAGE = "launch_default_short_video_page";
    private static final String LAUNCH_DEFAULT_SHORT_VIDEO_TAB = "launch_default_short_video_tab";
    private static final String REQUEST_PERMISSION_COUNT = "request_permission_count";
    private static final String SHORT_VIDEO_FAIL_FLAG = "short_video_fail_flag";
    private static final String SHORT_VIDEO_UGC_VIDEO_MODEL = "short_video_ugc_video_model";
    private static final String TOTAL_SHORT_VIDEO_TIME = "end_short_video_time";
    private static final String DETAIL_USE_INSIDE_JS = "detail_use_inside_js";
    private static final String EMOJI_TIPS_SHOWN = "emoji_tips_shown";
    private static final String GO_SHORT_VIDEO_COUNT = "go_short_video_count";
    /**
     * The leading colon is there because the user id is put in front of it. For user id 42,
     * getAddVApplyCount reads the key "42:add_v_apply_count".
     */
    public static final String ADD_V_APPLAY_COUNT = ":add_v_apply_count";
    /**
     * This is the per-user suffix for the stored year-month string that getAddVApplyTime reads.
     * For user id 42 the key is "42:add_v_time".
     */
    public static final String ADD_V_TIME = ":add_v_time";
    private static final String IS_IN_HOTSOON_DETAIL = "is_in_hotsoon_detail";
    /**
     * The field is volatile so that the unlocked first check in getInstance cannot see a reference
     * to a LocalSettings whose fields are not yet written.
     */
    private static volatile LocalSettings mSettings;
    /**
     * This helper is fetched once, when the singleton is constructed, and every instance method
     * reads and writes through it afterwards.
     */
    private LockScreenSharedPrefHelper mSharedPrefHelper = LockScreenSharedPrefHelper.getInstance();

    /**
     * Returns the process-wide LocalSettings and creates it on first use. Double-checked locking
     * keeps the lock off the common path once the instance exists.
     */
    public static LocalSettings getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34205, new Class[0], LocalSettings.class)) {
            return (LocalSettings) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34205, new Class[0], LocalSettings.class);
        }
        // This fast path skips the lock after the first creation. It is only correct because
        // mSettings is volatile.
        if (mSettings == null) {
            // The second null check inside the lock stops two threads that both passed the outer
            // check from each building an instance. If both did, one caller would hold a helper
            // reference that no other caller shares.
            synchronized (LocalSettings.class) {
                if (mSettings == null) {
                    mSettings = new LocalSettings();
                }
            }
        }
        return mSettings;
    }

    /**
     * Writes an arbitrary string under a caller-chosen key in the same helper as the fixed keys.
     * Passing a key such as "key_mine_items" therefore overwrites the value that setMineItems
     * manages.
     */
    public void setPref(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 34207, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 34207, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putString(key, value);
        }
    }

    /**
     * Reads an arbitrary string key from the instance helper and returns defVal when the key is
     * absent. It shares a namespace with every fixed key used by the instance methods.
     */
    public String getPref(String key, String defVal) {
        if (PatchProxy.isSupport(new Object[]{key, defVal}, this, changeQuickRedirect, false, 34208, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defVal}, this, changeQuickRedirect, false, 34208, new Class[]{String.class, String.class}, String.class);
        }
        return this.mSharedPrefHelper.getString(key, defVal);
    }

    /**
     * Stores the caller's string as is, with no parsing or validation, under "key_mine_items". The
     * literal here must stay identical to the one in getMineItems and to KEY_MINE_ITEMS.
     */
    public void setMineItems(String items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 34209, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 34209, new Class[]{String.class}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putString("key_mine_items", items);
        }
    }

    public String getMineItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34210, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34210, new Class[0], String.class);
        }
        // Returns the stored string, or an empty string if setMineItems has never written one.
        return this.mSharedPrefHelper.getString("key_mine_items", "");
    }

    /**
     * Overwrites the count rather than adding to it. A caller that wants to increment must read
     * getFreshmanRedpacketShowCount first and write back the value plus one.
     */
    public void setFreshmanRedpacketShowCount(int showCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(showCount)}, this, changeQuickRedirect, false, 34211, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(showCount)}, this, changeQuickRedirect, false, 34211, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putInt(KEY_FRESHMAN_REDPACKET_HAS_SHOW, showCount);
        }
    }

    public int getFreshmanRedpacketShowCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34212, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34212, new Class[0], Integer.TYPE)).intValue();
        }
        // The count defaults to 0, so a value that was never stored and a stored 0 look the same
        // to callers.
        return this.mSharedPrefHelper.getInt(KEY_FRESHMAN_REDPACKET_HAS_SHOW, 0);
    }

    /**
     * Returns every entry from mSharedPrefHelper, the store behind the instance methods. Keys
     * written through the static methods' SharedPrefHelper are not read here.
     */
    public Map<String, ?> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34213, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34213, new Class[0], Map.class);
        }
        return this.mSharedPrefHelper.getAll();
    }

    /**
     * Reads a read-time value kept per category and per logged-in user. It builds the same key as
     * setReadMills, so the two must change together.
     */
    public int getReaMills(String categoryId) {
        if (PatchProxy.isSupport(new Object[]{categoryId}, this, changeQuickRedirect, false, 34214, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{categoryId}, this, changeQuickRedirect, false, 34214, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // The key is the category id, then the user id from SpipeData, then "readTime", with no
        // separators. Category "news" with user id 42 gives "news42readTime". A different
        // logged-in user therefore sees a separate value that starts at 0.
        return this.mSharedPrefHelper.getInt(categoryId + SpipeData.instance().getUserId() + "readTime", 0);
    }

    /**
     * Writes the read time under the per-category, per-user key that getReaMills reads. The user
     * id is looked up at call time, so the value goes to whoever is logged in at that moment.
     */
    public void setReadMills(String categoryId, int readTime) {
        if (PatchProxy.isSupport(new Object[]{categoryId, new Integer(readTime)}, this, changeQuickRedirect, false, 34215, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryId, new Integer(readTime)}, this, changeQuickRedirect, false, 34215, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mSharedPrefHelper.putInt(categoryId + SpipeData.instance().getUserId() + "readTime", readTime);
    }

    /**
     * Stores an int under the category id followed by "_subPlayCount", for example
     * "news_subPlayCount". Unlike the read-time key, it is not scoped to the user.
     */
    public void setFullPlayCount(String categoryId, int readTime) {
        if (PatchProxy.isSupport(new Object[]{categoryId, new Integer(readTime)}, this, changeQuickRedirect, false, 34216, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryId, new Integer(readTime)}, this, changeQuickRedirect, false, 34216, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mSharedPrefHelper.putInt(categoryId + "_subPlayCount", readTime);
    }

    /**
     * Reads the per-category value written by setFullPlayCount and returns 0 when it is absent.
     */
    public int getFullPlayCount(String categoryId) {
        if (PatchProxy.isSupport(new Object[]{categoryId}, this, changeQuickRedirect, false, 34217, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{categoryId}, this, changeQuickRedirect, false, 34217, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        return this.mSharedPrefHelper.getInt(categoryId + "_subPlayCount", 0);
    }

    /**
     * Increments the stored scroll-tip count by one, reading the current value through
     * getScrollTipCount. Because the default is 0, the first call stores 1 and the second stores
     * 2.
     */
    public void setScrollTipCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34218, new Class[0], Void.TYPE);
        } else {
            // This goes through getScrollTipCount rather than reading the key directly, so a
            // patched getScrollTipCount also changes the value this method writes back.
            this.mSharedPrefHelper.putInt(KEY_SCROLL_RECORD_TIP, getScrollTipCount() + 1);
        }
    }

    public int getScrollTipCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34219, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34219, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mSharedPrefHelper.getInt(KEY_SCROLL_RECORD_TIP, 0);
    }

    public void clearUserSettings() {
    }

    /**
     * Removes the given key from the instance helper. It can clear keys that the instance methods
     * wrote, but not keys written through the static SharedPrefHelper.
     */
    public void removeIntKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 34220, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 34220, new Class[]{String.class}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.removeIntKey(key);
        }
    }

    /**
     * Returns the wall-clock millisecond time last saved by setActiveTimeStamp, or -1 if it has
     * never been saved. Callers can tell the unset case apart because currentTimeMillis is never
     * negative on a normal clock.
     */
    public long getActiveTimeStamp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34221, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34221, new Class[0], Long.TYPE)).longValue();
        }
        return this.mSharedPrefHelper.getLong(KEY_ACTIVE_TIME, -1);
    }

    public void setActiveTimeStamp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34222, new Class[0], Void.TYPE);
        } else {
            // Stores the current time in milliseconds since the epoch, taken from the system
            // clock. The value moves if the device clock is changed.
            this.mSharedPrefHelper.putLong(KEY_ACTIVE_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Defaults to true, so the recommend switch reads as on until setSwitchRecommend(false) is
     * stored.
     */
    public boolean getSwitchRecommend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34223, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34223, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(KEY_RECOMMEND_SPECIAL, true);
    }

    /**
     * As in every boolean setter here, the flag goes to PatchProxy as a Byte of 1 or 0, while the
     * declared parameter type stays Boolean.TYPE.
     */
    public void setSwitchRecommend(boolean switchOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(switchOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34224, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(switchOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34224, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_RECOMMEND_SPECIAL, switchOn);
        }
    }

    /**
     * Returns the stored permission-request count, 0 by default. The class only stores this value,
     * and setRequestPermissionCount replaces it with whatever the caller passes.
     */
    public int getRequestPermissionCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34225, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34225, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mSharedPrefHelper.getInt(REQUEST_PERMISSION_COUNT, 0);
    }

    public void setRequestPermissionCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 34226, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 34226, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putInt(REQUEST_PERMISSION_COUNT, count);
        }
    }

    /**
     * Returns the stored long duration, 0 by default. The setter overwrites it rather than adding
     * to it, so callers that accumulate must add to the value read here.
     */
    public long getMiniAppDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34227, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34227, new Class[0], Long.TYPE)).longValue();
        }
        return this.mSharedPrefHelper.getLong(KEY_MINI_APP_DURATION, 0);
    }

    public void setMiniAppDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 34228, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 34228, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putLong(KEY_MINI_APP_DURATION, duration);
        }
    }

    /**
     * Persists whether the red packet guide has been shown. The getter defaults to false, so the
     * guide counts as not shown until this method stores true.
     */
    public void setRedpacketGuideHasShow(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34229, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34229, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_REDPACKET_GUIDE_HAS_SHOW, show);
        }
    }

    public boolean isRedpacketGuideHasShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34230, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34230, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(KEY_REDPACKET_GUIDE_HAS_SHOW, false);
    }

    /**
     * Writes the same key that isPolarisAwardEnable reads, so these two methods are a pair despite
     * their different names.
     */
    public void setRedpacketAwardEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34231, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34231, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_REDPACKET_AWARD_SWITCH, enable);
        }
    }

    /**
     * Reads the switch written by setRedpacketAwardEnable. It defaults to true, so the award
     * counts as enabled until false is stored explicitly.
     */
    public boolean isPolarisAwardEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34232, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34232, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(KEY_REDPACKET_AWARD_SWITCH, true);
    }

    /**
     * Returns 1 once setAdOneDayOnce has run for this ad id, and 0 before that. The key is
     * KEY_AD_ONE_DAY_ONCE with the ad id appended.
     */
    public int getAdOneDayOnce(String adId) {
        if (PatchProxy.isSupport(new Object[]{adId}, this, changeQuickRedirect, false, 34233, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{adId}, this, changeQuickRedirect, false, 34233, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        return this.mSharedPrefHelper.getInt(KEY_AD_ONE_DAY_ONCE + adId, 0);
    }

    /**
     * Always stores 1 and never any other value. The only way to clear the mark from this class is
     * removeIntKey with the same composed key.
     */
    public void setAdOneDayOnce(String adId) {
        if (PatchProxy.isSupport(new Object[]{adId}, this, changeQuickRedirect, false, 34234, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adId}, this, changeQuickRedirect, false, 34234, new Class[]{String.class}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putInt(KEY_AD_ONE_DAY_ONCE + adId, 1);
        }
    }

    /**
     * Returns how many times setAdThreeTimesInterval has run since the key was last absent,
     * starting from 0.
     */
    public int getAdThreeTimesInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34235, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34235, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mSharedPrefHelper.getInt(KEY_AD_THREE_TIMES_INTERVAL, 0);
    }

    /**
     * Increments the stored count by one, reading it through getAdThreeTimesInterval. Three calls
     * from an empty store leave 3.
     */
    public void setAdThreeTimesInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34236, new Class[0], Void.TYPE);
        } else {
            this.mSharedPrefHelper.putInt(KEY_AD_THREE_TIMES_INTERVAL, getAdThreeTimesInterval() + 1);
        }
    }

    /**
     * Writes the task switch that isPolarisEnable reads. Its stored key string mentions redpacket
     * rather than Polaris.
     */
    public void setPolarisEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34237, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34237, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_REDPACKET_TASK_SWITCH, enable);
        }
    }

    /**
     * Defaults to true, so the task switch reads as on until it is explicitly disabled.
     */
    public boolean isPolarisEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34238, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34238, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(KEY_REDPACKET_TASK_SWITCH, true);
    }

    /**
     * Persists the current hotsoon-detail flag through the instance helper. Because it is
     * persisted, the flag keeps its last written value until the next call to this setter.
     */
    public void setIsInHotsoonDetail(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34239, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34239, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(IS_IN_HOTSOON_DETAIL, enable);
        }
    }

    /**
     * Returns the flag set by setIsInHotsoonDetail, false by default.
     */
    public boolean getIsInHotsoonDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34240, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34240, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(IS_IN_HOTSOON_DETAIL, false);
    }

    /**
     * Persists whether the mine tips view has been shown. hasShowMineTips reads it with a false
     * default.
     */
    public void setHasShowMineTips(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34241, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34241, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_SHOW_MINE_TIPS_VIEW, enable);
        }
    }

    public boolean hasShowMineTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34242, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34242, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(KEY_SHOW_MINE_TIPS_VIEW, false);
    }

    /**
     * This and the following static setters write through SharedPrefHelper.getInstance() on each
     * call instead of the singleton's helper. Their values therefore have to be read back through
     * the static getters further down.
     */
    public static void setLastShortVideoShareChannel(int channel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(channel)}, null, changeQuickRedirect, true, 34243, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(channel)}, null, changeQuickRedirect, true, 34243, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stores the share channel as an int. getLastShortVideoShareChannel returns 1 when nothing
        // has been stored, so 1 is what callers see before the first share.
        SharedPrefHelper.getInstance().putInt(LAST_SHORT_VIDEO_SHARE_CHANNEL, channel);
    }

    /**
     * Sets the failure flag to true. It stays true until clearShortVideoFailFlag runs, and
     * isLastJumpShortVideoFail reports it.
     */
    public static void setShortVideoFailFlag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34244, new Class[0], Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(SHORT_VIDEO_FAIL_FLAG, true);
        }
    }

    /**
     * Stores false instead of removing the key. After this call the stored value and the getter's
     * default are the same.
     */
    public static void clearShortVideoFailFlag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34245, new Class[0], Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(SHORT_VIDEO_FAIL_FLAG, false);
        }
    }

    /**
     * Overwrites the stored count. getGoShortVideoCount returns it, 0 if it was never set.
     */
    public static void setGoShortVideoCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 34246, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 34246, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putInt(GO_SHORT_VIDEO_COUNT, count);
        }
    }

    /**
     * Stores the long as given, under the key "end_short_video_time", which is read back by
     * getTotalShortVideoTime.
     */
    public static void setTotalShortVideoTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 34247, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 34247, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putLong(TOTAL_SHORT_VIDEO_TIME, time);
        }
    }

    /**
     * Stores the given long for getLastMontorTime to read back. Nothing here checks it against the
     * current clock.
     */
    public static void setLastMonitorTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 34248, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 34248, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putLong(LAST_MONITOR_TIME, time);
        }
    }

    /**
     * One of the two flags that getLaunchDefaultShortVideo combines. Either flag being true makes
     * that method return true.
     */
    public static void setLaunchDefaultShortVideoTab(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34249, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34249, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(LAUNCH_DEFAULT_SHORT_VIDEO_TAB, enabled);
        }
    }

    /**
     * The second flag that getLaunchDefaultShortVideo combines, read back individually by
     * getLaunchDefaultShortVideoPage.
     */
    public static void setLaunchDefaultShortVideoPage(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34250, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34250, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(LAUNCH_DEFAULT_SHORT_VIDEO_PAGE, enabled);
        }
    }

    /**
     * Stores the model string through SharedPrefHelper. No getter for it appears in this class.
     */
    public static void setShortVideoUgcVideoModel(String model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, true, 34251, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, true, 34251, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SharedPrefHelper.getInstance().putString(SHORT_VIDEO_UGC_VIDEO_MODEL, model);
    }

    /**
     * Writes the flag that getHuoShanEnable reads. That getter defaults to true, so storing false
     * is what turns it off.
     */
    public static void setHuoShanEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34252, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34252, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(HUOSHAN_ENABLE, enable);
        }
    }

    /**
     * Returns the page flag alone, false by default. getLaunchDefaultShortVideo also takes the tab
     * flag into account.
     */
    public static boolean getLaunchDefaultShortVideoPage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34253, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34253, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return SharedPrefHelper.getInstance().getBoolean(LAUNCH_DEFAULT_SHORT_VIDEO_PAGE, false);
    }

    public static boolean getLaunchDefaultShortVideoTab() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34254, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34254, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return SharedPrefHelper.getInstance().getBoolean(LAUNCH_DEFAULT_SHORT_VIDEO_TAB, false);
    }

    /**
     * Returns true when either the tab flag or the page flag is stored as true, and false only
     * when both are false or absent.
     */
    public static boolean getLaunchDefaultShortVideo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34255, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34255, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both keys are read straight from SharedPrefHelper rather than through
        // getLaunchDefaultShortVideoTab and getLaunchDefaultShortVideoPage. A patch on those
        // getters therefore does not change this result.
        if (!SharedPrefHelper.getInstance().getBoolean(LAUNCH_DEFAULT_SHORT_VIDEO_TAB, false) && !SharedPrefHelper.getInstance().getBoolean(LAUNCH_DEFAULT_SHORT_VIDEO_PAGE, false)) {
            return false;
        }
        return true;
    }

    /**
     * Reports the flag managed by setShortVideoFailFlag and clearShortVideoFailFlag. It is false
     * when neither has ever run.
     */
    public static boolean isLastJumpShortVideoFail() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34256, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34256, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return SharedPrefHelper.getInstance().getBoolean(SHORT_VIDEO_FAIL_FLAG, false);
    }

    public static int getLastShortVideoShareChannel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34257, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34257, new Class[0], Integer.TYPE)).intValue();
        }
        // The default is 1 rather than 0, so an unset channel and a stored 1 look the same to
        // callers.
        return SharedPrefHelper.getInstance().getInt(LAST_SHORT_VIDEO_SHARE_CHANNEL, 1);
    }

    public static int getGoShortVideoCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34258, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34258, new Class[0], Integer.TYPE)).intValue();
        }
        return SharedPrefHelper.getInstance().getInt(GO_SHORT_VIDEO_COUNT, 0);
    }

    /**
     * Returns the value stored by setTotalShortVideoTime, 0 when it is absent.
     */
    public static long getTotalShortVideoTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34259, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34259, new Class[0], Long.TYPE)).longValue();
        }
        return SharedPrefHelper.getInstance().getLong(TOTAL_SHORT_VIDEO_TIME, 0);
    }

    /**
     * Reads the value stored by setLastMonitorTime, 0 when it is absent. The method name is
     * spelled differently from the setter.
     */
    public static long getLastMontorTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34260, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34260, new Class[0], Long.TYPE)).longValue();
        }
        return SharedPrefHelper.getInstance().getLong(LAST_MONITOR_TIME, 0);
    }

    public static boolean getHuoShanEnable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34261, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34261, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Defaults to true, unlike most flags here, which default to false.
        return SharedPrefHelper.getInstance().getBoolean(HUOSHAN_ENABLE, true);
    }

    /**
     * Returns the current user's apply count, but only while the stored apply time matches the
     * current year-month. In any other month, or with no logged-in user, it returns 0. The stored
     * count key itself is left in place.
     */
    public static int getAddVApplyCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34262, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34262, new Class[0], Integer.TYPE)).intValue();
        }
        long userId = SpipeData.instance().getUserId();
        // The current date is formatted with the pattern yyyy-MM in the default locale and
        // compared with the string from getAddVApplyTime. With user id 0 or below,
        // getAddVApplyTime returns an empty string, so the comparison fails before the userId
        // check is even reached.
        if (new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date()).equals(getAddVApplyTime()) && userId > 0) {
            // The key is the user id followed by ":add_v_apply_count", so each account keeps its
            // own count.
            return SharedPrefHelper.getInstance().getInt(userId + ADD_V_APPLAY_COUNT, 0);
        }
        return 0;
    }

    /**
     * Returns the stored year-month text for the logged-in user, or an empty string if the user id
     * is 0 or below, or if nothing is stored.
     */
    public static String getAddVApplyTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34263, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34263, new Class[0], String.class);
        }
        long userId = SpipeData.instance().getUserId();
        if (userId > 0) {
            // The key is the user id followed by ":add_v_time". getAddVApplyCount compares this
            // value character by character with its freshly formatted month, so whatever writes it
            // must use the same pattern.
            return SharedPrefHelper.getInstance().getString(userId + ADD_V_TIME, "");
        }
        return "";
    }

    /**
     * This is the only method that reads through SharePrefHelper rather than SharedPrefHelper. Its
     * value has to be written through that same helper to be seen here.
     */
    public static boolean isDetailUseInsideJs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34206, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34206, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The false default is passed as a boxed Boolean, which picks the Boolean overload of
        // getPref.
        return SharePrefHelper.getInstance().getPref(DETAIL_USE_INSIDE_JS, (Boolean) false);
    }

    /**
     * Returns true once setEmojiTipsShown has run, and false before that.
     */
    public static boolean isEmojiTipsShown() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34264, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34264, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return SharedPrefHelper.getInstance().getBoolean(EMOJI_TIPS_SHOWN, false);
    }

    /**
     * Always stores true. This class offers no way to reset the tip flag.
     */
    public static void setEmojiTipsShown() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34265, new Class[0], Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(EMOJI_TIPS_SHOWN, true);
        }
    }

    /**
     * Reads the stored value under the key that setFeedAutoRefreshLastRefreshTime writes,
     * returning 0 when it is absent. The getter and setter names differ, but the key is the same.
     */
    public static long getLastSessionRefreshTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34266, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34266, new Class[0], Long.TYPE)).longValue();
        }
        return SharedPrefHelper.getInstance().getLong(KEY_FEED_AUTO_REFRESH_LAST_SESSION_REFRESH_TIME, 0);
    }

    /**
     * Stores the caller's long for getLastSessionRefreshTime to read back.
     */
    public static void setFeedAutoRefreshLastRefreshTime(long lastSessionTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastSessionTime)}, null, changeQuickRedirect, true, 34267, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastSessionTime)}, null, changeQuickRedirect, true, 34267, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putLong(KEY_FEED_AUTO_REFRESH_LAST_SESSION_REFRESH_TIME, lastSessionTime);
        }
    }

    /**
     * Unlike the static setters around it, this is an instance method and writes through
     * mSharedPrefHelper. isRedPacketHasGuided must therefore also be called on the singleton.
     */
    public void setRedpacketHasGuided(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34268, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34268, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mSharedPrefHelper.putBoolean(KEY_REDPACKET_HAS_GUIDED, enable);
        }
    }

    /**
     * Returns the flag written by setRedpacketHasGuided, false by default.
     */
    public boolean isRedPacketHasGuided() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34269, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34269, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mSharedPrefHelper.getBoolean(KEY_REDPACKET_HAS_GUIDED, false);
    }

    /**
     * Stores the size-change flag through SharedPrefHelper. No getter for it appears in this
     * class.
     */
    public static void setRedPacketIconHasChangedSize(boolean hasChanged) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasChanged ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34270, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasChanged ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34270, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putBoolean(KEY_RED_PACKET_ICON_HAS_CHANGED_SIZE, hasChanged);
        }
    }

    /**
     * Overwrites the stored int rather than incrementing it. getRedPacketIconShakedTime reads it
     * back, 0 by default.
     */
    public static void setRedPacketIconShakedTime(int shakedTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shakedTime)}, null, changeQuickRedirect, true, 34271, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shakedTime)}, null, changeQuickRedirect, true, 34271, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            SharedPrefHelper.getInstance().putInt(KEY_RED_PACKET_ICON_SHAKED_TIME, shakedTime);
        }
    }

    public static int getRedPacketIconShakedTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34272, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34272, new Class[0], Integer.TYPE)).intValue();
        }
        return SharedPrefHelper.getInstance().getInt(KEY_RED_PACKET_ICON_SHAKED_TIME, 0);
    }
}
