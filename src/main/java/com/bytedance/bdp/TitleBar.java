package com.bytedance.bdp;

/**
 * The title bar of a host activity that runs a mini game: its capsule (the more and close buttons),
 * which shows while the game window takes gestures.
 */
public interface TitleBar {
    void performCapsuleMoreClick();

    void setCapsuleVisible(boolean visible);

    /** The capsule follows whether the window is interactive. */
    default void setInteractive(boolean interactive) {
        setCapsuleVisible(interactive);
    }

    /** Shows the bar's state again; a bar that shows each state as it is set has nothing to redo. */
    default void refresh() {
    }
}
