package com.ss.android.article.base.feature.detail2.picgroup;
import android.content.Context;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a picture-group article, covering the picture content, the bottom comment
 * list, favorite, share and JS bridge callbacks. Most methods open with a PatchProxy check that
 * hands the call to changeQuickRedirect when it supports that method number.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment,
        IWebClientCallback, NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback,
        PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener,
        SubscribeManager.SubscribeListener, CommentPostCallback,
        BaseTTAndroidObject.IJsDataProvider {
    /**
     * Consulted at the top of most methods; the number passed to isSupport and accessDispatch must
     * match within each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //用于保存当前的文章info
    Article mArticle;
    long mGroupId;
    long mAdId;
    String mCategoryName;
    protected Context mContext;
    private NewPicGroupDetailViewHolder mHolder;
    public ArticleShareHelper mArticleShareHelper;
    private final WeakHandler mHandler;
    private boolean mHasViewedComment;
    protected SpipeData mSpipe;
    private long msgId;
    private DetailLoader mDetailLoader;
    NewCommentAdapter mCommentAdapter;
    AppData mAppData;
    private DetailTTAndroidObject mJsObject;
    private DetailHelper mDetailHelper;
    private int mJsCommentReqId;

    @Override
    public void handleFavoriteBtnClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35817, new Class[0], Void.TYPE);
            return;
        }
        Article article = mArticle;
        if (article != null) {
            // The event name is chosen from mUserRepin before any toggle, so it records the action
            // being requested, not the resulting state.
            onPictureEvent(article.mUserRepin ? "unfavorite_button" : "favorite_button", mGroupId, mAdId);
        }
    }

    @Override
    public void handleFavorBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35818, new Class[0], Void.TYPE);
            return;
        }
        if (mArticle != null) {
            handleFavorClick();
        }
        // The favor icon state is read after handleFavorClick has run. The login dialog (code 2)
        // takes priority; the market feedback dialog is tried only when no login dialog is due and
        // the icon is not selected.
        if (mAppData.isDetailFavorFirstUnLogin() && !getDetailActivity().isFavorIconSelected()) {
            checkShowLoginDlg(mContext, 2);
        } else {
            if (!getDetailActivity().isFavorIconSelected()) {
                IMarketFeedbackDialogDepend service = ModuleManager.getModuleOrNull(IMarketFeedbackDialogDepend.class);
                if (service != null) {
                    service.tryShowMarketFeedbackDialog(getActivity(), 0);
                }
            }
        }
    }

    @Override
    public void handleRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35819, new Class[0], Void.TYPE);
            return;
        }
        if (getDetailActivity() != null) {
            getDetailActivity();
            if (this.mArticle != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35905, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35905, new Class[0], Void.TYPE);
                            return;
                        }
                        // Starts from the existing ext JSON when present. optString gives an empty
                        // string for a missing key, so location and item_id are always written.
                        JSONObject extjson =  getExtJsonObj();
                        if (extjson == null) {
                            extjson =  new JSONObject();
                        }
                        JSONObject extra = getPicGroupExtraJson();
                        String location = extra.optString("location");
                        String itemId = extra.optString("item_id");
                        try {
                            extjson.put("location", location);
                            extjson.put("item_id", itemId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mArticleShareHelper.setExtJson(extjson);
                        shareArticle(false, "detail_bottom_bar");
                    }
                };
                runnable.run();
            }
        }
    }

    @Override
    public void onUserAvatarClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35820, new Class[0], Void.TYPE);
            return;
        }
        //点击用户头像
        ArticleInfo info = mHolder.info_holder.mInfo;
        PgcUser user = info != null ? info.mPgcUser : null;
        // The profile opens only for a known author with a positive id and only when profiles are
        // enabled in settings.
        if (user != null && user.id > 0 && AppData.inst().getAppSettings().isEnableProfile()) {
            ProfileManager.getInstance().goToProfileActivity(getContext(), user.id, mArticle.mItemId, "detail_article", -1, mArticle.getGroupId() + "", mCategoryName);
        }
    }

    @Override
    public NewCommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    @Override
    public void onSubscribeDataChanged(SubscribeResult subscribeResult) {
        if (mHolder != null && mHolder.info_holder != null) {
            ArticleInfo articleInfo = mHolder.info_holder.mInfo;
        }
    }

    @Override
    public void onUserActionDone(int action, int resultCode, BaseUser user) {
        if (action == 0 || action == 1009) {
            if (user == null) {
                return;
            }
            if (mHolder != null && mHolder.info_holder != null) {
                ArticleInfo articleInfo = mHolder.info_holder.mInfo;
            }
        }
    }

    @Override
    public void onPostSuccess(String itemKey, CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{itemKey, commentItem}, this, changeQuickRedirect, false, 35821, new Class[]{String.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemKey, commentItem}, this, changeQuickRedirect, false, 35821, new Class[]{String.class, CommentItem.class}, Void.TYPE);
            return;
        }
        // Posting can finish after the screen is leaving or the holder is gone; in both cases the
        // comment is dropped without touching the UI.
        if (isFinishing()) {
            return;
        }
        NewPicGroupDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (article != null && commentItem != null) {
            // The comment belongs here if both group and item ids match; otherwise the item key
            // must match. If neither matches, the comment is ignored.
            boolean found = article.mGroupId == commentItem.mGroupId && article.mItemId == commentItem.mItemId;
            if (!found && !article.getItemKey().equals(commentItem.key)) {
                return;
            }
            // An empty comment is not inserted into any list.
            if (StringUtils.isEmpty(commentItem.mContent)) {
                return;
            }
            // The new comment goes to the head of both tabs, the current one and the other one
            // (indices 0 and 1 only), so switching tabs shows it too.
            TabCommentInfo info = instanceCommentInfo(mGroupId, holder);
            TabCommentListData data = info.mTabCommentList[info.mTabIndex];
            data.mList.add(0, CommentCell.trans(commentItem));
            // A negative total is left unchanged; only a non-negative count is incremented.
            if (data.mTotalNumber >= 0) {
                data.mTotalNumber++;
            }
            TabCommentListData otherData = info.mTabCommentList[info.mTabIndex == 0 ? 1 : 0];
            otherData.mList.add(0, CommentCell.trans(commentItem));
            if (otherData.mTotalNumber >= 0) {
                otherData.mTotalNumber++;
            }
            // The article count rises once, even though two tab lists were updated.
            article.mCommentCount++;
            // The visible list is refreshed only when the holder is showing this same info object.
            // Selection jumps to the top, where the new comment was inserted.
            if (holder.commentInfo == info) {
                holder.info_holder.setSofaVisible(false);
                holder.commentAdapter.setList(data.mList);
                holder.commentAdapter.setNewCommentAdded();
                holder.commentAdapter.setNewCommentId(commentItem.mId);
                holder.commentAdapter.notifyDataSetChanged();
                holder.bottomCommentListview.setSelection(0);
                reloadArticle(article);
            }
            boolean isNativePic = isNativePictureArticle();
            // Native and web picture articles both push the new count to the activity and the
            // picture content. This happens only while the screen is not finishing.
            if (isNativePic && ensurePictureArticle(mHolder)) {
                if (!isFinishing()) {
                    getDetailActivity().setCommentCount(article.mCommentCount);
                    if (mHolder != null && mHolder.pictureContentHolder != null) {
                        mHolder.pictureContentHolder.updateCommentCount(article.mCommentCount);
                    }
                }
            } else if (isWebPictureArticle() && ensurePictureWeb(mHolder)) {
                if (!isFinishing()) {
                    getDetailActivity().setCommentCount(article.mCommentCount);
                    if (mHolder != null && mHolder.pictureContentHolder != null) {
                        mHolder.pictureContentHolder.updateCommentCount(article.mCommentCount);
                    }
                }
            }
            // A positive mJsCommentReqId means the comment was started from JS through
            // handleJsComment; the page is answered with that request id.
            if (mJsCommentReqId > 0 && mJsObject != null) {
                mJsObject.checkCommentCallback(mJsCommentReqId, commentItem.mId);
            }
            doShowPictureViewComment();
        }
    }


    private void showProfileGuideDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35822, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder != null && mHolder.bottomCommentListview != null && mHolder.commentAdapter != null
                && mHolder.commentAdapter.getList() != null && !isFinishing()) {
            // Maps visible child views to adapter rows. Example: with 2 headers and firstPos 0,
            // topPadding is 2, so comment i sits in child i+2. With firstPos 5, comment index is
            // i+3 and topPadding is 0.
            int mCommentCount = mHolder.commentAdapter.getList().size();
            int headerCount = mHolder.bottomCommentListview.getHeaderViewsCount();
            int visibleCount = mHolder.bottomCommentListview.getChildCount();
            int firstPos = mHolder.bottomCommentListview.getFirstVisiblePosition();

            int topPadding = 0;
            if (firstPos < headerCount) {
                topPadding = headerCount - firstPos;
            }

            for (int i = 0; i < visibleCount; i++) {
                int commentIndex = i + Math.max(firstPos - headerCount, 0);
                // Keeps the index within the last comment when more children are visible than
                // comments remain.
                commentIndex = Math.min(commentIndex, mCommentCount - 1);
                if (((CommentCell) mHolder.commentAdapter.getList().get(commentIndex)).comment.mUserId == SpipeData.instance().getUserId()) {
                    // The own comment counts as on screen when its row top plus 50dp is not above
                    // the list; the first such match ends the scan.
                    int yCoordinate = (int) (mHolder.bottomCommentListview.getChildAt(Math.min(i + topPadding, visibleCount - 1)).getTop() + UIUtils.dip2Px(getActivity(), 50f));
                    if (yCoordinate >= 0) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void handleJsComment(String text, String quote, long groupId, int reqId) {
        if (PatchProxy.isSupport(new Object[]{text, quote, new Long(groupId), new Integer(reqId)}, this, changeQuickRedirect, false, 35823, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, quote, new Long(groupId), new Integer(reqId)}, this, changeQuickRedirect, false, 35823, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!isActive()) {
            return;
        }
        NewPicGroupDetailViewHolder holder = mHolder;
        Article article = mArticle;
        if (holder != null && article != null && mSpipe != null && mDetailHelper != null) {
            // Kept so onPostSuccess can report the posted comment id back to this JS request.
            mJsCommentReqId = reqId;
            mDetailHelper.writeComment(CommentItem.getText4Repost(mSpipe, text, quote), groupId, true, false);
        }
    }

    void doShowComments(NewPicGroupDetailViewHolder holder, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{holder, info}, this, changeQuickRedirect, false, 35824, new Class[]{NewPicGroupDetailViewHolder.class, TabCommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info}, this, changeQuickRedirect, false, 35824, new Class[]{NewPicGroupDetailViewHolder.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (holder == null || info == null) {
            return;
        }
        // An empty tab shows the sofa placeholder and hides the footer. Otherwise "load more"
        // shows only while the tab has more.
        if (info.mTabCommentList[info.mTabIndex].isNoComments()) {
            holder.commentFooter.hide();
            holder.info_holder.setSofaVisible(true);
        } else {
            holder.commentFooter.setMoreText(R.string.ss_load_more_comment);
            if (info.mTabCommentList[info.mTabIndex].mHasMore) {
                holder.commentFooter.showMore();
            } else {
                holder.commentFooter.hide();
            }
            holder.info_holder.setSofaVisible(false);
        }
        // The loading state wins over the no-network view; the no-network view shows only when
        // nothing is loading.
        if (info.mLoadingComments[info.mTabIndex]) {
            holder.commentFooter.showLoading();
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            holder.commentFooter.showNoNetViewComment();
        }
        holder.commentAdapter.setList(info.mTabCommentList[info.mTabIndex].mList);
        holder.commentAdapter.notifyDataSetChanged();
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComment(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabIndex)}, this, changeQuickRedirect, false, 35825, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabIndex)}, this, changeQuickRedirect, false, 35825, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        NewPicGroupDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (article == null) {
            holder.commentFooter.hide();
            return;
        }

        // The previous flag is needed below to detect the first time comments are opened; the flag
        // is set before any early return.
        boolean oldViewComment = holder.view_comments;
        holder.view_comments = true;

        TabCommentInfo commentInfo = instanceCommentInfo(article.mGroupId, holder);

        // 正在读取评论
        if (commentInfo.mLoadingComments[commentInfo.mTabIndex]) {
            return;
        }

        TabCommentListData tabCommentList = commentInfo.mTabCommentList[tabIndex];

        // 还未获取过评论
        if (!tabCommentList.isHasInited()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // First page: offset 0, 20 comments. The other tab is preloaded as well, so a
                // switch finds data ready.
                TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo.mTabCommentList[tabIndex].increaseAndGetRequestId(), article, tabIndex, 0, 20, 0L);
                queryObj.setMsgId(msgId);
                mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
                // The flag is set on the current tab index, which is what the guard above checks.
                commentInfo.mLoadingComments[commentInfo.mTabIndex] = true;
                holder.commentFooter.showLoading();
                preLoadComments(tabIndex == 1 ? 0 : 1, 0L);

            } else {
                showNoNetViewComment();
            }
            return;
        }

        // 已获取过评论
        if (article.mGroupId != commentInfo.mItemId) {
            holder.commentFooter.hide();
            return;
        }
        // 第一次加载
        if (!oldViewComment && holder.commentAdapter.isAllSectionEmpty()) {
            doShowComments(holder, commentInfo);
            if (!holder.sent_enter_comment) {
                holder.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", article, mAdId);
            }
            return;
        }

        // 没有评论
        if (tabCommentList.isNoComments()) {
            holder.commentFooter.hide();
            return;
        }

        // From here on, the flag is read and set per requested tab.
        if (commentInfo.mLoadingComments[tabIndex]) {//正在加载
            holder.commentFooter.showLoading();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            showNoNetViewComment();
            return;
        }


        MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");
        commentInfo.mLoadingComments[tabIndex] = true;
        holder.commentFooter.showLoading();
        // The next page continues from the tab's stored offset, 20 at a time. The thread reports
        // to mHandler, and the request id identifies this query.
        int offset = tabCommentList.offset;
        TabCommentQueryObj queryObj = new TabCommentQueryObj(tabCommentList.increaseAndGetRequestId(), article, tabIndex, offset, 20, 0L);
        queryObj.setMsgId(msgId);
        TabCommentThread thread = new TabCommentThread(mContext, mHandler, queryObj);
        thread.start();
        // finish_comment is sent at most once per holder, on the first load-more request.
        if (!holder.sent_finish_comment) {
            holder.sent_finish_comment = true;
            sendEventWithSrc("finish_comment", article, mAdId);
        }
    }

    private void handleCommentFooterShowImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35826, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder != null && mHolder.commentFooter != null && mArticle != null) {
            // The fold_comment show event is logged only when the footer reports it should be
            // sent.
            if (mHolder.commentFooter.sendViewAllFoldCommentEvent()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("item_id", mArticle.mItemId);
                    MobClickCombiner.onEvent(getActivity(), "fold_comment", "show", mArticle.mGroupId, 0L, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleCommentListImpression(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35827, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35827, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE);
            return;
        }
        // Runs before the guards, so enter/exit tracking happens even when enter_comment was
        // already sent.
        onCheckCommentEnterOrExitEvent(false);
        // enter_comment with source "pic" is sent only once per holder; the login dialog check and
        // mHasViewedComment follow that first send.
        if (holder == null || holder.info_holder == null || holder.sent_enter_comment || mArticle == null) {
            return;
        }
        holder.sent_enter_comment = true;
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("action", "click");
            json_obj.put("source", "pic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithSrc("enter_comment", mArticle, mAdId, json_obj);
        if (!mAppData.isLoginCommentFirst()) {
            checkShowLoginDlg(mContext, 1);
        }
        mHasViewedComment = true;
    }
}
