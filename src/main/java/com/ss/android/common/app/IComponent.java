package com.ss.android.common.app;

/**
 * A screen (activity or fragment) that tells whether it is in front, whether its views may
 * still be touched and whether it is destroyed.
 */
public interface IComponent {
    boolean isActive();

    boolean isViewValid();

    boolean isDestroyed();
}
