package com.ss.android.weather.city.view.draglist;

/**
 * A row that shows when it is picked up for dragging and when it is put down again.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
