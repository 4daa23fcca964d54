/*
 * Stand-in for the Lynx image library's loader (the Lynx host is not served by any registry), written from the one-card behavior registry: a
 * takes the app's bitmap loader (c_2, which answers through b); imageBehaviorBundle's create gives
 * the library's image elements, of which this stand-in has none.
 */
package com.bytedance.lynx.tasm.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class LynxImageLoader {
    private static c_2 bitmapLoader;

    public static void a(c_2 loader) {
        bitmapLoader = loader;
    }

    public static BehaviorBundle imageBehaviorBundle() {
        return ArrayList::new;
    }

    public interface BehaviorBundle {
        List<com.lynx.tasm.behavior.a> create();
    }

    /** Loads the bitmap of an image element's src at a size. */
    public interface c_2 {
        void a(Context context, String cacheKey, String src, float width, float height, d params, b handler);
    }

    /** Hears the loaded bitmap, or why it failed. */
    public interface b {
        void a(Bitmap bitmap, Throwable error);
    }

    /** Extra load parameters of an image element. */
    public static class d {
    }
}
