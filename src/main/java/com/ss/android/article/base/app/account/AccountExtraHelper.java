/*
 * Packs the two login-dialog extras, a title type and a source tag, into an Android Bundle, and
 * holds the string values used for each. The TITLE_ values are also the keys that
 * ArticleAccountConfig looks up for dialog titles.
 */
package com.ss.android.article.base.app.account;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountExtraHelper {
    /**
     * Bundle key for the title type; makeExtras stores its first argument under it.
     */
    public static final String EXTRA_TITlE_TYPE = "extra_title_type";
    public static final String EXTRA_SOURCE = "extra_source";
    /**
     * The SOURCE_ constants are plain tag strings; nothing in this class checks that a source
     * passed to makeExtras is one of them.
     */
    public static final String SOURCE_DEFAULT = "other";
    public static final String SOURCE_SOCIAL_OTHER = "social_other";
    public static final String SOURCE_ARTICLE_DETAIL_FAVOR = "article_detail_favor";
    public static final String SOURCE_VIDEO_DETAIL_FAVOR = "video_detail_favor";
    public static final String SOURCE_PHOTO_DETAIL_FAVOR = "photo_detail_favor";
    public static final String SOURCE_FAVOR_POPUP = "favor_popup";
    public static final String SOURCE_FAVOR_BOTTOM = "favor_bottom";
    public static final String SOURCE_POST_COMMENT = "post_comment";
    public static final String SOURCE_PUSH_FIXED = "push_fixed";
    public static final String SOURCE_HISTORY_FIXED = "history_fixed";
    public static final String SOURCE_PUSH_POPUP = "push_pop";
    public static final String SOURCE_HISTORY_POPUP = "history_pop";
    public static final String SOURCE_DETAIL_FIRST_FAVOR = "detail_first_favor";
    /**
     * The TITLE_ constants are the lookup keys in ArticleAccountConfig.getLoginTitles and
     * getQuickLoginTitles; only some of them have their own fallback text there.
     */
    public static final String TITLE_DEFAULT = "title_default";
    public static final String TITLE_FAVOR = "title_favor";
    public static final String TITLE_POST = "title_post";
    public static final String TITLE_REGISTER = "title_register";
    public static final String TITLE_SOCIAL = "title_social";
    public static final String TITLE_PGC_LIKE = "title_pgc_like";
    public static final String TITLE_READ_HISTORY = "title_read_history";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new Bundle on each call holding both entries; a null argument is stored as a null
     * value rather than left out. When PatchProxy reports a replacement, its result is returned
     * instead and the body is skipped.
     */
    public static Bundle makeExtras(String titleType, String source){
       if (PatchProxy.isSupport(new Object[]{titleType, source}, null, changeQuickRedirect, true, 33999, new Class[]{String.class, String.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{titleType, source}, null, changeQuickRedirect, true, 33999, new Class[]{String.class, String.class}, Bundle.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITlE_TYPE, titleType);
        bundle.putString(EXTRA_SOURCE, source);
        return bundle;
    }

}
