/*
 * Sends list loading states either to a full empty-data layout or to the list footer, depending on
 * whether the DataCounter reports no data. Each state method first hides the empty-data layout. It
 * then shows the state there when the list is empty, or in the footer otherwise; showHasMore
 * always uses the footer. The constructor registers this object as the layout's
 * IndicatorClickListener, and subclasses supply loadMore.
 */
package com.ss.android.ugc.detail.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.ugc.detail.AbsView;
import com.ss.android.ugc.detail.R;

public abstract class StatusIndicator implements AbsView, EmptyDataStatusIndicatorLayout.IndicatorClickListener {
    private EmptyDataStatusIndicatorLayout mEmptyDataLayout;
    private ListFooter mListFooter;
    private DataCounter mDataCounter;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Checked at each state change, so the choice between empty layout and footer follows the
     * current data, not the data at construction.
     */
    public interface DataCounter {
        boolean isEmpty();
    }

    /**
     * emptyDataLayout is used at once and must be non-null; listFooter and dataCounter are first
     * used on the first state call.
     */
    public StatusIndicator(EmptyDataStatusIndicatorLayout emptyDataLayout, ListFooter listFooter, DataCounter dataCounter) {
        mListFooter = listFooter;
        mEmptyDataLayout = emptyDataLayout;
        mDataCounter = dataCounter;

        mEmptyDataLayout.setIndicatorClickListener(this);
    }

    @Override
    public void showNoNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54318, new Class[0], Void.TYPE);
        } else {
            // Hiding first clears any earlier full-screen state, so switching to a footer state
            // doesn't leave the empty layout showing.
            mEmptyDataLayout.hide();
            if (mDataCounter.isEmpty()) {
                mEmptyDataLayout.showNoNetwork();
            } else {
                mListFooter.setMoreText(R.string.ss_error_no_connections);
                mListFooter.showMore();
            }
        }
    }

    @Override
    public void showHasMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54319, new Class[0], Void.TYPE);
        } else {
            // No empty check here: having more to load is always shown in the footer.
            mEmptyDataLayout.hide();
            mListFooter.showMore();
        }

    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54320, new Class[0], Void.TYPE);
        } else {
            mEmptyDataLayout.hide();
            if (mDataCounter.isEmpty()) {
                mEmptyDataLayout.showLoadMoreLoading();
            } else {
                mListFooter.showLoading();
            }
        }
    }

    @Override
    public void showLoadError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54321, new Class[0], Void.TYPE);
        } else {
            mEmptyDataLayout.hide();
            if (mDataCounter.isEmpty()) {
                mEmptyDataLayout.showLoadMoreError();
            } else {
                // The non-empty case reuses the footer's "more" row, with an error text in place
                // of the usual label.
                mListFooter.setMoreText(R.string.ss_error_unknown);
                mListFooter.showMore();
            }
        }
    }

    @Override
    public void showNoMoreData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54322, new Class[0], Void.TYPE);
        } else {
            mEmptyDataLayout.hide();
            if (mDataCounter.isEmpty()) {
                mEmptyDataLayout.showNoMoreData();
            } else {
                // With data present, the footer shows a fixed text instead of a "more" row.
                mListFooter.showText(R.string.ss_show_all_comment);
            }
        }
    }

    /**
     * Left to subclasses; this class only shows states and never loads data itself.
     */
    @Override
    public abstract void loadMore();
}
