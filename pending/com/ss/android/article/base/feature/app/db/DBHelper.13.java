package com.ss.android.article.base.feature.app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Outer helper class; the nested SQLiteOpenHelper below holds the schema migration steps.
 */
public class DBHelper
        extends ArticleBaseDBHelper {
    /**
     * Patch hook field passed to PatchProxy by the methods of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SQLiteOpenHelper whose upgrade steps are guarded by the stored version, so one call can
     * carry a database across many versions in a row.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        /**
         * Patch hook field passed to PatchProxy by doOnUpgrade.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        // Brings the tables step by step from the old schema version up to the current one.
        private void doOnUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // When PatchProxy reports a patch for this method, the dispatched code runs instead of
            // the body below and the method returns. Both calls must be given the same arguments,
            // parameter types and return type.
            if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 34556, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 34556, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, void.class);
                return;
            }
            
            // Every step below is tested against oldVersion alone and they run top to bottom, so
            // each database runs every step in its range. For example, version 30 runs the
            // version-31 rebuild, skips the version-36 branch, adds the impression extra column,
            // and then runs each later step from 35 to 47.
            if (oldVersion < 2) {
                db.execSQL("DROP TABLE IF EXISTS detail");
                db.execSQL("DROP TABLE IF EXISTS article");
            }
            
            // The category table is only dropped here; no step below recreates it.
            if (oldVersion < 11) {
                db.execSQL("DROP TABLE IF EXISTS category");
            }

            if (oldVersion < 12) {
                db.execSQL("CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )");
            }
            
            if (oldVersion < 15) {
                db.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )");
            }
            
            // Databases from 22 onward already have these tables and are rebuilt by the version-45
            // step below.
            if (oldVersion < 22) {
                db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
            }
            
            if (oldVersion < 23) {
                // IF NOT EXISTS lets this run even when an impression table is already present;
                // the search_word table and its index have no such guard.
                db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                db.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");
                db.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
            }
            
            // Only tables created at version 22 or 23 need the reason column. Older databases get
            // it from the CREATE in the version-22 step above.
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
            
            // item_action_v3 is created here and again in the version-31 step, so the later step
            // must drop it first.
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

            
            // A database below 31 replaces its feed, detail, essay, category-list and action
            // tables outright. Each table is dropped before it is created, so all rows in them are
            // lost.
            if (oldVersion < 31) {
                Logger.w("DBHelper", "upgrade v30");
                db.execSQL("DROP TABLE IF EXISTS new_article");
                // The same v31_article columns and indexes are declared in the version-36 branch
                // and the version-47 step; a column change must be made in all three.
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
                
                // For a database below 27, the version-27 step above has just created this table.
                // Without the drop, the CREATE below would fail on the existing table.
                db.execSQL("DROP TABLE IF EXISTS item_action_v3");
                db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, " 
                        + "aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, " 
                        + "extra_data TEXT NOT NULL );");

               
                // Below 15, article_category was only just created in this call and is already
                // empty. Older rows exist only from 15 on.
                if (oldVersion >= 15) {
                    try {
                        // A null where clause deletes every row. A failure is only logged, so the
                        // rest of the upgrade still runs.
                        db.delete("article_category", null, null);
                    } catch (Exception e) {
                        Logger.w("DBHelper", "upgrade v30" +" exception "+ oldVersion + " : " + e);
                    }
                }
                
            }
            else if (oldVersion < 36) {
                Logger.w("DBHelper", "upgrade v36");
                // Failures are logged and swallowed so the remaining steps still run, even if the
                // drop or create did not complete.
                try {
                    // Dropping the table also drops its indexes in SQLite. That frees the index
                    // names for the CREATE INDEX statements below.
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

            // Only a database stored at exactly 31 takes this step. Below 31, v30_detail was just
            // created above with ext_json already in it.
            if (oldVersion >= 31 && oldVersion < 32) {
                db.execSQL("ALTER TABLE v30_detail ADD COLUMN ext_json TEXT");
            }
            
            // Versions 23 to 32 get the extra column. If the ALTER fails, the table is dropped and
            // recreated with the full column set, which loses the stored impression rows.
            if (oldVersion >= 23 && oldVersion < 33) {
                try {
                    db.execSQL("alter table impression ADD COLUMN extra TEXT");
                } catch (Exception e) {
                    Logger.throwException(e);
                    db.execSQL("drop table if exists impression");
                    db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                }
            }
            
            // IF NOT EXISTS makes this step harmless when the queue table is already present.
            if (oldVersion < 35) {
                db.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )");
            }
            if (oldVersion < 37) {
                db.execSQL("CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARK KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )");
                // With a null where clause, every cached detail row is removed for all databases
                // below 37.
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
            // For databases below 38, the v38 tables were created in the step above and are
            // indexed here. At 38 the tables already exist and only the indexes are added.
            if (oldVersion < 39) {
                db.execSQL("CREATE INDEX idx_post_id ON v38_post (id)");
                db.execSQL("CREATE INDEX idx_post_item_id ON v38_post (item_id)");
                db.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                db.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
            }
            // Limited to versions 32 to 39. Below 31 the table was just created above with
            // cate_cursor.
            if (oldVersion > 31 && oldVersion < 40) {
                db.execSQL("ALTER TABLE v30_category_list ADD COLUMN cate_cursor INTEGER NOT NULL DEFAULT 0");
            }
            // Limited to versions 38 to 40.
            if (oldVersion > 37 && oldVersion < 41) {
                db.execSQL("ALTER TABLE v38_category_meta ADD COLUMN post_content_hint TEXT");
            }
            // Every database below 42 loses its v38_category_meta rows here. The drop also removes
            // the two indexes made by the version-39 step, so their names can be reused just
            // below.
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
            // Limited to versions 39 to 43.
            if (oldVersion > 38 && oldVersion < 44) {
                db.execSQL("ALTER TABLE v38_post ADD COLUMN score REAL NOT NULL DEFAULT 0.0");
            }
            // Databases from 22 upward have both update tables rebuilt empty, losing their rows.
            // Below 22, the tables were created in the version-22 step with this same layout.
            if (oldVersion >= 22 && oldVersion < 45) {
                db.execSQL("DROP TABLE IF EXISTS update_list_meta");
                db.execSQL("DROP TABLE IF EXISTS update_item");
                db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
            }

            if (oldVersion < 46) {
                // Applies to every database below 46, including those that just got v27_entry in
                // the version-27 step.
                db.execSQL("ALTER TABLE v27_entry ADD COLUMN user_id INTEGER NOT NULL DEFAULT 0");
            }

            // Drops the older v30_article table, then declares v31_article with the same columns
            // and indexes as the version-31 step and the version-36 branch.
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
}
