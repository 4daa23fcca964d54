package com.ss.android.video.renderview;

import android.view.SurfaceHolder;
import android.view.TextureView;

/**
 * Hears the surface of a render view come and go, whether it is a SurfaceView or a TextureView.
 */
public interface IRenderCallback extends SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
}
