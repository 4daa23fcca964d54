/*
 * Acts as a static preference store for emoji data: per-emoji use counts, a commonly used emoji
 * list, a sort-order list and the time that sort list was last fetched. Each public accessor goes
 * through the private typed setPref and getPref overloads. Those overloads lazily obtain one
 * shared SharePrefHelper from the application instance before the first read or write. Both lists
 * are stored as plain strings, and this class does not parse them. The class has only a private
 * constructor, so it is used through its static methods.
 */
package com.ss.android.emoji.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.db.SharePrefHelper;

public class EmojiSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are fixed preference keys. Use counts are written under caller-supplied keys, so a
     * caller key equal to one of these names would write to the same entry.
     */
    private static final String EMOJI_COMMON_LIST = "emoji_common";                   // 常用的表情集合
    private static final String EMOJI_SORT_LIST = "emoji_sort_list";
    private static final String EMOJI_LAST_GET_SORT_LIST_TIME = "emoji_last_get_sort_list_time";
    /**
     * The field is volatile so that the double-checked setup in ensureInit publishes a fully built
     * helper to other threads.
     */
    @Deprecated
    private static volatile SharePrefHelper sPrefHelper;

    private EmojiSettings() {
    }

    /**
     * Uses double-checked locking. The first, unlocked check keeps the common case free of
     * locking. The second check inside the class lock stops two threads that both saw null from
     * each assigning a helper. Each setPref and getPref overload calls this first, so callers
     * never need to set the class up themselves.
     */
    private static void ensureInit(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 46920, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 46920, new Class[0], void.class);
            return;
        }
        if(null == sPrefHelper){
            synchronized (EmojiSettings.class){
                if(null == sPrefHelper){
                    sPrefHelper = SharePrefHelper.getInstance(AbsApplication.getInst());
                }
            }
        }
    }

    /**
     * These are typed write overloads. Java picks one by the static type of the value argument, so
     * setPref(key, 1) reaches the int version and setPref(key, 1L) reaches the long version.
     */
    private static void setPref(String key, boolean value){
        // The boolean is boxed as a Byte of 1 or 0 only for the patch argument array. The
        // unpatched path passes the boolean itself.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46921, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 46921, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        ensureInit();
        sPrefHelper.setPref(key, value);
    }

    private static void setPref(String key, String value){
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 46922, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 46922, new Class[]{String.class, String.class}, void.class);
            return;
        }
        ensureInit();
        sPrefHelper.setPref(key, value);
    }

    private static void setPref(String key, float value){
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 46923, new Class[]{String.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 46923, new Class[]{String.class, float.class}, void.class);
            return;
        }
        ensureInit();
        sPrefHelper.setPref(key, value);
    }

    private static void setPref(String key, int value){
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 46924, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 46924, new Class[]{String.class, int.class}, void.class);
            return;
        }
        ensureInit();
        sPrefHelper.setPref(key, value);
    }

    private static void setPref(String key, long value){
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, 46925, new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, 46925, new Class[]{String.class, long.class}, void.class);
            return;
        }
        ensureInit();
        sPrefHelper.setPref(key, value);
    }

    /**
     * This overload takes Boolean rather than boolean. A call with a literal true or false
     * therefore reaches it only through autoboxing, since no primitive boolean overload exists.
     */
    private static boolean getPref(String key, Boolean defValue){
        if (PatchProxy.isSupport(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46926, new Class[]{String.class, Boolean.class}, boolean.class))
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46926, new Class[]{String.class, Boolean.class}, boolean.class);
        ensureInit();
        return sPrefHelper.getPref(key, defValue);
    }

    private static String getPref(String key, String defValue){
        if (PatchProxy.isSupport(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46927, new Class[]{String.class, String.class}, String.class))
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46927, new Class[]{String.class, String.class}, String.class);
        ensureInit();
        return sPrefHelper.getPref(key, defValue);
    }

    /**
     * Read overloads are chosen the same way as the writes. The static type of the default
     * therefore decides which typed read is made.
     */
    private static int getPref(String key, int defValue){
        if (PatchProxy.isSupport(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46928, new Class[]{String.class, int.class}, int.class))
            return (int) PatchProxy.accessDispatch(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46928, new Class[]{String.class, int.class}, int.class);
        ensureInit();
        return sPrefHelper.getPref(key, defValue);
    }

    private static long getPref(String key, long defValue){
        if (PatchProxy.isSupport(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46929, new Class[]{String.class, long.class}, long.class))
            return (long) PatchProxy.accessDispatch(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46929, new Class[]{String.class, long.class}, long.class);
        ensureInit();
        return sPrefHelper.getPref(key, defValue);
    }

    private static float getPref(String key, float defValue){
        if (PatchProxy.isSupport(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46930, new Class[]{String.class, float.class}, float.class))
            return (float) PatchProxy.accessDispatch(new Object[]{key, defValue}, null, changeQuickRedirect, true, 46930, new Class[]{String.class, float.class}, float.class);
        ensureInit();
        return sPrefHelper.getPref(key, defValue);
    }

    // 记录表情使用次数
    public static void setEmojiCommonCount(String key, int count){
        // The key is used as the preference name exactly as given, so each emoji's count lives
        // under its own entry. The count is written through the int overload.
        if (PatchProxy.isSupport(new Object[]{key, count}, null, changeQuickRedirect, true, 46931, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, count}, null, changeQuickRedirect, true, 46931, new Class[]{String.class, int.class}, void.class);
            return;
        }
        setPref(key, count);
    }

    // 获取表情使用次数
    public static int getEmojiCommonCount(String key){
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 46932, new Class[]{String.class}, int.class))
            return (int) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 46932, new Class[]{String.class}, int.class);
        // The literal 0 selects the int overload, so a key with nothing stored yields a count of
        // 0.
        return getPref(key, 0);
    }

    // 设置经常表情列表
    public static void setEmojiCommon(String value){
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 46933, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 46933, new Class[]{String.class}, void.class);
            return;
        }
        // Stores the caller's string unchanged. Its format is set by whoever writes and reads it.
        setPref(EMOJI_COMMON_LIST, value);
    }

    // 获取经常表情列表
    public static String getEmojiCommon(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 46934, new Class[0], String.class))
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 46934, new Class[0], String.class);
        // Returns the empty default when no common list has been saved.
        return getPref(EMOJI_COMMON_LIST, "");
    }

    // 设置表情列表顺序
    public static void setEmojiSortList(String value){
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 46935, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 46935, new Class[]{String.class}, void.class);
            return;
        }
        // Overwrites the whole stored sort list. getEmojiSortList returns exactly this string.
        setPref(EMOJI_SORT_LIST, value);
    }

    // 获取表情列表顺序
    public static String getEmojiSortList(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 46936, new Class[0], String.class))
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 46936, new Class[0], String.class);
        // Returns the empty default when no sort list has been saved.
        return getPref(EMOJI_SORT_LIST, "");
    }

    /**
     * The value is written through the long overload under its own key. This class does not
     * interpret its unit.
     */
    public static void setEmojiLastGetSortListTime(long value) {
        if (PatchProxy.isSupport(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 46937, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 46937, new Class[]{long.class}, void.class);
            return;
        }
        setPref(EMOJI_LAST_GET_SORT_LIST_TIME, value);
    }

    public static long getEmojiLastGetSortListTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 46938, new Class[0], long.class))
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 46938, new Class[0], long.class);
        // 0l is a long literal, so the long getPref overload is used, and 0 comes back until a
        // time has been saved.
        return getPref(EMOJI_LAST_GET_SORT_LIST_TIME, 0l);
    }
}
