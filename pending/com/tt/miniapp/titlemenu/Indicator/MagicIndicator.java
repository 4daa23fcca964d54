/*
 * A FrameLayout that hosts at most one Navigator. Swapping detaches the old navigator and clears
 * the children, and a new navigator that is a View is added to fill the frame, then attached.
 */
package com.tt.miniapp.titlemenu.Indicator;

import appbrand.framework.core.titlemenu.indicator.Navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
    public Navigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same instance again returns early, so it is not detached and re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.detach();
        }
        this.navigator = navigator;
        removeAllViews();
        // A null navigator, or one that is not a View, leaves the frame empty and is never
        // attached.
        if (this.navigator instanceof View) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, params);
            this.navigator.attach();
        }
    }
}
