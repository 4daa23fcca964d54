/*
 * Stand-in for the Lynx element library's overlay element (the Lynx host is not served by any registry), written from the one-card behavior registry.
 */
package com.bytedance.ies.xelement.overlay;

import android.view.View;

import com.lynx.tasm.behavior.k;
import com.lynx.tasm.behavior.ui.LynxUI;

public class LynxOverlayViewProxy extends LynxUI<View> {
    public LynxOverlayViewProxy(k context) {
        super(context);
    }
}
