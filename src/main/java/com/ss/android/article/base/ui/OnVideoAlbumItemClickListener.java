/*
 * Callback interface invoked with the Article behind a clicked video album item.
 */
package com.ss.android.article.base.ui;

import com.ss.android.article.base.feature.model.Article;

public abstract interface OnVideoAlbumItemClickListener
{
    public abstract void onItemClick(Article article);
}
