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

/**
 * Database helper for the article feed cache, kept as a single process-wide instance. Table names,
 * column arrays and the SQL built from them all live here, so a change to one column list alters
 * every query built from it.
 */
public class DBHelper extends ArticleBaseDBHelper {
    // Robust hot-patch hook; when a patch is installed, calls are redirected through PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] ALL_COLUMNS = {"item_id", "group_item_id", "aggr_type", "art_ad_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source", "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video", "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json", "group_type", "subject_label", "item_version", "subject_group_id", "article_type", "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title", "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url", "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike", "ext_json"};
    public static final String[] CATEGORY_META_COLUMNS = {"_id", "concern_id", "category_name", "concern_info", "show_et_status", "post_content_hint", "refresh_time"};
    public static final String[] CATEGORY_REFRESH_COLUMNS = {"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};
    static final int CACHE_LIMIT_ITEM = 1800;
    static final int CACHE_LIMIT_SEARCH_WORD = 50;
    static final int CACHE_LIMIT_STREAM = 500;
    static final int CACHE_LIMIT_SUBCATEGORY = 200;
    static final String[] ENTRY_COLUMNS = {"id", "name", "description", "icon", "type", "tip_new", "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json", "user_id"};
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
    static final String ARTICLE_WHERE_GROUP_ITEM_ID = "group_item_id =? ";
    static final String ARTICLE_WHERE_ITEM_ID = "item_id =? ";
    static final String ArticleDetailWhere = "group_id =?  AND item_id = ?";
    static final String ArticleItemWhere = "item_id =?  AND group_item_id = ?  AND art_ad_id =? ";
    static final String CategorListU11Where = "cell_id LIKE ?  AND cell_type =?";
    static final String CategorListWhere = "cell_id =?  AND category =?  AND cell_type =?";
    static final String CategoryMetaWhere = "concern_id=? OR category_name=?";
    static final String CategoryWhere = "category_name=?";
    static final String ConcernWhere = "concern_id=?";
    static final String DB_NAME = "lite_article.db";
    static final int DB_VERSION = 47;
    static final String EssayItemWhere = "item_id=?";
    static final String KV_KEY_SUBSCRIBE_LIST = "subscribe_list";
    static final String LOG_TAG = "DBHelper";
    /**
     * This equals 2^40 (1,099,511,627,776).
     */
    static final long MAX_BEHOT = 1099511627776L;
    static final String PostItemWhere = "id=?";
    /**
     * This must stay equal to the literal -1 in querySubscribeSql; the two are not linked.
     */
    static final int SUBSCRIBE_GID = -1;
    /**
     * The column names cross over between the tables: article.item_id pairs with detail.group_id,
     * and article.group_item_id pairs with detail.item_id. ArticleDetailWhere binds its arguments
     * in the same crossed order.
     */
    static final String cleanDetailSql = "DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v31_article WHERE v31_article.item_id = v30_detail.group_id AND v31_article.group_item_id = v30_detail.item_id)";
    static String[] UPDATE_ITEM_COLUMNS = {"user_id", "update_id", "cursor", "create_time", "flags", "reason", "item_json", "refresh_time"};
    static String[] FORUM_ITEM_COLUMNS = {"id", "name", "extra", "fresh_time"};
    static final String[] SUBSCRIBE_EXTRA_COLUMNS = {"e_int_value", "e_str_value", "e_time_value", "e_ext_json"};
    /**
     * Java runs static initializers in textual order and these arrays are not compile-time
     * constants. Each JOINED_* field must therefore stay below the array it joins, or the join
     * sees null.
     */
    static final String JOINED_ENTRY_COLUMNS = TextUtils.join(",", DBHelper.ENTRY_COLUMNS);
    static final String queryEntryGroupSql = "SELECT " + DBHelper.JOINED_ENTRY_COLUMNS + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id  ORDER BY v27_entry_group.e_list_order";
    /**
     * The subscribe list is the entry group with id -1. The four SUBSCRIBE_EXTRA_COLUMNS follow
     * the entry columns, so they start at index ENTRY_COLUMNS.length in the result.
     */
    static final String querySubscribeSql = "SELECT " + DBHelper.JOINED_ENTRY_COLUMNS + "," + TextUtils.join(",", DBHelper.SUBSCRIBE_EXTRA_COLUMNS) + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";
    public static final String[] MISC_KV_COLUMNS = {"name", "int_value", "str_value", "time_value", "ext_json"};
    public static final String[] ESSAY_COLUMNS = {"item_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "content", "create_time", "large_image", "middle_image", "god_comments", "group_flags", "display_type", "stats_timestamp", "user_dislike", "read_timestamp"};
    public static final String[] POST_COLUMNS = {"id", "title", "content", "schema", "inner_ui_flag", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "large_image_list", "thumb_image_list", "forum", "user", "friend_digg_list", "comments", "group_json", "position_json", "stats_timestamp", "user_dislike", "read_timestamp", "score"};
    static final String JOINED_COLUMNS = TextUtils.join(",", DBHelper.ALL_COLUMNS);
    /**
     * The bind arguments are, in order: category, upper cate_behot_time, lower cate_behot_time
     * (both bounds inclusive), and row limit. The extra columns come after ALL_COLUMNS, so
     * cate_behot_time sits at index ALL_COLUMNS.length (53). Adding or reordering ALL_COLUMNS
     * shifts them. Only cell_type 0 rows whose ad_id equals the article's art_ad_id and that are
     * not disliked are returned.
     */
    static final String queryArticleCategorySql = "SELECT " + DBHelper.JOINED_COLUMNS + ",cate_behot_time,cell_data, ad_id, cate_cursor FROM v30_category_list JOIN v31_article ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type = 0  AND v30_category_list.cell_id = v31_article.key AND v31_article.user_dislike = 0  AND v30_category_list.ad_id = v31_article.art_ad_id ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
    static final String JOINED_ESSAY_COLUMNS = TextUtils.join(",", DBHelper.ESSAY_COLUMNS);
    /**
     * This has the same argument order as the article query, but for cell_type 3 joined to the
     * essay table. There is no ad_id column here, so cell_data follows cate_behot_time directly.
     */
    static final String queryEssayCategorySql = "SELECT " + DBHelper.JOINED_ESSAY_COLUMNS + ",cate_behot_time, cell_data, cate_cursor FROM v30_category_list JOIN v30_essay ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type = 3  AND v30_category_list.cell_id = v30_essay.key AND v30_essay.user_dislike = 0  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
    static final String JOINED_POST_COLUMNS = TextUtils.join(",", DBHelper.POST_COLUMNS);
    /**
     * This has the same argument order again, for cell_type 32 joined to the post table.
     */
    static final String queryPostCategorySql = "SELECT " + DBHelper.JOINED_POST_COLUMNS + ",cate_behot_time, cell_data, cate_cursor FROM v30_category_list JOIN v38_post ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type =  32 AND v30_category_list.cell_id = v38_post.key AND v38_post.user_dislike = 0  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";
    static final String JOINED_CATEGORY_META_COLUMNS = TextUtils.join(",", DBHelper.CATEGORY_META_COLUMNS);
    static final String queryCategoryMetaSql = "SELECT " + DBHelper.JOINED_CATEGORY_META_COLUMNS + " FROM v38_category_meta ORDER BY v38_category_meta.refresh_time DESC ";
    static final String JOINED_FORUM_COLUMNS = TextUtils.join(",", DBHelper.FORUM_ITEM_COLUMNS);
    static final String queryForumListSql = "SELECT " + DBHelper.JOINED_FORUM_COLUMNS + " FROM forum_item ORDER BY forum_item.fresh_time DESC ";
    private static DBHelper mInstance = null;
    private static final Object mLock = new Object();
    private String mSelectCategoryBehotWithLimit;
    long mLastShrinkTime = 0;
    /**
     * This maps article rows for the generic SSDBHelper code: v31_article with ALL_COLUMNS,
     * dislike filtering enabled, and no tag in the item key.
     */
    final SSDBHelper.ItemModel<Article> mArticleModel = new SSDBHelper.ItemModel<Article>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Article extractItem(Cursor cursor) {
            if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 34553, new Class[]{Cursor.class}, Article.class)) {
                return (Article) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 34553, new Class[]{Cursor.class}, Article.class);
            }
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
    private long mLastReportDBTime = 0;

    private DBHelper(Context context) {
        super(context);
    }

    /**
     * The application context is stored rather than the caller's, so the singleton does not hold
     * on to an Activity. Creation is guarded by mLock, so concurrent first calls build only one
     * instance.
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
     * This closes the database but keeps mInstance, so a later getInstance returns the same
     * object. It does nothing if no instance was ever created.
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
        // The parent's result is returned unchanged whether or not the shrink runs.
        boolean isDbOpen = super.isDbOpen();
        if (isDbOpen) {
            tryShrinkLocalCache();
        }
        return isDbOpen;
    }

}
