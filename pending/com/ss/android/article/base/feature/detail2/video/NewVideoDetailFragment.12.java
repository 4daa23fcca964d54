package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.view.View;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * The video detail screen fragment.
 * Theme and night mode refresh, text size, and the event and log reporting helpers,
 * including the source labels and the log-pb queue.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    AppData mAppData;
    /**
     * Sent as log_pb with v3 events other than stay_page.
     */
    JSONObject mLogPb;
    protected String mDetailSrcLabel;
    @Override
    public void onNightModeChanged() {
        // When PatchProxy reports a redirect for this method id, the call is handed to it and the
        // body below is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36960, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive())
            return;
        boolean isNightMode = mAppData.isNightModeToggled();
        // Nothing is refreshed unless the mode actually changed since the last refresh.
        if (isNightMode == this.mNightMode)
            return;

        if (mHolder != null) {
            if (mHolder.contentLayout != null) {
                mHolder.contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
            }
            if (mHolder.detailErrorView != null) {
                mHolder.detailErrorView.setBackgroundColor(getResources().getColor(R.color.detail_activity_bg_color));
            }
        }

        if (mWebviewAdHelper != null) {
            mWebviewAdHelper.refreshTheme();
        }

        // The new mode is recorded before refreshTheme runs, so a later call with the same mode
        // stops at the check above.
        mNightMode = isNightMode;
        mDetailHelper.tryRefershTheme();
        mDetailToolbar.refreshTheme();

        refreshTheme(isNightMode);
    }

    void refreshTheme(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36961, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }

        tryRefreshHolderTheme(holder, nightMode);
        // The comment list is redrawn on every call, even when the holder was already in this
        // mode.
        holder.commentAdapter.notifyDataSetChanged();

    }

    void tryRefreshHolderTheme(VideoDetailViewHolder holder, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36962, new Class[]{VideoDetailViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36962, new Class[]{VideoDetailViewHolder.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (null == holder) {
            return;
        }
        // The holder keeps its own mode, so repeat calls with the same value are no-ops.
        // mVideoRelatedHolder is used without a null check, so it must be set.
        if (holder.nightMode != nightMode) {

            holder.nightMode = nightMode;

            holder.mVideoRelatedHolder.tryRefreshTheme();

            if (holder.commentFooter != null) {
                holder.commentFooter.refreshTheme();
            }
            if(holder.videoContentHolder != null){
                holder.videoContentHolder.tryRefreshTheme();
            }
            if(holder.mUserInfoHolder != null){
                holder.mUserInfoHolder.onNightTheme(nightMode);
            }
            // Only a visible follow layout is recoloured.
            if(UIUtils.isViewVisible(videoDetailUserFollowLayout)){
                videoDetailUserFollowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
                videoDetailUserFollowLayout.onNightModeChanged(nightMode);
            }
            if (videoFollowDivider != null) {
                videoFollowDivider.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinxian1));
            }
        }

    }

    @Override
    public void setTextSize(String filter, int textSize) {
        if (PatchProxy.isSupport(new Object[]{filter, new Integer(textSize)}, this, changeQuickRedirect, false, 36963, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter, new Integer(textSize)}, this, changeQuickRedirect, false, 36963, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }

        // Redraws comments so they pick up the new size. A null holder means no view exists yet.
        holder.commentAdapter.notifyDataSetChanged();
        holder.mVideoRelatedHolder.setRelatedTextSize(textSize);

        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTextSize();
        }
    }

    @Override
    public void sendModeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36964, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        // The flag is set before the tag is chosen, so only the first call can send. A display
        // type other than 1 or 2 uses up that chance without sending.
        if (mHasSentModeEvent) {
            return;
        }
        mHasSentModeEvent = true;
        String tag = null;
        switch (article.getDisplayType()) {
            case 1:
                tag = "no_comments_mode";
                break;
            case 2:
                tag = "hide_mode";
                break;
        }

        if (StringUtils.isEmpty(tag)) {
            return;
        }

        onEvent(tag, article);
    }

    private void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36965, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36965, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag);
    }

    private void onPGCEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36966, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36966, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Sent only with a PGC author, whose id takes the event value slot instead of a group id.
        if (mArticle == null || mArticle.mPgcUser == null) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("item_id", mArticle.mItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobClickCombiner.onEvent(mContext, "detail", tag, mArticle.mPgcUser.id, 0L, obj);
    }

    public void onEvent(String tag, ItemIdInfo article) {
        if (PatchProxy.isSupport(new Object[]{tag, article}, this, changeQuickRedirect, false, 36967, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article}, this, changeQuickRedirect, false, 36967, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // A null article or a group id of 0 or less sends nothing. A failed put still sends the
        // event with whatever fields were added.
        long gid = article == null ? 0 : article.mGroupId;
        if (gid <= 0) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("item_id", article.mItemId);
            jsonObj.put("aggr_type", article.mAggrType);
        } catch (JSONException e) {
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag, gid, 0L, jsonObj);
    }

    private String getShareSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36968, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36968, new Class[0], String.class);
        }
        // A non-empty label is returned as is, so the equality checks below only ever see an empty
        // value. Unmatched list types give an empty string. Example: list type 1 with category
        // "__all__" gives "headline".
        String srcLabelFromIntent = mDetailSrcLabel;
        if (!StringUtils.isEmpty(srcLabelFromIntent)) {
            return srcLabelFromIntent;
        }
        String eventName = srcLabelFromIntent;
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = mCategoryName;
            }
        } else if (mListType == 3 || StringUtils.equal(srcLabelFromIntent, "click_search")) {
            eventName = "search";
        } else if (mListType == 4 || StringUtils.equal(srcLabelFromIntent, "click_pgc")) {
            eventName = "pgc_list";
        } else if (mListType == 2) {
            eventName = "favorite";
        } else if (StringUtils.equal(srcLabelFromIntent, "click_subject")) {
            eventName = "subject";
        } else {
            eventName = "";
        }

        return eventName;
    }

    /**
     * Lookup order is the caller's label, then the list type, then mEnterFrom, then
     * "click_unknow", so only the last resort is a fixed unknown value. Example: list type 1 with
     * category "video" gives "click_video".
     */
    public String getDetailSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36969, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36969, new Class[0], String.class);
        }
        String srcLabelFromIntent = mDetailSrcLabel;
        if (!StringUtils.isEmpty(srcLabelFromIntent)) {
            return srcLabelFromIntent;
        }
        String eventName = "";
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "click_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = "click_" + mCategoryName;
            }
        } else if (mListType == 3) {
            eventName = "click_search";
        } else if (mListType == 4) {
            eventName = "click_pgc_list";
        } else if (mListType == 2) {
            eventName = "click_favorite";
        } else if (mListType == 8) {
            eventName = "click_read_history";
        } else if (mListType == 9) {
            eventName = "click_push_history";
        }
        // fall back to the enter_from value
        if (StringUtils.isEmpty(eventName)) {
            eventName = mEnterFrom;
        }

        if (StringUtils.isEmpty(eventName)) {
            return "click_unknow";
        }

        return eventName;
    }

    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36970, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36970, new Class[0], String.class);
        }
        // An empty category returns "unknow" before the list type is checked. Other list types
        // return the category unchanged.
        String cate = mCategoryName;
        if (StringUtils.isEmpty(cate)) {
            return "unknow";
        }

        String eventName = "";
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = mCategoryName;
            }
        } else if (mListType == 3) {
            eventName = "search";
        } else if (mListType == 4) {
            eventName = "pgc_list";
        } else if (mListType == 2) {
            eventName = "favorite";
        } else if (mListType == 8) {
            eventName = "read_history";
        } else if (mListType == 9) {
            eventName = "push_history";
        } else {
            eventName = cate;
        }

        return eventName;
    }

    //new_enter_from
    public String getNewEnterFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36971, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36971, new Class[0], String.class);
        }
        String srcLabelFromIntent = mDetailSrcLabel;
        if (!StringUtils.isEmpty(srcLabelFromIntent)) {
            return srcLabelFromIntent;
        }
        String eventName = srcLabelFromIntent;
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "click_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = "click_category";
            }
        } else if (mListType == 3) {
            eventName = "click_search";
        } else if (mListType == 4) {
            eventName = "click_pgc_list";
        } else if (mListType == 2) {
            eventName = "click_favorite";
        } else {
            eventName = "click_others";
        }

        return eventName;
    }

    public void sendEventWithSrc(String tag, ItemIdInfo article, long duration) {
        if (PatchProxy.isSupport(new Object[]{tag, article, new Long(duration)}, this, changeQuickRedirect, false, 36972, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article, new Long(duration)}, this, changeQuickRedirect, false, 36972, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
            return;
        }
        sendEventWithSrc(tag, article, duration, null);
    }

    public void sendEventWithSrc(String tag, ItemIdInfo article, long duration, JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36973, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36973, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String srcLabel = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        long itemId = article == null ? 0 : article.mItemId;
        int aggrType = article == null ? 0 : article.mAggrType;
        try {
            // Unlike the v3 path, a caller's object is filled in place, so it keeps item_id and
            // aggr_type afterwards.
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }

            if (!jsonObj.has("item_id")) {
                jsonObj.put("item_id", itemId);
            }

            if (!jsonObj.has("aggr_type")) {
                jsonObj.put("aggr_type", aggrType);
            }

        } catch (Exception e) {
        }
        // A null article sends group id 0 together with item id 0 and aggr type 0.
        MobClickCombiner.onEvent(getContext(), tag, srcLabel, article == null ? 0L : article.mGroupId, duration, jsonObj);
    }

    public void sendEventV3WithSrc(String tag, ItemIdInfo article, long duration, JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36974, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36974, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        long itemId = article == null ? 0 : article.mItemId;
        int aggrType = article == null ? 0 : article.mAggrType;

        // The caller's object is copied through its JSON text, so keys added below never change
        // it. Keys the caller already set win, except enter_from and article_type. Any exception
        // drops the whole event, so nothing is sent.
        try {
            JSONObject agrs1 = null;
            if (jsonObj == null) {
                agrs1 = new JSONObject();
            } else {
                agrs1 = new JSONObject(jsonObj.toString());
            }

            String srcLabel = getDetailSrcLabel();
            // The search source, id and query are only added for results opened from search.
            if (srcLabel.equals("click_search")) {
                if (!agrs1.has("source")) {
                    agrs1.put("source", mSearchSource);
                }
                if (!agrs1.has("search_result_id")) {
                    agrs1.put("search_result_id", mSearchResultId);
                }
                if (!agrs1.has("query")) {
                    agrs1.put("query", mSearchQuery);
                }
            }

            // click_related is sent as is. Other labels are mapped, with the flag set for list
            // types 0 and 1.
            if (!srcLabel.equals("click_related")) {
                srcLabel = EventConfigHelper.getLabelV3(srcLabel, mListType == 1 || mListType == 0);
            }

            // log_pb is added only when mLogPb is set and the caller gave none. stay_page takes it
            // from the queue instead and may add nothing.
            if (null != mLogPb && !agrs1.has("log_pb")) {
                if (tag.equals("stay_page")) {
                    JSONObject logPb = getLogpbFromQueue();
                    if (null != logPb) {
                        agrs1.put("log_pb", logPb);
                    }
                } else {
                    agrs1.put("log_pb", mLogPb);
                }
            }

            if (!agrs1.has("enter_from")) {
                agrs1.put("enter_from", srcLabel);
            }
            // These overrides replace even a caller-supplied enter_from. They compare the label
            // after the v3 mapping, and the daily remind value wins when both apply.
            if (StringUtils.equal(srcLabel, "click_headline") && isFromChargeLock) {
                agrs1.put("enter_from", "click_charge_lockscreen");
            }
            IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            if (StringUtils.equal(srcLabel, "click_headline") && null != dailyRemindDepend && dailyRemindDepend.isDailyRemindActive()) {
                agrs1.put("enter_from", "click_daily_remind");
            }
            if (!agrs1.has("category_name")) {
                // This uses the raw detail label, not the mapped srcLabel above.
                agrs1.put("category_name", EventConfigHelper.getCategoryNameV3(getDetailSrcLabel()));
            }
            if (!agrs1.has("group_id")) {
                agrs1.put("group_id", article == null ? 0L : article.mGroupId);
            }
            if (!agrs1.has("item_id")) {
                agrs1.put("item_id", itemId);
            }
            if (!agrs1.has("aggr_type")) {
                agrs1.put("aggr_type", aggrType);
            }
            if (!agrs1.has("from_gid") && mFromGid > 0) {
                agrs1.put("from_gid", mFromGid);
            }
            // A zero duration leaves stay_time out rather than sending 0.
            if (duration != 0) {
                agrs1.put("stay_time", duration);
            }
            if ("go_detail".equals(tag)) {
                // is_ad is 1 only when go_detail is sent with a positive duration.
                agrs1.put("is_ad", duration > 0 ? 1 : 0);
            }

            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                agrs1.put("_staging_flag", 1);
            }

            // Always overwritten, whatever the caller passed.
            agrs1.put("article_type", "video");
            AppLogNewUtils.onEventV3(tag, agrs1);

        } catch (Exception e) {

        }

    }

    /**
     * Two slots feeding log_pb for stay_page events.
     */
    JSONObject[] mLogPbQueue;

    /**
     * Keeps the last two distinct log_pb objects, compared by their JSON text, with the newer one
     * in slot 1. Nothing is queued for a null argument or while the array is null. The array needs
     * at least two slots. Example: adding A, B, A, C gives [A,-], [A,B], [A,B] (a repeat is
     * ignored), then [B,C].
     */
    public void addLogpbToQueue(JSONObject log_pb) {
        if (PatchProxy.isSupport(new Object[]{log_pb}, this, changeQuickRedirect, false, 36975, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log_pb}, this, changeQuickRedirect, false, 36975, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (null == log_pb) {
            return;
        }
        if (null != mLogPbQueue) {
            if (null == mLogPbQueue[0]) {
                mLogPbQueue[0] = log_pb;
            } else if (null == mLogPbQueue[1] && !log_pb.toString().equals(mLogPbQueue[0].toString())) {
                mLogPbQueue[1] = log_pb;
            } else if (!log_pb.toString().equals(mLogPbQueue[0].toString()) && !log_pb.toString().equals(mLogPbQueue[1].toString())) {
                mLogPbQueue[0] = mLogPbQueue[1];
                mLogPbQueue[1] = log_pb;
            }
        }

    }

    private String mSearchSource;
    private String mSearchResultId;
    private String mSearchQuery;

    protected Context mContext;
    private int mListType;
    private String mCategoryName;
    boolean mNightMode;
    /**
     * Sent as from_gid only when positive.
     */
    long mFromGid;
    private boolean mHasSentModeEvent;
    private VideoDetailViewHolder mHolder;
    private VideoWebviewAdHelper mWebviewAdHelper;
    private View videoFollowDivider;
    private DetailHelper mDetailHelper;
    private DetailToolBar mDetailToolbar;
    private VideoDetailUserFollowLayout videoDetailUserFollowLayout;
    protected String mEnterFrom;
    private Article mArticle;

}
