package com.ss.android.article.base.feature.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds the schema of lite_article.db. The nested OpenHelper creates it on first open and hands
 * upgrades to doOnUpgrade.
 */
public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class OpenHelper extends SQLiteOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * AUTOINCREMENT keeps _id strictly increasing and never reuses the id of a deleted row.
         * The same applies to the other tables declared this way.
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

        /**
         * concern_id and category_name are each indexed after creation, so lookups by either one
         * avoid a full scan.
         */
        final static String createTableCategoryMeta = " CREATE TABLE v38_category_meta ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "concern_id INTEGER, " +
                "category_name VARCHAR, " +
                "concern_info TEXT, " +
                "show_et_status INTEGER, " +
                "post_content_hint TEXT, " +
                "refresh_time INTEGER NOT NULL DEFAULT 0 " +
                ")";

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

        /**
         * id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. An insert that
         * omits id gets a fresh value, and an explicit duplicate id conflicts.
         */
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
         * Each entry appears at most once per group because of the (e_group_id, e_entry_id) key.
         * e_list_order orders entries within a group and defaults to 0.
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

        /**
         * name is the key, so each setting has a single row holding an int, a string and a time
         * slot side by side.
         */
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

        /**
         * behot_time and the count columns are nullable here, while v31_article declares them NOT
         * NULL. Rows copied between the two need values for those columns.
         */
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
         * One row per user_id. top_cursor, bottom_cursor and refresh_time have no default, so
         * every insert must set all three.
         */
        final static String createTableUpdateListMeta = "CREATE TABLE update_list_meta ( " +
                "user_id INTEGER PRIMARY KEY, " +
                "top_cursor INTEGER NOT NULL, " +
                "bottom_cursor INTEGER NOT NULL, " +
                "refresh_time INTEGER NOT NULL " +
                ")";

        /**
         * This table has no key, so the same update_id can be stored more than once for a user.
         * update_id, cursor, create_time and flags have no default and must be supplied.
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

        /**
         * The city table has no key or unique constraint, so the schema accepts duplicate names.
         * article_category and impression are the same.
         */
        final static String createTableCity = "CREATE TABLE city (" +
                "name VARCHAR NOT NULL, " +
                "pinyin VARCHAR NOT NULL " +
                ")";

        /**
         * The primary key is (type, key, time). The same key can be queued again under another
         * type or another time, and only an exact repeat of all three conflicts. IF NOT EXISTS
         * makes running this statement a second time a no-op.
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

        /**
         * The placeholders bind in the order type, key, time. That is the full composite key of
         * net_request_queue, so this clause matches at most one row. For example, args {"1", "k",
         * "1700"} pick the row with type 1, key "k" and time 1700.
         */
        final static String tableNetRequestWhere = "type=? AND key =? AND time=? ";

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
        public OpenHelper(Context context) {
            // Version 47 decides the path. A new file goes through onCreate, and a file stamped
            // lower goes through onUpgrade with its old number. Raising this value makes every
            // existing install run doOnUpgrade. Renaming the file starts from an empty database
            // and leaves the old file in place.
            super(context, "lite_article.db", null, 47);
        }

        /**
         * 这个是第一次创建数据库的时候用的。
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // When PatchProxy reports a patch for this method, the patched code runs instead and
            // the original body is skipped. The number and the Class array must match between the
            // isSupport and accessDispatch calls.
            if (PatchProxy.isSupport(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, 34554, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sqLiteDatabase}, this, changeQuickRedirect, false, 34554, new Class[]{SQLiteDatabase.class}, Void.TYPE);
                return;
            }
            // Everything runs in one try block, so the first failing statement skips every CREATE
            // after it and is only logged. onCreate still returns normally, so SQLiteOpenHelper
            // commits whatever tables exist and stamps the file with version 47. onCreate is never
            // called again for that file.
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
                // Every index must be created after its table. Moving a table's CREATE below its
                // indexes makes this block fail, and with it all later tables.
                sqLiteDatabase.execSQL("CREATE INDEX idx_stream ON v31_article (item_id, group_item_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_stream_rank ON v31_article (behot_time DESC)");
                // This index puts category first, so it serves lookups by category alone as well
                // as by category with cell_id and cell_type.
                sqLiteDatabase.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
                // This index covers reading one category's cells ordered by cate_behot_time from
                // newest down.
                sqLiteDatabase.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_max_behot ON v31_article ( max_behot_time DESC)");

                sqLiteDatabase.execSQL(createTableEssay);
                sqLiteDatabase.execSQL(createTableCity);
                sqLiteDatabase.execSQL("CREATE INDEX idx_essay ON v30_essay (item_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)");

                // Rows are keyed by (item_id, group_item_id, action), and aggr_type is not part of
                // the key. Recording the same action on the same item with a different aggr_type
                // conflicts with the existing row.
                sqLiteDatabase.execSQL("CREATE TABLE item_action (" +
                        "item_id INTEGER NOT NULL, " +
                        "group_item_id INTEGER NOT NULL DEFAULT 0, " +
                        "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                        "action INTEGER NOT NULL, " +
                        "timestamp INTEGER NOT NULL, " +
                        " PRIMARY KEY (item_id, group_item_id, action) );");

                // Unlike item_action, this table has only a surrogate _id key, so repeated
                // (group_id, action) rows are all kept. extra_data is NOT NULL, so inserts must
                // supply it, even as an empty string.
                sqLiteDatabase.execSQL("CREATE TABLE item_action_v3 (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "group_id INTEGER NOT NULL, " +
                        "item_id INTEGER NOT NULL DEFAULT 0, " +
                        "aggr_type INTEGER NOT NULL DEFAULT 0, " +
                        "target_type INTEGER NOT NULL, " +
                        "action VARCHAR NOT NULL, " +
                        "timestamp INTEGER NOT NULL, " +
                        "extra_data TEXT NOT NULL );");

                // This index is on item_action only. item_action_v3 has no timestamp index.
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

                // This statement repeats createTableEntry character for character. The same holds
                // for the v27_entry_group_meta, v27_entry_group, misc_kv and net_request_queue
                // statements below. A column change has to be made in both places, or new installs
                // and code using the constant will see different schemas.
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
                // idx_post_id is not unique, so v38_post can hold several rows with the same id.
                sqLiteDatabase.execSQL("CREATE INDEX idx_post_id ON v38_post (id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_post_item_id ON v38_post (item_id)");

                sqLiteDatabase.execSQL(createTableCategoryMeta);
                sqLiteDatabase.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                sqLiteDatabase.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
            } catch (Exception e) {
                Logger.e("DBHelper", "create db exception " + e);
            }
        }

        /**
         * This constant is read in onCreate above. That works because a static final String is
         * available before the class body runs.
         */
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
            // Same patch check as onCreate. The ints are boxed because the dispatch takes an
            // Object array.
            if (PatchProxy.isSupport(
                    new Object[]{sqLiteDatabase, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)},
                    this, changeQuickRedirect, false, 34555, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(
                        new Object[]{sqLiteDatabase, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)},
                        this, changeQuickRedirect, false, 34555, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // A failed upgrade is only logged, so onUpgrade returns normally and the helper still
            // records newVersion. A half-upgraded file is not retried on the next open.
            try {
                doOnUpgrade(sqLiteDatabase, oldVersion, newVersion);
            } catch (Exception e) {
                Logger.e("DBHelper", "onUpgrade "
                        + oldVersion + " to "
                        + newVersion + " exception: " + e);
            }
        }
    }
}
