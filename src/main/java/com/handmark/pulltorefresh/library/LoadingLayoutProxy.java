package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a label, drawable, color or theme to every loading layout of a container at once.
 */
public class LoadingLayoutProxy {
    private final List<c> mLayouts = new ArrayList<>();

    public void addLayout(c layout) {
        if (layout != null) {
            mLayouts.add(layout);
        }
    }

    public void setPullLabel(CharSequence label) {
        for (c layout : mLayouts) {
            layout.setPullLabel(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        for (c layout : mLayouts) {
            layout.setRefreshingLabel(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (c layout : mLayouts) {
            layout.setReleaseLabel(label);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (c layout : mLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (c layout : mLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        for (c layout : mLayouts) {
            layout.setProgressDrawable(drawable);
        }
    }

    public void setTextColor(int color) {
        for (c layout : mLayouts) {
            layout.setTextColor(ColorStateList.valueOf(color));
        }
    }

    public void setTextColor(ColorStateList color) {
        for (c layout : mLayouts) {
            layout.setTextColor(color);
        }
    }

    public void setTheme(boolean night) {
        for (c layout : mLayouts) {
            layout.setTheme(night);
        }
    }
}
