package com.ss.android.article.base.feature.app.constant;

import com.ss.android.newmedia.AbsConstants;

/**
 * Endpoints and text sizes of the article features. Each font-size array is indexed by the font
 * preference: 0 normal, 1 small, 2 large, 3 extra large. Endpoints go through the inherited i()
 * host helper; WAP_SEARCH_URL takes the source and the encoded keyword through String.format.
 */
public class Constants extends AbsConstants {

    public static final int[] TITLE_FONT_SIZE = {17, 15, 19, 22};
    public static final int[] NEW_TITLE_FONT_SIZE = {18, 16, 20, 23};
    public static final int[] U11_TITLE_FONT_SIZE = {17, 15, 19, 22};
    public static final int[] FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE = {17, 15, 19, 22};
    public static final int[] ABSTRACT_FONT_SIZE = {14, 12, 16, 18};
    public static final int[] FEED_COMMENT_FONT_SIZE = {14, 12, 16, 18};
    public static final int[] FEED_ZZ_COMMENT_FONT_SIZE = {14, 12, 16, 18};
    public static final int[] UGC_FEED_COMMENT_FONT_SIZE = {16, 14, 18, 20};
    public static final int[] DETAIL_COMMENT_FONT_SIZE = {16, 14, 18, 20};
    public static final int[] NEW_DETAIL_COMMENT_FONT_SIZE = {16, 14, 18, 20};

    public static final int UPDATE_USER_MAX_COUNT = 20;

    public static final String ARTICLE_INFO_URL = i("/article/information/");
    public static final String ARTICLE_INFO_URL_V16 = i("/article/information/v16/");
    public static final String ARTICLE_ACTION_URL = i("/article/action/");
    public static final String AD_ACTION_LIKE_URL = i("/ad/action/like/");
    public static final String AD_ACTION_DISLIKE_URL = i("/ad/action/dislike/");
    public static final String PULL_REFRESH_AD = i("/ad/pull_refresh/");
    public static final String CATEGORY_ALL_URL = i("/category/all/");
    public static final String CATEGORY_RECOMMEND_URL = i("/category/recommend/");
    public static final String VIDEO_CATEGORY_URL = i("/video/category/");
    public static final String WAP_SEARCH_URL = i("/search/?from=%s&keyword=%s");
    public static final String SEARCH_SUGGESTION_URL = i("/search/suggest/");
    public static final String ENTITY_LIKE = i("/entity/like/");
    public static final String ENTRY_PROFILE_URL = i("/entry/profile/");
    public static final String ENTRY_GROUP_LIST_URL = i("/entry/group_list/");
    public static final String ENTRY_SUBSCRIBE_LIST_URL = i("/entry/subscribe_list/");
    public static final String MY_CONCERN_LIST_URL = i("/concern/mine/");
    public static final String MSG_LIST_URL = i("/message/list/");
    public static final String NOTIFICATION_LIST_URL = i("/notification/list/");
    public static final String PUSH_PERMISSION_DIALOG_URL = i("/push/permission_dialog/");
    public static final String PGC_SHARE_URL = i("/pgc/share/");
    public static final String PROMOTION_URL = i("/promotion/");
    public static final String REDPACKET_POPUP_INFO = i("/redpacket/popup_info/");
    public static final String SHARE_MODEL_URL = i("/redpacket/share_model/");
    public static final String REPORT_WAP_URL = i("/feedback/report/wap/");
    public static final String REPORT_PERSON_WAP_URL = i("/feedback/report_user/wap/");
    public static final String SERIAL_RECORD_URL = i("/serial/record/");
    public static final String WENDA_INFO_URL = i("/wenda/info/");
    public static final String DELETE_OTHERS_COMMENT_URL = i("/comment/delete_others/");
    public static final String DELELE_GROUP_COMMENT_URL = i("/comment/delete/");
    public static final String DIGG_LIST_URL_2 = i("/update/digg_list/v2/");
    public static final String UPDATE_LIST_URL = i("/update/list/");
    public static final String UPDATE_DETAIL_URL_2 = i("/update/detail/v2/");
    public static final String UPDATE_DETAIL_URL_V7 = i("/update/detail/v7/");
    public static final String UPDATE_PUBLISH_URL = i("/update/publish/");
    public static final String UPDATE_FORWARD_URL = i("/update/forward/");
    public static final String DELELE_UPDATE_URL = i("/update/delete/");
    public static final String DELELE_UPDATE_URL_2 = i("/update/delete/v2/");
    public static final String UPDATE_COMMENT_LIST_URL = i("/update/comment/list/");
    public static final String UPDATE_COMMENT_LIST_URL_2 = i("/update/comment/list/v2/");
    public static final String UPDATE_COMMENT_DIGG_URL = i("/update/comment/digg/");
    public static final String UPDATE_COMMENT_DIGG_URL_2 = i("/update/comment/digg/v2/");
    public static final String DELELE_UPDATE_COMMENT_URL = i("/update/comment/delete/");
    public static final String DELELE_UPDATE_COMMENT_URL_2 = i("/update/comment/delete/v2/");
    public static final String UPDATE_ACTION_DIGG_URL = i("/update/action/digg/");
    public static final String UPDATE_ACTION_DIGG_URL_2 = i("/update/action/digg/v2/");
    public static final String UPDATE_ACTION_CANCEL_DIGG_URL = i("/update/action/cancel_digg/");
    public static final String UPDATE_ACTION_COMMENT_URL = i("/update/action/comment/");
    public static final String UPDATE_ACTION_COMMENT_URL_2 = i("/update/action/comment/v2/");
}
