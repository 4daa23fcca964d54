package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.HotCommentBottomBubbleSetting;
import com.bytedance.article.common.comment.bubble.HotCommentBubbleUtil;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.config.ArticleDetailConfig;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    boolean hasSlide;

    private float mLastArticlePercent;

    private boolean mHasTitleLogo;

    private boolean hasReadArticle;

    private boolean hasGoToCommentClicked;

    private boolean hasEmojTipsShowed;

    private boolean mIsBottomBubbleCommentShowed;
    private List<CommentItem> mBottomBubbleCommentList;

    private int mCommentCount;

    Article mArticle;
    long mGroupId;
    PopupWindow hotCommentBubblePopupWindow;

    AppData mAppData;

    private EventSubscriber mEventSubscriber;
    private ArticleDetailViewHolder mHolder;
    private DetailParams mParams;
    private FrameLayout mWebContainer;
    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;
    private final WeakHandler mHandler;

    private boolean mIsPgcLayoutReady;

    private boolean mIsPgcLayoutShown;

    private boolean mHasTracedPgcLayoutShown;

    private AtomicInteger atomicIdleScreen;

    private AtomicBoolean onlyOne;  // 防止重复执行线程任务
    private AtomicBoolean isStop;  //任务是否暂停
    private AtomicBoolean isTerminate;  //为true时循环继续运行

    private long onCreateTimeStamp;
    private boolean isPageFinish;
    private boolean isPageStart;
    private boolean isPagePreloadFinish;
    private boolean isJsDetected;
    private boolean isFromFeedPreload = false;
    private boolean isWebViewPreload;
    private boolean isWaitDomReady;
    private static boolean FIRST_NOT_PAGE_FINISH = true;
    private boolean mArticleInfoLoaded;
    private int mWebVieweScrollHeight;
    private int mWebLayoutScrollHeight;

    private void initIdleScreenRecord() {
        // When a patch is registered for this method, PatchProxy runs it and the body below is
        // skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36379, new Class[0], Void.TYPE);
            return;
        }
        // Timing starts only for a logged-in user on an article the record manager still accepts.
        // If the task has already ended, the float view is switched to its end state instead.
        if (mArticle == null) {
            Logger.d("tag_pendant", "mArticle==null");
            return;
        }
        if (!SpipeData.instance().isLogin()) {
            Logger.d("tag_pendant", "!SpipeData.instance().isLogin()");
            return;
        }
        if (!RecordManager.getInstance().isNeedRecord(mArticle.mGroupId)) {
            Logger.d("tag_pendant", "当前文章不能再计时：" + mArticle.mGroupId);
            return;
        }
        if (RecordManager.getInstance().isTaskEnd()) {
            RecordManager.getInstance().switchToEndStatus(mHolder.floatRecordView);
            return;
        }
        if (onlyOne.get()) {
            Logger.d("tag_pendant", "在当前页面又打开了可以计时的文章不重复执行任务");
            return;
        }
        // Set before the thread starts, so a second call on this page returns at the check above
        // instead of running two timing loops.
        onlyOne.set(true);
        Logger.d("tag_pendant", "开启循环");
        new ThreadPlus(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36606, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36606, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // The loop runs while isTerminate is true. While isStop is true, the counter
                    // is neither advanced nor checked.
                    while (NewArticleDetailFragment.this.isTerminate.get()) {
                        if (!NewArticleDetailFragment.this.isStop.get()) {
                            // Each tick sleeps 100 ms and adds 100, so the counter reaches 10000
                            // after 100 uninterrupted ticks, about 10 seconds. Message 930115 is
                            // posted on every tick.
                            if (NewArticleDetailFragment.this.atomicIdleScreen.get() < 10000) {
                                Thread.sleep(100);
                                NewArticleDetailFragment.this.atomicIdleScreen.set(NewArticleDetailFragment.this.atomicIdleScreen.get() + 100);
                                NewArticleDetailFragment.this.mHandler.sendEmptyMessage(930115);
                            } else if (NewArticleDetailFragment.this.atomicIdleScreen.get() == 10000) {
                                // Returning here ends the thread, but onlyOne stays set, so no
                                // second loop starts from this fragment.
                                if (RecordManager.getInstance().isTaskEnd()) {
                                    return;
                                }
                                // The tip is only requested while the stored count is below 3. The
                                // count is bumped before the message is posted.
                                if (LocalSettings.getInstance().getScrollTipCount() < 3) {
                                    LocalSettings.getInstance().setScrollTipCount();
                                    NewArticleDetailFragment.this.mHandler.sendEmptyMessage(930116);
                                }
                                // Incrementing to 10001 takes the counter out of both branches, so
                                // the tip step runs once each time the counter reaches exactly
                                // 10000.
                                NewArticleDetailFragment.this.atomicIdleScreen.incrementAndGet();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "recordTime:" + System.currentTimeMillis(), true).start();
    }

    private void sendFinishEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36380, new Class[0], Void.TYPE);
            return;
        }
        boolean isBigWebViewPreload = isJsDetected;
        boolean isWebViewLoadStart = isPageStart;
        boolean isContentLoaded = isPagePreloadFinish;
        boolean isWebViewLoadEnd = isPageFinish;
        // Bit 0 is page start, bit 1 JS detected, bit 2 preload finished, bit 3 page finished. For
        // example, started and finished only gives 1 | 8 = 9.
        int pageFlag = (isWebViewLoadStart ? 1 : 0) | ((isBigWebViewPreload ? 1 : 0) << 1) | ((isContentLoaded ? 1 : 0) << 2) | ((isWebViewLoadEnd ? 1 : 0) << 3);
        long duration = System.currentTimeMillis() - onCreateTimeStamp;
        JSONObject params = new JSONObject();
        try {
            params.put("isFromFeedPreload", isFromFeedPreload);
            params.put("duration", duration);
            params.put("isPageFinish", isPageFinish);
            // FIRST_NOT_PAGE_FINISH is static. Only the first unfinished page older than 3500 ms
            // in the process reports true; every later one reports false.
            if (!isPageFinish && duration > 3500) {
                params.put("first_not_page_finish", FIRST_NOT_PAGE_FINISH);
                if (FIRST_NOT_PAGE_FINISH) {
                    FIRST_NOT_PAGE_FINISH = false;
                }
            }
            params.put("is_preload", isWebViewPreload);
            if (mArticle != null) {
                params.put("item_id", String.valueOf(mArticle.mItemId));
                params.put("group_id", String.valueOf(mArticle.mGroupId));
            }
            params.put("page_flag", pageFlag);
            if (mWebViewPreloadHelper != null) {
                params.put("web_view_preload_helper_status", mWebViewPreloadHelper.getStatus());
            }
            AppLogNewUtils.onEventV3("article_detail_fragment_finish", params);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36381, new Class[0], Void.TYPE);
            return;
        }
        if (this.mWebContainer != null) {
            AnimationUtils.cancelAnimation(this.mWebContainer);
        }
        SubscribeManager.instance().removeWeakListener(this);
        SpipeUserMgr.getInstance(getContext()).removeWeakClient(this);
        if (isWebViewPreload) {
            isWaitDomReady = false;
        }
        long duration = System.currentTimeMillis() - onCreateTimeStamp;
        if (mParams != null && !isPageFinish) {
            int loadState = duration < 3500 ? -1 : duration == 3500 ? 0 : 1;
        }
        // The finish event is logged before super.onDestroyView, while article and preload helper
        // state are still readable.
        sendFinishEvent();
        super.onDestroyView();
        if (this.mEventSubscriber != null) {
            this.mEventSubscriber.unregister();
        }
    }

    private void setArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36382, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36382, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        mArticle = article;
        // Only articles with a positive group id go into the cache.
        if (mArticle != null && mArticle.mGroupId > 0) {
            mAppData.addArticleToCache(mArticle);
        }
        // The first open of an article leaves hasReadArticle false, then marks and stores the
        // article. Later opens find the flag set, so hasReadArticle becomes true and
        // checkAndStartShowBottomBubbleComment returns early. A null article leaves hasReadArticle
        // unchanged.
        if (mArticle != null && !mArticle.mArticleReadForBubbleComment) {
            hasReadArticle = false;
            mArticle.mArticleReadForBubbleComment = true;
            if (this.getActivity() != null) {
                DBHelper.getInstance(this.getActivity().getApplicationContext()).updateArticle(mArticle);
            }
        } else if (mArticle != null && mArticle.mArticleReadForBubbleComment) {
            hasReadArticle = true;
        }
    }

    private void showTitleBarPgcLayoutInternal(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36383, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36383, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            if (mIsPgcLayoutReady) {
                // Only a real change of state toggles the layout. The show event is tracked at
                // most once per fragment, even across repeated show and hide.
                if (show && !mIsPgcLayoutShown) {
                    mIsPgcLayoutShown = true;
                    if (!mHasTracedPgcLayoutShown) {
                        mHasTracedPgcLayoutShown = true;
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("item_id", mArticle.mItemId);
                            long mediaId = 0;
                            // media_id falls back to 0 when no article detail is loaded.
                            if (mParams.mArticleDetail != null) {
                                mediaId = mParams.mArticleDetail.mMediaId;
                            }
                            jSONObject.put("media_id", mediaId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onEventWithIds("show_titlebar_pgc", jSONObject);
                    }
                    getDetailActivity().showPgcLayout();
                } else if (!show && mIsPgcLayoutShown) {
                    mIsPgcLayoutShown = false;
                    getDetailActivity().hidePcgLayout();
                }
            }
            // This runs even when the PGC layout is not ready, so the title logo is shown whenever
            // the PGC layout is not.
            showTitleImage(!mIsPgcLayoutShown);
        }
    }

    private void showTitleImage(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36384, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36384, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mHasTitleLogo) {
            if (show) {
                getDetailActivity().showCarLayout();
                sendTitleLogoShownEvent();
                return;
            }
            getDetailActivity().hideCarLayout();
        }
    }


    int needLoadMore(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36385, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36385, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE)).intValue();
        } else if (holder == null || holder.commentInfo == null || shouldHideComment()) {
            return -1;
        } else {
            int tabIndex = holder.commentInfo.mTabIndex;
            return (holder.commentInfo.mLoadingComments[tabIndex] || !holder.commentInfo.mTabCommentList[tabIndex].mHasMore) ? -1 : tabIndex;
        }

    }

    private void showSearchTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36386, new Class[0], Void.TYPE);
        } else if (ArticleDetailConfig.isUseSearchTitleBar()) {
            getDetailActivity().updateSearchLayout(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 36607, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 36607, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The click is ignored if the fragment is already finishing, because the
                    // detail activity may be going away.
                    if (!NewArticleDetailFragment.this.isFinishing()) {
                        Intent intent = new Intent();
                        intent.setClassName(NewArticleDetailFragment.this.getDetailActivity(), "com.ss.android.article.base.feature.search.SearchActivity");
                        intent.putExtra("from", "detail");
                        intent.putExtra("delay_override_activity_trans", true);
                        NewArticleDetailFragment.this.startActivity(intent);
                        // The transition is overridden right after startActivity, because Android
                        // applies it only to the start that has just happened.
                        NewArticleDetailFragment.this.getDetailActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        NewArticleDetailFragment.this.getDetailActivity().animateTitleBarExit();
                        MobClickCombiner.onEvent(NewArticleDetailFragment.this.mContext, "search", "detail_icon_article");
                    }
                }
            });
        }
    }

    public Article getCurrentItem() {
        return mArticle;
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36387, new Class[0], Void.TYPE);
        } else if (this.getDetailActivity() != null && !getDetailActivity().isFinishing()) {
            getDetailActivity().setSlideable(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36388, new Class[0], Void.TYPE);
        } else if (this.getDetailActivity() != null && !getDetailActivity().isFinishing()) {
            getDetailActivity().setSlideable(true);
        }
    }

    private void onWebViewScrollChange(int scrollY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 36389, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 36389, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int webWindowHeight = getWebWindowHeight();
        int pageHeight = getPageHeight();
        // For example, window 1000, scrollY 500 and page 3000 give (1000 + 500) / 3000 = 0.5. A
        // zero window or page height yields 0 instead of dividing by zero.
        float articlePercent = (webWindowHeight == 0 || pageHeight == 0) ? 0.0f : ((float) (webWindowHeight + scrollY)) / ((float) pageHeight);
        this.mWebVieweScrollHeight = scrollY;
        setWebTypeShowPgcLayout();

        checkAndStartShowBottomBubbleComment(articlePercent);

        // This is stored after the bubble check, so group 2 compares the previous scroll position
        // against the current one.
        mLastArticlePercent = articlePercent;
    }

    private void setWebTypeShowPgcLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36390, new Class[0], Void.TYPE);
        } else if (mAppData.getAbSettings().isTitleBarShowFans() && mArticle != null && mArticle.isWebType()) {
            int maxHeight = (int) UIUtils.dip2Px(mContext, 140.0f);
            int offset = mWebLayoutScrollHeight + mWebVieweScrollHeight;
            // Layout scroll and web scroll are added together and compared with 140 dp. An offset
            // exactly equal to the limit changes nothing.
            if (offset > maxHeight) {
                showTitleBarPgcLayoutInternal(true);
            } else if (offset < maxHeight) {
                showTitleBarPgcLayoutInternal(false);
            }
        }

    }

    private void checkAndStartShowBottomBubbleComment(float articlePercent) {
        if (PatchProxy.isSupport(new Object[]{new Float(articlePercent)}, this, changeQuickRedirect, false, 36391, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(articlePercent)}, this, changeQuickRedirect, false, 36391, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        } else if (isFinishing()) {
            return;
        } else {
            if (!hasEmojTipsShowed) {
                return;
            } else if (mArticle == null) {
                return;
            } else if (hasReadArticle) {
                return;
            } else if (hasGoToCommentClicked) {
                return;
            } else {
                DetailParams detailParams = getDetailActivity().getDetailParams();
                // A detail opened with mViewSingleId set never shows the bubble.
                if (detailParams == null || detailParams.mViewSingleId) {
                    return;
                } else if (!mArticleInfoLoaded) {
                    return;
                } else {
                    HotCommentBottomBubbleSetting setting = HotCommentBubbleUtil.getHotCommentBottomBubbleSetting();
                    if (setting == null) {
                        return;
                    } else if (mCommentCount < setting.x) {
                        return;
                    } else {
                        // The list is built once, from the leading adapter cells, and only when
                        // the adapter holds at least setting.y cells. Later calls reuse it.
                        if (mBottomBubbleCommentList == null) {
                            List<CommentCell> commentCellList = mHolder.commentAdapter.mList;
                            if (commentCellList.size() < setting.y) {
                                return;
                            }
                            mBottomBubbleCommentList = new ArrayList();
                            for (int i = 0; i < commentCellList.size(); i++) {
                                if (i < setting.y) {
                                    mBottomBubbleCommentList.add(commentCellList.get(i).comment);
                                }
                            }
                        }
                        // This is checked after the list is built, so a bubble already shown is
                        // never started again from scrolling.
                        if (mIsBottomBubbleCommentShowed) {
                            return;
                        } else if (setting.group == 0) {
                            return;
                        } else {
                            if (setting.group == 1) {
                                startShowBottomBubbleComment();
                                return;
                            } else if (setting.group == 2 && ((double) mLastArticlePercent) < 0.5d && ((double) articlePercent) > 0.5d) {
                                startShowBottomBubbleComment();
                                return;
                            } else if (setting.group == 3 && articlePercent >= 1.0f) {
                                startShowBottomBubbleComment();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPanelSlideOffset(View panel, float slideOffset) {
        if (PatchProxy.isSupport(new Object[]{panel, new Float(slideOffset)}, this, changeQuickRedirect, false, 36392, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panel, new Float(slideOffset)}, this, changeQuickRedirect, false, 36392, new Class[]{View.class, Float.TYPE}, Void.TYPE);
        } else if (hasSlide) {
        } else {
            // Latched: only the first slide past 10% stops the bubble. Later slides are ignored
            // until hasSlide is cleared.
            if (((double) slideOffset) > 0.1d) {
                hasSlide = true;
                stopShowBottomBubbleComment();
            }
        }
    }

    @Override
    public void onFocusChange(boolean focus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36393, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36393, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (focus && this.mIsBottomBubbleCommentShowed && this.hotCommentBubblePopupWindow != null && !this.hotCommentBubblePopupWindow.isShowing()) {
            resumeShowBottomBubbleComment();
        }
    }
}
