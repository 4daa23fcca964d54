package com.bytedance.polaris.base;

/** A Polaris screen that can tell whether its view is still there and whether it is in front. */
public interface IPolarisComponent {
    boolean isViewValid();

    boolean isActive();
}
