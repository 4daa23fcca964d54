/*
 * Stores and reads the counters, flags and times behind a horizontal slide guide and download
 * tracking, using Android SharedPreferences files opened through AbsApplication.getInst(). Each
 * public static method first asks PatchProxy whether the call should be redirected. Otherwise it
 * rebuilds a file name in the shared static mSpName, opens that file, and either reads one key
 * with a fixed default or writes it through SharedPrefsEditorCompat.apply. Slide-right values live
 * in the tab_ file, while download values choose a feed_card_ or tab_ file from uiType. Day-scoped
 * values are stored beside a local-midnight stamp from getCurDayMills and count only while that
 * stamp equals today's.
 */
package com.ss.android.ugc.detail.detail.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

import java.util.Calendar;

/**
 * Every member is static, so callers use the class without an instance. Every method reaches
 * storage through AbsApplication.getInst(), which must already return a context when any of them
 * runs.
 */
public class SharedPreferencesUtil {

    /**
     * Passed with a per-method integer id into each PatchProxy.isSupport call. When that call
     * returns true, the method returns whatever PatchProxy.accessDispatch yields, unboxed where
     * needed, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds only the file name of the most recent call. Every method assigns it before opening
     * preferences, so no method depends on a value left by another.
     */
    private static String mSpName;
    /**
     * Key of the counter raised by clickVVPlusOne, read by getSeriesClickVVCount and reset to 0 by
     * clearClickCount.
     */
    private static final String SERIES_CLICK_COUNT = "series_click_count";

    /**
     * Suffix joined to TAB or FEED_CARD to form a file name, giving
     * "tab_slide_guide_right_horizontal" or "feed_card_slide_guide_right_horizontal".
     */
    private static final String SLIDE_HORIZONTAL_SP = "slide_guide_right_horizontal";
    private static final String TAB = "tab_";
    private static final String FEED_CARD = "feed_card_";

    /**
     * Every key below that a method uses lives in the tab_ file, except the three DOWNLOAD_ keys,
     * whose file depends on uiType.
     */
    private static final String SLIDE_RIGHT_START_TIME = "slide_right_start_time";
    private static final String SLIDE_RIGHT_INTERVAL = "slide_right_interval";
    private static final String SLIDE_RIGHT_COUNT = "slide_right_count";
    private static final String DOWNLOAD_START_TIME = "download_start_time";
    private static final String DOWNLOAD_INTERVAL = "download_interval";
    private static final String DOWNLOAD_COUNT = "download_count";
    private static final String CAN_SHOW_SLIDE = "can_show_slide_guide";
    private static final String After_GUIDE_VV_COUNT = "vv_count";

    /**
     * Holds the midnight stamp paired with SLIDE_RIGHT_CURDAY_COUNT; the count is used only while
     * this stamp equals today's.
     */
    private static final String SLIDE_RIGHT_THRESHOLDTIME = "slide_right_thresholdtime";
    private static final String SLIDE_RIGHT_CURDAY_COUNT = "slide_right_curday_count";
    private static final String SLIDE_RIGHT_VV_COUNT = "slide_right_vv_count";
    private static final String HAS_SLID_RIGHT = "has_slid_right";

    /**
     * WILL_SHOW_SLIDE_GUIDE_CURDAY and WILL_SHOW_SLIDE_GUIDE_CURDAY_MILLS form a pair: a per-day
     * boolean and the midnight stamp of the day it was written for.
     */
    private static final String WILL_SHOW_SLIDE_GUIDE_CURDAY = "will_show_slide_guide_curday";
    private static final String WILL_SHOW_SLIDE_GUIDE = "will_show_slide_guide";
    private static final String WILL_SHOW_SLIDE_GUIDE_CURDAY_MILLS = "will_show_slide_guide_curday_mills";

    /**
     * Overwrites the stored value in the tab_ file. getSlideRightStartTime reads it back and
     * yields 0 until this has been called.
     */
    public static void setSlideRightStartTime(int slideRightStartTime) {
        // The same check-and-return prologue opens every method below; the int is autoboxed into
        // the argument array.
        if (PatchProxy.isSupport(new Object[]{slideRightStartTime}, null, changeQuickRedirect, true, 54728, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{slideRightStartTime}, null, changeQuickRedirect, true, 54728, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        // Rebuilt on every call because mSpName is shared by all methods.
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app only.
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putInt(SLIDE_RIGHT_START_TIME, slideRightStartTime);
        // The editor is handed to SharedPrefsEditorCompat.apply to persist the change, and no
        // result reaches the caller.
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * uiType 5 selects the feed_card_ file, and every other value, including 0 or negatives,
     * selects the tab_ file. A value written with uiType 5 is therefore read back only by
     * getDownloadStartTime(5). For example, setDownloadStartTime(5, 3) leaves
     * getDownloadStartTime(2) unchanged.
     */
    public static void setDownloadStartTime(long uiType, int downloadStartTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(uiType), new Integer(downloadStartTime)}, null, changeQuickRedirect, true, 54729, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uiType), new Integer(downloadStartTime)}, null, changeQuickRedirect, true, 54729, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        String name;
        // A long equality test, so only exactly 5 picks FEED_CARD.
        if (uiType == 5) {
            name = FEED_CARD;
        } else {
            name = TAB;
        }
        mSpName = name + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putInt(DOWNLOAD_START_TIME, downloadStartTime);
        SharedPrefsEditorCompat.apply(edit);
    }


