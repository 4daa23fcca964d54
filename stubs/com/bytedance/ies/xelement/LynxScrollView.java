/*
 * Stand-in for the Lynx element library's scroll-view element (the Lynx host is not served by any registry), written from the one-card behavior registry.
 */
package com.bytedance.ies.xelement;

import android.view.View;

import com.lynx.tasm.behavior.k;
import com.lynx.tasm.behavior.ui.LynxUI;

public class LynxScrollView extends LynxUI<View> {
    public LynxScrollView(k context) {
        super(context);
    }
}
