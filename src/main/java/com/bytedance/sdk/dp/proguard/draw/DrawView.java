package com.bytedance.sdk.dp.proguard.draw;

import android.content.Context;
import android.widget.FrameLayout;

/** The reward view the red-packet bridge lays over the draw-video feed. */
public class DrawView extends FrameLayout {
    public DrawView(Context context) {
        super(context);
    }
}
