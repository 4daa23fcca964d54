/*
 * Keeps a local SQLite cache of feed data behind one shared instance. It holds articles and their
 * detail bodies, per-category cell lists with their refresh windows, update items, subscriptions,
 * search words, cities, queued network requests and subscribed video users. Reads are synchronized
 * queries on mDb that return model objects. Most writes are packed into ContentValues tagged with
 * an op code under ss_op_key, or into an object for queueOpOther, and the matching case of
 * processOpItem or processOpItemOther carries them out later. Feed loading goes through
 * insertCellList, which stores cells and widens the category's time window, and queryRecent, which
 * reads that window back and merges article and other cells. Calls to isDbOpen may trim the cache
 * at most every 12 hours and only off the main thread, while the nested OpenHelper creates the
 * schema and upgrades it step by step to version 47.
 */
package com.ss.android.article.base.feature.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemType;
import android.content.ContentValues;
import android.os.Message;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.db.DBCursorHelper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;
import java.util.Collections;
import org.json.JSONArray;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import org.json.JSONException;
import java.util.Iterator;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.category.model.City;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.update.model.UpdateSaveItem;
import com.ss.android.model.NetRequestModel;
import java.util.HashSet;
import java.util.HashMap;
import java.util.Map;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Looper;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.ss.android.util.TraceTimeUtil;
import java.io.File;

/**
 * Singleton whose database handle mDb and queue methods come from ArticleBaseDBHelper; the
 * constructor is private, so obtain it through getInstance. Many methods share mDb and are
 * synchronized on this instance. The static lock mLock guards only the creation and closing of the
 * instance. Most methods first ask PatchProxy whether a patch replaces the call and return its
 * result if so.
 */
