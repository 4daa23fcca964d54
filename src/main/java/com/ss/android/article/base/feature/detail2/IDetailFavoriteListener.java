/*
 * A single callback for a favorite-button click, taking no arguments.
 */
package com.ss.android.article.base.feature.detail2;

public interface IDetailFavoriteListener {
    void handleFavoriteBtnClickEvent();
}
