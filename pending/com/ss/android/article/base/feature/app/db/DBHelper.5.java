package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database helper for article.
 */
public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Writes the article cells of the list into the article table and, for a non-empty category,
     * into the category list. Cells that come back after an impression are removed from the list
     * (reported through outFlag[0]), and disliked ones too when excludeDislike is set.
     */
    private void insertArticleList(List<CellRef> dataList, String category, boolean excludeDislike, boolean[] outFlag) {
        // When a Robust patch is installed for this method, the patched version runs instead and
        // nothing below executes.
        if (PatchProxy.isSupport(new Object[]{dataList, category, new Byte(excludeDislike ? (byte) 1 : (byte) 0), outFlag}
                , this, changeQuickRedirect, false, 34473, new Class[]{List.class, String.class, boolean.class, boolean[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dataList, category, new Byte(excludeDislike ? (byte) 1 : (byte) 0), outFlag}
                    , this, changeQuickRedirect, false, 34473, new Class[]{List.class, String.class, boolean.class, boolean[].class}, void.class);
            return;
        }
        // Only "__all__" counts as the top list; the flag is passed on to encapsulateArticle for
        // both the update and the insert.
        boolean isTopList = "__all__".equals(category);
        // An empty or null category still writes the article rows but skips the category list
        // entirely.
        boolean isNullCategory = StringUtils.isEmpty(category);

        Cursor cursor = null;
        try {
            final String[] readTimestampProjection = new String[]{
                    "user_repin",
                    "user_digg",
                    "user_bury",
                    "digg_count",
                    "bury_count",
                    "user_repin_time",
                    "read_timestamp",
                    "max_behot_time",
                    "user_dislike",
                    "ban_comment",
                    "web_type_loadtime",
                    "web_tc_loadtime",
                    "item_version",
                    "ext_json"
            };

            // The lookup key pairs item_id with mGroupId, group_item_id with mItemId and art_ad_id
            // with mAdId, filled in below; the same clause and arguments are reused for the
            // update, so both hit the same row.
            final String whereClause = "item_id =?  AND group_item_id = ? " + " AND art_ad_id =? ";


            // These argument arrays are shared by all iterations and refilled for each cell before
            // any query uses them.
            String[] whereArgs = new String[3];
            // The slots are cell_id, category and cell_type; only slot 0 changes per cell, and
            // cell_type stays "0" because only article cells reach the category list.
            String[] cellTypeWhereArgs = new String[]{
                    "0",
                    category,
                    String.valueOf(0)
            };
            String[] contentItemProjection = new String[]{
                    "group_id",
                    "item_id",
                    "aggr_type",
                    "image_detail",
                    "thumb_image"
            };
            String[] contentItemWhereArgs = new String[2];
            Article dataListArticle = null;
            Iterator<CellRef> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                CellRef item = iterator.next();
                dataListArticle = item.article;
                // only article cells (cell type 0) are stored
                if (item.cellType != 0 || dataListArticle == null) {
                    continue;
                }
                // The flag starts cleared so a new row is never stored as repinned; an existing
                // row sets it again from its stored value.
                dataListArticle.mUserRepin = false;

                dataListArticle.mStatsTimestamp = System.currentTimeMillis();

                cellTypeWhereArgs[0] = dataListArticle.getItemKey();
                whereArgs[0] = String.valueOf(dataListArticle.mGroupId);
                contentItemWhereArgs[0] = String.valueOf(dataListArticle.mGroupId);
                whereArgs[1] = String.valueOf(dataListArticle.mItemId);
                contentItemWhereArgs[1] = String.valueOf(dataListArticle.mItemId);
                whereArgs[2] = String.valueOf(dataListArticle.mAdId);

                boolean exists = false;
                boolean resetRead = false;
                long behotTime = 0;
                // The getters below read by position, so the projection order must not change: 6
                // is read_timestamp, 12 item_version and 13 ext_json.
                cursor = mDb.query("v31_article", readTimestampProjection,
                        whereClause, whereArgs, null, null, null, "1");
                if (cursor.moveToNext()) {
                    dataListArticle.mReadTimestamp = cursor.getLong(6);

                    String jsonStr = cursor.getString(13);

                    if (!StringUtils.isEmpty(jsonStr)) {
                        try {
                            JSONObject obj = new JSONObject(jsonStr);
                            dataListArticle.mImpressionTimestamp = obj.optLong("impression_timestamp");
                        } catch (JSONException e) {
                            // malformed extra json: keep the impression timestamp unchanged
                        }
                        // Such a cell is dropped before anything is written for it, either to the
                        // article table or to the category list; the cursor is closed first
                        // because continue skips the close below.
                        if ((dataListArticle.isReback()) && dataListArticle.hasImpression()) {
                            if (outFlag != null && outFlag.length > 0) {
                                outFlag[0] = true;
                            }
                            iterator.remove();
                            safeCloseCursor(cursor);
                            continue;
                        }
                    }

                    // Digg, bury and ban_comment flags are only ever turned on from the stored
                    // row, never cleared, while repin and dislike take the stored value outright.
                    dataListArticle.mUserRepin = (cursor.getInt(0) > 0);
                    if (cursor.getInt(1) > 0) {
                        dataListArticle.mUserDigg = true;
                    }
                    if (cursor.getInt(2) > 0) {
                        dataListArticle.mUserBury = true;
                    }

                    int diggCount = cursor.getInt(3);
                    int buryCount = cursor.getInt(4);

                    // Stored counts only raise the incoming ones, never lower them: stored 12 with
                    // incoming 10 keeps 12, stored 8 keeps 10. A banned count keeps the incoming
                    // value.
                    if (diggCount > dataListArticle.mDiggCount && !dataListArticle.banDigg) {
                        dataListArticle.mDiggCount = diggCount;
                    }

                    if (buryCount > dataListArticle.mBuryCount && !dataListArticle.banBury) {
                        dataListArticle.mBuryCount = buryCount;
                    }

                    dataListArticle.mUserRepinTime = cursor.getLong(5);
                    behotTime = cursor.getLong(7);
                    dataListArticle.mUserDislike = (cursor.getInt(8) > 0);
                    if (cursor.getInt(9) > 0) {
                        dataListArticle.mBanComment = true;
                    }
                    dataListArticle.mWebTypeLoadTime = cursor.getLong(10);
                    dataListArticle.mWebTcLoadTime = cursor.getLong(11);

                    // a new version of a topic clears the stored read and dislike state
                    if (dataListArticle.isNewVersionTopic(cursor.getLong(12))) {
                        // The reset is flagged only when there is a stored dislike or read time to
                        // clear.
                        if (dataListArticle.mUserDislike || dataListArticle.mReadTimestamp > 0) {
                            resetRead = true;
                        }
                    }
                    exists = true;
                }
                // This close covers both outcomes, whether or not a row was found.
                safeCloseCursor(cursor);

                if (exists) {
                    ContentValues values = encapsulateArticle(dataListArticle, true, isTopList);
                    // The larger of the stored and incoming behot time is kept: stored 500 with
                    // incoming 300 writes max_behot_time 500.
                    if (behotTime > dataListArticle.mBehotTime) {
                        values.put("max_behot_time", Long.valueOf(behotTime));
                    }
                    if (resetRead) {
                        // The cleared state is applied both to the article in memory and to the
                        // row being written.
                        dataListArticle.mReadTimestamp = 0;
                        dataListArticle.mUserDislike = false;
                        values.put("read_timestamp", 0L);
                        values.put("user_dislike", 0);
                    }

                    mDb.update("v31_article", values, whereClause, whereArgs);

                } else {
                    ContentValues values = encapsulateArticle(dataListArticle, false, isTopList);
                    if (behotTime > dataListArticle.mBehotTime) {
                        values.put("max_behot_time", Long.valueOf(behotTime));
                    }
                    mDb.insert("v31_article", null, values);
                }

                if (!isNullCategory) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cate_behot_time", item.behotTime);
                    contentValues.put("cate_cursor", item.cursor);
                    contentValues.put("cell_type", 0);
                    contentValues.put("cell_data", item.jsonData);
                    contentValues.put("ad_id", item.adId);

                    // This is an upsert: the category row is updated first and inserted only when
                    // no row matched cell_id, category and cell_type.
                    int updateNum = mDb.update("v30_category_list", contentValues,
                            "cell_id =?  AND category =?  AND cell_type =?", cellTypeWhereArgs);
                    if (updateNum <= 0) {
                        contentValues.put("category", category);
                        contentValues.put("cell_id", dataListArticle.getItemKey());
                        mDb.insert("v30_category_list", null, contentValues);
                    }
                }
                // A disliked article is still saved above; it is only left out of the list that
                // goes back to the caller.
                if (excludeDislike && dataListArticle.mUserDislike) {
                    iterator.remove();
                    continue;
                }
                // mContentLoaded is set only when a detail row exists for the same group and item
                // id, never cleared.
                cursor = mDb.query("v30_detail", contentItemProjection, "group_id =?  AND item_id = ?", contentItemWhereArgs, null, null, null, "1");
                if (cursor.moveToNext()) {
                    dataListArticle.mContentLoaded = true;
                }
                safeCloseCursor(cursor);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "insert article list exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }
    }

    public synchronized void updateCategoryRefreshTime(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 34474, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 34474, new Class[]{String.class}, void.class);
            return;
        }
        // An empty category or a closed database makes this a no-op; failures are only logged.
        if (StringUtils.isEmpty(category)) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        try {
            String[] whereArgs = new String[]{
                    category
            };
            ContentValues values = new ContentValues();
            values.put("last_refresh_time", System.currentTimeMillis());
            mDb.update("article_category", values, "category=?", whereArgs);
        } catch (Exception e) {
            Logger.v("DBHelper", "updateCategoryRefreshTime exception: " + e);
        }
    }

    /**
     * Marks article cells whose detail row exists as content loaded, without ever clearing the
     * flag.
     */
    private synchronized void queryContentLoadStatus(List<CellRef> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 34475, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 34475, new Class[]{List.class}, void.class);
            return;
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }

        Cursor cursor = null;
        try {
            String[] contentItemProjection = new String[]{
                    "group_id"
            };
            String[] contentItemWhereArgs = new String[2];

            Article article;
            for (CellRef cellRef : dataList) {
                article = cellRef.article;
                if (cellRef.cellType != 0 || article == null) {
                    continue;
                }
                contentItemWhereArgs[0] = String.valueOf(article.mGroupId);
                contentItemWhereArgs[1] = String.valueOf(article.mItemId);

                cursor = mDb.query("v30_detail", contentItemProjection, "group_id =?  AND item_id = ?", contentItemWhereArgs, null, null, null, "1");
                if (cursor.moveToNext()) {
                    article.mContentLoaded = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "query content load status exception: " + e);
        } finally {
            safeCloseCursorAndEndTX(cursor, mDb);
        }
    }

    // Merges the favorite articles into the article table and returns how many of them were not
    // yet marked as favorites locally.
    public synchronized int insertFavorList(List<Article> articleList) {
        if (PatchProxy.isSupport(new Object[]{articleList}, this, changeQuickRedirect, false, 34476, new Class[]{List.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{articleList}, this, changeQuickRedirect, false, 34476, new Class[]{List.class}, int.class);
        }
        if (articleList == null || articleList.isEmpty()) {
            return 0;
        }
        if (!isDbOpen()) {
            return 0;
        }

        int num = 0;
        Cursor cursor = null;
        try {
            // setTransactionSuccessful is reached only once every article is handled, so a failure
            // part way leaves the batch uncommitted, while num still counts the articles handled
            // before it.
            mDb.beginTransaction();

            String[] projection = new String[]{
                    "user_repin",
                    "user_repin_time",
                    "user_dislike",
                    "read_timestamp",
                    "item_version"
            };
            String[] whereArgs = new String[1];
            String id_field;
            for (Article article : articleList) {
                // Every article is marked repinned before the lookup, so any update below writes
                // user_repin as true.
                article.mUserRepin = true;
                // Without an item id the group id is looked up in item_id, otherwise the item id
                // is looked up in group_item_id, matching how insertArticleList keys the table.
                if (article.mItemId <= 0) {
                    id_field = "item_id";
                    whereArgs[0] = String.valueOf(article.mGroupId);
                } else {
                    id_field = "group_item_id";
                    whereArgs[0] = String.valueOf(article.mItemId);
                }
                cursor = mDb.query("v31_article", projection, id_field + " =? ", whereArgs, null, null, null, "1");
                boolean exist = false;
                boolean doInsert = true;
                boolean doUpdate = false;
                boolean updatePart = false;
                if (cursor.moveToNext()) {
                    exist = true;
                    boolean repin = cursor.getInt(0) > 0;
                    long repinTime = cursor.getLong(1);
                    article.mUserDislike = (cursor.getInt(2) > 0);
                    article.mReadTimestamp = cursor.getLong(3);
                    long articleVersion = cursor.getLong(4);
                    // A row that is not repinned but carries a later repin time is neither counted
                    // nor updated. Stored 0 at 200 with incoming 100 is skipped, while stored 1 at
                    // 300 with incoming 100 is updated and keeps 300.
                    if (repin || repinTime <= article.mUserRepinTime) {
                        if (repin && repinTime > article.mUserRepinTime) {
                            article.mUserRepinTime = repinTime;
                        }
                        doUpdate = true;
                    } else {
                        doInsert = false;
                        doUpdate = false;
                    }
                    // a new version of a topic clears the stored read and dislike state
                    if (article.isNewVersionTopic(articleVersion)
                            && (article.mUserDislike || article.mReadTimestamp > 0)) {
                        doUpdate = true;
                        updatePart = true;
                    }

                    // An already repinned row is never counted, so num covers new rows plus rows
                    // that were not repinned.
                    if (repin) {
                        doInsert = false;
                    }
                }
                cursor.close();

                if (doInsert) {
                    num++;
                }

                if (exist && doUpdate) {
                    ContentValues values = new ContentValues();
                    values.put("user_repin", article.mUserRepin);
                    values.put("user_repin_time", article.mUserRepinTime);
                    if (updatePart) {
                        article.mReadTimestamp = 0;
                        article.mUserDislike = false;
                        values.put("read_timestamp", 0L);
                        values.put("user_dislike", 0);
                    }
                    mDb.update("v31_article", values, id_field + " =? ", whereArgs);
                } else if (!exist) {
                    // A null result skips the insert, but the article has already been counted in
                    // num.
                    ContentValues values = encapsulateColumns(article, false);
                    if (values != null) {
                        mDb.insert("v31_article", null, values);
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "insert favorlist: " + e);
        } finally {
            safeCloseCursorAndEndTX(cursor, mDb);
        }
        return num;
    }
}