    /**
     * Stored as a long. getSlideRightInterval returns -1 when the key was never written, which
     * keeps an unset interval apart from an interval of 0.
     */
    public static void setSlideRightInterval(long slideRightInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(slideRightInterval)}, null, changeQuickRedirect, true, 54730, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(slideRightInterval)}, null, changeQuickRedirect, true, 54730, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putLong(SLIDE_RIGHT_INTERVAL, slideRightInterval);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Uses the same uiType routing as setDownloadStartTime. The read side, getDownloadInterval,
     * also defaults to -1 when the key is absent.
     */
    public static void setDownloadInterval(long uiType, long downloadInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(uiType), new Long(downloadInterval)}, null, changeQuickRedirect, true, 54731, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uiType), new Long(downloadInterval)}, null, changeQuickRedirect, true, 54731, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        String name;
        if (uiType == 5) {
            name = FEED_CARD;
        } else {
            name = TAB;
        }
        mSpName = name + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putLong(DOWNLOAD_INTERVAL, downloadInterval);
        SharedPrefsEditorCompat.apply(edit);
    }


    /**
     * Replaces the stored total rather than adding to it, so any increment has to be built from
     * getSlideRightCount by the caller.
     */
    public static void setSlideRightCount(int slideRightCount) {
        if (PatchProxy.isSupport(new Object[]{slideRightCount}, null, changeQuickRedirect, true, 54732, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{slideRightCount}, null, changeQuickRedirect, true, 54732, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putInt(SLIDE_RIGHT_COUNT, slideRightCount);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Writes DOWNLOAD_COUNT into the file picked by uiType, so counts for uiType 5 and for other
     * types are kept independently.
     */
    public static void setDownloadCount(long uiType, int downloadCount) {
        if (PatchProxy.isSupport(new Object[]{new Long(uiType), new Integer(downloadCount)}, null, changeQuickRedirect, true, 54733, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uiType), new Integer(downloadCount)}, null, changeQuickRedirect, true, 54733, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        String name;
        if (uiType == 5) {
            name = FEED_CARD;
        } else {
            name = TAB;
        }
        mSpName = name + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putInt(DOWNLOAD_COUNT, downloadCount);
        SharedPrefsEditorCompat.apply(edit);
    }


    /**
     * The boolean is boxed as a byte of 1 or 0 for the PatchProxy check only. The stored value is
     * the boolean itself, and it defaults to true when read while absent.
     */
    public static void setCanShowSlide(boolean canShowSlide) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(canShowSlide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 54734, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(canShowSlide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 54734, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putBoolean(CAN_SHOW_SLIDE, canShowSlide);
        SharedPrefsEditorCompat.apply(edit);
    }


    /**
     * Returns 0 when nothing has been stored.
     */
    public static int getSlideRightStartTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54735, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54735, new Class[0], Integer.TYPE)).intValue();
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getInt(SLIDE_RIGHT_START_TIME, 0);
    }

    /**
     * Repeats the uiType test of setDownloadStartTime, so reads and writes with the same uiType
     * meet in the same file.
     */
    public static int getDownloadStartTime(long uiType) {
        if (PatchProxy.isSupport(new Object[]{new Long(uiType)}, null, changeQuickRedirect, true, 54736, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(uiType)}, null, changeQuickRedirect, true, 54736, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        Context context = AbsApplication.getInst();
        String name;
        if (uiType == 5) {
            name = FEED_CARD;
        } else {
            name = TAB;
        }
        mSpName = name + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getInt(DOWNLOAD_START_TIME, 0);
    }

    /**
     * A result of -1 means the interval was never set.
     */
    public static long getSlideRightInterval() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54737, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54737, new Class[0], Long.TYPE)).longValue();
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getLong(SLIDE_RIGHT_INTERVAL, -1L);
    }

    /**
     * Returns -1 from the uiType-selected file when no interval has been written there.
     */
    public static long getDownloadInterval(long uiType) {
        if (PatchProxy.isSupport(new Object[]{new Long(uiType)}, null, changeQuickRedirect, true, 54738, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(uiType)}, null, changeQuickRedirect, true, 54738, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        Context context = AbsApplication.getInst();
        String name;
        if (uiType == 5) {
            name = FEED_CARD;
        } else {
            name = TAB;
        }
        mSpName = name + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getLong(DOWNLOAD_INTERVAL, -1L);
    }

    /**
     * Returns 0 when the count was never written.
     */
    public static int getSlideRightCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54739, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54739, new Class[0], Integer.TYPE)).intValue();
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getInt(SLIDE_RIGHT_COUNT, 0);
    }


    /**
     * uiType 5 reads the feed_card_ file and all other values read the tab_ file. The result is 0
     * when the key is absent.
     */
    public static int getDownloadCount(long uiType) {
        if (PatchProxy.isSupport(new Object[]{new Long(uiType)}, null, changeQuickRedirect, true, 54740, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(uiType)}, null, changeQuickRedirect, true, 54740, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        Context context = AbsApplication.getInst();
        String name;
        if (uiType == 5) {
            name = FEED_CARD;
        } else {
            name = TAB;
        }
        mSpName = name + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getInt(DOWNLOAD_COUNT, 0);
    }

    /**
     * Defaults to true, so this returns true until setCanShowSlide(false) has been stored.
     */
    public static boolean getCanShowSlideRightGuide() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54741, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54741, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getBoolean(CAN_SHOW_SLIDE, true);
    }


    /**
     * Reads two other files, "feed_card_slide_horizontal" when the argument is true and
     * "feed_card_slide_left" when it is false. Each is read under key "has_show" with a default of
     * false. No method in this class writes either file.
     */
    public static boolean hasShowOriginSlideHorizontalGuide(boolean showRightGuide) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(showRightGuide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 54742, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showRightGuide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 54742, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Context context = AbsApplication.getInst();
        if (showRightGuide) {
            return context.getSharedPreferences("feed_card_slide_horizontal", 0).getBoolean("has_show", false);
        }
        return context.getSharedPreferences("feed_card_slide_left", 0).getBoolean("has_show", false);
    }


    /**
     * Stores the given int under After_GUIDE_VV_COUNT in the tab_ file, replacing any earlier
     * value.
     */
    public static void setAfterGuideVVCount(int clickCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickCount)}, null, changeQuickRedirect, true, 54743, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickCount)}, null, changeQuickRedirect, true, 54743, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor editor = context.getSharedPreferences(mSpName, 0).edit();
        editor.putInt(After_GUIDE_VV_COUNT, clickCount);
        SharedPrefsEditorCompat.apply(editor);
    }


    /**
     * The absent default is 100000, not 0, so this returns 100000 until setAfterGuideVVCount runs.
     */
    public static int getAfterGuideVVCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54744, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54744, new Class[0], Integer.TYPE)).intValue();
        }

        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getInt(After_GUIDE_VV_COUNT, 100000);
    }

    /**
     * Reads, increments and writes SERIES_CLICK_COUNT. A stored 3 becomes 4, and an absent key
     * reads as 0 and is stored as 1.
     */
    public static void clickVVPlusOne() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54745, new Class[0], Void.TYPE);
            return;
        }

        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences preferences = context.getSharedPreferences(mSpName, 0);
        // Reading through the same preferences object that later creates the editor keeps the read
        // and the write on one file.
        int clickCount = preferences.getInt(SERIES_CLICK_COUNT, 0);
        clickCount++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SERIES_CLICK_COUNT, clickCount);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Returns the count kept by clickVVPlusOne. It is 0 after clearClickCount or when the count
     * was never set.
     */
    public static int getSeriesClickVVCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54746, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54746, new Class[0], Integer.TYPE)).intValue();
        }

        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        return context.getSharedPreferences(mSpName, 0).getInt(SERIES_CLICK_COUNT, 0);
    }

    /**
     * Writes an explicit 0 rather than removing the key; getSeriesClickVVCount returns 0 either
     * way.
     */
    public static void clearClickCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54747, new Class[0], Void.TYPE);
            return;
        }

        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor edit = context.getSharedPreferences(mSpName, 0).edit();
        edit.putInt(SERIES_CLICK_COUNT, 0);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Stores a flag that holds for the current local day only. getWillShowSlideGuideCurday treats
     * the flag as true again once the stored day stamp is no longer today's midnight.
     */
    public static void setWillShowSlideGuideCurday(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 54748, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 54748, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences preferences = context.getSharedPreferences(mSpName, 0);
        // Both values are local-midnight stamps, so equality means the flag was written earlier on
        // the same calendar day. A value of 0 means it was never written.
        long curDayMills = getCurDayMills();
        long lastDayMills = preferences.getLong(WILL_SHOW_SLIDE_GUIDE_CURDAY_MILLS, 0L);
        // Starts at true, the same default the same-day read uses. On a new day, a request for
        // true is written only once, while a request for false is put a second time with the same
        // value. For example, the first call of the day with show=false stores today's stamp and
        // false.
        boolean cacheShow = true;
        SharedPreferences.Editor edit = preferences.edit();
        // When the stored day is not today, the old flag is ignored, and today's midnight is
        // written as the new day stamp together with the requested flag.
        if (curDayMills == lastDayMills) {
            cacheShow = preferences.getBoolean(WILL_SHOW_SLIDE_GUIDE_CURDAY, true);
        } else {
            edit.putLong(WILL_SHOW_SLIDE_GUIDE_CURDAY_MILLS, curDayMills);
            edit.putBoolean(WILL_SHOW_SLIDE_GUIDE_CURDAY, show);
        }
        // On the same day, the flag is written only when the requested value differs from the
        // stored value worked out above.
        if (cacheShow != show) {
            edit.putBoolean(WILL_SHOW_SLIDE_GUIDE_CURDAY, show);
        }
        // Runs even when the editor holds no changes, which happens on the same day when the flag
        // already matches.
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Worked case: if false was stored yesterday, today's stamp differs, so this returns true
     * without reading the flag. It returns false only when the stamp matches today and false was
     * stored today.
     */
    public static boolean getWillShowSlideGuideCurday() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54749, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54749, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences preferences = context.getSharedPreferences(mSpName, 0);

        long curDayMills = getCurDayMills();
        long lastDayMills = preferences.getLong(WILL_SHOW_SLIDE_GUIDE_CURDAY_MILLS, 0L);

        boolean cacheShow = true;
        if (curDayMills == lastDayMills) {
            cacheShow = preferences.getBoolean(WILL_SHOW_SLIDE_GUIDE_CURDAY, true);
        }
        return cacheShow;
    }

    /**
     * Returns today's count or 0. For example, a count of 4 stored yesterday has a stamp one day
     * older than getCurDayMills(), so this returns 0 even though the 4 stays stored until
     * setCurDaySlideRightCount overwrites it.
     */
    public static int getCurDaySlideRightCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54750, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54750, new Class[0], Integer.TYPE)).intValue();
        }
        long curDayMills = getCurDayMills();
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences preferences = context.getSharedPreferences(mSpName, 0);
        if (preferences.getLong(SLIDE_RIGHT_THRESHOLDTIME, 0L) == curDayMills) {
            return preferences.getInt(SLIDE_RIGHT_CURDAY_COUNT, 0);
        }
        return 0;
    }

    /**
     * Puts today's stamp and the count in one editor, so the count is paired with the day it was
     * set on. Passing 0 resets the day's count.
     */
    public static void setCurDaySlideRightCount(int curDayCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curDayCount)}, null, changeQuickRedirect, true, 54751, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curDayCount)}, null, changeQuickRedirect, true, 54751, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor editor = context.getSharedPreferences(mSpName, 0).edit();
        editor.putLong(SLIDE_RIGHT_THRESHOLDTIME, getCurDayMills());
        editor.putInt(SLIDE_RIGHT_CURDAY_COUNT, curDayCount);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Stores the boolean exactly as given in the tab_ file under HAS_SLID_RIGHT.
     */
    public static void setHasSlid(boolean isSlid) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isSlid ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 54752, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isSlid ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 54752, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences.Editor editor = context.getSharedPreferences(mSpName, 0).edit();
        editor.putBoolean(HAS_SLID_RIGHT, isSlid);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Returns false until setHasSlid(true) has been stored, and again after setHasSlid(false).
     */
    public static boolean getHasSlid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54753, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54753, new Class[0], Boolean.TYPE)).booleanValue();
        }

        Context context = AbsApplication.getInst();
        mSpName = TAB + SLIDE_HORIZONTAL_SP;
        SharedPreferences preferences = context.getSharedPreferences(mSpName, 0);
        return preferences.getBoolean(HAS_SLID_RIGHT, false);
    }

    /**
     * Returns local midnight of today as epoch millis, using the default time zone of
     * Calendar.getInstance(). For example, a current time of 15:42:07.318 becomes 00:00:00.000 of
     * the same date. Every day-scoped key stores this value and compares against it.
     */
    private static long getCurDayMills() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54754, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54754, new Class[0], Long.TYPE)).longValue();
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        // Clearing hour, minute, second and millisecond leaves only the date. Leaving any of them
        // set would give a stamp that differs between calls and would defeat the equality checks
        // against stored stamps.
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        return current.getTimeInMillis();
    }
}
