package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article-list persistence for feed categories: deleting articles and ads, handling previously
 * stuck (pinned) items, and saving cell lists together with each category's time range.
 */
public class DBHelper extends ArticleBaseDBHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order matters: insertCellList reads top_time and bottom_time by index 3 and 4.
     */
    public final static String[] CATEGORY_REFRESH_COLUMNS = {
            "category",
            "last_refresh_time",
            "last_loadmore_time",
            "top_time",
            "bottom_time"
    };

    /**
     * Ignored unless the cell type is a persistent "other" type and both the id and category are
     * non-empty. The delete is queued with all three keys rather than run here.
     */
    public void deleteCategoryOther(int cellType, String cellId, String category) {
        if (!CellRef.isOtherPersistentType(cellType) || StringUtils.isEmpty(cellId) || StringUtils.isEmpty(category)) {
            return;
        }
        // queued delete operation for a persisted "other" cell
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 111);
        values.put("cell_type", cellType);
        values.put("cell_id", cellId);
        values.put("category", category);
        queueOp(values);
    }

    /**
     * Non-positive ad ids are ignored.
     */
    public synchronized void doDeleteAd(long adId) {
        if (!isDbOpen())
            return;
        if (adId <= 0)
            return;
        try {
            String[] selectionArgs = new String[]{String.valueOf(adId)};
            mDb.delete("v30_category_list", "ad_id =?", selectionArgs);
        } catch (Exception e) {
            Logger.w("DBHelper", "delete Ad exception: " + e);
        }
    }

    public synchronized void doDeleteArticle(SpipeItem item) {
        if (item == null || item.getItemType() != ItemType.ARTICLE)
            return;
        if (item.mGroupId <= 0)
            return;
        if (!isDbOpen())
            return;
        try {
            // Items that are not an Article use ad id 0 in the match.
            long adId = (item instanceof Article ? ((Article) item).mAdId : 0);
            String[] selectionArgs = new String[]{String.valueOf(item.mGroupId),String.valueOf(item.mItemId),String.valueOf(adId)};
            mDb.delete("v30_detail", "group_id =?  AND item_id = ?", selectionArgs);
            mDb.delete("v31_article", "item_id =?  AND group_item_id = ?  AND art_ad_id =? ", selectionArgs);
            // The article's row in the category list is keyed by its item key with cell type 0.
            String[] artical_selectionArgs = new String[]{item.getItemKey(), String.valueOf(0)};
            mDb.delete("v30_category_list", "cell_id=? AND cell_type=?",artical_selectionArgs);
        } catch (Exception e) {
            Logger.w("DBHelper", "delete article exception: " + e);
        }
    }

    public synchronized void doDeleteArticleContent(SpipeItem item) {
        if (item == null || item.getItemType() != ItemType.ARTICLE)
            return;
        if (item.mGroupId <= 0)
            return;
        if (!isDbOpen())
            return;
        try {
            String[] selectionArgs = new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)};
            mDb.delete("v30_detail", "group_id =?  AND item_id = ?", selectionArgs);
        } catch (Exception e) {
            Logger.w("DBHelper", "delete article content exception: " + e);
        }
    }

    /**
     * delete or cancel old sticky data
     */
    public synchronized void deleteOrCancelLastStickData(ArticleQueryObj queryObj) {
        if (queryObj == null || StringUtils.isEmpty(queryObj.mCategory)) {
            return;
        }

        Logger.d("tag_stick", "deleteOrCancelLastStickData; isRefreshing:" + queryObj.mIsPullingRefresh + ", category:" + queryObj.mCategory + ", action: " + queryObj.mActionToLastStick);
        // A non-positive action means there is nothing to do. Action 1 deletes the old stick rows;
        // any other positive action rewrites their cell_data.
        if (queryObj.mActionToLastStick <= 0) {
            return;
        }

        if (!isDbOpen())
            return;
        int action = queryObj.mActionToLastStick;
        String category = queryObj.mCategory;

        List<CellRef> data = queryObj.mOldStickData;
        if (data == null || data.size() == 0) {
            Logger.d("tag_stick", "in memory，no last stick data");
            // With no in-memory stick data, the database is scanned only when handling is forced.
            if (!queryObj.mForceHandleLastStick) {
                return;
            }
            doDeleteOrCancelStickDataRecentyly(action, category);

        } else {
            doDeleteOrCancelStickDataFromMemory(data, action, category);
        }
    }

    /**
     * Called only from the synchronized deleteOrCancelLastStickData, so it runs under that lock.
     */
    private void doDeleteOrCancelStickDataRecentyly(int action, String category) {
        Logger.d("tag_stick", "force delete/cancel old data");
        List<CellRef.PrimaryKeyInDb> keys = new ArrayList<CellRef.PrimaryKeyInDb>();

        String orderBy = "cate_behot_time desc";
        // Only the 20 newest rows of the category by cate_behot_time are inspected.
        String limitStr = "0,20";
        String[] selection = new String[]{category};
        Cursor cursor = null;
        String whereClause = "category = ?";
        try {
            cursor = mDb.query("v30_category_list", new String[]{"cell_data", "cell_type", "cell_id"}, whereClause, selection, null, null, orderBy,
                    limitStr);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    int cellType = cursor.getInt(1);
                    String cellId = cursor.getString(2);

                    if (StringUtils.isEmpty(data)) {
                        continue;
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        int stickStyle = jsonObj.optInt("stick_style");
                        // A non-stick row is skipped, not a stop, so stick rows further down
                        // within those 20 are still collected.
                        if (stickStyle <= 0) {
                            Logger.d("tag_stick", "found the first non stick data");
                            continue;
                        }
                        // action 2 cancels the stick state, any other action keeps the data for deletion
                        if (action == 2) {
                            jsonObj.put("stick_style", 0);
                            // The JSON with stick_style reset to 0 is kept as jsonExtra, which the
                            // update below writes back.
                            keys.add(new CellRef.PrimaryKeyInDb(jsonObj.toString(), cellId, cellType, category));
                        } else {
                            keys.add(new CellRef.PrimaryKeyInDb(data, cellId, cellType, category));
                        }
                    } catch (JSONException e) {
                        Logger.throwException(e);
                    }
                }
                safeCloseCursor(cursor);
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }

        Logger.d("tag_stick", "found : " + keys.size() + " records to modify ");

        if (keys.size() > 0) {
            Logger.d("tag_stick", "start delete/cancel old stick data");
            try {
                // All deletes and updates commit together. An exception skips
                // setTransactionSuccessful, so the transaction is rolled back.
                mDb.beginTransaction();

                for (CellRef.PrimaryKeyInDb primaryKey : keys) {
                    String cellId = primaryKey.cellId;
                    if (StringUtils.isEmpty(cellId)) {
                        continue;
                    }

                    String[] whereArgs = new String[]{cellId, category, String.valueOf(primaryKey.cellType)};

                    // action 1 deletes, any other action cancels
                    if (action == 1) {
                        String whereClauseDelete = "cell_id =?  AND category =?  AND cell_type =?";
                        int rows = mDb.delete("v30_category_list", whereClauseDelete, whereArgs);
                        Logger.d("tag_stick", "delete last stick :" + cellId + ";result:" + (rows > 0));
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("cell_data", primaryKey.jsonExtra);
                        int rows = mDb.update("v30_category_list", values, "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
                        Logger.d("tag_stick", "cancel last stick:" + cellId + ";result:" + (rows > 0));
                    }
                }
                mDb.setTransactionSuccessful();
                Logger.d("tag_stick", "all delete or cancel ,success");

            } catch (Exception e) {
                Logger.throwException(e);
                Logger.d("tag_stick", "error：");
            } finally {
                // The query cursor was closed earlier, so only the transaction is ended here.
                safeCloseCursorAndEndTX(null, mDb);
                Logger.d("tag_stick", "done");
            }

        }

        Logger.d("tag_stick", "all work is done");
    }

    /**
     * handle the last stick data
     */
    private void doDeleteOrCancelStickDataFromMemory(List<CellRef> data, int action, String category) {
        Logger.d("tag_stick", "start delete/cancel old stick datas");
        try {
            mDb.beginTransaction();

            for (CellRef item : data) {
                String cellId = item.getCellIdInDb();
                if (StringUtils.isEmpty(cellId)) {
                    continue;
                }

                String[] whereArgs = new String[]{cellId, category, String.valueOf(item.cellType)};

                // action 1 deletes, any other action cancels
                if (action == 1) {
                    String whereClauseDelete = "cell_id =?  AND category =?  AND cell_type =?";
                    int rows = mDb.delete("v30_category_list", whereClauseDelete, whereArgs);
                    Logger.d("tag_stick", "delete last stick :" + cellId + ";result:" + (rows > 0));
                } else {
                    // The in-memory cell is changed first, so memory and the stored cell_data
                    // agree after the update.
                    CellRef.appendExtraData(item, "stick_style", 0);
                    ContentValues values = new ContentValues();
                    values.put("cell_data", item.jsonData);
                    int rows = mDb.update("v30_category_list", values, "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
                    Logger.d("tag_stick", "cancel last stick:" + cellId + ";result:" + (rows > 0));
                }
            }
            mDb.setTransactionSuccessful();
            Logger.d("tag_stick", "all delete or cancel actions, success");
        } catch (Exception e) {
            Logger.throwException(e);
            Logger.d("tag_stick", "error");
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
            Logger.d("tag_stick", "done");
        }
    }

    /**
     * Articles, other cells and the category range are written in one transaction. Any exception
     * is logged and the whole batch is rolled back.
     */
    public synchronized void insertCellList(List<CellRef> cellList, String category, long maxTime, long minTime, boolean
            isRefresh, boolean[] hasHielghtData) {
        if (cellList == null || cellList.isEmpty())
            return;

        if (!isDbOpen())
            return;

        int size = cellList.size();
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            mDb.beginTransaction();

            insertArticleList(cellList, category, true, hasHielghtData);
            insertOtherList(cellList, category);

            // 以下是更新范围的逻辑
            if (!StringUtils.isEmpty(category) && maxTime > 0 && minTime > 0 && maxTime > minTime) {
                String[] whereArs = new String[]{category};
                cursor = mDb.query("article_category", CATEGORY_REFRESH_COLUMNS,
                        "category=?", whereArs, null, null, null, "1");
                long rangeMaxTime = 0;
                long rangeMinTime = 0;
                if (cursor.moveToNext()) {
                    // Index 3 is top_time and index 4 is bottom_time, per
                    // CATEGORY_REFRESH_COLUMNS.
                    rangeMaxTime = cursor.getLong(3);
                    rangeMinTime = cursor.getLong(4);
                }
                long topTime = maxTime;
                long bottomTime = minTime;
                // Overlapping ranges are merged. For example, stored 100..200 and new 150..300
                // give 100..300. Without an overlap, or without a valid stored range, the new
                // range replaces the stored one.
                if (rangeMaxTime > 0 && rangeMinTime > 0 && rangeMaxTime > rangeMinTime && minTime <= rangeMaxTime && maxTime >= rangeMinTime) { // 说明范围有交集
                    // 合并后范围的最大值
                    topTime = Math.max(maxTime, rangeMaxTime);
                    // 合并后范围的最小值
                    bottomTime = Math.min(minTime, rangeMinTime);
                }
                if (Logger.debug())
                    Logger.v("DBHelper", "update range " + category + ": " + maxTime + " "
                            + minTime + " " + rangeMaxTime + " " + rangeMinTime + " "
                            + topTime + " " + bottomTime);
                ContentValues values = new ContentValues();
                values.put("top_time", topTime);
                values.put("bottom_time", bottomTime);
                long now = System.currentTimeMillis();
                // Only one of the two timestamps is touched, depending on whether this was a
                // refresh or a load-more.
                if (isRefresh) {
                    values.put("last_refresh_time", now);
                } else {
                    values.put("last_loadmore_time", now);
                }
                // Update-or-insert: category is added to the values only when no row existed to
                // update.
                if (mDb.update("article_category", values, "category=?", whereArs) <= 0) {
                    values.put("category", category);
                    mDb.insert("article_category", null, values);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "insert list exception: " + e);
        } finally {
            safeCloseCursorAndEndTX(cursor, mDb);
        }
        long t = System.currentTimeMillis() - startTime;
        Logger.v("DBHelper", "insert list: " + size + " in " + t + " ms");
    }

    private void insertOtherList(List<CellRef> cellList, String category) {
        // Nothing is saved here without a category, even though the articles were already
        // inserted.
        if (cellList == null || cellList.isEmpty() || StringUtils.isEmpty(category)) {
            return;
        }

        for (CellRef cell : cellList) {
            saveCategoryOther(cell);
        }
    }

    /**
     * Inserts articles only, with no category range update. Exceptions are not caught here, so
     * they propagate after the transaction ends without being marked successful.
     */
    public synchronized void insertArticleList(List<CellRef> cellList) {
        if (cellList == null || cellList.isEmpty())
            return;
        if (mDb == null || !mDb.isOpen())
            return;
        try {
            mDb.beginTransaction();
            insertArticleList(cellList, null, false, null);
            mDb.setTransactionSuccessful();
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
        }
    }

}
