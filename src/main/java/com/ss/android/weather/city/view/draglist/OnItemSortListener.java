package com.ss.android.weather.city.view.draglist;

import android.support.v7.widget.RecyclerView;

/**
 * Told when the user takes hold of a city row's sort handle, so the list can start dragging it.
 */
public interface OnItemSortListener {
    void onStartDrags(RecyclerView.ViewHolder viewHolder);
}
