package com.ss.android.article.base.feature.detail2.v2;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.util.IceCreamSandwichV14Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.view.BubbleCommentTextView;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements
        IShowHotCommentBubbleView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView,
        NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener,
        IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext
{
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    PopupWindow hotCommentBubblePopupWindow;

    /**
     * When set, a headline entry is reported with enter_from as click_charge_lockscreen.
     */
    private boolean isFromChargeLock;

    Article mArticle;

    protected Context mContext;

    private ArticleDetailViewHolder mHolder;

    private DetailParams mParams;

    /**
     * Set once the js callback has asked for the title bar pgc layout
     */
    private boolean mShownPgcLayoutByJsCallback;

    @SuppressWarnings("deprecation")
    void refreshTheme(boolean night) {
        // If a patch is registered for this method, the call is handed to it and the body below is
        // skipped. The id and signature passed to isSupport and accessDispatch must match each
        // other. Every method in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{(byte) (night ? 1 : 0)}, this,
                changeQuickRedirect, false, 36467, new Class[]{boolean.class},
                Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{(byte) (night ? 1 : 0)}, this,
                            changeQuickRedirect, false, 36467, new Class[]{boolean.class},
                            Void.TYPE);
            return;
        }
        String url;
        // The JavaScript flag is inverted: night sends 0 and day sends 1. The window.TouTiao guard
        // turns the call into a no-op when the page has no such object.
        if (night) {
            url = "javascript: window.TouTiao&&TouTiao.setDayMode(0)";
        } else {
            url = "javascript: window.TouTiao&&TouTiao.setDayMode(1)";
        }

        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        // Themes the page through JavaScript unless it is a web-type page without JavaScript
        // support. If the article is null and the page is web-type, this step is skipped.
        if (!holder.is_web(article) || (article != null && article.supportJs())) {
            holder.webview.setBackgroundColor(
                    getActivity().getResources().getColor(R.color.ssxinmian4));
            LoadUrlUtils.loadUrl(holder.webview, url);
            Logger.d(TAG, url);
        }
        // This must run before refreshNightOverlay, which reads holder.nightMode to decide whether
        // the overlay shows.
        tryRefreshHolderTheme(holder, night);

        refreshNightOverlay();

        holder.commentAdapter.notifyDataSetChanged();

        refreshCommentBubbleTheme(night);
    }

    void refreshCommentBubbleTheme(boolean night) {
        if (PatchProxy.isSupport(new Object[]{(byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36468, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36468, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only a bubble that is currently showing is recoloured. Both text views get the same
        // colour in either mode.
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            View v = hotCommentBubblePopupWindow.getContentView();
            TextView hotTv = (TextView) v.findViewById(R.id.comment_hot);
            BubbleCommentTextView textTv = (BubbleCommentTextView) v.findViewById(R.id.comment_content);
            hotTv.setTextColor(getResources().getColor(R.color.ssxinzi12));
            textTv.setTextColor(getResources().getColor(R.color.ssxinzi12));
        }

    }

    void refreshNightOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36469, new Class[0], Void.TYPE);
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null || holder.night_shadow == null)
            return;

        // Day mode always hides the overlay, whatever the article type.
        if (!holder.nightMode) {
            holder.night_shadow.setVisibility(View.INVISIBLE);
            return;
        }
        Article article = mArticle;
        // the page themes itself through js, so the overlay is not needed
        boolean hidden = false;
        // The overlay is hidden for non-web articles and for articles that support JavaScript.
        // Both branches of pageBinded give the same result. A null article keeps the overlay
        // visible in night mode.
        if (article != null && (!article.isWebType() || (holder.pageBinded ? article.supportJs() : article.supportJs()))) {
            hidden = true;
        }
        holder.night_shadow.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    void tryRefreshHolderTheme(ArticleDetailViewHolder holder, boolean night) {
        if (PatchProxy.isSupport(new Object[]{holder, (byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36470, new Class[]{ArticleDetailViewHolder.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, (byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 36470, new Class[]{ArticleDetailViewHolder.class, boolean.class}, Void.TYPE);
            return;
        }
        // Does nothing when the mode is unchanged, so the comment footer is re-themed only on a
        // real switch.
        if (holder == null || holder.nightMode == night) {
            return;
        }
        holder.nightMode = night;
        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTheme();
        }
    }


    /**
     * 设置字号
     */
    @Override
    public void setTextSize(String textSize, int textSize2) {
        if (PatchProxy.isSupport(new Object[]{textSize, new Integer(textSize2)}, this, changeQuickRedirect, false, 36471, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textSize, new Integer(textSize2)}, this, changeQuickRedirect, false, 36471, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        String url = "javascript: window.TouTiao&&TouTiao.setFontSize('" + escapeJsString(textSize) + "')";
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }

        // First resets the native zoom to 2, so a page sized through JavaScript does not keep an
        // earlier native zoom.
        IceCreamSandwichV14Compat.setWebViewTextSize(holder.webview, 2);
        // Web-type pages without JavaScript support can only be sized by native zoom. All other
        // pages get the font size through the JavaScript bridge.
        if (holder.is_web(mArticle) && !holder.support_js()) {
            setWebViewTextSize(holder.webview, textSize2);
        } else {
            LoadUrlUtils.loadUrl(holder.webview, url);
        }

        holder.commentAdapter.notifyDataSetChanged();
        holder.info_holder.setRelatedTextSize(textSize2);

        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTextSize();
        }
    }

    private void setWebViewTextSize(WebView webView, int size) {
        if (PatchProxy.isSupport(new Object[]{webView, new Integer(size)}, this, changeQuickRedirect, false, 36472, new Class[]{WebView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Integer(size)}, this, changeQuickRedirect, false, 36472, new Class[]{WebView.class, int.class}, Void.TYPE);
            return;
        }
        if (webView == null)
            return;
        // Maps the app setting to a native zoom level: 1 maps to 1, 2 to 3, 3 to 4, and anything
        // else, such as 0, to 2.
        int realSize = 2;
        if (size == 3) {
            realSize = 4;
        } else if (size == 2) {
            realSize = 3;
        } else if (size == 1) {
            realSize = 1;
        }
        IceCreamSandwichV14Compat.setWebViewTextSize(webView, realSize);
    }

    private boolean mHasSentModeEvent = false;

    @Override
    public void sendModeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36473, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        // The event is sent at most once per fragment. The flag is set before the event is chosen,
        // so a display type with no event still uses up the single chance.
        if (mHasSentModeEvent) {
            return;
        }
        mHasSentModeEvent = true;
        String event = "";
        switch (article.getDisplayType()) {
            case 1:
                event = "no_comments_mode";
                break;
            case 2:
                event = "hide_mode";
                break;
        }
        if (StringUtils.isEmpty(event)) {
            return;
        }
        onEvent(event, article);
    }

    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36474, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36474, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag);
    }

    public void onEvent(String label, ItemIdInfo itemIdInfo) {
        if (PatchProxy.isSupport(new Object[]{label, itemIdInfo}, this, changeQuickRedirect, false, 36475, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, itemIdInfo}, this, changeQuickRedirect, false, 36475, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // Events without item info, or with a group id of 0 or less, are dropped without notice.
        if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
            JSONObject jsonExtra = new JSONObject();
            try {
                jsonExtra.put("item_id", itemIdInfo.mItemId);
                jsonExtra.put("aggr_type", itemIdInfo.mAggrType);
            } catch (JSONException e) {

            }
            MobClickCombiner.onEvent(getContext(), "detail", label, itemIdInfo.mGroupId, 0, jsonExtra);
        }
    }

    /**
     * Requires mArticle and mParams to be set, since both are read without a check.
     */
    private void onEventWithItemId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36476, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36476, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("item_id", mArticle.mItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(tag, jsonExtra);
    }

    private void onEventWithIds(String tag, JSONObject jsonExtra) {
        if (PatchProxy.isSupport(new Object[]{tag, jsonExtra}, this, changeQuickRedirect, false, 36477, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, jsonExtra}, this, changeQuickRedirect, false, 36477, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(mContext, "detail", tag, mArticle.mGroupId, mParams.mAdId, jsonExtra);
    }

    private void onPGCEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36478, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36478, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mArticle == null || mParams.mArticleDetail == null)
            return;
        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("item_id", mArticle.mItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the other detail events, this one reports the media id in the value slot instead
        // of the group id.
        MobClickCombiner.onEvent(mContext, "detail", tag, mParams.mArticleDetail.mMediaId, 0, jsonExtra);
    }

    public String getDetailSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36479, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36479, new Class[0], String.class);
        }
        return getPresenter().getDetailSrcLabel();
    }

    public void sendEventWithSrc(String tag, ItemIdInfo itemIdInfo, long stayTime) {
        if (PatchProxy.isSupport(new Object[]{tag, itemIdInfo, new Long(stayTime)}, this, changeQuickRedirect, false, 36480, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, itemIdInfo, new Long(stayTime)}, this, changeQuickRedirect, false, 36480, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
        } else {
            sendEventWithSrc(tag, itemIdInfo, stayTime, null);
        }
    }

    public void sendEventWithSrc(String tag, ItemIdInfo info, long stayTime, JSONObject jsonExtra) {
        if (PatchProxy.isSupport(new Object[]{tag, info, new Long(stayTime), jsonExtra}, this, changeQuickRedirect, false, 36481, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, info, new Long(stayTime), jsonExtra}, this, changeQuickRedirect, false, 36481, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String label = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        // With no item info, item id, aggregate type and group id are all sent as 0.
        long itemId = info != null ? info.mItemId : 0;
        int aggrType = info != null ? info.mAggrType : 0;
        try {
            // The caller's JSONObject is filled in place. Keys it already has take priority over
            // the ones derived here.
            if (jsonExtra == null) {
                jsonExtra = new JSONObject();
            }

            if (!jsonExtra.has("item_id")) {
                jsonExtra.put("item_id", itemId);
            }

            if (!jsonExtra.has("aggr_type")) {
                jsonExtra.put("aggr_type", aggrType);
            }
        } catch (Exception e) {
            // ignore
        }
        MobClickCombiner.onEvent(getContext(), tag, label, info != null ? info.mGroupId : 0, stayTime, jsonExtra);
    }

    public void sendEventWithSrcV3(String tag, ItemIdInfo itemIdInfo, long stayTime, JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{tag, itemIdInfo, new Long(stayTime), obj}, this, changeQuickRedirect, false, 36482, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, itemIdInfo, new Long(stayTime), obj}, this, changeQuickRedirect, false, 36482, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String label = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        long itemId = 0;
        int aggrType = 0;
        if (itemIdInfo != null) {
            itemId = itemIdInfo.mItemId;
            aggrType = itemIdInfo.mAggrType;
        }
        try {
            // Works on a copy made through toString, so the caller's object is never changed.
            JSONObject jsonObj = obj == null ? new JSONObject() : new JSONObject(obj.toString());
            if (!jsonObj.has("item_id")) {
                jsonObj.put("item_id", itemId);
            }

            if (!jsonObj.has("aggr_type")) {
                jsonObj.put("aggr_type", aggrType);
            }
            // A caller's enter_from is kept here, but the two headline rules below can still
            // overwrite it.
            if (!jsonObj.has("enter_from")) {
                if (StringUtils.equal(label, "click_category_novel")) {
                    jsonObj.put("enter_from", "click_concern_page");
                } else {
                    // List types 0 and 1 count as the UGC variant of the label mapping.
                    final boolean isUgcType = mParams.mListType == 1 || mParams.mListType == 0;
                    jsonObj.put("enter_from", EventConfigHelper.getLabelV3(label, isUgcType));
                }
            }
            if(StringUtils.equal(label, "click_headline") && isFromChargeLock) {
                jsonObj.put("enter_from", "click_charge_lockscreen");
            }

            // Runs after the charge-lockscreen rule, so the daily-remind value wins when both
            // apply.
            IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            if (StringUtils.equal(label, "click_headline") && dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                jsonObj.put("enter_from", "click_daily_remind");
            }

            if (!jsonObj.has("category_name")) {
                jsonObj.put("category_name", EventConfigHelper.getCategoryNameV3(label));
            }
            // If mLogPbStr is not valid JSON, the exception drops the whole event. It is then
            // reported to ExceptionMonitor rather than sent.
            if (!jsonObj.has("log_pb") && !StringUtils.isEmpty(mParams.mLogPbStr)) {
                jsonObj.put("log_pb", new JSONObject(mParams.mLogPbStr));
            }
            if (!jsonObj.has("group_id")) {
                jsonObj.put("group_id", itemIdInfo != null ? itemIdInfo.mGroupId : 0);
            }
            if (!jsonObj.has("stay_time")) {
                jsonObj.put("stay_time", stayTime);
            }
            // The staging flag is added only when both settings are off.
            if(!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                jsonObj.put("_staging_flag", 1);
            }
            // Always overwritten, even if the caller supplied article_type.
            jsonObj.put("article_type", "article");
            AppLogNewUtils.onEventV3(tag, jsonObj);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }

    }

    /**
     * 通知web视频关闭了
     */
    private void notifyWebVideoClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36483, new Class[0], Void.TYPE);
            return;
        }
        try {
            ArticleDetailViewHolder holder = mHolder;
            // The URL is preferred when present, otherwise the id is used. The page receives
            // whichever value was stored last.
            if (StringUtils.isEmpty(mVideoUrl)) {
                LoadUrlUtils.loadUrl(holder.webview, "javascript:window.appCloseVideoNoticeWeb&&appCloseVideoNoticeWeb('" + escapeJsString(mVideoId) + "')");
            } else {
                LoadUrlUtils.loadUrl(holder.webview, "javascript:window.appCloseVideoNoticeWeb&&appCloseVideoNoticeWeb('" + escapeJsString(mVideoUrl) + "')");
            }

            // Any exception here, including a null holder, ends the method silently. This can
            // leave the toolbar or title bar untouched.
            if (!isFinishing()) {
                // The toolbar is restored only for display type 0.
                if (getCurrentDisplayType() == 0) {
                    getDetailActivity().setToolBarVisibility(true);
                }
                // Runs only when the title bar was GONE. The webview shrinks by the title bar
                // height so the two together keep their previous total height.
                if (getDetailActivity().getTitleBarVisibility() == View.GONE) {
                    getDetailActivity().setTitleBarVisibility(true);
                    if (mHolder != null && mHolder.webview != null) {
                        int abHeight = getTitlebarHeight();
                        mHolder.webview.getLayoutParams().height = mHolder.webview.getLayoutParams().height - abHeight;
                        mHolder.webview.requestLayout();
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void requestVideoInfo(String id, int sp, int width, int height, int dr, String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{id, new Integer(sp), new Integer(width), new Integer(height), new Integer(dr), videoUrl}, this, changeQuickRedirect, false, 36484, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, new Integer(sp), new Integer(width), new Integer(height), new Integer(dr), videoUrl}, this, changeQuickRedirect, false, 36484, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // This overload does not clear mVideoUrl. A URL stored by an earlier call still takes
        // priority when the video is closed.
        this.mVideoId = id;
        this.mVideoSp = sp;
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        playVideoCheck(videoUrl);
    }

    @Override
    public void requestVideoInfo(String videoUrl, int width, int height, String wsUrl) {
        if (PatchProxy.isSupport(new Object[]{videoUrl, new Integer(width), new Integer(height), wsUrl}, this, changeQuickRedirect, false, 36485, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl, new Integer(width), new Integer(height), wsUrl}, this, changeQuickRedirect, false, 36485, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.mVideoUrl = videoUrl;
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        playVideoCheck(wsUrl);
    }

    @Override
    public void showTitleBarPgcLayout(boolean show) {
        if (PatchProxy.isSupport(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, 36486, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, 36486, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The flag is only ever set here, never cleared. It records that at least one JavaScript
        // request was made, whatever the value of show.
        if (!mShownPgcLayoutByJsCallback) {
            mShownPgcLayoutByJsCallback = true;
        }
        showTitleBarPgcLayoutInternal(show);
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private String mVideoUrl;
    private String mVideoId;
    private int mVideoSp;
    private int mVideoWidth;
    private int mVideoHeight;

}
