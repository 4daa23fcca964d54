package com.ss.android.ui.adapter;

import java.util.List;

/**
 * An adapter a paged list fills with the items loaded so far.
 */
public interface IPageListAdapter<T> {
    void setList(List<T> list);

    List<T> getList();
}
