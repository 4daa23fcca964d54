package com.ss.android.article.common.impl;

/**
 * A page that can reload its content on request.
 */
public interface Refreshable {
    void refresh();
}
