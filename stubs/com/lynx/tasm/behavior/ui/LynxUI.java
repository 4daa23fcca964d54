/*
 * Stand-in for the Lynx renderer's element UI (the Lynx host is not served by any registry), written from the one-card behavior registry: the
 * renderer context it was made for.
 */
package com.lynx.tasm.behavior.ui;

import android.view.View;

import com.lynx.tasm.behavior.k;

public class LynxUI<T extends View> {
    protected final k mContext;

    public LynxUI(k context) {
        this.mContext = context;
    }
}
