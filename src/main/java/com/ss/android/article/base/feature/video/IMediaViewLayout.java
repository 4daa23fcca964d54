package com.ss.android.article.base.feature.video;

/**
 * The video player's view layout; CtrlFlag picks which of its controls show and whether its size is fixed.
 */
public interface IMediaViewLayout {
    enum CtrlFlag {
        hideCloseBtn,
        hideBackBtn,
        alwayShowBackBtn,
        alwayShowMediaView,
        fixedSize,
        hideTopMoreBtn
    }
}
