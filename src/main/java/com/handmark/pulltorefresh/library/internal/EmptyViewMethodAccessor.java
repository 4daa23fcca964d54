package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/**
 * A refreshable list that hands its empty view to the pull-to-refresh container, and takes it
 * back from there through setEmptyViewInternal.
 */
public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
