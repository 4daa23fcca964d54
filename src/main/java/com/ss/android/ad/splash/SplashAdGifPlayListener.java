/*
 * Callback passed to image loading, signalled when a GIF finishes playing.
 */
package com.ss.android.ad.splash;

public interface SplashAdGifPlayListener {
    void onGifPlayEnd();
}
