package com.ss.android.newmedia.app;

/**
 * A screen whose night-mode overlay a web page may switch off (the page draws its own night look).
 */
public interface IDisableNightOverlayContext {
    void setDisableNightOverlay();
}
