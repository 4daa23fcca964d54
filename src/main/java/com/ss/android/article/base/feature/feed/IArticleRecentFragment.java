/*
 * Contract for a feed list fragment: category, list view and Fragment access, pull-to-refresh
 * triggers, theme checks, arguments and activity results.
 */
package com.ss.android.article.base.feature.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public interface IArticleRecentFragment {
    void checkDayNightTheme();

    void doPullDownToRefresh();

    String getCategory();

    Fragment getFragment();

    AbsListView getListView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPullRefresh();

    void setArguments(Bundle bundle);
}
