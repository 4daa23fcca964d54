/*
 * Key for a URL string passed to a topic search screen.
 */
package com.ss.android.article.base.feature.feed;

public interface ITopicSearchActivity {
    public static final String KEY_URL = "key_url";
}
