package com.ss.android.lockscreen.activity.lock.holder;

import android.view.View;

/** An article card of the SDK's article style; this program's feed gives Feed cards. */
public class ArticleViewHolder extends CellViewHolder {
    public ArticleViewHolder(View itemView) {
        super(itemView);
    }
}
