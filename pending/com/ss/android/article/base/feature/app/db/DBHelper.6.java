package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

/**
 * Feed and favourites queries over the article database, plus upserts of category metadata.
 * Database and JSON failures are logged and come back as empty or partial lists, so callers never
 * see those exceptions.
 */
public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Column order matters: queryRecent reads these by position, with 1 and 2 as the refresh times
     * and 3 and 4 as the top and bottom times.
     */
    public static final String[] CATEGORY_REFRESH_COLUMNS = { "category", "last_refresh_time",
            "last_loadmore_time", "top_time", "bottom_time" };

    /**
     * Merges articles, essays, posts and other persistent cells for one category, newest first,
     * capped at limit. refreshed and refresh_time are optional out-parameters; only their first
     * element is written, and only when the array is non-null and non-empty.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<CellRef> queryRecent(long maxBehotTime, int limit, String category,
                                                  boolean[] refreshed, long[] refresh_time) {
        // When a patch is registered for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{new Long(maxBehotTime), new Integer(limit), category, refreshed,
                        refresh_time}, this, changeQuickRedirect, false, 34477,
                new Class[]{long.class, int.class, String.class, boolean[].class, long[].class}, List.class)) {
            return (List<CellRef>) PatchProxy.accessDispatch(new Object[]{new Long(maxBehotTime),
                            new Integer(limit), category, refreshed, refresh_time}, this, changeQuickRedirect, false,
                    34477, new Class[]{long.class, int.class, String.class, boolean[].class, long[].class},
                    List.class);
        }
        List<CellRef> result = new ArrayList<CellRef>();
        if (!isDbOpen()) {
            return result;
        }

        // An empty category or a limit of zero or less returns an empty list without touching the
        // database.
        if (!StringUtils.isEmpty(category) && limit > 0) {
            long startTime = System.currentTimeMillis();
            long top_time = 0;
            long bottom_time = 0;

            Cursor cursor = null;
            try {
                // The stored refresh window is read only for a first page. A caller-supplied
                // maxBehotTime keeps its value, and the lower bound stays 0.
                if (maxBehotTime <= 0) {
                    cursor = mDb.query("article_category", CATEGORY_REFRESH_COLUMNS,
                            "category=?", new String[] { category }, null, null, null, "1");
                    if (cursor.moveToNext()) {
                        if (refresh_time != null && refresh_time.length > 0) {
                            long now = System.currentTimeMillis();
                            // Reports the later of the last refresh and the last load-more,
                            // clamped so a future timestamp never exceeds the current clock.
                            refresh_time[0] = Math.max(cursor.getLong(1), cursor.getLong(2));
                            if (refresh_time[0] > now) {
                                refresh_time[0] = now;
                            }
                        }
                        top_time = cursor.getLong(3);
                        bottom_time = cursor.getLong(4);
                    }
                    cursor.close();
                    cursor = null;
                }

                // Both bounds must be set and top must be above bottom. Only then is the cached
                // window [bottom, top] used as the query range.
                if (top_time > 0 && bottom_time > 0 && top_time > bottom_time) {
                    maxBehotTime = top_time;

                    if (refreshed != null && refreshed.length > 0) {
                        refreshed[0] = true;
                    }
                } else {
                    if (refreshed != null && refreshed.length > 0) {
                        refreshed[0] = false;
                    }
                    // Without a usable window there is no lower bound. The sub-queries then treat
                    // maxBehotTime 0 as "no upper bound".
                    bottom_time = 0;
                }
            } catch (Exception e) {
                Logger.d("DBHelper", "queryRecent - Query TABLE_CATEGORY_REFRESH failed.", e);
                // on failure, query with whatever refresh window was read so far
                maxBehotTime = top_time;
            } finally {
                safeCloseCursor(cursor);
            }

            // Each sub-query may return up to limit rows, so the merged list can hold up to 4 *
            // limit cells. It must be sorted before it is truncated, or older cells of one type
            // could push out newer cells of another.
            List<CellRef> categoryArticleCells = queryCategory(category, maxBehotTime,
                    bottom_time, limit, ItemType.ARTICLE);
            result.addAll(categoryArticleCells);

            List<CellRef> categoryEssayCells = queryCategory(category, maxBehotTime,
                    bottom_time, limit, ItemType.ESSAY);
            result.addAll(categoryEssayCells);

            List<CellRef> categoryPostCells = queryCategory(category, maxBehotTime,
                    bottom_time, limit, ItemType.TOPIC);
            result.addAll(categoryPostCells);

            List<CellRef> categoryOtherCells = queryCategoryOther(category, maxBehotTime,
                    bottom_time, limit);
            result.addAll(categoryOtherCells);

            Collections.sort(result, new CellItemComparator(0));

            long querytime = System.currentTimeMillis() - startTime;

            Logger.v("DBHelper", "queryCategory time: " + querytime + " " + category + " " + result.size());

            // Load status is filled in for every merged cell, including ones the truncation below
            // drops.
            queryContentLoadStatus(result);

            // This is a view backed by result, not a separate list.
            return result.subList(0, Math.min(result.size(), limit));
        }
        return result;
    }

    /**
     * Loads non-article persistent cells whose cate_behot_time lies in [minBehotTime,
     * maxBehotTime], both ends inclusive, newest first.
     */
    @SuppressWarnings("unchecked")
    private List<CellRef> queryCategoryOther(String categoryName, long maxBehotTime, long minBehotTime,
                                             int limit) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Long(maxBehotTime), new Long(minBehotTime),
                        new Integer(limit)}, this, changeQuickRedirect, false, 34479,
                new Class[]{String.class, long.class, long.class, int.class}, List.class)) {
            return (List<CellRef>) PatchProxy.accessDispatch(new Object[]{categoryName, new Long(maxBehotTime),
                            new Long(minBehotTime), new Integer(limit)}, this, changeQuickRedirect, false, 34479,
                    new Class[]{String.class, long.class, long.class, int.class}, List.class);
        }
        final List<CellRef> result = new ArrayList<CellRef>();
        // 1L << 40 is 1099511627776. It serves as an upper bound that lets every stored time
        // through when the caller gives none.
        if (maxBehotTime <= 0) {
            maxBehotTime = 1L << 40;
        }
        // An empty or inverted window, such as max 100 with min 100 or more, returns nothing
        // without a query.
        if (StringUtils.isEmpty(categoryName) || (maxBehotTime > 0 && maxBehotTime <= minBehotTime)) {
            return result;
        }
        Cursor cursor = null;
        try {
            if (!isDbOpen()) {
                return result;
            }

            String[] projection = new String[]{"cate_behot_time", "cell_type", "cell_id", "cell_data"};
            String selection = "category=? AND " + "cell_type" + " IN (" +
                    CellRef.sOtherPersistentTypeStr + ") " +
                    " AND " + "cate_behot_time" + " <= ? " +
                    " AND " + "cate_behot_time" + " >= ? ";
            String[] selectionArgs = new String[]{categoryName, String.valueOf(maxBehotTime), String.valueOf(minBehotTime)};
            String sortOrder = "cate_behot_time" + " DESC";
            // A limit of zero or less falls back to 100 rows.
            String limitStr = limit > 0 ? String.valueOf(limit) : "100";

            cursor = mDb.query("v30_category_list", projection, selection, selectionArgs, null, null, sortOrder, limitStr);

            while (cursor.moveToNext()) {
                long time = cursor.getLong(0);
                int cellType = cursor.getInt(1);
                // Rows whose type is not an "other persistent" type are skipped, even though the
                // SQL IN list already filters on the same types.
                if (!CellRef.isOtherPersistentType(cellType)) {
                    continue;
                }
                String cellId = cursor.getString(2);
                //continue if cell_id is empty
                if (StringUtils.isEmpty(cellId)) {
                    continue;
                }
                String jsonData = cursor.getString(3);
                //continue if json data is empty
                if (StringUtils.isEmpty(jsonData)) {
                    continue;
                }
                CellRef ref = null;
                // Types 48 and 49 need their own CellRef subclasses. Every other type uses the
                // base class.
                if (cellType == 48) {
                    ref = new HuoshanCardCell(cellType, categoryName, time);
                } else if (cellType == 49) {
                    ref = new UGCVideoCell(cellType, categoryName, time);
                } else {
                    ref = new CellRef(cellType, categoryName, time);
                }
                ref.jsonData = jsonData;
                // Malformed jsonData throws out of the loop. The catch below then returns only the
                // cells built before that row.
                JSONObject obj = new JSONObject(jsonData);
                // A cell the extractor rejects is dropped without stopping the scan.
                boolean extracted = CellRef.extractOtherFromDb(ref, obj);
                if (!extracted) {
                    continue;
                }
                CellRef.extractCellData(ref, obj, false);
                result.add(ref);
            }
            cursor.close();
        } catch (Exception e) {
            Logger.w("DBHelper", "query embeded cell exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return result;
    }

    /**
     * Runs the SQL for one item type. The args are positional: category, upper time, lower time,
     * limit. Their defaults are 0 for the lower bound and 100 for the limit.
     */
    @SuppressWarnings("unchecked")
    private List<CellRef> queryCategory(String categoryName, long maxBehotTime,
                                        long minBehotTime, int limit, ItemType itemType) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Long(maxBehotTime), new Long(minBehotTime),
                        new Integer(limit), itemType}, this, changeQuickRedirect, false, 34478,
                new Class[]{String.class, long.class, long.class, int.class, ItemType.class}, List.class)) {
            return (List<CellRef>) PatchProxy.accessDispatch(new Object[]{categoryName, new Long(maxBehotTime),
                            new Long(minBehotTime), new Integer(limit), itemType}, this, changeQuickRedirect, false,
                    34478, new Class[]{String.class, long.class, long.class, int.class, ItemType.class},
                    List.class);
        }
        final List<CellRef> result = new ArrayList<CellRef>();
        if (!isDbOpen()) {
            return result;
        }

        if (StringUtils.isEmpty(categoryName)) {
            return result;
        }
        Cursor cursor = null;
        try {
            String[] args = new String[] { categoryName, "0", "0", "100" };
            String sql;
            if (itemType == ItemType.ARTICLE) {
                sql = queryArticleCategorySql;
            } else if (itemType == ItemType.ESSAY) {
                sql = queryEssayCategorySql;
            } else if (itemType == ItemType.TOPIC) {
                sql = queryPostCategorySql;
            } else {
                return result;
            }
            // A non-positive upper time becomes 1L << 40, the same open bound used for other
            // cells.
            if (maxBehotTime > 0) {
                args[1] = String.valueOf(maxBehotTime);
            } else {
                args[1] = String.valueOf(1L << 40);
            }
            if (minBehotTime > 0) {
                args[2] = String.valueOf(minBehotTime);
            }
            if (limit > 0) {
                args[3] = String.valueOf(limit);
            }
            cursor = mDb.rawQuery(sql, args);

            // getColumnIndex gives -1 when the SQL has no cate_cursor column. ref.cursor is then
            // left unset.
            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            while (cursor.moveToNext()) {
                CellRef ref = null;
                if (itemType == ItemType.ARTICLE) {
                    Article article = extractArticle(cursor);
                    ref = new CellRef(categoryName, article.mBehotTime, article);
                    // The SQL must return behot time, cell JSON and ad id in this order, right
                    // after ALL_COLUMNS.
                    int idx = ALL_COLUMNS.length;
                    ref.behotTime = cursor.getLong(idx++);
                    ref.jsonData = cursor.getString(idx++);
                    ref.adId = cursor.getLong(idx++);
                    if (!StringUtils.isEmpty(ref.jsonData)) {
                        JSONObject obj = new JSONObject(ref.jsonData);
                        CellRef.extractCellData(ref, obj, false);
                        // ad_data holds a JSON string nested inside the cell JSON, so it is parsed
                        // a second time.
                        String adJsonData = obj.optString("ad_data");
                        if (!StringUtils.isEmpty(adJsonData)) {
                            obj = new JSONObject(adJsonData);
                            CellRef.extractAd(ref, obj, false);
                        }
                    }
                }
                if (ref != null) {
                    if(cursorIndex >= 0){
                        ref.cursor = cursor.getLong(cursorIndex);
                    }
                    result.add(ref);
                }
            }
            cursor.close();
        } catch (Exception e) {
            Logger.w("DBHelper", "querycategory exception " + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T extends SpipeItem> List<T> queryFavor(SSDBHelper.ItemModel<T> itemModel,
                                                    String category, long minBehotTime, int limit) {
        if (PatchProxy.isSupport(new Object[]{itemModel, category, new Long(minBehotTime), new Integer(limit)},
                this, changeQuickRedirect, false, 34480,
                new Class[]{SSDBHelper.ItemModel.class, String.class, long.class, int.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{itemModel, category, new Long(minBehotTime),
                            new Integer(limit)}, this, changeQuickRedirect, false, 34480,
                    new Class[]{SSDBHelper.ItemModel.class, String.class, long.class, int.class}, List.class);
        }
        // Favourites are ordered and paged by user_repin_time instead of behot_time.
        return queryRecentOrFavor(itemModel, category, minBehotTime, limit, true);
    }

    /**
     * Same as the full overload with no extra selection.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SpipeItem> List<T> queryRecentOrFavor(SSDBHelper.ItemModel<T> itemModel,
                                                                  String category, long minBehotTime, int limit, boolean favor) {
        if (PatchProxy.isSupport(new Object[]{itemModel, category, new Long(minBehotTime), new Integer(limit),
                        new Byte(favor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34481,
                new Class[]{SSDBHelper.ItemModel.class, String.class, long.class, int.class, boolean.class},
                List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{itemModel, category, new Long(minBehotTime),
                            new Integer(limit), new Byte(favor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 34481,
                    new Class[]{SSDBHelper.ItemModel.class, String.class, long.class, int.class, boolean.class},
                    List.class);
        }
        return queryRecentOrFavor(itemModel, category, minBehotTime, limit, favor, null);
    }

    /**
     * Pages one table of itemModel, newest first. minBehotTime is an exclusive upper cursor:
     * passing the oldest time already shown returns the next page. Zero or less means from the
     * top.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SpipeItem> List<T> queryRecentOrFavor(SSDBHelper.ItemModel<T> itemModel,
                                                                  String category, long minBehotTime, int limit, boolean favor, String selection) {
        if (PatchProxy.isSupport(new Object[]{itemModel, category, new Long(minBehotTime), new Integer(limit),
                        new Byte(favor ? (byte) 1 : (byte) 0), selection}, this, changeQuickRedirect, false, 34482,
                new Class[]{SSDBHelper.ItemModel.class, String.class, long.class, int.class, boolean.class,
                        String.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{itemModel, category, new Long(minBehotTime),
                            new Integer(limit), new Byte(favor ? (byte) 1 : (byte) 0), selection}, this,
                    changeQuickRedirect, false, 34482,
                    new Class[]{SSDBHelper.ItemModel.class, String.class, long.class, int.class, boolean.class,
                            String.class}, List.class);
        }
        List<T> result = new ArrayList<T>();
        if (!isDbOpen()) {
            return result;
        }

        Cursor cursor = null;
        try {
            // A model without a table yields an empty list.
            String table = itemModel.getTable();
            if (table == null) {
                return result;
            }

            String timeColumn = "behot_time";
            if (favor) {
                timeColumn = "user_repin_time";
            }
            String orderBy = timeColumn + " DESC";
            // The limit is passed through unchecked. In SQLite, LIMIT 0 returns no rows and a
            // negative limit removes the cap.
            String limitStr = String.valueOf(limit);

            String[] selectionArgs = null;
            StringBuilder realSelection = new StringBuilder();
            if (!StringUtils.isEmpty(category)) {
                if (minBehotTime > 0) {
                    realSelection.append("tag=? AND ");
                    realSelection.append(timeColumn).append(" < ?");
                    selectionArgs = new String[] { category, String.valueOf(minBehotTime) };
                } else {
                    realSelection.append("tag=?");
                    selectionArgs = new String[] { category };
                }
            } else if (minBehotTime > 0) {
                realSelection.append(timeColumn).append(" < ?");
                selectionArgs = new String[] { String.valueOf(minBehotTime) };
            }

            // Favourite queries also require user_repin > 0, whatever the other filters are.
            if (favor) {
                if(realSelection.length() > 0){
                    realSelection.append(" AND ");
                }
                realSelection.append("user_repin").append(" > 0");
            }

            // The caller's selection is appended verbatim, joined with AND, and brings no
            // arguments of its own.
            if(!StringUtils.isEmpty(selection)){
                if(realSelection.length() > 0){
                    realSelection.append(" AND ");
                }
                realSelection.append(selection);
            }

            // With no filter at all, the selection is null, so the query has no WHERE clause.
            final String realSelectionStr = realSelection.length() > 0 ? realSelection.toString() : null;
            final String[] columns = itemModel.getColumns();
            cursor = mDb.query(table, columns, realSelectionStr, selectionArgs, null, null,
                    orderBy, limitStr);
            while (cursor.moveToNext()) {
                T item = itemModel.extractItem(cursor);
                result.add(item);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryRecentOrFavor exception " + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns favourited articles as cells under the "__favor__" category, sorted with comparator
     * mode 1 and capped at limit.
     */
    @SuppressWarnings("unchecked")
    public List<CellRef> queryFavor(long minBehotTime, int limit) {
        if (PatchProxy.isSupport(new Object[]{new Long(minBehotTime), new Integer(limit)}, this,
                changeQuickRedirect, false, 34483, new Class[]{long.class, int.class}, List.class)) {
            return (List<CellRef>) PatchProxy.accessDispatch(new Object[]{new Long(minBehotTime),
                            new Integer(limit)}, this, changeQuickRedirect, false, 34483,
                    new Class[]{long.class, int.class}, List.class);
        }
        List<CellRef> cells = new ArrayList<CellRef>();
        List<Article> result = queryFavor(mArticleModel, null, minBehotTime, limit);
        for (Article article : result) {
            CellRef ref = new CellRef("__favor__", article.mBehotTime, article);
            cells.add(ref);
        }
        queryContentLoadStatus(cells);
        Collections.sort(cells, new CellItemComparator(1));
        // The copy gives callers an independent list instead of a subList view.
        final List<CellRef> cellsCopy = new ArrayList<CellRef>();
        try{
            // A negative limit makes subList throw. The catch then leaves the copy empty.
            cellsCopy.addAll(cells.subList(0, Math.min(limit, cells.size())));
        }catch(Exception e){
            Logger.e("DBHelper", "exception in queryFavor : " + e.toString());
        }
        return cellsCopy;
    }

    /**
     * Upsert keyed by category_name, stamping refresh_time with the current time.
     */
    public void insertOrUpdateCategoryMeta(String categoryName, int show_et_st, String post_content_hint) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Integer(show_et_st), post_content_hint}, this,
                changeQuickRedirect, false, 34484, new Class[]{String.class, int.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(show_et_st), post_content_hint}, this,
                    changeQuickRedirect, false, 34484, new Class[]{String.class, int.class, String.class},
                    void.class);
            return;
        }
        final String[] whereArgs = new String[]{categoryName};
        final ContentValues icv = new ContentValues();
        icv.put("show_et_status", show_et_st);
        icv.put("post_content_hint", post_content_hint);
        icv.put("refresh_time", System.currentTimeMillis());
        try {
            final int count = mDb.update("v38_category_meta", icv, "category_name" + "=?", whereArgs);
            // No row matched, so the row is inserted. The key column is added only here because
            // the update already matched on it.
            if (count <= 0) {
                icv.put("category_name", categoryName);
                mDb.insert("v38_category_meta", null, icv);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "insert or update category meta exception: " + e);
        }
    }

    /**
     * Upsert keyed by concern_id, which stores json_data as concern_info.
     */
    public void insertOrUpdateCategoryMeta(long acount_id, String json_data, int show_et_st, String post_content_hint) {
        if (PatchProxy.isSupport(new Object[]{new Long(acount_id), json_data, new Integer(show_et_st),
                        post_content_hint}, this, changeQuickRedirect, false, 34485,
                new Class[]{long.class, String.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(acount_id), json_data, new Integer(show_et_st),
                            post_content_hint}, this, changeQuickRedirect, false, 34485,
                    new Class[]{long.class, String.class, int.class, String.class}, void.class);
            return;
        }
        final String[] whereArgs = new String[]{String.valueOf(acount_id)};
        final ContentValues icv = new ContentValues();
        icv.put("concern_info", json_data);
        icv.put("show_et_status", show_et_st);
        icv.put("post_content_hint", post_content_hint);
        icv.put("refresh_time", System.currentTimeMillis());
        try {
            final int count = mDb.update("v38_category_meta", icv, "concern_id" + "=?", whereArgs);
            // As above, the key is added to the values only for the insert.
            if (count <= 0) {
                icv.put("concern_id", acount_id);
                mDb.insert("v38_category_meta", null, icv);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "insert or update category meta exception: " + e);
        }
    }

}
