/*
 * Routes feed requests to an adapter built by reflection from a fixed class name: the
 * recent-articles fragment, the more-actions and dislike managers, and feed list adapters.
 * getInstance hands out the object held by a Singleton, and each public method calls checkInit
 * before forwarding. checkInit leaves the adapter null when the class cannot be loaded or created,
 * or does not implement IFeedDepend. In that case each method returns null instead of forwarding.
 */
package com.ss.android.article.common.module;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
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
import com.ss.android.common.util.Singleton;

public class FeedDependManager implements IFeedDepend {

    private static final String TAG = FeedDependManager.class.getSimpleName();
    private static final String ADAPTER_CLASS = "com.ss.android.feed.FeedDependAdapter";

    /**
     * Set by checkInit; while null, every public call repeats the reflective load.
     */
    private IFeedDepend mFeedDependAdapter;

    private static Singleton<FeedDependManager> sInstance = new Singleton<FeedDependManager>() {
        @Override
        public FeedDependManager create() {
            return new FeedDependManager();
        }
    };

    public static FeedDependManager getInstance() {
        return sInstance.get();
    }

    // Loads the adapter implementation by reflection on first use.
    private void checkInit() {
        if (mFeedDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                // Class.forName plus newInstance needs an accessible no-argument constructor on
                // the adapter class. An object of another type is dropped without any log.
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                if (obj instanceof IFeedDepend) {
                    mFeedDependAdapter = (IFeedDepend) obj;
                }
            } catch (Throwable e) {
                // Catching Throwable covers linkage errors such as NoClassDefFoundError as well as
                // exceptions, so a missing module does not propagate out of checkInit. The cause
                // goes only to the debug log.
                Logger.d("module", "load " + TAG + " exception: " + e);
            }
        }
    }

    @Override
    public Class<? extends Fragment> getArticleRecentFragmentClass() {
        checkInit();
        // Callers must handle a null class when the adapter could not be loaded; the same holds
        // for the three getters below.
        return mFeedDependAdapter != null ? mFeedDependAdapter.getArticleRecentFragmentClass() : null;
    }

    @Override
    public IArticleRecentFragment createArticleRecentFragment() {
        checkInit();
        return mFeedDependAdapter != null ? mFeedDependAdapter.createArticleRecentFragment() : null;
    }

    @Override
    public IMoreActionsManager getMoreActionsManager() {
        checkInit();
        return mFeedDependAdapter != null ? mFeedDependAdapter.getMoreActionsManager() : null;
    }

    @Override
    public IDislikeDialogManager getDislikeDialogManager() {
        checkInit();
        return mFeedDependAdapter != null ? mFeedDependAdapter.getDislikeDialogManager() : null;
    }

    @Override
    public IFeedListAdapter createFeedListAdapter(final Context context,
                                                  final FeedListContext listContext,
                                                  final NetworkStatusMonitor networkMonitor,
                                                  final View saveFlowClickListener,
                                                  final IComponent parent,
                                                  final int moduleId,
                                                  final DiggAnimationView diggListener,
                                                  final ItemActionHelper itemActionHelper,
                                                  final ArticleShareHelper shareHelper,
                                                  final DetailHelper detailHelper,
                                                  final String categoryName,
                                                  final int impressionType,
                                                  final int listType) {
        // Passes all thirteen arguments through unchanged and in the same order. Returns null
        // without using them when no adapter is loaded.
        checkInit();
        return mFeedDependAdapter != null ?
                mFeedDependAdapter.createFeedListAdapter(context, listContext, networkMonitor, saveFlowClickListener, parent,
                        moduleId, diggListener, itemActionHelper, shareHelper, detailHelper, categoryName, impressionType, listType) : null;
    }

}
