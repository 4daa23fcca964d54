/*
 * Holds the shared state of one feed list, passed to each IFeedDocker through init and
 * updateConfig. This state covers context, cell list, category, list type, and helpers for
 * actions, sharing, details, impressions, network and digg animation. All fields are public and
 * mutable. mGlobalData is the one final member: the map instance is fixed, but its entries can be
 * changed by anyone holding the config.
 */
package com.ss.android.article.base.feature.feedcontainer;

import android.content.Context;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.impression.FeedImpressionManager;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.newmedia.app.PopupToast;

import java.util.HashMap;
import java.util.List;

public class FeedConfig {
    public Context mContext;
    public FeedListContext mListCtx;
    public List<CellRef> mList;
    /**
     * Created once per config and never replaced, so every holder of this config sees the same
     * entries.
     */
    public final HashMap<String, Object> mGlobalData = new HashMap<String, Object>();
    public int mListType;
    public String mCategoryName;
    public int mCategoryType;

    public PopupToast mPopupToast;
    public ItemActionHelper mArticleActionHelper;
    public ArticleShareHelper mArticleShareHelper;
    public DetailHelper mDetailHelper;
    public FeedImpressionManager mFeedImpressionManager;
    public WeakHandler mHandler;
    public NetworkStatusMonitor mNetworkMonitor;
    public int mReferType;
    public long mConcernId;
    public DiggAnimationView mDiggAnimationView;
}
