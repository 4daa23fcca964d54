/*
 * Supplies the feed module's concrete classes behind the IFeedDepend interface, so code that knows
 * only the interfaces can get the recent-articles fragment, the more-actions and dislike-dialog
 * managers, and feed list adapters. The fragment and adapter methods build a new object on each
 * call, while the two manager methods return whatever their static accessors give back. The
 * adapter keeps no state of its own besides the patch hook.
 */
package com.ss.android.feed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.feed.IArticleRecentFragment;
import com.ss.android.article.base.feature.feed.IDislikeDialogManager;
import com.ss.android.article.base.feature.feed.IFeedListAdapter;
import com.ss.android.article.base.feature.feed.IMoreActionsManager;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.activity.MoreActionsManager;
import com.ss.android.article.base.feature.feed.presenter.DislikeDialogManager;
import com.ss.android.article.base.feature.feedcontainer.FeedListAdapter;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.common.module.IFeedDepend;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.util.NetworkStatusMonitor;

public class FeedDependAdapter implements IFeedDepend {
    /**
     * Patch hook read by the PatchProxy guards; every method but getArticleRecentFragmentClass
     * checks it first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the class, not an instance, so callers can create or identify the fragment
     * themselves; this method has no patch guard and always returns ArticleRecentFragment.
     */
    @Override
    public Class<? extends Fragment> getArticleRecentFragmentClass() {
        return ArticleRecentFragment.class;
    }

    /**
     * Creates a new ArticleRecentFragment on each call, typed as the interface; its class is the
     * one getArticleRecentFragmentClass reports.
     */
    @Override
    public IArticleRecentFragment createArticleRecentFragment() {
        // A loaded patch's result is returned in place of the new fragment.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47115, new Class[0], IArticleRecentFragment.class)) {
            return (IArticleRecentFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47115, new Class[0], IArticleRecentFragment.class);
        }
        return new ArticleRecentFragment();
    }

    /**
     * Delegates to MoreActionsManager.instance(), so callers get what that accessor returns rather
     * than a manager made here.
     */
    @Override
    public IMoreActionsManager getMoreActionsManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47116, new Class[0], IMoreActionsManager.class)) {
            return (IMoreActionsManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47116, new Class[0], IMoreActionsManager.class);
        }
        return MoreActionsManager.instance();
    }

    /**
     * Delegates to DislikeDialogManager.getInstance() in the same way; nothing is created in this
     * class.
     */
    @Override
    public IDislikeDialogManager getDislikeDialogManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47117, new Class[0], IDislikeDialogManager.class)) {
            return (IDislikeDialogManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47117, new Class[0], IDislikeDialogManager.class);
        }
        return DislikeDialogManager.getInstance();
    }

    /**
     * Passes all thirteen arguments in the same order to the FeedListAdapter constructor; the
     * guard boxes the three ints mInitCellRef, category and displayMode as Integer and lists them
     * as Integer.TYPE, so a patch sees the same signature.
     */
    @Override
    public IFeedListAdapter createFeedListAdapter(Context context, FeedListContext feedListContext, NetworkStatusMonitor networkStatusMonitor, View backNoPicView, IComponent mImpressionGroup, int mInitCellRef, DiggAnimationView diggAnimationView, ItemActionHelper mItemActionHelper, ArticleShareHelper mArticleShareHelper, DetailHelper mDetailHelper, String source, int category, int displayMode) {
        if (PatchProxy.isSupport(new Object[]{context, feedListContext, networkStatusMonitor, backNoPicView, mImpressionGroup, new Integer(mInitCellRef), diggAnimationView, mItemActionHelper, mArticleShareHelper, mDetailHelper, source, new Integer(category), new Integer(displayMode)}, this, changeQuickRedirect, false, 47118, new Class[]{Context.class, FeedListContext.class, NetworkStatusMonitor.class, View.class, IComponent.class, Integer.TYPE, DiggAnimationView.class, ItemActionHelper.class, ArticleShareHelper.class, DetailHelper.class, String.class, Integer.TYPE, Integer.TYPE}, IFeedListAdapter.class)) {
            return (IFeedListAdapter) PatchProxy.accessDispatch(new Object[]{context, feedListContext, networkStatusMonitor, backNoPicView, mImpressionGroup, new Integer(mInitCellRef), diggAnimationView, mItemActionHelper, mArticleShareHelper, mDetailHelper, source, new Integer(category), new Integer(displayMode)}, this, changeQuickRedirect, false, 47118, new Class[]{Context.class, FeedListContext.class, NetworkStatusMonitor.class, View.class, IComponent.class, Integer.TYPE, DiggAnimationView.class, ItemActionHelper.class, ArticleShareHelper.class, DetailHelper.class, String.class, Integer.TYPE, Integer.TYPE}, IFeedListAdapter.class);
        }
        // A new adapter on each call; no argument is checked here, so how null values are handled
        // is up to FeedListAdapter.
        return new FeedListAdapter(context, feedListContext, networkStatusMonitor, backNoPicView, mImpressionGroup, mInitCellRef, diggAnimationView, mItemActionHelper, mArticleShareHelper, mDetailHelper, source, category, displayMode);
    }

}
