/*
 * Single-method callback invoked when a pull-up gesture should trigger loading.
 */
package com.ss.android.article.base.feature.fold_comment;

public interface PullUpRefreshListener {

    void onPullUp();

}
