/*
 * Exposes layout flags and integer offsets through getters only; every field starts at false or 0.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class LayoutState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled = false;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean animating = false;

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
