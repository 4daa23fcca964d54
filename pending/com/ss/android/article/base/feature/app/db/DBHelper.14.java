package com.ss.android.article.base.feature.app.db;

import com.ss.android.db.SSDBHelper;

/**
 * Column names of the app's database tables.
 */
public class DBHelper extends ArticleBaseDBHelper {

    /** Generic key/value store table (values keyed by name). */
    public interface MiscKVCols {
        /**
         * Each string is a stored column name. Changing a value changes the name that queries use,
         * while tables already on disk keep the old name.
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
        /**
         * Android's CursorAdapter requires a column named _id, so rows read through one need it.
         * Constants declared here hide same-named ones inherited from SSDBHelper.ItemCols.
         */
        String AUTO_ID = "_id";
        String COMMENTS = "comments";
        String CONTENT = "content";
        String FORUM = "forum";
        String FRIEND_DIGG_LIST = "friend_digg_list";
        /**
         * The column is group_json rather than group, since GROUP is an SQL keyword and would need
         * quoting as a bare column name.
         */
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
        /**
         * Every column here has an e_ prefix, so none shares a name with the id, name or ext_json
         * columns of EntryCols and EntryGroupMetaCols, and a query over these tables can name them
         * without table qualifiers.
         */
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
        /**
         * The constant ends in _JSON but the column is god_comments. large_image and middle_image
         * drop the suffix the same way.
         */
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
        /**
         * The stored name is fresh_time, not refresh_time as in the other tables.
         */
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
         * The cate_ prefix sets these apart from plain behot_time or cursor columns, while the
         * constant names drop it.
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
        /**
         * These columns are camelCase (avatarUrl, extraJson), unlike the snake_case names
         * elsewhere.
         */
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
        /**
         * Being protected, this interface is visible only to subclasses and to this package.
         */
        String ID = "id";
        String SEARCH_WORD = "search_word";
        String TIMESTAMP = "timestamp";
        String TYPE = "type";
    }
}
