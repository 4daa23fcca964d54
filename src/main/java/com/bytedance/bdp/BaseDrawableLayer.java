package com.bytedance.bdp;

import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * One layer of a view's background (a gradient: BackgroundGradientLayer), drawn over its bounds, or
 * over the clip path when a subclass sets one. A layer draws with its own colours, so the alpha and
 * colour filter given to the drawable leave it unchanged.
 */
public abstract class BaseDrawableLayer extends Drawable {
    protected Path clipPath;

    public Path getClipPath() {
        return clipPath;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
