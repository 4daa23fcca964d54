package com.bytedance.bdp;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** The title-bar capsule's menu: the "more" button of the game screen that shows now, which opens the menu. */
public class CapsuleMenuManager {
    private static final CapsuleMenuManager INSTANCE = new CapsuleMenuManager();
    private WeakReference<ImageView> moreButton = new WeakReference<>(null);

    public static CapsuleMenuManager getInstance() {
        return INSTANCE;
    }

    /** The button is held weakly, so it goes with its screen. */
    public void attachMoreButton(ImageView button) {
        moreButton = new WeakReference<>(button);
    }
}
