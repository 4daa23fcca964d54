package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment of Article Detail
 */
public class NewArticleDetailFragment extends
        SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {

    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();

    private static class ImpressionInfo {
        public String url;
        public int index = 0;
        public int screencount;
        public float percentage;
        public int maxscrollheight;

        @Override
        public String toString() {
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxscrollheight;
        }

    }

    private boolean isFromFeedPreload = false;
    private ArticleDetailViewHolder mHolder;
    private boolean mIsPgcLayoutReady; // pgc相关初始化过没

    private boolean mDisableProgressBar;
    private boolean isDelayInited;  // 是否初始化过
    private boolean isShowTopSubscribe;

    long mStayPageAdId;
    Article mArticle;
    String mCategoryName;
    long mItemId;
    AppData mAppData;

    /*-------outer-attr----------*/
    private String mAdArticleUrl;
    private DetailParams mParams;
    ItemIdInfo mStayPageIdInfo;

    private final Map<String, ImpressionListHolder> mImpressionListMap;
    private ImpressionListAdapter mImpressionListAdapter;
    private boolean mNeedWaitForRefresh;

    protected Context mContext;
    ViewGroup mRootView;

    /**
     * 获取当前页唯一的url标识
     */
    private String getCurrentUnifyUrl() {
        String url = null;
        if (mHolder != null && mHolder.webview != null) {
            url = mHolder.webview.getOriginalUrl();
            if (StringUtils.isEmpty(url) || url.equals("about:blank")) {
                return null;
            } else {
                return unifyUrlForImpression(url);
            }
        }
        return url;
    }

    /**
     * Ceiling of page height over window height. For example, 2500 over 1000 gives 2 + 1 = 3.
     * Returns 0 when either height is 0.
     */
    private int getPageCount() {
        int pageCount = 0;
        int windowHeight = getWebWindowHeight();
        int pageHeight = getPageHeight();
        if (windowHeight != 0 && pageHeight != 0) {
            pageCount += pageHeight / windowHeight;
            if (pageHeight % windowHeight != 0) {
                pageCount++;
            }
        }
        return pageCount;
    }

    /**
     * An empty url means "use the web view's current URL". The map key is groupId_url, with
     * groupId 0 when there is no current article. Returns that key, or null when no usable URL
     * exists. As a side effect it makes the adapter current in mImpressionListAdapter, which the
     * callers read right after.
     */
    String ensureImpressionListAdapter(String url) {
        if (StringUtils.isEmpty(url)) {
            url = getCurrentUnifyUrl();
        } else {
            url = unifyUrlForImpression(url);
        }
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        long groupId = 0;
        Article currentArticle = getCurrentItem();
        if (currentArticle != null) {
            groupId = currentArticle.mGroupId;
        }
        final String key = groupId + "_" + url;
        ImpressionListHolder holder = mImpressionListMap.get(key);
        ImpressionListAdapter adapter;
        if (holder == null) {
            holder = new ImpressionListHolder();
            // The index is the map size at creation, so lists are numbered 0, 1, 2… in order of
            // first sight. It goes into the adapter key (groupId_index_url), which differs from
            // the map key.
            holder.index = mImpressionListMap.size();
            String extra = null;
            if (currentArticle != null) {
                final JsonBuilder builder = new JsonBuilder();
                builder.put("item_id", currentArticle.mItemId);
                builder.put("aggr_type", currentArticle.mAggrType);
                extra = builder.create().toString();
            }
            adapter = new ImpressionListAdapter(groupId + "_" + holder.index + "_" + url,
                    4, extra);
            holder.adapter = adapter;
            registerLifeCycleMonitor(adapter);
            mImpressionListMap.put(key, holder);
        } else {
            adapter = holder.adapter;
        }
        if (adapter != null) {
            // Runs on reuse too, so a cached adapter always follows the current page count.
            adapter.build(getPageCount(), 31);
            mImpressionListAdapter = adapter;
            return key;
        }
        return null;
    }

    void pauseOtherImpressionLists(String url) {
        if (StringUtils.isEmpty(url) || mImpressionListMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            if (!url.equals(entry.getKey())) {
                continue;
            }
            final ImpressionListHolder holder = entry.getValue();
            if (holder != null && holder.index >= 0) {
                final ImpressionListAdapter adapter = holder.adapter;
                if (adapter != null) {
                    adapter.onPause();
                }
            }
        }
    }

    /**
     * Flushes the recorded impressions of every list in the map, keyed by each adapter's own key.
     * Holders with a negative index, no adapter or no recorder are skipped. The map itself is left
     * as is.
     */
    void packAndClearImpression() {
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            final ImpressionListHolder holder = entry.getValue();
            if (holder != null && holder.index >= 0) {
                final ImpressionListAdapter adapter = holder.adapter;
                if (adapter == null) {
                    continue;
                }
                final IImpressionRecorder recorder = adapter.recorder;
                if (recorder == null) {
                    continue;
                }
                ImpressionHelper.getInstance().packAndClearImpression(recorder, adapter.key);
            }
        }
    }

    void onImpressionListScroll(final int scroll) {
        ensureImpressionListAdapter("");
        final ImpressionListAdapter adapter = mImpressionListAdapter;
        if (adapter == null) {
            return;
        }
        final int windowHeight = getWebWindowHeight();
        if (windowHeight <= 0) {
            return;
        }
        // Integer screen index of the scroll offset. For example, 2300 over 1000 gives screen 2.
        // The guard above avoids dividing by zero before layout.
        adapter.onScrollChange(scroll / windowHeight);
    }

    @Override
    public void onWebViewImpression() {
        // The current list is paused before the page stats below are computed.
        ensureImpressionListAdapter("");
        final ImpressionListAdapter adapter = mImpressionListAdapter;
        if (adapter != null) {
            adapter.onPause();
        }
        final int windowHeight = getWebWindowHeight();
        final int pageHeight = getPageHeight();
        final ImpressionInfo info = getCurrentImpressionInfo();
        if (info == null) {
            return;
        }
        final int maxScrollHeight = info.maxscrollheight;
        // Before layout the stats are reset to zero instead of dividing by zero.
        if (windowHeight == 0 || pageHeight == 0) {
            info.screencount = 0;
            info.percentage = 0;
            return;
        }
        // Share of the page seen at the deepest scroll. For example, (1500 + 1000) / 2500 = 1.0.
        // The max below keeps it from ever going down across calls.
        final float percentage = (float) (maxScrollHeight + windowHeight) / pageHeight;
        int pageCount = pageHeight / windowHeight;
        if (pageHeight % windowHeight != 0) {
            pageCount++;
        }
        info.screencount = pageCount;
        info.percentage = Math.max(info.percentage, percentage);
    }

    @Override
    public void onDetailLoaded(String from, Article article, ArticleDetail detail) {
        if (isFinishing()) {
            return;
        }
        doOnDetailLoaded(detail);
    }

    /**
     * 更新pgc layout
     *
     * @param userInfoModel 用户信息
     * @param mediaId       媒体id
     */
    private void updatePgcLayout(UserInfoModel userInfoModel, final long mediaId, boolean followed, final boolean showFollow,
                                 final boolean hasFansNum) {
        //需要mPgcUser Initialized
        if (!isFinishing() && !mIsPgcLayoutReady && userInfoModel != null && !StringUtils.isEmpty(userInfoModel.getName())
                && !StringUtils.isEmpty(userInfoModel.getAvatarUrl()) && mediaId > 0) {
            // The flag is set before building, so later calls do nothing while it stays true.
            // mArticle.mPgcUser must be non-null here.
            mIsPgcLayoutReady = true;
            final boolean isSubscribeChecked = (mArticle.mPgcUser.entry != null) && mArticle.mPgcUser.entry.isSubscribed();
            final boolean isFollowing;
            // When the detail carries a media id, the presenter decides the follow state.
            // Otherwise the subscription flag of the pgc entry decides it.
            if (mParams != null && mParams.mArticleDetail != null && mParams.mArticleDetail.mMediaId > 0) {
                isFollowing = getPresenter().isUserFollowing(mParams.mArticleDetail.mMediaId, mArticle.isSubscribed());
            } else {
                isFollowing = isSubscribeChecked;
            }

            getDetailActivity().updatePgcLayout(userInfoModel, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // enter author home
                                                        final JSONObject jsonObject = new JSONObject();
                                                        try {
                                                            jsonObject.put("item_id", mArticle.mItemId);
                                                            jsonObject.put("media_id", mediaId);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        onPGCEvent("click_titlebar_pgc");
                                                        // Opening the profile depends on the setting, but
                                                        // the push leave event below is logged on every
                                                        // click.
                                                        if (AppData.inst().getAppSettings().isEnableProfile()) {
                                                            ProfileManager.getInstance().goToProfileActivity(mContext,
                                                                    mediaId, mArticle.mItemId, "detail_article", "all", mArticle.getGroupId() + "",
                                                                    mCategoryName);
                                                        }
                                                        onPushTagLeaveEvent("push_homepage");
                                                    }
                                                }, followed, showFollow, isFollowing, mArticle.isWebType() && mAppData.getAbSettings().
                                                        isTitleBarShowFans()
            );
            isShowTopSubscribe = showFollow;
        }
    }

    public void onPushTagLeaveEvent(final String resultTag) {
        // Logged only with the push tips switch on, for a detail opened from outside the app, and
        // with a current article.
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter() && mArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", mArticle.mGroupId);
            bundle.putLong("item_id", mArticle.mItemId);
            bundle.putInt("back_to_feed", 0);
            AppLogNewUtils.onEventV3Bundle(resultTag, bundle);
        }
    }

    private void refreshDetailIfNeed() {
        ArticleDetail detail = mParams.mArticleDetail;
        if (detail == null) {
            return;
        }

        long current = System.currentTimeMillis();

        long expireSeconds = mAppData.getArticleExpireSeconds();
        if (detail.mContentExpireTime > 0) {
            expireSeconds = detail.mContentExpireTime;
        }
        final int ONE_HOUR = 3600;
        // The detail's own positive expiry overrides the app default. Values of zero or less, or
        // above one hour, fall back to 600 seconds.
        if (expireSeconds <= 0 || expireSeconds > ONE_HOUR) {
            expireSeconds = 600;
        }
        // mContentTime is compared against currentTimeMillis, so it is in milliseconds. With 600
        // s, a refresh starts once the content is older than 600000 ms and a network is available.
        final long delta = current - detail.mContentTime;

        if (Logger.debug()) {
            Logger.v(TAG, "check refresh: " + current + " - " + detail.mContentTime + " = " + delta + "  " + expireSeconds * 1000);
        }

        if (delta > expireSeconds * 1000 && NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
            String token = detail.mCacheToken;

            if (Logger.debug()) {
                Logger.d(TAG, "try refresh detail: " + mArticle.mGroupId + " " + token);
            }
            final String key = mArticle.getItemKey();
            getPresenter().refreshDetail(key, mArticle, token);
            // Cleared in onDetailRefreshed once the refreshed content is rebound.
            mNeedWaitForRefresh = true;
        }

    }

    @Override
    public void doOnDetailLoaded(ArticleDetail articleDetail) {
        if (articleDetail == null) {
            return;
        }
        if (articleDetail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(mArticle);
            }
        } else {
            // A detail without a media id borrows the media info from the article's pgc user.
            if (articleDetail != null && articleDetail.mMediaId <= 0 && mArticle != null && mArticle.mPgcUser != null) {
                articleDetail.setMediaInfoByArticle(mArticle.mPgcUser);
            }
            // The page is hidden behind the loading view until content renders. This is skipped
            // for purchased content and feed preloads.
            if (mDisableProgressBar && !mHolder.pageFinished && !articleDetail.isPurchaseContent() && !isFromFeedPreload) {
                getDetailActivity().showLoadingView();
                hideProgressBar();
                mRootView.setVisibility(View.INVISIBLE);
            }

            String content = articleDetail.mContent;
            String extra = articleDetail.mH5Extra;

            // Must be set before updatePgcLayout and refreshDetailIfNeed, which both read
            // mParams.mArticleDetail.
            mParams.mArticleDetail = articleDetail;
            if (isDelayInited) {
                updatePgcLayout(getUserInfoModel(true), mParams.mArticleDetail.mMediaId, true, AppData.inst().getAbSettings().isShowBlueFollowBtn(), false);
            }

            // The ad URL replaces the article URL before the user agent, headers and content are
            // bound from it.
            if (mParams.mAdId > 0 && !StringUtils.isEmpty(mAdArticleUrl)) {
                mArticle.mArticleUrl = mAdArticleUrl;
            }

            if (mHolder != null) {
                tryBindUserAgent(mArticle, mHolder.webview);
            }

            tryBindWapHeaders(mArticle);
            StringUtils.isEmpty(content);
            bindWebViewContent(mHolder, content, extra);

            if (isDelayInited) {
                refreshDetailIfNeed();
            }

            handleNatantLevel(mHolder, mArticle);

            handleDisplayType();
            // Stay time is counted only once the page is bound.
            if (mHolder.pageBinded) {
                setStartStayPageTime(System.currentTimeMillis());
                mStayPageIdInfo = new ItemIdInfo(mArticle.mGroupId, mArticle.mItemId, mArticle.mAggrType);
                mStayPageAdId = mParams.mAdId;
            }

            resetWebTransStatus();

            // A logged-in user opening an unpurchased paid novel triggers a load of the purchase
            // detail.
            if (SpipeData.instance().isLogin() && mParams.mArticleDetail != null &&
                    mParams.mArticleDetail.isNeedPayNovel() &&
                    !mParams.mArticleDetail.isPurchaseContent() && mArticle != null) {
                getPresenter().loadPurchaseDetail(mArticle.getItemKey(), mArticle, mArticle);
            }
        }
    }

    /**
     * Returns false when the fragment is finishing or the group ids differ, and scrolls to the
     * saved position on a mismatch. Also returns false on deletion, which is handed to the
     * activity, and on empty content, which also scrolls back. Otherwise media info is filled in
     * and it returns true.
     */
    private boolean onDetailCheck(Article article, final ArticleDetail articleDetail) {
        if (isFinishing()) {
            return false;
        }

        if (article == null || articleDetail == null ||
                article.mGroupId != articleDetail.groupId) {
            scrollToRecord();
            return false;
        }

        String content = articleDetail.mContent;

        if (articleDetail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(article);
            }
            return false;
        } else {
            if (StringUtils.isEmpty(content)) {
                scrollToRecord();
                return false;
            } else {
                if (articleDetail != null && articleDetail.mMediaId <= 0 && mArticle != null && mArticle.mPgcUser != null) {
                    articleDetail.setMediaInfoByArticle(mArticle.mPgcUser);
                }
            }
        }
        return true;
    }

    @Override
    public void onDetailRefreshed(Article article, ArticleDetail articleDetail) {
        if (!onDetailCheck(article, articleDetail)) {
            return;
        }

        String content = articleDetail.mContent;
        String extra = articleDetail.mH5Extra;

        ArticleDetailViewHolder holder = mHolder;
        Article curArticle = mArticle;
        // The refreshed detail is stored even when it is not for the displayed article.
        mParams.mArticleDetail = articleDetail;

        // Rebinding needs the same Article instance; equality is by reference.
        if (holder != null && curArticle != null && curArticle == article) {
            bindWebViewContent(holder, content, extra);
            Logger.d(TAG, "rebind content upon refresh: " + curArticle.mGroupId);
            mNeedWaitForRefresh = false;

            handleNatantLevel(holder, curArticle);

            handleDisplayType();
        }
    }

    /**
     * index is the insertion order set in ensureImpressionListAdapter. Loops only act on holders
     * with a non-negative index.
     */
    class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }
}
