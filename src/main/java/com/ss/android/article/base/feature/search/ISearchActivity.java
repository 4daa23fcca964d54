package com.ss.android.article.base.feature.search;

/**
 * A search screen that closes itself with its own exit animation.
 */
public interface ISearchActivity {
    void doFinish();
}
