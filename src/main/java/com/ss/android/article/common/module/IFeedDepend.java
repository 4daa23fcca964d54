/*
 * Contract that FeedDependManager both implements and loads by reflection, so the feed adapter can
 * supply fragments, action managers and list adapters to callers. Callers only go through the
 * manager, not the adapter class. Because the manager returns null from every method when no
 * implementation loads, results seen by callers may be null.
 */
package com.ss.android.article.common.module;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.feed.IArticleRecentFragment;
import com.ss.android.article.base.feature.feed.IDislikeDialogManager;
import com.ss.android.article.base.feature.feed.IFeedListAdapter;
import com.ss.android.article.base.feature.feed.IMoreActionsManager;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.util.NetworkStatusMonitor;

public interface IFeedDepend {

    Class<? extends Fragment> getArticleRecentFragmentClass();

    IArticleRecentFragment createArticleRecentFragment();

    IMoreActionsManager getMoreActionsManager();

    IDislikeDialogManager getDislikeDialogManager();

    /**
     * FeedDependManager passes these thirteen arguments in this exact order. Reordering or adding
     * one means changing both signatures together.
     */
    IFeedListAdapter createFeedListAdapter(final Context context,
                                           final FeedListContext listContext,
                                           final NetworkStatusMonitor networkMonitor,
                                           View mSaveFlowClickListener,
                                           final IComponent parent,
                                           final int moduleId,
                                           final DiggAnimationView diggListener,
                                           final ItemActionHelper itemActionHelper,
                                           final ArticleShareHelper mShareHelper,
                                           final DetailHelper detailHelper,
                                           final String categoryName, final int impressionType, final int listType);

}
