/*
 * Notifies a listener that the theme changed, passing true for night mode.
 */
package com.ss.android.article.base.feature.user.share;

public interface ProfileShareCallback {
    void onThemeChange(boolean isNightMode);
}
