/*
 * Stand-in for the Lynx bridge's native module base (the Lynx host is not served by any registry),
 * written from the mini-app runtime's callers: a module made for a renderer context, whose
 * LynxMethod methods the page's script calls.
 */
package com.lynx.jsbridge;

import com.lynx.tasm.behavior.k;

public class LynxContextModule {
    protected final k mLynxContext;

    public LynxContextModule(k context) {
        this.mLynxContext = context;
    }
}
