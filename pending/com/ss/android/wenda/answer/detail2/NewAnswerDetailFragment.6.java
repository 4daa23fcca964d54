package com.ss.android.wenda.answer.detail2;
import android.content.Context;
import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.Image;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer detail fragment. It times how long each article stays on screen and reports it, and
 * passes image, context and download events between its webview and the app.
 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
    long mAdId;
    AppData mAppData;
    Article mArticle;
    String mCategoryName;
    protected Context mContext;
    ArticleDetail mDetail;
    private DetailHelper mDetailHelper;
    long mGroupId;
    private ArticleDetailViewHolder mHolder;
    String mLogExtra;
    JSONObject mLogPb;
    String mQuery;
    String mSource;
    ItemIdInfo mStayPageIdInfo;
    boolean isLeavingPage;
    long mStartStayPageTime;
    long mStayPageAdId;
    long mSearchResultId;
    protected String mGdExtJson;

    void tryStartStayPage(ArticleDetailViewHolder holder) {
        // When PatchProxy reports support for this method, the call is dispatched there and the
        // body below is skipped. The same pattern opens every method.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 57929, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 57929, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        Article mArticle = this.mArticle;
        if (isActive() && mArticle != null) {
            // A new group id first flushes the stay time still owed to the previous item, then
            // resets the timer. If the reset or the new id came first, the old stay would be lost
            // or logged under the new item.
            if (this.mStayPageIdInfo == null || this.mStayPageIdInfo.mGroupId != mArticle.mGroupId) {
                checkPageStay();
                this.mStartStayPageTime = 0;
                this.mStayPageIdInfo = new ItemIdInfo(mArticle.mGroupId, mArticle.mItemId, mArticle.mAggrType);
            }
            this.mStayPageAdId = this.mAdId;
            // The start time is only set when no timer is running, so repeated calls for the same
            // item keep the first start time.
            if (this.mStartStayPageTime <= 0) {
                this.mStartStayPageTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Sends the stay events for mStayPageIdInfo. It needs a positive group id and a running timer.
     */
    void checkPageStay() {
        JSONObject extObject;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57930, new Class[0], Void.TYPE);
            return;
        }
        if (this.mStayPageIdInfo != null && this.mStayPageIdInfo.mGroupId > 0 && this.mStartStayPageTime > 0) {
            long stayTime = System.currentTimeMillis() - this.mStartStayPageTime;
            // Stays of 3000 ms or less are never reported. For example, 2500 ms sends nothing and
            // leaves the timer as it is.
            if (stayTime > 3000) {
                JSONObject extObject2 = null;
                try {
                    if (StringUtils.isEmpty(this.mGdExtJson)) {
                        extObject = new JSONObject();
                    } else {
                        extObject = new JSONObject(this.mGdExtJson);
                    }
                    extObject2 = extObject;
                    if (this.mStayPageAdId > 0) {
                        extObject2.put("ad_id", this.mStayPageAdId);
                    }
                } catch (Exception e) {
                    extObject2 = null;
                }

                // With isFixAppLog on, only the V3 event goes out, and it carries stay_time and
                // article_type. Otherwise the old and new flags are checked separately, so both
                // events, one or none may be sent.
                if (AppData.inst().getAppSettings().isFixAppLog()) {
                    try {
                        if (extObject2 == null) {
                            extObject2 = new JSONObject();
                        }
                        extObject2.put("stay_time", stayTime);
                        extObject2.put("article_type", "wenda");
                    } catch (JSONException e) {
                    }
                    sendEventV3("stay_page", extObject2, this.mStayPageIdInfo);
                } else {
                    if (AppData.inst().getAbSettings().isAppLogOld()) {
                        sendEventWithSrc("stay_page", this.mStayPageIdInfo, stayTime, extObject2);
                    }
                    if (AppData.inst().getAbSettings().isAppLogNew()) {
                        try {
                            if (extObject2 == null) {
                                extObject2 = new JSONObject();
                            }
                            extObject2.put("stay_time", stayTime);
                        } catch (JSONException e2) {
                        }
                        sendEventV3("stay_page", extObject2, this.mStayPageIdInfo);
                    }
                }
                // The ad stay stat keys on the current mAdId. The stay_page2 event below uses
                // mStayPageAdId, the value captured when the timer started.
                if (this.mHolder != null && this.mAdId > 0) {
                    JSONObject logPb = new JSONObject();
                    try {
                        logPb.put("log_extra", this.mLogExtra);
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                    this.mHolder.stat_helper.trySendStayStat(getDetailActivity(), stayTime, this.mAdId, null, logPb);
                }
                if (this.mStayPageAdId > 0) {
                    sendEventWithSrc("stay_page2", this.mStayPageIdInfo, this.mStayPageAdId);
                }
            }
        }
    }

    /**
     * Builds one V3 event from the item ids, the source label and category, search fields and
     * ext_json.
     */
    private void sendEventV3(String event, JSONObject ext_json, ItemIdInfo item_id_info) {
        long item_id;
        int aggr_type;

        if (PatchProxy.isSupport(new Object[]{event, ext_json, item_id_info}, this, changeQuickRedirect, false, 57931, new Class[]{String.class, JSONObject.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, ext_json, item_id_info}, this, changeQuickRedirect, false, 57931, new Class[]{String.class, JSONObject.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        String label = getDetailSrcLabel();
        String categoryName = this.mCategoryName;
        // A null id info sends item_id and aggr_type as 0.
        if (item_id_info != null) {
            item_id = item_id_info.mItemId;
        } else {
            item_id = 0;
        }
        if (item_id_info != null) {
            aggr_type = item_id_info.mAggrType;
        } else {
            aggr_type = 0;
        }
        AppLogParamsBuilder param = builder.param("item_id", item_id).param("aggr_type", aggr_type).param("log_pb", this.mLogPb);
        if (!StringUtils.isEmpty(label)) {
            // A label of "click_" plus the category becomes "click_category" and keeps the
            // category. "click_headline" keeps the category too. Any other label names its own
            // category, e.g. "click_search" gives "search".
            if (label.equals("click_" + this.mCategoryName)) {
                categoryName = this.mCategoryName;
                label = "click_category";
            } else if (label.equals("click_headline")) {
                categoryName = this.mCategoryName;
            } else {
                categoryName = label.replaceFirst("click_", "");
            }
        }
        // The charge-lock check runs first, so it wins over the daily-remind check. That check
        // only matches a label still equal to "click_headline".
        if (StringUtils.equal(label, "click_headline") && this.isFromChargeLock) {
            label = "click_charge_lockscreen";
        }
        IDailyRemindDepend remindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
        if (StringUtils.equal(label, "click_headline") && remindDepend != null && remindDepend.isDailyRemindActive()) {
            label = "click_daily_remind";
        }
        param.param("enter_from", label).param("category_name", categoryName);
        // The staging flag is only added when isFixAppLog is off.
        if (!AppData.inst().getAppSettings().isFixAppLog() && AppData.inst().getAbSettings().isApplogStaging()) {
            builder.param("_staging_flag", 1);
        }
        // Search fields are sent only for a nonzero search result id.
        if (this.mSearchResultId != 0) {
            builder.param("search_result_id", this.mSearchResultId).param("source", this.mSource).param("query", this.mQuery);
        }
        // ext_json is merged after the base params. article_type is written after the merge, as
        // the last param.
        builder.paramObj(ext_json);
        builder.param("article_type", "wenda");
        AppLogNewUtils.onEventV3(event, builder.toJsonObj());
    }

    void reloadArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 57932, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 57932, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        reloadItem();
        if (!isFinishing()) {
            // reloadItem always runs. The title is only updated while the activity is not
            // finishing.
            getDetailActivity().setInfoTitle(article.mTitle);
        }
    }

    private void handleViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57933, new Class[0], Void.TYPE);
            return;
        }
        toggleInfo(false, 4, false);
    }

    private void tryStartReportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57934, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        if (this.mDetailHelper != null) {
            // Reporting needs mDetailHelper. Without it this method does nothing.
            this.mDetailHelper.startReportActivity(article, null, this.mAdId);
        }
    }

    private void showToast(int iconId, int msgId) {
        if (PatchProxy.isSupport(new Object[]{iconId, msgId}, this, changeQuickRedirect, false, 57935, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconId, Integer.valueOf(msgId)}, this, changeQuickRedirect, false, 57935, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            ToastUtils.showToast(getContext(), msgId, iconId);
        }
    }

    /**
     * Pushes the article's context and script into the webview. Either part is skipped when empty.
     */
    void embedContextInfo(ArticleDetailViewHolder holder, ArticleInfo info, boolean send_context) {
        if (PatchProxy.isSupport(new Object[]{holder, info, Byte.valueOf(send_context ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57936, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info, Byte.valueOf(send_context ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57936, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
        } else if (info != null && holder != null) {
            boolean context_ok = false;
            boolean script_ok = false;
            String context = info.context;
            if (send_context && !StringUtils.isEmpty(context)) {
                // context is spliced into the call unquoted, so it must already be a valid JS
                // expression. It is only sent when send_context is true.
                LoadUrlUtils.loadUrl(holder.webview, "javascript:" + "insertDiv(" + context + ')');
                context_ok = true;
            }
            // A script failure is logged and not rethrown. The ok flags feed only the debug log.
            try {
                if (!StringUtils.isEmpty(info.script)) {
                    LoadUrlUtils.loadUrl(holder.webview, "javascript:" + info.script);
                    script_ok = true;
                }
            } catch (Exception e) {
                Logger.w(TAG, "load info script exception: " + e);
            }
            if (Logger.debug()) {
                Logger.v(TAG, "embedContextInfo " + this.mGroupId + ' ' + context_ok + ' ' + script_ok);
            }
        }
    }

    private void stopWebAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57937, new Class[0], Void.TYPE);
        } else if (this.mHolder.webview != null) {
            // This relies on the loaded page defining on_page_disappear.
            LoadUrlUtils.loadUrl(this.mHolder.webview, "javascript:" + "on_page_disappear()");
        }
    }

    @Override
    public void showLargeImage(List<ImageInfo> list, int showIndex) {
        if (PatchProxy.isSupport(new Object[]{list, Integer.valueOf(showIndex)}, this, changeQuickRedirect, false, 57938, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, Integer.valueOf(showIndex)}, this, changeQuickRedirect, false, 57938, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // isLeavingPage is cleared before the preview activity is started.
        this.isLeavingPage = false;
        List<Image> entries = ImageUtils.convertList(list);
        ThumbPreviewActivity.startActivity(getContext(), entries, showIndex);
    }

    void showLargeImage(String url, int pos) {
        if (PatchProxy.isSupport(new Object[]{url, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 57939, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 57939, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(url) && !isFinishing()) {
            List<ImageInfo> imageList = new ArrayList<>();
            // The detail's image list comes first and pos indexes into it. A single-image list is
            // built only when there is none and the url is http, otherwise no preview opens.
            if (!(this.mDetail == null || this.mDetail.mImageDetailList == null)) {
                imageList.addAll(this.mDetail.mImageDetailList);
            }
            if (imageList.isEmpty() && TTUtils.isHttpUrl(url)) {
                imageList.add(new ImageInfo(url, null));
            }
            if (!imageList.isEmpty()) {
                MobClickCombiner.onEvent(getContext(), "image", "enter_detail");
                onEvent("image_button");
                showLargeImage(imageList, pos);
            }
        }
    }

    @Override
    public int getCurrentDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57940, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57940, new Class[0], Integer.TYPE)).intValue();
        }
        Article article = getCurrentItem();
        return article == null ? 0 : article.getDisplayType();
    }

    private boolean shouldHideComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57941, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57941, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Display types 1 and 2 hide comments. No current item gives type 0, which does not hide
        // them.
        switch (getCurrentDisplayType()) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRemoteImageLoaded(ImageProvider.RemoteImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 57942, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 57942, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
            return;
        }
        onRemoteImageLoaded(info.groupId, info.index, info.isOk, info.isLarge);
    }

    public void onRemoteImageLoaded(long groupId, int index, boolean isOk, boolean isLarge) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), Integer.valueOf(index), Byte.valueOf(isOk ? (byte) 1 : 0), Byte.valueOf(isLarge ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 57943, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), Integer.valueOf(index), Byte.valueOf(isOk ? (byte) 1 : 0), Byte.valueOf(isLarge ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 57943, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing() && groupId > 0 && index >= 0) {
            if (Logger.debug()) {
                Logger.v(TAG, "onRemoteImageLoaded " + groupId + ' ' + index + ' ' + isOk + ' ' + isLarge);
            }
            ArticleDetailViewHolder holder = this.mHolder;
            if (holder != null) {
                // The check id is the loaded article's group id, or mGroupId before it loads.
                // Callbacks for another group are ignored.
                long checkId = this.mArticle != null ? this.mArticle.mGroupId : this.mGroupId;
                if (Logger.debug()) {
                    Logger.v(TAG, "== check image_load_cb " + groupId + ' ' + index + ' ' + checkId + ' ' + holder.pageFinished);
                }
                if (checkId == groupId && holder.pageBinded) {
                    // JS is only called once the page is bound, e.g. image_load_cb(3, true,
                    // false).
                    LoadUrlUtils.loadUrl(holder.webview, "javascript:" + "image_load_cb(" + index + ", " + (isOk ? "true" : "false") + ", " + (isLarge ? "true" : "false") + ')');
                }
            }
        }
    }

    /**
     * Download entry for the webview. It either logs a forbid event or starts the download with
     * tracking fields.
     */
    void handleDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimeType, Long.valueOf(contentLength)}, this, changeQuickRedirect, false, 57944, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimeType, Long.valueOf(contentLength)}, this, changeQuickRedirect, false, 57944, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        String referer_url = null;
        if (!(this.mHolder == null || this.mHolder.webview == null)) {
            referer_url = this.mHolder.webview.getUrl();
        }
        // Pages with no ad whose referer is refused by allowToDownloadFile log a forbid event and
        // stop. An empty referer skips this check.
        if (this.mAdId <= 0 && !StringUtils.isEmpty(referer_url) && !this.mAppData.allowToDownloadFile(referer_url)) {
            JSONObject obj = new JSONObject();
            try {
                JSONObject extJson = new JSONObject();
                extJson.put("url", url);
                extJson.put("referer_url", referer_url);
                obj.put("label", "browser");
                obj.put("ext_json", extJson);
            } catch (JSONException e) {
            }
            AppUtil.onForbidEvent(getContext(), obj);
            return;
        }
        try {
            JSONObject obj2 = new JSONObject();
            JSONObject extJson2 = new JSONObject();
            try {
                extJson2.put("url", url);
                extJson2.put("ad_id", this.mAdId);
                if (!StringUtils.isEmpty(referer_url)) {
                    extJson2.put("referer_url", referer_url);
                }
                if (this.mArticle != null) {
                    extJson2.put("group_id", this.mArticle.mGroupId);
                    extJson2.put("item_id", this.mArticle.mItemId);
                    extJson2.put("aggr_type", this.mArticle.mAggrType);
                    // init_url is only added when the webview has moved away from the article's
                    // own URL.
                    if (!StringUtils.isEmpty(referer_url) && !referer_url.equals(this.mArticle.mArticleUrl)) {
                        extJson2.put("init_url", this.mArticle.mArticleUrl);
                    }
                }
                // Downloads with no ad that reach this point are marked in_white_list=1.
                if (this.mAdId <= 0) {
                    extJson2.put("in_white_list", 1);
                }
                obj2.put("label", "browser");
                obj2.put("ext_json", extJson2);
            } catch (JSONException e) {
            }
            AppUtil.onWebViewDownloadStart(this.mContext, this.mAppData, url, userAgent, contentDisposition, mimeType, contentLength, obj2, new long[1]);
        } catch (Exception e2) {
            Logger.w(TAG, "handleDownload exception " + url + " : " + e2);
        }
    }
}
