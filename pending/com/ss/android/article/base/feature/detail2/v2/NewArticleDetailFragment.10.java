package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.download.addownload.WebViewAdDownloadManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.pendant.CustomToastUtils;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.WebviewDownloadHelper;
import com.ss.android.newmedia.util.AppUtil;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    int mAggrType;
    AppData mAppData;
    Article mArticle;
    protected Context mContext;
    private DetailHelper mDetailHelper;
    long mGroupId;
    private ArticleDetailViewHolder mHolder;
    boolean mIsBackupType;
    private boolean mIsCommentOpened;
    long mItemId;
    private DetailParams mParams;
    private boolean mPendingScrollDownWebView;
    private FrameLayout mWebContainer;
    private final WeakHandler mHandler;
    private boolean mDisableDownloadDialog;
    private AtomicBoolean isStop;

    /**
     * pageUrl stays null when there is no holder or WebView, and then the per-page permission
     * check is skipped.
     */
    void tryHandleDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Every method here starts with this guard: when PatchProxy reports a replacement for the
        // method, the call is dispatched there and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, 36433, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, 36433, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        String pageUrl = null;
        if (this.mHolder != null && this.mHolder.webview != null) {
            pageUrl = this.mHolder.webview.getUrl();
        }
        // Non-ad pages may only start downloads from pages that are allowed to download files.
        if (this.mParams.mAdId <= 0 && !StringUtils.isEmpty(pageUrl) && !this.mAppData.allowToDownloadFile(pageUrl)) {
            WebviewDownloadHelper.sendForbidEvent(getContext(), url, pageUrl);
            return;
        }
        JSONObject eventData = WebviewDownloadHelper.createWebViewDownloadEventData(this.mContext, this.mParams.mAdId, this.mParams.mLogExtra, url, pageUrl, this.mArticle.mArticleUrl, this.mArticle);
        // Ad pages (mAdId > 0) always go through the ad download manager, honouring
        // mDisableDownloadDialog. All other pages use the generic WebView download path.
        if (this.mParams.mAdId > 0) {
            WebViewAdDownloadManager.inst().tryStartDownload(this.mContext, this.mAppData, url, userAgent, mimeType, this.mParams.mAdId, this.mParams.mLogExtra, eventData, new long[1], this.mDisableDownloadDialog, getDownloadStatusChangeListener());
        } else {
            AppUtil.onWebViewDownloadStart(this.mContext, this.mAppData, url, userAgent, contentDisposition, mimeType, contentLength, eventData, new long[1]);
        }
    }

    /**
     * Does nothing without a holder or comment info. mTabIndex indexes both mTabCommentList and
     * mLoadingComments, so both arrays must cover every tab index.
     */
    private void showInfo(ArticleDetailViewHolder holder, Article article, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{holder, article, info}, this, changeQuickRedirect, false, 36434, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article, info}, this, changeQuickRedirect, false, 36434, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (holder == null || info == null) {
            return;
        }
        holder.info_holder.bindItem(article);
        TabCommentListData listData = info.mTabCommentList[info.mTabIndex];
        // The footer states are checked in a fixed order: an in-flight load wins over "no
        // comments" (sofa shown), which wins over "has more". Otherwise the footer is hidden.
        if (listData.isHasInited()) {
            if (info.mLoadingComments[info.mTabIndex]) {
                holder.commentFooter.showLoading();
            } else if (listData.isNoComments()) {
                holder.commentFooter.hide();
                holder.info_holder.setSofaVisible(true);
            } else if (listData.mHasMore) {
                holder.commentFooter.showMore();
            } else {
                holder.commentFooter.hide();
            }
            holder.commentAdapter.setList(listData.mList);
            holder.commentAdapter.notifyDataSetChanged();
        } else {
            if (article != null) {
                // An uninitialised tab requests its comments only once. The mLoadingComments flag
                // set below stops a second request while the first is outstanding.
                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    if (info.mLoadingComments[info.mTabIndex]) {
                        holder.commentFooter.showLoading();
                    } else {
                        // First page of comments for the current tab.
                        TabCommentQueryObj queryObj = new TabCommentQueryObj(listData.increaseAndGetRequestId(), article, info.mTabIndex, 0, 20, 0L);
                        getPresenter().loadComment(queryObj.createRequestKey(), queryObj);
                        info.mLoadingComments[info.mTabIndex] = true;
                        holder.commentFooter.showLoading();
                        int tabIndex = info.mTabIndex;
                    }
                } else {
                    showNoNetViewComment();
                }
            } else {
                holder.commentFooter.hide();
            }
            // Until the tab's list is initialised, the adapter shows no rows.
            holder.commentAdapter.setList(null);
            holder.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Messages are dropped once the view is no longer valid. mDetailHelper sees each message
     * first, and only messages it does not consume reach the switch.
     */
    @Override
    public void handleMsg(Message msg) {
        boolean success = true;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 36435, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 36435, new Class[]{Message.class}, Void.TYPE);
        } else if (isViewValid()) {
            if (this.mDetailHelper == null || !this.mDetailHelper.handleMsg(msg)) {
                this.mAppData.isNightModeToggled();
                ImageProvider.RemoteImageInfo remoteImageInfo;
                switch (msg.what) {
                    case 14:
                        hideProgressBar();
                        return;
                    case 17:
                        // The transcode fallback runs only if the DOM is not ready yet, so a page
                        // that has already loaded is left alone.
                        if (this.mHolder != null && !this.mHolder.stat_helper.isDomReady()) {
                            setWebTransContent();
                            return;
                        }
                        return;
                    case 18:
                        handleOnePollShowBottomBubbleComment();
                        return;
                    case 1003:
                    // Both codes go to onCommentLoaded; 1004 reports the load as failed.
                    case 1004:
                        if (msg.obj instanceof TabCommentQueryObj) {
                            TabCommentQueryObj obj = (TabCommentQueryObj) msg.obj;
                            if (msg.what == 1004) {
                                success = false;
                            }
                            onCommentLoaded(obj, success);
                            return;
                        }
                        return;
                    case 10001:
                        showToast(R.drawable.doneicon_popup_textpage, R.string.toast_report_ok);
                        return;
                    case 10002:
                        showToast(R.drawable.close_popup_textpage, R.string.toast_report_fail);
                        return;
                    case 10011:
                        // Network loads are blocked only while the fragment is inactive. Errors
                        // from the WebView settings are swallowed.
                        if (!isActive() && this.mHolder != null) {
                            try {
                                this.mHolder.webview.getSettings().setBlockNetworkLoads(true);
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        } else {
                            return;
                        }
                    case 65536:
                        if (msg.obj instanceof ImageProvider.RemoteImageInfo) {
                            remoteImageInfo = (ImageProvider.RemoteImageInfo) msg.obj;
                            onRemoteImageLoaded(remoteImageInfo.groupId, remoteImageInfo.index, remoteImageInfo.isOk, remoteImageInfo.isLarge);
                            return;
                        }
                        return;
                    case 930115:
                        if (this.mArticle != null) {
                            RecordManager.getInstance().handleRecord(this.mHolder.floatRecordView, this.mArticle.mGroupId, new RecordManager.StopRecordCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void stopRecord() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36610, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36610, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    Logger.d("tag_pendant", "====超时停止了-----");
                                    // Marks recording as stopped when RecordManager invokes the
                                    // timeout callback.
                                    NewArticleDetailFragment.this.isStop.set(true);
                                }
                            });
                            return;
                        }
                        return;
                    case 930116:
                        CustomToastUtils.showToastWithDuration(this.mContext, "需要滑动屏幕\n才算计时哦", 3000, 1);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public boolean startWebTransContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36436, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36436, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mAppData.isWebTransDisable() || this.mParams.mAdId > 0 || this.mArticle == null || !isArticleAllowTrans()) {
            return false;
        }
        // Cancels the pending message 17 so the delayed fallback cannot start a second transcode
        // after this one.
        this.mHandler.removeMessages(17);
        setWebTransContent();
        return true;
    }

    @Override
    public boolean isWapTypePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36437, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36437, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        String url = getCurrentUnifyUrl();
        if (url != null) {
            return URLUtil.isNetworkUrl(url);
        }
        return z;
    }

    /**
     * The backup flag and mArticleType 0 are set before webTransaction(). Without a network,
     * webTransaction() calls resetWebTransStatus(), which reverts them. The transcode_start event
     * is logged in both cases.
     */
    private void setWebTransContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36438, new Class[0], Void.TYPE);
            return;
        }
        if (this.mArticle != null && isArticleAllowTrans()) {
            this.mIsBackupType = true;
            this.mArticle.mArticleType = 0;
            webTransaction();
            JSONObject extValue = new JSONObject();
            try {
                extValue.put("item_id", this.mArticle.mItemId);
                extValue.put("aggr_type", this.mArticle.mAggrType);
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(this.mContext, "detail", "transcode_start", this.mArticle.mGroupId, 0, extValue);
        }
    }

    /**
     * Without mArticle, the key is built from the group, item and ad ids, and a placeholder
     * Article is used. loadDetail still receives mArticle, possibly null, alongside it.
     */
    private void webTransaction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36439, new Class[0], Void.TYPE);
            return;
        }
        String key = null;
        Article articleTemp = null;
        if (this.mArticle != null) {
            key = this.mArticle.getItemKey();
            articleTemp = this.mArticle;
        } else {
            long adId = getCurrentAdId();
            key = Article.buildKey(this.mGroupId, this.mItemId, adId);
            articleTemp = new Article(this.mGroupId, this.mItemId, this.mAggrType);
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            resetWebTransStatus();
            return;
        }
        getPresenter().setWapLoadAction(0);
        getPresenter().loadDetail(key, this.mArticle, articleTemp);
    }

    /**
     * Reverts mArticleType to 1 only when a backup transcode was started, so a second call, or a
     * call with no prior setWebTransContent, changes nothing.
     */
    private void resetWebTransStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36440, new Class[0], Void.TYPE);
            return;
        }
        if (this.mIsBackupType && isArticleAllowTrans()) {
            this.mArticle.mArticleType = 1;
            this.mIsBackupType = false;
        }
    }

    /**
     * Scrolls the list to the row just past its headers, then either opens the comment drawer
     * (open == true, which sets mIsCommentOpened directly) or delegates to toggleInfo(), which
     * flips the current state. A natant article with checkNatant replaces adapterIndex with 2,
     * which cancels the adapterIndex 4 override below.
     */
    private void toggleInfo(boolean open, int adapterIndex, boolean checkNatant) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : 0), new Integer(adapterIndex), new Byte(checkNatant ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36441, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : 0), new Integer(adapterIndex), new Byte(checkNatant ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36441, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing() && this.mHolder != null) {
            int header_count = this.mHolder.listview.getHeaderViewsCount();
            Article article = getCurrentItem();
            if (article != null && article.isNatant() && checkNatant) {
                adapterIndex = 2;
            }
            if (adapterIndex == 4) {
                header_count = 1;
            }
            // With 3 list headers the position is 3; with adapterIndex 4 it is always 1, whatever
            // the real header count.
            int position = 0 + header_count;
            // A failing setSelection is ignored so the drawer still opens or toggles.
            try {
                this.mHolder.listview.setSelection(position);
            } catch (Exception e) {
            }
            if (open) {
                this.mIsCommentOpened = true;
                this.mHolder.webview_layout.openDrawer();
                return;
            }
            toggleInfo();
        }
    }

    private void tryShowOpenAutoStartPermissionDlg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36442, new Class[0], Void.TYPE);
            return;
        }
        if (this.mParams != null && this.mParams.isLaunchFromApn()) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("group_id", this.mParams.mGroupId);
                extJson.put("item_id", this.mParams.mArticle.getItemId());
                long userId = 0;
                int isFollow = 0;
                if (this.mParams.mArticle != null) {
                    if (this.mParams.mArticle.mediaUserId > 0) {
                        userId = this.mParams.mArticle.mediaUserId;
                    }
                    if (this.mParams.mArticle.mPgcUser != null) {
                        userId = this.mParams.mArticle.mPgcUser.id;
                    }
                    if (this.mParams.mArticle.mUgcUser != null) {
                        userId = this.mParams.mArticle.mUgcUser.user_id;
                        isFollow = this.mParams.mArticle.mUgcUser.follow ? 1 : 0;
                    }
                }
                extJson.put("user_id", userId);
                extJson.put("group_source", 0);
                extJson.put("follow_status", isFollow);
                if (this.mParams.mLogPbStr != null) {
                    extJson.put("log_pb", new JSONObject(this.mParams.mLogPbStr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches between the article and comment views. Comments load lazily the first time they
     * become visible (view_comments), and only if the adapter is still empty.
     */
    void toggleInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36443, new Class[0], Void.TYPE);
            return;
        }
        if (!isFinishing() && this.mHolder != null) {
            // When leaving the top view on an article with zero comments, the comment writer is
            // opened before switching.
            if (this.mHolder.webview_layout.lastShowTop && this.mArticle != null && this.mArticle.mCommentCount == 0) {
                handleWriteComment(false);
            }
            // switchTopBottomView returns the new state, so mIsCommentOpened always mirrors the
            // layout.
            this.mIsCommentOpened = this.mHolder.webview_layout.switchTopBottomView();
            if (this.mIsCommentOpened) {
                tryShowOpenAutoStartPermissionDlg();
            }
            if (!this.mIsCommentOpened) {
                // A pending scroll of the WebView is dropped once the comments are closed.
                this.mPendingScrollDownWebView = false;
            }
            // A visibility of 0 is View.VISIBLE.
            if (this.mHolder.webview_layout.getVisibility() == 0 && this.mIsCommentOpened) {
                if (!this.mHolder.view_comments) {
                    this.mHolder.view_comments = true;
                    if (this.mHolder.commentAdapter.isAllSectionEmpty() && this.mHolder.commentInfo != null) {
                        doShowComments(this.mHolder, this.mHolder.commentInfo);
                    }
                }
            }
        }
    }

    @Override
    public long getCurrentAdId() {
        return this.mParams.mAdId;
    }

    private void handleDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36444, new Class[0], Void.TYPE);
            return;
        }
        if (getCurrentItem() != null) {
            if (!isFinishing()) {
                getDetailActivity().setMoreBtnVisibility(true);
            }
            if (this.mHolder != null) {
                int displayType = getCurrentDisplayType();
                ArticleDetail mArticleDetail = this.mParams.mArticleDetail;
                // For a serial that is not a free novel and has positive group flags, the display
                // type comes from the flags rather than the current item.
                if (!(mArticleDetail == null || mArticleDetail.mSerialData == null || mArticleDetail.mSerialData.isFreeNovel() || this.mParams.mGroupFlags <= 0)) {
                    displayType = Article.getDisplayType(this.mParams.mGroupFlags);
                }
                // Display types 1 and 2 hide the toolbar, the second header and all comments.
                // Every other type shows them and re-binds any cached comment info.
                if (displayType == 1 || displayType == 2) {
                    if (!isFinishing()) {
                        getDetailActivity().setToolBarVisibility(false);
                    }
                    this.mHolder.commentFooter.hide();
                    this.mHolder.info_holder.setSecondHeaderVisible(8);
                    this.mHolder.commentAdapter.setList(null);
                    this.mHolder.commentAdapter.notifyDataSetChanged();
                } else {
                    if (!isFinishing()) {
                        getDetailActivity().setToolBarVisibility(true);
                    }
                    this.mHolder.info_holder.setSecondHeaderVisible(0);
                    if (this.mHolder.commentInfo != null) {
                        doShowComments(this.mHolder, this.mHolder.commentInfo);
                    }
                }
                sendModeEvent();
            }
        }
    }

    public void reloadItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36445, new Class[0], Void.TYPE);
            return;
        }
        SpipeItem article = getCurrentItem();
        if (article != null) {
            // The favourite icon is synced only for display type 0. The comment count and write
            // button are updated for every type while the activity is not finishing.
            if (getCurrentDisplayType() == 0) {
                setFavorIconSelected(article.mUserRepin);
            }
            int commentCount = article.mCommentCount;
            if (!isFinishing()) {
                getDetailActivity().setCommentCount(commentCount);
                getDetailActivity().setWriteCommentEnabled(true);
            }
        }
    }

    public int getTitlebarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36446, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36446, new Class[0], Integer.TYPE)).intValue();
        } else if (isFinishing()) {
            return 0;
        } else {
            return getDetailActivity().getTitleBarHeight();
        }
    }

    private int getWebWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36447, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36447, new Class[0], Integer.TYPE)).intValue();
        } else if (this.mWebContainer == null) {
            return 0;
        } else {
            return this.mWebContainer.getHeight();
        }
    }

    /**
     * Converts the unscaled content height into view pixels. For example, scale 2.0 with content
     * height 1500 gives 3000. Returns 0 without a holder or WebView.
     */
    private int getPageHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36448, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36448, new Class[0], Integer.TYPE)).intValue();
        } else if (this.mHolder == null || this.mHolder.webview == null) {
            return 0;
        } else {
            return (int) (JellyBeanMR1V17Compat.getWebViewScale(this.mHolder.webview) * ((float) this.mHolder.webview.getContentHeight()));
        }
    }
}
