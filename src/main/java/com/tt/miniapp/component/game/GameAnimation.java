package com.tt.miniapp.component.game;

import android.view.animation.Animation;

/** The transition a game button runs when its view is updated, and how long it lasts (ms). */
public class GameAnimation {
    public final Animation animation;
    public final long duration;

    public GameAnimation(Animation animation, long duration) {
        this.animation = animation;
        this.duration = duration;
    }
}
