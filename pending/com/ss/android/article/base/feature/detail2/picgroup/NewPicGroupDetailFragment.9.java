package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.util.IceCreamSandwichV14Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture-group detail screen. It keeps mNightMode as the last theme applied, so repeated
 * night-mode notifications do no work.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback,
        BaseTTAndroidObject.IJsDataProvider {

    private DetailHelper mDetailHelper;
    boolean mNightMode;

    boolean mViewSingleId;
    long mItemId;
    protected Context mContext;
    AppData mAppData;
    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();

    String mLogPbStr;
    String mCategoryName;
    protected String mEnterFrom;
    protected String mDetailSrcLabel;
    int mListType;
    Article mArticle;
    long mFromGid;
    protected String mGdExtJson;
    private boolean mHasSentModeEvent;                      // 无/隐藏评论按钮显示后，只计一次 impression
    private JSONObject mJsonCache;

    private NewPicGroupDetailViewHolder mHolder;

    /**
     * Does nothing while the fragment is inactive or the mode already matches mNightMode.
     * mNightMode is set before refreshing, so each change is applied once.
     */
    @Override
    public void onNightModeChanged() {
        if (!isActive())
            return;

        boolean isNight = mAppData.isNightModeToggled();
        if (isNight == mNightMode)
            return;
        mNightMode = isNight;
        mDetailHelper.tryRefershTheme();
        refreshTheme(isNight);
    }

    void refreshTheme(boolean isNight) {
        // The page script takes 0 for night and 1 for day.
        final String nightJs = isNight ? "javascript: TouTiao.setDayMode(0)" : "javascript: TouTiao.setDayMode(1)";
        final NewPicGroupDetailViewHolder holder = mHolder;
        if (holder == null)
            return;
        final Article article = mArticle;

        // Skips the script for a web-type page whose article does not support JS. A null article
        // on a web-type page skips it as well.
        if (!holder.is_web(article) || (article != null && article.supportJs())) {
            LoadUrlUtils.loadUrl(holder.webview, nightJs);
            Logger.d(TAG, nightJs);
        }

        tryRefreshHolderTheme(holder, isNight);
        refreshNightOverlay();
        holder.commentAdapter.notifyDataSetChanged();
    }

    void refreshNightOverlay() {
        if (mHolder == null || mHolder.night_shadow == null)
            return;

        if (!mHolder.nightMode)
            mHolder.night_shadow.setVisibility(View.INVISIBLE);
        else {
            Article article = mArticle;
            // The overlay stays hidden for non-web articles and for articles that support JS,
            // since those pages switch theme themselves. It is shown when the article is null or
            // is a web page without JS.
            boolean not_set_overlay = article != null &&
                    (!article.isWebType() || (mHolder.pageBinded ? article.supportJs() : article.supportJs()));
            mHolder.night_shadow.setVisibility(not_set_overlay ? View.INVISIBLE : View.VISIBLE);
        }
    }

    void tryRefreshHolderTheme(NewPicGroupDetailViewHolder holder, boolean isNight) {
        // Returning when the holder already has the requested mode keeps the per-view theme
        // refresh to one run per change.
        if (holder == null || holder.nightMode == isNight)
            return;
        holder.nightMode = isNight;
        holder.info_holder.tryRefreshTheme();

        int bg_color = mContext.getResources().getColor(R.color.ssxinmian4);
        DetailStyleConfigUtils.updateBackgroundColor(1, holder.bottomCommentListview, bg_color);

        if (checkPictureHolder(mHolder)) {
            holder.pictureContentHolder.tryRefreshTheme();
        }

        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTheme();
        }
    }

    @Override
    public void setTextSize(String jsCode, int size) {
        String js = "javascript: TouTiao.setFontSize('" + jsCode + "')";
        final NewPicGroupDetailViewHolder holder = mHolder;
        if (holder == null)
            return;

        // The WebView level is first reset to 2. Pages without JS are then sized natively, and all
        // other pages are sized through the page script with jsCode.
        IceCreamSandwichV14Compat.setWebViewTextSize(holder.webview, 2);     // 把 WebView 字号锁死
        boolean is_web = holder.is_web(mArticle);
        if(is_web && !holder.support_js()) {
            setWebViewTextSize(holder.webview, size);
        } else {
            LoadUrlUtils.loadUrl(holder.webview, js);
        }
        holder.commentAdapter.notifyDataSetChanged();
        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTextSize();
        }
    }

    private void setWebViewTextSize(WebView webView, int textSizeType) {
        if (webView == null) {
            return;
        }
        // maps the app's font size type to the WebView text size level
        int size = 2;
        // Maps the app's size type to a WebView level: 1 gives 1, 2 gives 3, 3 gives 4, and any
        // other value gives 2.
        switch (textSizeType) {
            case 1:
                size = 1;
                break;
            case 2:
                size = 3;
                break;
            case 3:
                size = 4;
                break;
        }
        IceCreamSandwichV14Compat.setWebViewTextSize(webView, size);
    }

    @Override
    public void sendModeEvent() {
        final Article item = getCurrentItem();
        // The flag is set before the label check, so the first call uses up the single send even
        // when the display type has no label.
        if (mHasSentModeEvent) {
            return;
        }
        mHasSentModeEvent = true;

        String displayModeEventLabel = "";
        // Display type 2 gives "hide_mode" and 1 gives "no_comments_mode". Other types send
        // nothing.
        switch (item.getDisplayType()) {
            case 2:
                displayModeEventLabel = "hide_mode";
                break;
            case 1:
                displayModeEventLabel = "no_comments_mode";
                break;
            default:
                break;
        }
        if (StringUtils.isEmpty(displayModeEventLabel))
            return;
        // The article is passed as its ItemIdInfo, and the event is dropped when its group id is
        // not positive.
        onEvent(displayModeEventLabel, item);
    }

    public void onEvent(String tag) {
        MobClickCombiner.onEvent(getContext(), "detail", tag);
    }

    public void onPictureEvent(String tag) {
        MobClickCombiner.onEvent(getContext(), "slide_detail", tag);
    }

    private void onPictureEvent(String tag, long groupId, long duration) {
        MobClickCombiner.onEvent(getContext(), "slide_detail", tag, groupId, duration, getPicGroupExtraJson());
    }

    /**
     * Returns the same cached object on every call, and each call overwrites its "location" and
     * "item_id". The native check runs second, so it wins when both checks hold.
     */
    private JSONObject getPicGroupExtraJson() {
        boolean isRelatedArticle = false;
        if (isWebPictureArticle() && ensurePictureWeb(mHolder)) {
            isRelatedArticle = mHolder.pictureContentHolder.mIsWapRelatedPictureShown;
        }
        if (isNativePictureArticle() && ensurePictureArticle(mHolder)) {
            isRelatedArticle = mHolder.pictureContentHolder.mPictureDetailLayout.mIsRelatedPictureShown;
        }
        if (mJsonCache == null) {
            mJsonCache = new JSONObject();
        }
        try {
            mJsonCache.put("location", isRelatedArticle ? "related" : "content");
            mJsonCache.put("item_id", mItemId);
        } catch (JSONException e) {
            // ignore
        }
        return mJsonCache;
    }

    public void onEvent(String tag, ItemIdInfo itemIdInfo) {
        if (itemIdInfo == null || itemIdInfo.mGroupId <= 0) {
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("item_id", itemIdInfo.mItemId);
            extJson.put("aggr_type", itemIdInfo.mAggrType);
        } catch (JSONException e) {
            // ignore
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag, itemIdInfo.mGroupId, 0L, extJson);
    }

    /**
     * A non-empty mDetailSrcLabel always wins. For list type 1 with an empty category, the empty
     * label itself is returned.
     */
    public String getShareSrcLabel() {
        String src = mDetailSrcLabel;
        if (!StringUtils.isEmpty(src)) {
            return src;
        }
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                src = "headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                src = mCategoryName;
            }
        } else if (mListType == 3) {
            src = "search";
        } else if (mListType == 4) {
            src = "pgc_list";
        } else if (mListType == 2) {
            src = "favorite";
        } else {
            src = "";
        }
        return src;
    }

    /**
     * Same mapping as the share label, with a "click_" prefix; for example, category "video" gives
     * "click_video". When nothing maps, including unknown list types, mEnterFrom is used.
     */
    public String getDetailSrcLabel() {
        String src = mDetailSrcLabel;
        if (!StringUtils.isEmpty(src)) {
            return src;
        }
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                src = "click_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                src = "click_" + mCategoryName;
            }
        } else if (mListType == 3) {
            src = "click_search";
        } else if (mListType == 4) {
            src = "click_pgc_list";
        } else if (mListType == 2) {
            src = "click_favorite";
        }
        if (StringUtils.isEmpty(src)) {
            src = mEnterFrom;
        }
        return src;
    }

    public void sendEventWithSrc(String tag, ItemIdInfo itemIdInfo, long duration) {
        sendEventWithSrc(tag, itemIdInfo, duration, null);
    }

    /**
     * detail页面的打点
     */
    public void sendEventWithSrc(String tag, ItemIdInfo itemIdInfo, long duration, JSONObject object) {
        String src = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag))
            return;
        long itemId = 0;
        if (itemIdInfo != null) {
            itemId = itemIdInfo.mItemId;
        }
        int aggrType = 0;
        if (itemIdInfo != null) {
            aggrType = itemIdInfo.mAggrType;
        }
        // Mutates the caller's object in place. Keys the caller already set are kept, and JSON
        // errors are swallowed, so the event is still sent.
        try {
            if (object == null) {
                object = new JSONObject();
            }
            if (!object.has("item_id"))
                object.put("item_id", itemId);
            if (!object.has("aggr_type"))
                object.put("aggr_type", aggrType);
        } catch (Exception e) {
        }
        MobClickCombiner.onEvent(getContext(), tag, src, itemIdInfo != null ? itemIdInfo.mGroupId : 0, duration, object);
    }

    /**
     * detail页面的打点  v3格式
     */
    public void sendEventWithSrcV3(String tag, ItemIdInfo itemIdInfo, long duration, JSONObject extraObj) {
        String src = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag))
            return;
        long itemId = 0;
        if (itemIdInfo != null) {
            itemId = itemIdInfo.mItemId;
        }
        int aggrType = 0;
        if (itemIdInfo != null) {
            aggrType = itemIdInfo.mAggrType;
        }
        try {
            if (extraObj == null) {
                extraObj = new JSONObject();
            } else {
                // Copies the caller's object so that the keys added below do not leak back into
                // it.
                extraObj = new JSONObject(extraObj.toString());
            }
            if (!extraObj.has("item_id"))
                extraObj.put("item_id", itemId);
            if (!extraObj.has("aggr_type"))
                extraObj.put("aggr_type", aggrType);
            if (!extraObj.has("enter_from")) {
                // enter_from is derived only when the caller gave none. The two checks below
                // overwrite even a caller's value when src is "click_headline".
                extraObj.put("enter_from", EventConfigHelper.getLabelV3(src, !mViewSingleId));
            }

            if (StringUtils.equal(src, "click_headline") && isFromChargeLock) {
                extraObj.put("enter_from", "click_charge_lockscreen");
            }
            IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            // Runs after the charge-lock check, so the daily-remind label wins when both apply.
            if (StringUtils.equal(src, "click_headline") && dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                extraObj.put("enter_from", "click_daily_remind");
            }

            if (!extraObj.has("category_name"))
                extraObj.put("category_name", EventConfigHelper.getCategoryNameV3(src));
            if (!extraObj.has("log_pb") && mLogPbStr != null) {
                // A malformed mLogPbStr throws here, and the catch below then drops the whole
                // event.
                extraObj.put("log_pb", new JSONObject(mLogPbStr));
            }
            if (!extraObj.has("group_id")) {
                extraObj.put("group_id", itemIdInfo != null ? itemIdInfo.mGroupId : 0);
            }
            if (!extraObj.has("stay_time")) {
                extraObj.put("stay_time", duration);
            }
            // The staging flag is added only when neither the fix-applog setting nor the v3-only
            // config is on.
            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                extraObj.put("_staging_flag", 1);
            }
            // Always overwritten, even if the caller set article_type.
            extraObj.put("article_type", "picture");
            AppLogNewUtils.onEventV3(tag, extraObj);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    /**
     * Returns null when mGdExtJson is empty or unparseable and mFromGid is not positive. An
     * unparseable mGdExtJson is ignored, and from_gid still goes into a fresh object.
     */
    private JSONObject getExtJsonObj() {
        JSONObject extJson = null;
        try {
            if (!StringUtils.isEmpty(mGdExtJson)) {
                try {
                    extJson = new JSONObject(mGdExtJson);
                } catch (Exception e) {
                    // ignore
                }
            }

            if (mFromGid > 0) {
                if (extJson == null) {
                    extJson = new JSONObject();
                }
                extJson.put("from_gid", mFromGid);
            }
        } catch (JSONException e) {
            // ignore
        }
        return extJson;
    }
}
