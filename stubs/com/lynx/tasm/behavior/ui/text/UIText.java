/*
 * Stand-in for the Lynx renderer's text element (the Lynx host is not served by any registry), written from the one-card behavior registry.
 */
package com.lynx.tasm.behavior.ui.text;

import android.view.View;

import com.lynx.tasm.behavior.k;
import com.lynx.tasm.behavior.ui.LynxUI;

public class UIText extends LynxUI<View> {
    public UIText(k context) {
        super(context);
    }
}
