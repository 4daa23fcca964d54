package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.os.Message;
import android.view.View;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.theme.ThemeR;
import com.ss.android.ugc.R;
import java.util.List;

/**
 * Detail page for a single answer. It binds content into the view holder, drives the comment list
 * and the loading progress bar, and handles favour, report, share and comment actions. Most
 * methods return early when mHolder or the current item is null, so calling them before the view
 * exists does nothing.
 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler,
        ImageProvider.ImageClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback,
        IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext,
        BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ArticleDetailViewHolder mHolder;
    private boolean mIsCommentOpened;
    protected SpipeData mSpipe;
    AppData mAppData;
    ItemActionHelper mActionHelper;
    protected Context mContext;

    private int mJsCommentReqId;

    private DetailHelper mDetailHelper;

    private AnswerDetailLoader mDetailLoader;

    //以下为传递的参数或者参数计算得来

    Article mArticle;
    ItemIdInfo mStayPageIdInfo;
    long mStayPageAdId;
    long mStartStayPageTime;
    long mGroupId;
    long mAdId;
    boolean mViewSingleId;
    public ArticleShareHelper mArticleShareHelper;

    SwipeOverlayFrameLayout mSwipeOverlay;

    /**
     * 1. bindcontent
     * 2. loading progress bar hide
     * 3. load comments
     */
    private void onPageChanged() {
        // If the redirect reports support for this method id, the call is dispatched there and the
        // body below is skipped. Every method in this class opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57945, new Class[0], Void.TYPE);
            return;
        }
        ArticleDetailViewHolder vh = mHolder;
        Article item = mArticle;
        long adId = mAdId;
        //stay page
        mStartStayPageTime = 0;
        mStayPageIdInfo = null;
        // Stay-page timing restarts only for a page whose content is already bound. Otherwise both
        // stay fields remain cleared, so no stay time is counted against an unbound page.
        if (item != null) {
            // The read status is updated only after the page has finished loading.
            if(vh != null && vh.pageFinished) {
                updateReadStatus(item);
            }
            if(vh != null && vh.pageBinded) {
                mStartStayPageTime = System.currentTimeMillis();
                mStayPageIdInfo = new ItemIdInfo(item.mGroupId, item.mItemId, item.mAggrType);
                mStayPageAdId = adId;
            }
        }
        //bindcontent
        if (!mViewSingleId && item != null && vh != null) {
            // Binding happens once per holder, so repeated page changes do not rebind. When
            // mViewSingleId is set, this method never binds.
            if (!vh.pageBinded) {
                tryBindContent(vh, item, item.mGroupId, adId, false);
            }
        }
        boolean hideProgressBar = true;
        int progress;
        //if webview is not loaded
        if (vh != null && vh.is_web(item)) {
            progress = vh.webview.getProgress();
            // The bar stays visible only while a load is partway through. A progress of 0 (not
            // started) or 100 (done) falls through and hides it.
            if (progress > 0 && progress < 100) {
                hideProgressBar = false;
                updateProgress(progress);
            }
        }
        if (hideProgressBar) {

            hideProgressBar();
        }
        // The comment info is built from mGroupId and mHolder, not from the local item's group id.
        TabCommentInfo commentinfo = instanceCommentInfo(mGroupId, mHolder);
        if (vh != null) {
            showInfo(vh, item, commentinfo);
        }
    }

    private void showInfo(ArticleDetailViewHolder vh, Article item, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{vh,item,info},this, changeQuickRedirect, false,57946, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{vh,item,info}, this, changeQuickRedirect, false,57946, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (vh != null && info != null) {
            vh.info_holder.bindItem(item);
            // mTabIndex must be a valid index into both mTabCommentList and mLoadingComments.
            TabCommentListData listdata = info.mTabCommentList[info.mTabIndex];
            if (listdata.isHasInited()) {
                // An in-flight load wins over whatever the list already holds, so the footer keeps
                // showing loading.
                if (info.mLoadingComments[info.mTabIndex]) {
                    vh.listFooter.showLoading();
                } else {
                    if (listdata.isNoComments()) {
                        vh.listFooter.hide();
                        // The ban flag from the list data takes priority, with the article's flag
                        // as the fallback. The sofa appears only when neither bans comments.
                        boolean isBanComment = listdata.mBanComment;
                        if (!isBanComment && item != null) {
                            isBanComment = item.mBanComment;
                        }
                        vh.info_holder.setSofaVisible(!isBanComment);
                    } else if (listdata.mHasMore) {
                        vh.listFooter.showMore();
                    } else {
                        vh.listFooter.hide();
                    }
                }
                vh.commentAdapter.setList(listdata.mList);
                vh.commentAdapter.notifyDataSetChanged();
            } else {
                if (item != null) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {

                        if (info.mLoadingComments[info.mTabIndex]) {
                            vh.listFooter.showLoading();
                        } else {
                            // Each new request takes a fresh id from the list data.
                            int reqid = listdata.increaseAndGetRequestId();
                            // First page: 20 comments starting at offset 0.
                            int count = 20;
                            TabCommentQueryObj obj = new TabCommentQueryObj(reqid, item, info.mTabIndex, 0, count, 0);
                            mDetailLoader.loadComment(obj.createRequestKey(), obj);
                            // Marked as loading right after dispatch, so a second call shows the
                            // loading footer instead of sending a duplicate request.
                            info.mLoadingComments[info.mTabIndex] = true;
                            vh.listFooter.showLoading();
                            // The other tab is preloaded as well. Tab 1 preloads tab 0, and any
                            // other tab preloads tab 1.
                            preLoadComments(info.mTabIndex == 1 ? 0 : 1, 0);
                        }
                    } else {
                        showNoNetViewComment();
                    }
                } else {
                    vh.listFooter.hide();
                }
                // The adapter stays empty until comments for this tab have been loaded.
                vh.commentAdapter.setList(null);
                vh.commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {

        if (PatchProxy.isSupport(new Object[]{msg},this, changeQuickRedirect, false,57947, new Class[]{Message.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,57947, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Messages that arrive after the view is gone are dropped.
        if (!isViewValid()) {
            return;
        }

        // The detail helper gets the first chance at every message. If it consumes one, the cases
        // below are skipped.
        if (mDetailHelper != null && mDetailHelper.handleMsg(msg)) {
            return;
        }

        boolean night = mAppData.isNightModeToggled();
        boolean hideProgressBar = false;

        switch (msg.what) {
            case 14://hide progress bar
                hideProgressBar();
                break;
            // 1003 falls through into 1004 on purpose. Both deliver a loaded comment query, but
            // only 1003 also hides the progress bar.
            case 1003:
                hideProgressBar = true;
            case 1004:
                if (msg.obj instanceof TabCommentQueryObj) {
                    onCommentLoaded((TabCommentQueryObj) msg.obj, hideProgressBar);
                }
                break;
            case 10011:
                // Blocks network loads in the web view only while the fragment is inactive. Any
                // exception from the settings call is ignored.
                if (!isActive()) {
                    ArticleDetailViewHolder holder = mHolder;
                    if (holder != null) {
                        try {
                            holder.webview.getSettings().setBlockNetworkLoads(true);
                        } catch (Exception ignored) {

                        }
                    }
                }
                break;
            case 10001:
                showToast(
                        ThemeR.getId(R.drawable.doneicon_popup_textpage,
                                night), R.string.toast_report_ok);
                break;
            case 10002:
                showToast(
                        ThemeR.getId(R.drawable.close_popup_textpage,
                                night), R.string.toast_report_fail);
                break;

        }
    }

    private void toggleInfo(boolean ascomment, int type, boolean direct) {

        if (PatchProxy.isSupport(new Object[]{new Byte(ascomment ? (byte) 1 : (byte) 0),new Integer(type),new Byte(direct ? (byte) 1 : (byte) 0)},this, changeQuickRedirect, false,57948, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(ascomment ? (byte) 1 : (byte) 0),new Integer(type),new Byte(direct ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,57948, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        ArticleDetailViewHolder vh = mHolder;
        if(vh == null) {
            return;
        }

        // The default scroll target is the first row after the list headers.
        int y = vh.listview.getHeaderViewsCount();
        Article item = getCurrentItem();
        //need handle mode
        if (item != null && item.isNatant() && direct) {
            type = 2;
        }
        switch (type) {
            case 1:
            case 2:
                break;
            case 4:
                // Type 4 jumps to position 1 regardless of how many headers the list has.
                y = 1;
                break;
        }
        try {
            vh.listview.setSelection(y);
        } catch (Exception ignored) {
        }

        // Requesting comments always opens the drawer. Otherwise the top/bottom views are toggled.
        if (ascomment) {
            mIsCommentOpened = true;
            vh.webview_layout.openDrawer();
        } else {
            toggleInfo();
        }
    }

    void toggleInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57949, new Class[0], Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        ArticleDetailViewHolder vh = mHolder;
        if(vh == null) {
            return;
        }
        //none webpage to comment
        if (vh.webview_layout.lastShowTop) {
            Article item = mArticle;
            if (item != null) {
                if (item.mCommentCount == 0) {
                    handleWriteComment(false);
                }
            }
        }
        // The open state follows whatever the layout reports after the switch.
        mIsCommentOpened = vh.webview_layout.switchTopBottomView();

        // Comments are filled in lazily, the first time the comment view becomes visible.
        // view_comments latches to true so this runs once per holder.
        if (vh.webview_layout.getVisibility() == View.VISIBLE && mIsCommentOpened && !vh.view_comments) {
            vh.view_comments = true;
            if (vh.commentAdapter.isAllSectionEmpty() && vh.commentInfo != null) {
                doShowComments(vh, vh.commentInfo);
            }
        }
    }

    @Override
    public long getCurrentAdId() {
        return mAdId;
    }

    private void handleDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57950, new Class[0], Void.TYPE);
            return;
        }
        Article item = getCurrentItem();
        if (item == null) {
            return;
        }
        ArticleDetailViewHolder vh = mHolder;
        if(vh == null) {
            return;
        }

        int type = getCurrentDisplayType();
        // Display types 1 and 2 hide the toolbar, the second header and the comment list. Every
        // other type shows them again.
        if (type == 1 || type == 2) {
            if (!isFinishing()) {
                getDetailActivity().setToolBarVisibility(false);
            }
            vh.listFooter.hide();
            vh.info_holder.setSecondHeaderVisible(View.GONE);
            vh.commentAdapter.setList(null);
            vh.commentAdapter.notifyDataSetChanged();
        } else {
            if (!isFinishing()) {
                getDetailActivity().setToolBarVisibility(true);
            }
            vh.info_holder.setSecondHeaderVisible(View.VISIBLE);
            if (vh.commentInfo != null) {
                doShowComments(vh, vh.commentInfo);
            }
        }
        // The mode event is sent for every display type.
        sendModeEvent();

    }

    public void reloadItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57951, new Class[0], Void.TYPE);
            return;
        }
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        // The favour icon is only synced in display type 0.
        if (getCurrentDisplayType() == 0 && !isFinishing()) {
            getDetailActivity().setFavorIconSelected(item.mUserRepin);
        }
        int count = item.mCommentCount;
        boolean isBanComment = item.mBanComment;
        boolean enabled = !isBanComment;
        if (!isFinishing()) {
            getDetailActivity().setCommentCount(count);
            getDetailActivity().setWriteCommentEnabled(enabled);
        }
    }

    public int getTitlebarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57952, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57952, new Class[0], Integer.TYPE);
        }
        if (isFinishing()) {
            // While finishing, the height is reported as 0 instead of querying the activity.
            return 0;
        }
        return getDetailActivity().getTitleBarHeight();
    }

    private int getWebWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57953, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57953, new Class[0], Integer.TYPE);
        }
        SwipeOverlayFrameLayout layout = mSwipeOverlay;
        if (layout == null) {
            // Without the swipe overlay the window height is reported as 0.
            return 0;
        }
        return layout.getHeight();
    }

    private int getPageHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57954, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57954, new Class[0], Integer.TYPE);
        }
        int pageheight = 0;
        ArticleDetailViewHolder vh = mHolder;
        if (vh != null && vh.webview != null) {
            // Content height is scaled by the web view's scale and truncated. For example, 1000 at
            // a scale of 1.5 gives 1500. Without a web view the result is 0.
            pageheight = (int) (vh.webview
                    .getContentHeight() * JellyBeanMR1V17Compat.getWebViewScale(vh.webview));
        }
        return pageheight;
    }

    /**
     * start report activity
     */
    public void handleReportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57955, new Class[0], Void.TYPE);
            return;
        }
        if (getCurrentItem() == null) {
            return;
        }
        tryStartReportActivity();
    }

    public void handleFavorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57956, new Class[0], Void.TYPE);
            return;
        }
        Article item = mArticle;
        if (item == null) {
            return;
        }
        final long addId = mAdId;
        int action = 0;
        // The flag is flipped before reloadArticle so the refreshed UI shows the new state.
        item.mUserRepin = !item.mUserRepin;
        reloadArticle(item);
        boolean night = mAppData.isNightModeToggled();
        int resId;
        if (item.mUserRepin) {
            resId = ThemeR.getId(R.drawable.doneicon_popup_textpage, night);
            showToast(resId, R.string.toast_favor);
            ++item.mRepinCount;
            // Action 4 means favour and action 5 means unfavour. Both are sent to mActionHelper
            // below.
            action = 4;
            FeedHelper.sForwardDetailItemIsFavored = true;
        } else {
            resId = ThemeR.getId(R.drawable.doneicon_popup_textpage, night);
            showToast(resId, R.string.toast_unfavor);
            --item.mRepinCount;
            // Unfavouring at a count of 0 would give -1, so the count is clamped back to 0.
            if (item.mRepinCount < 0) {
                item.mRepinCount = 0;
            }
            action = 5;
            FeedHelper.sForwardDetailItemIsFavored = false;
        }

        mAppData.setFavorChangeTime(System.currentTimeMillis());

        List<PlatformItem> bindPlatformItems = mSpipe.getLoginPlatforms();

        if (item.mUserRepin) {
            // Favouring also shares to the logged-in platforms, but only when share-on-favour is
            // enabled and at least one platform is bound. Unfavouring never shares.
            if (mAppData.getShareWhenFavor() && !bindPlatformItems.isEmpty()) {
                mActionHelper.sendItemAction(action, item, addId, bindPlatformItems);
            } else {
                mActionHelper.sendItemAction(action, item, addId);
            }
        } else {
            mActionHelper.sendItemAction(action, item, addId);
        }
    }

    /**
     * writecomments
     */
    public void handleWriteComment(boolean direct2InputAction) {
        if (PatchProxy.isSupport(new Object[]{new Byte(direct2InputAction ? (byte) 1 : (byte) 0)},this, changeQuickRedirect, false,57957, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(direct2InputAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,57957, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // A wenda-level comment ban shows a toast and stops here, before the item's own ban is
        // checked.
        if (mHolder != null && mHolder.info_holder != null && mHolder.info_holder.mInfo != null) {
            if (mHolder.info_holder.mInfo.mWendaData.isBanComment) {
                showToast(R.drawable.close_popup_textpage, R.string.wenda_baned_comment_hint);
                return;
            }
        }

        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        // An item-level ban disables the write button instead of showing a toast.
        if (item.mBanComment) {
            if (!isFinishing()) {
                getDetailActivity().setWriteCommentEnabled(false);
            }
            return;
        }

        if (mDetailHelper != null) {
            mDetailHelper.writeComment("", 0, true, direct2InputAction);
            // The JS comment request id is cleared only when the editor was actually opened
            // through the helper.
            mJsCommentReqId = 0;
        }
    }

    public void handleDisplaySettingClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57958, new Class[0], Void.TYPE);
            return;
        }
        // Sharing is skipped until the share helper exists.
        if (mArticleShareHelper == null) {
           return;
        }
        shareArticle(true);
    }

    @Override
    public void onClickCommentBtn(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 57959, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 57959, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        // Clicks that arrive after the view is gone are ignored.
        if (!this.isViewValid()) {
            return;
        }
        if (null != item) {
            repostComment(item);
        }
    }

    void repostComment(CommentItem info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 57960, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 57960, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if(mHolder == null || mArticle == null) {
            return;
        }
        ArticleInfo i = mHolder.info_holder.mInfo;
        // A wenda comment ban blocks replies, and the toast is shown with icon id 0.
        if (i != null && i.mWendaData != null && i.mWendaData.isBanComment) {
            showToast(0, R.string.wenda_baned_comment_hint);
            return;
        }
        // Only comments that belong to the article currently shown are replied to. A null comment
        // or a mismatched group does nothing.
        if (info!=null&&mArticle.mGroupId == info.mGroupId) {
            MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
            MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
            if (mDetailHelper != null) {
                // The cursor is reset before the reply editor opens.
                mDetailHelper.resetCursor(true);
                mDetailHelper.replyComment(info);
                mJsCommentReqId = 0;
            }
        }
    }


}
