/*
 * Options read by MediaUiBase; the flag makes initSurface request push-buffer surfaces.
 */
package com.ss.android.article.base.feature.video2.ui;

public class MediaUiConfig {
    public boolean setSurfaceTypePushBuffers;
}
