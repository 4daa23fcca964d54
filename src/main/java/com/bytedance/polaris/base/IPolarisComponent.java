package com.bytedance.polaris.base;

/** A Polaris screen that can tell whether its view is still there, whether it is in front, and whether it is gone. */
public interface IPolarisComponent {
    boolean isViewValid();

    boolean isActive();

    boolean isDestroyed();
}
