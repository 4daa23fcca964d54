package com.bytedance.article.dex;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap blurring as the app's RenderScript plug-in offers it.
 */
public interface IRenderScriptDepend {
    Bitmap blurBitmap(Context context, Bitmap bitmap, int radius);
}
