package com.ss.android.article.base.feature.detail2;

/**
 * Told when a related-video album opens (true) or closes (false) on a detail page.
 */
public interface IAlbumStatusListener {
    void handleAlbumOpenStatusChanged(boolean open);
}
