package com.bytedance.bdp;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps an alert's scroll indicators in step with its list: each scroll shows the up and down
 * hints only where the list can still scroll.
 */
public class ScrollIndicatorListener implements AbsListView.OnScrollListener {
    final AlertController owner;
    final View indicatorUp;
    final View indicatorDown;

    ScrollIndicatorListener(AlertController owner, View indicatorUp, View indicatorDown) {
        this.owner = owner;
        this.indicatorUp = indicatorUp;
        this.indicatorDown = indicatorDown;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AlertController.updateScrollIndicators(view, this.indicatorUp, this.indicatorDown);
    }
}
