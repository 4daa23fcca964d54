package com.ss.android.article.base.feature.app.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.util.TraceTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mSelectCategoryBehotWithLimit;
    /**
     * Starts at 0, so the first shrink attempt off the main thread always passes the 12-hour
     * check.
     */
    long mLastShrinkTime = 0;
    private long mLastReportDBTime = 0;

    /**
     * Column names of the tiktok_cache_path table.
     */
    public interface TikTokCacheCols {
        String HEIGHT = "height";
        String ITEM_ID = "item_id";
        String LOCAL_PATH = "local_path";
        String WIDTH = "width";
    }

    /**
     * One row of tiktok_cache_path, keyed by itemID in getTikTokNativePlayPath.
     */
    public class LocalVideoInfo {
        public long itemID;
        public String localPath;
        public int width;
        public int height;
    }

    boolean shouldForceShrink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34540, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34540, new Class[0], Boolean.TYPE)).booleanValue();
        }
        TraceTimeUtil newInstance2 = TraceTimeUtil.newInstance();
        newInstance2.begin();
        int i = 0;
        Cursor rawQuery;
        try {
            rawQuery = mDb.rawQuery("SELECT COUNT(*) FROM v31_article", null);
            if (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
            safeCloseCursor(rawQuery);
            newInstance2.trace("shouldForceShrink");
            // At 2250 or more article rows a full shrink runs. A failed count also returns true,
            // so shrinking still happens when the count cannot be read.
            if (i >= 2250) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
            return true;
        }
    }

    void tryShrinkLocalCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34541, new Class[0], Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Shrink at most every 12 hours and never on the main thread.
        if (currentTimeMillis - this.mLastShrinkTime > 43200000 && Looper.myLooper() != Looper.getMainLooper()) {
            this.mLastShrinkTime = currentTimeMillis;
            if (shouldForceShrink()) {
                shrinkArticleCache();
                shrinkCategoryCache();
                shrinkEssayCache();
                shrinkSearchCache();
                // The category meta cleanup uses the same timestamp as this pass, so its seven-day
                // cutoff lines up with the shrink time.
                shrinkCategoryMetaLocalCache(currentTimeMillis);
                Logger.d("DBHelper", "shrink cache time: " + (System.currentTimeMillis() - currentTimeMillis));
            } else {
                Logger.d("DBHelper", "Skip force shrink. Use time: " + (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    }

    public void tryShrinkLocalCacheInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34542, new Class[0], Void.TYPE);
        } else {
            // The shrink is handed to queueOpOther instead of running on the calling thread.
            // tryShrinkLocalCache does nothing when it is called on the main thread.
            queueOpOther(122, DBHelper.class);
        }
    }

    void shrinkCategoryMetaLocalCache(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 34543, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 34543, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.mDb != null) {
            TraceTimeUtil newInstance = TraceTimeUtil.newInstance();
            newInstance.begin();
            try {
                String str = "category_name";
                String[] strArr = {str};
                String str2 = "refresh_time";
                StringBuilder sb = new StringBuilder();
                sb.append(str2);
                sb.append(" < ");
                // The cutoff is seven days (604,800,000 ms) before the shrink time. For j =
                // 1,000,000,000,000, refresh_time must be below 999,395,200,000.
                sb.append(j - 604800000);
                String sb2 = sb.toString();
                Cursor query = this.mDb.query("v38_category_meta", strArr, sb2, null, null, null, "refresh_time DESC");
                // One placeholder per expired category name.
                List<String> names = new ArrayList<>();
                StringBuilder sb3 = new StringBuilder();
                while (query.moveToNext()) {
                    if (sb3.length() > 0) {
                        sb3.append(",");
                    }
                    sb3.append("?");
                    names.add(query.getString(0));
                }
                newInstance.trace("doShrinkLocalCache#CategoryMeta#Query");
                safeCloseCursor(query);
                if (!names.isEmpty()) {
                    // This is skipped when no category has expired, because "IN ()" is not valid
                    // SQL. Names are bound as arguments, one "?" each, and are never spliced into
                    // the statement.
                    this.mDb.delete("v30_category_list", "category IN (" + sb3 + ")", names.toArray(new String[0]));
                }
                newInstance.trace("doShrinkLocalCache#CategoryMeta#DeleteList");
                // List rows are deleted before meta rows because the meta query is the only source
                // of the expired names. If the list delete throws, the meta rows stay and the next
                // pass retries both.
                this.mDb.delete("v38_category_meta", sb2, null);
                newInstance.trace("doShrinkLocalCache#CategoryMeta#DeleteMeta");
            } catch (Exception unused) {
                Logger.e("DBHelper", "shrink category metalocal");
            }
        }
    }

    public void deleteCategory(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 34544, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 34544, new Class[]{String.class}, Void.TYPE);
        } else if (this.mDb != null && !TextUtils.isEmpty(str)) {
            try {
                this.mDb.delete("v30_category_list", "category IN (?)", new String[]{str});
            } catch (Exception unused) {
                Logger.e("DBHelper", "shrink category metalocal");
            }
        }
    }

    void shrinkArticleCache() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34545, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil newInstance = TraceTimeUtil.newInstance();
        newInstance.begin();
        try {
            String str = "max_behot_time";
            String[] strArr = {str};
            // LIMIT "1800,1" skips 1800 rows and reads one, which gives the max_behot_time of the
            // 1801st newest article that is not repinned. Deleting everything at or below it keeps
            // at most the newest 1800; rows that tie at the boundary go too.
            Cursor query = this.mDb.query("v31_article", strArr, "user_repin != 1", null, null, null, "max_behot_time DESC", "1800,1");
            long j = query.moveToNext() ? query.getLong(0) : 0;
            query.close();
            newInstance.trace("doShrinkLocalCache#Article#Query");
            String[] strArr2 = {String.valueOf(j)};
            // With 1800 or fewer unrepinned articles, no row is read and j stays 0, so nothing is
            // deleted. Rows with user_repin = 1 are never deleted here.
            if (j > 0) {
                i = this.mDb.delete("v31_article", "max_behot_time <= ? AND user_repin != 1", strArr2);
            }
            newInstance.trace("doShrinkLocalCache#Article#Delete");
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
        }
        // Orphaned details are cleaned only when articles were actually removed. Detail group_id
        // pairs with article item_id, and detail item_id pairs with article group_item_id.
        if (i > 0) {
            try {
                this.mDb.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v31_article WHERE v31_article.item_id = v30_detail.group_id AND v31_article.group_item_id = v30_detail.item_id)");
                newInstance.trace("doShrinkLocalCache#ArticleDetail");
            } catch (Exception e2) {
                Logger.w("DBHelper", "clean detail exception: " + e2);
            }
        }
    }

    void shrinkCategoryCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34546, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil newInstance = TraceTimeUtil.newInstance();
        newInstance.begin();
        Cursor cursor = null;
        try {
            // All per-category deletes share one transaction. Any exception skips
            // setTransactionSuccessful, so the finally block rolls every delete back, not just the
            // failing one.
            this.mDb.beginTransaction();
            cursor = this.mDb.rawQuery("SELECT DISTINCT(category) FROM v30_category_list", null);
            HashSet<String> hashSet = new HashSet<>();
            while (cursor.moveToNext()) {
                String string = cursor.getString(0);
                if (!StringUtils.isEmpty(string)) {
                    hashSet.add(string);
                }
            }
            cursor.close();
            newInstance.trace("doShrinkLocalCache#CATEGORY#Query");
            // One argument array is reused for every category: slot 0 holds the category and slot
            // 1 the cutoff time.
            String[] strArr = {"", ""};
            Iterator<String> it = hashSet.iterator();
            while (it.hasNext()) {
                String category = it.next();
                strArr[0] = category;
                // This reads the cate_behot_time at offset 500 for "__all__" and at offset 200 for
                // other categories. Deleting at or below it keeps about the newest 500 or 200 rows
                // per category.
                cursor = selectCategoryBehotWithLimit(category);
                long j;
                if (cursor.moveToNext()) {
                    j = cursor.getLong(0);
                } else {
                    j = 0;
                }
                cursor.close();
                // A category with no row at that offset is already within its limit and is
                // skipped.
                if (j <= 0) {
                    continue;
                }
                strArr[1] = String.valueOf(j);
                this.mDb.delete("v30_category_list", "category=? AND cate_behot_time<=?", strArr);
            }
            this.mDb.setTransactionSuccessful();
            newInstance.trace("doShrinkLocalCache#CATEGORY#Delete");
        } catch (Exception e) {
            Logger.w("DBHelper", "clean category exception: " + e);
        } finally {
            safeCloseCursorAndEndTX(cursor, this.mDb);
        }
    }

    public Cursor selectCategoryBehotWithLimit(String str) {
        String str2;
        String str4 = str;
        if (PatchProxy.isSupport(new Object[]{str4}, this, changeQuickRedirect, false, 34547, new Class[]{String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{str4}, this, changeQuickRedirect, false, 34547, new Class[]{String.class}, Cursor.class);
        }
        // The query text is built once and reused; only the LIMIT clause changes per call.
        if (this.mSelectCategoryBehotWithLimit == null) {
            this.mSelectCategoryBehotWithLimit = SQLiteQueryBuilder.buildQueryString(false, "v30_category_list", new String[]{"cate_behot_time"}, "category=? ", null, null, "cate_behot_time DESC", null);
        }
        StringBuilder sb = new StringBuilder();
        // Offset 500 for "__all__" and 200 otherwise, reading one row, e.g. "LIMIT 500, 1". The
        // caller closes the returned cursor.
        if ("__all__".equals(str4)) {
            str2 = String.valueOf(500);
        } else {
            str2 = String.valueOf(200);
        }
        sb.append(str2);
        sb.append(", ");
        sb.append(1);
        String sb2 = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(this.mSelectCategoryBehotWithLimit);
        sb3.append(" LIMIT ");
        sb3.append(sb2);
        String sb4 = sb3.toString();
        SQLiteDatabase sQLiteDatabase = this.mDb;
        String[] strArr = new String[1];
        strArr[0] = str4;
        return sQLiteDatabase.rawQuery(sb4, strArr);
    }

    void shrinkSearchCache() {
        long j;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34548, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil newInstance = TraceTimeUtil.newInstance();
        newInstance.begin();
        try {
            String str = "timestamp";
            String[] strArr = {str};
            String str2 = "50,1";
            // Ordering is ascending, so j is the 51st oldest timestamp. Each run then removes the
            // oldest 51 words (more on ties); a table of 50 or fewer rows is left alone.
            Cursor query = this.mDb.query("search_word", strArr, null, null, null, null, "timestamp ASC", str2);
            if (query.moveToNext()) {
                j = query.getLong(0);
            } else {
                j = 0;
            }
            safeCloseCursor(query);
            newInstance.trace("doShrinkLocalCache#SearchWord#Query");
            String[] strArr2 = {String.valueOf(j)};
            String str3 = "timestamp <= ? ";
            if (j > 0) {
                this.mDb.delete("search_word", str3, strArr2);
            }
            newInstance.trace("doShrinkLocalCache#SearchWord#Delete");
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
        }
    }

    void shrinkEssayCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34549, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil newInstance = TraceTimeUtil.newInstance();
        newInstance.begin();
        try {
            String str = "behot_time";
            String[] strArr = {str};
            // Same rule as articles: keep about the newest 1800 unrepinned essays by behot_time.
            Cursor query = this.mDb.query("v30_essay", strArr, "user_repin != 1", null, null, null, "behot_time DESC", "1800,1");
            long j = query.moveToNext() ? query.getLong(0) : 0;
            query.close();
            newInstance.trace("doShrinkLocalCache#Essay#Query");
            String[] strArr2 = {String.valueOf(j)};
            if (j > 0) {
                this.mDb.delete("v30_essay", "behot_time <= ? AND user_repin != 1", strArr2);
            }
            newInstance.trace("doShrinkLocalCache#Essay#Delete");
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
        }
    }

    public void tryReportDBBasicInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34550, new Class[0], Void.TYPE);
        } else if (System.currentTimeMillis() - this.mLastReportDBTime >= 7200000 && isDbOpen()) {
            queueOpOther(123, DBHelper.class);
        }
    }

    private void reportDBBasicInfo() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34551, new Class[0], Void.TYPE);
        } else if (System.currentTimeMillis() - this.mLastReportDBTime >= 7200000 && isDbOpen()) {
            // The stamp is set before gathering, so a failed gather still waits two hours before
            // the next report.
            this.mLastReportDBTime = System.currentTimeMillis();
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            Cursor cursor = null;
            try {
                cursor = this.mDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                jSONObject.put("db_path", this.mDb.getPath());
                jSONObject.put("db_max_size", this.mDb.getMaximumSize());
                jSONObject.put("db_page_size", (long) this.mDb.getPageSize());
                jSONObject.put("db_version", this.mDb.getVersion());
                File file = new File(this.mDb.getPath());
                if (file.exists()) {
                    long length = file.length();
                    jSONObject.put("db_size", length);
                    // The size is sent in whole MiB and truncated; for example, 5,767,168 bytes
                    // gives 5. A missing file reports 0.
                    i = (int) ((length / 1024) / 1024);
                } else {
                    i = 0;
                }
                File file2 = new File(this.mDb.getPath() + "-journal");
                if (file2.exists()) {
                    jSONObject.put("db_journal_size", file2.length());
                }
                ArrayList arrayList = new ArrayList();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        arrayList.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                jSONObject.put("db_table_count", arrayList.size());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Table names come from sqlite_master, so each one is an existing table.
                    cursor = this.mDb.rawQuery("SELECT count(*) FROM " + str, null);
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            jSONObject2.put(str, cursor.getString(0));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            } catch (JSONException unused) {
            } catch (Throwable th) {
                try {
                    jSONObject.put("db_gather_exception", th.toString());
                } catch (Throwable unused2) {
                }
            }
            safeCloseCursor(cursor);
            if (Logger.debug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("DB Basic Info: ");
                sb.append(jSONObject);
                sb.append("\nDB Table Info: ");
                sb.append(jSONObject2);
                Logger.d("DBHelper", sb.toString());
            }
            // Only the MiB size and the per-table row counts, stored as strings, go to the
            // monitor. The basic-info object is used only for the debug log.
            MonitorToutiao.monitorStatusRate("new_db_size", i, jSONObject2);
        }
    }

    /**
     * Returns null, never an empty map, when the database is closed, the table is empty, or the
     * read fails. If item_id repeats, the later row wins.
     */
    public synchronized Map<Long, LocalVideoInfo> getTikTokNativePlayPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34552, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34552, new Class[0], Map.class);
        } else if (!isDbOpen()) {
            return null;
        } else {
            Cursor cursor = null;
            try {
                // Projection order must match the indexes 0 to 3 read below.
                cursor = this.mDb.query("tiktok_cache_path", new String[]{"item_id", TikTokCacheCols.LOCAL_PATH, TikTokCacheCols.WIDTH, TikTokCacheCols.HEIGHT}, null, null, null, null, null);
                if (cursor.getCount() <= 0) {
                    return null;
                }
                HashMap<Long, LocalVideoInfo> hashMap = new HashMap<>();
                while (cursor.moveToNext()) {
                    LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                    localVideoInfo.itemID = cursor.getLong(0);
                    localVideoInfo.localPath = cursor.getString(1);
                    localVideoInfo.width = cursor.getInt(2);
                    localVideoInfo.height = cursor.getInt(3);
                    hashMap.put(Long.valueOf(localVideoInfo.itemID), localVideoInfo);
                }
                return hashMap;
            } catch (Exception e) {
                Logger.w("DBHelper", "get cache path error:" + e);
            } finally {
                safeCloseCursor(cursor);
            }
            return null;
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final String createCategoryIndex = "CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)";
        static final String createCategoryMetaCategoryNameIndex = "CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)";
        static final String createCategoryMetaConcernIdIndex = "CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)";
        /**
         * Matches the per-category "cate_behot_time DESC" ordering that the category shrink reads
         * with an offset.
         */
        static final String createCategoryRankIndex = "CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)";
        static final String createEssayIndex = "CREATE INDEX idx_essay ON v30_essay (item_id)";
        /**
         * Matches the "behot_time DESC" ordering used when picking the essay cutoff.
         */
        static final String createEssayTimeIndex = "CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)";
        /**
         * The search shrink orders this column ascending.
         */
        static final String createIndexSearchWordTime = "CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)";
        /**
         * Matches the "max_behot_time DESC" ordering used when picking the article cutoff.
         */
        static final String createMaxBehotIndex = "CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)";
        static final String createPostIDIndex = "CREATE INDEX idx_post_id ON v38_post (id)";
        static final String createPostItemIdIndex = "CREATE INDEX idx_post_item_id ON v38_post (item_id)";
        static final String createStreamIndex = "CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)";
        static final String createStreamRankIndex = "CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)";
        static final String createTableArticle = "CREATE TABLE v31_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, art_ad_id INTEGER NOT NULL DEFAULT 0,aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )";
    }
}
