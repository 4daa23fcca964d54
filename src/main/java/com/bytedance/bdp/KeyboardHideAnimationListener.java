package com.bytedance.bdp;

import android.view.animation.Animation;

/**
 * The end of the game's input-bar fade-out: the bar goes away and its text goes to the game
 * (dismissKeyboardInput), and a new fade may start.
 */
public class KeyboardHideAnimationListener implements Animation.AnimationListener {
    final MiniGameActivity owner;

    KeyboardHideAnimationListener(MiniGameActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.dismissKeyboardInput();
        owner.keyboardHiding = false;
    }
}
