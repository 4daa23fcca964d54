package com.ss.android.lockscreen.activity.lock.holder;

import android.view.View;

/** An ad card; the lock screen's feed here carries no ads. */
public class AdViewHolder extends CellViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
