/*
 * String keys for the extras a category screen reads from its Bundle. Both the code that puts the
 * values and the code that reads them use these constants so the names match.
 */
package com.ss.android.article.base.feature.feed;

public interface ICategoryActivity {
    public static final String BUNDLE_GD_LABEL = "gd_label";
    public static final String BUNDLE_FLAG = "flag";
    public static final String BUNDLE_CATEGORY = "category";
    public static final String BUNDLE_EXTRA = "extra";
    public static final String BUNDLE_GD_EXTRA_JSON = "gd_ext_json";
    public static final String BUNDLE_FROM = "enter_from";
    public static final String BUNDLE_WEB_URL = "web_url";
    public static final String BUNDLE_NAME = "name";
    public static final String BUNDLE_TYPE = "type";
    public static final String BUNDLE_SUPPORT_SUBSCRIBE = "support_subscribe";
}
