/*
 * Event carrying one full-screen flag, set once in the constructor and read back through isFull.
 */
package com.ss.android.article;

import com.meituan.robust.ChangeQuickRedirect;

public class NewsFullscreenShowEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isFull;

    public NewsFullscreenShowEvent(boolean isFull) {
        this.isFull = isFull;
    }

    public boolean isFull() {
        return isFull;
    }
}
