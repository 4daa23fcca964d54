/*
 * Single-method contract for reacting to a refresh of app settings.
 */
package com.ss.android.article.base.feature.mine;

public interface IMineFragment {
    void onAppSettingRefreshed();
}
