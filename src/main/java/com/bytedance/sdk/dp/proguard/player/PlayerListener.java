/*
 * Abstract VideoEngineListener whose package-private constructor lets only classes in this package
 * extend it.
 */
package com.bytedance.sdk.dp.proguard.player;

import com.ss.ttvideoengine.VideoEngineListener;

public abstract class PlayerListener implements VideoEngineListener {
    PlayerListener() {
    }
}
