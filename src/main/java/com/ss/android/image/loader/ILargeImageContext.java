package com.ss.android.image.loader;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

/**
 * A screen that can show a page's images full size, starting at position.
 */
public interface ILargeImageContext {
    void showLargeImage(List<ImageInfo> imageList, int position);
}
