/*
 * Receives each view it is handed together with its layout attributes, as a hook for night-mode
 * handling.
 */
package com.ss.android.night;

import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class NightModeViewFactoryInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onViewCreated(View v, AttributeSet attrs) {
    }
}
