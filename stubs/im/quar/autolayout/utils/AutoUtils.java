/*
 * Stand-in for the AutoLayout library (not served by any registry), written from the app's
 * callers: design sizes scaled to this screen, for values and for a view tree's sizes.
 */
package im.quar.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.quar.autolayout.config.AutoLayoutConfig;

public class AutoUtils {

    public static int scaleValue(int value) {
        return Math.round(value * AutoLayoutConfig.getScale());
    }

    /**
     * Scales the view and its children from design units: fixed sizes, margins, paddings and
     * text sizes (in pixels as given by the layout).
     */
    public static void auto(View view) {
        if (view == null) {
            return;
        }
        float scale = AutoLayoutConfig.getScale()
                / view.getResources().getDisplayMetrics().density;
        scaleTree(view, scale);
    }

    private static void scaleTree(View view, float scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * scale), Math.round(mlp.topMargin * scale),
                        Math.round(mlp.rightMargin * scale), Math.round(mlp.bottomMargin * scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), scale);
            }
        }
    }
}
