package com.bytedance.lynx.tasm.ui.imageloader;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * JNI method of the native implementation of bitmap blur.
 */
public class BitmapBlur {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Loaded once when the class is initialized, so the library is present before nativeBlur
        // can be called.
        System.loadLibrary("lynx-imageloader");
    }

    public static native void nativeBlur(Bitmap bitmap, int radius);
}
