package com.bytedance.polaris;

/** The task tab's fragment, told by the main activity when its tab is selected or refreshed. */
public interface ITaskTabFragment {
    void onTabSelected();

    void onTabUnSelected();

    void onCategoryRefresh();
}
