package com.ss.android.newmedia.activity.social;

/**
 * Marks the activity that shows the splash ad.
 */
public interface ISplashAdActivity {
}
