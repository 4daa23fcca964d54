package com.tt.miniapp.component.game;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

/** Puts a loaded banner on the game screen at the game's style; false when it takes no more banners. */
public interface GameBannerManager {
    boolean addBanner(int bannerId, ImageView bannerView, JSONObject style, BannerLoadListener listener);

    /** Told once the banner is laid out, with its measured view. */
    interface BannerLoadListener {
        void onBannerLoaded(int bannerId, View bannerView);
    }
}
