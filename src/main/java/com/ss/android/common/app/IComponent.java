package com.ss.android.common.app;

/**
 * A screen (activity or fragment) that tells whether it is in front and whether its views may
 * still be touched.
 */
public interface IComponent {
    boolean isActive();

    boolean isViewValid();
}
