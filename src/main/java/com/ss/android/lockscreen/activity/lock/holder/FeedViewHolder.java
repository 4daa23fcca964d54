package com.ss.android.lockscreen.activity.lock.holder;

import android.view.View;

/** An article card. */
public class FeedViewHolder extends CellViewHolder {
    public FeedViewHolder(View itemView) {
        super(itemView);
    }
}
