/*
 * Keeps one last-read record per feed category in memory and mirrors the whole map into a single
 * SharedPreferences string holding a JSON array. getInstance hands out the shared instance, whose
 * constructor loads and parses that string once. getLastReadCell reads only the in-memory map,
 * while setLastReadCell and clearLastReadCell change the map and then rewrite the full serialized
 * array through SharedPrefsEditorCompat.apply. LastReadData converts each record to and from a
 * JSON object, and records failing its checks are dropped on write and on read, so the map can
 * hold entries the stored string lacks. Every method first asks PatchProxy whether a replacement
 * exists and, if so, returns the forwarded result instead of running its own body.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastReadDataManager {

    /**
     * Passed to every PatchProxy.isSupport call in the outer class, which never assigns it itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LastReadDataManager";
    /**
     * The whole map is stored under this single key as one JSON array string.
     */
    private static final String SP_KEY_LAST_READ = "sp_key_last_read";
    private SharedPreferences mSp;
    /**
     * Static lock used only for the second, synchronized check in getInstance.
     */
    private static Object mLock = new Object();
    /**
     * Volatile weak handle to the shared instance: once no caller holds a strong reference the
     * instance can be collected, and the next getInstance builds a fresh one that reloads from
     * preferences.
     */
    private static volatile WeakReference<LastReadDataManager> mInstance = null;
    /**
     * Keyed by the same string held in LastReadData.category; after clearLastReadCell a key may
     * map to null.
     */
    private HashMap<String, LastReadData> mLastestReadCells;

    /**
     * Loads the stored map right away, so a new instance reflects whatever the last apply wrote.
     */
    private LastReadDataManager(SharedPreferences sp) {
        mSp = sp;
        init();
    }

    /**
     * Double-checked lookup: the unsynchronized read returns quickly while the instance is alive,
     * and the second read under mLock stops two threads from both creating one. The sp argument is
     * used only when a new instance is built; later calls with other preferences get the existing
     * instance.
     */
    public static LastReadDataManager getInstance(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, null, changeQuickRedirect, true, 38910,
                new Class[]{SharedPreferences.class}, LastReadDataManager.class)) {
            return (LastReadDataManager) PatchProxy.accessDispatch(new Object[]{sp}, null,
                    changeQuickRedirect, true, 38910, new Class[]{SharedPreferences.class},
                    LastReadDataManager.class);
        }
        LastReadDataManager inst = mInstance == null ? null : mInstance.get();
        if (inst == null) {
            synchronized (mLock) {
                // Read again inside the lock because another thread may have created the instance
                // between the first check and acquiring mLock.
                inst = mInstance == null ? null : mInstance.get();
                if (inst == null) {
                    inst = new LastReadDataManager(sp);
                    mInstance = new WeakReference<>(inst);
                }
            }
        }
        return inst;
    }

    /**
     * Falls back to an empty map when the stored string is missing, empty, not a JSON array or
     * holds no valid records, since parseAll returns null in each case; the put calls in
     * setLastReadCell and clearLastReadCell rely on the map being non-null.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38911,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38911,
                    new Class[0], Void.TYPE);
            return;
        }
        String serilizedStr = mSp.getString(SP_KEY_LAST_READ, "");
        mLastestReadCells = parseAll(serilizedStr);
        if (mLastestReadCells == null) {
            mLastestReadCells = new HashMap<>();
        }
    }

    /**
     * Returns an empty string for a null or empty map, which parseAll reads back as no data.
     * Entries that toJson rejects, including null values left by clearLastReadCell, are skipped,
     * so the array may be shorter than the map.
     */
    private static String serilizeAll(HashMap<String, LastReadData> lastReadCells) {
        if (PatchProxy.isSupport(new Object[]{lastReadCells}, null, changeQuickRedirect, true,
                38912, new Class[]{HashMap.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{lastReadCells}, null,
                    changeQuickRedirect, true, 38912, new Class[]{HashMap.class}, String.class);
        }
        if (lastReadCells == null || lastReadCells.size() == 0) {
            return "";
        }
        JSONArray jsonArr = new JSONArray();
        // HashMap value order is unspecified, which does not matter because parseAll rebuilds the
        // map by category.
        for (LastReadData cell : lastReadCells.values()) {
            JSONObject json = LastReadData.toJson(cell);
            if (json != null) {
                jsonArr.put(json);
            }
        }
        String result = jsonArr.toString();
        Logger.d(TAG, "serilizeAll:" + result);
        return result;
    }

    /**
     * Returns null rather than an empty map for an empty string, an empty array or malformed JSON;
     * a JSONException, including one from getJSONObject on a non-object element, discards
     * everything parsed so far.
     */
    private static HashMap<String, LastReadData> parseAll(String str) {

        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 38913, new Class[]{String.class}, HashMap.class)) {
            return (HashMap<String, LastReadData>) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 38913, new Class[]{String.class}, HashMap.class);
        }
        Logger.d(TAG, "parseAll:" + str);
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONArray jsonArr = new JSONArray(str);
            int len = jsonArr.length();
            if (len == 0) {
                return null;
            }
            HashMap<String, LastReadData> result = new HashMap<>();
            for (int i = 0; i < len; i++) {
                LastReadData obj = LastReadData.parse(jsonArr.getJSONObject(i));
                if (obj != null) {
                    // A later record with the same category replaces an earlier one, so duplicates
                    // keep the last.
                    result.put(obj.category, obj);
                }
            }
            Logger.d(TAG, "解析成功,有 " + result.size() + " 个元素");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never touches preferences; returns null for an empty category, an unknown one, or one
     * cleared by clearLastReadCell.
     */
    public LastReadData getLastReadCell(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 38914, new Class[] {String.class}, LastReadData.class)) {
            return (LastReadData) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 38914, new Class[] {String.class}, LastReadData.class);
        }
        if (StringUtils.isEmpty(category)) {
            return null;
        }
        if (mLastestReadCells == null) {
            return null;
        }
        try {
            return mLastestReadCells.get(category);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存最后阅读记录
     */
    public void setLastReadCell(String category, long readTime, boolean clickable, long behotTime, long nextBehotTime, long cursor) {
        if (PatchProxy.isSupport(new Object[]{category, new Long(readTime), new Byte(clickable ? (byte) 1 : (byte) 0), new Long(behotTime), new Long(nextBehotTime), new Long(cursor)}, this, changeQuickRedirect, false, 38915, new Class[]{String.class, Long.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, new Long(readTime), new Byte(clickable ? (byte) 1 : (byte) 0), new Long(behotTime), new Long(nextBehotTime), new Long(cursor)}, this, changeQuickRedirect, false, 38915, new Class[]{String.class, Long.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // A readTime of 0 passes this check, but toJson rejects time <= 0, so such a record lives
        // in memory yet is left out of the stored string and is gone after a reload.
        if (StringUtils.isEmpty(category) || readTime < 0) {
            return;
        }
        Logger.d(TAG, "setLastestReadCell;category:" + category + ";readTime:" + readTime);
        // parse rejects behotTime <= 0, so a record saved here with behotTime 0 is written out but
        // dropped on the next load.
        LastReadData cell = new LastReadData();
        cell.time = readTime;
        cell.category = category;
        cell.clickable = clickable;
        cell.behotTime = behotTime;
        cell.nextBehotTime = nextBehotTime;
        cell.cursor = cursor;
        // Replaces any earlier record for this category; the whole map is then serialized again,
        // not just this entry.
        mLastestReadCells.put(category, cell);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(SP_KEY_LAST_READ, serilizeAll(mLastestReadCells));
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Maps the key to null instead of removing it; getLastReadCell then returns null and
     * serilizeAll skips the entry, so the stored string no longer contains the category.
     * Preferences are rewritten even when the category was absent.
     */
    public void clearLastReadCell(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 38916, new Class[] {String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 38916, new Class[] {String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(category)) {
            return;
        }
        Logger.d(TAG, "clearLastReadCell:" + category);
        if (mLastestReadCells.containsKey(category)) {
            mLastestReadCells.put(category, null);
        }
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(SP_KEY_LAST_READ, serilizeAll(mLastestReadCells));
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * category is private, so only code inside LastReadDataManager, here parse and
     * setLastReadCell, can set it.
     */
    public static class LastReadData {

        public static ChangeQuickRedirect changeQuickRedirect;

        public long time;
        public long behotTime;
        public long nextBehotTime;
        public boolean clickable;
        /**
         * parse looks up only these key names, so renaming any of them leaves previously saved
         * records unreadable.
         */
        private static final String KEY_TIME = "time";
        private static final String KEY_BEHOT_TIME = "behot_time";
        private static final String KEY_NEXT_BEHOT_TIME = "next_behot_time";
        private static final String KEY_CATEGORY_NAME = "categoryId";
        private static final String KEY_CLICKABLE = "clickable";
        public long cursor;
        private static final String KEY_CURSOR = "cursor";

        private String category;

        /**
         * opt getters make a missing key read as 0, empty string or false instead of throwing. A
         * record is kept only when time and behotTime are both positive and the category is
         * non-empty; nextBehotTime, cursor and clickable are not checked, so time 5 with
         * behot_time 0 gives null.
         */
        private static LastReadData parse(JSONObject json) {
            if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 38917,
                    new Class[]{JSONObject.class}, LastReadData.class)) {
                return (LastReadData) PatchProxy.accessDispatch(new Object[]{json}, null,
                        changeQuickRedirect, true, 38917, new Class[]{JSONObject.class},
                        LastReadData.class);
            }
            if (json == null) {
                return null;
            }
            long time = json.optLong(KEY_TIME);
            long behotTime = json.optLong(KEY_BEHOT_TIME);
            long nextBehotTime = json.optLong(KEY_NEXT_BEHOT_TIME);
            String name = json.optString(KEY_CATEGORY_NAME);
            boolean clickable = json.optBoolean(KEY_CLICKABLE);
            long cursor = json.optLong(KEY_CURSOR);
            if (behotTime > 0 && time > 0 && !StringUtils.isEmpty(name)) {
                LastReadData cell = new LastReadData();
                cell.time = time;
                cell.behotTime = behotTime;
                cell.category = name;
                cell.clickable = clickable;
                cell.nextBehotTime = nextBehotTime;
                cell.cursor = cursor;
                return cell;
            }
            return null;
        }

        /**
         * Rejects null, time <= 0 or an empty category but not behotTime <= 0, so a record can be
         * written that parse later rejects. Returns null if any put throws, which serilizeAll
         * treats as a skip.
         */
        private static JSONObject toJson(LastReadData cell) {
            if (PatchProxy.isSupport(new Object[]{cell}, null, changeQuickRedirect, true, 38918,
                    new Class[]{LastReadData.class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{cell}, null,
                        changeQuickRedirect, true, 38918, new Class[]{LastReadData.class},
                        JSONObject.class);
            }
            if (cell == null || cell.time <= 0 || StringUtils.isEmpty(cell.category)) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TIME, cell.time);
                json.put(KEY_BEHOT_TIME, cell.behotTime);
                json.put(KEY_NEXT_BEHOT_TIME, cell.nextBehotTime);
                json.put(KEY_CATEGORY_NAME, cell.category);
                json.put(KEY_CLICKABLE, cell.clickable);
                json.put(KEY_NEXT_BEHOT_TIME, cell.nextBehotTime);
                json.put(KEY_CURSOR, cell.cursor);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }
    }
}
