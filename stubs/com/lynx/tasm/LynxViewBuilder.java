/*
 * Stand-in for the Lynx renderer's view builder (the Lynx host is not served by any registry),
 * written from the one-card callers: build makes a LynxView for a context.
 */
package com.lynx.tasm;

import android.content.Context;

public class LynxViewBuilder {
    public LynxView build(Context context) {
        return new LynxView(context);
    }
}
