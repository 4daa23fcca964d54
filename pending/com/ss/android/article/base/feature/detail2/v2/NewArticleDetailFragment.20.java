package com.ss.android.article.base.feature.detail2.v2;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.report.event.DialogCancelClickEvent;
import com.ss.android.article.base.feature.report.event.DialogDoneClickEvent;
import com.ss.android.article.base.feature.report.event.DislikeFooterClickEvent;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.article.DislikeDialogManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mAdId;
    Article mArticle;
    NewCommentAdapter mCommentAdapter;
    String mDefaultUA;
    private List<FilterWord> mDislikeItems;
    private ArticleDetailViewHolder mHolder;
    private boolean mIsPgcLayoutShown;
    String mLogExtra;
    private DetailParams mParams;
    private boolean mShownPgcLayoutByJsCallback;
    protected SpipeData mSpipe;
    ItemIdInfo mStayPageIdInfo;
    boolean isLeavingPage;
    long mStartStayPageTime;
    long mStayPageAdId;
    private Map<String, String> mLeaveEventContext;
    String mUserAgent;
    private final Map<String, ImpressionInfo> mWebImpressionMap;

    /**
     * Per-page scroll record for the web view. getReadPct reads the entry whose index is 0.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int maxscrollheight;
        public float percentage;
        public int screencount;
        public String url;
        public int index = 0;

        @Override
        public String toString() {
            // When PatchProxy supports this method, it runs the call through accessDispatch and
            // the body below is skipped. Every method here starts with this check under its own
            // number.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36654,
                        new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxscrollheight;
        }
    }

    private void tryShowPgcLayoutFromRecord(int readPct) {
        if (PatchProxy.isSupport(new Object[]{new Integer(readPct)}, this, changeQuickRedirect, false, 36571, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(readPct)}, this, changeQuickRedirect, false, 36571, new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Once a JS callback has shown the PGC layout, the recorded read value no longer drives
        // it.
        if (mShownPgcLayoutByJsCallback) {
            return;
        }
        // The threshold is 500dp converted to pixels for the current activity. The PGC title
        // layout is toggled only when the state actually changes.
        if (readPct >= UIUtils.dip2Px(getActivity(), 500)) {
            if (!mIsPgcLayoutShown) {
                showTitleBarPgcLayoutInternal(true);
            }
        } else if (readPct < UIUtils.dip2Px(getActivity(), 500)) {
            if (mIsPgcLayoutShown) {
                showTitleBarPgcLayoutInternal(false);
            }
        }
    }

    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36572, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36572, new Class[0], void.class);
            return;
        }
        // The flag is cleared before acting so the jump to comments happens once per params
        // instance.
        if (mParams.mNeedJumpToComment) {
            mParams.mNeedJumpToComment = false;
            if (!StringUtils.isEmpty(mParams.mGrowthFrom)) {
                MobClickCombiner.onEvent(getContext(), "enter_comment", mParams.mGrowthFrom);
            }
            toggleInfo(true, 4, true);
        }
    }

    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36573, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36573, new Class[0], void.class);
            return;
        }
        // One-shot like tryJumpToComment: the dialog opens at most once per request.
        if (mParams.mShowWriteCommentDialog) {
            mParams.mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    private void tryBindUserAgent(Article article, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{article, webView}, this, changeQuickRedirect, false, 36574, new Class[]{Article.class, WebView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, webView}, this, changeQuickRedirect, false, 36574, new Class[]{Article.class, WebView.class}, void.class);
            return;
        }
        if (webView == null) {
            return;
        }
        String userAgent = mUserAgent;

        // A web-type article that forbids UA changes gets the default UA. Otherwise the custom one
        // is used. An empty result leaves the web view's current UA untouched.
        if (article != null && article.isWebType() && article.forbidModiyUA()) {
            userAgent = mDefaultUA;
        }

        if (!StringUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
    }

    private void tryBindWapHeaders(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36575, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36575, new Class[]{Article.class}, void.class);
            return;
        }
        if (article != null && article.isWebType()) {
            getPresenter().setWapHeaders(article.mWapHeaders);

            // Same UA choice as tryBindUserAgent, applied to the presenter. Non-web articles set
            // neither headers nor UA.
            String ua = mDefaultUA;
            if (!article.forbidModiyUA()) {
                ua = mUserAgent;
            }

            if (!StringUtils.isEmpty(ua)) {
                getPresenter().setUserAgent(ua);
            }
        }

    }

    @Override
    public int getReadPct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36576, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36576, new Class[0], Integer.TYPE)).intValue();
        }
        ImpressionInfo ii = null;
        int readPct = 0;
        // When several entries have index 0, the last one iterated wins. It is used only to check
        // the URL; the scroll figures come from getCurrentImpressionInfo below.
        for (ImpressionInfo curii : mWebImpressionMap.values()) {
            if (curii.index == 0) {
                ii = curii;
            }
        }
        if (ii != null && ii.url != null && mArticle != null) {
            // Only the bundled article template or the article's own URL counts as reading this
            // article. Any other page loaded in the web view reports 0.
            if (!ii.url.startsWith("file:///android_asset/article/") && !MediaAppUtil.isSameUrl(ii.url, mArticle.mArticleUrl)) {
                return 0;
            }
            int windowHeight = getWebWindowHeight();
            int totalHeight = getPageHeight();
            // A zero page height would make the float division below infinite, and rounding that
            // gives Integer.MAX_VALUE, so it returns 0 instead.
            if (totalHeight == 0) {
                return 0;
            }
            ii = getCurrentImpressionInfo();
            if (ii == null) {
                return 0;
            }
            // Read share is the larger of the recorded percentage and (window height + deepest
            // scroll) / page height. For example, a window of 800, a scroll of 1200 and a page of
            // 4000 give 0.5; against a recorded 0.3 that returns 50. Nothing clamps the result, so
            // it exceeds 100 when window plus scroll is taller than the page.
            float precentage = (float) (windowHeight + ii.maxscrollheight) / totalHeight;
            readPct = Math.round(Math.max(ii.percentage, precentage) * 100);
        }
        return readPct;
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36577, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36577, new Class[0], Long.TYPE)).longValue();
        }
        // A negative start time means no stay is being tracked and yields -1.
        if (mStartStayPageTime < 0)
            return -1;
        else
            return System.currentTimeMillis() - mStartStayPageTime;
    }

    @Override
    public NewCommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    public void queryContextData(String key, Object[] id, HashMap<String, Object> arguments) {
        if (PatchProxy.isSupport(new Object[]{key, id, arguments}, this, changeQuickRedirect, false, 36578, new Class[]{String.class, Object[].class, HashMap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, id, arguments}, this, changeQuickRedirect, false, 36578, new Class[]{String.class, Object[].class, HashMap.class}, void.class);
            return;
        }
        // Only "cid" and "log_extra" are answered; other keys leave arguments unchanged. The ad id
        // comes from mParams, not from mAdId.
        if ("cid".equals(key)) {
            arguments.put(key, mParams.mAdId);
        } else if ("log_extra".equals(key)) {
            arguments.put(key, mLogExtra);
        }

    }

    public void onPayCallback(PayCallbackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36579, new Class[]{PayCallbackEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36579, new Class[]{PayCallbackEvent.class}, void.class);
            return;
        }
        // Only a zero result with a logged-in user adds the current user's avatar to the admire
        // list. Verification details are copied only when an auth model exists.
        if (event.result == 0 && mSpipe.isLogin()) {
            UpdateUser updateUser = new UpdateUser(mSpipe.getUserId());
            updateUser.avatarUrl = mSpipe.getAvatarUrl();
            updateUser.userVerified = mSpipe.isUserVerified();

            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.setAvatarUrl(mSpipe.getAvatarUrl());
            userInfoModel.setName(mSpipe.getScreenName());
            if (mSpipe.mUserAuthModel != null) {
                userInfoModel.setVerifiedInfo(mSpipe.mUserAuthModel.authInfo);
                userInfoModel.setUserAuthType(mSpipe.mUserAuthModel.authType);
            }
            updateUser.mUserInfoModel = userInfoModel;
            mHolder.info_holder.addAdmireAvatar(updateUser);
        }
    }

    private void doDeleteCommentFromDetail(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 36580, new Class[]{Long.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 36580, new Class[]{Long.TYPE}, void.class);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // The list, adapter and article count are updated only when removeComment reports a
        // removal, so an unknown id changes nothing. The adapter is refilled from the current tab
        // before the article reloads and comments are redrawn.
        if (mHolder.commentInfo.removeComment(1, commentId)) {
            mHolder.commentAdapter.setList(mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
            mHolder.commentAdapter.notifyDataSetChanged();
            mArticle.mCommentCount--;
            reloadArticle(mArticle);
            doShowComments(mHolder, mHolder.commentInfo);
        }

    }

    public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent thumbPreviewStatusEvent) {
        if (PatchProxy.isSupport(new Object[]{thumbPreviewStatusEvent}, this, changeQuickRedirect, false, 36581, new Class[]{ThumbPreviewStatusEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{thumbPreviewStatusEvent}, this, changeQuickRedirect, false, 36581, new Class[]{ThumbPreviewStatusEvent.class}, void.class);
            return;
        }
        if (thumbPreviewStatusEvent == null)
            return;
        // While leaving the page, preview changes neither start nor end stay tracking.
        if (isLeavingPage)
            return;
        // Status 0 starts a stay-time record for the current article and ad; status 1 ends it and
        // sends read and leave data. Other values are ignored.
        if (thumbPreviewStatusEvent.mThumbPreviewStatus == 0) {
            ArticleDetailViewHolder holder = mHolder;
            Article article = mArticle;
            long adId = mParams.mAdId;
            if (article == null || holder == null || !holder.pageBinded) {
                return;
            }
            setStartStayPageTime(System.currentTimeMillis());
            mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
            mStayPageAdId = adId;
        } else if (thumbPreviewStatusEvent.mThumbPreviewStatus == 1) {
            ArticleDetailViewHolder holder = mHolder;
            Article article = mArticle;

            // Stay time is reported only if the page is still bound and still shows the same group
            // that started the timer in the status-0 branch.
            if (holder != null && article != null && holder.pageBinded && mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }
            // The stay record is reset before the read event and leave context are sent, so a
            // later status-1 event without a new status-0 event does not reach checkPageStay.
            this.setStartStayPageTime(0);
            this.mStayPageIdInfo = null;
            this.mStayPageAdId = 0;
            this.sendReadPctEvent(mArticle);

            if (mLeaveEventContext != null) {
                mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(mLeaveEventContext);
                // The map is cleared after handing it to setLeaveContext and reused for the next
                // leave.
                mLeaveEventContext.clear();
            }
        }

    }

    private void onDislikeAndReportEvent(String eventName, String clickType, String style) {
        if (PatchProxy.isSupport(new Object[]{eventName, clickType, style}, this, changeQuickRedirect, false, 36582, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, clickType, style}, this, changeQuickRedirect, false, 36582, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (mArticle != null) {
                extJson.put("item_id", mArticle.mItemId);
            }

            if (mParams != null) {
                extJson.put("source", mParams.getDetailSrcLabel());
            }
            // click_type is logged only while the dislike refactor is off. item_id and source are
            // skipped when their objects are null. A JSON error still sends whatever was put
            // before it.
            if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable() && (!TextUtils.isEmpty(clickType))) {
                extJson.put("click_type", clickType);
            }
            if (!TextUtils.isEmpty(style)) {
                extJson.put("style", style);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(eventName, extJson);
    }

    private void onDislikeAndReportEvent(String eventName, String clickType, String style, int diffDislike,
                                         int diffReport, String position, boolean isOnlyReport, boolean cancle) {
        if (PatchProxy.isSupport(new Object[]{eventName, clickType, style, new Integer(diffDislike), new Integer(diffReport), position, new Byte(isOnlyReport ? (byte) 1 : (byte) 0), new Byte(cancle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36583, new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, clickType, style, new Integer(diffDislike), new Integer(diffReport), position, new Byte(isOnlyReport ? (byte) 1 : (byte) 0), new Byte(cancle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36583, new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, void.class);
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (mArticle != null) {
                extJson.put("item_id", mArticle.mItemId);
            }

            if (mParams != null) {
                extJson.put("source", mParams.getDetailSrcLabel());
            }
            if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
                if (!TextUtils.isEmpty(clickType)) {
                    extJson.put("click_type", clickType);
                }

                if (!TextUtils.isEmpty(position)) {
                    extJson.put("position", position);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                extJson.put("style", style);
            }
            // A cancelled dialog sends no counts. A report-only dialog sends the report count but
            // no dislike count.
            if (!cancle) {
                if (!isOnlyReport) {
                    extJson.put("dislike", diffDislike);
                }

                extJson.put("report", diffReport);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(eventName, extJson);

    }

    public void onDislikeFooterClick(DislikeFooterClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36584, new Class[]{DislikeFooterClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36584, new Class[]{DislikeFooterClickEvent.class}, void.class);
            return;
        }
        if (mArticle != null && event != null) {
            // report_click is sent only for the article shown here. rt_dislike is sent for any
            // non-null event and always carries this fragment's own ids and stay time.
            if (mArticle.getGroupId() == event.groupId && mArticle.getItemId() == event.itemId) {
                onDislikeAndReportEvent("report_click", null, "report_and_dislike");
            }
            try {
                JSONObject dislikeObj = new JSONObject();
                dislikeObj.put("group_id", mParams.mGroupId);
                dislikeObj.put("item_id", mParams.mItemId);
                dislikeObj.put("enter_from", mParams.mEnterFrom);
                dislikeObj.put("category_name", mParams.mCategoryName);
                dislikeObj.put("stay_time", getStaytime());
                AppLogNewUtils.onEventV3("rt_dislike", dislikeObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDialogDoneClick(DialogDoneClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36585, new Class[]{DialogDoneClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36585, new Class[]{DialogDoneClickEvent.class}, void.class);
            return;
        }
        if (mArticle == null || event == null) {
            return;
        }

        if (mArticle.getGroupId() == event.groupId && mArticle.getItemId() == event.itemId) {
            String type = event.type;
            String label = event.label;
            // The style is "report_and_dislike" only when dislike reasons are loaded. The
            // refactored flow also forwards the result to the presenter, as a dislike unless the
            // dialog was report-only.
            boolean hasDislikeRequestContent = mDislikeItems != null && !mDislikeItems.isEmpty();
            String style = hasDislikeRequestContent ? "report_and_dislike" : "report";
            onDislikeAndReportEvent(label, type, style, event.diffDislikeCount, event.diffReportCount, event.position, event.reportOnly, false);

            if (DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
                getPresenter().reportDislike(!event.reportOnly);
            }
        }
    }

    public void onDialogCancelClick(DialogCancelClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36586, new Class[]{DialogCancelClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36586, new Class[]{DialogCancelClickEvent.class}, void.class);
            return;
        }
        if (mArticle == null || event == null) {
            return;
        }
        // Cancel is logged only under the refactored dislike flow, with the cancel flag set so no
        // counts are sent.
        if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
            return;
        }

        if (mArticle.getGroupId() == event.groupId && mArticle.getItemId() == event.itemId) {
            String type = event.type;
            String label = event.label;
            boolean hasDislikeRequestContent = mDislikeItems != null && !mDislikeItems.isEmpty();
            String style = hasDislikeRequestContent ? "report_and_dislike" : "report";
            onDislikeAndReportEvent(label, type, style, event.diffDislikeCount, event.diffReportCount, event.position, event.reportOnly, true);
        }
    }

    private boolean isArticleAllowTrans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36587, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36587, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The AB flag chooses the rule. When it is on, transcoding is allowed if either the
        // article or its loaded info permits it. When it is off, both must exist and both must
        // permit it.
        if (AppData.inst().getAbSettings().isCheckTranscodeOnArticleInfoLoaded()) {
            if ((mArticle != null && !mArticle.mDisAllowWebTrans) || (getArticleInfo() != null && !getArticleInfo().mDisAllowWebTrans))
                return true;
        } else {
            if (mArticle != null && !mArticle.mDisAllowWebTrans && getArticleInfo() != null && !getArticleInfo().mDisAllowWebTrans) {
                return true;
            }
        }

        return false;
    }

    private UserInfoModel getUserInfoModel(boolean isPgcLayout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPgcLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36588, new Class[]{Boolean.TYPE}, UserInfoModel.class)) {
            return (UserInfoModel) PatchProxy.accessDispatch(new Object[]{new Byte(isPgcLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36588, new Class[]{Boolean.TYPE}, UserInfoModel.class);
        }
        // Returns null when the article has no PGC user. UGC auth fields override the PGC ones
        // only when the UGC auth info is non-empty. The avatar shows only in the PGC layout.
        if (this.mArticle == null || this.mArticle.mPgcUser == null)
            return null;
        UserInfoModel result = this.mArticle.mPgcUser.convertUserInfoModel();
        if (this.mArticle.mUgcUser != null && !TextUtils.isEmpty(this.mArticle.mUgcUser.user_auth_info)) {
            result.setUserAuthType(this.mArticle.mUgcUser.authType);
            result.setVerifiedInfo(this.mArticle.mUgcUser.authInfo);
            result.setVerifiedViewVisible(this.mArticle.mUgcUser.isUserVerified());
        }
        result.setAvatarViewVisible(isPgcLayout);
        return result;
    }
}
