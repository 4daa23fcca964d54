package com.ss.android.ugc.detail.video;

/**
 * Told when the short-video player gains or loses audio focus.
 */
public interface AudioFocusChangeListener {
    void gainAudioFocus();

    void lossAudioFocus();
}
