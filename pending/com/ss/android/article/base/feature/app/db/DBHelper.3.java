package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.db.DBCursorHelper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads article and detail rows directly under the instance lock. Writes that go through queueOp
 * or queueOpOther are handed off rather than run here.
 */
public class DBHelper extends ArticleBaseDBHelper {
    // hotfix hook: when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized List<Article> getArticleList(long itemId) {
        // If a patch claims this method, its result is returned and the body below never runs.
        if (PatchProxy.isSupport(new Object[] { new Long(itemId) }, this, changeQuickRedirect, false, 34448,
                new Class[] { long.class }, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[] { new Long(itemId) }, this, changeQuickRedirect,
                    false, 34448, new Class[] { long.class }, List.class);
        }
        // Non-positive ids return null without touching the database. Null also means a closed
        // database or a query error, while no match gives an empty list.
        if (itemId <= 0) {
            return null;
        }
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        List<Article> list = new ArrayList();
        try {
            String selection = "item_id =?";
            String[] selectionArgs = new String[] { String.valueOf(itemId) };
            cursor = mDb.query("v31_article", ALL_COLUMNS, selection, selectionArgs, null, null, null, null);
            while (cursor.moveToNext()) {
                Article article = extractArticle(cursor);
                if (article != null) {
                    list.add(article);
                }
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            Logger.w("DBHelper", "get base article exception: " + e);
            return null;
        } finally {
            safeCloseCursor(cursor);
        }
    }

    public synchronized Article getArticle(long itemId, long groupItemId) {
        if (PatchProxy.isSupport(new Object[] { new Long(itemId), new Long(groupItemId) }, this, changeQuickRedirect,
                false, 34449, new Class[] { long.class, long.class }, Article.class)) {
            return (Article) PatchProxy.accessDispatch(new Object[] { new Long(itemId), new Long(groupItemId) }, this,
                    changeQuickRedirect, false, 34449, new Class[] { long.class, long.class }, Article.class);
        }
        // Looks up only the row whose art_ad_id is 0.
        return getArticle(itemId, groupItemId, 0);
    }