public class DBHelper extends ArticleBaseDBHelper {
    // Robust hot-patch hook; when a patch is installed, calls are redirected through PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column order is a contract. extractArticle reads these 53 columns by position 0 to 52,
     * skipping tip at 23, and queryCategory reads cate_behot_time, cell_data and ad_id right after
     * them at 53 to 55. Adding, removing or reordering an entry shifts every later read. The
     * item_id column holds an item's group id and group_item_id its item id, as encapsulateArticle
     * writes them.
     */
    public static final String[] ALL_COLUMNS = {"item_id", "group_item_id", "aggr_type", "art_ad_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source", "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video", "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json", "group_type", "subject_label", "item_version", "subject_group_id", "article_type", "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title", "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url", "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike", "ext_json"};
    /**
     * Projection for v38_category_meta, joined into JOINED_CATEGORY_META_COLUMNS.
     */
    public static final String[] CATEGORY_META_COLUMNS = {"_id", "concern_id", "category_name", "concern_info", "show_et_status", "post_content_hint", "refresh_time"};
    /**
     * Readers use positions: 1 last_refresh_time, 2 last_loadmore_time, 3 top_time, 4 bottom_time
     * (queryRecent and insertCellList), so the order must stay as it is.
     */
    public static final String[] CATEGORY_REFRESH_COLUMNS = {"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};
    /**
     * Same count as the "1800,1" limit in shrinkArticleCache and shrinkEssayCache, which keep
     * about this many unpinned rows; the shrink code spells the number out rather than reading
     * this constant.
     */
    static final int CACHE_LIMIT_ITEM = 1800;
    /**
     * Matches the "50,1" offset in shrinkSearchCache, the number of newest search words kept
     * across all types together.
     */
    static final int CACHE_LIMIT_SEARCH_WORD = 50;
    /**
     * Rows kept per category by shrinkCategoryCache: selectCategoryBehotWithLimit uses 500 for
     * "__all__" and 200, the next constant's value, for any other category.
     */
    static final int CACHE_LIMIT_STREAM = 500;
    static final int CACHE_LIMIT_SUBCATEGORY = 200;
    /**
     * Positional too: extractEntry reads id through group_id at offsets 0 to 9, skips ext_json at
     * 10 and takes user_id at 11; querySubscribeSql adds four subscribe extras after position 11.
     */
    static final String[] ENTRY_COLUMNS = {"id", "name", "description", "icon", "type", "tip_new", "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json", "user_id"};
    /**
     * Op codes for the two queues. processOpItem, processOpItemOther and the writers that put
     * codes under ss_op_key all use the same numbers as literals, so changing a value here changes
     * nothing by itself. Codes 1, 11 and 12 are used without a constant.
     */
    private static final int OP_CODE_ARTICLE_CATEGORY = 101;
    private static final int OP_CODE_CLEAR_ARTICLE_CATEGORY = 102;
    private static final int OP_CODE_CLEAR_SAVE_FORUM_LIST_ITEM = 114;
    private static final int OP_CODE_CLEAR_SUBSCRIBE_BADGE = 108;
    private static final int OP_CODE_DELETE_AD = 116;
    private static final int OP_CODE_DELETE_ARTICLE = 107;
    private static final int OP_CODE_DELETE_CELL_OTHER = 111;
    private static final int OP_CODE_DELETE_UPDATE_ITEM = 104;
    private static final int OP_CODE_DELETE_WORD_HISTORY = 106;
    private static final int OP_CODE_INSERT_WORD_HISTORY = 105;
    private static final int OP_CODE_REPORT_DB_INFO = 123;
    private static final int OP_CODE_SAVE_CELL_OTHER = 112;
    private static final int OP_CODE_SAVE_FORUM_ITEM = 113;
    private static final int OP_CODE_SAVE_UPDATE_ITEM = 103;
    private static final int OP_CODE_SHRINK_DB = 122;
    private static final int OP_CODE_SUBSCRIBE_ADD = 117;
    private static final int OP_CODE_SUBSCRIBE_LIST_RESET = 119;
    private static final int OP_CODE_SUBSCRIBE_REMOVE = 118;
    private static final int OP_CODE_TRY_SAVE_UPDATE_ITEM = 109;
    private static final int OP_CODE_UPDATE_ARTICLE_EXTRA_DATA = 115;
    private static final int OP_CODE_UPDATE_READ_TIME_STAMP = 110;
    private static final int OP_CODE_UPDATE_U11_DIGG_COUNT = 120;
    /**
     * Table names. The SQL in this class writes the same names inline, so a rename must touch
     * every literal as well as the constant.
     */
    static final String TABLE_ARTICLE = "v31_article";
    static final String TABLE_CATEGORY_LIST = "v30_category_list";
    static final String TABLE_CATEGORY_META = "v38_category_meta";
    static final String TABLE_CATEGORY_REFRESH = "article_category";
    static final String TABLE_CITY = "city";
    static final String TABLE_DETAIL = "v30_detail";
    static final String TABLE_ENTRY = "v27_entry";
    static final String TABLE_ENTRY_GROUP = "v27_entry_group";
    static final String TABLE_ENTRY_GROUP_META = "v27_entry_group_meta";
    static final String TABLE_ESSAY = "v30_essay";
    static final String TABLE_FORUM_ITEM = "forum_item";
    static final String TABLE_MISC_KV = "misc_kv";
    static final String TABLE_NET_REQUEST_QUEUE = "net_request_queue";
    static final String TABLE_POST = "v38_post";
    static final String TABLE_SEARCH_WORD = "search_word";
    static final String TABLE_TIKTOK_CACHE_PATH = "tiktok_cache_path";
    static final String TABLE_UPDATE_ITEM = "update_item";
    static final String TABLE_UPDATE_LIST_META = "update_list_meta";
    static final String TABLE_VIDEO_SUBSCRIBED_PGC_USER = "subscribed_video_pgc_user";
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_PGC = 2;
    public static final int TYPE_USER = 1;
    /**
     * Where clauses; the methods below repeat them inline rather than reading these constants.
     */
    static final String ARTICLE_WHERE_GROUP_ITEM_ID = "group_item_id =? ";
    static final String ARTICLE_WHERE_ITEM_ID = "item_id =? ";
    static final String ArticleDetailWhere = "group_id =?  AND item_id = ?";
    /**
     * Exact article key with three placeholders bound in the order item_id, group_item_id,
     * art_ad_id. getArticleBase binds a SpipeItem's mGroupId to item_id and its mItemId to
     * group_item_id, so group 10, item 11, ad 0 binds ["10", "11", "0"].
     */
    static final String ArticleItemWhere = "item_id =?  AND group_item_id = ?  AND art_ad_id =? ";
    static final String CategorListU11Where = "cell_id LIKE ?  AND cell_type =?";
    static final String CategorListWhere = "cell_id =?  AND category =?  AND cell_type =?";
    static final String CategoryMetaWhere = "concern_id=? OR category_name=?";
    static final String CategoryWhere = "category_name=?";
    static final String ConcernWhere = "concern_id=?";
    static final String DB_NAME = "lite_article.db";
    /**
     * OpenHelper passes the literal 47; raising the schema version means changing both and adding
     * a step to doOnUpgrade.
     */
    static final int DB_VERSION = 47;
    static final String EssayItemWhere = "item_id=?";
    static final String KV_KEY_SUBSCRIBE_LIST = "subscribe_list";
    static final String LOG_TAG = "DBHelper";
    /**
     * Equal to 1L << 40, the value queryCategory and queryCategoryOther substitute as the upper
     * time bound when none is given, leaving the window open at the top.
     */
    static final long MAX_BEHOT = 1099511627776L;
    static final String PostItemWhere = "id=?";
    /**
     * Entry-group id under which the subscribe list lives in v27_entry_group; querySubscribeSql,
     * clearSubscribe, insertSubscribeList and op 108 use -1 literally.
     */
    static final int SUBSCRIBE_GID = -1;
    /**
     * Removes detail rows whose article is gone. The columns cross: v30_detail.group_id is
     * compared with v31_article.item_id and v30_detail.item_id with group_item_id.
     * shrinkArticleCache runs the same statement text after deleting articles.
     */
    static final String cleanDetailSql = "DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v31_article WHERE v31_article.item_id = v30_detail.group_id AND v31_article.group_item_id = v30_detail.item_id)";
    /**
     * update_item projection used by op 109's existence check; queryUpdateItemList lists its own
     * columns.
     */
    static String[] UPDATE_ITEM_COLUMNS = {"user_id", "update_id", "cursor", "create_time", "flags", "reason", "item_json", "refresh_time"};
    static String[] FORUM_ITEM_COLUMNS = {"id", "name", "extra", "fresh_time"};
    /**
     * Extra columns of v27_entry_group appended after ENTRY_COLUMNS in querySubscribeSql, landing
     * at positions 12 to 15.
     */
    static final String[] SUBSCRIBE_EXTRA_COLUMNS = {"e_int_value", "e_str_value", "e_time_value", "e_ext_json"};
    static final String JOINED_ENTRY_COLUMNS = TextUtils.join(",", DBHelper.ENTRY_COLUMNS);
    /**
     * One bind argument, the group id. Rows come back in e_list_order, starting with the 12
     * ENTRY_COLUMNS that extractEntry reads from offset 0.
     */
    static final String queryEntryGroupSql = "SELECT " + DBHelper.JOINED_ENTRY_COLUMNS + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id  ORDER BY v27_entry_group.e_list_order";
    /**
     * Fixed to group -1, so it takes no arguments. Result columns are the 12 entry columns, then
     * e_int_value at 12, e_str_value at 13, e_time_value at 14 and e_ext_json at 15;
     * querySubscribeList reads 12 to 14 as badge, description and last time.
     */
    static final String querySubscribeSql = "SELECT " + DBHelper.JOINED_ENTRY_COLUMNS + "," + TextUtils.join(",", DBHelper.SUBSCRIBE_EXTRA_COLUMNS) + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";
    public static final String[] MISC_KV_COLUMNS = {"name", "int_value", "str_value", "time_value", "ext_json"};
    public static final String[] ESSAY_COLUMNS = {"item_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "content", "create_time", "large_image", "middle_image", "god_comments", "group_flags", "display_type", "stats_timestamp", "user_dislike", "read_timestamp"};
    public static final String[] POST_COLUMNS = {"id", "title", "content", "schema", "inner_ui_flag", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "large_image_list", "thumb_image_list", "forum", "user", "friend_digg_list", "comments", "group_json", "position_json", "stats_timestamp", "user_dislike", "read_timestamp", "score"};
    static final String JOINED_COLUMNS = TextUtils.join(",", DBHelper.ALL_COLUMNS);
    /**
     * Four bind arguments in order: category, upper and lower cate_behot_time bounds (both
     * inclusive), and the row limit. Only cell_type 0 rows whose cell_id equals the article key
     * and whose ad_id equals art_ad_id join. Articles with a non-zero user_dislike drop out, and
     * the newest rows come first.
     */
    static final String queryArticleCategorySql = "SELECT " + DBHelper.JOINED_COLUMNS + ",cate_behot_time,cell_data, ad_id, cate_cursor FROM v30_category_list JOIN v31_article ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type = 0  AND v30_category_list.cell_id = v31_article.key AND v31_article.user_dislike = 0  AND v30_category_list.ad_id = v31_article.art_ad_id ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
    static final String JOINED_ESSAY_COLUMNS = TextUtils.join(",", DBHelper.ESSAY_COLUMNS);
    /**
     * Same argument order as queryArticleCategorySql, joining cell_type 3 rows to v30_essay by
     * key; queryCategory runs it for ItemType.ESSAY.
     */
    static final String queryEssayCategorySql = "SELECT " + DBHelper.JOINED_ESSAY_COLUMNS + ",cate_behot_time, cell_data, cate_cursor FROM v30_category_list JOIN v30_essay ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type = 3  AND v30_category_list.cell_id = v30_essay.key AND v30_essay.user_dislike = 0  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
    static final String JOINED_POST_COLUMNS = TextUtils.join(",", DBHelper.POST_COLUMNS);
    /**
     * Same argument order again, joining cell_type 32 rows to v38_post by key; queryCategory runs
     * it for ItemType.TOPIC.
     */
    static final String queryPostCategorySql = "SELECT " + DBHelper.JOINED_POST_COLUMNS + ",cate_behot_time, cell_data, cate_cursor FROM v30_category_list JOIN v38_post ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type =  32 AND v30_category_list.cell_id = v38_post.key AND v38_post.user_dislike = 0  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
    static final String JOINED_CATEGORY_META_COLUMNS = TextUtils.join(",", DBHelper.CATEGORY_META_COLUMNS);
    static final String queryCategoryMetaSql = "SELECT " + DBHelper.JOINED_CATEGORY_META_COLUMNS + " FROM v38_category_meta ORDER BY v38_category_meta.refresh_time DESC ";
    static final String JOINED_FORUM_COLUMNS = TextUtils.join(",", DBHelper.FORUM_ITEM_COLUMNS);
    static final String queryForumListSql = "SELECT " + DBHelper.JOINED_FORUM_COLUMNS + " FROM forum_item ORDER BY forum_item.fresh_time DESC ";
    /**
     * Created once by getInstance under mLock and kept for the life of the process, even after
     * closeDB.
     */
    private static DBHelper mInstance = null;
    private static final Object mLock = new Object();
    /**
     * Lazily built SELECT text without a LIMIT; selectCategoryBehotWithLimit builds it on first
     * use and appends the limit on each call.
     */
    private String mSelectCategoryBehotWithLimit;
    /**
     * Time of the last shrink attempt, compared with the clock by tryShrinkLocalCache to run at
     * most every 12 hours. It starts at 0, so the first attempt off the main thread runs.
     */
    long mLastShrinkTime = 0;
    /**
     * ItemModel for the article table. getItemModel(ARTICLE) returns it, and queryFavor and
     * queryRecentOrFavor use it to pick the table, projection and row extraction. Because
     * getUseTagInKey returns false, op 1 builds its article match without a tag.
     */
    final SSDBHelper.ItemModel<Article> mArticleModel = new SSDBHelper.ItemModel<Article>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Article extractItem(Cursor cursor) {
            if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 34553, new Class[]{Cursor.class}, Article.class)) {
                return (Article) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 34553, new Class[]{Cursor.class}, Article.class);
            }
            // Delegates to the outer extractArticle, so rows handed in must follow ALL_COLUMNS
            // order.
            return DBHelper.this.extractArticle(cursor);
        }

        public String getTable() {
            return DBHelper.TABLE_ARTICLE;
        }

        public String[] getColumns() {
            return DBHelper.ALL_COLUMNS;
        }

        public boolean supportDislike() {
            return true;
        }

        public boolean getUseTagInKey() {
            return false;
        }
    };
    /**
     * Time of the last database report; tryReportDBBasicInfo and reportDBBasicInfo both require
     * two hours (7200000 ms) since it.
     */
    private long mLastReportDBTime = 0;

    private DBHelper(Context context) {
        super(context);
    }

    /**
     * Returns the shared helper, creating it on the first call. The application context is stored,
     * so the singleton keeps no Activity alive. Synchronizing on mLock keeps two threads from
     * creating two helpers.
     */
    public static DBHelper getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34440, new Class[]{Context.class}, DBHelper.class)) {
            return (DBHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34440, new Class[]{Context.class}, DBHelper.class);
        }
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new DBHelper(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    /**
     * Closes the database of the existing instance but leaves mInstance set, so a later
     * getInstance returns this same helper rather than a new one.
     */
    public static void closeDB() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34441, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            if (mInstance != null) {
                mInstance.closeDatabase();
            }
        }
    }

    @Override
    public SQLiteDatabase openDb(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 34442, new Class[]{Context.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 34442, new Class[]{Context.class}, SQLiteDatabase.class);
        }
        try {
            return new OpenHelper(context).getWritableDatabase();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public SSDBHelper.ItemModel<?> getItemModel(ItemType itemType) {
        if (PatchProxy.isSupport(new Object[]{itemType}, this, changeQuickRedirect, false, 34443, new Class[]{ItemType.class}, SSDBHelper.ItemModel.class)) {
            return (SSDBHelper.ItemModel) PatchProxy.accessDispatch(new Object[]{itemType}, this, changeQuickRedirect, false, 34443, new Class[]{ItemType.class}, SSDBHelper.ItemModel.class);
        }
        switch (itemType) {
            case ARTICLE:
                return this.mArticleModel;
            default:
                return null;
        }
    }

    @Override
    public boolean isDbOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34444, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34444, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isDbOpen = super.isDbOpen();
        if (isDbOpen) {
            tryShrinkLocalCache();
        }
        return isDbOpen;
    }

    @Override
    public void processOpItem(int op, ContentValues values) {
        if (PatchProxy.isSupport(new Object[]{new Integer(op), values}, this, changeQuickRedirect, false, 34445,
                new Class[]{int.class, ContentValues.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(op), values}, this, changeQuickRedirect, false, 34445,
                    new Class[]{int.class, ContentValues.class}, void.class);
            return;
        }

        if (values == null || values.size() == 0) {
            return;
        }
        switch (op) {
            case 101: { // save category
                // Needs category and at least one column to store; for example {category=news,
                // last_refresh_time=T} updates that category's row or inserts a new one.
                if (values.size() < 2) {
                    return;
                }
                String category = values.getAsString("category");
                if (StringUtils.isEmpty(category)) {
                    return;
                }
                // Removed so the UPDATE does not rewrite the key column; it is put back only for
                // the insert that follows a zero-row update.
                values.remove("category");
                String args[] = new String[]{category};
                int rows = mDb.update(
                        "article_category",
                        values,
                        "category=?",
                        args);
                if (rows <= 0) {
                    values.put("category", category);
                    mDb.insert("article_category",
                            null,
                            values);
                }
                return;
            }

            case 102: // clear category list
                clearArticleCategoryList();
                return;

            case 103: { // save update item
                // Only updates an existing (user_id, update_id) row and never inserts one, so
                // items that saveUpdateItemList never wrote stay absent. The identity keys are
                // removed, so only the remaining columns such as item_json and refresh_time are
                // set.
                if (values.size() < 3) {
                    return;
                }
                if (!values.containsKey("user_id")
                        || !values.containsKey("update_id")
                        || !values.containsKey("item_json")) {
                    return;
                }

                long userId = values.getAsLong("user_id");
                long updateId = values.getAsLong("update_id");
                values.remove("user_id");
                values.remove("update_id");
                String args[] = new String[]{
                        String.valueOf(userId),
                        String.valueOf(updateId)};
                mDb.update("update_item", values,
                        "user_id=? AND update_id=?", args);
                return;
            }

            case 104: { // delete update item
                // Deletes every row with this update_id, whatever its user_id.
                if (values.size() < 1) {
                    return;
                }
                if (!values.containsKey("update_id")) {
                    return;
                }
                long updateId = values.getAsLong("update_id");
                String args[] = new String[]{String.valueOf(updateId)};
                mDb.delete("update_item", "update_id=?", args);
                return;
            }

            case 105: { // save search word
                // Upsert keyed on (type, search_word): getSearchWordId returns the newest matching
                // row id or -1. A repeated search rewrites that row, mainly its timestamp, instead
                // of adding a second one. type must be present, since getAsInteger is unboxed.
                if (values.size() < 2) {
                    return;
                }
                int type = values.getAsInteger("type");
                String searchWord = values.getAsString("search_word");
                // 先把搜索词之前的记录读出来
                long id = getSearchWordId(type, searchWord);
                if (id == -1) {
                    mDb.insert("search_word", null, values);
                } else {
                    String args[] = new String[]{String.valueOf(id), String.valueOf(type)};
                    mDb.update("search_word", values, "id=? and type=?", args);
                }
                return;
            }

            case 106: { // clear search words
                // An empty or absent search_word deletes every word of the type, which is how
                // clearSearchWordList empties a list; a non-empty one deletes only rows with that
                // exact word. For example {type=1, search_word=""} runs DELETE ... WHERE type=1.
                if (values.size() < 1) {
                    return;
                }
                int type = values.getAsInteger("type");
                String searchWord = null;
                if (values.containsKey("search_word"))
                    searchWord = values.getAsString("search_word");
                String args[] = new String[]{String.valueOf(type)};
                int count;
                String condition = "type=?";
                if (!StringUtils.isEmpty(searchWord)) {
                    args = new String[]{String.valueOf(type), searchWord};
                    condition = "type=? and search_word=?";
                }
                count = mDb.delete("search_word", condition, args);
                if (Logger.debug())
                    Logger.d("suggestion", "clearSearchWordList type = " + String.valueOf(type) + " count= " + String.valueOf(count));
                return;
            }

            case 116: { // delete ad
                // Needs a positive ad_id. doDeleteAd then removes that ad's cells from every
                // category list but leaves the article rows in place.
                if (values.size() < 1) {
                    return;
                }
                if (!values.containsKey("ad_id")) {
                    return;
                }
                long adId = values.getAsLong("ad_id");
                if (adId <= 0) {
                    return;
                }
                doDeleteAd(adId);
                return;
            }

            case 107: { // delete article
                // item_id carries the group id and group_item_id the item id, as deleteArticle
                // puts them, and they reach the Article constructor in that order. A missing
                // group_item_id counts as 0, and only a negative one is refused.
                if (values.size() < 1) {
                    return;
                }
                if (!values.containsKey("item_id")) {
                    return;
                }
                long itemId = values.getAsLong("item_id");
                if (itemId <= 0) {
                    return;
                }
                long groupId = 0;
                if (values.containsKey("group_item_id")) {
                    groupId = values.getAsLong("group_item_id");
                }
                if (groupId < 0) {
                    return;
                }
                int aggrType = 0;
                if (values.containsKey("aggr_type")) {
                    aggrType = values.getAsInteger("aggr_type");
                }

                doDeleteArticle(new Article(itemId, groupId, aggrType));
                return;
            }

            case 110: { // update a category list cell
                // Rewrites the data columns of one existing category-list row, identified by
                // category, cell_type and cell_id; it never inserts. cell_type must be present
                // because getAsInteger is unboxed.
                String category = values.getAsString("category");
                int cellType = values.getAsInteger("cell_type");
                String cellId = values.getAsString("cell_id");
                if (StringUtils.isEmpty(category) || StringUtils.isEmpty(cellId)) {
                    return;
                }

                String args[] = new String[]{
                        cellId,
                        category,
                        String.valueOf(cellType)
                };

                // The key columns are removed so the UPDATE sets only data columns, such as
                // cell_data from updateDbStatus; if nothing is left, no statement runs.
                values.remove("cell_type");
                values.remove("category");
                values.remove("cell_id");
                if (values.size() > 0) {
                    mDb.update("v30_category_list", values,
                            "cell_id =?  AND category =?  AND cell_type =?", args);
                }

                return;
            }

            case 111: { // delete a persistent "other" cell from the category list
                // Deletes one row, and only for types CellRef treats as persistent other cells;
                // deleteCategoryOther runs the same checks before queueing.
                if (values.size() < 3) {
                    return;
                }
                if (!values.containsKey("category")
                        || !values.containsKey("cell_type")
                        || !values.containsKey("cell_id") ){
                    return;
                }

                String cellId = values.getAsString("cell_id");
                int cellType = values.getAsInteger("cell_type");
                String category = values.getAsString("category");
                if (StringUtils.isEmpty(cellId) || StringUtils.isEmpty(category)
                        || !CellRef.isOtherPersistentType(cellType)) {
                    return;
                }

                String args[] = new String[]{
                        cellId,
                        category,
                        String.valueOf(cellType)
                };

                mDb.delete("v30_category_list",
                        "cell_id =?  AND category =?  AND cell_type =?", args);

                return;
            }
            case 115: { // save article impression into ext_json
                // Read-modify-write of the article's ext_json: the newest matching row's JSON is
                // loaded, the given fields are merged in and the rows are written back. Only
                // positive numbers and non-empty strings overwrite a key, so a zero
                // impression_timestamp keeps the stored one. Absent item_id or art_ad_id match as
                // 0; updateArticleImpression sends only group_id and impression_timestamp.
                long groupId = values.getAsLong("group_id");
                if (groupId <= 0) {
                    return;
                }
                long itemId = 0;
                if (values.containsKey("item_id")) {
                    itemId = values.getAsLong("item_id");
                }
                long artAdId = 0;
                if (values.containsKey("art_ad_id")) {
                    artAdId = values.getAsLong("art_ad_id");
                }

                String args[] = new String[]{
                        String.valueOf(groupId),
                        String.valueOf(itemId),
                        String.valueOf(artAdId)
                };
                String field[] = new String[]{
                        "ext_json"
                };

                try {
                    // article update
                    String ext = null;
                    // Picks the row with the largest max_behot_time when several match, though the
                    // UPDATE below writes every matching row.
                    Cursor cursor = mDb.query("v31_article",
                            field,
                            "item_id =?  AND group_item_id = ?  AND art_ad_id =? "
                            , args , null, null, "max_behot_time DESC", "1");
                    if (cursor.moveToNext()) {
                        ext = cursor.getString(0);
                    }

                    safeCloseCursor(cursor);

                    JSONObject extObj;
                    // A row with no stored JSON, or no row at all, starts from an empty object.
                    if (StringUtils.isEmpty(ext)) {
                        extObj = new JSONObject();
                    } else {
                        extObj = new JSONObject(ext);
                    }

                    if (values.containsKey("impression_timestamp")) {
                        long impressionTimestamp = values.getAsLong("impression_timestamp");
                        if (impressionTimestamp > 0) {
                            extObj.put("impression_timestamp", impressionTimestamp);
                        }
                    }

                    if (values.containsKey("video_id")) {
                        String videoId = values.getAsString("video_id");
                        if (!StringUtils.isEmpty(videoId)) {
                            extObj.put("video_id", videoId);
                        }
                    }

                    if (values.containsKey("video_duration")) {
                        int duration = values.getAsInteger("video_duration");
                        if (duration > 0) {
                            extObj.put("video_duration", duration);
                        }
                    }


                    if (values.containsKey("ad_video_click_track_urls")) {
                        String urls = values.getAsString("ad_video_click_track_urls");
                        if (!StringUtils.isEmpty(urls)) {
                            extObj.put("ad_video_click_track_urls", urls);
                        }
                    }


                    if (values.containsKey("media_name")) {
                        String mediaName = values.getAsString("media_name");
                        if (!StringUtils.isEmpty(mediaName)) {
                            extObj.put("media_name", mediaName);
                        }
                    }

                    // Cleared so only ext_json is written; the merged keys are not columns of
                    // v31_article, and the UPDATE would fail on them.
                    values.clear();
                    values.put("ext_json", extObj.toString());

                    mDb.update("v31_article", values,
                            "item_id =?  AND group_item_id = ?  AND art_ad_id =? "
                            , args);

                } catch (Exception ex) {
                    // Malformed stored JSON or a database error ends the op with a warning and no
                    // write.
                    Logger.w("DBHelper", "save article impression exception: " + ex.toString());
                }
                return;
            }
            case 1: { // favor or unfavor
                /**
                 * item id must greater than zero
                 */
                Long id = values.getAsLong("item_id");
                // Partial update of an item row, with the remaining values as SET columns. For
                // item_id=100, group_item_id=200 and art_ad_id=300 the untagged clause is "(
                // item_id = ?  or group_item_id = ? ) and art_ad_id = ? " with args [100, 200,
                // 300]. Without an ad id it is only the OR, so every ad variant of the article is
                // updated. art_ad_id stays in values and is written back unchanged.
                if (id == null || id <= 0) {
                    return;
                }
                Long groupId = 0L;
                if (values.containsKey("group_item_id")) {
                    groupId = values.getAsLong("group_item_id");
                }
                Long artAdId = 0L;
                if (values.containsKey("art_ad_id")) {
                    artAdId = values.getAsLong("art_ad_id");
                }

                Integer opItemTypeObj = values.getAsInteger("op_item_type");
                // Without op_item_type, or with a value ItemType does not know, nothing is
                // written.
                if (opItemTypeObj == null) {
                    return;
                }
                ItemType itemType = ItemType.fromValue(opItemTypeObj);
                if (itemType == null) {
                    return;
                }

                SSDBHelper.ItemModel<?> model = getItemModel(itemType);
                if (model == null) {
                    return;
                }

                String condition = null;
                String[] args = null;

                // Tagged models put "tag =? AND" in front. For articles this branch is not taken,
                // because mArticleModel's getUseTagInKey returns false.
                if (model.getUseTagInKey()) {
                    String tag = values.getAsString("tag");
                    if (StringUtils.isEmpty(tag)) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> factor = new ArrayList<String>();
                    sb.append("tag =? AND (");

                    sb.append(" item_id = ? ");
                    factor.add(tag);
                    factor.add(String.valueOf(id));

                    if (groupId > 0) {
                        sb.append(" or group_item_id = ? ");
                        factor.add(String.valueOf(groupId));
                    }

                    if (artAdId > 0 && itemType.getValue() == ItemType.ARTICLE.getValue()) {
                        // Wrapping the id clause in parentheses before appending the ad check
                        // makes the AND apply to the whole OR, not only to group_item_id.
                        sb.insert(0, "(");
                        sb.append(") and art_ad_id = ? ");
                        factor.add(String.valueOf(artAdId));
                    }
                    sb.append(")");

                    condition = sb.toString();

                    args = factor.toArray(new String[factor.size()]);
                    Logger.d("DBHelper", " favor or unfavor， item_id:" + groupId + "; group_id:" + id + "; tag:" + tag);
                } else {
                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> factor = new ArrayList<String>();

                    sb.append(" item_id = ? ");
                    factor.add(String.valueOf(id));

                    if (groupId > 0) {
                        sb.append(" or group_item_id = ? ");
                        factor.add(String.valueOf(groupId));
                    }

                    if (artAdId > 0 && itemType.getValue() == ItemType.ARTICLE.getValue()) {
                        sb.insert(0, "(");
                        sb.append(") and art_ad_id = ? ");
                        factor.add(String.valueOf(artAdId));
                    }

                    condition = sb.toString();
                    args = factor.toArray(new String[factor.size()]);

                    Logger.d("DBHelper", "no Tag favor or unfavor， item_id:" + groupId + "; group_id:" + id);
                }

                // Key columns come out of values so they act only in the WHERE and are not
                // rewritten.
                values.remove("op_item_type");
                values.remove("item_id");
                values.remove("group_item_id");
                values.remove("tag");
                if (values.size() > 0) {
                    // A null or empty table name from getItemTable skips the write.
                    String itemTable = getItemTable(itemType);
                    if (!StringUtils.isEmpty(itemTable)) {
                        mDb.update(itemTable
                                , values, condition, args);
                    }
                }
                return;
            }
            case 12:{ // insert or replace a queued net request
                // Insert-or-replace on the table's primary key (type, key, time), so saving a
                // request again overwrites its url, body and retry_count. This case ends with
                // break rather than return, so the values also go on to super.processOpItem
                // afterwards.
                if (!values.containsKey("type")
                        || !values.containsKey("key")
                        || !values.containsKey("time")) {
                    return;
                }
                long result = mDb.replace("net_request_queue", null, values);
                Logger.d("NetRequestModel", "result of insert or replace:" + result +";values:" + values);
                break;
            }
            case 11:{ // delete a queued net request
                // Removes the queued request matching all three key parts; type and time must be
                // present, since both are unboxed.
                if (!values.containsKey("type")
                        || !values.containsKey("key")
                        || !values.containsKey("time")) {
                    return;
                }
                int type = values.getAsInteger("type");
                String key = values.getAsString("key");
                long time = values.getAsLong("time");

                String[] args = new String[]{
                        String.valueOf(type),
                        key,
                        String.valueOf(time)};
                long result = mDb.delete("net_request_queue", "type=? AND key =? AND time=? ",
                        args);
                Logger.d("NetRequestModel", "result of delete:" + result + ";values:" + values);
                return;
            }

        }
        super.processOpItem(op, values);
    }

    @Override
    public void processOpItemOther(int op, Object otherObject) {
        if (PatchProxy.isSupport(new Object[]{new Integer(op), otherObject}, this, changeQuickRedirect, false, 34446,
                new Class[]{int.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(op), otherObject}, this, changeQuickRedirect, false, 34446,
                    new Class[]{int.class, Object.class}, void.class);
            return;
        }
        switch (op) {
            case 112: // save category "other" cell
                if (otherObject instanceof CellRef) {
                    CellRef cellRef = (CellRef) otherObject;
                    saveCategoryOther(cellRef);
                }
                break;
            case 109: // deliver the message only if its update item is stored
                // Delivers the message only if a row for its UpdateItem's id exists when the op
                // runs, so the receiver finds the item readable. A failed query or a missing
                // target drops the message silently.
                if (otherObject instanceof Message) {
                    Message msg = (Message) otherObject;
                    boolean dataValid = false;
                    if (msg.obj instanceof UpdateItem) {
                        long updateId = ((UpdateItem) msg.obj).id;
                        Cursor cursor = null;
                        String args[] = new String[]{String.valueOf(updateId)};
                        try {
                            cursor = mDb.query("update_item", UPDATE_ITEM_COLUMNS,
                                    "update_id=?", args, null, null, "1");
                            if (null != cursor && cursor.moveToNext()) {
                                dataValid = true;
                            }
                        } catch (Exception ex) {
                        } finally {
                            safeCloseCursor(cursor);
                        }
                    }
                    if (dataValid && null != msg.getTarget()) {
                        msg.sendToTarget();
                    }
                }
                break;
            case 108: // reset the entry group value of a subscribe item
                // Resets the stored badge (e_int_value) of this entry in the subscribe list, group
                // -1; clearSubscribeItemBadgeAsync has already zeroed the badge in memory.
                if (otherObject instanceof SubscribeItem) {
                    SubscribeItem item = (SubscribeItem) otherObject;
                    String[] args = new String[]{String.valueOf(-1), String.valueOf(item.id)};
                    ContentValues cv = new ContentValues();
                    cv.put("e_int_value", 0);
                    mDb.update("v27_entry_group",
                            cv,
                            "e_group_id=? AND e_entry_id=?",
                            args);
                }
                break;
            case 122: // shrink the database
                // The object passed with code 122 is not read.
                DBShrinkHelper.triggerBackgroundShrink(this);
                break;
            case 123: // report database info
                reportDBBasicInfo();
                break;
            case 117: // save a subscribed video pgc user
                if (otherObject instanceof PgcUser) {
                    PgcUser pgcUser = (PgcUser) otherObject;
                    // Stamps modify_time with the current time on the passed PgcUser itself, so
                    // the caller sees the new value as well.
                    pgcUser.modifyTime = System.currentTimeMillis();

                    ContentValues cv = new ContentValues();
                    cv.put("id", pgcUser.id);
                    cv.put("modify_time", pgcUser.modifyTime);
                    cv.put("avatarUrl", pgcUser.avatarUrl);
                    cv.put("description", pgcUser.desc);
                    cv.put("name", pgcUser.name);
                    cv.put("scheme", pgcUser.scheme);
                    cv.put("user_verified", pgcUser.userVerified ? 1 : 0);
                    cv.put("extraJson", pgcUser.getExtraJson());

                    // The old row for this id is removed first, so saving a user again refreshes
                    // that row.
                    mDb.delete("subscribed_video_pgc_user", "id=? ", new String[]{"" + pgcUser.id});
                    long result = mDb.replace(
                            "subscribed_video_pgc_user",
                            null,
                            cv);

                    Logger.d("SubscribedVideoPgcManager", "video subscribe，add data:" + result
                            + "; id:" + pgcUser.id + ",name:" + pgcUser.name);
                }
                break;
            case 118: // delete a subscribed video pgc user
                if (otherObject instanceof PgcUser) {
                    PgcUser pgcUser = (PgcUser) otherObject;
                    long result = mDb.delete("subscribed_video_pgc_user",
                            "id=? ",
                            new String[]{"" + pgcUser.id});
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，delete data:" + (result > 0)
                            + "; id:" + pgcUser.id + ",name:" + pgcUser.name);
                }
                break;
            case 119: // replace all subscribed video pgc users
                // Replaces the whole table inside one transaction. An exception, including a list
                // element that is not a PgcUser, leaves setTransactionSuccessful unreached, so
                // endTransaction rolls back and the old rows stay.
                if (!(otherObject instanceof List)) {
                    return;
                }

                List<PgcUser> users = (List<PgcUser>) otherObject;
                try {
                    mDb.beginTransaction();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe ，start all replace");

                    mDb.delete("subscribed_video_pgc_user",
                            "1", null);
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，1. have delete all old datas");

                    long time = System.currentTimeMillis();
                    int i = 0;
                    for (PgcUser pgcUser: users) {
                        ContentValues cv = new ContentValues();
                        // Each user gets a distinct modify_time that falls with list position:
                        // with time T the first user gets T, the second T-1 and the third T-2, so
                        // the list order survives in the column.
                        pgcUser.modifyTime = time - i;
                        ++i;

                        cv.put("id", pgcUser.id);
                        cv.put("modify_time", pgcUser.modifyTime);
                        cv.put("avatarUrl", pgcUser.avatarUrl);
                        cv.put("description", pgcUser.desc);
                        cv.put("name", pgcUser.name);
                        cv.put("scheme", pgcUser.scheme);
                        cv.put("user_verified", pgcUser.userVerified ? 1 : 0);
                        cv.put("extraJson", pgcUser.getExtraJson());

                        long result = mDb.replace(
                                "subscribed_video_pgc_user",
                                null,
                                cv);

                        Logger.d("SubscribedVideoPgcManager", "video subscribe，add data:" + result
                                + "; id:" + pgcUser.id + ",name:" + pgcUser.name);
                    }

                    mDb.setTransactionSuccessful();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，2. have insert all datas");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，2. insert error");
                } finally {
                    mDb.endTransaction();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，3. insert or replace doene");
                }
                break;
            case 120: // save category "other" cell with the extra flag
                if (otherObject instanceof CellRef) {
                    // noUpdate true: only an existing row is refreshed, and a missing cell is not
                    // inserted.
                    saveCategoryOther((CellRef) otherObject, true);
                }
                break;
            default:
                super.processOpItemOther(op, otherObject);
                break;
        }
    }

    /**
     * Counts favorite articles (user_repin > 0), limited to one tag when tag is non-empty. Returns
     * 0 when the database is closed but -1 when the query fails, so callers can tell the two
     * apart.
     */
    public synchronized int queryFavorCount(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 34447, new Class[]{String.class},
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 34447,
                    new Class[]{String.class}, int.class);
        }
        if (!isDbOpen()) {
            return 0;
        }
        Cursor cursor = null;
        int count = -1;

        boolean hasTag = !StringUtils.isEmpty(tag);
        String selection = "user_repin >0";
        String[] args = null;
        if (hasTag) {
            selection = "tag=? AND " + selection;
            args = new String[]{tag};
        }

        String[] columns = new String[]{"COUNT(*)"};
        try {
            cursor = mDb.query(
                    "v31_article",
                    columns,
                    selection, args,
                    null,
                    null,
                    null,
                    null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Logger.w("DBHelper", "queryFavor exception " + ex);
        } finally {
            safeCloseCursor(cursor);
        }

        return count;
    }

    /**
     * Returns every article row whose item_id column equals the argument, that is every ad variant
     * stored under that group id. Returns null on a non-positive id, a closed database or any
     * exception.
     */
    public synchronized List<Article> getArticleList(long itemId) {
        if (PatchProxy.isSupport(new Object[] { new Long(itemId) }, this, changeQuickRedirect, false, 34448,
                new Class[] { long.class }, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[] { new Long(itemId) }, this, changeQuickRedirect,
                    false, 34448, new Class[] { long.class }, List.class);
        }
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

    /**
     * Shortcut for the non-ad row: art_ad_id is matched as 0.
     */
    public synchronized Article getArticle(long itemId, long groupItemId) {
        if (PatchProxy.isSupport(new Object[] { new Long(itemId), new Long(groupItemId) }, this, changeQuickRedirect,
                false, 34449, new Class[] { long.class, long.class }, Article.class)) {
            return (Article) PatchProxy.accessDispatch(new Object[] { new Long(itemId), new Long(groupItemId) }, this,
                    changeQuickRedirect, false, 34449, new Class[] { long.class, long.class }, Article.class);
        }
        return getArticle(itemId, groupItemId, 0);
    }

    /**
     * Unlike getArticleBase, the arguments go straight to the columns of the same names. itemId is
     * compared with item_id, which holds group ids, and groupItemId with group_item_id. Returns
     * the first match or null.
     */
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

    /**
     * Looks up the exact stored article for a SpipeItem, binding mGroupId to item_id, mItemId to
     * group_item_id and, for an Article, its mAdId (0 otherwise). Non-article items, non-positive
     * group ids, a closed database or an exception give null.
     */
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
            String[] selectionArgs = new String[] { String.valueOf(spipeItem.mGroupId), String.valueOf(spipeItem.mItemId), String.valueOf(adId) };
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

    /**
     * Builds an ArticleDetail from v30_detail, keyed by group_id and item_id. With includeArticle
     * the article row must exist too, or the result is null. Without a detail row the object is
     * still returned, carrying only ids and the article, so callers must check mContent.
     * Unreadable image JSON leaves those lists unset; any other exception returns null.
     */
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
                String[] selectionArgs = new String[] { String.valueOf(spipeItem.mGroupId), String.valueOf(spipeItem.mItemId), String.valueOf(adId) };
                cursor = mDb.query("v31_article", ALL_COLUMNS, selection, selectionArgs, null, null, null, "1");
                Article article = null;
                if (cursor.moveToNext()) {
                    article = extractArticle(cursor);
                }
                cursor.close();
                // Nulled after closing so finally does not close it again, and so the variable can
                // hold the detail query next.
                cursor = null;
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
            if (cursor.moveToNext()) {
                articleDetail.mContent = DBCursorHelper.getString(cursor, "content");
                articleDetail.mCacheToken = DBCursorHelper.getString(cursor, "cache_token");
                articleDetail.mContentTime = DBCursorHelper.getLong(cursor, "timestamp");
                articleDetail.mContentExpireTime = DBCursorHelper.getLong(cursor, "expire_seconds");
                String imageDetailStr = DBCursorHelper.getString(cursor, "image_detail");
                if (!StringUtils.isEmpty(imageDetailStr)) {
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

    /**
     * Wraps the ids in an Article so the SpipeItem overload applies its checks; a non-positive
     * group id returns at once.
     */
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
        SpipeItem spipeItem = new Article(groupId, itemId, aggrType);
        updateDetail(spipeItem, cacheToken, timestamp, expireSeconds);
    }

    /**
     * Updates the cache metadata of an existing detail row and never inserts, so without a row
     * nothing happens. cacheToken is written only when non-empty, so an empty token keeps the
     * stored one; timestamp and expireSeconds are always overwritten.
     */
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
            if (!StringUtils.isEmpty(cacheToken)) {
                contentValues.put("cache_token", cacheToken);
            }
            contentValues.put("timestamp", timestamp);
            contentValues.put("expire_seconds", expireSeconds);
            mDb.update("v30_detail", contentValues, selection, selectionArgs);
        } catch (Exception e) {
            Logger.w("DBHelper", "update detail exception: " + e);
        }
    }

    /**
     * Queues op 117, which replaces the user's row when the queue runs it.
     */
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
        queueOpOther(117, user);
    }

    /**
     * Queues op 118, deleting the rows with this user's id.
     */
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
        queueOpOther(118, user);
    }

    /**
     * Queues op 119 with the list itself, which is read only when the op runs; an empty list
     * clears the table.
     */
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
        queueOpOther(119, list);
    }

    /**
     * Reads every stored user, drops rows with a non-positive id and sorts the rest by PgcUser's
     * own ordering. Unlike most readers here it is not synchronized.
     */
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

        // Positions below follow the columns string: 0 id, 1 avatarUrl, 2 description, 3
        // user_verified, 4 scheme, 5 name, 6 modify_time, 7 extraJson.
        Cursor cursor = mDb.rawQuery("select " + columns + " from subscribed_video_pgc_user", null);
        if (cursor == null) {
            return null;
        }
        List<PgcUser> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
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
        Collections.sort(list);
        return list;
    }

    /**
     * Stores the article body by deleting any row for (group, item) and inserting a fresh one, so
     * this path leaves one detail row per pair. Null cacheToken, imageDetail or thumbImages are
     * stored as empty strings, and ext_json and serial_data only when non-empty. Returns the new
     * row id, -1 when SQLite refuses the insert, or 0 when a guard fails or an exception is
     * thrown.
     */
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
            mDb.delete("v30_detail", where, selectionArgs);

            ContentValues values = new ContentValues();
            values.put("group_id", article.mGroupId);
            values.put("item_id", article.mItemId);
            values.put("aggr_type", article.mAggrType);

            values.put("content", articleDetail.mContent);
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
            if (!StringUtils.isEmpty(articleDetail.mExtraJson)) {
                values.put("ext_json", articleDetail.mExtraJson);
            }
            if (!TextUtils.isEmpty(articleDetail.mSerialDataJson)) {
                values.put("serial_data", articleDetail.mSerialDataJson);
            }
            return mDb.insert("v30_detail", null, values);
        } catch (Exception e) {
            Logger.w("DBHelper", "insert detail exception: " + e);
            return 0;
        }
    }

    /**
     * Queues op 104, which removes the item for every user that has that id.
     */
    public void deleteUpdateItem(long updateItemId) {
        if (PatchProxy.isSupport(new Object[] { new Long(updateItemId) }, this, changeQuickRedirect, false, 34460,
                new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Long(updateItemId) }, this, changeQuickRedirect, false, 34460,
                    new Class[] { long.class }, void.class);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 104);
        values.put("update_id", updateItemId);
        // Only the op key and update_id are put, and no range check on the id happens here.
        queueOp(values);
    }

    /**
     * Queues op 116 for a positive ad id; the category-list rows with that ad_id go when it runs.
     */
    public void deleteAd(long adId) {
        if (PatchProxy.isSupport(new Object[] { new Long(adId) }, this, changeQuickRedirect, false, 34461,
                new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Long(adId) }, this, changeQuickRedirect, false, 34461,
                    new Class[] { long.class }, void.class);
            return;
        }
        if (adId <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 116);
        values.put("ad_id", adId);
        queueOp(values);
    }

    /**
     * Queues op 107 with the group id under item_id and the item id under group_item_id; no ad id
     * is sent.
     */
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
        values.put("item_id", spipeItem.mGroupId);
        values.put("group_item_id", spipeItem.mItemId);
        queueOp(values);
    }

    /**
     * Checks the same conditions as op 111 before queueing, so requests that op would drop never
     * enter the queue.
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
     * Removes the ad's cells from every category list; the ad's article rows stay.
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

    /**
     * Removes one article: its detail row, its exact article row (with the ad id when the item is
     * an Article, else 0) and every type-0 cell pointing at its key in any category. The three
     * deletes run without a transaction, so an exception after the first leaves the earlier
     * deletes applied.
     */
    public synchronized void doDeleteArticle(SpipeItem item) {
        if (item == null || item.getItemType() != ItemType.ARTICLE)
            return;
        if (item.mGroupId <= 0)
            return;
        if (!isDbOpen())
            return;
        try {
            long adId = (item instanceof Article ? ((Article) item).mAdId : 0);
            String[] selectionArgs = new String[]{String.valueOf(item.mGroupId),String.valueOf(item.mItemId),String.valueOf(adId)};
            mDb.delete("v30_detail", "group_id =?  AND item_id = ?", new String[]{selectionArgs[0], selectionArgs[1]});
            mDb.delete("v31_article", "item_id =?  AND group_item_id = ?  AND art_ad_id =? ", selectionArgs);
            String[] artical_selectionArgs = new String[]{item.getItemKey(), String.valueOf(0)};
            mDb.delete("v30_category_list", "cell_id=? AND cell_type=?",artical_selectionArgs);
        } catch (Exception e) {
            Logger.w("DBHelper", "delete article exception: " + e);
        }
    }

    /**
     * Drops only the cached body, so the next detail load must fetch it again; the article row and
     * its list cells remain.
     */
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
        // A non-positive action means there is nothing to do; 1 deletes the old sticky cells, and
        // any other positive value cancels their stick state.
        if (queryObj.mActionToLastStick <= 0) {
            return;
        }

        if (!isDbOpen())
            return;
        int action = queryObj.mActionToLastStick;
        String category = queryObj.mCategory;

        // Prefers the cells kept in memory. With none, the database is searched only when
        // mForceHandleLastStick is set.
        List<CellRef> data = queryObj.mOldStickData;
        if (data == null || data.size() == 0) {
            Logger.d("tag_stick", "in memory，no last stick data");
            if (!queryObj.mForceHandleLastStick) {
                return;
            }
            doDeleteOrCancelStickDataRecentyly(action, category);

        } else {
            doDeleteOrCancelStickDataFromMemory(data, action, category);
        }
    }

    /**
     * Finds sticky cells among the 20 newest rows of the category ("0,20" is offset 0, count 20),
     * then in one transaction deletes them for action 1 or rewrites their cell_data otherwise. A
     * row counts as sticky when its cell_data holds a positive stick_style; rows with empty or
     * unparsable data are skipped.
     */
    private void doDeleteOrCancelStickDataRecentyly(int action, String category) {
        Logger.d("tag_stick", "force delete/cancel old data");
        List<CellRef.PrimaryKeyInDb> keys = new ArrayList<CellRef.PrimaryKeyInDb>();

        String orderBy = "cate_behot_time desc";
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
                        if (stickStyle <= 0) {
                            Logger.d("tag_stick", "found the first non stick data");
                            // Despite the log text the scan continues, so sticky rows further down
                            // the 20 are still collected.
                            continue;
                        }
                        // action 2 cancels the stick state, any other action keeps the data for deletion
                        if (action == 2) {
                            jsonObj.put("stick_style", 0);
                            keys.add(new CellRef.PrimaryKeyInDb(jsonObj.toString(), cellId, cellType, category));
                        } else {
                            // Actions other than 2 keep the stored JSON as read; for action 1 it
                            // is never written, since the row is deleted below.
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
        } finally {
            safeCloseCursor(cursor);
        }

        Logger.d("tag_stick", "found : " + keys.size() + " records to modify ");

        if (keys.size() > 0) {
            Logger.d("tag_stick", "start delete/cancel old stick data");
            try {
                // One transaction covers all rows; an exception skips setTransactionSuccessful, so
                // the batch is not marked successful.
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
     * Saves one page of feed cells and widens the category's stored time window in one
     * transaction. Article cells go to v31_article and the category list, persistent other cells
     * through saveCategoryOther. The article_category row then gets the merged times and a refresh
     * or load-more stamp. hasHielghtData is forwarded as insertArticleList's out flag. cellList is
     * changed: disliked articles, and articles that isReback and hasImpression, are removed from
     * it.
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
                // The window is stored only for a valid range, with both times positive and
                // maxTime above minTime; otherwise the cells are saved and the window stays as it
                // was.
                String[] whereArs = new String[]{category};
                cursor = mDb.query("article_category", CATEGORY_REFRESH_COLUMNS,
                        "category=?", whereArs, null, null, null, "1");
                long rangeMaxTime = 0;
                long rangeMinTime = 0;
                if (cursor.moveToNext()) {
                    rangeMaxTime = cursor.getLong(3);
                    rangeMinTime = cursor.getLong(4);
                }
                // Overlapping ranges merge and disjoint ones replace. Stored [100, 200] and a new
                // page [150, 300] overlap (150 <= 200 and 300 >= 100), giving [100, 300]. A new
                // page [300, 400] does not overlap, so the window becomes [300, 400] and the older
                // range is dropped.
                long topTime = maxTime;
                long bottomTime = minTime;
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
                // A pull-to-refresh stamps last_refresh_time and a load-more stamps
                // last_loadmore_time; queryRecent reports the later of the two.
                if (isRefresh) {
                    values.put("last_refresh_time", now);
                } else {
                    values.put("last_loadmore_time", now);
                }
                // Update-then-insert keeps one row per category as long as writers use such
                // upserts, since article_category has no key constraint of its own.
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

    /**
     * Passes every cell to saveCategoryOther, which drops non-persistent types and writes each
     * cell under its own category field; the category argument only has to be non-empty.
     */
    private void insertOtherList(List<CellRef> cellList, String category) {
        if (cellList == null || cellList.isEmpty() || StringUtils.isEmpty(category)) {
            return;
        }

        for (CellRef cell : cellList) {
            saveCategoryOther(cell);
        }
    }

    /**
     * Stores article cells without a category, so only v31_article rows are written and disliked
     * articles stay in the list. It checks mDb directly instead of isDbOpen, so it never triggers
     * a cache shrink.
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

    /**
     * Writes the article cells of the list into the article table and, for a non-empty category,
     * into the category list. Cells that come back after an impression are removed from the list
     * (reported through outFlag[0]), and disliked ones too when excludeDislike is set.
     */
    private void insertArticleList(List<CellRef> dataList, String category, boolean excludeDislike, boolean[] outFlag) {
        if (PatchProxy.isSupport(new Object[]{dataList, category, new Byte(excludeDislike ? (byte) 1 : (byte) 0), outFlag}
                , this, changeQuickRedirect, false, 34473, new Class[]{List.class, String.class, boolean.class, boolean[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dataList, category, new Byte(excludeDislike ? (byte) 1 : (byte) 0), outFlag}
                    , this, changeQuickRedirect, false, 34473, new Class[]{List.class, String.class, boolean.class, boolean[].class}, void.class);
            return;
        }
        // Cells of the "__all__" list are written with from_stream = 1; clearData later resets
        // that flag on every row.
        boolean isTopList = "__all__".equals(category);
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

            final String whereClause = "item_id =?  AND group_item_id = ? " + " AND art_ad_id =? ";


            // These argument arrays are reused for every cell, with only their slots overwritten
            // on each pass.
            String[] whereArgs = new String[3];
            // Category-list key: [article key, category, "0"], with slot 0 filled per cell.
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
                // Reset so the favorite flag comes only from a stored row; an article not yet
                // stored is saved unfavored, whatever the incoming flag said.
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
                // Projection positions: 0 user_repin, 1 user_digg, 2 user_bury, 3 digg_count, 4
                // bury_count, 5 user_repin_time, 6 read_timestamp, 7 max_behot_time, 8
                // user_dislike, 9 ban_comment, 10 and 11 the load times, 12 item_version, 13
                // ext_json. The reads below depend on this order.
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
                        // An article that isReback and has an impression is removed from the page
                        // without any write and flagged through outFlag[0]; this check runs only
                        // when the stored ext_json is non-empty.
                        if ((dataListArticle.isReback()) && dataListArticle.hasImpression()) {
                            if (outFlag != null && outFlag.length > 0) {
                                outFlag[0] = true;
                            }
                            iterator.remove();
                            safeCloseCursor(cursor);
                            continue;
                        }
                    }

                    // Local state survives a refresh. Stored digg, bury and ban-comment flags can
                    // only switch the incoming ones on, and counts take the larger of stored and
                    // incoming unless banned.
                    dataListArticle.mUserRepin = (cursor.getInt(0) > 0);
                    if (cursor.getInt(1) > 0) {
                        dataListArticle.mUserDigg = true;
                    }
                    if (cursor.getInt(2) > 0) {
                        dataListArticle.mUserBury = true;
                    }

                    int diggCount = cursor.getInt(3);
                    int buryCount = cursor.getInt(4);

                    // Example: a stored digg_count of 12 with an incoming 9 keeps 12, while an
                    // incoming 15 keeps 15. With banDigg set, the incoming count is kept either
                    // way.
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
                        if (dataListArticle.mUserDislike || dataListArticle.mReadTimestamp > 0) {
                            resetRead = true;
                        }
                    }
                    exists = true;
                }
                safeCloseCursor(cursor);

                // Existing rows are updated with useId true, so item_id, key, group_item_id,
                // behot_time and art_ad_id keep their stored values; new rows get every column.
                if (exists) {
                    ContentValues values = encapsulateArticle(dataListArticle, true, isTopList);
                    // max_behot_time never decreases: stored 500 with an incoming 400 keeps 500,
                    // and an incoming 600 writes 600. On the insert path behotTime is still 0, so
                    // the incoming time is used.
                    if (behotTime > dataListArticle.mBehotTime) {
                        values.put("max_behot_time", Long.valueOf(behotTime));
                    }
                    if (resetRead) {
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

                // Upserts the cell into the category list keyed on (article key, category, 0),
                // storing its list time, cursor, raw JSON and ad id.
                if (!isNullCategory) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cate_behot_time", item.behotTime);
                    contentValues.put("cate_cursor", item.cursor);
                    contentValues.put("cell_type", 0);
                    contentValues.put("cell_data", item.jsonData);
                    contentValues.put("ad_id", item.adId);

                    int updateNum = mDb.update("v30_category_list", contentValues,
                            "cell_id =?  AND category =?  AND cell_type =?", cellTypeWhereArgs);
                    if (updateNum <= 0) {
                        contentValues.put("category", category);
                        contentValues.put("cell_id", dataListArticle.getItemKey());
                        mDb.insert("v30_category_list", null, contentValues);
                    }
                }
                // Disliked articles leave the returned page only after being stored, so their
                // dislike flag stays in the database.
                if (excludeDislike && dataListArticle.mUserDislike) {
                    iterator.remove();
                    continue;
                }
                // Marks mContentLoaded when a detail row already exists for the article, so the
                // body need not be fetched again.
                cursor = mDb.query("v30_detail", contentItemProjection, "group_id =?  AND item_id = ?", contentItemWhereArgs, null, null, null, "1");
                if (cursor.moveToNext()) {
                    dataListArticle.mContentLoaded = true;
                }
                safeCloseCursor(cursor);
            }
        } catch (Exception e) {
            // An exception ends the loop for the remaining cells, but it is swallowed here, so the
            // caller's transaction still commits what was already written.
            Logger.w("DBHelper", "insert article list exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }
    }

    /**
     * Stamps last_refresh_time on an existing category row only; a category without a row gets
     * none.
     */
    public synchronized void updateCategoryRefreshTime(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 34474, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 34474, new Class[]{String.class}, void.class);
            return;
        }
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
     * Sets mContentLoaded on each article cell whose (group, item) has a detail row; it only ever
     * sets the flag and never clears it.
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
                article.mUserRepin = true;
                // The lookup column depends on which id is known: an item id above 0 matches
                // group_item_id, otherwise the group id matches item_id. The first matching row is
                // used, whatever its art_ad_id.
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
                    // A stored favorite is updated, keeping the later repin time, but not counted.
                    // A non-favorite whose repin time is at or before the incoming one is updated
                    // and counted. A non-favorite with a later repin time, for example stored 500
                    // against incoming 400, is left alone and not counted, so a newer local
                    // un-favorite holds.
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

                    if (repin) {
                        doInsert = false;
                    }
                }
                cursor.close();

                // num counts articles that are favorites now but were not before, including rows
                // that did not exist.
                if (doInsert) {
                    num++;
                }

                if (exist && doUpdate) {
                    ContentValues values = new ContentValues();
                    // Android's SQLite layer binds a Boolean as 1 or 0, which is what the
                    // user_repin != 1 and user_repin > 0 checks elsewhere compare against.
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

    @SuppressWarnings("unchecked")
    public synchronized List<CellRef> queryRecent(long maxBehotTime, int limit, String category,
                                                  boolean[] refreshed, long[] refresh_time) {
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

        // An empty category or a non-positive limit returns an empty list.
        if (!StringUtils.isEmpty(category) && limit > 0) {
            long startTime = System.currentTimeMillis();
            long top_time = 0;
            long bottom_time = 0;

            Cursor cursor = null;
            try {
                if (maxBehotTime <= 0) {
                    cursor = mDb.query("article_category", CATEGORY_REFRESH_COLUMNS,
                            "category=?", new String[] { category }, null, null, null, "1");
                    if (cursor.moveToNext()) {
                        if (refresh_time != null && refresh_time.length > 0) {
                            long now = System.currentTimeMillis();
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

                if (top_time > 0 && bottom_time > 0 && top_time > bottom_time) {
                    maxBehotTime = top_time;

                    if (refreshed != null && refreshed.length > 0) {
                        refreshed[0] = true;
                    }
                } else {
                    if (refreshed != null && refreshed.length > 0) {
                        refreshed[0] = false;
                    }
                    // Without a window the lower bound is dropped, so the queries below use 0.
                    bottom_time = 0;
                }
            } catch (Exception e) {
                Logger.d("DBHelper", "queryRecent - Query TABLE_CATEGORY_REFRESH failed.", e);
                // on failure, query with whatever refresh window was read so far
                maxBehotTime = top_time;
            } finally {
                safeCloseCursor(cursor);
            }

            // Each of the four queries can return up to limit rows; with limit 20 as many as 80
            // cells are merged, sorted by CellItemComparator(0) and cut back to 20.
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

            // Content-load flags are looked up after sorting but before truncation, so cells cut
            // off below are checked as well.
            queryContentLoadStatus(result);

            // subList returns a view backed by result, not a copy.
            return result.subList(0, Math.min(result.size(), limit));
        }
        return result;
    }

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
        if (maxBehotTime <= 0) {
            maxBehotTime = 1L << 40;
        }
        if (StringUtils.isEmpty(categoryName) || (maxBehotTime > 0 && maxBehotTime <= minBehotTime)) {
            return result;
        }
        Cursor cursor = null;
        try {
            if (!isDbOpen()) {
                return result;
            }

            String[] projection = new String[]{"cate_behot_time", "cell_type", "cell_id", "cell_data"};
            // sOtherPersistentTypeStr is pasted into the SQL as the IN list rather than bound.
            String selection = "category=? AND " + "cell_type" + " IN (" +
                    CellRef.sOtherPersistentTypeStr + ") " +
                    " AND " + "cate_behot_time" + " <= ? " +
                    " AND " + "cate_behot_time" + " >= ? ";
            String[] selectionArgs = new String[]{categoryName, String.valueOf(maxBehotTime), String.valueOf(minBehotTime)};
            String sortOrder = "cate_behot_time" + " DESC";
            String limitStr = limit > 0 ? String.valueOf(limit) : "100";

            cursor = mDb.query("v30_category_list", projection, selection, selectionArgs, null, null, sortOrder, limitStr);

            while (cursor.moveToNext()) {
                long time = cursor.getLong(0);
                int cellType = cursor.getInt(1);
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
                if (cellType == 48) {
                    ref = new HuoshanCardCell(cellType, categoryName, time);
                } else if (cellType == 49) {
                    ref = new UGCVideoCell(cellType, categoryName, time);
                } else {
                    ref = new CellRef(cellType, categoryName, time);
                }
                ref.jsonData = jsonData;
                JSONObject obj = new JSONObject(jsonData);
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

            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            while (cursor.moveToNext()) {
                CellRef ref = null;
                if (itemType == ItemType.ARTICLE) {
                    Article article = extractArticle(cursor);
                    ref = new CellRef(categoryName, article.mBehotTime, article);
                    // The three cell columns follow ALL_COLUMNS: cate_behot_time at 53, cell_data
                    // at 54 and ad_id at 55. ref.behotTime is then set from the list time.
                    int idx = ALL_COLUMNS.length;
                    ref.behotTime = cursor.getLong(idx++);
                    ref.jsonData = cursor.getString(idx++);
                    ref.adId = cursor.getLong(idx++);
                    if (!StringUtils.isEmpty(ref.jsonData)) {
                        JSONObject obj = new JSONObject(ref.jsonData);
                        CellRef.extractCellData(ref, obj, false);
                        // Ad data is nested as a JSON string inside cell_data and parsed
                        // separately.
                        String adJsonData = obj.optString("ad_data");
                        if (!StringUtils.isEmpty(adJsonData)) {
                            obj = new JSONObject(adJsonData);
                            CellRef.extractAd(ref, obj, false);
                        }
                    }
                }
                if (ref != null) {
                    // cate_cursor is looked up by name; getColumnIndex returns -1 when the column
                    // is absent, and the cursor field is then left unset.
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
        return queryRecentOrFavor(itemModel, category, minBehotTime, limit, true);
    }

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
            String table = itemModel.getTable();
            if (table == null) {
                return result;
            }

            String timeColumn = "behot_time";
            if (favor) {
                timeColumn = "user_repin_time";
            }
            String orderBy = timeColumn + " DESC";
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

            if (favor) {
                if(realSelection.length() > 0){
                    realSelection.append(" AND ");
                }
                realSelection.append("user_repin").append(" > 0");
            }

            if(!StringUtils.isEmpty(selection)){
                if(realSelection.length() > 0){
                    realSelection.append(" AND ");
                }
                realSelection.append(selection);
            }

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
        final List<CellRef> cellsCopy = new ArrayList<CellRef>();
        try{
            cellsCopy.addAll(cells.subList(0, Math.min(limit, cells.size())));
        }catch(Exception e){
            Logger.e("DBHelper", "exception in queryFavor : " + e.toString());
        }
        return cellsCopy;
    }

    /**
     * Upserts a category's meta row by name. refresh_time is stamped with now, which keeps the row
     * and its category list out of the seven-day expiry in shrinkCategoryMetaLocalCache.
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
            if (count <= 0) {
                icv.put("category_name", categoryName);
                mDb.insert("v38_category_meta", null, icv);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "insert or update category meta exception: " + e);
        }
    }

    /**
     * The same upsert keyed by concern id, also storing concern_info.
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
            if (count <= 0) {
                icv.put("concern_id", acount_id);
                mDb.insert("v38_category_meta", null, icv);
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "insert or update category meta exception: " + e);
        }
    }

    /**
     * type 1 looks the category up by name, and any other type compares concern_id with the
     * string. Returns 0 when there is no row or the query fails.
     */
    public int queryCategoryShowEtStatus(String categoryName, int type) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34486, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34486, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        String[] columns = {"show_et_status"};
        String condition = type == 1 ? "category_name=?" : "concern_id=?";
        String whereStr = condition;
        String[] selectArgs = {categoryName};
        try {
            Cursor cursor = this.mDb.query("v38_category_meta", columns, whereStr, selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int result = cursor.getInt(0);
                safeCloseCursor(cursor);
                return result;
            }
            safeCloseCursor(cursor);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category show et status exception: " + e);
        }
        return 0;
    }

    /**
     * Same lookup as queryCategoryShowEtStatus; returns "" when there is no row or an exception.
     */
    public String queryCategoryPostContentHint(String categoryName, int type) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34487, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(type)}, this, changeQuickRedirect, false, 34487, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        String[] columns = {"post_content_hint"};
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
            safeCloseCursor(cursor);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category show et status exception: " + e);
        }
        return "";
    }

    /**
     * Same lookup; returns null rather than "" when nothing is found.
     */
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
            safeCloseCursor(cursor);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category concern info exception: " + e);
        }
        return null;
    }

    /**
     * Matches the id against concern_id or category_name, so a category named with the id's digits
     * is found too. Returns the first match's name or null.
     */
    public String queryCategoryName(long concernId) {
        if (PatchProxy.isSupport(new Object[]{new Long(concernId)}, this, changeQuickRedirect, false, 34489, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(concernId)}, this, changeQuickRedirect, false, 34489, new Class[]{Long.TYPE}, String.class);
        }
        String[] columns = {"category_name"};
        String[] selectArgs = {String.valueOf(concernId), String.valueOf(concernId)};
        try {
            Cursor cursor = this.mDb.query("v38_category_meta", columns, "concern_id=? OR category_name=?", selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(0);
                safeCloseCursor(cursor);
                return result;
            }
            safeCloseCursor(cursor);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "query category name exception: " + e);
        }
        return null;
    }

    /**
     * True when any meta row has this string as its concern id or its name; false also when the
     * query fails.
     */
    public boolean existCategoryMeta(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 34490, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 34490, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean exist = false;
        String[] columns = {"category_name"};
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
     * Queues op 102, which runs clearArticleCategoryList.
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

    /**
     * Empties every category list and every refresh window; the next queryRecent finds no window
     * and reports refreshed false.
     */
    public synchronized void clearArticleCategoryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34492, new Class[0], Void.TYPE);
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        Logger.w(DBHelper.class.getSimpleName(), "clear article category list");
        try {
            this.mDb.delete("v30_category_list", null, null);
            this.mDb.delete("article_category", null, null);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "clear article category list exception: " + e);
        }
    }

    /**
     * Deletes non-favorite articles and resets from_stream on those left. Rows whose user_repin is
     * NULL do not satisfy "!= 1" in SQL and stay as well.
     */
    public synchronized void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34493, new Class[0], Void.TYPE);
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        try {
            this.mDb.delete("v31_article", "user_repin != 1", null);
            ContentValues values = new ContentValues();
            values.put("from_stream", 0);
            this.mDb.update("v31_article", values, null, null);
        } catch (Exception e) {
            Logger.w(DBHelper.class.getSimpleName(), "clear data exception: " + e);
        }
    }

    /**
     * Returns the number of rows deleted, or 0 when closed. Unlike the shrink it compares
     * behot_time with the clock instead of keeping a fixed number of rows.
     */
    public synchronized int clearArticleCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34494, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34494, new Class[0], Integer.TYPE)).intValue();
        }
        if (!isDbOpen()) {
            return 0;
        }
        // articles older than three days that the user has not pinned
        long maxBehotTime = System.currentTimeMillis() - 259200000L;
        return this.mDb.delete("v31_article", "behot_time<? AND user_repin<=?", new String[]{String.valueOf(maxBehotTime), String.valueOf(0)});
    }

    /**
     * Queues op 1 to write read_timestamp, matched by group id, item id and the Article's ad id (0
     * for other items).
     */
    public void updateReadStatus(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 34495, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 34495, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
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

    /**
     * Sets comment.reply_count inside the given cell's JSON and writes it at once through
     * saveCategoryOther with noUpdate true, so only an existing row changes. A cell without a
     * comment object is left as it is.
     */
    public void updateU11CommentNum(CellRef c, int num) {
        if (PatchProxy.isSupport(new Object[]{c, new Integer(num)}, this, changeQuickRedirect, false, 34496, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, new Integer(num)}, this, changeQuickRedirect, false, 34496, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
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

    /**
     * Queues op 110 to rewrite cell_data of this cell's stored row; cells without a key or JSON
     * are ignored.
     */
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

    /**
     * Queues op 1 with all article columns from encapsulateArticle(useId true), matched by group
     * id, item id and ad id.
     */
    public void updateArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 34498, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 34498, new Class[]{Article.class}, Void.TYPE);
        } else if (article != null && article.mGroupId > 0) {
            ContentValues values = encapsulateArticle(article, true);
            values.put("ss_op_key", 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(article.mGroupId));
            values.put("group_item_id", Long.valueOf(article.mItemId));
            values.put("art_ad_id", Long.valueOf(article.mAdId));
            queueOp(values);
        }
    }

    /**
     * Queues op 115 to merge impression_timestamp into the article's ext_json. Only group_id is
     * sent, so op 115 matches item_id against the group id with group_item_id and art_ad_id taken
     * as 0.
     */
    public void updateArticleImpression(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 34499, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 34499, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 115);
        values.put("impression_timestamp", Long.valueOf(article.mImpressionTimestamp));
        values.put("group_id", Long.valueOf(article.mGroupId));
        queueOp(values);
    }

    /**
     * Queues op 1 only if some field carries data, and then stamps stats_timestamp. A digg is
     * recorded in preference to a bury; counts of 0 are written, while negative counts are
     * skipped.
     */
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
            if (info.userDigg) {
                values.put("user_digg", Integer.valueOf(bool2int(info.userDigg)));
                statsChanged = 1;
            } else if (info.userBury) {
                values.put("user_bury", Integer.valueOf(bool2int(info.userBury)));
                statsChanged = 1;
            }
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
            if (statsChanged != 0) {
                values.put("stats_timestamp", Long.valueOf(System.currentTimeMillis()));
                queueOp(values);
            }
        }
    }

    /**
     * Queues op 1 with comment_count. No art_ad_id is sent, so op 1 matches by ids alone and
     * updates every ad variant; an itemId of 0 leaves the group_item_id alternative out of the
     * match.
     */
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

    /**
     * isTc selects web_tc_loadtime, otherwise web_type_loadtime; aggrId goes into group_item_id.
     */
    public void updateWebTypeLoadTime(long itemId, long aggrId, long loadTime, boolean isTc) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), new Long(aggrId), new Long(loadTime), new Byte(isTc ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34502, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(itemId), new Long(aggrId), new Long(loadTime), new Byte(isTc ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34502, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (itemId > 0 && aggrId >= 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(itemId));
            values.put("group_item_id", Long.valueOf(aggrId));
            if (isTc) {
                values.put("web_tc_loadtime", Long.valueOf(loadTime));
            } else {
                values.put("web_type_loadtime", Long.valueOf(loadTime));
            }
            queueOp(values);
        }
    }

    /**
     * Appends cities in one transaction. city has no key, so calling this twice duplicates rows
     * unless clearCityRecord ran first.
     */
    public synchronized void insertCityList(List<City> cityList) {
        if (PatchProxy.isSupport(new Object[]{cityList}, this, changeQuickRedirect, false, 34503, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityList}, this, changeQuickRedirect, false, 34503, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        if (cityList != null && cityList.size() > 0) {
            try {
                this.mDb.beginTransaction();
                int n = cityList.size();
                for (int i = 0; i < n; i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("name", cityList.get(i).name);
                    cv.put("pinyin", cityList.get(i).pinyin);
                    this.mDb.insert("city", null, cv);
                }
                this.mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w(DBHelper.class.getSimpleName(), "insert city list error:" + e);
            } finally {
                safeCloseCursorAndEndTX(null, this.mDb);
            }
        }
    }

    /**
     * All cities ordered by pinyin; an empty list when closed or on error.
     */
    public synchronized List<City> getCityList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34504, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34504, new Class[0], List.class);
        }
        List<City> cityList = new ArrayList<>();
        if (!isDbOpen()) {
            return cityList;
        }
        Cursor cursor = null;
        try {
            String[] columns = {"name", "pinyin"};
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

    /**
     * Queues op 106 for one word; an empty query string clears every word of the type, as
     * clearSearchWordList does.
     */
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
            values.put("search_word", "");
            queueOp(values);
        }
    }

    /**
     * Newest words first, up to maxLines, for one type.
     */
    public synchronized List<String> getSearchWordList(int type, int maxLines) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(maxLines)}, this, changeQuickRedirect, false, 34508, new Class[]{Integer.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(maxLines)}, this, changeQuickRedirect, false, 34508, new Class[]{Integer.TYPE, Integer.TYPE}, List.class);
        }
        List<String> wordList = new ArrayList<>();
        if (!isDbOpen()) {
            return wordList;
        }
        Cursor cursor = null;
        try {
            String[] columns = {"type", "search_word", "timestamp"};
            String[] selectArgs = {String.valueOf(type)};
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
     * Id of the newest row for (type, word), or -1 when absent, closed or failing. Op 105 uses it
     * to choose between update and insert.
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
                safeCloseCursor(cursor);
            }
        }
    }

    /**
     * Queues op 105 with the timestamp. An empty word raises an exception that the catch below
     * only logs, so nothing is queued.
     */
    public synchronized void insertSearchWord(int type,String searchwrd,long ts){
        if((PatchProxy.isSupport(new Object[]{new Integer(type),searchwrd,new Long(ts)}, this, changeQuickRedirect, false, 34510, new Class[]{Integer.TYPE, String.class, Long.TYPE}, Void.TYPE))){
            PatchProxy.accessDispatch(new Object[]{new Integer(type),searchwrd,new Long(ts)}, this, changeQuickRedirect, false, 34510, new Class[]{Integer.TYPE, String.class, Long.TYPE}, Void.TYPE);
        }else {
            if (!isDbOpen()) {
                return;
            } else {
                try {
                    ContentValues values = new ContentValues();
                    values.put("ss_op_key", 105);
                    values.put("type", type);
                    if (StringUtils.isEmpty(searchwrd)) {
                        throw new IllegalArgumentException("searchword is empty");
                    } else {
                        values.put("search_word", searchwrd);
                        values.put("timestamp", ts);
                        queueOp(values);
                        return;
                    }
                } catch (Exception exception) {
                    Logger.w("DBHelper", (new StringBuilder("insert detail exception: ")).append(exception).toString());
                }
            }
        }
    }

    /**
     * Builds an Article by position from the current cursor row, expecting ALL_COLUMNS order from
     * position 0. Columns after 52 are ignored, which lets joined queries reuse it, and tip (23)
     * is not read. JSON columns are kept on the article only when they parse; otherwise the stored
     * string becomes "".
     */
    public Article extractArticle(Cursor cursor){
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 34511, new Class[]{Cursor.class}, Article.class)){
            return (Article)PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 34511, new Class[]{Cursor.class}, Article.class);
        }
        else {
            long longValue = cursor.getLong(0);
            long itemId = cursor.getLong(1);
            int intValue = cursor.getInt(2);
            long adId = cursor.getLong(3);
            Article article = new Article(longValue,itemId,intValue);
            article.mAdId = adId;
            article.mTag = cursor.getString(4);
            article.mLevel = cursor.getInt(5);
            article.mBehotTime = cursor.getLong(6);
            article.mShareUrl = cursor.getString(7);
            article.mDiggCount = cursor.getInt(8);
            article.mBuryCount = cursor.getInt(9);
            article.mRepinCount = cursor.getInt(10);
            article.mCommentCount = cursor.getInt(11);
            boolean defaultPositive = false;
            longValue = cursor.getLong(12);
            boolean positive;
            if(longValue > 0L)
                positive = true;
            else
                positive = false;
            article.mUserDigg = positive;
            longValue = cursor.getLong(13);
            if(longValue > 0L)
                positive = true;
            else
                positive = false;
            article.mUserBury = positive;
            longValue = cursor.getLong(14);
            if(longValue > 0L)
                positive = true;
            else
                positive = false;
            article.mUserRepin = positive;
            article.mUserRepinTime = cursor.getLong(15);
            article.mSource = cursor.getString(16);
            article.mTitle = cursor.getString(17);
            article.mSrcUrl = cursor.getString(18);
            article.mCity = cursor.getString(19);
            article.mKeywords = cursor.getString(20);
            article.mPublishTime = cursor.getLong(21);
            article.mHot = cursor.getInt(22);
            intValue = cursor.getInt(24);
            if(intValue > 0)
                positive = true;
            else
                positive = false;
            article.mHasImage = positive;
            intValue = cursor.getInt(25);
            positive = defaultPositive;
            if(intValue > 0)
                positive = true;
            article.mHasVideo = positive;
            article.mAbstract = cursor.getString(26);
            String imageListJson = cursor.getString(27);
            String commentJson = cursor.getString(28);
            String largeImageJson = cursor.getString(29);
            String middleImageJson = cursor.getString(30);
            article.mGroupType = cursor.getInt(31);
            article.mSubjectLabel = cursor.getString(32);
            article.mItemVersion = cursor.getLong(33);
            article.mSubjectGroupId = cursor.getLong(34);
            article.mArticleType = cursor.getInt(35);
            article.mArticleSubType = cursor.getInt(36);
            article.mArticleUrl = cursor.getString(37);
            article.mArticleAltUrl = cursor.getString(38);
            article.mDisplayUrl = cursor.getString(39);
            article.mDisplayTitle = cursor.getString(40);
            article.mPreloadWeb = cursor.getInt(41);
            if(cursor.getInt(42) > 0)
                positive = true;
            else
                positive = false;
            article.mBanComment = positive;
            article.mNatantLevel = cursor.getInt(43);
            article.mGroupFlags = cursor.getInt(44);
            article.mTcHeadText = cursor.getString(45);
            article.mOpenUrl = cursor.getString(46);
            article.mReadTimestamp = cursor.getLong(47);
            article.mWebTypeLoadTime = cursor.getLong(48);
            article.mWebTcLoadTime = cursor.getLong(49);
            article.mStatsTimestamp = cursor.getLong(50);
            if(cursor.getInt(51) > 0)
                positive = true;
            else
                positive = false;
            article.mUserDislike = positive;
            article.mExtJson = cursor.getString(52);
            // ext_json is parsed before the image and comment columns.
            article.parseExtraData();
            // Image fields are cleared first, so a failed parse leaves them empty rather than
            // holding older values.
            article.mImageList = "";
            article.mImageInfoList = null;
            if(!StringUtils.isEmpty(imageListJson))
                try
                {
                    article.parseImageList(new JSONArray(imageListJson));
                }
                catch(Exception e)
                {
                    Logger.v("DBHelper", (new StringBuilder("parse image_list exception: ")).append(e).toString());
                }
            // mCommentJson is set back to the stored text only when parsing produced a comment.
            article.mCommentJson = "";
            if(!StringUtils.isEmpty(commentJson))
                try
                {
                    article.parseComment(new JSONObject(commentJson));
                    if(article.mComment != null)
                        article.mCommentJson = commentJson;
                }
                catch(Exception e) { }
            article.mLargeImageJson = "";
            if(!StringUtils.isEmpty(largeImageJson))
                try
                {
                    // Only the first element of the large-image array is used.
                    JSONArray array = new JSONArray(largeImageJson);
                    if(array.length() > 0)
                    {
                        article.mLargeImage = ImageInfo.fromJson(array.getJSONObject(0), true);
                        if(article.mLargeImage != null)
                            article.mLargeImageJson = largeImageJson;
                    }
                }
                catch(Exception e) { }
            article.mMiddleImageJson = "";
            if(!StringUtils.isEmpty(middleImageJson))
            {
                try
                {
                    article.mMiddleImage = ImageInfo.fromJson(new JSONObject(middleImageJson), false);
                    if(article.mMiddleImage != null)
                        article.mMiddleImageJson = middleImageJson;
                }
                catch(Exception e) { }
                return article;
            } else
            {
                return article;
            }
        }
    }

    @Override
    public ContentValues encapsulateColumns(SpipeItem item, boolean useId)
    {
        if(PatchProxy.isSupport(new Object[]{
                item, Byte.valueOf(useId ? (byte)1 : 0)
        }, this, changeQuickRedirect, false, 34512, new Class[] {
                com.ss.android.model.SpipeItem.class, Boolean.TYPE
        }, ContentValues.class))
        {
            return (ContentValues)PatchProxy.accessDispatch(new Object[] {
                    item, Byte.valueOf(useId ? (byte)1 : 0)
            }, this, changeQuickRedirect, false, 34512, new Class[] {
                    com.ss.android.model.SpipeItem.class, Boolean.TYPE
            }, ContentValues.class);
        }
        if(item instanceof Article)
            return encapsulateArticle((Article)item, useId);
        else
            return null;
    }

    /**
     * Same as the three-argument form with fromStream false.
     */
    public ContentValues encapsulateArticle(Article article, boolean useId)
    {
        if(PatchProxy.isSupport(new Object[] {
                article, Byte.valueOf(useId ? (byte)1 : 0)
        }, this, changeQuickRedirect, false, 34513, new Class[] {
                com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE
        }, ContentValues.class))
            return (ContentValues)PatchProxy.accessDispatch(new Object[] {
                    article, Byte.valueOf(useId ? (byte)1 : 0)
            }, this, changeQuickRedirect, false, 34513, new Class[] {
                    com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE
            }, ContentValues.class);
        else
            return encapsulateArticle(article, useId, false);
    }

    /**
     * Maps an Article to v31_article columns. useId false adds the identity and ordering columns
     * for an insert: item_id = mGroupId, key, group_item_id = mItemId, behot_time and art_ad_id.
     * useId true leaves them out, so an update keeps them. fromStream can only set from_stream to
     * 1. max_behot_time is written as mBehotTime, and callers raise it when the stored value is
     * larger.
     */
    public ContentValues encapsulateArticle(Article article, boolean useId, boolean fromStream)
    {
        if(PatchProxy.isSupport(new Object[] {
                article, Byte.valueOf(useId ? (byte)1 : 0), Byte.valueOf(fromStream ? (byte)1 : 0)
        }, this, changeQuickRedirect, false, 34514, new Class[] {
                com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE, Boolean.TYPE
        }, ContentValues.class))
            return (ContentValues)PatchProxy.accessDispatch(new Object[] {
                    article, Byte.valueOf(useId ? (byte)1 : 0), Byte.valueOf(fromStream ? (byte)1 : 0)
            }, this, changeQuickRedirect, false, 34514, new Class[] {
                    com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE, Boolean.TYPE
            }, ContentValues.class);
        ContentValues values = new ContentValues();
        if(!useId)
        {
            values.put("item_id", Long.valueOf(article.mGroupId));
            values.put("key", article.getItemKey());
            values.put("group_item_id", Long.valueOf(article.mItemId));
            values.put("behot_time", Long.valueOf(article.mBehotTime));
            values.put("art_ad_id", Long.valueOf(article.mAdId));
        }
        values.put("aggr_type", Integer.valueOf(article.mAggrType));
        if(fromStream)
            values.put("from_stream", Integer.valueOf(1));
        values.put("max_behot_time", Long.valueOf(article.mBehotTime));
        values.put("tag", article.mTag);
        values.put("level", Integer.valueOf(article.mLevel));
        values.put("share_url", article.mShareUrl);
        values.put("digg_count", Integer.valueOf(article.mDiggCount));
        values.put("bury_count", Integer.valueOf(article.mBuryCount));
        values.put("repin_count", Integer.valueOf(article.mRepinCount));
        values.put("comment_count", Integer.valueOf(article.mCommentCount));
        values.put("user_digg", Integer.valueOf(bool2int(article.mUserDigg)));
        values.put("user_bury", Integer.valueOf(bool2int(article.mUserBury)));
        values.put("user_repin", Boolean.valueOf(article.mUserRepin));
        values.put("user_repin_time", Long.valueOf(article.mUserRepinTime));
        values.put("source", article.mSource);
        values.put("title", article.mTitle);
        values.put("url", article.mSrcUrl);
        values.put("city", article.mCity);
        values.put("keywords", article.mKeywords);
        values.put("publish_time", Long.valueOf(article.mPublishTime));
        values.put("hot", Integer.valueOf(article.mHot));
        values.put("has_image", Integer.valueOf(bool2int(article.mHasImage)));
        values.put("has_video", Integer.valueOf(bool2int(article.mHasVideo)));
        values.put("abstract", article.mAbstract);
        values.put("image_list", article.mImageList);
        values.put("comment_json", article.mCommentJson);
        values.put("large_image_json", article.mLargeImageJson);
        values.put("middle_image_json", article.mMiddleImageJson);
        values.put("group_type", Integer.valueOf(article.mGroupType));
        values.put("subject_label", article.mSubjectLabel);
        values.put("item_version", Long.valueOf(article.mItemVersion));
        values.put("subject_group_id", Long.valueOf(article.mSubjectGroupId));
        values.put("article_type", Integer.valueOf(article.mArticleType));
        values.put("article_sub_type", Integer.valueOf(article.mArticleSubType));
        values.put("article_url", article.mArticleUrl);
        values.put("article_alt_url", article.mArticleAltUrl);
        values.put("display_url", article.mDisplayUrl);
        values.put("display_title", article.mDisplayTitle);
        values.put("preload_web", Integer.valueOf(article.mPreloadWeb));
        values.put("ban_comment", Integer.valueOf(bool2int(article.mBanComment)));
        values.put("natant_level", Integer.valueOf(article.mNatantLevel));
        values.put("group_flags", Integer.valueOf(article.mGroupFlags));
        values.put("tc_head_text", article.mTcHeadText);
        values.put("open_url", article.mOpenUrl);
        values.put("stats_timestamp", Long.valueOf(article.mStatsTimestamp));
        article.appendExtraData();
        values.put("ext_json", article.mExtJson);
        return values;
    }

    /**
     * Reads the cached update list of one user. The meta row gives the cursor window and the
     * refresh time, stored into refreshTimeOut[0]. Up to 50 items inside the window come back
     * newest cursor first, each with its origin item attached when stored. Returns null when
     * closed, without a meta row, when the window is not top > bottom >= 0, or on any exception.
     */
    public List<UpdateItemRef<UpdateItem>> queryUpdateItemList(long userId, long refreshTimeOut[]){
        synchronized(this){
            if(PatchProxy.isSupport(new Object[]{new Long(userId), refreshTimeOut}, this, changeQuickRedirect, false, 34515, new Class[]{Long.TYPE, long[].class}, List.class))
                return (List) PatchProxy.accessDispatch(new Object[]{new Long(userId), refreshTimeOut}, this, changeQuickRedirect, false, 34515, new Class[]{Long.TYPE, long[].class}, List.class);
            List<UpdateItemRef<UpdateItem>> updateItemRefList = null;
            if(isDbOpen()){
                Cursor cursor = null;
                List<UpdateItemRef<UpdateItem>> updateItemList;
                try{
                    long temp = 0l;
                    long topCursor = temp;
                    long bottomCursor = temp;
                    cursor = mDb.query("update_list_meta",new String[]{"user_id", "top_cursor", "bottom_cursor", "refresh_time"}, "user_id=?", new String[]{String.valueOf(userId)}, null, null, null, "1");
                    if (cursor.moveToNext()) {
                        topCursor = cursor.getLong(1);
                        bottomCursor = cursor.getLong(2);
                        if (refreshTimeOut != null && refreshTimeOut.length > 0) {
                            refreshTimeOut[0] = cursor.getLong(3);
                        }
                        cursor.close();
                        if (topCursor >= 0 &&
                                bottomCursor >= 0 &&
                                topCursor > bottomCursor) {
                            // Example: top_cursor 900 and bottom_cursor 100 select rows with
                            // cursor from 100 to 900 inclusive.
                            cursor = mDb.query(
                                    "update_item", new String[]{"user_id",
                                            "update_id", "cursor", "create_time", "flags",
                                            "item_json", "refresh_time", "reason"
                                    },
                                    "user_id=? AND cursor <= ? AND cursor >= ?",
                                    new String[]{String.valueOf(userId), String.valueOf(topCursor), String.valueOf(bottomCursor)}, null, null, "cursor DESC",
                                    "50");
                            updateItemRefList = new ArrayList<UpdateItemRef<UpdateItem>>();
                            while (cursor.moveToNext()) {
                                long id = cursor.getLong(1);
                                String itemJson = cursor.getString(5);
                                if (!StringUtils.isEmpty(itemJson)) {
                                    UpdateItem item = UpdateItem.extract(new JSONObject(itemJson));
                                    // Rows whose JSON does not parse into an item with the same
                                    // id, or that are marked deleted, are skipped.
                                    if (item == null || item.id != id || item.delete) continue;
                                    item.refreshTime =  cursor.getLong(6);
                                    UpdateItemRef<UpdateItem> ref = new UpdateItemRef<UpdateItem>(item);
                                    ref.cursor = cursor.getLong(2);
                                    ref.reason = cursor.getString(7);
                                    updateItemRefList.add(ref);
                                }
                            }
                            cursor.close();
                            String[] args = new String[]{String.valueOf(userId), "0"};
                            String[] argv = new String[]{"user_id",
                                    "update_id", "item_json", "refresh_time"
                            };
                            cursor = null;
                            // attach the origin item of each update that refers to one
                            for (UpdateItemRef<UpdateItem> ref : updateItemRefList) {
                                long originId = ref.item.originId;
                                if (originId <= 0) {
                                    continue;
                                }
                                args[1] = String.valueOf(originId);
                                // Closes the previous lookup's cursor, which the continue
                                // statements below leave open.
                                safeCloseCursor(cursor);
                                cursor = mDb.query("update_item", argv, "user_id=? AND update_id=?", args, null, null, null, "1");
                                if (cursor.moveToNext()) {
                                    String itemJson = cursor.getString(2);
                                    if (StringUtils.isEmpty(itemJson)) {
                                        continue;
                                    } else {
                                        UpdateItem item = UpdateItem.extract(new JSONObject(itemJson));
                                        if (item == null || item.id != originId) {
                                            continue;
                                        }
                                        item.refreshTime = cursor.getLong(3);
                                        ref.item.originItem = item;
                                    }
                                }
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }
                } catch (Exception exception) {
                    Logger.w("DBHelper", "query update list exception: " + exception);
                    updateItemRefList = null;
                } finally {
                    safeCloseCursor(cursor);
                }
                updateItemList = updateItemRefList;
                return updateItemList;
            }else{
                return null;
            }
        }
    }

    /**
     * Puts the item into message.obj and queues op 109, which sends the message only if the item's
     * row exists by then.
     */
    public void trySaveUpdateItem(UpdateItem item , Message message){
        if((PatchProxy.isSupport(new Object[]{item,message}, this, changeQuickRedirect, false, 34516, new Class[]{UpdateItem.class, Message.class}, Void.TYPE))){
            PatchProxy.accessDispatch(new Object[]{item,message}, this, changeQuickRedirect, false, 34516, new Class[]{UpdateItem.class, Message.class}, Void.TYPE);
        }
        else if(item != null && message != null){
            message.obj = item;
            queueOpOther(109, message);
        }
    }

    /**
     * Queues op 103 for the item and, if present, its origin item. Op 103 only updates existing
     * rows, so an item saveUpdateItemList never stored is not added. Serialization errors are
     * swallowed.
     */
    public void saveUpdateItem(long userId,UpdateItem item){
        if((PatchProxy.isSupport(new Object[]{new Long(userId),item}, this, changeQuickRedirect, false, 34517, new Class[]{Long.TYPE, UpdateItem.class}, Void.TYPE))){
            PatchProxy.accessDispatch(new Object[]{new Long(userId),item}, this, changeQuickRedirect, false, 34517, new Class[]{Long.TYPE, UpdateItem.class}, Void.TYPE);
        }
        else if(item == null){
            return;
        }else{
            try{
                String json = item.toJson().toString();
                ContentValues values = new ContentValues();
                values.put("ss_op_key", 103);
                values.put("user_id", userId);
                values.put("update_id", item.id);
                values.put("refresh_time", item.refreshTime);
                values.put("item_json", json);
                ContentValues cv = values;
                queueOp(cv);
                UpdateItem originItem = item.originItem;
                if (originItem != null) {
                    json = originItem.toJson().toString();
                    cv = new ContentValues();
                    cv.put("ss_op_key", 103);
                    cv.put("user_id", userId);
                    cv.put("update_id", originItem.id);
                    cv.put("refresh_time", originItem.refreshTime);
                    cv.put("item_json", json);
                    queueOp(cv);
                }
            }catch(Exception exception){

            }
        }
    }

    /**
     * Replaces the cached update list in one transaction. A non-negative uid first removes every
     * meta row with user_id >= 0, so one such window is kept. The meta row is then upserted, items
     * on the same side of zero as uid are deleted, the list is inserted and origin items not yet
     * present are upserted. Nothing happens for an empty list or a closed database.
     */
    public synchronized void saveUpdateItemList(long uid, long topCursor, long bottomCursor, long refreshTime, List<UpdateSaveItem> list) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), new Long(topCursor), new Long(bottomCursor), new Long(refreshTime), list}, this, changeQuickRedirect, false, 34518, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid), new Long(topCursor), new Long(bottomCursor), new Long(refreshTime), list}, this, changeQuickRedirect, false, 34518, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, List.class}, Void.TYPE);
            return;
        }
        if (list != null && !list.isEmpty()) {
            try {
                if (isDbOpen()) {
                    this.mDb.beginTransaction();
                    if (uid >= 0) {
                        this.mDb.delete("update_list_meta", "user_id >= 0", null);
                    }
                    final String[] selectArgs = new String[1];
                    selectArgs[0] = String.valueOf(uid);
                    final ContentValues values = new ContentValues();
                    values.put("top_cursor", topCursor);
                    values.put("bottom_cursor", bottomCursor);
                    values.put("refresh_time", refreshTime);
                    final int updateCount_ = this.mDb.update("update_list_meta", values, "user_id=?", selectArgs);
                    if (updateCount_ <= 0) {
                        values.put("user_id", uid);
                        this.mDb.insert("update_list_meta", null, values);
                    }
                    String where;
                    if (uid > 0) {
                        where = "user_id > 0";
                    } else {
                        where = "user_id <= 0";
                    }
                    this.mDb.delete("update_item", where, null);
                    // Ids written so far; an origin already stored as a list item or by an earlier
                    // origin is not written again.
                    final HashSet<Long> insterIdMap = new HashSet<Long>();
                    final Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UpdateSaveItem item = (UpdateSaveItem) iterator.next();
                        final ContentValues values2 = new ContentValues();
                        values2.put("user_id", uid);
                        values2.put("update_id", Long.valueOf(item.id));
                        values2.put("cursor", Long.valueOf(item.cursor));
                        values2.put("create_time", Long.valueOf(item.createTime));
                        values2.put("flags", Long.valueOf(item.flags));
                        values2.put("reason", item.reason);
                        values2.put("item_json", item.itemJson);
                        values2.put("refresh_time", Long.valueOf(item.refreshTime));
                        this.mDb.insert("update_item", null, values2);
                        insterIdMap.add(item.id);
                    }
                    final String[] origin_selectArgs = new String[2];
                    origin_selectArgs[0] = String.valueOf(uid);
                    origin_selectArgs[1] = "0";
                    final Iterator originIterator = list.iterator();
                    while (originIterator.hasNext()) {
                        UpdateSaveItem origin_item = (UpdateSaveItem) originIterator.next();
                        // Example: items 1 and 2 both refer to origin 7, so 7 is written once; an
                        // origin equal to list item 1 is skipped because item 1 is already stored.
                        if (origin_item.originId > 0 && !StringUtils.isEmpty(origin_item.originItemJson) && !insterIdMap.contains(origin_item.originId)) {
                            insterIdMap.add(origin_item.originId);
                            origin_selectArgs[1] = String.valueOf(origin_item.originId);
                            final ContentValues origin_values = new ContentValues();
                            origin_values.put("item_json", origin_item.originItemJson);
                            origin_values.put("refresh_time", Long.valueOf(origin_item.originRefreshTime));
                            long updateRet = this.mDb.update("update_item", origin_values, "user_id=? AND update_id=?", origin_selectArgs);
                            if (updateRet <= 0) {
                                origin_values.put("user_id", uid);
                                origin_values.put("update_id", Long.valueOf(origin_item.originId));
                                origin_values.put("create_time", Long.valueOf(origin_item.createTime));
                                origin_values.put("cursor", Long.valueOf(origin_item.cursor));
                                origin_values.put("flags", Long.valueOf(origin_item.flags));
                                origin_values.put("reason", origin_item.reason);
                                this.mDb.insert("update_item", null, origin_values);
                            }
                        }
                    }
                    this.mDb.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "save update list exception: " + e);
            } catch (Throwable th) {
                safeCloseCursorAndEndTX(null, this.mDb);
                throw th;
            }
            safeCloseCursorAndEndTX(null, this.mDb);
        }
    }

    /**
     * Upserts every entry of the groups, then rebuilds group meta and membership. Subscribe-list
     * rows (group -1) survive, because only e_group_id > 0 is deleted. The count is entry upserts
     * plus memberships, so two groups of three entries give 12. Returns 0 for empty input or a
     * closed database; after an exception the transaction is not marked successful, yet the count
     * so far is returned.
     */
    public synchronized int insertEntryGroupList(List<EntryGroup> list, boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34519, new Class[]{List.class, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{list, new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34519, new Class[]{List.class, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        if (Logger.debug()) {
            Logger.d("DBHelper", "begin insertEntryGroupList");
        }
        int count = 0;
        final long startTime = System.currentTimeMillis();
        if (list == null || list.size() == 0) {
            return 0;
        }
        if (!isDbOpen()) {
            return 0;
        }
        try {
            this.mDb.beginTransaction();
            final String[] idSelectArgs = new String[]{"0"};
            final Iterator groupIterator = list.iterator();
            while (groupIterator.hasNext()) {
                List<EntryItem> currentGroupItems = ((EntryGroup) groupIterator.next()).mEntryList;
                Iterator<EntryItem> itemIterator = currentGroupItems.iterator();
                while (itemIterator.hasNext()) {
                    EntryItem item = itemIterator.next();
                    idSelectArgs[0] = String.valueOf(item.mId);
                    // update true leaves id out of the values because it is the WHERE key; it is
                    // added only for the insert.
                    final ContentValues values = getEntryValue(true, subscribed, item, false, item.isSubscribed());
                    if (((long) this.mDb.update("v27_entry", values, "id=?", idSelectArgs)) <= 0) {
                        values.put("id", Long.valueOf(item.mId));
                        this.mDb.insert("v27_entry", null, values);
                    }
                    count++;
                }
            }
            this.mDb.delete("v27_entry_group_meta", null, null);
            this.mDb.delete("v27_entry_group", "e_group_id>0", null);
            final ContentValues values2 = new ContentValues();
            int orderIndex = 0;
            for (EntryGroup group : list) {
                values2.clear();
                values2.put("id", Long.valueOf(group.mId));
                values2.put("name", group.mName);
                // list_order follows list position 0, 1, 2, and each group's entries get
                // e_list_order 0, 1, 2 the same way.
                values2.put("list_order", Integer.valueOf(orderIndex));
                orderIndex++;
                this.mDb.insert("v27_entry_group_meta", null, values2);
                int itemOrder = 0;
                for (EntryItem entry : group.mEntryList) {
                    values2.clear();
                    values2.put("e_group_id", Long.valueOf(group.mId));
                    values2.put("e_entry_id", Long.valueOf(entry.mId));
                    values2.put("e_list_order", Integer.valueOf(itemOrder));
                    itemOrder++;
                    this.mDb.insert("v27_entry_group", null, values2);
                    count++;
                }
            }
            this.mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "insert group list: " + e);
        } catch (Throwable th) {
            safeCloseCursorAndEndTX(null, this.mDb);
            throw th;
        }
        safeCloseCursorAndEndTX(null, this.mDb);
        if (Logger.debug()) {
            Logger.v("DBHelper", "end insertEntryGroupList: time=" + (System.currentTimeMillis() - startTime) + ", count=" + count);
        }
        return count;
    }

    /**
     * Maps an EntryItem to v27_entry columns. update omits id, and user_id is written only when
     * non-zero, so an update keeps a stored user id. is_subscribe comes from subscribed unless
     * ignoreSubscribe is set.
     */
    private ContentValues getEntryValue(boolean update, boolean nullGroupId, EntryItem item, boolean ignoreSubscribe, boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(update ? (byte) 1 : 0), new Byte(nullGroupId ? (byte) 1 : 0), item, new Byte(ignoreSubscribe ? (byte) 1 : 0), new Byte(subscribed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34520, new Class[]{Boolean.TYPE, Boolean.TYPE, EntryItem.class, Boolean.TYPE, Boolean.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Byte(update ? (byte) 1 : 0), new Byte(nullGroupId ? (byte) 1 : 0), item, new Byte(ignoreSubscribe ? (byte) 1 : 0), new Byte(subscribed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34520, new Class[]{Boolean.TYPE, Boolean.TYPE, EntryItem.class, Boolean.TYPE, Boolean.TYPE}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        if (!update) {
            values.put("id", Long.valueOf(item.mId));
        }
        values.put("type", Integer.valueOf(item.mType));
        values.put("name", item.mName);
        values.put("description", item.mDescription);
        values.put("icon", item.mIconUrl);
        values.put("subscribe_count", Integer.valueOf(item.mSubscribeCount));
        values.put("tip_new", Integer.valueOf(item.mShowNewTip ? 1 : 0));
        values.put("wap_url", item.mWapUrl);
        values.put("group_id", Long.valueOf(item.mGroupId));
        if (item.mUserId != 0) {
            values.put("user_id", Long.valueOf(item.mUserId));
        }
        if (!ignoreSubscribe) {
            values.put("is_subscribe", Integer.valueOf(subscribed ? 1 : 0));
        }
        return values;
    }

    /**
     * Reads an entry from column index on in ENTRY_COLUMNS order. With index 0: id 0, name 1,
     * description 2, icon 3, type 4, tip_new 5, subscribe_count 6, is_subscribe 7, wap_url 8,
     * group_id 9 and user_id 11.
     */
    private EntryItem extractEntry(Cursor cursor, int index) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(index)}, this, changeQuickRedirect, false, 34521, new Class[]{Cursor.class, Integer.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(index)}, this, changeQuickRedirect, false, 34521, new Class[]{Cursor.class, Integer.TYPE}, EntryItem.class);
        }
        int index2 = index + 1;
        EntryItem item = EntryItem.obtain(cursor.getLong(index));
        int index3 = index2 + 1;
        item.mName = cursor.getString(index2);
        int index4 = index3 + 1;
        item.mDescription = cursor.getString(index3);
        int index5 = index4 + 1;
        item.mIconUrl = cursor.getString(index4);
        int index6 = index5 + 1;
        item.mType = cursor.getInt(index5);
        int index7 = index6 + 1;
        item.mShowNewTip = cursor.getInt(index6) > 0;
        int index8 = index7 + 1;
        item.mSubscribeCount = cursor.getInt(index7);
        int index9 = index8 + 1;
        item.setSubscribed(cursor.getInt(index8) > 0);
        int index10 = index9 + 1;
        item.mWapUrl = cursor.getString(index9);
        item.mGroupId = cursor.getLong(index10);
        // one column after the group id is skipped
        item.mUserId = cursor.getLong(index10 + 1 + 1);
        return item;
    }

    /**
     * Unsubscribes everything locally in one transaction: removes the group -1 rows, the stored
     * subscribe_list JSON and every is_subscribe flag.
     */
    public synchronized void clearSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34522, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (isDbOpen()) {
                Logger.v("DBHelper", "clearSubscribe");
                this.mDb.beginTransaction();
                final String[] idSelectArgs = new String[]{String.valueOf(-1)};
                this.mDb.delete("v27_entry_group", "e_group_id=?", idSelectArgs);
                idSelectArgs[0] = "subscribe_list";
                this.mDb.delete("misc_kv", "name=?", idSelectArgs);
                final ContentValues values = new ContentValues();
                values.put("is_subscribe", 0);
                this.mDb.update("v27_entry", values, null, null);
                this.mDb.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "clearSubscribe exception: " + e);
        } catch (Throwable th) {
            safeCloseCursorAndEndTX(null, this.mDb);
            throw th;
        }
        safeCloseCursorAndEndTX(null, this.mDb);
    }

    /**
     * Appends the stored subscribe list to outList in e_list_order without clearing it first.
     * jsonSaver[0] gets the saved str_value when an array is given. Returns false for a null list,
     * a closed database or any exception, and true otherwise, even when nothing was found.
     */
    public synchronized boolean querySubscribeList(List<SubscribeItem> outList, String[] jsonSaver) {
        if (PatchProxy.isSupport(new Object[]{outList, jsonSaver}, this, changeQuickRedirect, false, 34523, new Class[]{List.class, String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{outList, jsonSaver}, this, changeQuickRedirect, false, 34523, new Class[]{List.class, String[].class}, Boolean.TYPE)).booleanValue();
        }
        Cursor cursor = null;
        if (outList == null) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        if (!isDbOpen()) {
            safeCloseCursor(null);
            return false;
        }
        try {
            if (jsonSaver != null && jsonSaver.length > 0) {
                cursor = this.mDb.query("misc_kv", MISC_KV_COLUMNS, "name=?", new String[]{"subscribe_list"}, null, null, null, "1");
                if (cursor.moveToNext()) {
                    // Position 2 of MISC_KV_COLUMNS is str_value.
                    jsonSaver[0] = cursor.getString(2);
                }
                cursor.close();
                cursor = null;
            }
            cursor = this.mDb.rawQuery(DBHelper.querySubscribeSql, null);
            while (cursor.moveToNext()) {
                EntryItem entry = EntryItem.obtain(cursor.getLong(0));
                entry.mName = cursor.getString(1);
                entry.mDescription = cursor.getString(2);
                entry.mIconUrl = cursor.getString(3);
                entry.mType = cursor.getInt(4);
                entry.mShowNewTip = cursor.getInt(5) > 0;
                entry.mSubscribeCount = cursor.getInt(6);
                entry.setSubscribed(cursor.getInt(7) > 0);
                entry.mWapUrl = cursor.getString(8);
                entry.mGroupId = cursor.getLong(9);
                SubscribeItem subscribeItem = new SubscribeItem(entry);
                subscribeItem.badge = cursor.getInt(12);
                subscribeItem.item_description = cursor.getString(13);
                subscribeItem.last_time = cursor.getLong(14);
                outList.add(subscribeItem);
            }
            safeCloseCursor(cursor);
            if (Logger.debug()) {
                Logger.v("DBHelper", "end querySubscribeList: time=" + (System.currentTimeMillis() - startTime) + ", count=" + outList.size());
            }
            return true;
        } catch (Exception e) {
            safeCloseCursor(cursor);
            return false;
        } catch (Throwable th) {
            safeCloseCursor(cursor);
            throw th;
        }
    }

    /**
     * Reads is_subscribe for the entry id. defaultSubscribed is returned when there is no row, the
     * database is closed or the query fails.
     */
    public synchronized boolean isPgcSubscribed(long pgcId, boolean defaultSubscribed) {
        if (PatchProxy.isSupport(new Object[]{new Long(pgcId), new Byte(defaultSubscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34524, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(pgcId), new Byte(defaultSubscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34524, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Cursor cursor = null;
        if (!isDbOpen()) {
            safeCloseCursor(null);
            return defaultSubscribed;
        }
        try {
            cursor = this.mDb.query("v27_entry", new String[]{"is_subscribe"}, "id=?", new String[]{Long.toString(pgcId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                boolean z = true;
                if (DBCursorHelper.getInt(cursor, "is_subscribe", defaultSubscribed ? 1 : 0) == 0) {
                    z = false;
                }
                boolean result = z;
                safeCloseCursor(cursor);
                return result;
            }
            safeCloseCursor(cursor);
            return defaultSubscribed;
        } catch (Exception e) {
            e.printStackTrace();
            safeCloseCursor(cursor);
            return defaultSubscribed;
        } catch (Throwable th) {
            safeCloseCursor(cursor);
            throw th;
        }
    }

    @Override
    public NetRequestModel getNextPendingNetRequest(long maxTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxTime)}, this, changeQuickRedirect, false, 34525, new Class[]{Long.TYPE}, NetRequestModel.class)) {
            return (NetRequestModel) PatchProxy.accessDispatch(new Object[]{new Long(maxTime)}, this, changeQuickRedirect, false, 34525, new Class[]{Long.TYPE}, NetRequestModel.class);
        } else if (!isDbOpen()) {
            return null;
        } else {
            Cursor cur = null;
            NetRequestModel res = null;
            try {
                cur = this.mDb.query("net_request_queue", new String[]{"key", "type", "url", "request_method", "entity_json", "extra", "retry_count", "time"}, "time> ?", new String[]{String.valueOf(maxTime)}, null, null, "time ASC", String.valueOf(1));
                if (cur.moveToNext()) {
                    String key = cur.getString(0);
                    final int type = cur.getInt(1);
                    String url = cur.getString(2);
                    final int method = cur.getInt(3);
                    String entity = cur.getString(4);
                    String extra = cur.getString(5);
                    final int retry = cur.getInt(6);
                    long time = cur.getLong(7);
                    res = new NetRequestModel(type, key, time);
                    res.mUrl = url;
                    res.mRequestMethod = method;
                    res.mEentityJson = entity;
                    res.mExtraJson = extra;
                    res.retry_count = retry;
                }
                if (cur == null) {
                    return res;
                }
                try {
                    cur.close();
                    return res;
                } catch (Exception e) {
                    Logger.throwException(e);
                    return res;
                }
            } catch (Exception e2) {
                Logger.throwException(e2);
                if (cur == null) {
                    return res;
                }
                try {
                    cur.close();
                    return res;
                } catch (Exception e3) {
                    Logger.throwException(e3);
                    return res;
                }
            } catch (Throwable th) {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception e4) {
                        Logger.throwException(e4);
                    }
                }
                throw th;
            }
        }
    }

    @Override
    public void deleteNetRequest(NetRequestModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 34526, new Class[]{NetRequestModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 34526, new Class[]{NetRequestModel.class}, Void.TYPE);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", Integer.valueOf(11));
        values.put("type", Integer.valueOf(model.mType));
        values.put("key", model.mKey);
        values.put("time", Long.valueOf(model.mTime));
        queueOp(values);
    }

    @Override
    public void insertOrUpdateNetRequest(NetRequestModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 34527, new Class[]{NetRequestModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 34527, new Class[]{NetRequestModel.class}, Void.TYPE);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ss_op_key", Integer.valueOf(12));
        values.put("type", Integer.valueOf(model.mType));
        values.put("key", model.mKey);
        values.put("url", model.mUrl);
        values.put("entity_json", model.mEentityJson);
        values.put("extra", model.mExtraJson);
        values.put("request_method", Integer.valueOf(model.mRequestMethod));
        values.put("retry_count", Integer.valueOf(model.retry_count));
        values.put("time", Long.valueOf(model.mTime));
        queueOp(values);
    }

    /**
     * 增加订阅内容操作
     */
    public synchronized int insertSubscribeList(final List<SubscribeItem> items,
            final boolean uploaded, final String ext) {
        if (Logger.debug()) {
            Logger.d("DBHelper", "begin insertSubscribeList, isLogin=" + uploaded);
        }
        final long t0 = System.currentTimeMillis();
        int count = 0;

        if (items == null || items.isEmpty() || !isDbOpen()) {
            return 0;
        }

        try {
            String[] whereArgs;
            String[] subArgs;
            final Map<Long, SubscribeItem> flags = new HashMap<Long, SubscribeItem>();
            if (!items.isEmpty()) {
                for (SubscribeItem item : items) {
                    flags.put(item.id, item);
                }
            }
            mDb.beginTransaction();
            whereArgs = new String[] { String.valueOf(-1) };
            final String[] columns = { "e_entry_id", "e_list_order", "e_int_value", "e_str_value",
                "e_time_value", "e_ext_json"};

            if (!flags.isEmpty()) {
                final Cursor cursor = mDb.query("v27_entry_group", columns, "e_group_id=?",
                    whereArgs, null, null, null);
                Logger.w("DBHelper", "sub count " + cursor.getCount());
                while (cursor.moveToNext()) {
                    long entryId = cursor.getLong(0);
                    int badge = cursor.getInt(2);
                    long lastTime = cursor.getLong(4);
                    SubscribeItem item = null;
                    if (entryId > 0) {
                        item = flags.get(entryId);
                    }
                    // The stored badge replaces the incoming one when the item's last_time is
                    // unchanged and the incoming badge is positive. A badge cleared locally to 0
                    // with an incoming 5 and the same last_time stays 0; a new last_time keeps 5.
                    if (item != null && item.last_time == lastTime && item.badge > 0) {
                        item.badge = badge;
                    }
                }
                cursor.close();
            }
            mDb.delete("v27_entry_group", "e_group_id=?", whereArgs);
            subArgs = new String[] { "0" };
            // Incremented before each insert, so the first item gets 1001 and the next 1002.
            int order = 1000;
            ContentValues values = new ContentValues();
            for (SubscribeItem item : items) {
                order++;
                values.clear();
                values.put("e_group_id", -1);
                values.put("e_entry_id", item.id);
                values.put("e_list_order", order);
                values.put("e_int_value", item.badge);
                values.put("e_str_value", item.item_description);
                values.put("e_time_value", item.last_time);
                mDb.insert("v27_entry_group", null, values);
                EntryItem entry = item.entry;
                subArgs[0] = String.valueOf(entry.mId);
                // uploaded is passed as getEntryValue's second argument, and is_subscribe comes
                // from the entry's own state.
                ContentValues entryValue = getEntryValue(true, uploaded, entry, false, entry.isSubscribed());
                if (mDb.update("v27_entry", entryValue, "id=?", subArgs) <= 0) {
                    entryValue.put("id", entry.mId);
                    mDb.insert("v27_entry", null, entryValue);
                }
                count++;
            }
            subArgs[0] = "subscribe_list";
            mDb.delete("misc_kv", "name=?", subArgs);
            if (!StringUtils.isEmpty(ext)) {
                values.clear();
                values.put("name", "subscribe_list");
                values.put("str_value", ext);
                mDb.insert("misc_kv", null, values);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "insert subscribe list: " + e);
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
        }

        if (Logger.debug()) {
            Logger.v("DBHelper",
                "end insertSubscribeList: time=" + (System.currentTimeMillis() - t0) + ", count="
                    + count);
        }

        return count;
    }

    /**
     * 查询订阅分类
     */
    public synchronized List<EntryGroup> queryEntryGroupList(final boolean uploaded) {
        List<EntryGroup> result = new ArrayList<EntryGroup>();
        final long t0 = System.currentTimeMillis();

        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return result;
            }
            String[] columns = { "id", "name" };
            cursor = mDb.query("v27_entry_group_meta", columns, null, null, null, null,
                "list_order");
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);

                if (id > 0 && !StringUtils.isEmpty(name)) {
                    EntryGroup item = new EntryGroup();
                    item.mId = id;
                    item.mName = name;
                    result.add(item);
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryEntryGroupList exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        if (Logger.debug()) {
            long t1 = System.currentTimeMillis();
            Logger.d("DBHelper", "queryEntryGroupList time " + (t1 - t0));
        }

        return result;
    }

    /**
     * 查询一个EntryGroup下的所有EntryItem
     */
    public synchronized List<EntryItem> queryEntryGroup(final long entryGroupId) {
        if (Logger.debug()) {
            Logger.d("DBHelper", "begin queryEntryGroup");
        }

        final long t0 = System.currentTimeMillis();
        final List<EntryItem> items = new ArrayList<EntryItem>();
        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return items;
            }
            cursor = mDb.rawQuery(queryEntryGroupSql,
                new String[] { String.valueOf(entryGroupId)});
            while (cursor.moveToNext()) {
                EntryItem item = extractEntry(cursor, 0);
                if (item.mId > 0) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryEntryGroup exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        if (Logger.debug()) {
            final long t1 = System.currentTimeMillis();
            Logger.v("DBHelper",
                "end queryEntryGroup: time=" + (t1 - t0) + ", count=" + items.size());
        }

        return items;
    }

    /**
     * Sets is_subscribe on a stored entry. When no row exists and the entry is being subscribed
     * with more than an id, it is inserted. True is returned in both cases and also when an
     * unsubscribe finds no row. A non-positive id, a closed database or an exception gives false.
     */
    public synchronized boolean updateEntrySubscribe(EntryItem entityItem, boolean isSubscribe) {
        try {
            if (!isDbOpen()) {
                return false;
            }

            if (entityItem.mId > 0) {
                final String[] whereArgs = { String.valueOf(entityItem.mId) };
                ContentValues values = new ContentValues();
                values.put("is_subscribe", bool2int(isSubscribe));

                int count = mDb.update("v27_entry", values, "id=?", whereArgs);
                if (count > 0) {
                    return true;
                } else if (isSubscribe && !entityItem.isIdOnly()) {
                    values = getEntryValue(false, false, entityItem, false, isSubscribe);
                    mDb.insert("v27_entry", null, values);
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * One entry by id, or null when absent, closed, failing, or with a non-positive id.
     */
    public synchronized EntryItem queryEntryItem(long entryId) {
        EntryItem item = null;
        Cursor cursor = null;

        try {
            if (isDbOpen()) {
                String[] whereArgs = { String.valueOf(entryId) };
                cursor = mDb.query("v27_entry", ENTRY_COLUMNS, "id=?", whereArgs, null, null,
                    null, "1");
                if (cursor.moveToNext()) {
                    item = extractEntry(cursor, 0);
                    if (item.mId <= 0) {
                        item = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryEntryItem exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return item;
    }

    /**
     * 清除订阅分类中未读的数量
     */
    public void clearSubscribeItemBadgeAsync(SubscribeItem item) {
        if (item == null) {
            return;
        }
        item.badge = 0;
        item.tip_new = false;
        queueOpOther(108, item);
    }

    // //////////////////////////////////////////////////////////////////////////////
    //
    // other数据的缓存
    //
    // //////////////////////////////////////////////////////////////////////////////
    public void trySaveCategoryOther(CellRef other) {
        queueOpOther(112, other);
    }

    private void saveCategoryOther(CellRef other) {
        saveCategoryOther(other, false);
    }

    /**
     * Writes a persistent other cell into the category list keyed by (key, category, cellType). An
     * existing row gets the new time, cursor, JSON and ad id; a missing one is inserted unless
     * noUpdate is true. Cells without a key, positive behotTime or JSON, or of a non-persistent
     * type, are ignored.
     */
    private void saveCategoryOther(CellRef other, boolean noUpdate) {
        if (other == null || StringUtils.isEmpty(other.key) || other.behotTime <= 0
                || StringUtils.isEmpty(other.jsonData)) {
            return;
        }

        if (!CellRef.isOtherPersistentType(other.cellType)) {
            return;
        }

        // Slots are cell id, category and cell type; slots 0 and 2 are filled just below.
        String[] whereArgs = { "0", other.category, "0" };
        whereArgs[0] = other.key;
        whereArgs[2] = String.valueOf(other.cellType);

        ContentValues values = new ContentValues();
        values.put("cate_behot_time", other.behotTime);
        values.put("cate_cursor", other.cursor);
        values.put("cell_data", other.jsonData);
        values.put("ad_id", other.getAdId());

        if (mDb.update("v30_category_list", values,
            "cell_id =? " + " AND category =? " + " AND cell_type =?", whereArgs) <= 0) {
            if (!noUpdate) {
                values.put("category", other.category);
                values.put("cell_type", other.cellType);
                values.put("cell_id", other.key);
                mDb.insert("v30_category_list", null, values);
            }
        }
    }

    /**
     * Returns the stored other cell for id, category and type, or null. The query has limit 1, and
     * the loop re-checks type and id against the row before building a plain CellRef, even for the
     * types the list query builds as subclasses.
     */
    public CellRef queryCategoryOther(String id, String category, int type) {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(category)
                || !CellRef.isOtherPersistentType(type)) {
            return null;
        }

        CellRef result = null;
        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return null;
            }

            String[] columns = { "cate_behot_time", "cell_type", "cell_id", "cell_data",
                "cate_cursor"};
            String[] whereArgs = { id, category, String.valueOf(type) };

            cursor = mDb.query(
                "v30_category_list",
                columns,
                "cell_id =? " + " AND category =? "  + " AND cell_type =?",
                whereArgs, null, null, null, "1");

            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            while (cursor.moveToNext()) {
                long behotTime = cursor.getLong(0);
                int cellSubType = cursor.getInt(1);
                if (cellSubType != type) {
                    continue;
                }

                String cellId = cursor.getString(2);
                if (StringUtils.isEmpty(cellId) || !id.equals(cellId)) {
                    continue;
                }

                String jsonData = cursor.getString(3);
                if (StringUtils.isEmpty(jsonData)) {
                    continue;
                }

                CellRef cellRef = new CellRef(type, category, behotTime);
                if (cursorIndex >= 0) {
                    cellRef.cursor = cursor.getLong(cursorIndex);
                }

                JSONObject dataJson = new JSONObject(jsonData);
                if (!CellRef.extractOtherFromDb(cellRef, dataJson)) {
                    continue;
                }
                CellRef.extractCellData(cellRef, dataJson, false);
                result = cellRef;
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "query category others exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return result;
    }

    /**
     * Finds a cell of the type whose cell_id starts with id, in any category, through LIKE id%.
     * Prefix matching means "12" also matches "123", and % or _ inside id act as wildcards. The
     * result is labelled "__all__" whatever category it came from.
     */
    public CellRef queryCategoryOther(String id, int type) {
        if (StringUtils.isEmpty(id) || !CellRef.isOtherPersistentType(type)) {
            return null;
        }

        CellRef result = null;
        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return null;
            }

            String[] columns = { "cate_behot_time", "cell_type", "cell_id", "cell_data",
                "cate_cursor"};
            String[] whereArgs = { id + '%',  String.valueOf(type) };

            cursor = mDb.query("v30_category_list", columns,
                "cell_id LIKE ? " + " AND cell_type =?", whereArgs, null, null,
                null, "1");

            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            while (cursor.moveToNext()) {
                long behotTime = cursor.getLong(0);
                int cellSubType = cursor.getInt(1);
                if (cellSubType != type) {
                    continue;
                }

                String cellId = cursor.getString(2);
                if (StringUtils.isEmpty(cellId)) {
                    continue;
                }

                String jsonData = cursor.getString(3);
                if (StringUtils.isEmpty(jsonData)) {
                    continue;
                }

                CellRef cellRef = new CellRef(type, "__all__", behotTime);
                if (cursorIndex >= 0) {
                    cellRef.cursor = cursor.getLong(cursorIndex);
                }

                JSONObject dataJson = new JSONObject(jsonData);
                if (!CellRef.extractOtherFromDb(cellRef, dataJson)) {
                    continue;
                }
                CellRef.extractCellData(cellRef, dataJson, false);
                result = cellRef;
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "query category others exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return result;
    }

    /**
     * True when the stored article has a positive read_timestamp; false when it is not stored.
     */
    public synchronized boolean isRead(SpipeItem item) {
        Article article = getArticleBase(item);
        return article != null && article.mReadTimestamp > 0;
    }

    public interface TikTokCacheCols {
        String HEIGHT = "height";
        String ITEM_ID = "item_id";
        String LOCAL_PATH = "local_path";
        String WIDTH = "width";
    }

    /**
     * Inner non-static class, so each instance holds a reference to the helper; the map reader
     * below creates them.
     */
    public class LocalVideoInfo {
        public long itemID;
        public String localPath;
        public int width;
        public int height;
    }

    /**
     * True when v31_article has 2250 rows or more, or when counting fails, so a failed count still
     * leads to a shrink.
     */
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
            if (i >= 2250) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
            return true;
        }
    }

    /**
     * Runs the trims in order: articles, categories, essays, search words, category meta.
     * mLastShrinkTime is updated before the count, so a skipped shrink also waits another 12
     * hours.
     */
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
                shrinkCategoryMetaLocalCache(currentTimeMillis);
                Logger.d("DBHelper", "shrink cache time: " + (System.currentTimeMillis() - currentTimeMillis));
            } else {
                Logger.d("DBHelper", "Skip force shrink. Use time: " + (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    }

    /**
     * Queues op 122, whose case hands the helper to DBShrinkHelper.triggerBackgroundShrink; the
     * class object passed is not read.
     */
    public void tryShrinkLocalCacheInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34542, new Class[0], Void.TYPE);
        } else {
            queueOpOther(122, DBHelper.class);
        }
    }

    /**
     * Removes category data untouched for seven days. Categories whose meta refresh_time is older
     * than j - 604800000 ms lose their list rows first, then their meta rows. j is the current
     * time passed by tryShrinkLocalCache.
     */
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
                    // Example: three expired names build "category IN (?,?,?)", bound to those
                    // names.
                    this.mDb.delete("v30_category_list", "category IN (" + sb3 + ")", names.toArray(new String[0]));
                }
                newInstance.trace("doShrinkLocalCache#CategoryMeta#DeleteList");
                this.mDb.delete("v38_category_meta", sb2, null);
                newInstance.trace("doShrinkLocalCache#CategoryMeta#DeleteMeta");
            } catch (Exception unused) {
                Logger.e("DBHelper", "shrink category metalocal");
            }
        }
    }

    /**
     * Deletes every list row of one category; IN (?) with one value matches like =.
     */
    public void deleteCategory(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 34544, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 34544, new Class[]{String.class}, Void.TYPE);
        } else if (this.mDb != null && !TextUtils.isEmpty(category)) {
            try {
                this.mDb.delete("v30_category_list", "category IN (?)", new String[]{category});
            } catch (Exception unused) {
                Logger.e("DBHelper", "shrink category metalocal");
            }
        }
    }

    /**
     * Keeps about the newest 1800 unpinned articles: the max_behot_time of the 1801st row (offset
     * 1800) is the cutoff, and every unpinned row at or below it goes. Ties at the cutoff can
     * leave fewer. With 2000 unpinned rows about 200 are deleted; with 1800 or fewer the query
     * finds no row and nothing is deleted. Orphan detail rows are cleared only when something was
     * deleted.
     */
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
            Cursor query = this.mDb.query("v31_article", strArr, "user_repin != 1", null, null, null, "max_behot_time DESC", "1800,1");
            long j = query.moveToNext() ? query.getLong(0) : 0;
            query.close();
            newInstance.trace("doShrinkLocalCache#Article#Query");
            String[] strArr2 = {String.valueOf(j)};
            if (j > 0) {
                i = this.mDb.delete("v31_article", "max_behot_time <= ? AND user_repin != 1", strArr2);
            }
            newInstance.trace("doShrinkLocalCache#Article#Delete");
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
        }
        if (i > 0) {
            try {
                this.mDb.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v31_article WHERE v31_article.item_id = v30_detail.group_id AND v31_article.group_item_id = v30_detail.item_id)");
                newInstance.trace("doShrinkLocalCache#ArticleDetail");
            } catch (Exception e2) {
                Logger.w("DBHelper", "clean detail exception: " + e2);
            }
        }
    }

    /**
     * Trims every category list to its newest rows, 500 for "__all__" and 200 for others, removing
     * ties at the cutoff too. All deletes share one transaction, and an exception leaves it
     * unmarked as successful.
     */
    void shrinkCategoryCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34546, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil newInstance = TraceTimeUtil.newInstance();
        newInstance.begin();
        Cursor cursor = null;
        try {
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
            String[] strArr = {"", ""};
            Iterator<String> it = hashSet.iterator();
            while (it.hasNext()) {
                String category = it.next();
                strArr[0] = category;
                cursor = selectCategoryBehotWithLimit(category);
                long j;
                if (cursor.moveToNext()) {
                    j = cursor.getLong(0);
                } else {
                    j = 0;
                }
                cursor.close();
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

    /**
     * Returns a cursor on the cate_behot_time of the first row past the keep limit. LIMIT "500, 1"
     * (offset 500, one row) gives the 501st newest for "__all__", and "200, 1" the 201st for
     * others. No row means the list is short enough. The caller closes the cursor.
     */
    public Cursor selectCategoryBehotWithLimit(String str) {
        String str2;
        String str4 = str;
        if (PatchProxy.isSupport(new Object[]{str4}, this, changeQuickRedirect, false, 34547, new Class[]{String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{str4}, this, changeQuickRedirect, false, 34547, new Class[]{String.class}, Cursor.class);
        }
        if (this.mSelectCategoryBehotWithLimit == null) {
            this.mSelectCategoryBehotWithLimit = SQLiteQueryBuilder.buildQueryString(false, "v30_category_list", new String[]{"cate_behot_time"}, "category=? ", null, null, "cate_behot_time DESC", null);
        }
        StringBuilder sb = new StringBuilder();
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

    /**
     * The cap ignores type, so all search types share the 50 kept rows.
     */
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
            // Ordering is descending, so j is the 51st newest timestamp. Each run then keeps the
            // newest 50 words (fewer on ties); a table of 50 or fewer rows is left alone.
            Cursor query = this.mDb.query("search_word", strArr, null, null, null, null, "timestamp DESC", str2);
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

    /**
     * Same trim as shrinkArticleCache for essays, using behot_time instead of max_behot_time and
     * with no detail cleanup.
     */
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

    /**
     * Queues op 123 when two hours have passed since the last report. reportDBBasicInfo checks
     * again, because several requests may be queued before the first runs.
     */
    public void tryReportDBBasicInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34550, new Class[0], Void.TYPE);
        } else if (System.currentTimeMillis() - this.mLastReportDBTime >= 7200000 && isDbOpen()) {
            queueOpOther(123, DBHelper.class);
        }
    }

    /**
     * Collects file and table statistics and sends them with the file size in whole megabytes, so
     * a 5767168-byte file gives 5. Per-table row counts go into the second JSON object. A
     * JSONException stops gathering quietly; any other error is recorded under
     * db_gather_exception, and the partial data is still sent.
     */
    private void reportDBBasicInfo() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34551, new Class[0], Void.TYPE);
        } else if (System.currentTimeMillis() - this.mLastReportDBTime >= 7200000 && isDbOpen()) {
            this.mLastReportDBTime = System.currentTimeMillis();
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            Cursor cursor = null;
            try {
                // Table names come from sqlite_master and are concatenated into a COUNT query
                // below.
                cursor = this.mDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                jSONObject.put("db_path", this.mDb.getPath());
                jSONObject.put("db_max_size", this.mDb.getMaximumSize());
                jSONObject.put("db_page_size", this.mDb.getPageSize());
                jSONObject.put("db_version", this.mDb.getVersion());
                File file = new File(this.mDb.getPath());
                if (file.exists()) {
                    long length = file.length();
                    jSONObject.put("db_size", length);
                    i = (int) ((length / 1024) / 1024);
                } else {
                    i = 0;
                }
                // SQLite keeps the rollback journal next to the file with a -journal suffix; its
                // size is added only when the file exists.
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
            MonitorToutiao.monitorStatusRate("new_db_size", i, jSONObject2);
        }
    }

    /**
     * Map from item id to the cached local video path and size. Returns null when closed, when the
     * table is empty or on error; a repeated item id keeps the last row read.
     */
    public synchronized Map<Long, LocalVideoInfo> getTikTokNativePlayPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34552, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34552, new Class[0], Map.class);
        } else if (!isDbOpen()) {
            return null;
        } else {
            Cursor cursor = null;
            try {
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

    /**
     * Opens lite_article.db at schema version 47: onCreate builds the full schema for a new file,
     * and onUpgrade migrates older files.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Several of these statements are also written inline in onCreate and doOnUpgrade, so a
         * schema change must be made in every copy.
         */
        static final String createCategoryIndex = "CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)";
        static final String createCategoryMetaCategoryNameIndex = "CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)";
        static final String createCategoryMetaConcernIdIndex = "CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)";
        static final String createCategoryRankIndex = "CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)";
        static final String createEssayIndex = "CREATE INDEX idx_essay ON v30_essay (item_id)";
        static final String createEssayTimeIndex = "CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)";
        /**
         * The search shrink orders this column descending.
         */
        static final String createIndexSearchWordTime = "CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)";
        static final String createMaxBehotIndex = "CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)";
        static final String createPostIDIndex = "CREATE INDEX idx_post_id ON v38_post (id)";
        static final String createPostItemIdIndex = "CREATE INDEX idx_post_item_id ON v38_post (item_id)";
        static final String createStreamIndex = "CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)";
        static final String createStreamRankIndex = "CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)";
        /**
         * v31_article holds more columns than ALL_COLUMNS; key, from_stream and max_behot_time are
         * written by encapsulateArticle but not returned by extractArticle.
         */
        static final String createTableArticle = "CREATE TABLE v31_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, art_ad_id INTEGER NOT NULL DEFAULT 0,aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )";

        /**
         * cell_id holds the article key for type 0 rows, matched against v31_article.key by
         * queryArticleCategorySql, and the cell's own key for other types.
         */
        final static String createTableCategoryList = "CREATE TABLE v30_category_list (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "category VARCHAR NOT NULL, " +
                "cell_id VARCHAR NOT NULL, " +
                "cell_type INTEGER NOT NULL DEFAULT -1, " +
                "cell_data TEXT, " +
                "ad_id INTEGER DEFAULT 0, " +
                "cate_cursor INTEGER NOT NULL DEFAULT 0, " +
                "cate_behot_time INTEGER NOT NULL DEFAULT 0 " +
                ")";

        final static String createTableCategoryMeta = " CREATE TABLE v38_category_meta ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "concern_id INTEGER, " +
                "category_name VARCHAR, " +
                "concern_info TEXT, " +
                "show_et_status INTEGER, " +
                "post_content_hint TEXT, " +
                "refresh_time INTEGER NOT NULL DEFAULT 0 " +
                ")";

        /**
         * One body per (group_id, item_id); insertContent deletes before inserting to keep it that
         * way.
         */
        final static String createTableDetail = " CREATE TABLE v30_detail ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "group_id INTEGER NOT NULL DEFAULT 0, " +
                "item_id INTEGER NOT NULL DEFAULT 0, " +
                "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                "content TEXT, " +
                "timestamp INTEGER, " +
                "expire_seconds INTEGER, " +
                "cache_token VARCHAR, " +
                "image_detail TEXT, " +
                "thumb_image TEXT, " +
                "ext_json TEXT, " +
                "serial_data TEXT " +
                ")";

        final static String createTableEntry = " CREATE TABLE v27_entry ( " +
                "id INTEGER PRIMARY KEY, " +
                "type INTEGER NOT NULL DEFAULT 0, " +
                "name VARCHAR NOT NULL, " +
                "description VARCHAR, " +
                "icon VARCHAR, " +
                "subscribe_count INTEGER NOT NULL DEFAULT 0, " +
                "tip_new INTEGER NOT NULL DEFAULT 0, " +
                "is_subscribe INTEGER NOT NULL DEFAULT 0, " +
                "wap_url VARCHAR, " +
                "group_id INTEGER NOT NULL DEFAULT 0, " +
                "ext_json VARCHAR, " +
                "user_id INTEGER NOT NULL DEFAULT 0 )";

        /**
         * Primary key (e_group_id, e_entry_id): a second insert of one entry into the same group
         * is refused, and SQLiteDatabase.insert then returns -1 instead of throwing.
         */
        final static String createTableEntryGroup = " CREATE TABLE v27_entry_group ( " +
                "e_group_id INTEGER NOT NULL, " +
                "e_entry_id INTEGER NOT NULL, " +
                "e_list_order INTEGER NOT NULL DEFAULT 0, " +
                "e_int_value INTEGER, " +
                "e_str_value VARCHAR, " +
                "e_time_value INTEGER, " +
                "e_ext_json VARCHAR, " +
                " PRIMARY KEY (e_group_id, e_entry_id) )";

        final static String createTableEntryGroupMeta = " CREATE TABLE v27_entry_group_meta ( " +
                "id INTEGER PRIMARY KEY, " +
                "name VARCHAR NOT NULL, " +
                "list_order INTEGER NOT NULL DEFAULT 0 )";

        final static String createTableMiscKV = " CREATE TABLE misc_kv ( " +
                "name VARCHAR PRIMARY KEY, " +
                "int_value INTEGER, " +
                "str_value VARCHAR, " +
                "time_value INTEGER, " +
                "ext_json VARCHAR )";

        final static String createTableForumItem = "CREATE TABLE forum_item ( " +
                "id INTEGER PRIMARY KEY, " +
                "name VARCHAR NOT NULL, " +
                "extra TEXT, " +
                "fresh_time INTEGER NOT NULL DEFAULT 0 " +
                ")";

        final static String createTableEssay = "CREATE TABLE v30_essay ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "key VARCHAR NOT NULL, " +
                "item_id INTEGER NOT NULL, " +
                "group_item_id INTEGER NOT NULL DEFAULT 0, " +
                "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                "tag VARCHAR, " +
                "level INTEGER NOT NULL DEFAULT 0, " +
                "behot_time INTEGER, " +
                "share_url VARCHAR, " +
                "digg_count INTEGER, " +
                "bury_count INTEGER, " +
                "repin_count INTEGER, " +
                "comment_count INTEGER , " +
                "user_digg INTEGER, " +
                "user_bury INTEGER," +
                "user_repin INTEGER," +
                "user_repin_time INTEGER, " +
                "content TEXT, " +
                "create_time INTEGER, " +
                "large_image TEXT, " +
                "middle_image TEXT, " +
                "god_comments TEXT, " +
                "group_flags INTERGER NOT NULL DEFAULT 0, " +
                "display_type INTERGER NOT NULL DEFAULT 0, " +
                "stats_timestamp INTEGER NOT NULL DEFAULT 0, " +
                "user_dislike INTEGER NOT NULL DEFAULT 0, " +
                "max_behot_time INTEGER NOT NULL DEFAULT 0, " +
                "read_timestamp INTEGER NOT NULL DEFAULT 0 " +
                ")";

        /**
         * One window per user id, upserted by saveUpdateItemList.
         */
        final static String createTableUpdateListMeta = "CREATE TABLE update_list_meta ( " +
                "user_id INTEGER PRIMARY KEY, " +
                "top_cursor INTEGER NOT NULL, " +
                "bottom_cursor INTEGER NOT NULL, " +
                "refresh_time INTEGER NOT NULL " +
                ")";

        /**
         * No key; saveUpdateItemList avoids duplicates by deleting before it inserts.
         */
        final static String createTableUpdateItem = "CREATE TABLE update_item ( " +
                "user_id INTEGER NOT NULL DEFAULT 0, " +
                "update_id INTEGER NOT NULL, " +
                "cursor INTEGER NOT NULL, " +
                "create_time INTEGER NOT NULL, " +
                "flags INTEGER NOT NULL, " +
                "reason VARCHAR, " +
                "item_json TEXT, " +
                "refresh_time INTEGER NOT NULL DEFAULT 0 " +
                ")";

        final static String createTableCity = "CREATE TABLE city (" +
                "name VARCHAR NOT NULL, " +
                "pinyin VARCHAR NOT NULL " +
                ")";

        /**
         * The primary key (type, key, time) is what op 12's replace and op 11's delete address.
         */
        final static String createTableNetRequestQueue = "CREATE TABLE IF NOT EXISTS net_request_queue ( " +
                "key VARCHAR NOT NULL, " +
                "type INTEGER NOT NULL DEFAULT 0, " +
                "url VARCHAR, " +
                "request_method INTEGER, " +
                "entity_json VARCHAR," +
                "time INTEGER NOT NULL," +
                "retry_count INTEGER," +
                "extra VARCHAR , " +
                "PRIMARY KEY (type,key,time ) " +
                ")";

        final static String tableNetRequestWhere = "type=? AND key =? AND time=? ";

        /**
         * No key constraint; one row per category is kept by its writers' update-then-insert.
         */
        final static String createTableArticleCategory = "CREATE TABLE article_category (" +
                "category VARCHAR NOT NULL, " +
                "last_refresh_time INTEGER NOT NULL DEFAULT 0, " +
                "last_loadmore_time INTEGER NOT NULL DEFAULT 0, " +
                "top_time INTEGER NOT NULL DEFAULT 0, " +
                "bottom_time INTEGER NOT NULL DEFAULT 0 " +
                " )";

        final static String createTableSearchWord = " CREATE TABLE search_word ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type INTEGER, " +
                "search_word VARCHAR, " +
                "timestamp INTEGER )";

        //订阅信息表
        final static String createTableSubscribedVideoPgcUser = "CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( " +
                "id INTEGER PRIMARK KEY, " +
                "avatarUrl VARCHAR, " +
                "modify_time INTEGER DEFAULT 0, " +
                "description VARCHAR, " +
                "extraJson VARCHAR, " +
                "name VARCHAR, " +
                "scheme VARCHAR, " +
                "user_verified INTEGER " + ")";
        /**
         * Version 47 here must match DB_VERSION; SQLiteOpenHelper calls onUpgrade for a file with
         * a lower version.
         */
        public OpenHelper(Context context) {
            super(context, "lite_article.db", null, 47);
        }

        /**
         * 这个是第一次创建数据库的时候用的。
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            if (PatchProxy.isSupport(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, 34554, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, 34554, new Class[]{SQLiteDatabase.class}, Void.TYPE);
                return;
            }
            try {
                sqLiteDatabase.execSQL("CREATE TABLE v31_article ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, " +
                        "art_ad_id INTEGER NOT NULL DEFAULT 0," +
                        "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                        "tag VARCHAR, " +
                        "level INTEGER NOT NULL DEFAULT 0, " +
                        "behot_time INTEGER NOT NULL, " +
                        "share_url VARCHAR, " +
                        "digg_count INTEGER NOT NULL, " +
                        "bury_count INTEGER NOT NULL, " +
                        "repin_count INTEGER NOT NULL, " +
                        "comment_count INTEGER NOT NULL, " +
                        "user_digg INTEGER, " +
                        "user_bury INTEGER, " +
                        "user_repin INTEGER, " +
                        "user_repin_time INTEGER, " +
                        "source VARCHAR, " +
                        "title VARCHAR, " +
                        "url VARCHAR, " +
                        "city VARCHAR, " +
                        "keywords VARCHAR, " +
                        "publish_time INTEGER, " +
                        "hot INTEGER NOT NULL DEFAULT 0, " +
                        "tip INTEGER NOT NULL DEFAULT 0, " +
                        "has_image INTEGER NOT NULL DEFAULT 0, " +
                        "has_video INTEGER NOT NULL DEFAULT 0, " +
                        "abstract TEXT, image_list TEXT, " +
                        "comment_json TEXT, " +
                        "large_image_json TEXT, " +
                        "middle_image_json TEXT, " +
                        "group_type INTEGER NOT NULL DEFAULT 0, " +
                        "subject_label VARCHAR, " +
                        "item_version INTEGER NOT NULL DEFAULT 0, " +
                        "subject_group_id INTEGER NOT NULL DEFAULT 0, " +
                        "article_type INTEGER NOT NULL DEFAULT 0, " +
                        "article_sub_type INTEGER NOT NULL DEFAULT 0, " +
                        "article_url VARCHAR, " +
                        "article_alt_url VARCHAR, " +
                        "display_url VARCHAR, " +
                        "display_title VARCHAR, " +
                        "preload_web INTEGER NOT NULL DEFAULT 0, " +
                        "ban_comment INTEGER NOT NULL DEFAULT 0, " +
                        "natant_level INTEGER NOT NULL DEFAULT 0," +
                        "group_flags INTEGER NOT NULL DEFAULT 0," +
                        "tc_head_text TEXT, " +
                        "open_url VARCHAR, " +
                        "read_timestamp INTEGER, " +
                        "web_type_loadtime INTEGER NOT NULL DEFAULT 0, " +
                        "web_tc_loadtime INTEGER NOT NULL DEFAULT 0, " +
                        "stats_timestamp INTEGER, " +
                        "from_stream INTEGER NOT NULL DEFAULT 0, " +
                        "max_behot_time INTEGER NOT NULL DEFAULT 0, " +
                        "user_dislike INTEGER NOT NULL DEFAULT 0, " +
                        "user_dislike_time INTEGER NOT NULL DEFAULT 0, " +
                        "flag_dislike INTEGER NOT NULL DEFAULT 0, " +
                        "flag_repin INTEGER NOT NULL DEFAULT 0, " +
                        "flag_digg INTEGER NOT NULL DEFAULT 0, " +
                        "user_digg_time INTEGER NOT NULL DEFAULT 0, " +
                        "ext_json TEXT " +
                        ")");
                sqLiteDatabase.execSQL(createTableDetail);
                sqLiteDatabase.execSQL(createTableCategoryList);
                sqLiteDatabase.execSQL("CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)");

                sqLiteDatabase.execSQL(createTableEssay);
                sqLiteDatabase.execSQL(createTableCity);
                sqLiteDatabase.execSQL("CREATE INDEX idx_essay ON v30_essay (item_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)");

                sqLiteDatabase.execSQL("CREATE TABLE item_action (" +
                        "item_id INTEGER NOT NULL, " +
                        "group_item_id INTEGER NOT NULL DEFAULT 0, " +
                        "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                        "action INTEGER NOT NULL, " +
                        "timestamp INTEGER NOT NULL, " +
                        " PRIMARY KEY (item_id, group_item_id, action) );");

                sqLiteDatabase.execSQL("CREATE TABLE item_action_v3 (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "group_id INTEGER NOT NULL, " +
                        "item_id INTEGER NOT NULL DEFAULT 0, " +
                        "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                        "target_type INTEGER NOT NULL, " +
                        "action VARCHAR NOT NULL, " +
                        "timestamp INTEGER NOT NULL, " +
                        "extra_data TEXT NOT NULL );");

                sqLiteDatabase.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");

                sqLiteDatabase.execSQL(createTableArticleCategory);

                sqLiteDatabase.execSQL(createTableUpdateListMeta);

                sqLiteDatabase.execSQL(createTableUpdateItem);

                sqLiteDatabase.execSQL(createTableForumItem);

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS impression (" +
                        "key_name VARCHAR, " +
                        "list_type INTEGER NOT NULL DEFAULT 0, " +
                        "session_id INTEGER NOT NULL DEFAULT 0, " +
                        "impression TEXT, " +
                        "extra TEXT )");

                // search words table
                sqLiteDatabase.execSQL(createTableSearchWord);
                sqLiteDatabase.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");

                sqLiteDatabase.execSQL(" CREATE TABLE v27_entry ( " +
                        "id INTEGER PRIMARY KEY, " +
                        "type INTEGER NOT NULL DEFAULT 0, " +
                        "name VARCHAR NOT NULL, " +
                        "description VARCHAR, " +
                        "icon VARCHAR, " +
                        "subscribe_count INTEGER NOT NULL DEFAULT 0, " +
                        "tip_new INTEGER NOT NULL DEFAULT 0, " +
                        "is_subscribe INTEGER NOT NULL DEFAULT 0, " +
                        "wap_url VARCHAR, " +
                        "group_id INTEGER NOT NULL DEFAULT 0, " +
                        "ext_json VARCHAR, " +
                        "user_id INTEGER NOT NULL DEFAULT 0 )");
                sqLiteDatabase.execSQL(" CREATE TABLE v27_entry_group_meta ( " +
                        "id INTEGER PRIMARY KEY, " +
                        "name VARCHAR NOT NULL, " +
                        "list_order INTEGER NOT NULL DEFAULT 0 )");
                sqLiteDatabase.execSQL(" CREATE TABLE v27_entry_group ( " +
                        "e_group_id INTEGER NOT NULL, " +
                        "e_entry_id INTEGER NOT NULL, " +
                        "e_list_order INTEGER NOT NULL DEFAULT 0, " +
                        "e_int_value INTEGER, " +
                        "e_str_value VARCHAR, " +
                        "e_time_value INTEGER, " +
                        "e_ext_json VARCHAR, " +
                        " PRIMARY KEY (e_group_id, e_entry_id) )");
                sqLiteDatabase.execSQL(" CREATE TABLE misc_kv ( " +
                        "name VARCHAR PRIMARY KEY, " +
                        "int_value INTEGER, " +
                        "str_value VARCHAR, " +
                        "time_value INTEGER, " +
                        "ext_json VARCHAR )");

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( " +
                        "key VARCHAR NOT NULL, " +
                        "type INTEGER NOT NULL DEFAULT 0, " +
                        "url VARCHAR, " +
                        "request_method INTEGER, " +
                        "entity_json VARCHAR," +
                        "time INTEGER NOT NULL," +
                        "retry_count INTEGER," +
                        "extra VARCHAR , " +
                        "PRIMARY KEY (type,key,time ) " +
                        ")");

                sqLiteDatabase.execSQL(createTableSubscribedVideoPgcUser);


                sqLiteDatabase.execSQL(createTablePost);
                sqLiteDatabase.execSQL("CREATE INDEX idx_post_id ON v38_post (id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_post_item_id ON v38_post (item_id)");

                sqLiteDatabase.execSQL(createTableCategoryMeta);
                sqLiteDatabase.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
            } catch (Exception e) {
                Logger.e("DBHelper", "create db exception " + e);
            }
        }

        static final String createTablePost = "CREATE TABLE v38_post ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id INTEGER NOT NULL, " +
                "item_id INTEGER NOT NULL, " +
                "key VARCHAR NOT NULL, " +
                "title VARCHAR, " +
                "content TEXT, " +
                "schema TEXT, " +
                "inner_ui_flag INTEGER, " +
                "behot_time INTEGER, " +
                "share_url VARCHAR, " +
                "digg_count INTEGER, " +
                "bury_count INTEGER, " +
                "repin_count INTEGER, " +
                "comment_count INTEGER, " +
                "user_digg INTEGER, " +
                "user_bury INTEGER, " +
                "user_repin INTEGER, " +
                "user_repin_time INTEGER, " +
                "large_image_list TEXT, " +
                "thumb_image_list TEXT, " +
                "forum TEXT, " +
                "user TEXT, " +
                "friend_digg_list TEXT, " +
                "comments TEXT, " +
                "group_json TEXT, " +
                "position_json TEXT, " +
                "stats_timestamp INTEGER NOT NULL DEFAULT 0, " +
                "user_dislike INTEGER NOT NULL DEFAULT 0, " +
                "read_timestamp INTEGER NOT NULL DEFAULT 0, " +
                "score REAL NOT NULL DEFAULT 0.0 " +
                ")";

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            if (PatchProxy.isSupport(
                    new Object[]{sqLiteDatabase, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)},
                    this, changeQuickRedirect, false, 34555, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(
                        new Object[]{sqLiteDatabase, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)},
                        this, changeQuickRedirect, false, 34555, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            try {
                doOnUpgrade(sqLiteDatabase, oldVersion, newVersion);
            } catch (Exception e) {
                Logger.e("DBHelper", "onUpgrade "
                        + oldVersion + " to "
                        + newVersion + " exception: " + e);
            }
        }

        // Brings the tables step by step from the old schema version up to the current one.
        private void doOnUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 34556, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 34556, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, void.class);
                return;
            }
            
            // Steps are separate if-blocks checked in ascending order, so a file at version 20
            // runs every step whose upper bound is above 20.
            if (oldVersion < 2) {
                db.execSQL("DROP TABLE IF EXISTS detail");
                db.execSQL("DROP TABLE IF EXISTS article");
            }
            
            if (oldVersion < 11) {
                db.execSQL("DROP TABLE IF EXISTS category");
            }

            if (oldVersion < 12) {
                db.execSQL("CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )");
            }
            
            if (oldVersion < 15) {
                db.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )");
            }
            
            if (oldVersion < 22) {
                db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
            }
            
            if (oldVersion < 23) {
                db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                db.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");
                db.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
            }
            
            // Only files at 22 or 23 need the column; below 22 the previous step created
            // update_item with reason already.
            if (oldVersion < 24 && oldVersion >= 22) {
                db.execSQL("ALTER TABLE update_item ADD COLUMN reason VARCHAR");
            }
            
            if (oldVersion < 25) {
                db.execSQL("DROP TABLE IF EXISTS essay");
                db.execSQL("DROP TABLE IF EXISTS image");
                db.execSQL("DROP TABLE IF EXISTS essay_category");
                db.execSQL("DROP TABLE IF EXISTS image_category");
                db.execSQL("DROP TABLE IF EXISTS info_article");
                db.execSQL("DROP TABLE IF EXISTS info_essay");
                db.execSQL("DROP TABLE IF EXISTS info_detail");
                db.execSQL("DROP TABLE IF EXISTS info_category_list");
                db.execSQL("DROP TABLE IF EXISTS info_category_refresh");
                db.execSQL("DROP TABLE IF EXISTS info_entry");
                db.execSQL("DROP TABLE IF EXISTS info_group_entry");
                db.execSQL("DROP TABLE IF EXISTS info_city_entry");
                db.execSQL("DROP TABLE IF EXISTS tag_list");
            }
            
            if (oldVersion < 27) {
                db.execSQL(" CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR, user_id INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL(" CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL(" CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )");
                db.execSQL(" CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )");
                db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");

            }
            
            if (oldVersion < 29) {
                db.execSQL("CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )");
            }

            
            // Files below 31 get the article, detail, essay, category list and action tables
            // created fresh. The intermediate tables are dropped, and cached feed data is not
            // carried over.
            if (oldVersion < 31) {
                Logger.w("DBHelper", "upgrade v30");
                db.execSQL("DROP TABLE IF EXISTS new_article");
                db.execSQL("CREATE TABLE v31_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, art_ad_id INTEGER NOT NULL DEFAULT 0," 
                        + "aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, " 
                        + "repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, " 
                        + "url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, " 
                        + "has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, " 
                        + "subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, " 
                        + "article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, " 
                        + "natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, " 
                        + "web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, " 
                        + "user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, " 
                        + "ext_json TEXT )");
                
                db.execSQL("CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)");
                db.execSQL("CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)");
                db.execSQL("CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)");
                db.execSQL("DROP TABLE IF EXISTS new_detail");
                
                db.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, " 
                        + "item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, " 
                        + "image_detail TEXT, thumb_image TEXT, ext_json TEXT, serial_data TEXT )");
                
                
                db.execSQL("DROP TABLE IF EXISTS v25_essay");
                db.execSQL("CREATE TABLE v30_essay ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, " 
                        + "aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, " 
                        + "bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER," + "user_repin INTEGER,user_repin_time INTEGER, " 
                        + "content TEXT, create_time INTEGER, large_image TEXT, middle_image TEXT, god_comments TEXT, group_flags INTERGER NOT NULL DEFAULT 0, display_type INTERGER NOT NULL DEFAULT 0, " 
                        + "stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE INDEX idx_essay ON v30_essay (item_id)");
                db.execSQL("CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)");
                
                db.execSQL("DROP TABLE IF EXISTS category_list");
                db.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, " 
                        + "cate_cursor INTEGER NOT NULL DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
                db.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
                
                db.execSQL("DROP TABLE IF EXISTS item_action");
                db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, " 
                        + "action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
                db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
                
                db.execSQL("DROP TABLE IF EXISTS item_action_v3");
                db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, " 
                        + "aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, " 
                        + "extra_data TEXT NOT NULL );");

               
                // article_category exists only from version 15 on. Its windows are cleared so none
                // points into the new, empty category list.
                if (oldVersion >= 15) {
                    try {
                        db.delete("article_category", null, null);
                    } catch (Exception e) {
                        Logger.w("DBHelper", "upgrade v30" +" exception "+ oldVersion + " : " + e);
                    }
                }
                
            }
            else if (oldVersion < 36) {
                Logger.w("DBHelper", "upgrade v36");
                try {
                    db.execSQL("DROP TABLE IF EXISTS v31_article");
                    db.execSQL("CREATE TABLE v31_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, art_ad_id INTEGER NOT NULL DEFAULT 0,"
                            + "aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, "
                            + "repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, "
                            + "url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, "
                            + "has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, "
                            + "subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, "
                            + "article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, "
                            + "natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, "
                            + "web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, "
                            + "user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, "
                            + "ext_json TEXT )");

                    db.execSQL("CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)");
                    db.execSQL("CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)");
                    db.execSQL("CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)");
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.w("DBHelper", "upgrade v36" + " exception " + oldVersion + " : " + e);
                }
            }

            // Only version 31 files lack ext_json on v30_detail; older files got it when the table
            // was created above.
            if (oldVersion >= 31 && oldVersion < 32) {
                db.execSQL("ALTER TABLE v30_detail ADD COLUMN ext_json TEXT");
            }
            
            // If the ALTER fails, the impression table is dropped and recreated, losing its rows.
            if (oldVersion >= 23 && oldVersion < 33) {
                try {
                    db.execSQL("alter table impression ADD COLUMN extra TEXT");
                } catch (Exception e) {
                    Logger.throwException(e);
                    db.execSQL("drop table if exists impression");
                    db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                }
            }
            
            if (oldVersion < 35) {
                db.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )");
            }
            if (oldVersion < 37) {
                db.execSQL("CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARK KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )");
                // Also empties the detail cache for files below 37.
                db.delete("v30_detail", null, null);
            }
            if (oldVersion < 38) {
                db.execSQL("CREATE TABLE v38_post ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " id INTEGER NOT NULL," +
                        " item_id INTEGER NOT NULL," +
                        " key VARCHAR NOT NULL," +
                        " title VARCHAR," +
                        " content TEXT," +
                        " schema TEXT," +
                        " inner_ui_flag INTEGER," +
                        " behot_time INTEGER," +
                        " share_url VARCHAR," +
                        " digg_count INTEGER," +
                        " bury_count INTEGER," +
                        " repin_count INTEGER," +
                        " comment_count INTEGER," +
                        " user_digg INTEGER," +
                        " user_bury INTEGER," +
                        " user_repin INTEGER," +
                        " user_repin_time INTEGER," +
                        " large_image_list TEXT," +
                        " thumb_image_list TEXT," +
                        " forum TEXT," +
                        " user TEXT," +
                        " friend_digg_list TEXT," +
                        " comments TEXT," +
                        " group_json TEXT," +
                        " position_json TEXT," +
                        " stats_timestamp INTEGER NOT NULL DEFAULT 0," +
                        " user_dislike INTEGER NOT NULL DEFAULT 0," +
                        " read_timestamp INTEGER NOT NULL DEFAULT 0," +
                        " score REAL NOT NULL DEFAULT 0.0" +
                        " )");

                db.execSQL(" CREATE TABLE v38_category_meta ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " concern_id INTEGER," +
                        " category_name VARCHAR," +
                        " concern_info TEXT," +
                        " show_et_status INTEGER," +
                        " post_content_hint TEXT," +
                        " refresh_time INTEGER NOT NULL DEFAULT 0" +
                        " )");
            }
            if (oldVersion < 39) {
                db.execSQL("CREATE INDEX idx_post_id ON v38_post (id)");
                db.execSQL("CREATE INDEX idx_post_item_id ON v38_post (item_id)");
                db.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                db.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
            }
            if (oldVersion > 31 && oldVersion < 40) {
                db.execSQL("ALTER TABLE v30_category_list ADD COLUMN cate_cursor INTEGER NOT NULL DEFAULT 0");
            }
            if (oldVersion > 37 && oldVersion < 41) {
                db.execSQL("ALTER TABLE v38_category_meta ADD COLUMN post_content_hint TEXT");
            }
            // The meta table is dropped and recreated, so stored category meta is lost when
            // upgrading from below 42.
            if (oldVersion < 42) {
                db.execSQL("DROP TABLE IF EXISTS v38_category_meta");
                db.execSQL(" CREATE TABLE v38_category_meta ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " concern_id INTEGER," +
                        " category_name VARCHAR," +
                        " concern_info TEXT," +
                        " show_et_status INTEGER," +
                        " post_content_hint TEXT," +
                        " refresh_time INTEGER NOT NULL DEFAULT 0" +
                        " )");
                db.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                db.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
            }
            if (oldVersion < 43) {
                db.execSQL("ALTER TABLE v30_detail ADD COLUMN serial_data TEXT");
            }
            if (oldVersion > 38 && oldVersion < 44) {
                db.execSQL("ALTER TABLE v38_post ADD COLUMN score REAL NOT NULL DEFAULT 0.0");
            }
            // Files that had update tables get them recreated empty; saveUpdateItemList refills
            // the cache later.
            if (oldVersion >= 22 && oldVersion < 45) {
                db.execSQL("DROP TABLE IF EXISTS update_list_meta");
                db.execSQL("DROP TABLE IF EXISTS update_item");
                db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
            }

            if (oldVersion < 46) {
                db.execSQL("ALTER TABLE v27_entry ADD COLUMN user_id INTEGER NOT NULL DEFAULT 0");
            }

            if (oldVersion < 47) {
                db.execSQL("DROP TABLE IF EXISTS v30_article");
                db.execSQL("CREATE TABLE v31_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " key VARCHAR NOT NULL," +
                        " item_id INTEGER NOT NULL," +
                        " group_item_id INTEGER NOT NULL DEFAULT 0," +
                        " art_ad_id INTEGER NOT NULL DEFAULT 0," +
                        "aggr_type INTEGER NOT NULL DEFAULT 0," +
                        " tag VARCHAR," +
                        " level INTEGER NOT NULL DEFAULT 0," +
                        " behot_time INTEGER NOT NULL," +
                        " share_url VARCHAR," +
                        " digg_count INTEGER NOT NULL," +
                        " bury_count INTEGER NOT NULL," +
                        " repin_count INTEGER NOT NULL," +
                        " comment_count INTEGER NOT NULL," +
                        " user_digg INTEGER," +
                        " user_bury INTEGER," +
                        " user_repin INTEGER," +
                        " user_repin_time INTEGER," +
                        " source VARCHAR," +
                        " title VARCHAR," +
                        " url VARCHAR," +
                        " city VARCHAR," +
                        " keywords VARCHAR," +
                        " publish_time INTEGER," +
                        " hot INTEGER NOT NULL DEFAULT 0," +
                        " tip INTEGER NOT NULL DEFAULT 0," +
                        " has_image INTEGER NOT NULL DEFAULT 0," +
                        " has_video INTEGER NOT NULL DEFAULT 0," +
                        " abstract TEXT," +
                        " image_list TEXT," +
                        " comment_json TEXT," +
                        " large_image_json TEXT," +
                        " middle_image_json TEXT," +
                        " group_type INTEGER NOT NULL DEFAULT 0," +
                        " subject_label VARCHAR," +
                        " item_version INTEGER NOT NULL DEFAULT 0," +
                        " subject_group_id INTEGER NOT NULL DEFAULT 0," +
                        " article_type INTEGER NOT NULL DEFAULT 0," +
                        " article_sub_type INTEGER NOT NULL DEFAULT 0," +
                        " article_url VARCHAR," +
                        " article_alt_url VARCHAR," +
                        " display_url VARCHAR," +
                        " display_title VARCHAR," +
                        " preload_web INTEGER NOT NULL DEFAULT 0," +
                        " ban_comment INTEGER NOT NULL DEFAULT 0," +
                        " natant_level INTEGER NOT NULL DEFAULT 0," +
                        "group_flags INTEGER NOT NULL DEFAULT 0," +
                        "tc_head_text TEXT," +
                        " open_url VARCHAR," +
                        " read_timestamp INTEGER," +
                        " web_type_loadtime INTEGER NOT NULL DEFAULT 0," +
                        " web_tc_loadtime INTEGER NOT NULL DEFAULT 0," +
                        " stats_timestamp INTEGER," +
                        " from_stream INTEGER NOT NULL DEFAULT 0," +
                        " max_behot_time INTEGER NOT NULL DEFAULT 0," +
                        " user_dislike INTEGER NOT NULL DEFAULT 0," +
                        " user_dislike_time INTEGER NOT NULL DEFAULT 0," +
                        " flag_dislike INTEGER NOT NULL DEFAULT 0," +
                        " flag_repin INTEGER NOT NULL DEFAULT 0," +
                        " flag_digg INTEGER NOT NULL DEFAULT 0," +
                        " user_digg_time INTEGER NOT NULL DEFAULT 0," +
                        " ext_json TEXT )");
                db.execSQL("CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)");
                db.execSQL("CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)");
                db.execSQL("CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)");
            }
            
        }
    }

    /** Generic key/value store table (values keyed by name). */
    public interface MiscKVCols {
        /**
         * These names follow MISC_KV_COLUMNS order, in which str_value sits at position 2.
         */
        String EXT_JSON = "ext_json";
        String INT_VALUE = "int_value";
        String NAME = "name";
        String STR_VALUE = "str_value";
        String TIME_VALUE = "time_value";
    }

    /** Cached category metadata (refresh time, post hint, etc.). */
    public interface CategoryMetaCols {
        String AUTO_ID = "_id";
        String CATEGORY_NAME = "category_name";
        String CONCERN_ID = "concern_id";
        String CONCERN_INFO = "concern_info";
        String POST_CONTENT_HINT = "post_content_hint";
        String REFRESH_TIME = "refresh_time";
        String SHOW_ET_STATUS = "show_et_status";
    }

    /** Local copies of posts and their content. */
    public interface PostCols extends SSDBHelper.ItemCols {
        String AUTO_ID = "_id";
        String COMMENTS = "comments";
        String CONTENT = "content";
        String FORUM = "forum";
        String FRIEND_DIGG_LIST = "friend_digg_list";
        String GROUP = "group_json";
        String ID = "id";
        String INNER_UI_FLAG = "inner_ui_flag";
        String LARGE_IMAGE_LIST = "large_image_list";
        String POSITION = "position_json";
        String SCHEMA = "schema";
        String SCORE = "score";
        String THUMB_IMAGE_LIST = "thumb_image_list";
        String TITLE = "title";
        String USER = "user";
    }

    /** Membership of entries in entry groups. */
    public interface EntryGroupCols {
        String ENTRY_ID = "e_entry_id";
        String EXT_JSON = "e_ext_json";
        String ID = "e_group_id";
        String INT_VALUE = "e_int_value";
        String LIST_ORDER = "e_list_order";
        String STR_VALUE = "e_str_value";
        String TIME_VALUE = "e_time_value";
    }

    /** Metadata for an entry group (name, order). */
    public interface EntryGroupMetaCols {
        String ID = "id";
        String LIST_ORDER = "list_order";
        String NAME = "name";
    }

    /** Entries the user can subscribe to. */
    public interface EntryCols {
        String DESCRIPTION = "description";
        String EXT_JSON = "ext_json";
        String GROUP_ID = "group_id";
        String ICON = "icon";
        String ID = "id";
        String IS_SUBSCRIBE = "is_subscribe";
        String NAME = "name";
        String SUBSCRIBE_COUNT = "subscribe_count";
        String TIP_NEW = "tip_new";
        String TYPE = "type";
        String USER_ID = "user_id";
        String WAP_URL = "wap_url";
    }

    /** Cached essay items. */
    public interface EssayCols extends SSDBHelper.ItemCols {
        String AUTO_ID = "_id";
        String CONTENT = "content";
        String CREATE_TIME = "create_time";
        String DISPLAY_TYPE = "display_type";
        String GOD_COMMENT_JSON = "god_comments";
        String GROUP_FLAGS = "group_flags";
        String LARGE_IMAGE_JSON = "large_image";
        String MAX_BEHOT_TIME = "max_behot_time";
        String MIDDLE_IMAGE_JSON = "middle_image";
    }

    /** Forum items. */
    public interface ForumItemCols {
        String EXTRA = "extra";
        String ID = "id";
        String NAME = "name";
        String REFRESH_TIME = "fresh_time";
    }

    /** Individual items from the update list. */
    public interface UpdateItemCols {
        String CREATE_TIME = "create_time";
        String CURSOR = "cursor";
        String FLAGS = "flags";
        String ITEM_JSON = "item_json";
        String REASON = "reason";
        String REFRESH_TIME = "refresh_time";
        String UPDATE_ID = "update_id";
        String USER_ID = "user_id";
    }

    /** Update-list refresh metadata. */
    public interface UpdateListMetaCols {
        String BOTTOM_CURSOR = "bottom_cursor";
        String REFRESH_TIME = "refresh_time";
        String TOP_CURSOR = "top_cursor";
        String USER_ID = "user_id";
    }

    /** City names with their pinyin. */
    public interface CityCols {
        String NAME = "name";
        String PINYIN = "pinyin";
    }

    /** Per-category refresh boundaries (top/bottom timestamps). */
    public interface CategoryRefreshCols {
        String BOTTOM_TIME = "bottom_time";
        String CATEGORY = "category";
        String LAST_LOADMORE_TIME = "last_loadmore_time";
        String LAST_REFRESH_TIME = "last_refresh_time";
        String TOP_TIME = "top_time";
    }

    /** Rows of category list data. */
    public interface CategoryListCols {
        String AD_ID = "ad_id";
        String AUTO_ID = "_id";
        /**
         * BEHOT_TIME and CURSOR name cate_behot_time and cate_cursor, not the article columns with
         * similar names.
         */
        String BEHOT_TIME = "cate_behot_time";
        String CATEGORY = "category";
        String CELL_DATA = "cell_data";
        String CELL_ID = "cell_id";
        String CELL_TYPE = "cell_type";
        String CURSOR = "cate_cursor";
    }

    /** Cached article detail payloads keyed by item/group id. */
    public interface DetailCols {
        String AGGR_TYPE = "aggr_type";
        String AUTO_ID = "_id";
        String CACHE_TOKEN = "cache_token";
        String CONTENT = "content";
        String EXPIRE_SECONDS = "expire_seconds";
        String EXT_JSON = "ext_json";
        String GROUP_ID = "group_id";
        String IMAGE_DETAIL = "image_detail";
        String ITEM_ID = "item_id";
        String SERIAL_DATA = "serial_data";
        String THUMB_IMAGE = "thumb_image";
        String TIMESTAMP = "timestamp";
    }

    /** Queued network requests with their retry counts. */
    public interface NetReuqestQueueCols {
        String EXTRA_JSON = "extra";
        String KEY = "key";
        String POST_ENTITY_JSON = "entity_json";
        String REQUEST_METHOD = "request_method";
        String RETRY_COUNT = "retry_count";
        String TIME = "time";
        String TYPE = "type";
        String URL = "url";
    }

    /** Local cache of subscribed video PGC users. */
    public interface SubscribeVideoPgcUser {
        String AVATAR_URL = "avatarUrl";
        String DESC = "description";
        String EXTRA_JSON = "extraJson";
        String ID = "id";
        String MODIFY_TIME = "modify_time";
        String NAME = "name";
        String SCHEME = "scheme";
        String USER_VERIFIED = "user_verified";
    }

    /** Search words with their type and timestamp. */
    protected interface SearchWordCols {
        String ID = "id";
        String SEARCH_WORD = "search_word";
        String TIMESTAMP = "timestamp";
        String TYPE = "type";
    }

}
