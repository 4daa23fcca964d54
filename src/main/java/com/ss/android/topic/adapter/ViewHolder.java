package com.ss.android.topic.adapter;

import android.view.View;

/**
 * Base of the row holders of BaseListAdapter: keeps the row's item view.
 */
public class ViewHolder {
    public final View mItemView;

    public ViewHolder(View itemView) {
        mItemView = itemView;
    }
}
