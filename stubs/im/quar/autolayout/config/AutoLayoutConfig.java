/*
 * Stand-in for the AutoLayout library (not served by any registry), written from the app's
 * callers: sizes in the code are given for a design 375 units wide; the scale is the screen's
 * short side in pixels over that width, as the app's ScaleAdapter adjusts it.
 */
package im.quar.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

import im.quar.autolayout.ScaleAdapter;

public class AutoLayoutConfig {
    public static final int DESIGN_WIDTH = 375;
    private static float sScale = 0;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, ScaleAdapter adapter) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        float scale = Math.min(w, h) / (float) DESIGN_WIDTH;
        sScale = adapter == null ? scale : adapter.adapt(scale, w, h);
    }

    /** The scale set by init; before it, the display density. */
    public static float getScale() {
        if (sScale > 0) {
            return sScale;
        }
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }
}
