package com.bytedance.bdp;

/** The view controller of a host activity's mini-app window: whether its title-bar capsule shows a third button. */
public abstract class BaseViewController {
    public abstract boolean isCapsuleVisible();

    public abstract boolean isCapsuleAvailable();
}
