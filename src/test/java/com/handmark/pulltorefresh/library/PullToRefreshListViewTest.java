package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Refreshing a list calls the pull-down listener once; a refresh without listener calls none. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private int mPullDown;
    private int mPullUp;

    private PullToRefreshListView newList() {
        PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullDown++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullUp++;
            }
        });
        return list;
    }

    @Test
    public void refreshCallsPullDownUntilComplete() {
        PullToRefreshListView list = newList();
        list.setRefreshing();
        assertTrue(list.isRefreshing());
        assertEquals(1, mPullDown);
        list.setRefreshing();
        assertEquals(1, mPullDown);
        list.onRefreshComplete();
        assertEquals(PullToRefreshBase.State.RESET, list.getState());
        assertEquals(0, mPullUp);
    }

    @Test
    public void refreshWithoutListenerIsSilentOnce() {
        PullToRefreshListView list = newList();
        list.setRefreshingWithoutListener();
        assertTrue(list.isRefreshing());
        assertEquals(0, mPullDown);
        list.onRefreshComplete();
        list.setRefreshing();
        assertEquals(1, mPullDown);
    }

    @Test
    public void disabledModeDropsTheLoadingLayouts() {
        PullToRefreshListView list = newList();
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        assertFalse(list.isPullToRefreshEnabled());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void emptyViewWithoutParentIsShownInTheContainer() {
        PullToRefreshListView list = newList();
        View empty = new View(RuntimeEnvironment.getApplication());
        list.setEmptyView(empty);
        assertSame(list.getRefreshableViewWrapper(), empty.getParent());
    }
}
