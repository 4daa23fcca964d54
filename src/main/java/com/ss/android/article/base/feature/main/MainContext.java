package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

/**
 * The host of the main screen's feed pages (the main activity, or a tab that nests pages of its
 * own): pages register with it, ask whether they are the primary page, report loading and
 * pull-to-refresh, and read the current category and list from it.
 */
public interface MainContext {
    void addIRecentFragment(IMainTabFragment fragment);

    boolean canShowNotify();

    boolean doBackPressRefresh();

    String getCategory();

    Fragment getCurrentFragment();

    int getCurrentItem();

    void getCurrentList(int categoryType, List<CellRef> list);

    IMainTabFragment getCurrentMainTabFragment();

    CharSequence getCurrentTabId();

    int getFirstVisiblePosition();

    WebArticlePreloadHelper getPreloadHelper();

    boolean getUseTabTip();

    void handleCategoryTip(String category, String tip, String count);

    boolean isPrimaryPage(IMainTabFragment fragment);

    boolean isViewCategory();

    void onBackPressRefresh();

    void onLastReadShow();

    void onListViewScrollStateChanged(int scrollState);

    void onLoadingStatusChanged(IMainTabFragment fragment);

    void onUserPullToRefresh();

    long postDelayWhenFeedClick();

    void setCurScreenStatus(boolean visible);

    void setSwitchCategory(CategoryItem item);

    boolean showTipsFor(String category);

    void switchCategory(CategoryItem item, int mode);

    void updateCategoryTip(String category);
}
