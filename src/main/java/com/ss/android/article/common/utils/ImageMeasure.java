/*
 * Computes display sizes for a single image by rewriting a Spec's width and height in place. The
 * result depends on the image's width-to-height ratio and the screen width. The static block reads
 * the default display once, at class load. MAX_SIZE_SINGLE_IMAGE is half that width and
 * MIN_WIDTH_SINGLE_IMAGE a sixth of it. NewMediaApplication.getInst() must therefore be available
 * before the class is first touched. The three update methods take the incoming Spec as input, use
 * computeRatio or the raw size, and bound the result in different ways before overwriting the
 * Spec.
 */
package com.ss.android.article.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.NewMediaApplication;

public class ImageMeasure {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MAX_SIZE_SINGLE_IMAGE;
    private static final int MIN_WIDTH_SINGLE_IMAGE;
    private static final float MIN_RATIO = 0.33333334f;

    static {
        WindowManager wm = (WindowManager) NewMediaApplication.getInst().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        MAX_SIZE_SINGLE_IMAGE = dm.widthPixels / 2;
        MIN_WIDTH_SINGLE_IMAGE = dm.widthPixels / 6;
    }

    /**
     * Mutable size holder that each update method reads as the source image size and overwrites
     * with the display size.
     */
    public static class Spec {
        public int mWidth;
        public int mHeight;

        public Spec(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }
    }

    public static void updateSingleImageSpecForWD(Spec spec, int otherViewWidth) {
        if (PatchProxy.isSupport(new Object[]{spec, new Integer(otherViewWidth)}, null, changeQuickRedirect, true, 43166, new Class[]{Spec.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spec, new Integer(otherViewWidth)}, null, changeQuickRedirect, true, 43166, new Class[]{Spec.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        int width = spec.mWidth;
        int height = spec.mHeight;
        // Space left for the image after the other views, read fresh from resources rather than
        // taken from the values cached at class load.
        int WidthForImage = NewMediaApplication.getInst().getResources().getDisplayMetrics().widthPixels - otherViewWidth;
        float ratio = computeRatio(spec);
        // Four bands by ratio; the two extreme bands ignore the real ratio and use a fixed box.
        // With 720 px available: ratio 0.25 gives 360x540. A 300x600 image (0.5) gets height 360
        // and width 300/600*360=180. An 800x400 image (2) gets width 360 and height 180. Ratio 4
        // gives 540x360.
        if (ratio < 0.33333334f) {
            spec.mWidth = (int) ((((double) WidthForImage) * 2.0d) / 4.0d);
            spec.mHeight = (int) ((((double) WidthForImage) * 3.0d) / 4.0d);
        } else if (ratio < 1.0f) {
            spec.mHeight = (int) ((((double) WidthForImage) * 2.0d) / 4.0d);
            spec.mWidth = (int) (((((double) width) * 1.0d) / ((double) height)) * ((double) spec.mHeight));
        } else if (ratio < 3.0f) {
            spec.mWidth = (int) ((((double) WidthForImage) * 2.0d) / 4.0d);
            spec.mHeight = (int) (((((double) height) * 1.0d) / ((double) width)) * ((double) spec.mWidth));
        } else {
            spec.mHeight = (int) ((((double) WidthForImage) * 2.0d) / 4.0d);
            spec.mWidth = (int) ((((double) WidthForImage) * 3.0d) / 4.0d);
        }
    }

    public static void updateSingleImageSpec(Spec spec) {
        if (PatchProxy.isSupport(new Object[]{spec}, null, changeQuickRedirect, true, 43167, new Class[]{Spec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spec}, null, changeQuickRedirect, true, 43167, new Class[]{Spec.class}, Void.TYPE);
            return;
        }
        // Example on a 1080 px wide screen (max 540, min 180). Ratio 0.25 sets width 180 and
        // height 180/0.25=720, clamped to 540. Ratio 0.5 sets height 540 and width 270. Ratio 2
        // sets width 540 and height 270.
        float ratio = computeRatio(spec);
        if (ratio < 0.33333334f) {
            spec.mWidth = MIN_WIDTH_SINGLE_IMAGE;
            spec.mHeight = (int) (((float) spec.mWidth) / ratio);
            spec.mHeight = Math.min(spec.mHeight, MAX_SIZE_SINGLE_IMAGE);
        } else if (ratio < 1.0f) {
            spec.mHeight = MAX_SIZE_SINGLE_IMAGE;
            spec.mWidth = (int) (ratio * ((float) spec.mHeight));
        } else {
            spec.mWidth = MAX_SIZE_SINGLE_IMAGE;
            spec.mHeight = (int) (((float) spec.mWidth) / ratio);
        }
    }

    public static void updateSingleImageSpec2(Spec spec, int otherViewWidth) {
        if (PatchProxy.isSupport(new Object[]{spec, new Integer(otherViewWidth)}, null, changeQuickRedirect, true, 43168, new Class[]{Spec.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spec, new Integer(otherViewWidth)}, null, changeQuickRedirect, true, 43168, new Class[]{Spec.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        int width = spec.mWidth;
        int height = spec.mHeight;
        DisplayMetrics displayMetrics = NewMediaApplication.getInst().getResources().getDisplayMetrics();
        int maxWidth = displayMetrics.widthPixels - otherViewWidth;
        int maxHeight = displayMetrics.heightPixels;
        spec.mWidth = maxWidth;
        // Scales the height by the same factor that stretches the width to maxWidth. For example,
        // with 1080 px available, a 400x300 image has factor 2.7, giving 1080x810.
        spec.mHeight = (int) (((double) height) * (((double) maxWidth) / ((double) width)));
        // If the scaled image would be as tall as the screen or taller, it falls back to a fixed
        // 2:3 box, two thirds of maxWidth wide and 1.5 times that high. For example, 1080 px gives
        // 720x1080.
        if (spec.mHeight >= maxHeight) {
            spec.mWidth = (int) ((2.0d * ((double) maxWidth)) / 3.0d);
            spec.mHeight = (int) (((double) spec.mWidth) * 1.5d);
        }
    }

    public static float computeRatio(Spec spec) {
        // Width divided by height. A zero height is replaced by MAX_SIZE_SINGLE_IMAGE to avoid
        // dividing by zero: Spec(300, 0) on a 1080 px screen yields 300/540, about 0.56.
        return (1.0f * ((float) spec.mWidth)) / ((float) (spec.mHeight != 0 ? spec.mHeight : MAX_SIZE_SINGLE_IMAGE));
    }
}
