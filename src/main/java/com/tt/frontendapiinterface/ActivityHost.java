package com.tt.frontendapiinterface;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.bdp.ActivityResultHandler;

/** A screen that runs a mini app in its host activity: its views, and who hears its activity results. */
public interface ActivityHost {
    FrameLayout getRootView();

    View getContentView();

    void setActivityResultHandler(ActivityResultHandler handler);
}
