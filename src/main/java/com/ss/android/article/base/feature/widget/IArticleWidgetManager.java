/*
 * Shared extra keys for a widget's page id, page count and refresh mode.
 */
package com.ss.android.article.base.feature.widget;

public interface IArticleWidgetManager {

    public static final String EXTRA_PAGE_ID = "page_id";
    public static final String EXTRA_PAGE_COUNT = "page_count";
    public static final String EXTRA_REFRESH_MANUALLY = "refresh_mode";

}
