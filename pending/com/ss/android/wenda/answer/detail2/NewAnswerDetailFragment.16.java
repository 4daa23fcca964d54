package com.ss.android.wenda.answer.detail2;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.ConsoleMessage;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.model.HttpResponseData;
import java.util.Map;
import org.json.JSONObject;

public class NewAnswerDetailFragment extends AbsFragment
        implements WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback,
        ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    //deal with payment callback
    @Subscriber
    public void onPayCallback(PayCallbackEvent event) {
        // If a runtime patch is registered for this method id, the patched body runs instead and
        // this one returns at once. Every method below opens with the same guard under its own id.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 58057, new Class[]{PayCallbackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 58057, new Class[]{PayCallbackEvent.class}, Void.TYPE);
            return;
        }
        // Only a result of 0 from a logged-in account adds the current user's avatar to the
        // admirer row. Any other result leaves the row unchanged.
        if (event.result == 0 && mSpipe.isLogin()) {
            UpdateUser updateUser = new UpdateUser(mSpipe.getUserId());
            updateUser.avatarUrl = mSpipe.getAvatarUrl();
            updateUser.userVerified = mSpipe.isUserVerified();
            mHolder.info_holder.addAdmireAvatar(updateUser);
        }
    }

    // Status 0 restarts page-stay tracking; status 1 ends it and reports read progress.
    @Subscriber
    public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 58058, new Class[]{ThumbPreviewStatusEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 58058, new Class[]{ThumbPreviewStatusEvent.class}, Void.TYPE);
            return;
        }
        // While the page is leaving, preview changes are ignored, so stay tracking is neither
        // restarted nor ended from here.
        if (event == null || isLeavingPage) {
            return;
        }
        if (event.mThumbPreviewStatus == 0) {
            // Fields are copied into locals so the checks and the uses below see the same
            // references.
            final ArticleDetailViewHolder holder = mHolder;
            final Article article = mArticle;
            final long adId = mAdId;
            // A stay starts only when the holder is bound to an article. Otherwise the earlier
            // stay fields keep their values.
            if (article != null && holder != null && holder.pageBinded) {
                mStartStayPageTime = System.currentTimeMillis();
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = adId;
            }
        } else if (event.mThumbPreviewStatus == 1) {
            final ArticleDetailViewHolder holder = mHolder;
            final Article article = mArticle;

            // The stay is checked only if it was started for the article now shown (same group
            // id), so time from another article is not counted for this one.
            if (holder != null && article != null && holder.pageBinded
                    && mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }

            // The stay fields are reset whether or not the check above ran, so the next status 0
            // starts a fresh stay.
            mStartStayPageTime = 0;
            mStayPageIdInfo = null;
            mStayPageAdId = 0;

            sendReadPctEvent(article);
            // read_pct and page_count are written again on every status 1 event as decimal
            // strings, and the map is emptied after the hand-off.
            if (mLeaveEventContext != null) {
                mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(mLeaveEventContext);
                mLeaveEventContext.clear();
            }
        }

    }

    //////////////// ImpressionManager ////////////////////////

    private ImpressionGroup mCommentImpressionGroup;
    private TTImpressionManager mImpressionManager;

    /**
     * Holds the scroll figures for one page. toString gives a one-line summary and leaves out
     * index.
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
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }


            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage + ", maxscrollheight = " + maxscrollheight;

        }
    }


    private void initCommentImpressionManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58059, new Class[0], Void.TYPE);
            return;
        }
        mImpressionManager = new TTImpressionManager();
        // The anonymous group reads mGroupId each time it is called, so key and extra follow the
        // current group, not the one at creation.
        mCommentImpressionGroup = new ImpressionGroup() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58086, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58086, new Class[0], String.class);
                }


                // The key is the group id in decimal, for example 6512 gives "6512".
                return String.valueOf(mGroupId);
            }

            @Override
            public JSONObject getExtra() {


                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58087, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58087, new Class[0], JSONObject.class);
                }


                JsonBuilder builder = new JsonBuilder();
                // item_id carries the group id, and aggr_type is always 0 here.
                builder.put("item_id", mGroupId);
                builder.put("aggr_type", 0);
                return builder.create();
            }

            @Override
            public int getListType() {
                return 2;
            }

        };
    }

    /**
     * Pairs a list adapter with its position index.
     */
    static class ImpressionListHolder {

        ImpressionListAdapter adapter;
        int index;
    }

    @Override
    public void onClickDeleteBtn(final CommentCell cell, boolean isCell) {
        if (PatchProxy.isSupport(new Object[]{cell, new Byte(isCell ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58060, new Class[]{CommentCell.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell, new Byte(isCell ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58060, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null cell or a cell without a comment does nothing.
        if (cell == null) {
            return;
        }
        final CommentItem item = cell.comment;
        if (item == null) {
            return;
        }
        UpdateItemMgr mgr = UpdateItemMgr.getInstance(getContext());
        // The network and permission check uses the comment author's user id. If it fails, no
        // dialog is shown.
        if (!mgr.checkNetworkAndPermission(item.mUserId)) {
            return;
        }
        // Deletion runs only from the dialog callback. The comment captured here is the one
        // deleted, even if the cell changes later.
        mgr.showDeleteDialog(getContext(), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 58088, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 58088, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                doDeleteComment(item);
            }
        });
    }

    private class MyListFooter extends ListFooter {

        public static ChangeQuickRedirect changeQuickRedirect;

        public MyListFooter(View footerView) {
            super(footerView);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58099, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58099, new Class[0], Void.TYPE);
                return;
            }
            // Without a holder, loading more does nothing. commentInfo is set up first because its
            // tab index picks the tab to load.
            if (mHolder != null) {
                instanceCommentInfo(mGroupId, mHolder);
                loadMoreComment(mHolder.commentInfo.mTabIndex);
            }
        }

        @Override
        public void showLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58100, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58100, new Class[0], Void.TYPE);
                return;
            }
            // The no-network view is hidden while the footer shows loading, so the two do not show
            // at once.
            super.showLoading();
            hideNoNetViewComment();
        }
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen videoFull) {
    }

    /**
     * Console messages are not handled here. The video and reload hooks below report no video,
     * height 0 and no reload.
     */
    @Override
    public boolean client_onConsoleMessage(ConsoleMessage arg0) {
        return false;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void onLocalDetailLoaded(Article article, SpipeItem item, ArticleDetail detail) {
    }

    @Override
    public void onWapContentLoaded(String content, long id, HttpResponseData data) {
    }

    @Override
    public boolean tryReloadVideoPage(Article article, int referType, JSONObject bundle) {
        return false;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, JSONObject bundle) {
        return false;
    }

    long mAdId;
    Article mArticle;
    long mStartStayPageTime;
    private ArticleDetailViewHolder mHolder;
    ItemIdInfo mStayPageIdInfo;
    protected SpipeData mSpipe;
    long mStayPageAdId;
    private Map<String, String> mLeaveEventContext;
    boolean isLeavingPage;
    long mGroupId;

}
