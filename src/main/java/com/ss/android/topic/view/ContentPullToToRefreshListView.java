/*
 * Makes the pull-to-refresh wrapper build a ContentListView as its inner list by overriding
 * createListView. The wrapped list therefore accepts several scroll listeners, and it receives the
 * wrapper's mOverScrollListener when it is created.
 */
package com.ss.android.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * PullToRefreshListView whose inner list is a {@link ContentListView}.
 */
public class ContentPullToToRefreshListView extends PullToRefreshListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ContentPullToToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ContentPullToToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        this.init();
    }

    public ContentPullToToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        this.init();
    }

    public ContentPullToToRefreshListView(Context context) {
        super(context);
        this.init();
    }

    public ListView createListView(Context context, AttributeSet attrs) {
        if(PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 53820, new Class[]{Context.class, AttributeSet.class}, ListView.class)) {
            return (ListView)PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 53820, new Class[]{Context.class, AttributeSet.class}, ListView.class);
        } else {
            ContentListView listView = new ContentListView(context, attrs);
            // Copies the reference that is current at creation. If the wrapper's field changes
            // later, the change does not reach this list unless setOverScrollListener is called on
            // it again.
            listView.setOverScrollListener(this.mOverScrollListener);
            return listView;
        }
    }

    /**
     * Does nothing; each constructor calls it after the superclass constructor.
     */
    private void init() {}
}
