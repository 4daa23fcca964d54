package com.ss.android.lockscreen.activity.lock.holder;

import android.view.View;

/** A short-video card (with the play mark). */
public class VideoViewHolder extends CellViewHolder {
    public VideoViewHolder(View itemView) {
        super(itemView);
    }
}
