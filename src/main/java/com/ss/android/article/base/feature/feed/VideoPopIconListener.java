/*
 * Declares a callback with one method, showPopDialog, taking a single string argument.
 */
package com.ss.android.article.base.feature.feed;

public interface VideoPopIconListener {
    void showPopDialog(String ExtraJson);
}
