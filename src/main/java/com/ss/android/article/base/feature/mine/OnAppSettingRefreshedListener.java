/*
 * Single-method callback that is invoked as onAppSettingRefreshed when settings refresh.
 */
package com.ss.android.article.base.feature.mine;

public interface OnAppSettingRefreshedListener {
    void onAppSettingRefreshed();
}
