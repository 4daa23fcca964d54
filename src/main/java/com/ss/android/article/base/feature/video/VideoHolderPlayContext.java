package com.ss.android.article.base.feature.video;

import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.image.AsyncImageView;

/**
 * What the video layer needs to play inside a feed row: the item, its cover image, the container
 * for related videos and the row's cell.
 */
public class VideoHolderPlayContext {
    public Article item;
    public AsyncImageView large_image;
    public ViewGroup related_video_container;
    public CellRef mCellRef;
}
