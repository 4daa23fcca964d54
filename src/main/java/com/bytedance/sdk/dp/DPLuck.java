package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

/** The lucky-cat rewards hook: scenes where the SDK's pages ask for a reward view. */
public final class DPLuck {
    public static final int SCENE_NEWS_FEED_TABS = 1;
    public static final int SCENE_NEWS_FEED_ONE_TAB = 2;

    private DPLuck() {
    }

    /** Gives the reward view to lay over a page of the given scene, or null for none. */
    public interface Callback {
        View getLuckView(Context context, int scene);
    }
}