    public synchronized Article getArticle(long itemId, long groupItemId, long adId) {
        if (PatchProxy.isSupport(new Object[] { new Long(itemId), new Long(groupItemId), new Long(adId) }, this,
                changeQuickRedirect, false, 34450, new Class[] { long.class, long.class, long.class }, Article.class)) {
            return (Article) PatchProxy.accessDispatch(
                    new Object[] { new Long(itemId), new Long(groupItemId), new Long(adId) }, this,
                    changeQuickRedirect, false, 34450, new Class[] { long.class, long.class, long.class },
                    Article.class);
        }
        if (itemId <= 0) {
            return null;
        }
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selection = "item_id =? AND group_item_id =?  AND art_ad_id =? ";
            String[] selectionArgs = new String[] { String.valueOf(itemId), String.valueOf(groupItemId), String.valueOf(adId) };
            cursor = mDb.query("v31_article", ALL_COLUMNS, selection, selectionArgs, null, null, null, null);
            Article article = null;
            // Only the first matching row is read. The result is null when none matches.
            if (cursor.moveToFirst()) {
                article = extractArticle(cursor);
            }
            cursor.close();
            return article;
        } catch (Exception e) {
            Logger.w("DBHelper", "get base article exception: " + e);
            return null;
        } finally {
            safeCloseCursor(cursor);
        }
    }

    public synchronized Article getArticleBase(SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[] { spipeItem }, this, changeQuickRedirect, false, 34451,
                new Class[] { SpipeItem.class }, Article.class)) {
            return (Article) PatchProxy.accessDispatch(new Object[] { spipeItem }, this, changeQuickRedirect, false,
                    34451, new Class[] { SpipeItem.class }, Article.class);
        }
        if (spipeItem == null) {
            return null;
        }
        if (spipeItem.getItemType() != ItemType.ARTICLE) {
            return null;
        }
        if (spipeItem.mGroupId <= 0) {
            return null;
        }
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selection = "item_id =?  " +
                    " AND group_item_id = ?  AND art_ad_id =? ";
            long adId = spipeItem instanceof Article ? ((Article) spipeItem).mAdId : 0;
            // Article rows keep the group id in item_id and the item id in group_item_id, so the
            // two ids are passed crossed here. art_ad_id is 0 for anything that is not an Article.
            String[] selectionArgs = new String[] { String.valueOf(spipeItem.mGroupId), String.valueOf(spipeItem.mItemId), String.valueOf(adId) };
            // The limit "1" fetches at most one row. Null is returned for no match and for a
            // caught exception.
            cursor = mDb.query("v31_article", ALL_COLUMNS, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToNext()) {
                return extractArticle(cursor);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "get base article exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return null;
    }

    public synchronized ArticleDetail getArticleDetail(SpipeItem spipeItem, boolean includeArticle) {
        if (PatchProxy.isSupport(new Object[] { spipeItem, new Byte(includeArticle ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false, 34452, new Class[] { SpipeItem.class, boolean.class },
                ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(
                    new Object[] { spipeItem, new Byte(includeArticle ? (byte) 1 : (byte) 0) }, this,
                    changeQuickRedirect, false, 34452, new Class[] { SpipeItem.class, boolean.class },
                    ArticleDetail.class);
        }
        if (spipeItem == null) {
            return null;
        }
        if (spipeItem.getItemType() != ItemType.ARTICLE) {
            return null;
        }
        if (spipeItem.mGroupId <= 0) {
            return null;
        }
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            ArticleDetail articleDetail = new ArticleDetail();
            articleDetail.groupId = spipeItem.mGroupId;
            articleDetail.itemId = spipeItem.mItemId;
            articleDetail.aggrType = spipeItem.mAggrType;
            if (includeArticle) {
                String selection = "item_id =?  " +
                        "AND group_item_id = ?  AND art_ad_id =? ";
                long adId = spipeItem instanceof Article ? ((Article) spipeItem).mAdId : 0;
                // Same crossed id order as getArticleBase. v30_detail below uses group_id and
                // item_id in their plain order.
                String[] selectionArgs = new String[] { String.valueOf(spipeItem.mGroupId), String.valueOf(spipeItem.mItemId), String.valueOf(adId) };
                cursor = mDb.query("v31_article", ALL_COLUMNS, selection, selectionArgs, null, null, null, "1");
                Article article = null;
                if (cursor.moveToNext()) {
                    article = extractArticle(cursor);
                }
                cursor.close();
                // Nulled after closing so the second query can reuse the variable and the finally
                // block does not close this cursor again.
                cursor = null;
                // A missing article row makes the whole lookup return null, even when detail
                // content is stored.
                if (article == null) {
                    return null;
                }
                articleDetail.article = article;
            }
            String selection = "group_id =? "
                    + " AND item_id = ?";
            String[] selectionArgs = new String[] { String.valueOf(spipeItem.mGroupId), String.valueOf(spipeItem.mItemId) };
            cursor = mDb.query("v30_detail", new String[]{"content", "cache_token",
                    "timestamp", "expire_seconds", "image_detail",
                    "thumb_image", "ext_json", "serial_data"}, selection, selectionArgs, null, null, null, "1");
            // With no detail row, the result is still returned, carrying only the ids and, if
            // requested, the article.
            if (cursor.moveToNext()) {
                articleDetail.mContent = DBCursorHelper.getString(cursor, "content");
                articleDetail.mCacheToken = DBCursorHelper.getString(cursor, "cache_token");
                articleDetail.mContentTime = DBCursorHelper.getLong(cursor, "timestamp");
                articleDetail.mContentExpireTime = DBCursorHelper.getLong(cursor, "expire_seconds");
                String imageDetailStr = DBCursorHelper.getString(cursor, "image_detail");
                if (!StringUtils.isEmpty(imageDetailStr)) {
                    // A malformed image list is dropped silently. mImageDetailList keeps its
                    // default and the rest of the row still loads.
                    try {
                        JSONArray array = new JSONArray(imageDetailStr);
                        articleDetail.mImageDetailList = ImageInfo.parseImageList(array, false);
                    } catch (Exception ignored) {
                    }
                }
                String thumbImageStr = DBCursorHelper.getString(cursor, "thumb_image");
                if (!StringUtils.isEmpty(thumbImageStr)) {
                    try {
                        JSONArray array = new JSONArray(thumbImageStr);
                        articleDetail.mThumbList = ImageInfo.parseImageList(array, false);
                    } catch (Exception ignored) {
                    }
                }
                // The raw JSON is assigned before parseExtraData is called. Keep this order, and
                // the same order for the serial data below.
                articleDetail.mExtraJson = DBCursorHelper.getString(cursor, "ext_json");
                articleDetail.parseExtraData();
                articleDetail.mSerialDataJson = DBCursorHelper.getString(cursor, "serial_data");
                articleDetail.parseSerialData();
            }
            cursor.close();
            cursor = null;
            return articleDetail;
        } catch (Exception e) {
            Logger.w("DBHelper", "get full article exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return null;
    }

    public synchronized void updateDetail(long groupId, long itemId, int aggrType, String cacheToken, long timestamp, long expireSeconds) {
        if (PatchProxy.isSupport(new Object[] { new Long(groupId), new Long(itemId), new Integer(aggrType), cacheToken,
                new Long(timestamp), new Long(expireSeconds) }, this, changeQuickRedirect, false, 34453,
                new Class[] { long.class, long.class, int.class, String.class, long.class, long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Long(groupId), new Long(itemId), new Integer(aggrType),
                    cacheToken, new Long(timestamp), new Long(expireSeconds) }, this, changeQuickRedirect, false, 34453,
                    new Class[] { long.class, long.class, int.class, String.class, long.class, long.class }, void.class);
            return;
        }
        if (groupId <= 0) {
            return;
        }
        // The Article only carries the ids and aggr type into the SpipeItem overload, which
        // repeats the checks.
        SpipeItem spipeItem = new Article(groupId, itemId, aggrType);
        updateDetail(spipeItem, cacheToken, timestamp, expireSeconds);
    }

    public synchronized void updateDetail(SpipeItem spipeItem, String cacheToken, long timestamp, long expireSeconds) {
        if (PatchProxy.isSupport(new Object[] { spipeItem, cacheToken, new Long(timestamp), new Long(expireSeconds) },
                this, changeQuickRedirect, false, 34454,
                new Class[] { SpipeItem.class, String.class, long.class, long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { spipeItem, cacheToken, new Long(timestamp),
                    new Long(expireSeconds) }, this, changeQuickRedirect, false, 34454,
                    new Class[] { SpipeItem.class, String.class, long.class, long.class }, void.class);
            return;
        }
        if (spipeItem == null) {
            return;
        }
        if (spipeItem.getItemType() != ItemType.ARTICLE) {
            return;
        }
        if (spipeItem.mGroupId <= 0) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        try {
            String selection = "group_id =? "
                    + " AND item_id = ?";
            String[] selectionArgs = new String[] { String.valueOf(spipeItem.mGroupId), String.valueOf(spipeItem.mItemId) };
            ContentValues contentValues = new ContentValues();
            // A null or empty token leaves the stored cache_token as it is, while timestamp and
            // expire_seconds are always overwritten.
            if (!StringUtils.isEmpty(cacheToken)) {
                contentValues.put("cache_token", cacheToken);
            }
            contentValues.put("timestamp", timestamp);
            contentValues.put("expire_seconds", expireSeconds);
            // Only changes an existing row. If none matches group_id and item_id, nothing is
            // written.
            mDb.update("v30_detail", contentValues, selection, selectionArgs);
        } catch (Exception e) {
            Logger.w("DBHelper", "update detail exception: " + e);
        }
    }

    public void insertSubscribeVideoPgcUserToDb(final PgcUser user) {
        if (PatchProxy.isSupport(new Object[] { user }, this, changeQuickRedirect, false, 34455,
                new Class[] { PgcUser.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { user }, this, changeQuickRedirect, false, 34455,
                    new Class[] { PgcUser.class }, void.class);
            return;
        }
        if (user == null) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        // The user is handed to queueOpOther with op code 117 and the method returns no result.
        // Unlike the reads, it is not synchronized.
        queueOpOther(117, user);
    }

    public void removeSubscribeVideoPgcUserFromDb(final PgcUser user) {
        if (PatchProxy.isSupport(new Object[] { user }, this, changeQuickRedirect, false, 34456,
                new Class[] { PgcUser.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { user }, this, changeQuickRedirect, false, 34456,
                    new Class[] { PgcUser.class }, void.class);
            return;
        }
        if (user == null) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        // Same hand-off, with op code 118.
        queueOpOther(118, user);
    }

    public void replaceAllSubscribeVideoPgcUserInDb(final List<PgcUser> list) {
        if (PatchProxy.isSupport(new Object[] { list }, this, changeQuickRedirect, false, 34457,
                new Class[] { List.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { list }, this, changeQuickRedirect, false, 34457,
                    new Class[] { List.class }, void.class);
            return;
        }
        if (list == null) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        // The whole list goes to queueOpOther under op code 119. An empty list is still queued.
        queueOpOther(119, list);
    }

    public List<PgcUser> getAllSubscribeVideoPgcUserFromDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34458, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34458,
                    new Class[0], List.class);
        }
        if (!isDbOpen()) {
            return null;
        }
        String columns = "id" +
                ",avatarUrl" +
                ",description" +
                ",user_verified" +
                ",scheme" +
                ",name" +
                ",modify_time" +
                ",extraJson";

        // Not synchronized, unlike the other reads. The column indexes below follow the order of
        // the columns string, so both must change together.
        Cursor cursor = mDb.rawQuery("select " + columns + " from subscribed_video_pgc_user", null);
        if (cursor == null) {
            return null;
        }
        List<PgcUser> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // Rows with a non-positive id are reported and skipped rather than returned.
            if (id <= 0) {
                Logger.alertErrorInfo("video subscribe have dirty data");
                continue;
            }
            PgcUser user = new PgcUser(id);
            user.avatarUrl = cursor.getString(1);
            user.desc = cursor.getString(2);
            user.userVerified = cursor.getInt(3) > 0;
            user.scheme = cursor.getString(4);
            user.name = cursor.getString(5);
            user.modifyTime = cursor.getLong(6);
            user.parseFromExtraJson(cursor.getString(7));
            list.add(user);
        }
        safeCloseCursor(cursor);
        // Sorted by PgcUser's natural ordering before returning.
        Collections.sort(list);
        return list;
    }

    public synchronized long insertContent(Article article, ArticleDetail articleDetail, String cacheToken, String imageDetail, String thumbImages, long expireSeconds) {
        if (PatchProxy.isSupport(new Object[] { article, articleDetail, cacheToken, imageDetail, thumbImages,
                new Long(expireSeconds) }, this, changeQuickRedirect, false, 34459,
                new Class[] { Article.class, ArticleDetail.class, String.class, String.class, String.class, long.class },
                long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[] { article, articleDetail, cacheToken, imageDetail,
                    thumbImages, new Long(expireSeconds) }, this, changeQuickRedirect, false, 34459,
                    new Class[] { Article.class, ArticleDetail.class, String.class, String.class, String.class,
                            long.class }, long.class);
        }
        if (article == null) {
            return 0;
        }
        if (article.getItemType() != ItemType.ARTICLE) {
            return 0;
        }
        if (article.mGroupId <= 0) {
            return 0;
        }
        if (articleDetail == null) {
            return 0;
        }
        if (!isDbOpen()) {
            return 0;
        }
        try {
            // delete old content first
            String where = "group_id =? "
                    + " AND item_id = ?";
            String[] selectionArgs = new String[] { String.valueOf(article.mGroupId), String.valueOf(article.mItemId) };
            // Delete then insert gives replace semantics per group_id and item_id pair. The two
            // steps are not in one transaction, so if the insert fails the pair has no stored
            // content.
            mDb.delete("v30_detail", where, selectionArgs);

            ContentValues values = new ContentValues();
            values.put("group_id", article.mGroupId);
            values.put("item_id", article.mItemId);
            values.put("aggr_type", article.mAggrType);

            values.put("content", articleDetail.mContent);
            // Null image and token strings are stored as empty strings rather than NULL.
            if (thumbImages == null) {
                thumbImages = "";
            }
            if (imageDetail == null) {
                imageDetail = "";
            }
            values.put("image_detail", imageDetail);
            values.put("thumb_image", thumbImages);
            if (cacheToken == null) {
                cacheToken = "";
            }

            values.put("cache_token", cacheToken);
            values.put("timestamp", articleDetail.mContentTime);
            values.put("expire_seconds", expireSeconds);
            // Empty ext_json and serial_data are left out of the row, so those columns take their
            // defaults.
            if (!StringUtils.isEmpty(articleDetail.mExtraJson)) {
                values.put("ext_json", articleDetail.mExtraJson);
            }
            if (!TextUtils.isEmpty(articleDetail.mSerialDataJson)) {
                values.put("serial_data", articleDetail.mSerialDataJson);
            }
            // Returns the new row id, or -1 when SQLiteDatabase.insert fails. Guard failures and
            // caught exceptions return 0.
            return mDb.insert("v30_detail", null, values);
        } catch (Exception e) {
            Logger.w("DBHelper", "insert detail exception: " + e);
            return 0;
        }
    }

    public void deleteUpdateItem(long updateItemId) {
        if (PatchProxy.isSupport(new Object[] { new Long(updateItemId) }, this, changeQuickRedirect, false, 34460,
                new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Long(updateItemId) }, this, changeQuickRedirect, false, 34460,
                    new Class[] { long.class }, void.class);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("update_id", updateItemId);
        // Only update_id is put, and no range check on the id happens here.
        queueOp(values);
    }

    public void deleteAd(long adId) {
        if (PatchProxy.isSupport(new Object[] { new Long(adId) }, this, changeQuickRedirect, false, 34461,
                new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Long(adId) }, this, changeQuickRedirect, false, 34461,
                    new Class[] { long.class }, void.class);
            return;
        }
        // Non-positive ad ids are dropped before queueing.
        if (adId <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 116);
        values.put("ad_id", adId);
        queueOp(values);
    }

    public void deleteArticle(SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[] { spipeItem }, this, changeQuickRedirect, false, 34462,
                new Class[] { SpipeItem.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { spipeItem }, this, changeQuickRedirect, false, 34462,
                    new Class[] { SpipeItem.class }, void.class);
            return;
        }
        if (spipeItem == null) {
            return;
        }
        if (spipeItem.getItemType() != ItemType.ARTICLE) {
            return;
        }
        if (spipeItem.mGroupId <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 107);
        // Same crossed mapping as the reads: item_id takes the group id and group_item_id takes
        // the item id. The op key 107 selects the queued action.
        values.put("item_id", spipeItem.mGroupId);
        values.put("group_item_id", spipeItem.mItemId);
        queueOp(values);
    }
}
