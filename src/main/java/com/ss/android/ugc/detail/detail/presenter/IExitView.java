package com.ss.android.ugc.detail.detail.presenter;

import com.ss.android.ugc.detail.detail.model.DesImgInfo;

/**
 * A page that animates back to the cell it was opened from; told the new cell's image on load-more.
 */
public interface IExitView {
    void onNewImageInfo(DesImgInfo desImgInfo, String imagePath);
}
