package com.ss.android.wenda.answer.detail2;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.model.WendaNextPage;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.ugc.R;
import com.ss.android.wenda.ui.NextAnswerView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer detail screen. It merges comment pages and article info that arrive through the loader
 * callbacks, keeps the shown Article in step with them, and reports read percentage and stay time.
 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    ArticleDetail mDetail;
    long mItemId;
    long mGroupId;
    long mAdId;
    String mLogExtra;
    Article mArticle;

    private ArticleDetailViewHolder mHolder;
    protected Context mContext;

    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
    
    /**
     * Scroll record for one web page URL. The entry with index 0 is the first page, and getReadPct
     * reads it.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int index = 0;
        public int screencount;
        public float percentage;
        public int maxscrollheight;

        @Override
        public String toString() {
            // If a Robust patch is installed for this method, the patched body runs and the rest
            // is skipped. The same guard opens every method here.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }
            return "url = " + this.url + ", screencount = " + this.screencount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxscrollheight;
        }
    }

    String mWebviewTrackKey;
    private AnswerDetailLoader mDetailLoader;
    private NextAnswerView mCatalogLayout;
    private WendaNextPage mWendaNextPage;
    DBHelper mDBHelper;

    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    String mUserAgent;
    long mStartStayPageTime;
    String mAdVideoLandingUrl;

    private View.OnClickListener mWendaClickListener;
    private String mGrowthFrom;

    private final Map<String, ImpressionInfo> mWebImpressionMap;

    protected boolean mIsJumpComment;              // 跳转评论区
    protected boolean mShowWriteCommentDialog;     // 是否弹出写评论对话框

    @Override
    public void onCommentLoaded(TabCommentQueryObj queryObj, boolean success) {
        boolean openTab;
        long groupId, itemId;
        if (PatchProxy.isSupport(new Object[]{queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 58048, new Class[]{TabCommentQueryObj.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 58048, new Class[]{TabCommentQueryObj.class, Boolean.TYPE},
                    Void.TYPE);
        } else if (!isFinishing()) {
            if (queryObj != null && queryObj.mItem != null) {
                if (queryObj.mReqId != this.mHolder.commentInfo.mTabCommentList[queryObj.mSortType].getRequestId()) {
                    return;
                }
                // openTab is true only when the response is for the tab on screen and comments are
                // not hidden. Data is merged either way, but the footer, adapter and scroll change
                // only when it is true.
                if (queryObj.mSortType == this.mHolder.commentInfo.mTabIndex && !shouldHideComment()) {
                    openTab = true;
                } else {
                    openTab = false;
                }
                groupId = queryObj.mItem.mGroupId;
                itemId = queryObj.mItem.mItemId;
                if (Logger.debug()) {
                    Logger.d(TAG, "onCommentLoaded " + groupId + " " + queryObj.mSortType + " " + queryObj.mOffset + " " + success);
                }
                ArticleDetailViewHolder mHolder = this.mHolder;
                // Cleared on both success and failure, so a failed page can be requested again.
                mHolder.commentInfo.mLoadingComments[queryObj.mSortType] = false;
                if (success) {
                    TabCommentListData data = this.mHolder.commentInfo.mTabCommentList[queryObj.mSortType];
                    // Set only on the first successful load. Later pages keep the original fetch
                    // time.
                    if (data.mFetchTime <= 0) {
                        data.mFetchTime = System.currentTimeMillis();
                    }
                    data.merge(queryObj.mTabCommentListData, 1);
                    adjustCommentCellAttributes(data.mList);
                    // Advanced by the size the query reports, not by how much the merged list
                    // grew. For example, offset 20 with mDataSize 20 becomes 40.
                    data.offset += queryObj.mDataSize;
                    if (data.mList.isEmpty()) {
                        data.mHasMore = false;
                    }
                    // From here on, success means the merged list is empty, not that the request
                    // worked.
                    if (data.mList.size() == 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                    if (success) {
                        if (openTab) {
                            mHolder.listFooter.hide();
                            boolean hideSofa;
                            // With no comments, the sofa view shows unless commenting is banned on
                            // the list or on the item.
                            if (data.mBanComment || queryObj.mItem.mBanComment) {
                                hideSofa = true;
                            } else {
                                hideSofa = false;
                            }
                            mHolder.info_holder.setSofaVisible(!hideSofa);
                        }
                    } else if (openTab) {
                        // When the detail reports no comments and the user has not asked to view
                        // them, comments are withheld and the footer offers to show them.
                        if (!data.mDetailNoComments || mHolder.view_comments) {
                            mHolder.listFooter.setMoreText(R.string.ss_load_more_comment);
                            if (data.mHasMore) {
                                mHolder.listFooter.showMore();
                            } else {
                                mHolder.listFooter.hide();
                            }
                        } else {
                            mHolder.listFooter.setMoreText(R.string.label_click_to_view_comments);
                            mHolder.listFooter.showMore();
                        }
                    }
                    if (openTab) {
                        if (!data.mDetailNoComments || mHolder.view_comments) {
                            mHolder.commentAdapter.setList(data.mList);
                            // success now means jump to the first row after the list headers. This
                            // happens only when the query carried a top comment id above zero.
                            if (queryObj.mTopCommentId > 0) {
                                success = true;
                            } else {
                                success = false;
                            }
                        } else {
                            mHolder.commentAdapter.setList(null);
                            success = false;
                        }
                        mHolder.commentAdapter.notifyDataSetChanged();
                        if (success) {
                            int position = mHolder.listview.getHeaderViewsCount();
                            // Exceptions from setSelection are ignored so a failed scroll does not
                            // break the rest of the update.
                            try {
                                mHolder.listview.setSelection(position);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Negative totals are left untouched. Otherwise the total is never lower than
                    // the rows loaded: a total of 3 with 5 rows becomes 5.
                    if (data.mTotalNumber >= 0 && queryObj.mItem != null) {
                        if (data.mTotalNumber < data.mList.size()) {
                            data.mTotalNumber = data.mList.size();
                        }
                        // The item and the database are updated only when the count changes. The
                        // article is reloaded only if the item is the one on screen and its tab is
                        // open.
                        if (queryObj.mItem.mCommentCount != data.mTotalNumber) {
                            queryObj.mItem.mCommentCount = data.mTotalNumber;
                            DBHelper.getInstance(this.mContext).updateArticleCommentCount(groupId, itemId, data.mTotalNumber);
                            if (this.mHolder != null && this.mArticle != null && this.mArticle == queryObj.mItem) {
                                if (data.mBanComment) {
                                    queryObj.mItem.mBanComment = true;
                                }
                                if (openTab) {
                                    reloadArticle(this.mArticle);
                                }
                            }
                        }
                    }
                    // The comment jump needs the open tab, but the write-comment dialog is tried
                    // on every successful load. Both are one-shot flags.
                    if (openTab) {
                        tryJumpToComment();
                    }
                    tryShowWriteCommentDialog();
                    return;
                }
                // Errors show only on the open tab. Error code 12 gets the no-network view and any
                // other code gets the footer error.
                if (this.mHolder != null && openTab) {
                    if (queryObj.mError == 12) {
                        showNoNetViewComment();
                    } else {
                        this.mHolder.listFooter.showError();
                    }
                }
            }
        }
    }

    /**
     * Recomputes divider styles in place, starting from 0 for every cell. The last cell always
     * gets 2, which overrides any 1. For example, types [1,1,0] give styles [0,1,2]. A null or
     * empty list is left alone.
     */
    public static void adjustCommentCellAttributes(List<CommentCell> cells) {
        if (PatchProxy.isSupport(new Object[]{cells}, null, changeQuickRedirect, true, 58049,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cells}, null, changeQuickRedirect, true, 58049, new Class[]{List.class},
                    Void.TYPE);
        } else if (cells != null && !cells.isEmpty()) {
            CommentCell current;
            for (int i = 0; i < cells.size(); i++) {
                current = cells.get(i);
                current.dividerStyle = 0;
                // a cell that follows a cell of type 1 gives that previous cell divider style 1
                if (current.cellType != 1 && i > 0) {
                    CommentCell previous = cells.get(i - 1);
                    if (previous.cellType == 1) {
                        previous.dividerStyle = 1;
                    }
                }
                if (i == cells.size() - 1) {
                    cells.get(i).dividerStyle = 2;
                }
            }
        }
    }

    @Override
    public void onArticleInfoLoaded(Article item, ArticleInfo info) {
        boolean embed;
        Object[] objArr = new Object[]{item, info};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 58050,
                new Class[]{Article.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, info}, this, changeQuickRedirect, false, 58050, new Class[]{Article.class, ArticleInfo.class},
                    Void.TYPE);
            return;
        }
        boolean changed = false;
        if (!isFinishing()) {
            if (item != null && item == this.mArticle) {
                if (info == null) {
                    long groupId = item.mGroupId;
                    if (Logger.debug()) {
                        UIUtils.displayToast(this.mContext, R.drawable.close_popup_textpage, "load info failed: " + groupId);
                    }
                } else {
                    if (Logger.debug()) {
                        Logger.d(TAG, "onArticleInfoLoaded " + info.groupId);
                    }
                    this.mInfoCache.put(Long.valueOf(info.groupId), info);
                    this.mWebviewTrackKey = info.mWebviewTrackKey;
                    this.mAdVideoLandingUrl = info.adVideoLandingUrl;
                    if (!(this.mHolder == null || StringUtils.isEmpty(this.mWebviewTrackKey))) {
                        ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
                        articleDetailViewHolder.stat_helper.setWebViewTrackKey(this.mWebviewTrackKey);
                    }
                    // Each field of info that is missing or equal to the item's value is reset, so
                    // info keeps only values that differ from the item. changed records whether
                    // the item itself was modified.
                    if (info.diggCount < 0 || item.mDiggCount == info.diggCount) {
                        info.diggCount = -1;
                    } else {
                        changed = true;
                        item.mDiggCount = info.diggCount;
                    }
                    if (info.buryCount < 0 || item.mBuryCount == info.buryCount) {
                        info.buryCount = -1;
                    } else {
                        changed = true;
                        item.mBuryCount = info.buryCount;
                    }
                    // A digg or bury from the server is applied only if the user has done neither
                    // locally. Digg wins and always clears the bury flag on info.
                    if (info.userDigg) {
                        if (item.mUserDigg || item.mUserBury) {
                            info.userDigg = false;
                        } else {
                            item.mUserDigg = true;
                            changed = true;
                        }
                        info.userBury = false;
                    } else if (info.userBury) {
                        if (item.mUserDigg || item.mUserBury) {
                            info.userBury = false;
                        } else {
                            item.mUserBury = true;
                            changed = true;
                        }
                    }
                    if (StringUtils.isEmpty(info.shareUrl) || info.shareUrl.equals(item.mShareUrl)) {
                        info.shareUrl = null;
                    } else {
                        changed = true;
                        item.mShareUrl = info.shareUrl;
                    }
                    if (StringUtils.isEmpty(info.displayUrl) || info.displayUrl.equals(item.mDisplayUrl)) {
                        info.displayUrl = null;
                    } else {
                        changed = true;
                        item.mDisplayUrl = info.displayUrl;
                    }
                    if (StringUtils.isEmpty(info.displayTitle) || info.displayTitle.equals(item.mDisplayTitle)) {
                        info.displayTitle = null;
                    } else {
                        changed = true;
                        item.mDisplayTitle = info.displayTitle;
                    }
                    // A deleted article also has its comment count zeroed, and the database update
                    // below is skipped for it. A deleted answer only marks the item deleted.
                    if (info.deleted) {
                        item.mDeleted = true;
                        item.mCommentCount = 0;
                    }
                    if (info.banComment && !item.mBanComment) {
                        changed = true;
                        item.mBanComment = true;
                    }
                    if (info.mWendaData != null && info.mWendaData.isAnswerDelete) {
                        item.mDeleted = true;
                    }
                    if (changed && !info.deleted) {
                        DBHelper.getInstance(this.mContext).updateArticleInfo(info);
                    }
                    // The reload happens before the deleted check, so a deleted item is still
                    // reloaded before the activity takes over. Binding below is then skipped.
                    if (this.mArticle == item) {
                        reloadArticle(item);
                    }
                    if (this.mHolder != null && this.mArticle == item) {
                        if (item.mDeleted) {
                            if (!isFinishing()) {
                                getDetailActivity().handleArticleDeleted(item);
                            }
                            return;
                        }
                        String webUrl;
                        // Context or script is injected only after the page has finished loading,
                        // and only into pages loaded from the local article asset folder.
                        if ((!StringUtils.isEmpty(info.context) || !StringUtils.isEmpty(info.script)) && this.mHolder.pageFinished) {
                            embed = false;
                            webUrl = unifyUrlForImpression(this.mHolder.webview.getOriginalUrl());
                            if (webUrl != null && webUrl.startsWith("file:///android_asset/article/")) {
                                embed = true;
                            }
                            if (embed) {
                                embedContextInfo(this.mHolder, info, embed);
                            }
                        }
                        this.mHolder.info_holder.bindArticleInfo(info, this.mAdId, new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58084, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58084, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                ArticleDetailViewHolder articleDetailViewHolder = NewAnswerDetailFragment.this.mHolder;
                                if (articleDetailViewHolder != null) {
                                    ArticleInfo articleInfo = articleDetailViewHolder.info_holder.mInfo;
                                    if (articleInfo != null) {
                                        NewAnswerDetailFragment.this.onEventWithItemId("like");
                                        NewAnswerDetailFragment.this.handleArticleLike(!articleInfo.isLiked());
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58085, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58085, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                NewAnswerDetailFragment.this.onEventWithItemId("info_report");
                                NewAnswerDetailFragment.this.handleReportClick();
                            }
                        });
                        // Preloads the next answer, using its id as both group id and item id.
                        if (!(info.mWendaNextPage == null || info.mWendaNextPage.next_ansid == null)) {
                            long nextAnswerId = Long.valueOf(info.mWendaNextPage.next_ansid);
                            Article article = new Article(nextAnswerId, nextAnswerId, 1);
                            this.mDetailLoader.loadDetail(article.getItemKey(), null, article);
                        }
                        if (info.mWendaNextPage != null && info.mWendaNextPage.show_toast) {
                            ToastUtils.showToast(this.mContext, R.string.entry_fold_answer);
                        }
                        // The next-answer view is looked up once and starts invisible until bound.
                        if (this.mCatalogLayout == null) {
                            this.mCatalogLayout = (NextAnswerView) findViewById(R.id.next_answer_view);
                            this.mCatalogLayout.setVisibility(4);
                        }
                        if (!(this.mCatalogLayout == null || this.mHolder == null || this.mHolder.info_holder == null || this.mHolder.info_holder.mInfo == null)) {
                            this.mCatalogLayout.bindData(this.mHolder.info_holder.mInfo.mWendaNextPage, this.mWendaClickListener);
                            this.mWendaNextPage = this.mHolder.info_holder.mInfo.mWendaNextPage;
                        }
                        // When the stored detail's etag differs from the new one, the cached
                        // article row is deleted. A null mDetail skips this.
                        if (!(this.mDetail == null || StringUtils.equal(this.mDetail.mWendaEtag, info.mWendaEtag))) {
                            this.mDBHelper.deleteArticle(this.mArticle);
                        }
                    }
                    this.mHolder.commentAdapter.setArticle(this.mArticle);
                    if (this.mHolder != null) {
                        this.mHolder.info_holder.tryRefreshTheme();
                    }
                }
            }
        }
    }

    /**
     * One-shot. The flag is cleared before acting, so later loads do not jump again. The
     * enter_comment event is logged only when mGrowthFrom is set.
     */
    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58051, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58051, new Class[0], Void.TYPE);
        } else if (this.mIsJumpComment) {
            this.mIsJumpComment = false;
            if (!StringUtils.isEmpty(this.mGrowthFrom)) {
                MobClickCombiner.onEvent(getContext(), "enter_comment", this.mGrowthFrom);
            }
            toggleInfo(true, 4, true);
        }
    }

    /**
     * One-shot. The flag is cleared before the dialog is opened.
     */
    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58052, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58052, new Class[0], Void.TYPE);
        } else if (this.mShowWriteCommentDialog) {
            this.mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    /**
     * The WebView's user agent is overridden only when mUserAgent is non-empty. Otherwise the
     * existing setting stays.
     */
    private void tryBindUserAgent(Article article, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{article, webView}, this, changeQuickRedirect, false, 58053,
                new Class[]{Article.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, webView}, this, changeQuickRedirect, false, 58053, new Class[]{Article.class, WebView.class},
                    Void.TYPE);
        } else if (webView != null) {
            String ua = mUserAgent;
            if (! StringUtils.isEmpty(ua)) {
                webView.getSettings().setUserAgentString(ua);
            }
        }
    }

    @Override
    public int getReadPct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58054, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58054, new Class[0],
                    Integer.TYPE)).intValue();
        }
        ImpressionInfo firstPage = null;
        for (ImpressionInfo ii : mWebImpressionMap.values()) {
            if (ii.index == 0) {
                firstPage = ii;
            }
        }
        if (firstPage == null || firstPage.url == null || this.mArticle == null) {
            return 0;
        }
        if (!firstPage.url.startsWith("file:///android_asset/article/") && !firstPage.url.equals(this.mArticle.mArticleUrl)) {
            return 0;
        }
        int pageView = getWebWindowHeight();
        int pageHeight = getPageHeight();
        if (pageHeight == 0) {
            return 0;
        }
        ImpressionInfo current = getCurrentImpressionInfo();
        if (current == null) {
            return 0;
        }
        float readPct = ((float) (current.maxscrollheight + pageView)) / ((float) pageHeight);
        return Math.round(Math.max(current.percentage, readPct) * 100.0f);
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58055, new Class[0],
                Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58055, new Class[0],
                    Long.TYPE)).longValue();
        }
        if (this.mStartStayPageTime < 0) {
            return -1;
        }
        return System.currentTimeMillis() - this.mStartStayPageTime;
    }

    @Override
    public void queryContextData(String key, Object[] args, HashMap<String, Object> dataMap) {
        if (PatchProxy.isSupport(new Object[]{key, args, dataMap}, this, changeQuickRedirect, false, 58056,
                new Class[]{String.class, Object[].class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, args, dataMap}, this, changeQuickRedirect, false, 58056,
                    new Class[]{String.class, Object[].class, HashMap.class}, Void.TYPE);
        } else if ("cid".equals(key)) {
            dataMap.put(key, Long.valueOf(this.mAdId));
        } else if ("log_extra".equals(key)) {
            dataMap.put(key, this.mLogExtra);
        }
    }
}
