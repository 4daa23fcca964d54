package com.ss.android.article.base.feature.detail2.picgroup;
import android.content.Context;
import android.text.TextUtils;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.utils.TTJSONUtils;
import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.DetailRecomImageAd;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.helper.monitor.ClickMonitor;
import com.ss.android.article.base.helper.monitor.ClickMonitorImpl;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.common.model.DetailDurationModel;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture-group detail page that reports reading progress, stay time and embedded-ad events for
 * the current article.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements
        IRecodCommentDurationView,
        WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener,
        DetailHelper.IItemDetailContext,
        DetailLoader.CallBack,
        IDetailFavoriteListener,
        IDetailFragment,
        IWebClientCallback,
        NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback,
        PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener,
        SubscribeManager.SubscribeListener,
        CommentPostCallback,
        BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();

    protected Context mContext;
    private DetailHelper mDetailHelper;
    Article mArticle;
    long mGroupId;
    String mLogPbStr;
    /** 广告的LogExtra，注意可能为null */
    String mLogExtra;
    /** adId，<= 0代表无广告。 */
    long mAdId;
    private DetailParams mDetalParams;

    /** 停留时间统计 */
    ItemIdInfo mStayPageIdInfo;
    /** 启动统计停留时间的时间戳（ms）*/
    long mStartStayPageTime;
    /** 统计微详情停留时间对应的adId */
    long mStayPageAdId;
    boolean mViewSingleId;
    private boolean mHasSendRecoShowEvent;
    private NewPicGroupDetailViewHolder mHolder;
    private ClickMonitor mClickMonitor;
    private final Map<String, ImpressionInfo> mWebImpressionMap;
    /**
     * Per-page web impression record kept in mWebImpressionMap; index 0 marks the first page.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String url;
        public float percentage;
        public int screencount;
        public int maxscrollheight;
        public int index = 0;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35924, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35924, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxscrollheight;
        }
    }

    /**
     * Sends read_pct, taking progress from the native layout first, then the web picture holder,
     * then the first web page; when none applies pct and page_count stay 0 and the event still
     * goes out.
     */
    void sendReadPctEvent(Article article) {
        // If a Robust patch is registered for this method, the patched body runs and this one
        // returns; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35736, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35736, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }

        int end = 0, total = 0;
        ImpressionInfo first = null;
        // If several entries carry index 0, the last one iterated wins.
        for (ImpressionInfo info : mWebImpressionMap.values()) {
            if (info.index == 0) { // 取第一页的数据
                first = info;
            }
            if (Logger.debug()) {
                Logger.v(TAG, "== " + info.index + " " + info.url + " " + info.percentage +
                        " " + info.screencount);
            }
        }
        // 微详情新模板的阅读百分比
        if (isNativePictureArticle() && checkPictureHolder(mHolder)
                && mHolder.pictureContentHolder.mPictureDetailLayout != null
                && mHolder.pictureContentHolder.mPictureDetailLayout.totalPictureNum > 0) {
            PictureDetailLayout detailLayout = mHolder.pictureContentHolder.mPictureDetailLayout;
            // The read fraction is truncated, so 0.456 becomes 45.
            end = (int) (detailLayout.getReadPct() * 100);
            total = detailLayout.totalPictureNum;
        } else if (isWebPictureArticle() && checkPictureHolder(mHolder)
                && mHolder.pictureContentHolder.mTotalPictureNum > 0) {
            // The float cast avoids integer division; with 8 pictures and max index 2 this gives
            // 3/8 = 0.375, truncated to 37.
            end = (int) (((float)(mHolder.pictureContentHolder.mMaxViewedPictureIndex + 1) /
                    mHolder.pictureContentHolder.mTotalPictureNum) * 100);
            total = mHolder.pictureContentHolder.mTotalPictureNum;
        } else if (first != null &&
                (first.url != null) &&
                   (first.url.startsWith("file:///android_asset/article/") ||
                    MediaAppUtil.isSameUrl(first.url, article.mArticleUrl))) {
            // Unlike the branches above this rounds, so 0.456 becomes 46.
            end = Math.round(first.percentage * 100);
            total = first.screencount;
        }


        try {
            JSONObject extra = new JSONObject();
            extra.put("pct", end);
            extra.put("page_count", total);
            extra.put("item_id", article.mItemId);
            extra.put("aggr_type", article.mAggrType);
            // A malformed log_pb only drops that field; the rest of the event is still sent.
            try {
                if (!TextUtils.isEmpty(mLogPbStr) && !extra.has("log_pb")) {
                    extra.put("log_pb", new JSONObject(mLogPbStr));
                }
            } catch (Exception e) {
            }

            String enterFrom = getDetailSrcLabel();

            // read_pct is only sent on the V3 channel; with V3 off, the payload is built and
            // discarded.
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                try {
                    JSONObject eventV3
                            = new JSONObject();
                    eventV3.put("enter_from",
                            EventConfigHelper.getLabelV3(enterFrom, !mViewSingleId));
                    eventV3.put("category_name", EventConfigHelper.getCategoryNameV3(enterFrom));
                    eventV3.put("percent", end);
                    eventV3.put("group_id", article.mGroupId);
                    eventV3.put("ad_id", mAdId);

                    // Unlike above, a non-null empty or malformed log_pb throws here, and the
                    // catch below drops the whole read_pct event.
                    if (mLogPbStr != null) {
                        eventV3.put("log_pb", new JSONObject(mLogPbStr));
                    }
                    // This must follow the enter_from put above, since put replaces the earlier
                    // value.
                    if (StringUtils.equal(enterFrom, "click_headline") && isFromChargeLock) {
                        eventV3.put("enter_from", "click_charge_lockscreen");
                    }
                    eventV3.put("article_type", "picture");

                    JSONObject mergeJsonObject = TTJSONUtils.mergeJsonObject(eventV3, extra);
                    AppLogNewUtils.onEventV3("read_pct", mergeJsonObject);
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            }
        } catch (JSONException e) {
        }
    }

    // 统计滑动划过次数
    void sendSlideOverEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35737, new Class[0], Void.TYPE);
            return;
        }
        if (!checkPictureHolder(mHolder)) {
            return;
        }
        String enterFrom = getDetailSrcLabel();
        mHolder.pictureContentHolder.sendWebSlideOver(enterFrom, mGroupId);
    }

    // 统计用户是否打开角标推荐
    @Override
    public void setOpenedWebPicRelated(boolean opened) {
        if (PatchProxy.isSupport(new Object[]{opened ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35738, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{opened ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35738, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!checkPictureHolder(mHolder)) {
            return;
        }
        mHolder.pictureContentHolder.mHasOpenWebPicRelated = opened;
    }

    private void sendRecomAdEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 35739, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 35739, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // mHolder and info_holder.mInfo are dereferenced unchecked, so callers must have them
        // populated.
        DetailRecomImageAd ad = mHolder.info_holder.mInfo.recomImageAd;
        if (ad == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            // With a null log_extra, JSONObject.put removes the key instead of storing null.
            object.put("log_extra", ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MobClickCombiner.onEvent(getContext(), "embeded_ad", tag, ad.mId, 0L, object);
    }

    public void sendRecomAdShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35740, new Class[0], Void.TYPE);
            return;
        }
        DetailRecomImageAd ad = mHolder.info_holder.mInfo.recomImageAd;
        if (ad == null) {
            return;
        }

        // The show event goes out once per fragment instance; the flag is set only after a send,
        // so a missing ad does not consume it.
        if (mHasSendRecoShowEvent) { // 只发送一次
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("log_extra", ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Track URLs are pinged only when the list is present and non-empty.
        if (ad.mTrackUrl != null && !ad.mTrackUrl.isEmpty()) {
            AppUtil.sendAdsStats(ad.mTrackUrl, getContext());
        }

        MobClickCombiner.onEvent(getContext(), "embeded_ad", "show", ad.mId, 0L, object);

        mHasSendRecoShowEvent = true;
    }

    void tryStartStayPage(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35741, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35741, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null)
            return;
        Article article = mArticle;
        if (!isActive() || article == null)
            return;

        // On a group change the previous group's stay must be flushed before the clock and id are
        // reset, or that time is lost or charged to the new group.
        if (mStayPageIdInfo == null || mStayPageIdInfo.mGroupId != article.mGroupId) {
            checkPageStay();
            setStartStayPageTime(0L);
            mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
        }
        // The ad id is captured here so the later report uses the ad that was active when the stay
        // began.
        mStayPageAdId = mAdId;
        // A running clock is never restarted, so repeated calls keep the original start time.
        if (mStartStayPageTime <= 0) {
            setStartStayPageTime(System.currentTimeMillis());
        }
    }

    /**
     * Reports the stay since mStartStayPageTime; it does not reset the clock, which callers do.
     */
    void checkPageStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35742, new Class[0], Void.TYPE);
            return;
        }
        // Needs a known positive group id and a running clock; otherwise nothing is reported.
        if (mStayPageIdInfo != null && mStayPageIdInfo.mGroupId > 0L &&
                mStartStayPageTime > 0) {
            final long stayTime = System.currentTimeMillis() - mStartStayPageTime;
            // The duration model is saved for every stay, below the threshold too.
            mocDetailDurationEvent(stayTime, mStayPageIdInfo);
            // stay_page events need an ad or more than 3000 ms; a 2500 ms stay without an ad only
            // saves the duration model.
            if (mAdId > 0 || stayTime > 3 * 1000) {
                JSONObject extra = new JSONObject();
                if (mStayPageAdId > 0)
                    JsonUtils.optPut(extra, "ad_id", mStayPageAdId);

                // Reading resets the comment duration, so each stay reports it once.
                long stay_comment_time = getCommentDurationAndReset();

                // Negative comment durations are clamped to 0.
                JsonUtils.optPut(extra, "stay_comment_time", stay_comment_time <= 0 ? 0L : stay_comment_time);
                if (mDetalParams != null && mDetalParams.mFromGid > 0) {
                    JsonUtils.optPut(extra, "from_gid", mDetalParams.mFromGid);
                }
                if (!StringUtils.isEmpty(mLogPbStr) && !extra.has("log_pb")) {
                    try {
                        JsonUtils.optPut(extra, "log_pb", new JSONObject(mLogPbStr));
                    } catch (Exception e) {
                    }
                }

                // With the applog fix setting on only V3 is sent; otherwise V3 and the legacy
                // event follow their own flags, and both may be sent.
                if (AppData.inst().getAppSettings().isFixAppLog()) {
                    sendEventWithSrcV3("stay_page", mStayPageIdInfo, stayTime, extra);
                } else {
                    if (EventConfigHelper.getInstance().isSendEventV3()) {
                        sendEventWithSrcV3("stay_page", mStayPageIdInfo, stayTime, extra);
                    }
                    if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                        sendEventWithSrc("stay_page", mStayPageIdInfo, stayTime, extra);
                    }
                }

                // This uses the current mAdId, while ad_id above uses the snapshot in
                // mStayPageAdId.
                if (mHolder != null && mAdId > 0) {
                    JSONObject stayExtra = new JSONObject();
                    try {
                        stayExtra.put("log_extra", mLogExtra);
                        if (mLogPbStr != null) {
                            stayExtra.put("log_pb", new JSONObject(mLogPbStr));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mHolder.stat_helper.trySendStayStat(getDetailActivity(), stayTime, mAdId, null, stayExtra);
                }
                if (mStayPageAdId > 0) {
                    sendEventWithSrc("stay_page2", mStayPageIdInfo, mStayPageAdId);
                }
            }
        }
    }

    private void mocDetailDurationEvent(long timeLong, ItemIdInfo idInfo) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeLong), idInfo}, this, changeQuickRedirect, false, 35743, new Class[]{long.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeLong), idInfo}, this, changeQuickRedirect, false, 35743, new Class[]{long.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        DetailDurationModel model = new DetailDurationModel();
        model.setDuration(timeLong);
        String detailSrcLabel = getDetailSrcLabel();
        // A null idInfo reports item and group id 0.
        long itemId = idInfo != null ? idInfo.mItemId : 0L;
        try {
            model.setItemId(itemId);
            model.setEnterFrom(EventConfigHelper.getLabelV3(detailSrcLabel, !mViewSingleId));
            model.setCategoryName(EventConfigHelper.getCategoryNameV3(detailSrcLabel));
            // A null log_pb is stored as an empty string.
            String logPd = "";
            if (mLogPbStr != null) {
                logPd = mLogPbStr;
            }
            model.setLogPb(logPd);
            long groupId = idInfo != null ? idInfo.mGroupId : 0L;
            model.setGroupId(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The model is saved even if a setter above threw.
        DetailEventManager.Companion.inst().saveDetailDuration(model);
    }

    void reloadArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35744, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35744, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // The argument only gates the reload; it is not passed on.
        if (article == null)
            return;
        reloadItem();
    }

    private void tryStartReportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35745, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        DetailHelper helper = mDetailHelper;
        // No-op when there is no helper; the report flag is set only after starting the report
        // activity.
        if (helper != null) {
            helper.startReportActivity(article, null, mAdId);
            mDetailHelper.setReportImmediately(true);
        }
    }

    private void showToast(int type, int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(resId)}, this, changeQuickRedirect, false, 35746, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(resId)}, this, changeQuickRedirect, false, 35746, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Toasts are skipped once the fragment is finishing.
        if (isFinishing())
            return;
        ToastUtils.showToast(getContext(), resId, type);
    }

    private void showToast(int iconId, int resId, int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconId), new Integer(resId), new Integer(time)}, this, changeQuickRedirect, false, 35747, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconId), new Integer(resId), new Integer(time)}, this, changeQuickRedirect, false, 35747, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing())
            return;
        ToastUtils.showToastWithDuration(getContext(), getResources().getString(resId), getResources()
                .getDrawable(iconId), time);
    }

    /**
     * Injects the context payload and the info script into the web view; each step runs
     * independently.
     */
    void embedContextInfo(NewPicGroupDetailViewHolder holder, ArticleInfo info, boolean needContext) {
        if (PatchProxy.isSupport(new Object[]{holder, info, needContext ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35748, new Class[]{NewPicGroupDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info, needContext ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35748, new Class[]{NewPicGroupDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (info == null || holder == null)
            return;
        String context = info.context;
        boolean done1 = false, done2 = false;
        // The context string is spliced raw into the call, so it must already be a valid JS
        // argument list.
        if (needContext && !StringUtils.isEmpty(context)) {
            String js = "javascript:insertDiv(" + context + ")";
            LoadUrlUtils.loadUrl(holder.webview, js);
            done1 = true;
        }

        // Script failures are logged, not thrown, so the debug log below still runs.
        try {
            if (!StringUtils.isEmpty(info.script)) {
                String js = "javascript:" + info.script;
                LoadUrlUtils.loadUrl(holder.webview, js);
                done2 = true;
            }
        } catch (Exception e) {
            Logger.w(TAG, "load info script exception: " + e);
        }
        if (Logger.debug()) {
            Logger.v(TAG, "embedContextInfo " + mGroupId + " " + done1 + " " + done2);
        }

    }

    @Override
    public int getCurrentDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35749, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35749, new Class[0], Integer.TYPE)).intValue();
        }
        Article current = getCurrentItem();
        // With no current item the display type is reported as 0.
        if (null == current) {
            return 0;
        }
        return current.getDisplayType();
    }

    public ClickMonitor getClickMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35750, new Class[0], ClickMonitor.class)) {
            return (ClickMonitor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35750, new Class[0], ClickMonitor.class);
        }
        // Created on first use and reused afterwards.
        if (mClickMonitor == null) {
            mClickMonitor = new ClickMonitorImpl(mContext);
        }
        return mClickMonitor;
    }
}
