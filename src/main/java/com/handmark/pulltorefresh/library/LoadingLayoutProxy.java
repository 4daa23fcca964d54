package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a label, drawable, color or theme to every loading layout of a container at once.
 */
public class LoadingLayoutProxy {
    private final List<LoadingLayout> mLayouts = new ArrayList<>();

    public void addLayout(LoadingLayout layout) {
        if (layout != null) {
            mLayouts.add(layout);
        }
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setPullLabel(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setRefreshingLabel(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setReleaseLabel(label);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : mLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        for (LoadingLayout layout : mLayouts) {
            layout.setProgressDrawable(drawable);
        }
    }

    public void setTextColor(int color) {
        for (LoadingLayout layout : mLayouts) {
            layout.setTextColor(ColorStateList.valueOf(color));
        }
    }

    public void setTextColor(ColorStateList color) {
        for (LoadingLayout layout : mLayouts) {
            layout.setTextColor(color);
        }
    }

    public void setTheme(boolean night) {
        for (LoadingLayout layout : mLayouts) {
            layout.setTheme(night);
        }
    }
}
