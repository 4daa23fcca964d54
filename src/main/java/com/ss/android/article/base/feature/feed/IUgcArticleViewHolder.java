/*
 * View holder contract with the same three members as IArticleViewHolder.
 */
package com.ss.android.article.base.feature.feed;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

public interface IUgcArticleViewHolder {
    void checkVideoAutoPlay(boolean autoPlay);

    CellRef getCellRef();

    View getLargeImageLayout();
}
