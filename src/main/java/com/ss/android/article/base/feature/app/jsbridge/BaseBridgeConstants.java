/*
 * Holds the string names of bridge functions as interface fields, which are implicitly public
 * static final, so other code can compare an incoming function name with them or implement the
 * interface to use them unqualified.
 */
package com.ss.android.article.base.feature.app.jsbridge;

public interface BaseBridgeConstants {

    String JS_FUNC_LOGIN = "login";
    String JS_FUNC_FOLLOW = "follow";
    String JS_FUNC_TOAST = "toast";
    String JS_FUNC_CLOSE = "close";

    String JS_FUNC_INIT_PROFILE = "init_profile";
    String JS_FUNC_UNFOLLOW = "unfollow";
    /**
     * The value is "update_share", not the field's suffix, so matching must use this exact string.
     */
    String JS_FUNC_SHARE = "update_share";
    String JS_FUNC_MEDIA_LIKE = "media_like";
    String JS_FUNC_MEDIA_UNLIKE = "media_unlike";
    String JS_FUNC_DO_MEDIA_UNLIKE = "do_media_unlike";
    String JS_FUNC_DO_MEDIA_LIKE = "do_media_like";
    String JS_FUNC_UPDATE_DIGG = "update_digg";
    String JS_FUNC_UPDATE_WRITE_COMMENT = "update_write_comment";

    String JS_FUNC_GALLERY = "gallery";
    /**
     * These values are camelCase while the rest are snake_case; a match must use the exact
     * spelling.
     */
    String JS_FUNC_SHAREPANEL = "sharePanel";
    String JS_FUNC_ADDEVENTLISTENER = "addEventListener";
    String JS_FUNC_UPDATE_COMMENT_DIGG = "update_comment_digg";
    String JS_FUNC_DELETE_DIGG = "delete_digg";
    String JS_FUNC_UPDATE_COMMENT_DELETE = "update_comment_delete";
    String JS_FUNC_UPDATE_DELETE = "update_delete";
    String JS_FUNC_BLOCK_USER = "block_user";
    String JS_FUNC_UNBLOCK_USER = "unblock_user";
    String JS_FUNC_UPDATE_REPORT = "update_report";

    String JS_FUNC_REQUEST = "request";
}
