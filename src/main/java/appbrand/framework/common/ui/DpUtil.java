package appbrand.framework.common.ui;

import android.app.Activity;
import android.view.View;

import com.tt.miniapphost.util.ResourceUtils;

/** View helpers of the runtime's screens. */
public final class DpUtil {
    private DpUtil() {
    }

    /** The animation a closing screen leaves with: it slides out to the right. */
    public static int getExitAnimation() {
        return android.R.anim.slide_out_right;
    }

    /** Pads the view's top by the status bar's height, so that it starts below the bar. */
    public static void fitsStatusBar(Activity activity, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ResourceUtils.getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setViewVisibility(View view, int visibility) {
        ResourceUtils.setVisibility(view, visibility);
    }
}
