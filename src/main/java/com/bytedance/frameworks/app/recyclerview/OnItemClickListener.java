package com.bytedance.frameworks.app.recyclerview;

import android.view.View;

/**
 * Called when an item of a list is clicked, with the item's data and position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
