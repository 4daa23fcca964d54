/*
 * Stand-in for the Lynx renderer's view element (the Lynx host is not served by any registry), written from the one-card behavior registry.
 */
package com.lynx.tasm.behavior.ui.view;

import android.view.View;

import com.lynx.tasm.behavior.k;
import com.lynx.tasm.behavior.ui.LynxUI;

public class UIView extends LynxUI<View> {
    public UIView(k context) {
        super(context);
    }
}
