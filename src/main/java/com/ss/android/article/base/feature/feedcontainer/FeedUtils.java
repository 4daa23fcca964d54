/*
 * Provides static helpers for feed rendering. isReuseView detects a recycled item view by a tag
 * flag. sortFeedAdapter orders IFeedDocker instances by their priority using one shared
 * comparator.
 */
package com.ss.android.article.base.feature.feedcontainer;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isReuseView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 39037,
                new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true,
                    39037, new Class[]{View.class}, Boolean.TYPE);
        }
        // Compares by identity with Boolean.TRUE; an autoboxed true tag matches, while a
        // separately allocated Boolean does not.
        return view != null && view.getTag(R.id.item_reuse_tag) == Boolean.TRUE;
    }

    private static FeedAdapterComparable sFeedAdapterComarable;

    public static void sortFeedAdapter(List<IFeedDocker> cellListenerList) {
        if (PatchProxy.isSupport(new Object[]{cellListenerList}, null, changeQuickRedirect, true, 39038,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellListenerList}, null, changeQuickRedirect, true, 39038,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list returns without creating the comparator.
        if (cellListenerList == null || cellListenerList.size() == 0)
            return;
        // Created lazily and reused on later calls.
        if (sFeedAdapterComarable == null)
            sFeedAdapterComarable = new FeedAdapterComparable();
        // Ascending priority puts PRIORITY_HIGH (0) first, then NORMAL (5), then LOW (10).
        // Collections.sort is stable, so dockers with equal priority keep their input order.
        Collections.sort(cellListenerList, sFeedAdapterComarable);
    }

    private static class FeedAdapterComparable implements Comparator<IFeedDocker> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(IFeedDocker lhs, IFeedDocker rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 39039,
                    new Class[]{IFeedDocker.class, IFeedDocker.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect,
                        false, 39039, new Class[]{IFeedDocker.class, IFeedDocker.class}, Integer.TYPE);
            }
            // A negative result places lhs first. For example, priorities 0 and 10 give -10, so
            // the high-priority docker sorts ahead.
            return lhs.onGetPriority() - rhs.onGetPriority();
        }
    }
}
