package com.bytedance.bdp.serviceapi.defaults.ui.listener;

/**
 * Answer of an items dialog (action sheet): the index the user tapped, or a negative index when the
 * dialog was dismissed without a choice.
 */
public interface ItemsSelectCallback {
    void onItemSelected(int selected);
}
