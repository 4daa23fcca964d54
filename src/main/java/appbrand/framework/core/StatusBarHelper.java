package appbrand.framework.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Styles a screen's status bar as its Config asks; a disabled config leaves the bar as it is. */
public class StatusBarHelper {
    public static class Config {
        public boolean enabled;
    }

    private final Activity activity;
    private final Config config;

    public StatusBarHelper(Activity activity, Config config) {
        this.activity = activity;
        this.config = config;
    }

    /** Lets the content keep clear of the status bar (fitsSystemWindows). */
    public void setup(boolean fitsSystemWindows) {
        if (config.enabled) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /** Dark status bar icons on a light bar when light is true, light icons otherwise. */
    public void apply(boolean light) {
        if (config.enabled) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
