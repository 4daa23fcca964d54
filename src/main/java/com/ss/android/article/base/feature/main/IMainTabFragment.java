package com.ss.android.article.base.feature.main;

/**
 * A fragment shown as a tab of the main screen: the host tells it when it becomes or stops being
 * the primary page, and asks it for its feed state and refresh behaviour.
 */
public interface IMainTabFragment {
    void afterFeedShowOnResumed();

    void checkDayNightTheme();

    String getCategory();

    int getFirstVisiblePosition();

    boolean handleRefreshClick(int from);

    boolean isLoading();

    boolean isLoadingLocal();

    boolean isPullingToRefresh();

    void onSetAsPrimaryPage(int state);

    void onUnsetAsPrimaryPage(int state);

    void saveList();

    void setBackRefreshSwitch(boolean supportBackPressRefresh);

    void setScreenStatus(boolean isVisible);

    int supportRefreshButton();
}
