package com.tt.miniapp.component.game.banner;

import android.view.View;

/** Told when an updated banner has been laid out again, with its measured view. */
public interface OnGameBannerResizeListener {
    void onResize(int bannerId, View bannerView);
}
