/*
 * Abstract base for the app's SQLite helper, built on SSDBHelper. It also holds ArticleCols, the
 * column names used for article rows, which adds to the names inherited from ItemCols. It declares
 * no methods of its own.
 */
package com.ss.android.article.base.feature.app.db;

import android.content.Context;

import com.ss.android.db.SSDBHelper;

public abstract class ArticleBaseDBHelper extends SSDBHelper {

    /**
     * Package-private, so only helpers in this package can subclass it and pass the context up to
     * SSDBHelper.
     */
    ArticleBaseDBHelper(Context context) {
        super(context);
    }

    /**
     * Each constant is a column name in the article table; renaming a value changes the schema
     * that queries and upgrades refer to.
     */
    public interface ArticleCols extends ItemCols {
        /**
         * "_id" is the key column name Android cursor adapters look for.
         */
        String AUTO_ID = "_id";
        String ARTICLE_ALT_URL = "article_alt_url";
        String SRC_URL = "url";
        String TITLE = "title";
        String DISPLAY_TITLE = "display_title";
        String HOT = "hot";
        String SOURCE = "source";
        String ABSTRACT = "abstract";
        String ARTICLE_URL = "article_url";
        String DISPLAY_URL = "display_url";
        String BAN_COMMENT = "ban_comment";
        String TIP = "tip";
        String MIDDLE_IMAGE_JSON = "middle_image_json";
        String COMMENT_JSON = "comment_json";
        String ITEM_VERSION = "item_version";
        String HAS_VIDEO = "has_video";
        String ARTICLE_TYPE = "article_type";
        String KEYWORDS = "keywords";
        String GROUP_FLAGS = "group_flags";
        String LARGE_IMAGE_JSON = "large_image_json";
        String EXT_JSON = "ext_json";
        String MAX_BEHOT_TIME = "max_behot_time";
        String HAS_IMAGE = "has_image";
        /**
         * The column string differs from the constant name, so queries must use the constant, not
         * a guessed name.
         */
        String AD_ID = "art_ad_id";
        String NATANT_LEVEL = "natant_level";
        String IMAGE_LIST = "image_list";
        String ARTICLE_SUB_TYPE = "article_sub_type";
        String SUBJECT_LABEL = "subject_label";
        String GROUP_TYPE = "group_type";
        String PRELOAD_WEB = "preload_web";
        String WEB_TYPE_LOADTIME = "web_type_loadtime";
        String WEB_TC_LOADTIME = "web_tc_loadtime";
        String FROM_STREAM = "from_stream";
        String SUBJECT_GROUP_ID = "subject_group_id";
        String TC_HEAD_TEXT = "tc_head_text";
        String PUBLISH_TIME = "publish_time";
        String CITY = "city";
        String OPEN_URL = "open_url";
    }
}
