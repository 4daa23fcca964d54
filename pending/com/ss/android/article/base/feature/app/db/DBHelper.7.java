package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.category.model.City;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed, category, city and search-word storage on the mDb inherited from ArticleBaseDBHelper.
 * Synchronized methods write straight to the database under this object's lock. The other writes
 * build ContentValues tagged with "ss_op_key" and hand them to queueOp, so they do not run on the
 * caller's thread.
 */
public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int queryCategoryShowEtStatus(String categoryName, int type) {
        // When a Robust patch is loaded for this method, PatchProxy runs the patch and the body
        // below is skipped. The same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34486, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34486, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        String[] columns = {"show_et_status"};
        // A type of 1 matches on category_name. Any other value treats the same string as a
        // concern_id.
        String condition = type == 1 ? "category_name=?" : "concern_id=?";
        String whereStr = condition;
        String[] selectArgs = {categoryName};
        try {
            // Only the first matching row is read. A missing row or a failed query returns 0.
            Cursor cursor = this.mDb.query("v38_category_meta", columns, whereStr, selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int result = cursor.getInt(0);
                safeCloseCursor(cursor);
                return result;
            }
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category show et status exception: " + e);
        }
        return 0;
    }

    public String queryCategoryPostContentHint(String categoryName, int type) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34487, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34487, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        String[] columns = {"post_content_hint"};
        String condition = type == 1 ? "category_name=?" : "concern_id=?";
        String whereStr = condition;
        String[] selectArgs = {categoryName};
        try {
            // A missing row or a failed query returns "". The concern-info lookup below returns
            // null in the same cases.
            Cursor cursor = this.mDb.query("v38_category_meta", columns, whereStr, selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(0);
                safeCloseCursor(cursor);
                return result;
            }
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category show et status exception: " + e);
        }
        return "";
    }

    public String queryCategoryConcernInfo(String categoryName, int type) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34488, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34488, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        String[] columns = {"concern_info"};
        String condition = type == 1 ? "category_name=?" : "concern_id=?";
        String whereStr = condition;
        String[] selectArgs = {categoryName};
        try {
            Cursor cursor = this.mDb.query("v38_category_meta", columns, whereStr, selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(0);
                safeCloseCursor(cursor);
                return result;
            }
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category concern info exception: " + e);
        }
        return null;
    }

    public String queryCategoryName(long concernId) {
        if (PatchProxy.isSupport(new Object[]{new Long(concernId)}, this, changeQuickRedirect, false, 34489, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(concernId)}, this, changeQuickRedirect, false, 34489, new Class[]{Long.TYPE}, String.class);
        }
        String[] columns = {"category_name"};
        // The one id is bound to both columns, so a category whose name is those digits also
        // matches. For example, 6 matches concern_id 6 or category_name "6".
        String[] selectArgs = {String.valueOf(concernId), String.valueOf(concernId)};
        try {
            Cursor cursor = this.mDb.query("v38_category_meta", columns, "concern_id=? OR category_name=?", selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(0);
                safeCloseCursor(cursor);
                return result;
            }
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category name exception: " + e);
        }
        return null;
    }

    public boolean existCategoryMeta(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 34490, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 34490, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean exist = false;
        String[] columns = {"category_name"};
        // The name is bound as the concern_id too, so a numeric name can match a concern row.
        String[] selectArgs = {categoryName, categoryName};
        try {
            Cursor cursor = this.mDb.query("v38_category_meta", columns, "concern_id=? OR category_name=?", selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
            safeCloseCursor(cursor);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "exist category meta exception: " + e);
        }
        return exist;
    }

    /**
     * Queued version of clearArticleCategoryList. The work happens whenever the op queue reaches
     * it.
     */
    public void clearArticleCategoryListAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34491, new Class[0], Void.TYPE);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 102);
        queueOp(values);
    }

    public synchronized void clearArticleCategoryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34492, new Class[0], Void.TYPE);
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        Logger.w(DBHelper.class.getSimpleName(), "clear article category list");
        // Both tables are cleared in one try block. If the first delete throws, the second is
        // skipped and the exception is only logged.
        try {
            this.mDb.delete("v30_category_list", null, null);
            this.mDb.delete("article_category", null, null);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "clear article category list exception: " + e);
        }
    }

    public synchronized void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34493, new Class[0], Void.TYPE);
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        try {
            // The delete must come first. The update that follows has no WHERE clause, so it then
            // resets from_stream only on the rows kept here, those with user_repin equal to 1.
            this.mDb.delete("v31_article", "user_repin != 1", null);
            ContentValues values = new ContentValues();
            values.put("from_stream", 0);
            this.mDb.update("v31_article", values, null, null);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "clear data exception: " + e);
        }
    }

    public synchronized int clearArticleCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34494, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34494, new Class[0], Integer.TYPE)).intValue();
        }
        if (!isDbOpen()) {
            return 0;
        }
        // articles older than three days that the user has not pinned
        long maxBehotTime = System.currentTimeMillis() - 259200000L;
        // The cutoff is now minus 259200000 ms, which is 3 × 86400000. Rows with user_repin above
        // 0 are kept. Returns the number of rows deleted, or 0 when the database is closed.
        return this.mDb.delete("v31_article", "behot_time<? AND user_repin<=?", new String[]{String.valueOf(maxBehotTime), String.valueOf(0)});
    }

    public void updateReadStatus(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 34495, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 34495, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        // A null item is ignored. Items that are not an Article send an art_ad_id of 0.
        if (item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 1);
        values.put("op_item_type", Integer.valueOf(item.getItemType().getValue()));
        values.put("item_id", Long.valueOf(item.mGroupId));
        values.put("group_item_id", Long.valueOf(item.mItemId));
        values.put("read_timestamp", Long.valueOf(item.mReadTimestamp));
        values.put("art_ad_id", Long.valueOf(item instanceof Article ? ((Article) item).mAdId : 0));
        queueOp(values);
    }

    public void updateU11CommentNum(CellRef c, int num) {
        if (PatchProxy.isSupport(new Object[]{c, new Integer(num)}, this, changeQuickRedirect, false, 34496, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, new Integer(num)}, this, changeQuickRedirect, false, 34496, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // The cell's JSON is rewritten in place and saved again. If it has no "comment"
            // object, nothing is changed or saved.
            JSONObject obj = new JSONObject(c.jsonData);
            JSONObject commentObj = obj.optJSONObject("comment");
            if (commentObj == null) {
                return;
            }
            commentObj.put("reply_count", num);
            obj.put("comment", commentObj);
            c.jsonData = obj.toString();
            saveCategoryOther(c, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateDbStatus(CellRef cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 34497, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 34497, new Class[]{CellRef.class}, Void.TYPE);
        } else if (cell != null && !StringUtils.isEmpty(cell.key) && !StringUtils.isEmpty(cell.jsonData)) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 110);
            values.put("cell_type", Integer.valueOf(cell.cellType));
            values.put("category", cell.category);
            values.put("cell_id", cell.key);
            values.put("cell_data", cell.jsonData);
            queueOp(values);
        }
    }

    public void updateArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 34498, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 34498, new Class[]{Article.class}, Void.TYPE);
        } else if (article != null && article.mGroupId > 0) {
            ContentValues values = encapsulateArticle(article, true);
            // These keys are put after encapsulateArticle, so they overwrite any value it set
            // under the same names.
            values.put("ss_op_key", 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(article.mGroupId));
            values.put("group_item_id", Long.valueOf(article.mItemId));
            values.put("art_ad_id", Long.valueOf(article.mAdId));
            queueOp(values);
        }
    }

    public void updateArticleImpression(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 34499, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 34499, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // A null article is ignored. The op carries only the impression time and the group id.
        if (article == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 115);
        values.put("impression_timestamp", Long.valueOf(article.mImpressionTimestamp));
        values.put("group_id", Long.valueOf(article.mGroupId));
        queueOp(values);
    }

    public void updateArticleInfo(ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 34500, new Class[]{ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 34500, new Class[]{ArticleInfo.class}, Void.TYPE);
        } else if (info != null && info.itemId > 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(info.groupId));
            values.put("group_item_id", Long.valueOf(info.itemId));
            values.put("art_ad_id", Long.valueOf(info.mAdId));
            int statsChanged = 0;
            // Digg wins over bury. When userDigg is true, user_bury is not written even if
            // userBury is also true.
            if (info.userDigg) {
                values.put("user_digg", Integer.valueOf(bool2int(info.userDigg)));
                statsChanged = 1;
            } else if (info.userBury) {
                values.put("user_bury", Integer.valueOf(bool2int(info.userBury)));
                statsChanged = 1;
            }
            // A negative count means "not known" and leaves the stored count untouched. The same
            // holds for bury_count below.
            if (info.diggCount >= 0) {
                values.put("digg_count", Integer.valueOf(info.diggCount));
                statsChanged = 1;
            }
            if (info.buryCount >= 0) {
                values.put("bury_count", Integer.valueOf(info.buryCount));
                statsChanged = 1;
            }
            if (!StringUtils.isEmpty(info.shareUrl)) {
                values.put("share_url", info.shareUrl);
                statsChanged = 1;
            }
            if (!StringUtils.isEmpty(info.displayUrl)) {
                values.put("display_url", info.displayUrl);
                statsChanged = 1;
            }
            if (!StringUtils.isEmpty(info.displayTitle)) {
                values.put("display_title", info.displayTitle);
                statsChanged = 1;
            }
            // stats_timestamp is stamped only when something changed, and it uses the time the op
            // is queued.
            if (statsChanged != 0) {
                values.put("stats_timestamp", Long.valueOf(System.currentTimeMillis()));
                queueOp(values);
            }
        }
    }

    public void updateArticleCommentCount(long groupId, long itemId, int count) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), new Integer(count)}, this, changeQuickRedirect, false, 34501, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), new Integer(count)}, this, changeQuickRedirect, false, 34501, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (groupId > 0 && itemId >= 0 && count >= 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(groupId));
            values.put("group_item_id", Long.valueOf(itemId));
            values.put("comment_count", Integer.valueOf(count));
            queueOp(values);
        }
    }

    public void updateWebTypeLoadTime(long itemId, long aggrId, long loadTime, boolean isTc) {
        // Robust receives the boolean boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), new Long(aggrId), new Long(loadTime), new Byte(isTc ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34502, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(itemId), new Long(aggrId), new Long(loadTime), new Byte(isTc ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34502, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (itemId > 0 && aggrId >= 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(itemId));
            values.put("group_item_id", Long.valueOf(aggrId));
            // isTc chooses which of the two load-time columns receives the value. The other column
            // is left as it is.
            if (isTc) {
                values.put("web_tc_loadtime", Long.valueOf(loadTime));
            } else {
                values.put("web_type_loadtime", Long.valueOf(loadTime));
            }
            queueOp(values);
        }
    }

    public synchronized void insertCityList(List<City> cityList) {
        if (PatchProxy.isSupport(new Object[]{cityList}, this, changeQuickRedirect, false, 34503, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityList}, this, changeQuickRedirect, false, 34503, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        // Rows are added to the city table without clearing it first. clearCityRecord is a
        // separate call.
        if (cityList != null && cityList.size() > 0) {
            try {
                // All inserts share one transaction. If an exception is thrown before
                // setTransactionSuccessful, none of them are committed.
                this.mDb.beginTransaction();
                int n = cityList.size();
                for (int i = 0; i < n; i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("name", cityList.get(i).name);
                    cv.put("pinyin", cityList.get(i).pinyin);
                    // SQLiteDatabase.insert reports failure by returning -1 rather than throwing,
                    // so a single rejected row is skipped without aborting the batch.
                    this.mDb.insert("city", null, cv);
                }
                this.mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w(DBHelper.class.getSimpleName(), "insert city list error:" + e);
            } finally {
                // This runs whether or not the loop threw.
                safeCloseCursorAndEndTX(null, this.mDb);
            }
        }
    }

    public synchronized List<City> getCityList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34504, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34504, new Class[0], List.class);
        }
        // An empty list, never null, is returned when the database is closed or the query fails.
        List<City> cityList = new ArrayList<>();
        if (!isDbOpen()) {
            return cityList;
        }
        Cursor cursor = null;
        try {
            String[] columns = {"name", "pinyin"};
            // Cities come back in ascending pinyin order.
            cursor = this.mDb.query("city", columns, null, null, null, null, "pinyin asc");
            while (cursor.moveToNext()) {
                cityList.add(new City(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "get city list error:" + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return cityList;
    }

    public synchronized void clearCityRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34505, new Class[0], Void.TYPE);
        } else if (isDbOpen()) {
            this.mDb.delete("city", null, null);
        }
    }

    public synchronized void deleteSearchWord(int type, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), query}, this, changeQuickRedirect, false, 34506, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), query}, this, changeQuickRedirect, false, 34506, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (isDbOpen()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 106);
            values.put("type", Integer.valueOf(type));
            values.put("search_word", query);
            queueOp(values);
        }
    }

    public synchronized void clearSearchWordList(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 34507, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 34507, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isDbOpen()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 106);
            values.put("type", Integer.valueOf(type));
            // This uses the same op key 106 as deleteSearchWord, but with an empty search_word.
            // That empty word is the only difference between clearing the list and deleting one
            // word.
            values.put("search_word", "");
            queueOp(values);
        }
    }

    public synchronized List<String> getSearchWordList(int type, int maxLines) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(maxLines)}, this, changeQuickRedirect, false, 34508, new Class[]{Integer.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(maxLines)}, this, changeQuickRedirect, false, 34508, new Class[]{Integer.TYPE, Integer.TYPE}, List.class);
        }
        // An empty list, never null, is returned when the database is closed or the query fails.
        List<String> wordList = new ArrayList<>();
        if (!isDbOpen()) {
            return wordList;
        }
        Cursor cursor = null;
        try {
            String[] columns = {"type", "search_word", "timestamp"};
            String[] selectArgs = {String.valueOf(type)};
            // Newest first, at most maxLines rows. The limit is passed as a string, as the query
            // API requires.
            cursor = this.mDb.query("search_word", columns, "type=?", selectArgs, null, null, "timestamp DESC", String.valueOf(maxLines));
            while (cursor.moveToNext()) {
                wordList.add(cursor.getString(cursor.getColumnIndex("search_word")));
            }
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "get city list error:" + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return wordList;
    }

    /**
     * Returns -1 when the database is closed, when no row matches, or when the query fails.
     */
    public synchronized long getSearchWordId(int type, String word) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), word}, this, changeQuickRedirect, false, 34509, new Class[]{Integer.TYPE, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(type), word}, this, changeQuickRedirect, false, 34509, new Class[]{Integer.TYPE, String.class}, Long.TYPE)).longValue();
        } else if (!isDbOpen()) {
            return -1;
        } else {
            Cursor cursor = null;
            try {
                String[] columns = {"id", "type", "search_word"};
                String[] selectArgs = {String.valueOf(type), word};
                // If the same word is stored more than once, the newest row's id wins because of
                // the DESC ordering.
                cursor = this.mDb.query("search_word", columns, "type=? and search_word=?", selectArgs, null, null, "timestamp DESC");
                int nCount = cursor.getCount();
                if (nCount < 1) {
                    return -1;
                }
                cursor.moveToFirst();
                return cursor.getLong(cursor.getColumnIndex("id"));
            } catch (Exception e) {
                Logger.w(DBHelper.class.getSimpleName(), "get search word list error:" + e);
                return -1;
            } finally {
                // This closes the cursor on every return path above, including the early -1.
                safeCloseCursor(cursor);
            }
        }
    }
}
