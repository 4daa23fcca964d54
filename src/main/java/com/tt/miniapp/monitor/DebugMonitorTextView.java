package com.tt.miniapp.monitor;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** The frame-rate line shown over a game while its vConsole is on. */
public class DebugMonitorTextView extends TextView {
    public DebugMonitorTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
    }

    /** Shows the frame rate; it may be called from any thread. */
    public void showFps(final int fps) {
        post(new Runnable() {
            @Override
            public void run() {
                setText("FPS: " + fps);
            }
        });
    }
}
