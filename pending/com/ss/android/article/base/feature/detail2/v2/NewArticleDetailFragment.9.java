package com.ss.android.article.base.feature.detail2.v2;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.article.common.utils.TTJSONUtils;
import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.model.DetailDurationModel;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter>
        implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView,
        NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();

    private boolean isFromChargeLock;

    long mGroupId;
    String mLogExtra;
    String mCategoryName;
    Article mArticle;

    private ArticleDetailViewHolder mHolder;

    private DetailParams mParams;

    ItemIdInfo mStayPageIdInfo;
    boolean isLeavingPage;
    long mStartStayPageTime;
    long mStayPageAdId;
    private final WeakHandler mHandler;
    private ScrollDurationRecoder mCommentDurationRecorder;
    private final Map<String, ImpressionInfo> mWebImpressionMap;

    /**
     * Scroll state for one front screen of the web page, collected in mWebImpressionMap and read
     * by sendReadPctEvent.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 描述当前可见前屏在所有前屏中的index，从0开始
         */
        public int index = 0;
        /**
         * 前屏url
         */
        public String url;
        /**
         * 屏的数量
         */
        public int screencount;
        /**
         * 滚动的百分比
         */
        public float percentage;
        /**
         * 滚动到的最大位置
         */
        public int maxscrollheight;

        @Override
        public String toString() {
            // When PatchProxy reports support, the call is dispatched through it and the body
            // below is skipped. Every method here follows this pattern.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class);
            }
            return "url = " + url + ", " + "screencount = " + screencount + ", " + "precentage = " + percentage + ", " + "maxscrollheight = " + maxscrollheight;
        }
    }

    //读 百分比event
    void sendReadPctEvent(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36418, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36418, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        int pct = 0;
        int pageCount = 0;
        ImpressionInfo indexImpress = null;
        // The first-screen entry is the one with index 0. If several entries have index 0, the one
        // visited last in iteration wins.
        for (ImpressionInfo impress : mWebImpressionMap.values()) {
            if (impress.index == 0) {
                indexImpress = impress;
            }

            if (Logger.debug()) {
                Logger.v(TAG, "== " + impress.index + " " + impress.url + " " + impress.percentage + " " + impress.screencount);
            }
        }

        if (indexImpress != null && indexImpress.url != null) {
            // Scroll data counts only when the first screen is the bundled article template or the
            // article's own URL. Otherwise pct and page_count stay 0 and the event still goes out.
            if (indexImpress.url.startsWith("file:///android_asset/article/") ||
                    MediaAppUtil.isSameUrl(indexImpress.url, article.mArticleUrl)) {
                // percentage is a fraction, for example 0.456 becomes 46.
                pct = Math.round(indexImpress.percentage * 100);
                pageCount = indexImpress.screencount;
            }
        }

        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pct", pct);
            eventJson.put("page_count", pageCount);
            eventJson.put("item_id", article.mItemId);
            eventJson.put("aggr_type", article.mAggrType);

            if (mParams.mArticleDetail != null && mParams.mArticleDetail.mSerialData != null) {
                eventJson.put("novel_id", mParams.mArticleDetail.mSerialData.bookId);
            }
            try {
                // log_pb is added only when it is not already there. A string that fails to parse
                // just leaves it out.
                if (!StringUtils.isEmpty(mParams.mLogPbStr) && !eventJson.has("log_pb")) {
                    eventJson.put("log_pb", new JSONObject(mParams.mLogPbStr));
                }
            } catch (Exception e) {
            }
            String src = getDetailSrcLabel();
            // read_pct is sent only through the v3 path. With v3 off, the JSON built above is
            // discarded.
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                try {
                    JSONObject v3Json = new JSONObject();
                    if (StringUtils.equal(src, "click_category_novel")) {
                        v3Json.put("enter_from", "click_concern_page");
                    } else {
                        // Here list types 0 and 1 both set the flag. The duration model below
                        // passes it only for type 1.
                        v3Json.put("enter_from", EventConfigHelper.getLabelV3(src, mParams.mListType == 1 || mParams.mListType == 0));
                    }
                    //如果入口是锁屏推荐，enter_from=click_charge_lockscreen ，锁屏推荐的点击是click_headline
                    if (StringUtils.equal(src, "click_headline") && isFromChargeLock) {
                        v3Json.put("enter_from", "click_charge_lockscreen");
                    }
                    IDailyRemindDepend iDailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
                    if (StringUtils.equal(src, "click_headline") && iDailyRemindDepend != null && iDailyRemindDepend.isDailyRemindActive()) {
                        v3Json.put("enter_from", "click_daily_remind");
                    }

                    v3Json.put("category_name", EventConfigHelper.getCategoryNameV3(src));
                    v3Json.put("group_id", article.mGroupId);
                    v3Json.put("ad_id", mParams.mAdId);
                    v3Json.put("percent", pct);
                    if (!StringUtils.isEmpty(mParams.mLogPbStr)) {
                        JSONObject logPbJson = new JSONObject(mParams.mLogPbStr);
                        v3Json.put("log_pb", logPbJson);
                    }
                    v3Json.put("article_type", "article");
                    // The v3 fields and the base fields are merged into the single read_pct
                    // payload.
                    eventJson = TTJSONUtils.mergeJsonObject(v3Json, eventJson);
                    AppLogNewUtils.onEventV3("read_pct", eventJson);
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            }
        } catch (JSONException e) {
        }
    }

    void tryStartStayPage(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36419, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36419, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (isActive() && article != null) {
            //check page stay analysis.
            //check the last stay page (if leaving this page after be visible)
            ItemIdInfo idInfo = mStayPageIdInfo;
            // The stay for the previous article is flushed first, then the start time is cleared
            // and the new id is stored. Resetting before checkPageStay would drop the pending
            // duration.
            if (idInfo == null || idInfo.mGroupId != article.mGroupId) {
                checkPageStay();
                setStartStayPageTime(0);
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
            }

            //always, ad id from parameters.
            mStayPageAdId = mParams.mAdId;

            //only set start time once till leaving this page
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Saves the stay duration of the current page and sends the stay_page events
     * for ad pages or stays longer than three seconds.
     */
    void checkPageStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36420, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is saved or sent until tryStartStayPage has set both a stay id with a positive
        // group id and a positive start time. A second call after the start time is reset to 0 is
        // therefore a no-op, so one stay is never reported twice.
        if (mStayPageIdInfo == null || mStayPageIdInfo.mGroupId <= 0 || mStartStayPageTime <= 0)   {
            return;
        }

        long duration = System.currentTimeMillis() - mStartStayPageTime;
        // The duration is stored before the short-stay filter below, so even a 1500 ms visit to a
        // non-ad page is kept in the detail duration model.
        mocDetailDurationEvent(duration, mStayPageIdInfo);
        //can discard short time page stay when no ad detail page.
        if (mParams.mAdId <= 0 && duration <= 3000) {
            return;
        }

        JSONObject json = new JSONObject();

        // The ad_id field and stay_page2 follow mStayPageAdId, while the short-stay filter and the
        // ad stat use mParams.mAdId. The two can differ if the parameters change after the stay
        // started.
        if (mStayPageAdId > 0) {
            JsonUtils.optPut(json, "ad_id", mStayPageAdId);
        }

        if (mParams.mArticleDetail != null && mParams.mArticleDetail.mSerialData != null) {
           JsonUtils.optPut(json, "novel_id", mParams.mArticleDetail.mSerialData.bookId);
        }


       // Reading the comment duration also resets the recorder, so each comment stay is counted in
       // one stay_page only. The field is always present, as 0 when nothing was recorded.
       long commentStayDuration = mCommentDurationRecorder != null ? getCommentDurationAndReset() : 0;
        if (commentStayDuration > 0 ) {
            JsonUtils.optPut(json, "stay_comment_time", commentStayDuration);
        }else {
            JsonUtils.optPut(json, "stay_comment_time", 0L);
        }

        if (mParams.mFromGid > 0) {
            JsonUtils.optPut(json, "from_gid", mParams.mFromGid);
        }
        try {
            if (!StringUtils.isEmpty(mParams.mLogPbStr) && !json.has("log_pb")) {
                JSONObject logPbJson = new JSONObject(mParams.mLogPbStr);
                JsonUtils.optPut(json, "log_pb", logPbJson);
            }
        } catch (Exception e) {
        }

        // With the fix setting on, only the v3 event goes out. Otherwise v3 and the older event
        // are chosen separately, so both can be sent for one stay.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            sendEventWithSrcV3("stay_page", mStayPageIdInfo, duration, json);
        } else {
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                sendEventWithSrcV3("stay_page", mStayPageIdInfo, duration, json);
            }

            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                sendEventWithSrc("stay_page", mStayPageIdInfo, duration, json);
            }
        }

        //广告页 停留埋点
        if (mHolder != null && mParams.mAdId > 0) {
            JSONObject tag_extra = new JSONObject();
            try {
                tag_extra.put("log_extra", mLogExtra);
                if (mParams != null && mParams.mLogPbStr != null && !tag_extra.has("log_pb")) {
                    tag_extra.put("log_pb", new JSONObject(mParams.mLogPbStr));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHolder.stat_helper.trySendStayStat(getDetailActivity(), duration, mParams.mAdId, null, tag_extra);
        }

        // This is reached only past the short-stay filter, so a non-ad page with a short stay
        // never sends stay_page2.
        if (mStayPageAdId > 0) {
            sendEventWithSrc("stay_page2", mStayPageIdInfo, mStayPageAdId);
        }
    }

    private void mocDetailDurationEvent(long duration, ItemIdInfo idInfo) {
        if (PatchProxy.isSupport(new Object[]{duration, idInfo}, this, changeQuickRedirect, false, 36421, new Class[]{long.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duration, idInfo}, this, changeQuickRedirect, false, 36421, new Class[]{long.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        DetailDurationModel model = new DetailDurationModel();
        model.setDuration(duration);

        String src = getDetailSrcLabel();
        // A null id yields item and group ids of 0, and the model is still saved.
        long itemId = idInfo != null ? idInfo.mItemId : 0;
        try {
            model.setItemId(itemId);
            if (StringUtils.equal(src, "click_category_novel")) {
                model.setEnterFrom("click_concern_page");
            } else {
                // Only list type 1 sets the flag here.
                model.setEnterFrom(EventConfigHelper.getLabelV3(src, mParams.mListType == 1));
            }
            model.setCategoryName(EventConfigHelper.getCategoryNameV3(src));
            if (!StringUtils.isEmpty(mParams.mLogPbStr)) {
                model.setLogPb(mParams.mLogPbStr);
            }
            model.setGroupId(idInfo != null ? idInfo.mGroupId : 0);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }

        DetailEventManager.Companion.inst().saveDetailDuration(model);
    }

    void reloadArticle(final Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36422, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36422, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        Logger.w(TAG, "reloadArticle");
        if (article == null) {
            return;
        }
        reloadItem();

        // The title is updated only while the fragment is not finishing.
        if (!isFinishing()) {
            getDetailActivity().setInfoTitle(article.mTitle);
        }
    }

    private void handleViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36423, new Class[0], Void.TYPE);
            return;
        }
        toggleInfo(false, 4, false);
    }

    private void showToast(final int type, final int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(resId)}, this, changeQuickRedirect, false, 36424, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(resId)}, this, changeQuickRedirect, false, 36424, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // No toast is shown once the fragment is finishing.
        if (isFinishing()) {
            return;
        }

        ToastUtils.showToast(getContext(), resId, type);
    }

    private void setExtra(ArticleDetailViewHolder holder, ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{holder, info}, this, changeQuickRedirect, false, 36425, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info}, this, changeQuickRedirect, false, 36425, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class}, Void.TYPE);
            return;
        }
        Logger.w(TAG, "setExtra");
        // Pages without h5Extra get no setExtra call.
        if (info == null || TextUtils.isEmpty(info.h5Extra)) {
            return;
        }

        // 往h5传入extra参数，给webview传入json串
        try {
            JSONObject jsonObject = new JSONObject(info.h5Extra);
            jsonObject.put("category_name", mCategoryName);
            // log_pb goes to the page as the raw string, not as a parsed object.
            jsonObject.put("log_pb", mParams.mLogPbStr);
            String extra = jsonObject.toString();
            // The window.setExtra guard makes this a no-op on pages that do not define the
            // function.
            LoadUrlUtils.loadUrl(holder.webview, "javascript: window.setExtra&&setExtra(" + extra + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void embedContextInfo(ArticleDetailViewHolder holder, ArticleInfo info, boolean pageBinded) {
        if (PatchProxy.isSupport(new Object[]{holder, info, new Byte(pageBinded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36426, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info, new Byte(pageBinded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36426, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.w(TAG, "embedContextInfo");
        if (info == null || holder == null) {
            return;
        }

        boolean binded = false;
        String context = info.context;
        // Context is inserted only once the page is bound and context is non-empty. The script
        // below runs regardless of binding.
        if (pageBinded && !StringUtils.isEmpty(context)) {
            String javascript = "javascript:window.insertDiv&&insertDiv(" + context + ")";
            LoadUrlUtils.loadUrl(holder.webview, javascript);
            binded = true;
        }

        boolean scripted = false;
        try {
            if (!StringUtils.isEmpty(info.script)) {
                String javascript = "javascript:" + info.script;
                LoadUrlUtils.loadUrl(holder.webview, javascript);
                scripted = true;
            }
            if (getPresenter() != null) {
                getPresenter().loadCspScript(holder.webview, info.mCspScript);
            }
        } catch (Exception e) {
            Logger.w(TAG, "load info script exception: " + e);
        }

        if (Logger.debug()) {
            Logger.v(TAG, "embedContextInfo " + mGroupId + " " + binded + " " + scripted);
        }
    }

    private void stopWebAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36427, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder.webview != null) {
            // Guarded the same way, so pages without on_page_disappear ignore the call.
            String javascript = "javascript:window.on_page_disappear&&on_page_disappear()";
            LoadUrlUtils.loadUrl(mHolder.webview, javascript);
        }
    }

    @Override
    public void showLargeImage(List<ImageInfo> images, int index) {
        if (PatchProxy.isSupport(new Object[]{images, new Integer(index)}, this, changeQuickRedirect, false, 36428, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images, new Integer(index)}, this, changeQuickRedirect, false, 36428, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Opening the image preview is flagged as not leaving the page.
        isLeavingPage = false;
        List<Image> list = ImageUtils.convertList(images);
        ThumbPreviewActivity.startActivity(getContext(), list, index);
    }

    public void onRemoteImageLoaded(final ImageProvider.RemoteImageInfo remoteImage) {
        if (PatchProxy.isSupport(new Object[]{remoteImage}, this, changeQuickRedirect, false, 36431, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{remoteImage}, this, changeQuickRedirect, false, 36431, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
            return;
        }
        // The loaded image is passed to mHandler as a message instead of being handled here.
        Message message = mHandler.obtainMessage(65536, remoteImage);
        mHandler.sendMessage(message);
    }

    public void onRemoteImageLoaded(long groupId, int imgIndex, boolean success, boolean fromCached) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Integer(imgIndex), new Byte(success ? (byte) 1 : (byte) 0), new Byte(fromCached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36432, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Integer(imgIndex), new Byte(success ? (byte) 1 : (byte) 0), new Byte(fromCached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36432, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }

        // Non-positive group ids and negative image indexes are ignored.
        if (groupId <= 0 || imgIndex < 0) {
            return;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "onRemoteImageLoaded " + groupId + " " + imgIndex + " " + success + " " + fromCached);
        }

        ArticleDetailViewHolder holder = mHolder;
        if (holder != null) {
            // This local shadows the field. It uses the loaded article's group id and falls back
            // to the field when there is no article.
            long mGroupId = mArticle != null ? mArticle.mGroupId : this.mGroupId;
            if (Logger.debug()) {
                Logger.v(TAG, "== check image_load_cb " + groupId + " " + imgIndex + " " + mGroupId + " " + holder.pageFinished);
            }
            // The callback is sent only for the group currently shown, and only once the page is
            // bound. Results for other groups are dropped.
            if (mGroupId == groupId && holder.pageBinded) {
                String javascript = "javascript:image_load_cb(" + imgIndex + ", " + (success ? "true" : "false") + ", " + (fromCached ? "true" : "false") + ")";
                LoadUrlUtils.loadUrl(holder.webview, javascript);
            }
        }
    }

    @Override
    public int getCurrentDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36429, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36429, new Class[0], Integer.TYPE);
        }
        Article article = getCurrentItem();
        if (article == null) {
            // With no current item, the display type is 0.
            return 0;
        }
        return article.getDisplayType();
    }

    private boolean shouldHideComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36430, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36430, new Class[0], Boolean.TYPE);
        }
        int type = getCurrentDisplayType();
        // Comments are hidden only for display types 1 and 2.
        return type == 1 || type == 2;
    }

}
