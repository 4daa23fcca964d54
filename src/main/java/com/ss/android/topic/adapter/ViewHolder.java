package com.ss.android.topic.adapter;

import android.view.View;

/**
 * Base of the row holders of BaseListAdapter: keeps the row's item view and the view type it
 * was made for.
 */
public class ViewHolder {
    public final View mItemView;
    public int mViewType;

    public ViewHolder(View itemView) {
        mItemView = itemView;
    }
}
