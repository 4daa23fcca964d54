/*
 * Runs the answer detail page inside NewAnswerDetailActivity: it takes the Article and
 * ArticleDetail the activity already holds, writes them into a locally built HTML page in a
 * ScrollWebView, and shows comment tabs, info headers and a next-answer strip in a ListView that
 * shares one DetailScrollView with the web view. onViewCreated calls internalOnCreate, which reads
 * the arguments and builds helpers, web clients and the view holder in a fixed order; the first
 * onResume then calls bindItem, which starts loading content, info and comments. Results come back
 * through the AnswerDetailLoader callbacks, the WeakHandler's handleMsg, the web clients' client_
 * methods and the JS bridge, and all of them write into the shared mHolder, mArticle and mDetail.
 * Stay time, read percentage and web impressions live in fields that onResume, onPause, back
 * handling and image-preview events start, report and reset.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.util.HoneyCombV11Compat;
import com.bytedance.common.util.IceCreamSandwichV14Compat;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.SpipeHelper;
import com.ss.android.account.auth.QZone;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.PermissionDialog;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.model.WendaNextPage;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClientV11;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.ILogEventContext;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleInfoHolder;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.config.ArticleDetailConfig;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.WeixinShareHelper;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.common.share.entry.ArticleDetailShareBean;
import com.ss.android.article.common.share.helper.CommonHtmlShareHelper;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.AnimatorUtil;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.browser.BaseBrowser;
import com.ss.android.newmedia.browser.BrowserFactory;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.SSWebSettings;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;
import com.ss.android.ugc.R;
import com.ss.android.wenda.WDStatistics;
import com.ss.android.wenda.ui.NextAnswerView;
import im.quar.autolayout.utils.AutoUtils;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail fragment for a single answer; it carries state for the web content, comments, sharing,
 * impressions and stay time, and implements the callbacks it is registered for.

 *
 * Answer detail screen: a web view on top and a comment ListView below, both hosted in one
 * DetailScrollView. The many interfaces let helpers, loaders and the JS bridge call back into this
 * fragment.

 *
 * Detail page that shows an Article in a web view with a comment list below it. It routes back
 * navigation, activity results and lifecycle events to the web view, the comment adapter and the
 * host activity.

 *
 * Answer detail fragment. It times how long each article stays on screen and reports it, and
 * passes image, context and download events between its webview and the app.

 *
 * Detail page for a single answer. It binds content into the view holder, drives the comment list
 * and the loading progress bar, and handles favour, report, share and comment actions. Most
 * methods return early when mHolder or the current item is null, so calling them before the view
 * exists does nothing.

 *
 * Detail screen for one answer. It binds an Article into an ArticleDetailViewHolder (web content,
 * info layer, comments, next-answer catalog) and reports analytics through MobClickCombiner under
 * the "detail" category.

 *
 * Answer detail screen. It handles bottom bar actions such as share, favor, write and view
 * comments, and loads two comment tabs per group. The tabs are cached in mCommentCache.

 *
 * Detail page for a single answer. Loading, refresh, deletion and page-layout changes are mostly
 * passed to NewAnswerDetailActivity; impression tracking for the web content is kept here, one
 * adapter per group and unified URL.

 *
 * Answer detail screen. It merges comment pages and article info that arrive through the loader
 * callbacks, keeps the shown Article in step with them, and reports read percentage and stay time.

 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler,
        ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter,
        CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {
    /**
     * Read once, when the fragment object is constructed, from the lock-screen helper singleton;
     * later changes to that state are not seen. sendEventV3 uses it to turn the "click_headline"
     * enter_from label into "click_charge_lockscreen", before the daily-remind check gets a chance
     * to look at the label.
     */
    private boolean isFromChargeLock = ChargeLockScreenHelper.getInstance().isInLockScreenState();


    /**
     * Every method and inner class in this file starts with the same guard: PatchProxy.isSupport
     * is asked about this redirect object, and when it answers true the call goes through
     * PatchProxy.accessDispatch and the real body is skipped. A maintainer changing a method's
     * signature should keep the Class[] array in its guard matching the parameters, because the
     * guard describes them to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pages built by bindWebViewContent load under this prefix followed by
     * "?item_id=...&token=...". onBackPressed, sendReadPctEvent, getReadPct, client_onPageStarted,
     * client_onPageFinished, unifyUrlForImpression and onArticleInfoLoaded all recognise the local
     * answer page by testing for the same literal, so changing the prefix means changing every one
     * of those tests too.
     */
    private static final String BASEURL_PREFIX = "file:///android_asset/article/";
    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
    protected LayoutInflater mInflater;
    /**
     * Created in initArticleAdapter with this fragment passed in and installed on the web view in
     * initViewHolder, which is why internalOnCreate must call initArticleAdapter before
     * initViewHolder; the reverse order would install null clients.
     */
    MyWebViewClient mWebViewClient;
    MyWebChromeClient mChromeClient;
 // 分享
    DetailTTAndroidObject mJsObject;
    /**
     * Starts at TC_CHOICE_NONE (-1); the "transcode_error" branch of handleAppHref sets it to 0
     * (TC_CHOICE_NO_TRANSFORM) after clearing the transform tags on the web view.
     */
    int mTransformChoice = -1;
    AppData mAppData;
    ItemActionHelper mActionHelper;
    Resources mResource;
    /**
     * Font level 0 to 3, read from AppData in initArticleAdapter and again on every onResume.
     * bindWebViewContent turns it into the page's font_size meta value through getFontSize, so a
     * page built after a settings change picks up the new level.
     */
    int mFontSizePref;
    ProgressBar mProgressBar;
    DiggAnimationView mDiggAnimationView;
    /**
     * Hidden (made INVISIBLE) when the page reports DOM ready in onDomReady; the thin top bar
     * mProgressBar is driven separately by client_onProgressChanged.
     */
    ProgressBar mCenterProgressBar;

    // ------- 相关变量

    final QZone.IShareListener mQQListener = new QZone.IShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onComplete() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int errorCode, String errorMsg, String detailUrl) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg, detailUrl}, this, changeQuickRedirect, false, 58080, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg, detailUrl}, this, changeQuickRedirect, false, 58080, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            String toastMsg = getString(R.string.toast_qq_share_error);
            if (!StringUtils.isEmpty(detailUrl)) {
                toastMsg = toastMsg + ": " + detailUrl;
            }
            UIUtils.displayToast(getDetailActivity(), R.drawable.close_popup_textpage, toastMsg);
        }
    };
   // font size of article
    float mDensity;
    /**
     * The full-screen view a web page asked to show through the chrome client. It is non-null
     * exactly while that view is attached to mCustomViewLayout; client_onShowCustomView refuses a
     * second one while it is set, and client_onHideCustomView clears it.
     */
    View mCustomView;
    /**
     * Callback handed over with mCustomView; client_onHideCustomView calls onCustomViewHidden on
     * it after removing the view so the page knows full screen ended.
     */
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Container found in init; its hide listener routes back to client_onHideCustomView, so hiding
     * the frame from outside still detaches the custom view and restores orientation.
     */
    FullscreenVideoFrame mCustomViewLayout;
    protected Context mContext;

    // Detail resources
    Article mArticle;
    /**
     * Inflated in onCreateView; the private findViewById below searches only inside it, so every
     * view lookup in init and initViewHolder depends on onCreateView having run first.
     */
    ViewGroup mRootView;
    /**
     * Served by client_interceptRequest when the web view requests the same URL this response
     * carries; when it is null the web view loads normally.
     */
    HttpResponseData mWebData;
    /**
     * Read from the "view_single_id" argument. It selects which list arguments extractParams
     * reads, makes onPageChanged skip its own tryBindContent call, and makes doOnDetailLoaded call
     * onPageChanged once non-empty content has been bound.
     */
    boolean mViewSingleId;
    /**
     * Created near the end of internalOnCreate after init, initArticleAdapter and initViewHolder,
     * so nothing in those three may call it. onResume resumes it, onStop pauses it and onDestroy
     * stops it; its results arrive through the DetailLoader.CallBack methods of this fragment.
     */
    private AnswerDetailLoader mDetailLoader;
    /**
     * Group and item ids copied from the article in extractParams; the comment impression group
     * and several events key on mGroupId even after mArticle is replaced.
     */
    long mGroupId;
    long mItemId;

    int mArticleType = -1;
    int mAggrType;
    String mQuery;
    /**
     * Ad id from the "ad_id" argument, 0 for ordinary answers. A positive value disables the
     * KitKat back interception, bypasses the download whitelist, injects the ad JS after page
     * load, enables ad click counting in history updates and sends ad stay statistics.
     */
    long mAdId;
    /**
     * Bumped once per init call; not read elsewhere in the code shown.
     */
    int mReqId = 0;
    /**
     * Read from gd_ext_json; when it is non-zero sendEventV3 also attaches search_result_id,
     * source and query to every v3 event.
     */
    long mSearchResultId = 0;
    /**
     * Parsed from the "log_pb" string inside gd_ext_json (the value is itself a JSON string) and
     * attached as log_pb to every sendEventV3 call; it stays null when the key is missing or
     * empty.
     */
    JSONObject mLogPb;
    /**
     * Taken from "list_type_lock_screen" in single-id mode and from "list_type" otherwise; both
     * default to 0.
     */
    int mListType;
    /**
     * Growth source from the arguments; tryJumpToComment reports it as the label of an
     * "enter_comment" event when it is not empty.
     */
    private String mGrowthFrom;
    private LinearLayout info_header_first;
    /**
     * Window-space [top, bottom] of the DetailScrollView, measured by the global layout listener
     * added in initViewHolder. It stays null until the first useful layout, and
     * info_holder.onScroll receives whatever is stored at the time of each scroll.
     */
    private int[] mListViewVisibleRange;
    /**
     * Built in internalOnCreate after initViewHolder, so setJsObject receives the bridge object
     * initViewHolder just created. The share-button handlers further down assume it exists and do
     * not null-check it.
     */
    public ArticleShareHelper mArticleShareHelper;

    // ISwipeBackContext
    SwipeOverlayFrameLayout mSwipeOverlay;
    /**
     * The night-mode state last applied to the views. onNightModeChanged compares it with AppData
     * and only rethemes when they differ, updating it partway through the retheme.
     */
    boolean mNightMode = false;
 // 是否直接跳转到评论
    protected boolean mShowWriteCommentDialog = false;
    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000). tryLoadInfo and client_onPageFinished
     * use the same ten-minute window written out as literals when deciding whether a cached
     * ArticleInfo is still fresh.
     */
    final long INFO_EXPIRE_TIME = 10 * 60 * 1000;

    /**
     * True until the first onResume, which clears it and calls bindItem; later resumes only
     * refresh the app ad view and reload the article state.
     */
    boolean mFirstResume = true;

    /**
     * Set once bindWebViewContent has loaded the locally built page. onBackPressed uses it to
     * rebind that page instead of stepping back into history the local page replaced.
     */
    boolean mHasLocalDataBinded = false;
    /**
     * Ad log extra from the "bundle_download_app_extra" argument; queryContextData hands it to the
     * JS bridge and checkPageStay and onDestroy pass it to the ad statistics helper.
     */
    String mLogExtra;
    /**
     * Only read from the arguments in single-id mode; getExtJsonObj adds it as from_gid when it is
     * positive.
     */
    long mFromGid;
    /**
     * Read from AppData in initArticleAdapter and passed to the DetailScrollView in
     * initViewHolder, which runs after it.
     */
    boolean mDisableInfoLayer;
    /**
     * Category from the "category" argument; sendEventV3 uses it to rewrite "click_<category>"
     * labels and share helpers receive it as the category name.
     */
    String mCategoryName;

    // Values read from the arguments
    String mSource;
    /**
     * Request id of a comment started from the page's JS. handleJsComment stores it, native
     * comment entry points reset it to 0, and onPostSuccess reports the new comment id back
     * through checkCommentCallback only while it is positive.
     */
    private int mJsCommentReqId;
    ShareHelper mShareHelper;
    private WeixinShareHelper mWeixinShareHelper;

    /**
     * Created in internalOnCreate right after extractParams succeeds and before init, which calls
     * its init; it receives the same mHandler and gets first refusal of every message in
     * handleMsg.
     */
    private DetailHelper mDetailHelper;

    /**
     * handleMsg hides the progress bar for message 14, and updateProgress removes any pending 14
     * before showing progress, so a late hide cannot cancel fresh progress.
     */
    private static final int MSG_HIDE_PROGRESS = 14;
 // 统计项
    protected long mTopCommentGroupId = 0;
    /**
     * Comment id to put first in the initial comment request. It is set by extractParams only when
     * "view_comments" is true outside single-id mode, and tryLoadComments sends it at most once.
     */
    protected long mTopCommentId = 0;
 // 顶部显示评论的ID
    boolean mUsedTopCommentGroupId = false;
    /**
     * One-shot guard for mTopCommentId; tryLoadComments sets it the first time it sends the id.
     * Its partner flag for the group id is consumed in bindItem, where it makes the holder open on
     * the comment view.
     */
    boolean mUsedTopCommentId = false;
 // 进入详情页的来源信息
    protected int mStayTt = 1;

    /**
     * Set once the page reports DOM ready through onDomReady; not read elsewhere in the code
     * shown.
     */
    private boolean isDomReady = false;

    // 回答核心信息
    ArticleDetail mDetail;

    DBHelper mDBHelper;

    /**
     * Pairs an impression adapter with the order in which it was created; index is the map size at
     * creation, so the first URL seen gets 0, and it is also embedded in the adapter's key.
     */
    static class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }

    /**
     * Impression adapters keyed "<groupId>_<unified URL>", created on demand by
     * ensureImpressionListAdapter, paused by pauseOtherImpressionLists and packed in onDestroy.
     */
    private final Map<String, ImpressionListHolder> mImpressionListMap = new HashMap<String, ImpressionListHolder>();
    /**
     * Reading progress per unified URL (see unifyUrlForImpression). The entry with index 0, the
     * first URL recorded, is the one sendReadPctEvent and getReadPct treat as the answer's own
     * page.
     */
    private final Map<String, ImpressionInfo> mWebImpressionMap = new HashMap<String, ImpressionInfo>();
    /**
     * The item whose stay time is being measured; null means no stay timer is running. It is
     * compared with the current article before reporting, so a switched article is never credited
     * with time spent on the previous one.
     */
    ItemIdInfo mStayPageIdInfo;

    /**
     * Ad id captured when stay timing started; checkPageStay adds it as ad_id and sends a separate
     * "stay_page2" event while it is positive.
     */
    long mStayPageAdId = 0;
    // 统计停留时间用，记录开始浏览的时间
    long mStartStayPageTime = 0;

    /**
     * Copied from the article in extractParams; not read elsewhere in the code shown.
     */
    int mGroupFlags = 0;

    /**
     * True in normal operation. showLargeImage sets it false so that the onPause and onResume
     * around the image preview neither report nor restart stay time; onResume sets it back to
     * true. While it is false, onThumbPreviewStatusChanged does that bookkeeping instead.
     */
    boolean isLeavingPage = true;

    /**
     * Read from AppData in init; client_onShowCustomView ignores full-screen video requests
     * entirely when it is false.
     */
    boolean mAllowVideo = true;
    /**
     * The two dialog kinds correspond to the type values 1 (comment) and 2 (favor) that
     * checkShowLoginDlg and showLoginPermissionDlg branch on.
     */
    private static final int PERMISSION_DLG_TYPE_COMMENT = 1;
    private static final int PERMISSION_DLG_TYPE_FAVOR = 2;
    private AlertDialog mPgcUserFollowDlg;
 // 关注及取消关注用户提示框

    private View.OnClickListener mWendaClickListener;
    /**
     * Reading progress of one web URL: maxscrollheight is the largest scrollY seen in pixels,
     * screencount how many window heights the content spans, percentage the best (maxscroll +
     * window) / content ratio seen (not capped at 1), and index the order in which the URL was
     * first recorded.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int screencount;
        public float percentage;
        public int index = 0;
        public int maxscrollheight;
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount
                    + ", precentage = " + percentage + ", maxscrollheight = "
                    + maxscrollheight;
        }

    }

    /**
     * Three seconds. checkPageStay uses the same value as a literal and requires the stay to be
     * strictly longer, so exactly 3000 ms is not reported.
     */
    final long MIN_STAY_TIME = 3000;

    /**
     * One-shot request from the "is_jump_comment" argument: after the first successful comment
     * load on the open tab, tryJumpToComment clears it and opens the comment drawer.
     */
    protected boolean mIsJumpComment = false;
 // 是否直接跳转到发评论
    protected String mDetailSrcLabel = null;
    /**
     * Raw gd_ext_json argument string. It is parsed again wherever needed (extractParams,
     * sendReadPctEvent, checkPageStay, getExtJsonObj), and every parse copes with it being empty
     * or invalid.
     */
    protected String mGdExtJson = null;
 // 媒体提供方扩展字段

    protected String mApiParams = null;
 // 获取详情页自定义API扩展的accessor

    protected String mEnterFrom = null;
    /**
     * From "from_notification". The first onResume sends an "apn"/"notice" event with item id and
     * aggregation type, and when no "detail_source" argument is given the source label becomes
     * "click_apn".
     */
    protected boolean mFromApn = false;
 // 消息推送
    protected boolean mNoHwAcceleration = false;

    /**
     * Reference to the share helper's progress dialog, refreshed inside localContentLoadedHook
     * each time it runs.
     */
    protected WeakReference<Dialog> mContentProgressDlgRef = null;
    /**
     * Set when onActivityResult sees a repeated account-binding error; the dialog is deferred to
     * onResume because the fragment may not be resumed yet, and onResume clears the flag either
     * way.
     */
    private boolean mPendingShowDlg = false;

    /**
     * Custom user agent computed in initViewHolder; tryBindUserAgent applies it only when it is
     * non-empty, otherwise the web view keeps its own.
     */
    String mUserAgent = null;
    String mDefaultUA;
    /**
     * Previous task info, read only when the "stay_tt" argument is 0; not used further in the code
     * shown.
     */
    protected String mPreviousTaskIntent = null;

    protected int mPreviousTaskId = -1;

    /**
     * 1.5 seconds; mFinishingTask uses the same value as a literal when deciding to stop waiting
     * for the page to finish.
     */
    private static final long CHECK_FINISH_TIMEOUT = 1500l;
 // WebView是否加载完成了

    private long mStartCheckFinishTime;
    /**
     * Polls every 100 ms after doOnBackPressed has loaded about:blank on KitKat. Once
     * client_onPageFinished sets mIsWebLoadFinished, or more than 1500 ms have passed, it forces
     * the flag true and calls doOnBackPressed again; because shouldInterceptBack now returns
     * false, the second call leaves the page. Example: a load that never finishes is given up on
     * at about the sixteenth poll.
     */
    private Runnable mFinishingTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58091, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58091, new Class[0], Void.TYPE);
                return;
            }
            if (mIsWebLoadFinished || System.currentTimeMillis() - mStartCheckFinishTime > 1500L) {
                mIsWebLoadFinished = true;
                doOnBackPressed();
            } else { // 未加载完成
                // 继续检查是否加载完成
                mHandler.removeCallbacks(mFinishingTask);
                // removeCallbacks before reposting keeps at most one copy of the task queued, even
                // if doOnBackPressed was called more than once.
                mHandler.postDelayed(mFinishingTask, 100);
            }
        }
    };
    private boolean mHasViewedComment = false;

    private AsyncImageView mPgcUserAvaterIv;

    private TextView mPgcUserNameTv;

    /**
     * Set by client_onPageFinished for any URL, including about:blank; shouldInterceptBack only
     * intercepts while it is false.
     */
    private boolean mIsWebLoadFinished;

    /**
     * Delivers messages and posted runnables to handleMsg and this fragment; onDestroy removes all
     * of them so nothing runs against a dead view.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * ArticleInfo by group id, created in initArticleAdapter. onArticleInfoLoaded fills it, and
     * tryLoadInfo and client_onPageFinished read its fetchTime to avoid refetching within ten
     * minutes.
     */
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    /**
     * TabCommentInfo by group id. instanceCommentInfo is the only reader: it reuses a cached
     * entry, or the holder's current one when its id matches, so comment tabs survive rebinding
     * the same answer.
     */
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;

    /**
     * Section flags are distinct bits (1, 2, 4) so they can be combined with bitwise OR.
     */
    final static int SECTION_HOT = 0x01;

    final static int SECTION_RECENT = 0x01 << 1;

    final static int SECTION_RELATED = 0x01 << 2;

    /**
     * Handed to the activity as the click listener of the author title layout in doOnDetailLoaded.
     */
    View.OnClickListener mUserProfileListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (mDetail != null) {
                SpipeUser user = mDetail.mAnswerUser;
            }
        }
    };

    /**
     * Values of mTransformChoice: -1 before any choice, 0 after the page reported a transcoding
     * error.
     */
    private static final int TC_CHOICE_NONE = -1;
    private static final int TC_CHOICE_NO_TRANSFORM = 0;

    /**
     * Created lazily by showNoNetViewComment inside the list footer, hidden again whenever the
     * footer shows loading, and told about night mode changes and activity stop.
     */
    private NoDataView mNoNetViewComment;

    /**
     * Whether the activity currently shows the author layout in the title bar;
     * showTitleBarPgcLayoutInternal flips it so show and hide are each sent only on a real change.
     */
    private boolean mIsPgcLayoutShown;

    /**
     * Set in doOnDetailLoaded once the answer author has both a screen name and an avatar URL;
     * until then the title bar layout is never shown.
     */
    private boolean mIsPgcLayoutReady;

    /**
     * Becomes true the first time the page's JS asks to show or hide the title bar layout; from
     * then on the scroll-distance rule in bindItem's scroll listener stops toggling it.
     */
    private boolean mShownPgcLayoutByJsCallback;
    /**
     * Collects leave-page details: doOnBackPressed stores the leave type, onPause and the
     * preview-closed event add read_pct and page_count, pass the map to setLeaveContext and clear
     * it.
     */
    private Map<String, String> mLeaveEventContext = new HashMap<String, String>();
    /**
     * Callbacks the page's JS reaches through DetailTTAndroidObject, installed with
     * setDetailJsCallback in initViewHolder; handleAppHref also calls onDomReady directly for the
     * "domReady" host.
     */
    private DetailTTAndroidObject.UgcDetailJsCallback mUgcDetailJsCallback = new DetailTTAndroidObject.UgcDetailJsCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGetSeriesLinkPosition(int offset) {
            if (PatchProxy.isSupport(new Object[]{offset}, this, changeQuickRedirect, false, 58061, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{offset}, this, changeQuickRedirect, false, 58061, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // Converts the JS offset from page units into view pixels using the web view scale;
            // for example offset 400 at scale 2.0 gives 800. bindItem's scroll listener slides the
            // next-answer catalog in once scrollY reaches the web view height minus this value.
            // This dereferences mHolder, so it relies on initViewHolder having finished.
            mWebCatalogHeight = (int) (JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview) * offset);
        }

        @Override
        public void showTitleBarPgcLayout(final boolean show) {
            if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58062, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58062, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            // Latches the JS-controlled mode; showTitleBarPgcLayoutInternal still applies its own
            // ready and allowed checks.
            if (!mShownPgcLayoutByJsCallback) {
                mShownPgcLayoutByJsCallback = true;
            }
            showTitleBarPgcLayoutInternal(show);
        }

        /**
         * WebView 内页变化回调
         */
        @Override
        public void onWebViewContentResize(int height) {
            // Grows the web view to fit content the page reports, scaled to pixels and capped at
            // the scroll container's height; the view is never shrunk. Example: height 500 at
            // scale 2.0 gives 1000; with a 1800 px container the cap leaves 1000, and the layout
            // height changes only if it was below 1000. A negative height, or the AppData switch
            // being off, does nothing.
            if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 58063, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 58063, new Class[]{int.class}, Void.TYPE);
                return;
            }
            if (height < 0) // 非法布局尺寸
                return;
            if (!mAppData.shouldResizeWebView())
                return;
            if (mHolder != null && mHolder.webview != null) {
                int realHeight = (int) (JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview) * height);
                realHeight = Math.min(realHeight, mHolder.webview_layout.getHeight()); // 不超过高度
                if (mHolder.webview.getLayoutParams().height < realHeight) {
                    mHolder.webview.getLayoutParams().height = realHeight;
                    mHolder.webview.requestLayout();
                }
            }

        }

        @Override
        public void onUserFollowed(BaseUser user) {
        }

        @Override
        public void requestVideoInfo(String vid, int width, int height, String title) {
        }

        @Override
        public void requestVideoInfo(String videoId, int width, int height, int quality, int playAuth, String user_ip) {
        }

        @Override
        public void tryUseTranscoding(Uri uri) {
        }

        @Override
        public void handleJsComment(String text, String imageListJson, long videoId, int reqId) {
            if (PatchProxy.isSupport(new Object[]{text, imageListJson, videoId, reqId}, this, changeQuickRedirect, false, 58064, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text, imageListJson, videoId, reqId}, this, changeQuickRedirect, false, 58064, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Inactive fragments ignore JS comments, and so do banned articles and a fragment
            // missing its holder, account data or DetailHelper.
            if (!isActive()) {
                return;
            }
            ArticleDetailViewHolder viewHolder = mHolder;
            Article article = mArticle;
            if (viewHolder == null || article == null || article.mBanComment || mSpipe == null || mDetailHelper == null) {
                return;
            }
            // Kept so that onPostSuccess can report the new comment id to the page through
            // checkCommentCallback.
            mJsCommentReqId = reqId;
            // The JS text and image list are turned into the repost text by
            // CommentItem.getText4Repost and handed to DetailHelper with the JS-supplied video id.
            mDetailHelper.writeComment(CommentItem.getText4Repost(mSpipe, text, imageListJson), videoId, true, false);
        }

        @Override
        public void handleDislikeClick(int position, String reason) {

        }

        // Fires when the page signals DOM ready. Both progress bars are hidden, then the question
        // and answer data kept in the info holder is pushed into the page with set_info.
        @Override
        public void onDomReady(WebView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58065, new Class[]{WebView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58065, new Class[]{WebView.class}, Void.TYPE);
                return;
            }
            if (Logger.debug()) {
                Logger.d(TAG, "onDomReady");
            }
            // A finishing activity or a missing web view, article or holder makes the call do
            // nothing, so the progress bars stay as they are.
            if (isFinishing()) {
                return;
            }
            if (view == null || mArticle == null || mHolder == null) {
                return;
            }
            hideProgressBar();
            UIUtils.setViewVisibility(mCenterProgressBar, View.INVISIBLE);
            try {
                JSONObject object = new JSONObject();
                object.put("article_type", mArticle.mArticleType);
                if (!StringUtils.isEmpty(mLogExtra)) {
                    object.put("log_extra", mLogExtra);
                }
            } catch (JSONException ignored) {

            }
            isDomReady = true;

            JsonBuilder builder;
            // 发布人id
            if (mDetail != null && mDetail.mAnswerUser != null
                    && mDetail.mAnswerUser.mUserId == mSpipe.getUserId()) {
                builder = new JsonBuilder().put("isAuthor", mDetail.mAnswerUser.mUserId == mSpipe.getUserId());
            }

            // 回答与提问信息
            if (mHolder != null && mHolder.info_holder != null && mHolder.info_holder.mInfo != null &&
                    mHolder.info_holder.mInfo.mWendaData != null) {
                String wendaInfo = JSONObject.quote(mHolder.info_holder.mInfo.mWendaData.mWendaDataStr)
                        .replace("%", "\\u0025");
                LoadUrlUtils.loadUrl(mHolder.webview, "javascript:set_info(" + wendaInfo + ")");
            }
        }

        @Override
        public void handleAccountRefresh() {

        }

    };
    private boolean mIsCloseBtnClicked = false;
 // 页面中央进度条
    private boolean mIsBackBtnClicked = false;
    private boolean mIsSwipeRight = false;
    private boolean mIsClickCommentBtn;
    /**
     * True while the comment drawer is open; set by toggleInfo and used by the list scroll
     * listener to decide when to nudge the web view down.
     */
    private boolean mIsCommentOpened;
    /**
     * Starts as the "is_jump_comment" argument and is re-armed by bindItem's scroll listener once
     * the scroll passes one root-view height; the list scroll listener consumes it with
     * scrollWebView(true) when the first header meets the title bar.
     */
    private boolean mPendingScrollDownWebView;
    /**
     * NextAnswerView looked up lazily in onArticleInfoLoaded and made INVISIBLE there; bindItem's
     * scroll listener then slides it in and out.
     */
    private NextAnswerView mCatalogLayout;
    /**
     * Next-answer data last bound to mCatalogLayout; the catalog only slides in when this is
     * non-null.
     */
    private WendaNextPage mWendaNextPage;
    /**
     * Adapter for the URL currently shown, set by ensureImpressionListAdapter;
     * onImpressionListScroll and onWebViewImpression drive it.
     */
    private ImpressionListAdapter mImpressionListAdapter;

    /**
     * Pixel offset from the bottom of the web view at which the catalog appears, from
     * onGetSeriesLinkPosition; 0 disables the catalog slide.
     */
    private int mWebCatalogHeight = 0;
    private boolean mIsCatalogShown;

    /**
     * Cleared by showSearchTitleBar when the search title bar is in use;
     * showTitleBarPgcLayoutInternal then never shows the author layout.
     */
    private boolean mShowPgcTitleBar = true;

    /**
     * Whether any comment row is on screen, recomputed on every list scroll; the first time it
     * turns true the comment adapter is refreshed once, and the flag on the next line records
     * that.
     */
    private boolean mIsCommentListAdapterInScreen;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private ArrayList<CommentCell> mHasShowList = new ArrayList<CommentCell>();
 // 是否是广告

    // 广告
    private String mAdArticleUrl;
    /**
     * Video landing URL from the latest ArticleInfo; not read elsewhere in the code shown.
     */
    String mAdVideoLandingUrl;

    /**
     * Created in initCommentImpressionManager, which internalOnCreate calls before initViewHolder,
     * because initOrNewCommentAdapter passes it and the comment impression group to the new
     * NewCommentAdapter.
     */
    private TTImpressionManager mImpressionManager;

    //////////////// ImpressionManager ////////////////////////

    private ImpressionGroup mCommentImpressionGroup;

    // 回答item显示用
    private ArticleDetailViewHolder mHolder;
 // 上下文
    protected SpipeData mSpipe;
 // 是否允许播放视频
    String mWebviewTrackKey = null;

    /**
     * Registered in internalOnCreate and removed in onDestroy. params[0] is the callback type,
     * params[1] the group id (a Long) and params[2] the CommentItem; a comment added elsewhere for
     * this answer's group id is inserted here as if it had been posted on this page.
     */
    private SSCallback mOnCommentAddListener = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58089, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 58089, new Class[]{Object[].class}, Object.class);
            }
            CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];
            if (type == BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE) {
                long groupId = (Long) params[1];
                CommentItem item = (CommentItem) params[2];
                if (groupId == mGroupId) {
                    onPostSuccess("", item);
                }
            }
            return null;
        }
    };
    /**
     * Makes sendModeEvent report the display mode at most once per fragment instance.
     */
    private boolean mHasSentModeEvent = false;

    /**
     * Installs the search title bar when ArticleDetailConfig enables it. The click handler opens
     * the search activity with a fade transition and then lets the detail activity animate its
     * exit.
     */
    private void showSearchTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57900, new Class[0], Void.TYPE);
            return;
        }
        if (!ArticleDetailConfig.isUseSearchTitleBar()) {
            return;
        }
        getDetailActivity().updateSearchLayout(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58090, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58090, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isFinishing())
                    return;
                Intent intent = new Intent();
                intent.setClassName(getDetailActivity(), "com.ss.android.article.base.feature.search.SearchActivity");
                intent.putExtra("delay_override_activity_trans", true);
                //标记  从search框起的SearchActivity
                intent.putExtra("from", "detail");
                startActivity(intent);
                getDetailActivity().superOverridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                getDetailActivity().animateExit();
                MobClickCombiner.onEvent(mContext, "search", "detail_icon_wenda");

            }
        });
        // Once the search bar takes the title area, the author layout must not replace it on
        // scroll.
        mShowPgcTitleBar = false;
    }

    /**
     * Assumes the host is NewAnswerDetailActivity; while detached getActivity() returns null,
     * which isFinishing treats as finishing and most callers check for first.
     */
    private NewAnswerDetailActivity getDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57901, new Class[0], NewAnswerDetailActivity.class)) {
            return (NewAnswerDetailActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57901, new Class[0], NewAnswerDetailActivity.class);
        }
        return (NewAnswerDetailActivity) getActivity();
    }

    /**
     * Back is intercepted only on API 19 exactly, while the page has not finished loading, for
     * web-type articles without an ad id, and unless the app settings disable the delayed finish.
     */
    private boolean shouldInterceptBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57902, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57902, new Class[0], Boolean.TYPE);
        }
        return Build.VERSION.SDK_INT == 19 && !mIsWebLoadFinished && isWebType()
                && mAdId <= 0 && !mAppData.getAppSettings().disabledDelayFinish();
    }

    private boolean isWebType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57903, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57903, new Class[0], Boolean.TYPE);
        }
        return mArticle != null && mArticle.isWebType();
    }

    /**
     * Looks inside mRootView only, so it returns views of this fragment's layout and needs
     * onCreateView to have run.
     */
    private View findViewById(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 57904, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 57904, new Class[]{Integer.TYPE}, View.class);
        }
        return mRootView.findViewById(id);
    }

    /**
     * A missing activity counts as finishing, which lets callers use this single check before
     * touching getDetailActivity().
     */
    private boolean isFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57905, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57905, new Class[0], Boolean.TYPE)).booleanValue();
        }
        NewAnswerDetailActivity activity = getDetailActivity();
        return (activity == null) || activity.isFinishing();
    }

    /**
     * Setup that needs the inflated view. The order matters: extractParams must succeed before
     * DetailHelper exists, init calls DetailHelper.init, initArticleAdapter creates the inflater
     * and web clients that initViewHolder uses, and initViewHolder creates the JS object that the
     * share helper receives afterwards.
     */
    private void internalOnCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57906, new Class[0], Void.TYPE);
            return;
        }
        mAppData = AppData.inst();
        // Registered before extractParams can fail; onDestroy removes it on every path.
        CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);

        mActionHelper = new ItemActionHelper(getContext(), null, null);
        mContext = getContext();
        mResource = mContext.getResources();
        mSpipe = SpipeData.instance();
        mNightMode = mAppData.isNightModeToggled();
        mFirstResume = true;

        mDBHelper = DBHelper.getInstance(getContext());
        // With no arguments or no article from the activity the host activity is finished and
        // setup stops here, leaving mHolder null; the null checks in later methods cover that
        // case.
        if (!extractParams()) {
            getActivity().finish();
            return;
        }

        mDetailHelper = new DetailHelper(getDetailActivity(), ItemType.ARTICLE, mHandler, mActionHelper, "detail");

        // An explicit argument to disable hardware acceleration wins; otherwise the app-wide
        // forced setting is used.
        if (!mNoHwAcceleration) {
            mNoHwAcceleration = mAppData.getForceNoHwAcceleration();
        }

        initCommentImpressionManager();

        init();
        initArticleAdapter();
        initViewHolder(findViewById(R.id.detail_page));
        mRootView.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));
        mHolder.webview.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));
        mDetailLoader = new AnswerDetailLoader(this, mHandler, mEnterFrom, mApiParams, mGdExtJson);
        // Reacts to items picked in the share or more menu. Only ids 13 (favorite), 14 (night
        // mode) and 16 (report) leave the result true; 1, 2, 3 and 4 only refresh the share
        // button, 12 and 15 only log, and every other id returns false.
        DetailActionListener listener = new DetailActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
                if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 58092, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 58092, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)).booleanValue();
                } else if (item == null) {
                    return false;
                } else {
                    boolean result = true;
                    Article article;
                    switch (item.actionId) {
                        case 1:
                            getDetailActivity().refreshShareBtn(1);
                            result = false;
                            break;
                        case 2:
                            getDetailActivity().refreshShareBtn(2);
                            result = false;
                            break;
                        case 3:
                        case 4:
                            getDetailActivity().refreshShareBtn(3);
                            result = false;
                            break;
                        case 12:
                            NewAnswerDetailFragment.this.onEvent("pgc_button");
                            if (!(item.extra instanceof PgcUser)) {
                            }
                            result = false;
                            break;
                        case 13:
                            article = NewAnswerDetailFragment.this.mArticle;
                            if (article != null) {
                                if (article.mUserRepin) {
                                    NewAnswerDetailFragment.this.onEvent("unfavorite_button", article);
                                } else {
                                    NewAnswerDetailFragment.this.onEvent("favorite_button", article);
                                }
                                NewAnswerDetailFragment.this.handleFavorClick();
                            }
                            break;
                        case 14:
                            // Flips night mode in AppData and NightModeManager, then notifies
                            // listeners; the open dialog rethemes itself and is told not to
                            // dismiss, so the user sees the change in place.
                            boolean nightMode = !NewAnswerDetailFragment.this.mAppData.isNightModeToggled();
                            NewAnswerDetailFragment.this.mAppData.setNightMode(nightMode);
                            NightModeManager.setNightMode(NewAnswerDetailFragment.this.mContext, nightMode);
                            CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
                            NewAnswerDetailFragment.this.onEvent(nightMode ? "click_to_night" : "click_to_day");
                            if (dialog != null) {
                                dialog.tryRefreshTheme();
                                dialog.requestInterruptDissmiss();
                            }
                            break;
                        case 15:
                            NewAnswerDetailFragment.this.onEvent("display_setting");
                            result = false;
                            break;
                        case 16:
                            NewAnswerDetailFragment.this.onEvent("report_button");
                            NewAnswerDetailFragment.this.handleReportClick();
                            break;
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
            }

            @Override
            public void fontAction(int ss) {
                if (PatchProxy.isSupport(new Object[]{new Integer(ss)}, this, changeQuickRedirect, false, 58093, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(ss)}, this, changeQuickRedirect, false, 58093, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                NewAnswerDetailFragment.this.onFontSizePrefChanged(ss);
                // Level mapping matches getFontSize: 0 middle, 1 small, 2 big, 3 ultra big.
                // onFontSizePrefChanged runs first so the page is resized before the event is
                // logged.
                if (ss == 0) {
                    NewAnswerDetailFragment.this.onEvent("font_middle");
                } else if (ss == 1) {
                    NewAnswerDetailFragment.this.onEvent("font_small");
                } else if (ss == 2) {
                    NewAnswerDetailFragment.this.onEvent("font_big");
                } else if (ss == 3) {
                    NewAnswerDetailFragment.this.onEvent("font_ultra_big");
                }
            }

            @Override
            public void brightAction(int dir) {
                if (PatchProxy.isSupport(new Object[]{new Integer(dir)}, this, changeQuickRedirect, false, 58094, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(dir)}, this, changeQuickRedirect, false, 58094, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (dir > 0) {
                    NewAnswerDetailFragment.this.onEvent("intensity_up");
                } else if (dir < 0) {
                    NewAnswerDetailFragment.this.onEvent("intensity_down");
                }
            }
        };
        // Share helper for this page; it gets the bridge object, API params, this listener, extra
        // JSON, category and a source label derived from the group id.
        mArticleShareHelper = new ArticleShareHelper(getDetailActivity(), mActionHelper, mDetailHelper, 200, true);
        mArticleShareHelper.setWhereShare(1);
        mArticleShareHelper.setJsObject(mJsObject);
        mArticleShareHelper.setApiParams(mApiParams);
        mArticleShareHelper.setShareContentCallback(new ArticleShareHelper.ShareContentCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareContent(long bitmapId) {
                if (PatchProxy.isSupport(new Object[]{new Long(bitmapId)}, this, changeQuickRedirect, false, 58095, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(bitmapId)}, this, changeQuickRedirect, false, 58095, new Class[]{Long.TYPE}, Void.TYPE);
                } else if (!isFinishing()) {
                    // Content is the answer HTML from mDetail, or null when no detail is loaded.
                    String content = NewAnswerDetailFragment.this.mDetail != null ? NewAnswerDetailFragment.this.mDetail.mContent : null;
                    NewAnswerDetailFragment.this.shareContentBySDK(bitmapId, content);
                }
            }
        });
        mArticleShareHelper.setCallBack(listener);
        mArticleShareHelper.setExtJson(getExtJsonObj());
        mArticleShareHelper.setCategoryName(mCategoryName);
        mArticleShareHelper.setShareSrcLabel(getShareSrcLabel());
        // Header click of the next-answer strip. Entering from an answer list ("click_answer" or
        // "click_answer_fold") means that list is underneath, so finishing returns to it;
        // otherwise the question list is opened through generateSchema, but only when the question
        // id is known.
        if (mWendaClickListener == null) {
            mWendaClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58096, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58096, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (NewAnswerDetailFragment.this.getContext() instanceof ILogEventContext) {
                        MobClickCombiner.onEvent(NewAnswerDetailFragment.this.getContext(), ((ILogEventContext) NewAnswerDetailFragment.this.getContext()).getEventName(), "header_clicked");
                    }
                    String enterFrom = NewAnswerDetailFragment.this.getExtJsonObj().optString("enter_from");
                    if ("click_answer".equals(enterFrom) || "click_answer_fold".equals(enterFrom)) {
                        NewAnswerDetailFragment.this.getActivity().finish();
                    } else if (NewAnswerDetailFragment.this.mDetail != null && !StringUtils.isEmpty(NewAnswerDetailFragment.this.mDetail.mQuestionId)) {
                        AdsAppActivity.startAdsAppActivity(NewAnswerDetailFragment.this.getActivity(), NewAnswerDetailFragment.this.generateSchema(), (String) null);
                    }
                }
            };
        }
        // Registers the host under the detail type; onDestroy removes it from both the detail and
        // the wenda lists.
        ActivityStackManager.addActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getDetailActivity());
        showSearchTitleBar();
    }

    private String generateSchema() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57907, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57907, new Class[0], String.class);
        }
        UrlBuilder urlBuilder = new UrlBuilder("sslocal://wenda_list");
        urlBuilder.addParam("qid", this.mDetail.mQuestionId);
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("enter_from", "click_header");
        urlBuilder.addParam("gd_ext_json", jsonBuilder.create().toString());
        String str = WDStatistics.getNextPageApiParams(mApiParams, "answer_detail");
        if (!StringUtils.isEmpty(str)) {
            urlBuilder.addParam("api_param", str);
        }
        return urlBuilder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57908, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57908, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        BusProvider.register(this);
        mRootView = (ViewGroup)inflater.inflate(R.layout.answer_detail_fragment2, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 57909, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 57909, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Setup runs here rather than in onCreate because it looks up views under mRootView.
        internalOnCreate();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57910, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        BusProvider.unregister(this);
    }

    /**
     * Copies launch arguments and the activity's article and detail into fields. Returns false,
     * which makes internalOnCreate finish the activity, only when arguments are missing or the
     * activity has no article.
     */
    boolean extractParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57911, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57911, new Class[0], Boolean.TYPE);
        }
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        setArticle(getDetailActivity().getArticle());
        if (mArticle == null) {
            return false;
        }
        mNoHwAcceleration = args.getBoolean("bundle_no_hw_acceleration", false);
        mDetail = getDetailActivity().getArticleDetail();
        mFromApn = args.getBoolean("from_notification", false);
        mGdExtJson = args.getString("gd_ext_json");
        mApiParams = args.getString("api_param");
        mCategoryName = args.getString("category");
        mEnterFrom = JsonUtil.parseValueByName(mGdExtJson, "enter_from");
        // mEnterFrom is parsed from gd_ext_json just above, so this call sees this page's value.
        mApiParams = WDStatistics.getApiParams(mApiParams, mEnterFrom, "answer_detail");

        boolean isViewComments = args.getBoolean("view_comments", false);
        mIsJumpComment = args.getBoolean("is_jump_comment", false);

        // Asking to jump to comments also arms the one-time web view nudge used when the drawer
        // opens.
        mPendingScrollDownWebView = mIsJumpComment;
        mShowWriteCommentDialog = args.getBoolean("show_write_comment_dialog", false);

        mGrowthFrom = args.getString("growth_from");
        // An explicit "detail_source" wins; otherwise notification launches are labelled
        // "click_apn".
        if (args.containsKey("detail_source")) {
            mDetailSrcLabel = args.getString("detail_source");
        } else if (mFromApn) {
            mDetailSrcLabel = "click_apn";
        }

        // Only a stay_tt of exactly 0 makes the previous task id and intent get read.
        if (args.containsKey("stay_tt")) {
            mStayTt = args.getInt("stay_tt");
            if (mStayTt == 0) {
                mPreviousTaskId = args.getInt("previous_task_id");
                mPreviousTaskIntent = args.getString("previous_task_intent");
            }
        }

        if (!StringUtils.isEmpty(mGdExtJson)) {
            try {
                JSONObject jsonObj = new JSONObject(mGdExtJson);
                if (jsonObj.has("log_pb")) {
                    String logPb = jsonObj.optString("log_pb");
                    if (!StringUtils.isEmpty(logPb)) {
                        mLogPb = new JSONObject(logPb);
                    }
                }
            } catch (JSONException e) {
            }
        }

        mViewSingleId = args.getBoolean("view_single_id", false);

        mGroupId = mArticle.mGroupId;
        mItemId = mArticle.mItemId;
        mAggrType = mArticle.mAggrType;
        mGroupFlags = mArticle.mGroupFlags;
        mArticleType = mArticle.mArticleType;
        mAdId = args.getLong("ad_id", 0L);
        mLogExtra = args.getString("bundle_download_app_extra");
        // Second pass over gd_ext_json for search fields. source, query and search_result_id are
        // read before log_pb, so they are kept even when the embedded log_pb string fails to
        // parse.
        if (!StringUtils.isEmpty(mGdExtJson)) {
            try {
                JSONObject jsonObj = new JSONObject(mGdExtJson);
                mSource = jsonObj.optString("source");
                mQuery = jsonObj.optString("query");
                mSearchResultId = jsonObj.optLong("search_result_id");

                if (jsonObj.has("log_pb")) {
                    String logPb = jsonObj.optString("log_pb");
                    if (!StringUtils.isEmpty(logPb)) {
                        mLogPb = new JSONObject(logPb);
                    }
                }
            } catch (JSONException e) {
            }
        }

        // Single-id launches read their own list type and, for ads, the article URL
        // doOnDetailLoaded will substitute; list launches can seed the top comment instead.
        if (mViewSingleId) {
            mFromGid = args.getLong("from_gid", 0L);
            mListType = args.getInt("list_type_lock_screen", 0);
            if (mAdId > 0) {
                mAdArticleUrl = args.getString("article_url");
            }
        } else {
            mListType = args.getInt("list_type", 0);
            // Only an existing holder's adapter is given the ad id; during the first setup the
            // holder is created after this method.
            if (mHolder != null && mHolder.commentAdapter != null) {
                mHolder.commentAdapter.mAdId = mAdId;
            }

            // Opening with "view_comments" records the group and the article's attached comment so
            // the first comment request can put it on top.
            if (isViewComments && mArticle != null) {
                mTopCommentGroupId = mArticle.mGroupId;
                if (mArticle.mComment != null) {
                    mTopCommentId = mArticle.mComment.mId;
                }
            }
        }
        return true;
    }

    private void setArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 57912, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 57912, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        mArticle = article;
        // Only articles with a positive group id go into the app-wide cache; onDestroy removes the
        // current article again.
        if (article != null && article.mGroupId > 0) {
            mAppData.addArticleToCache(mArticle);
        }
    }

    /**
     * initialize article adapter etc
     */
    private void initArticleAdapter() {
        // Creates the inflater, both LRU caches and the two web clients, reads font size and
        // screen density, and registers for remote image callbacks; onDestroy unregisters that
        // client.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57913, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57913, new Class[0], void.class);
            return;
        }
        Context context = this.getContext();
        mInflater = LayoutInflater.from(context);
        mFontSizePref = mAppData.getFontSizePref();
        mDensity = context.getResources().getDisplayMetrics().density;
        mInfoCache = new InfoLRUCache<Long, ArticleInfo>(8, 8);
        mCommentCache = new InfoLRUCache<Long, TabCommentInfo>(8, 8);
        mWebViewClient = new MyWebViewClientV11(this);
        mChromeClient = new MyWebChromeClient(this);
        ImageProvider.addClient(this);
        mDisableInfoLayer = mAppData.getDisableInfoLayer();
    }

    /**
     * Wires the views that live outside the holder: progress bars, the full-screen video frame and
     * the swipe overlay. It calls mDetailHelper.init, so DetailHelper must already exist.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57914, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57914, new Class[0], void.class);
            return;
        }

        mDetailHelper.init();
        mShareHelper = new ShareHelper(getContext(), this, mAppData, false);
        mReqId++;
        mAllowVideo = mAppData.getAllowHtmlVideo();

        mCustomViewLayout = (FullscreenVideoFrame) findViewById(R.id.customview_layout);
        mCustomViewLayout.setListener(new FullscreenVideoFrame.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onHideFullscreenVideoFrame() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58097, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58097, new Class[0], void.class);
                    return;
                }
                client_onHideCustomView();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        mCenterProgressBar = (ProgressBar) findViewById(R.id.center_progress_bar);
        mSwipeOverlay = (SwipeOverlayFrameLayout) findViewById(R.id.swipe_overlay);
        mSwipeOverlay.setVisibility(View.VISIBLE);
        // A right swipe is treated as back; the flag makes doOnBackPressed label the leave as
        // "back_gesture". Left swipes are not handled.
        mSwipeOverlay.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onSwipeRight() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58066, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58066, new Class[0], Boolean.TYPE);
                }
                mIsSwipeRight = true;
                NewAnswerDetailFragment.this.doOnBackPressed();
                return true;
            }

            @Override
            public boolean onSwipeLeft() {
                return false;
            }
        });

        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);

    }

    /**
     * Builds the ArticleDetailViewHolder that almost every other method reads: web view settings
     * and listeners, the footer and two info headers, the comment adapter and the list scroll
     * logic. It is stored in mHolder only at the very end, so listeners that fire during setup see
     * null and return.
     */
    public void initViewHolder(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 57915, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 57915, new Class[]{View.class}, void.class);
            return;
        }


        ArticleDetailViewHolder holder = new ArticleDetailViewHolder();
        holder.webview_layout = (DetailScrollView) view.findViewById(R.id.webview_layout);
        holder.webview_layout.setVerticalScrollBarEnabled(true);
        holder.webview = (ScrollWebView) view.findViewById(R.id.top_webview);
        holder.listview = (ListView) view.findViewById(R.id.bottom_listview);
        holder.night_shadow = view.findViewById(R.id.night_mode_overlay);

        // Hardware acceleration is used only on API 16 or later and when not disabled by argument
        // or settings.
        boolean hwAcc = !mNoHwAcceleration && (Build.VERSION.SDK_INT >= 16);
        SSWebSettings.with(getContext()).enableHardwareAcceleration(hwAcc).apply(holder.webview);
        holder.webview.setWebViewClient(mWebViewClient);
        holder.webview.setWebChromeClient(mChromeClient);

        if (mAppData.isTestChannel()) {
            KitKatV19Compat.setWebContentsDebuggingEnabled(true);
        }
        // send user agent to app log
        String userAgent = holder.webview.getSettings().getUserAgentString();
        if (!StringUtils.isEmpty(userAgent)) {
            AppLogNewUtils.setUserAgent(userAgent);
        }
        // The custom UA is applied immediately through tryBindUserAgent and again in
        // doOnDetailLoaded, after the detail has arrived.
        mUserAgent = mAppData.getCustomUserAgent(getContext(), holder.webview);
        mDefaultUA = AppUtil.getWebViewDefaultUserAgent(getContext(), holder.webview);
        tryBindUserAgent(mArticle, holder.webview);
        holder.webview.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 58067, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 58067, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class);
                } else {
                    NewAnswerDetailFragment.this.handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });

        // Every web scroll moves the impression list to the current screen and raises the current
        // URL's maxscrollheight, which onWebViewImpression and getReadPct later turn into a read
        // percentage.
        holder.webview.setOnScrollChangeListener(new ScrollWebView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onScrollChanged(int scrollY) {
                if (PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58068, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58068, new Class[]{int.class}, void.class);
                    return;
                }
                onImpressionListScroll(scrollY);
                if (mHolder == null || mHolder.webview == null) {
                    return;
                }
                ImpressionInfo currentImpression = getCurrentImpressionInfo();
                if (currentImpression == null) {
                    return;
                }
                currentImpression.maxscrollheight = Math.max(currentImpression.maxscrollheight, scrollY);
            }
        });

        // Created once per fragment; it is bound to this web view and uses the same JS callback
        // object handleAppHref calls.
        if (mJsObject == null) {
            mJsObject = new DetailTTAndroidObject(mAppData, getContext());
            mJsObject.setFragment(this);
            mJsObject.setWebView(holder.webview);
            mJsObject.setApiParams(mApiParams);
            mJsObject.setDetailJsCallback(mUgcDetailJsCallback);
        }

        view.setTag(holder);

        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(), mAppData.getHackWebCoreHandlerZte(),
                mAppData.getHackWebCoreHandlerAll());

        // Footer view doubles as the load-more, loading and error indicator; it starts hidden and
        // is not selectable.
        View footer = mInflater.inflate(R.layout.ss_new_comment_footer,
                holder.listview, false);
        View footerContent = footer.findViewById(R.id.ss_footer_content);
        holder.listFooter = new MyListFooter(footerContent);
        holder.listFooter.hide();
        holder.footerText = (TextView) footer.findViewById(R.id.ss_more);
        holder.listview.addFooterView(footer, null, false);

        // The first header is also registered with the DetailScrollView alongside the footer, and
        // both headers are added to the list further down, so the header count used for selection
        // positions is 2.
        info_header_first = (LinearLayout) mInflater.inflate(R.layout.detail_info_first_header2, holder.listview, false);
        ViewGroup info_header_second = (ViewGroup) mInflater.inflate(R.layout.new_article_detail_info_second_header, holder.listview, false);
        holder.webview_layout.setListHeaderFooterView(info_header_first, footer);
        holder.webview_layout.setDisableInfoLayer(mDisableInfoLayer);
        holder.info_holder = new ArticleInfoHolder(getActivity(), info_header_first, info_header_second, false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58069, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58069, new Class[]{View.class}, void.class);
                    return;
                }
                NewAnswerDetailFragment.this.handleWriteComment(false);
            }
        };

        holder.info_holder.setSofaClickListener(onClickListener);

        // Measures the scroll container's vertical range in window coordinates and removes itself
        // once top is below bottom, meaning a real non-empty layout has happened; earlier
        // zero-height passes keep it registered.
        holder.listview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58070, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58070, new Class[0], void.class);
                            return;
                        }
                        if (mHolder == null || mHolder.listview == null) {
                            return;
                        }
                        if (mListViewVisibleRange == null) {
                            mListViewVisibleRange = new int[2];
                        }
                        int[] outLocation = new int[2];
                        mHolder.webview_layout.getLocationInWindow(outLocation);
                        mListViewVisibleRange[0] = outLocation[1];
                        mListViewVisibleRange[1] = outLocation[1] + mHolder.webview_layout.getHeight();
                        // stop listening once the visible range has been measured
                        if (mListViewVisibleRange[0] < mListViewVisibleRange[1]) {
                            mHolder.listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        holder.listview.addHeaderView(info_header_first, null, false);
        holder.listview.addHeaderView(info_header_second, null, false);

        // Created before the scroll listener is set because the listener calls
        // notifyDataSetChanged on the adapter.
        initOrNewCommentAdapter(holder);
        holder.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private ArticleDetailViewHolder getHolder(AbsListView view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58071, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class)) {
                    return (ArticleDetailViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58071, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class);
                }
                return mHolder;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 58072, new Class[]{AbsListView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 58072, new Class[]{AbsListView.class, int.class}, void.class);
                    return;
                }
                ArticleDetailViewHolder holder = getHolder(view);
                if (holder == null)
                    return;
            }

            @Override
            public void onScroll(AbsListView view, final int first, final int visible, final int totalCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(first), new Integer(visible), new Integer(totalCount)}, this, changeQuickRedirect, false, 58073, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(first), new Integer(visible), new Integer(totalCount)}, this, changeQuickRedirect, false, 58073, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
                    return;
                }

                ArticleDetailViewHolder holder = getHolder(view);
                if (holder == null)
                    return;
                handleTagImpression(holder);
                handleLikeShareImpression(holder);
                handleAdImpression(holder);
                handleRelatedNewsImpression(holder);
                if (holder.info_holder != null) {
                    holder.info_holder.onScroll(mListViewVisibleRange);
                }

                // The last visible position is past the headers only when a comment row is
                // showing. Example: two headers, first 0 and visible 3 gives 3 > 2. It also
                // requires the scroll view to be scrolled at all.
                int over = first + visible;
                mIsCommentListAdapterInScreen = over > ((ListView) view).getHeaderViewsCount() &&
                        holder.webview_layout.getScrollY() > 0;
                if (!mHasRefreshWhenCommentListAdapterInScreen && mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    mHasRefreshWhenCommentListAdapterInScreen = true;
                }
                // While the drawer is open and a nudge is pending, the web view is scrolled once
                // the first list child comes within 44 scaled pixels below the top of the scroll
                // container.
                if (mIsCommentOpened && mPendingScrollDownWebView && first == 0 && view.getChildCount() > 0) {
                    View child = view.getChildAt(0);
                    int[] childLocation = new int[2];
                    int[] listLocation = new int[2];
                    child.getLocationOnScreen(childLocation);
                    holder.webview_layout.getLocationInWindow(listLocation);
                    // 当headerView和title栏衔接在一起时，scrollWebView下去一部分
                    if (childLocation[1] > listLocation[1] - AutoUtils.scaleValue(44)) {
                        mPendingScrollDownWebView = false;
                        mHolder.webview_layout.scrollWebView(true);
                    }
                }
                // Paging starts only when the last item is visible. Example: 25 items with first
                // 20 and visible 5 gives 25, so it continues; lists holding only headers and
                // footer, or no network, stop below.
                if (over < totalCount) {
                    return;
                }
                // totalCount contains header view and footer view
                if (view instanceof ListView) {
                    ListView lv = ((ListView) view);
                    if (totalCount <= (lv.getHeaderViewsCount() + lv.getFooterViewsCount())) {
                        return;
                    }
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }
                // -1 means nothing to page; otherwise it is the tab index passed to
                // loadMoreComment.
                int what = needLoadMore(holder);
                if (what < 0) {
                    return;
                }
                loadMoreComment(what);
            }
        });

        mHolder = holder;
    }

    private void showTitleBarPgcLayoutInternal(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57916, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57916, new Class[]{boolean.class}, void.class);
            return;
        }
        // The author layout changes only when the detail made it ready and the title bar allows
        // it, and each flag flip makes sure show and hide go to the activity once per change.
        if (isFinishing()) {
            return;
        }
        if (mIsPgcLayoutReady && mShowPgcTitleBar) {
            if ( show && !mIsPgcLayoutShown) {
                mIsPgcLayoutShown = true;
                getDetailActivity().showPgcLayout();
            } else if (!show && mIsPgcLayoutShown) {
                mIsPgcLayoutShown = false;
                getDetailActivity().hidePcgLayout();
            }
        }
    }


    /**
     * 当前评论tab可以加载更多时返回其索引，否则返回-1
     */
    int needLoadMore(ArticleDetailViewHolder holder) {
        // Paging is refused while comments are hidden by display type, while the current tab is
        // still loading or when the server said it has no more.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 57917, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 57917, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE));
        }
        if (holder != null && holder.commentInfo != null
                && !shouldHideComment()) {
            int tabIndex = holder.commentInfo.mTabIndex;
            if (!holder.commentInfo.mLoadingComments[tabIndex]
                    && holder.commentInfo.mTabCommentList[tabIndex].mHasMore) {
                return tabIndex;
            }

        }
        return -1;
    }

    @Override
    public Article getCurrentItem() {
        return mArticle;
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57918, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57919, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57920, new Class[0], Void.TYPE);
            return;
        }
        // Progress is recorded before any navigation so the page being left keeps its percentage.
        onWebViewImpression();

        if (mHolder != null) {
            AppUtil.debugWebHistory(mHolder.webview, TAG, "backPressed");
        }

        if (mHolder != null && mHolder.webview != null && mHolder.webview.canGoBack()) {
            String url = mHolder.webview.getUrl();

            //当前网页是assets的资源，直接调用doOnBackPressed
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                // The locally built page is the answer itself, so back leaves the detail instead
                // of going into web history.
                doOnBackPressed();
                return;
            }

            //已绑定本地数据时，若上一页是空白页则直接退出，否则重新绑定内容
            if (mHasLocalDataBinded && !mHolder.webview.canGoBackOrForward(-2)) {
                // With local data bound and fewer than two steps back, a single history entry of
                // about:blank at index 0 means nothing real lies behind, so the page closes;
                // otherwise the local answer is rebuilt rather than going back.
                WebBackForwardList backList = null;
                try {
                    backList = mHolder.webview.copyBackForwardList();
                } catch (Exception e) {
                }
                if (backList != null && backList.getCurrentIndex() == 1 &&
                        ("about:blank".equals
                                (backList.getItemAtIndex(0).getUrl()))) {
                    doOnBackPressed();
                    return;
                }
                // The group id is passed in the loadTime slot; tryBindContent does not read that
                // parameter.
                tryBindContent(mHolder, mArticle, null == mArticle? 0 : mArticle.mGroupId, mAdId, true);
            }
            else {
                // A normal web back step also clears the transform tag and shows the close-all
                // button, since the user is now inside linked pages.
                mHolder.webview.goBack();
                mHolder.webview.setTag(R.id.webview_transform_key, null);
                showCloseAllWebpageBtn();
            }
            mHolder.webview_layout.closeDrawer();
            // The event distinguishes the title bar back button from the hardware key; the button
            // flag is cleared right after.
            onEvent(mIsBackBtnClicked? "page_back_button" : "page_back_key");
            mIsBackBtnClicked = false;
            return;
        }
        doOnBackPressed();
    }

    private void showCloseAllWebpageBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57921, new Class[0], Void.TYPE);
            return;
        }
        if (!isFinishing()) {
            getDetailActivity().showCloseWebPageBtn();
        }
    }

    /**
     * Leaves the page through the activity, unless KitKat needs the delayed finish described at
     * mFinishingTask.
     */
    void doOnBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57922, new Class[0], Void.TYPE);
            return;
        }
        // The web view is sent to about:blank and the poller started; leaving waits until that
        // load finishes or 1500 ms pass.
        if (shouldInterceptBack()) {
            mStartCheckFinishTime = System.currentTimeMillis();
            LoadUrlUtils.loadUrl(mHolder.webview, "about:blank");
            mHandler.removeCallbacks(mFinishingTask);
            mHandler.postDelayed(mFinishingTask, 100);
            return;
        }
        showCloseAllWebpageBtn();

        // Precedence is swipe, then the close button, then the back button, then the hardware key.
        // Only the type goes into the leave context; the location goes to the activity.
        String location = "back_gesture";
        String type = "back_gesture";
        if (mIsSwipeRight) {
            location = "back_gesture";
            type = "back_gesture";
        } else {
            if (mIsCloseBtnClicked) {
                type = "close_button";
                location = "close_button";
            } else if (mIsBackBtnClicked) {
                type = "page_back_button";
                location = "page_close_button";
            } else {
                type = "back_key";
                location = "page_close_key";
            }
        }

        mLeaveEventContext.put("type", type);
        mIsBackBtnClicked=false;

        if (!isFinishing()) {
            getDetailActivity().doOnBackPressed(location);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 57923, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 57923, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The failure dialog is deferred until onResume.
        if (SpipeHelper.isRepeatBindAccountError(requestCode, resultCode, data)) {
            //在resume的时候再弹出绑定失败对话框
            mPendingShowDlg = true;
            return;
        }

        //评论时登录返回
        if (requestCode == 1003) {
            // Request code 1003 is the login screen opened for commenting; DetailHelper continues
            // the comment after login.
            mDetailHelper.onLoginWhenComment();
            return;
        }

        // Results go to the share helper first, then to the two share-result checks; only a result
        // none of them consumed is passed to the chrome client and the default handler.
        if ((mShareHelper == null || !mShareHelper.onActivityResult(requestCode))
                && !QZone.checkShareToQQResult(requestCode, resultCode, data, mQQListener)
                && !QZone.checkShareResult(requestCode, resultCode, data, mQQListener, true)) {
            if (mChromeClient != null) {
                mChromeClient.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57924, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mHolder != null) {
            // Resuming cancels the pending message 10011 from onPause that would block network
            // loads, and unblocks loads in case it already ran.
            mHandler.removeMessages(10011);
            //去掉禁止网络加载状态
            mHolder.webview.getSettings().setBlockNetworkLoads(false);

            //Resume时刷新一下
            if (!mFirstResume && mHolder.info_holder != null) {
                mHolder.info_holder.refreshAppAdView();
            }
        }

        // The first resume binds content, so binding happens after the view and all helpers exist;
        // the notification event is sent only on that first resume.
        if (mFirstResume) {
            mFirstResume = false;

            if (this.mFromApn) {
                JSONObject params = new JSONObject();
                try {
                    params.put("item_id", this.mItemId);
                    params.put("aggr_type", this.mAggrType);
                } catch (Exception ex) {
                }
                MobClickCombiner
                        .onEvent(this.getContext(), "apn", "notice", null, this.mGroupId, 0,
                                params);
            }

            bindItem();
        }

        onNightModeChanged();
        mFontSizePref = mAppData.getFontSizePref();

        if (mDetailLoader != null) {
            mDetailLoader.resume();
        }

        if (mHolder != null) {
            mHolder.commentAdapter.onResume();

            HoneyCombV11Compat.resumeWebView(mHolder.webview);
        }

        Article article = mArticle;
        final long adId = mAdId;

        //记录停留页面时间
        if (isLeavingPage) {
            // A fresh stay timer starts only for a bound page; otherwise the stay fields are
            // cleared. After an image preview this block is skipped once and the flag is reset.
            if (article != null && mHolder != null && mHolder.pageBinded) {
                mStartStayPageTime = System.currentTimeMillis();
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = adId;
            } else {
                mStartStayPageTime = 0;
                mStayPageIdInfo = null;
                mStayPageAdId = 0;
            }
        } else {
            isLeavingPage = true;
        }

        // Refreshes favorite state, comment count and the info title in the activity on every
        // resume.
        if (article != null) {
            //重新读入文章
            reloadArticle(article);
        }

        if (mPendingShowDlg) {
            SpipeData.showFailBindAccountDlg(getActivity(), true);
        }
        mPendingShowDlg = false;

        if (mJsObject != null) {
            mJsObject.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57925, new Class[0], Void.TYPE);
            return;
        }
        //停止网页中的音频
        stopWebAudio();
        // Impressions are captured before the web view is paused.
        onWebViewImpression();

        final ArticleDetailViewHolder holder = mHolder;
        Article article = mArticle;

        // Skipped during an image preview so the preview does not end the stay; otherwise the stay
        // is reported only if the timer belongs to the article still shown, then the timer, read
        // percentage and leave context are cleared and sent.
        if (isLeavingPage) {

            if (holder != null &&
                    article != null && holder.pageBinded &&
                    mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }
            mStartStayPageTime = 0;
            mStayPageIdInfo = null;
            mStayPageAdId = 0;

            sendReadPctEvent(article);

            if (mLeaveEventContext != null) {
                mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(mLeaveEventContext);
                mLeaveEventContext.clear();
            }
        }

        // Pending user settings are flushed on each pause.
        mAppData.trySendUserSettings();

        if (holder != null) {
            holder.commentAdapter.onPause();

            if (holder.info_holder != null) {
                holder.info_holder.onPause();
            }

            //相当于调用webview.pause
            HoneyCombV11Compat.pauseWebView(holder.webview);

            WebViewTweaker.tweakPauseIfFinishing(mContext, holder.webview);


            // A finishing page turns JavaScript off; otherwise message 10011 is posted for 120000
            // ms (two minutes), which blocks network loads if the fragment is still inactive then.
            if (isFinishing()) {
                holder.webview.getSettings().setJavaScriptEnabled(false);

            } else {
                mHandler.sendEmptyMessageDelayed(10011, 120000);
            }

        }
        super.onPause();

        if (mJsObject != null) {
            mJsObject.onPause();
        }
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57926, new Class[0], Void.TYPE);
            return;
        }
        // Stops the comment adapter, pauses the loader and informs the no-network view; the loader
        // resumes in onResume.
        super.onStop();

        if (mHolder != null && mHolder.commentAdapter != null) {
            mHolder.commentAdapter.onStop();
        }

        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }

        if (mNoNetViewComment != null) {
            mNoNetViewComment.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57927, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Impressions are packed before the holder and adapters are released.
        packAndClearImpression();

        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);
        mAppData.removeArticleFromCache(mArticle);

        final ArticleDetailViewHolder holder = mHolder;
        if (holder != null) {

            if (holder.commentAdapter != null) {
                holder.commentAdapter.onDestroy();
            }

            // Ad click and tracking statistics are flushed while the holder still exists.
            if (mArticle != null) {
                holder.stat_helper.trySendAdClickStat(getDetailActivity(), mAdId, mLogExtra);
                holder.stat_helper.trySendTrackUrls(getDetailActivity(), mAdId, mLogExtra);
            }
            // Loading about:blank and stopping ends page scripts and media before the web view is
            // cleared and detached.
            if (holder.webview != null) {
                holder.webview.loadUrl("about:blank");
                holder.webview.stopLoading();
            }

            WebViewTweaker.clearWebviewOnDestroy(holder.webview);

            if (holder.webview_layout != null) {
                holder.webview_layout.removeAllViews();
            }
            // 置为null，便于GC回收
            holder.webview = null;


        }

        // The loader stops only after the holder has been cleared, so late callbacks find no web
        // view.
        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }

        ImageProvider.removeClient(this);

        if (mJsObject != null) {
            mJsObject.onDestroy();
        }

        if (mHasViewedComment) {
            mAppData.setIsLoginCommentFirst(false);
        }


        // Removes every pending message and runnable, including mFinishingTask and the delayed
        // impression retry.
        mHandler.removeCallbacksAndMessages(null);
        // The page is tracked under both types: the fragment adds it as a detail page, the
        // activity as a wenda page.
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        ActivityStackManager.removeActivity(ActivityStackManager.Type.WENDA_ACTIVITY, getActivity());

    }

    /**
     * Sends "read_pct" for the answer page only. The entry with index 0 counts when it is the
     * local page or the article URL; its percentage is rounded to a whole percent, e.g. 0.734
     * becomes 73, and its screen count becomes page_count. Other pages report 0 and 0.
     */
    void sendReadPctEvent(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 57928, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 57928, new Class[]{Article.class}, Void.TYPE);
            return;
        }

        if (article == null) {
            return;
        }

        int precentage = 0;
        int screenCount = 0;
        ImpressionInfo info = null;
        for (ImpressionInfo value : mWebImpressionMap.values()) {
            if (value.index == 0) {
                info = value;
            }

            if (Logger.debug()) {
                Logger.v(TAG, "== " + value.index + " " + value.url + " " + value.percentage + " " +
                        value.screencount);
            }
        }

        if (info != null && info.url != null) {
            if (info.url.startsWith("file:///android_asset/article/") || info.url.equals(article.mArticleUrl)) {
                precentage = Math.round(info.percentage * 100);
                screenCount = info.screencount;
            }
        }

        getDetailSrcLabel();

        // The event goes out only when the new app log format is enabled.
        if (AppData.inst().getAbSettings().isAppLogNew()) {
            JSONObject extra = null;
            try {
                JSONObject params;
                if (StringUtils.isEmpty(mGdExtJson)) {
                    params = new JSONObject();
                } else {
                    params = new JSONObject(mGdExtJson);
                }
                // Ad pages also carry ad_id and group_id, using the ad id captured with the stay
                // timer.
                if (mStayPageAdId > 0) {
                    params.put("ad_id", mStayPageAdId);
                    params.put("group_id", article.mGroupId);
                }
                params.put("percent", precentage);
                params.put("page_count", screenCount);
                extra = params;
            } catch (Exception e) {

            }

            sendEventV3("read_pct", extra, new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType));
        }
    }

    /**
     * Starts or keeps the stay timer for the current article. If the timer belongs to a different
     * group it is reported and restarted for this one; an already running timer for the same group
     * keeps its start time. Inactive fragments do nothing.
     */
    void tryStartStayPage(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 57929, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 57929, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        Article mArticle = this.mArticle;
        if (isActive() && mArticle != null) {
            if (this.mStayPageIdInfo == null || this.mStayPageIdInfo.mGroupId != mArticle.mGroupId) {
                checkPageStay();
                this.mStartStayPageTime = 0;
                this.mStayPageIdInfo = new ItemIdInfo(mArticle.mGroupId, mArticle.mItemId, mArticle.mAggrType);
            }
            this.mStayPageAdId = this.mAdId;
            if (this.mStartStayPageTime <= 0) {
                this.mStartStayPageTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Reports the running stay if it lasted more than 3000 ms. Example: start 10000, now 14500
     * gives 4500, which is sent as stay_time; 3000 exactly is dropped. With the fixed app log
     * setting only the v3 event is sent; otherwise the old and new formats follow their own
     * switches.
     */
    void checkPageStay() {
        JSONObject extObject;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57930, new Class[0], Void.TYPE);
            return;
        }
        if (this.mStayPageIdInfo != null && this.mStayPageIdInfo.mGroupId > 0 && this.mStartStayPageTime > 0) {
            long stayTime = System.currentTimeMillis() - this.mStartStayPageTime;
            if (stayTime > 3000) {
                JSONObject extObject2 = null;
                try {
                    // gd_ext_json is the base of the extra; if it fails to parse the extra is
                    // dropped, and the paths below create an empty object again.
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
                // Ad pages also send a stay statistic through the holder with log_extra.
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
     * Sends a v3 event with item ids, log_pb and an enter_from and category derived from the
     * source label. Examples with category "news": "click_news" becomes enter_from
     * "click_category" with category "news"; "click_headline" keeps the category; "click_search"
     * gives category "search". An empty label keeps mCategoryName.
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
            if (label.equals("click_" + this.mCategoryName)) {
                categoryName = this.mCategoryName;
                label = "click_category";
            } else if (label.equals("click_headline")) {
                categoryName = this.mCategoryName;
            } else {
                categoryName = label.replaceFirst("click_", "");
            }
        }
        // The lock-screen check runs before the daily-remind check, so it wins when both could
        // apply.
        if (StringUtils.equal(label, "click_headline") && this.isFromChargeLock) {
            label = "click_charge_lockscreen";
        }
        IDailyRemindDepend remindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
        if (StringUtils.equal(label, "click_headline") && remindDepend != null && remindDepend.isDailyRemindActive()) {
            label = "click_daily_remind";
        }
        param.param("enter_from", label).param("category_name", categoryName);
        // The staging flag is added only on the old path, when the fixed app log setting is off
        // and staging is on.
        if (!AppData.inst().getAppSettings().isFixAppLog() && AppData.inst().getAbSettings().isApplogStaging()) {
            builder.param("_staging_flag", 1);
        }
        if (this.mSearchResultId != 0) {
            builder.param("search_result_id", this.mSearchResultId).param("source", this.mSource).param("query", this.mQuery);
        }
        builder.paramObj(ext_json);
        // article_type is written last; it is always "wenda".
        builder.param("article_type", "wenda");
        AppLogNewUtils.onEventV3(event, builder.toJsonObj());
    }

    void reloadArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 57932, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 57932, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // Pushes the article's favorite, comment count and title to the activity bar; it returns
        // without effect for a null article.
        if (article == null) {
            return;
        }
        reloadItem();
        if (!isFinishing()) {
            getDetailActivity().setInfoTitle(article.mTitle);
        }
    }

    private void handleViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57933, new Class[0], Void.TYPE);
            return;
        }
        // Type 4 selects position 1, then the single-argument toggleInfo switches between content
        // and comments.
        toggleInfo(false, 4, false);
    }

    private void tryStartReportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57934, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        if (this.mDetailHelper != null) {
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
     * Applies server-side info to the page: the context is inserted with insertDiv only when
     * send_context is true and non-empty, and the script runs independently, so one can apply
     * without the other.
     */
    void embedContextInfo(ArticleDetailViewHolder holder, ArticleInfo info, boolean send_context) {
        if (PatchProxy.isSupport(new Object[]{holder, info, Byte.valueOf(send_context ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57936, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, info, Byte.valueOf(send_context ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57936, new Class[]{ArticleDetailViewHolder.class, ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
        } else if (info != null && holder != null) {
            boolean context_ok = false;
            boolean script_ok = false;
            String context = info.context;
            if (send_context && !StringUtils.isEmpty(context)) {
                LoadUrlUtils.loadUrl(holder.webview, "javascript:" + "insertDiv(" + context + ')');
                context_ok = true;
            }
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
        } else if (this.mHolder != null && this.mHolder.webview != null) {
            // Tells the page it is disappearing so it can stop audio.
            LoadUrlUtils.loadUrl(this.mHolder.webview, "javascript:" + "on_page_disappear()");
        }
    }

    @Override
    public void showLargeImage(List<ImageInfo> list, int showIndex) {
        if (PatchProxy.isSupport(new Object[]{list, Integer.valueOf(showIndex)}, this, changeQuickRedirect, false, 57938, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, Integer.valueOf(showIndex)}, this, changeQuickRedirect, false, 57938, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Keeps the preview's pause and resume from being counted as leaving the page.
        this.isLeavingPage = false;
        List<Image> entries = ImageUtils.convertList(list);
        ThumbPreviewActivity.startActivity(getContext(), entries, showIndex);
    }

    void showLargeImage(String url, int pos) {
        if (PatchProxy.isSupport(new Object[]{url, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 57939, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 57939, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(url) && !isFinishing()) {
            // Images come from the detail's image list; only when that is empty does an http URL
            // become a one-image list. pos is the index into the resulting list, and without any
            // image nothing opens.
            List<ImageInfo> imageList = new ArrayList<>();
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
        // 0 when no article is shown.
        return article == null ? 0 : article.getDisplayType();
    }

    private boolean shouldHideComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57941, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57941, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Display types 1 and 2 hide comments; sendModeEvent calls them no-comments mode and hide
        // mode.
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

    /**
     * Tells the page an image finished loading through image_load_cb(index, ok, large). Only a
     * positive group id and a non-negative index count, the group must be the shown one (falling
     * back to mGroupId when no article) and the page must be bound.
     */
    public void onRemoteImageLoaded(long groupId, int index, boolean isOk, boolean isLarge) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(groupId), Integer.valueOf(index), Byte.valueOf(isOk ? (byte) 1 : 0), Byte.valueOf(isLarge ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 57943, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(groupId), Integer.valueOf(index), Byte.valueOf(isOk ? (byte) 1 : 0), Byte.valueOf(isLarge ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 57943, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!isFinishing() && groupId > 0 && index >= 0) {
            if (Logger.debug()) {
                Logger.v(TAG, "onRemoteImageLoaded " + groupId + ' ' + index + ' ' + isOk + ' ' + isLarge);
            }
            ArticleDetailViewHolder holder = this.mHolder;
            if (holder != null) {
                long checkId = this.mArticle != null ? this.mArticle.mGroupId : this.mGroupId;
                if (Logger.debug()) {
                    Logger.v(TAG, "== check image_load_cb " + groupId + ' ' + index + ' ' + checkId + ' ' + holder.pageFinished);
                }
                if (checkId == groupId && holder.pageBinded) {
                    LoadUrlUtils.loadUrl(holder.webview, "javascript:" + "image_load_cb(" + index + ", " + (isOk ? "true" : "false") + ", " + (isLarge ? "true" : "false") + ')');
                }
            }
        }
    }

    /**
     * Starts a download from the web view. For non-ad pages whose referring URL is not allowed to
     * download, a forbid event with url and referer is logged and nothing downloads. Otherwise the
     * download starts with an extra describing the page; non-ad pages are marked in_white_list 1.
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
                    // init_url records the answer URL only when the download came from a different
                    // page.
                    if (!StringUtils.isEmpty(referer_url) && !referer_url.equals(this.mArticle.mArticleUrl)) {
                        extJson2.put("init_url", this.mArticle.mArticleUrl);
                    }
                }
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

    /**
     * 1. bindcontent
     * 2. loading progress bar hide
     * 3. load comments
     */
    private void onPageChanged() {
        // The stay timer is cleared first and restarted only for a bound page, so switching
        // content never carries time over.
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
        if (item != null) {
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
            // Single-id launches bind through doOnDetailLoaded instead, so they are skipped here.
            if (!vh.pageBinded) {
                tryBindContent(vh, item, item.mGroupId, adId, false);
            }
        }
        boolean hideProgressBar = true;
        int progress;
        //if webview is not loaded
        if (vh != null && vh.is_web(item)) {
            // A web article still loading (progress strictly between 0 and 100) keeps the top bar
            // visible with its current progress; in every other case it is hidden.
            progress = vh.webview.getProgress();
            if (progress > 0 && progress < 100) {
                hideProgressBar = false;
                updateProgress(progress);
            }
        }
        if (hideProgressBar) {

            hideProgressBar();
        }
        // The comment info uses mGroupId, which can differ from the shown article's group after
        // content changes.
        TabCommentInfo commentinfo = instanceCommentInfo(mGroupId, mHolder);
        if (vh != null) {
            showInfo(vh, item, commentinfo);
        }
    }

    /**
     * Fills the list from the current tab. A loaded tab shows loading, the sofa (when comments are
     * allowed), load-more or nothing; an unloaded tab with network requests 20 comments, marks the
     * tab loading and preloads the other tab; without network it shows the no-network view and
     * clears the list.
     */
    private void showInfo(ArticleDetailViewHolder vh, Article item, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{vh,item,info},this, changeQuickRedirect, false,57946, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{vh,item,info}, this, changeQuickRedirect, false,57946, new Class[]{ArticleDetailViewHolder.class, Article.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (vh != null && info != null) {
            vh.info_holder.bindItem(item);
            TabCommentListData listdata = info.mTabCommentList[info.mTabIndex];
            if (listdata.isHasInited()) {
                if (info.mLoadingComments[info.mTabIndex]) {
                    vh.listFooter.showLoading();
                } else {
                    if (listdata.isNoComments()) {
                        vh.listFooter.hide();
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
                            int reqid = listdata.increaseAndGetRequestId();
                            int count = 20;
                            TabCommentQueryObj obj = new TabCommentQueryObj(reqid, item, info.mTabIndex, 0, count, 0);
                            mDetailLoader.loadComment(obj.createRequestKey(), obj);
                            info.mLoadingComments[info.mTabIndex] = true;
                            vh.listFooter.showLoading();
                            // Tab 1 preloads tab 0 and every other tab preloads tab 1.
                            preLoadComments(info.mTabIndex == 1 ? 0 : 1, 0);
                        }
                    } else {
                        showNoNetViewComment();
                    }
                } else {
                    vh.listFooter.hide();
                }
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
        // Messages arriving after the view is gone are dropped, and DetailHelper gets first chance
        // to consume them.
        if (!isViewValid()) {
            return;
        }

        if (mDetailHelper != null && mDetailHelper.handleMsg(msg)) {
            return;
        }

        boolean night = mAppData.isNightModeToggled();
        boolean hideProgressBar = false;

        switch (msg.what) {
            case 14://hide progress bar
                hideProgressBar();
                break;
            // 1003 falls through into 1004 with the flag set, so onCommentLoaded receives success
            // true for 1003 and false for 1004.
            case 1003:
                hideProgressBar = true;
            case 1004:
                if (msg.obj instanceof TabCommentQueryObj) {
                    onCommentLoaded((TabCommentQueryObj) msg.obj, hideProgressBar);
                }
                break;
            case 10011:
                // Blocks network loads only if the fragment is still not active when the delayed
                // message from onPause arrives.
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
            // Report results: 10001 shows the success toast, 10002 the failure toast, each with an
            // icon for the current theme.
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

    /**
     * Selects a list position and then opens the comment drawer (ascomment) or toggles between
     * content and comments. The default position is the header count, the first comment row; type
     * 4 selects position 1; a floating-layer article opened directly is forced to type 2, which
     * keeps the default.
     */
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
                y = 1;
                break;
        }
        try {
            vh.listview.setSelection(y);
        } catch (Exception ignored) {
        }

        if (ascomment) {
            mIsCommentOpened = true;
            vh.webview_layout.openDrawer();
        } else {
            toggleInfo();
        }
    }

    /**
     * Switches the DetailScrollView between content and comments. Going from content to comments
     * when the answer has no comments opens the comment writer too. The first time comments open,
     * an empty adapter is filled from the current tab.
     */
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
        mIsCommentOpened = vh.webview_layout.switchTopBottomView();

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
        // Display types 1 and 2 hide the toolbar, footer, second header and comment list; other
        // types restore them and refill comments. The mode event is sent at most once.
        Article item = getCurrentItem();
        if (item == null) {
            return;
        }
        ArticleDetailViewHolder vh = mHolder;
        if(vh == null) {
            return;
        }

        int type = getCurrentDisplayType();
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
        sendModeEvent();

    }

    public void reloadItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57951, new Class[0], Void.TYPE);
            return;
        }
        // The favorite icon is only updated in the normal display type, while comment count and
        // write-comment state are always updated.
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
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
            return 0;
        }
        return getDetailActivity().getTitleBarHeight();
    }

    private int getWebWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57953, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57953, new Class[0], Integer.TYPE);
        }
        // The swipe overlay height stands for one screen of web content in read percentage and
        // page counts.
        SwipeOverlayFrameLayout layout = mSwipeOverlay;
        if (layout == null) {
            return 0;
        }
        return layout.getHeight();
    }

    private int getPageHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57954, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57954, new Class[0], Integer.TYPE);
        }
        // Content height is in page units, so it is multiplied by the web view scale; 3000 at
        // scale 2.0 gives 6000 px. 0 when there is no web view.
        int pageheight = 0;
        ArticleDetailViewHolder vh = mHolder;
        if (vh != null && vh.webview != null) {
            pageheight = (int) (vh.webview
                    .getContentHeight() * JellyBeanMR1V17Compat.getWebViewScale(vh.webview));
        }
        return pageheight;
    }

    /**
     * start report activity
     */
    public void handleReportClick() {
        // Opens the report screen for the shown article with the current ad id; nothing happens
        // without an article.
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
        // The flag flips locally before the request, so the UI updates at once. Favoriting adds
        // one to the repin count and sends action 4; unfavoriting subtracts one, never going below
        // 0, and sends action 5.
        Article item = mArticle;
        if (item == null) {
            return;
        }
        final long addId = mAdId;
        int action = 0;
        item.mUserRepin = !item.mUserRepin;
        reloadArticle(item);
        boolean night = mAppData.isNightModeToggled();
        int resId;
        if (item.mUserRepin) {
            resId = ThemeR.getId(R.drawable.doneicon_popup_textpage, night);
            showToast(resId, R.string.toast_favor);
            ++item.mRepinCount;
            action = 4;
            FeedHelper.sForwardDetailItemIsFavored = true;
        } else {
            resId = ThemeR.getId(R.drawable.doneicon_popup_textpage, night);
            showToast(resId, R.string.toast_unfavor);
            --item.mRepinCount;
            if (item.mRepinCount < 0) {
                item.mRepinCount = 0;
            }
            action = 5;
            FeedHelper.sForwardDetailItemIsFavored = false;
        }

        mAppData.setFavorChangeTime(System.currentTimeMillis());

        List<PlatformItem> bindPlatformItems = mSpipe.getLoginPlatforms();

        // When favoriting with the share-on-favor setting on and at least one bound platform, the
        // action is sent with those platforms.
        if (item.mUserRepin) {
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
        // The question-level ban from the info holder wins with a toast; an article-level ban only
        // disables the write button. Otherwise DetailHelper opens the writer and any pending JS
        // request id is dropped, so the result is not reported to the page.
        if (PatchProxy.isSupport(new Object[]{new Byte(direct2InputAction ? (byte) 1 : (byte) 0)},this, changeQuickRedirect, false,57957, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(direct2InputAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,57957, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mHolder != null && mHolder.info_holder != null && mHolder.info_holder.mInfo != null) {
            if (mHolder.info_holder.mInfo.mWendaData != null && mHolder.info_holder.mInfo.mWendaData.isBanComment) {
                showToast(R.drawable.close_popup_textpage, R.string.wenda_baned_comment_hint);
                return;
            }
        }

        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        if (item.mBanComment) {
            if (!isFinishing()) {
                getDetailActivity().setWriteCommentEnabled(false);
            }
            return;
        }

        if (mDetailHelper != null) {
            mDetailHelper.writeComment("", 0, true, direct2InputAction);
            mJsCommentReqId = 0;
        }
    }

    public void handleDisplaySettingClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57958, new Class[0], Void.TYPE);
            return;
        }
        // The display settings live in the share menu, so this opens the menu path of
        // shareArticle.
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
        // Only reacts while the view is valid; a null item is ignored.
        if (!this.isViewValid()) {
            return;
        }
        if (null != item) {
            repostComment(item);
        }
    }

    /**
     * Replies only to comments of the shown answer and refuses with a toast while the question
     * bans comments. The cursor is reset before the reply dialog opens, and any JS request id is
     * dropped.
     */
    void repostComment(CommentItem info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 57960, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 57960, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if(mHolder == null || mArticle == null) {
            return;
        }
        ArticleInfo i = mHolder.info_holder.mInfo;
        if (i != null && i.mWendaData != null && i.mWendaData.isBanComment) {
            showToast(0, R.string.wenda_baned_comment_hint);
            return;
        }
        if (info!=null&&mArticle.mGroupId == info.mGroupId) {
            MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
            MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
            if (mDetailHelper != null) {
                mDetailHelper.resetCursor(true);
                mDetailHelper.replyComment(info);
                mJsCommentReqId = 0;
            }
        }
    }

    /**
     * Removes a comment locally and remotely. If the tab data reports the removal, the list is
     * refreshed and footer and sofa recomputed; the remote delete is requested with the current
     * group id, or 0 when no article is shown, whether or not the local removal succeeded.
     */
    private void doDeleteComment(CommentItem paramCommentItem) {
        if (PatchProxy.isSupport(new Object[]{paramCommentItem}, this, changeQuickRedirect, false, 57961, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramCommentItem}, this, changeQuickRedirect, false, 57961, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if (paramCommentItem == null)
            return;
        if ((this.mHolder != null) && (this.mHolder.commentInfo != null)) {
            ArticleDetailViewHolder localArticleDetailViewHolder = this.mHolder;
            if (localArticleDetailViewHolder.commentInfo.removeComment(1, paramCommentItem.mId)) {
                this.mHolder.commentAdapter.setList(localArticleDetailViewHolder.commentInfo.mTabCommentList[this.mHolder.commentInfo.mTabIndex].mList);
                this.mHolder.commentAdapter.notifyDataSetChanged();
                doShowComments(this.mHolder, this.mHolder.commentInfo);
            }
            Article localArticle = getCurrentItem();
            long l = 0L;
            if (localArticle != null)
                l = localArticle.mGroupId;
            UpdateItemMgr.getInstance(getContext()).deleteGroupComment(l, paramCommentItem.mId);
        }
    }

    private void checkShowLoginDlg(Context paramContext, int paramInt) {
        if (PatchProxy.isSupport(new Object[]{paramContext, new Integer(paramInt)}, this, changeQuickRedirect, false, 57962, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, new Integer(paramInt)}, this, changeQuickRedirect, false, 57962, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Type 1 (comment): logged-in users see nothing; otherwise the dialog appears only while
        // AppData allows more login dialogs of kind 5, and each showing is recorded. Confirming
        // retries the comment.
        if (paramInt == 1) {
            if (this.mSpipe.isLogin())
                return;
            if (this.mAppData.canShowLoginPermissionDlg(5)) {
                showLoginPermissionDlg(paramContext, paramInt, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58074, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58074, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        NewAnswerDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        NewAnswerDetailFragment.this.handleWriteComment(false);
                    }
                });
                this.mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
                this.mAppData.addLoginDlgShowCount(5);
            }
            return;
        } else if (paramInt == 2) {
            // Type 2 (favor): shown only to logged-out users and only while the
            // first-unlogged-favor flag is set; the flag is cleared after showing, so it appears
            // once.
            if (!this.mSpipe.isLogin()) {
                if (!this.mAppData.isDetailFavorFirstUnLogin()) {
                    return;
                }
                AlertDialog.Builder localBuilder = ThemeConfig.getThemedAlertDlgBuilder(getDetailActivity());
                localBuilder.setMessage(R.string.permision_login_favor_content);
                localBuilder.setPositiveButton(R.string.permision_login_favor_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                        if (PatchProxy.isSupport(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58075, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58075, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (NewAnswerDetailFragment.this.isViewValid())
                            paramAnonymousDialogInterface.dismiss();
                        NewAnswerDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        NewAnswerDetailFragment.this.mSpipe.gotoLoginActivity(NewAnswerDetailFragment.this.getDetailActivity());
                        MobClickCombiner.onEvent(NewAnswerDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_done");
                    }
                });
                localBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                        if (PatchProxy.isSupport(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58076, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58076, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (NewAnswerDetailFragment.this.isViewValid())
                            paramAnonymousDialogInterface.dismiss();
                        MobClickCombiner.onEvent(NewAnswerDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_cancel");
                    }
                });
                MobClickCombiner.onEvent(getDetailActivity(), "auth", "login_detail_favor");
                localBuilder.setCancelable(true);
                if (isViewValid())
                    localBuilder.show();
                this.mAppData.setIsDetailFavorFirstUnLogin(false);
            }
        }
    }

    private void showLoginPermissionDlg(Context paramContext, int paramInt, View.OnClickListener paramOnClickListener) {
        if (PatchProxy.isSupport(new Object[]{paramContext, new Integer(paramInt), paramOnClickListener}, this, changeQuickRedirect, false, 57963, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, new Integer(paramInt), paramOnClickListener}, this, changeQuickRedirect, false, 57963, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Builds the permission dialog for type 1 (comment) or 2 (favor); any other type shows
        // nothing. Showing it also clears the first-unlogged-favor flag.
        PermissionDialog localPermissionDialog = null;
        if (paramInt == 1) {
            localPermissionDialog = new PermissionDialog(paramContext, "login_detail_comment");
            localPermissionDialog.setMidContent(0, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
            localPermissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, paramOnClickListener);
        } else if (paramInt == 2) {
            localPermissionDialog = new PermissionDialog(paramContext, "login_detail_favor");
            localPermissionDialog.setMidContent(R.drawable.collection_picture_android, R.string.permision_login_dlg_title_faver, R.string.permision_login_dlg_text_faver);
            localPermissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn, paramOnClickListener);
        }
        if ((localPermissionDialog != null) && (paramContext != null) && (isViewValid())) {
            localPermissionDialog.show();
            this.mAppData.setIsDetailFavorFirstUnLogin(false);
        }
    }

    /**
     * fromMenu opens the menu: the full action list for display types 1 and 2, the normal menu
     * otherwise. Without it the answer is shared directly, after the detail and info are handed to
     * the helper.
     */
    private void shareArticle(boolean fromMenu) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fromMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57964, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fromMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57964, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mArticleShareHelper != null)
            this.mArticleShareHelper.setWhereClickToShare(fromMenu);
        Article localArticle = getCurrentItem();
        if ((this.mArticleShareHelper == null) || (localArticle == null))
            return;
        ArticleInfo localArticleInfo = null;
        if (fromMenu) {
            if ((this.mHolder != null) && (this.mHolder.info_holder != null))
                localArticleInfo = this.mHolder.info_holder.mInfo;
            int i = getCurrentDisplayType();
            if ((i == 1) || (i == 2)) {
                this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                this.mArticleShareHelper.showAllAction(localArticle, localArticleInfo, this.mAdId);
            } else {
                this.mArticleShareHelper.showMenu(localArticle, localArticleInfo, this.mAdId);
            }
        } else {
            this.mArticleShareHelper.setCategoryName(this.mCategoryName);
            this.mArticleShareHelper.setArticleDetail(this.mDetail);
            if ((this.mHolder != null) && (this.mHolder.info_holder != null)) {
                localArticleInfo = this.mHolder.info_holder.mInfo;
            }
            this.mArticleShareHelper.setArtilceInfo(localArticleInfo);
            this.mArticleShareHelper.shareArticle(localArticle, this.mAdId, true);
        }
    }

    private boolean isWxAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57965, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57965, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The share helper is fetched lazily and reused by handleWeixinShare.
        if (this.mWeixinShareHelper == null)
            this.mWeixinShareHelper = WeixinShareHelper.getInstance(getContext());
        return this.mWeixinShareHelper.isWxAvailable();
    }

    private void handleWeixinShare(int shareType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 57966, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 57966, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // shareType 0 shares to a chat and any other value to moments. The bridge object may take
        // over through a system share, in which case nothing else happens; otherwise an event with
        // item ids is logged and the helper is reset and configured before sharing.
        Article localArticle = getCurrentItem();
        if (localArticle == null)
            return;
        if (this.mJsObject != null) {
            String localEventTag = "";
            if (shareType == 0)
                localEventTag = "weixin";
            else
                localEventTag = "weixin_moments";
            if (this.mJsObject.checkSystemShare(localEventTag))
                return;
        }
        JSONObject localJSONObject = getExtJsonObj();
        if (localJSONObject == null) {
            localJSONObject = new JSONObject();
            if (!StringUtils.isEmpty(mCategoryName))
                try {
                    localJSONObject.put("source", mCategoryName);
                } catch (Exception e) {
                }

        }
        try {
            localJSONObject.put("item_id", localArticle.mItemId);
            localJSONObject.put("aggr_type", localArticle.mAggrType);
        } catch (Exception e) {
        }
        String str = "";
        if (shareType == 0)
            str = "share_weixin";
        else
            str = "share_weixin_moments";
        MobClickCombiner.onEvent(getContext(), "detail_mid_share", str, localArticle.mGroupId, this.mAdId, localJSONObject);
        if (this.mWeixinShareHelper == null)
            this.mWeixinShareHelper = WeixinShareHelper.getInstance(getContext());
        this.mWeixinShareHelper.reset();
        this.mWeixinShareHelper.setAdid(this.mAdId);
        this.mWeixinShareHelper.setShareSource(199);
        this.mWeixinShareHelper.setExtJsonObj(localJSONObject);
        this.mWeixinShareHelper.setActionHelper(this.mActionHelper);
        this.mWeixinShareHelper.shareWeixin(localArticle, shareType);
    }

    private void handleArticleLike(boolean mUserLike) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mUserLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57967, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mUserLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57967, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only a like is applied: the info and article counts go up by one, the new state is
        // broadcast to other screens, sent to the server and shown. Asking to unlike shows a hint
        // toast instead.
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder == null)
            return;
        ArticleInfo localArticleInfo = holder.info_holder.mInfo;
        Article localArticle = holder.info_holder.mItem;
        if ((localArticle != null) && (localArticleInfo != null)) {
            if (mUserLike) {
                localArticleInfo.increaseLikeCount();
                localArticle.mLikeCount = (1 + localArticle.mLikeCount);
                localArticle.mUserLike = mUserLike;
                localArticleInfo.setLiked(mUserLike);
                long l = this.mAdId;
                SpipeItem.UserActionState localUserActionState = new SpipeItem.UserActionState();
                boolean bool;
                if (localArticle.mUserLike)
                    bool = true;
                else
                    bool = false;
                localUserActionState.userLike = (bool ? 1 : 0);
                localUserActionState.likeCount = localArticle.mLikeCount;
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, localArticle.mGroupId, localUserActionState);
                applyItemActionLike(localArticle, l, mUserLike);
                holder.info_holder.refreshLikeStatus();

            } else {
                showToast(0, R.string.ss_hint_digg);
            }
        }
    }

    void applyItemActionLike(Article article, long adId, boolean like) {
        if (PatchProxy.isSupport(new Object[]{article, new Long(adId), new Byte(like ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57968, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, new Long(adId), new Byte(like ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57968, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Like sends action 18 and unlike action 19; since one of them is always chosen, the
        // action is always sent for a non-null article.
        if (article == null)
            return;
        int i;
        if (like) {
            i = 18;
        } else {
            i = 19;
        }
        if (i > -1) {
            mActionHelper.sendItemAction(i, article, adId);
        }
    }

    void onFontSizePrefChanged(int fontSizeLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57969, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57969, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Listeners are notified before the page is resized.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE);
        setTextSize(getFontSize(fontSizeLevel), fontSizeLevel);
    }

    private String getFontSize(int fontSizeLevel) {
        String str;
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57970, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57970, new Class[]{Integer.TYPE}, String.class);
        }

        // Level 0 and any unknown level give "m_", level 1 "s_", level 2 "l_" and level 3 "xl_",
        // followed by the matching table size converted from sp to whole pixels; a converted 36.0
        // gives "l_36". The page reads this string.
        str = "m_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0]);
        if (fontSizeLevel == 1)
            str = "s_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[1]);
        else if (fontSizeLevel == 2)
            str = "l_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[2]);
        else if (fontSizeLevel == 3)
            str = "xl_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[3]);
        return str;
    }

    @Override
    public void onNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57971, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing while inactive or when the stored mode already matches; because onResume
        // calls it, a change made elsewhere is applied on return.
        if (!isActive()) {
            return;
        }
        boolean nightModeToggled = this.mAppData.isNightModeToggled();
        if (nightModeToggled == this.mNightMode) {
            return;
        }

        this.mHolder.info_holder.tryRefreshTheme();
        if (this.mNoNetViewComment != null) {
            this.mNoNetViewComment.onDayNightModeChanged();
        }

        this.mNightMode = nightModeToggled;
        this.mDetailHelper.tryRefershTheme();
        this.mRootView.setBackgroundColor(this.mResource.getColor(R.color.ssxinmian4));
        refreshTheme(nightModeToggled);

        if (this.mCatalogLayout != null) {
            this.mCatalogLayout.onNightModeChanged();
        }
    }

    void refreshTheme(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57972, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57972, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        String str2;
        // The page's setDayMode receives 0 for night and 1 for day.
        if (nightMode) {
            str2 = "javascript: TouTiao.setDayMode(0)";
        } else {
            str2 = "javascript: TouTiao.setDayMode(1)";
        }

        ArticleDetailViewHolder localArticleDetailViewHolder = this.mHolder;
        if (localArticleDetailViewHolder == null)
            return;
        Article localArticle = this.mArticle;
        // The script is sent to local pages and to web articles that support JS; other external
        // pages only get the holder theme and overlay.
        if (!localArticleDetailViewHolder.is_web(this.mArticle) || ((localArticle != null) && (localArticle.supportJs()))) {
            localArticleDetailViewHolder.webview.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));
            LoadUrlUtils.loadUrl(localArticleDetailViewHolder.webview, str2);
            Logger.d(TAG, str2);
        }
        tryRefreshHolderTheme(localArticleDetailViewHolder, nightMode);
        refreshNightOverlay();
        localArticleDetailViewHolder.commentAdapter.notifyDataSetChanged();
    }

    void refreshNightOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57973, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.night_shadow != null) {
            // 4 is INVISIBLE and 0 is VISIBLE. Outside night mode the shadow is always hidden.
            ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
            if (!articleDetailViewHolder.nightMode) {
                articleDetailViewHolder.night_shadow.setVisibility(4);
                return;
            }
            // In night mode the shadow only covers the page while no article is bound
            if (this.mArticle == null) {
                articleDetailViewHolder.night_shadow.setVisibility(0);
            } else {
                articleDetailViewHolder.night_shadow.setVisibility(4);
            }
        }
    }

    void tryRefreshHolderTheme(ArticleDetailViewHolder holder, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{holder, Byte.valueOf(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57974, new Class[]{ArticleDetailViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Byte.valueOf(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57974, new Class[]{ArticleDetailViewHolder.class, Boolean.TYPE}, Void.TYPE);
        } else if (holder != null && holder.nightMode != nightMode) {
            // Runs only when the holder's mode differs, and records the new mode first so repeated
            // calls are skipped.
            holder.nightMode = nightMode;
            holder.info_holder.mSofaText.setTextColor(this.mResource.getColor(ThemeR.getId(R.color.ssxinzi3, nightMode)));
            holder.footerText.setTextColor(getResources().getColor(ThemeR.getId(R.color.list_footer_text, nightMode)));
            holder.footerText.setBackgroundResource(ThemeR.getId(R.color.ss_comment_triple_section_bg, nightMode));
            int section_color = ThemeR.getId(R.color.comment_line, nightMode);
            if (holder.listFooter.mTopDivider != null) {
                holder.listFooter.mTopDivider.setBackgroundResource(section_color);
            }
            if (holder.listFooter.mBottomDivider != null) {
                holder.listFooter.mBottomDivider.setBackgroundResource(section_color);
            }
        }
    }

    @Override
    public void setTextSize(String sizeText, int sizeValue) {
        if (PatchProxy.isSupport(new Object[]{sizeText, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57975, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sizeText, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57975, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String script = "javascript: TouTiao.setFontSize('" + sizeText + "')";
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder != null) {
            // Text zoom is reset to the normal level first. Local pages and JS-capable web pages
            // then get the size through the page's setFontSize; other external pages use the web
            // view's own text size.
            IceCreamSandwichV14Compat.setWebViewTextSize(holder.webview, 2);
            if (!holder.is_web(this.mArticle) || holder.support_js()) {
                LoadUrlUtils.loadUrl(holder.webview, script);
            } else {
                setWebViewTextSize(holder.webview, sizeValue);
            }
            holder.commentAdapter.notifyDataSetChanged();
            holder.info_holder.setRelatedTextSize(sizeValue);
        }
    }

    private void setWebViewTextSize(WebView webView, int sizeValue) {
        // Maps the app level to the web view level: 1 stays 1, 2 becomes 3, 3 becomes 4, and 0 or
        // anything else becomes 2.
        int webViewSizeValue = 1;
        if (PatchProxy.isSupport(new Object[]{webView, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57976, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57976, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
        } else if (webView != null) {
            if (sizeValue == 3) {
                webViewSizeValue = 4;
            } else if (sizeValue == 2) {
                webViewSizeValue = 3;
            } else if (sizeValue != 1) {
                webViewSizeValue = 2;
            }
            IceCreamSandwichV14Compat.setWebViewTextSize(webView, webViewSizeValue);
        }
    }

    @Override
    public void sendModeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57977, new Class[0], Void.TYPE);
            return;
        }
        // Reads the display type of the current item, so it needs an article; handleDisplayType
        // checks that first.
        Article article = getCurrentItem();
        if (!this.mHasSentModeEvent) {
            this.mHasSentModeEvent = true;
            String modeTag = "";
            switch (article.getDisplayType()) {
                case 1:
                    modeTag = "no_comments_mode";
                    break;
                case 2:
                    modeTag = "hide_mode";
                    break;
            }
            if (!StringUtils.isEmpty(modeTag)) {
                onEvent(modeTag, article);
            }
        }
    }

    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 57978, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 57978, new Class[]{String.class}, Void.TYPE);
        } else {
            // Logs under the "detail" category with the tag as label.
            MobClickCombiner.onEvent(getContext(), "detail", tag);
        }
    }

    public void onEvent(String eventName, ItemIdInfo item) {
        if (PatchProxy.isSupport(new Object[]{eventName, item}, this, changeQuickRedirect, false, 57979, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, item}, this, changeQuickRedirect, false, 57979, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
        } else if (item != null && item.mGroupId > 0) {
            // Only items with a positive group id are logged, with item id and aggregation type as
            // extra and no ad id.
            JSONObject extObj = new JSONObject();
            try {
                extObj.put("item_id", item.mItemId);
                extObj.put("aggr_type", item.mAggrType);
            } catch (JSONException e) {
            }
            MobClickCombiner.onEvent(getContext(), "detail", eventName, item.mGroupId, 0L, extObj);
        }
    }

    private void onEventWithItemId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 57980, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 57980, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Needs a non-null mArticle because the item id is read directly.
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("item_id", this.mArticle.mItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(tag, extObj);
    }

    private void onEventWithIds(String event, JSONObject jo) {
        if (PatchProxy.isSupport(new Object[]{event, jo}, this, changeQuickRedirect, false, 57981, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, jo}, this, changeQuickRedirect, false, 57981, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(this.mContext, "detail", event, this.mArticle.mGroupId, this.mAdId, jo);
        }
    }

    private String getShareSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57982, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57982, new Class[0], String.class);
        }
        // The share source label is the group id as text, or "answer_detail" without an article.
        return this.mArticle != null ? "" + this.mArticle.mGroupId : "answer_detail";
    }

    public String getDetailSrcLabel() {
        return this.mEnterFrom;
    }

    public void sendEventWithSrc(String eventName, ItemIdInfo item, long adId) {
        if (PatchProxy.isSupport(new Object[]{eventName, item, Long.valueOf(adId)}, this, changeQuickRedirect, false, 57983, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, item, Long.valueOf(adId)}, this, changeQuickRedirect, false, 57983, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
        } else {
            sendEventWithSrc(eventName, item, adId, null);
        }
    }

    public void sendEventWithSrc(String eventName, ItemIdInfo item, long adId, JSONObject jso) {
        if (PatchProxy.isSupport(new Object[]{eventName, item, Long.valueOf(adId), jso}, this, changeQuickRedirect, false, 57984, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, item, Long.valueOf(adId), jso}, this, changeQuickRedirect, false, 57984, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // The event name is the category and the detail source label is the label. item_id and
        // aggr_type are added only when the given JSON lacks them, and an empty event name sends
        // nothing.
        String mStayTag = getDetailSrcLabel();
        if (!StringUtils.isEmpty(eventName)) {
            long itemId = item != null ? item.mItemId : 0;
            int aggrType = item != null ? item.mAggrType : 0;
            try {
                if (jso == null) {
                    jso = new JSONObject();
                }
                if (!jso.has("item_id")) {
                    jso.put("item_id", itemId);
                }
                if (!jso.has("aggr_type")) {
                    jso.put("aggr_type", aggrType);
                }
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(getContext(), eventName, mStayTag, item != null ? item.mGroupId : 0L, adId, jso);
        }
    }

    private JSONObject getExtJsonObj() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57985, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57985, new Class[0], JSONObject.class);
        }
        // Starts from gd_ext_json (a fresh object if it is empty or invalid) and adds from_gid
        // when positive, category_name when set and the article's user id.
        JSONObject jsonObject = null;
        try {
            if (!StringUtils.isEmpty(this.mGdExtJson)) {
                try {
                    jsonObject = new JSONObject(this.mGdExtJson);
                } catch (Exception e) {
                }
            }
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (this.mFromGid > 0) {
                jsonObject.put("from_gid", this.mFromGid);
            }
            if (this.mCategoryName != null) {
                jsonObject.put("category_name", this.mCategoryName);
            }
            if (this.mArticle != null) {
                jsonObject.put("user_id", this.mArticle.getUserId());
            }
            return jsonObject;
        } catch (JSONException e2) {
            return jsonObject;
        }
    }

    private void sendShowAdEvent(BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 57986, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 57986, new Class[]{BaseAd.class}, Void.TYPE);
        } else if (ad != null && ad.isValid()) {
            // Each ad is reported only when valid; the overload below also skips app ads whose
            // package is already installed.
            BaseAd.sendShowAdEvent(this.mContext, "detail_ad", ad);
        }
    }

    private void sendShowAdEvent(AppAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 57987, new Class[]{AppAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 57987, new Class[]{AppAd.class}, Void.TYPE);
        } else if (ad != null && ad.isValid() && !ToolUtils.isInstalledApp(this.mContext, ad.mPackage)) {
            BaseAd.sendShowAdEvent(this.mContext, "detail_ad", ad);
        }
    }

    private void bindItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57988, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57988, new Class[0], Void.TYPE);
        } else if (this.mHolder != null) {
            // Binds the current answer into the holder, or sends a deleted answer to the activity.
            // It installs the scroll listener, clears web history and per-binding flags, empties
            // the comment list, binds the info header and then tries to bind content, theme,
            // layer, display type and overlay in that order.
            if (this.mArticle == null || !this.mArticle.mDeleted) {
                final ArticleDetailViewHolder holder = this.mHolder;
                holder.webview_layout.setMyOnChangedListener(new DetailScrollView.OnScrollListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSwitchInfoLayer(boolean show) {
                        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58077, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58077, new Class[]{Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        Article thisArticle = NewAnswerDetailFragment.this.mArticle;
                        if (thisArticle != null) {
                            if (!NewAnswerDetailFragment.this.isFinishing()) {
                                NewAnswerDetailFragment.this.getDetailActivity().setInfoTitleBarVisibility((!thisArticle.isNatant() || !show) ? false : true);
                            }
                        }
                    }

                    @Override
                    public void onScrollChanged(int scrollY) {
                        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(scrollY)}, this, changeQuickRedirect, false, 58078, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(scrollY)}, this, changeQuickRedirect, false, 58078, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Until the page's JS takes control, the author layout appears once
                        // scrollY reaches 340 and hides below it.
                        if (!NewAnswerDetailFragment.this.mShownPgcLayoutByJsCallback) {
                            if (scrollY >= 340 && !NewAnswerDetailFragment.this.mIsPgcLayoutShown) {
                                NewAnswerDetailFragment.this.showTitleBarPgcLayoutInternal(true);
                            } else if (scrollY < 340 && NewAnswerDetailFragment.this.mIsPgcLayoutShown) {
                                NewAnswerDetailFragment.this.showTitleBarPgcLayoutInternal(false);
                            }
                        }
                        // Slide the next-answer catalog in once the web content's bottom is reached
                        if (!(NewAnswerDetailFragment.this.mCatalogLayout == null || NewAnswerDetailFragment.this.mWebCatalogHeight <= 0)) {
                            // Example: web view height 2000 and catalog offset 800 show the
                            // catalog from scrollY 1200 and hide it below, provided next-answer
                            // data exists.
                            if (scrollY >= NewAnswerDetailFragment.this.mHolder.webview.getHeight() - NewAnswerDetailFragment.this.mWebCatalogHeight && !NewAnswerDetailFragment.this.mIsCatalogShown && NewAnswerDetailFragment.this.mWendaNextPage != null) {
                                NewAnswerDetailFragment.this.mIsCatalogShown = true;
                                AnimatorUtil.animateTopSlideIn(NewAnswerDetailFragment.this.mCatalogLayout);
                            } else if (scrollY < NewAnswerDetailFragment.this.mHolder.webview.getHeight() - NewAnswerDetailFragment.this.mWebCatalogHeight && NewAnswerDetailFragment.this.mIsCatalogShown) {
                                NewAnswerDetailFragment.this.mIsCatalogShown = false;
                                AnimatorUtil.animateTopSlideOut(NewAnswerDetailFragment.this.mCatalogLayout);
                            }
                        }
                        // Scrolling past one root-view height re-arms the web view nudge used when
                        // the comment drawer opens.
                        if (!NewAnswerDetailFragment.this.mPendingScrollDownWebView && scrollY >= NewAnswerDetailFragment.this.mRootView.getHeight()) {
                            NewAnswerDetailFragment.this.mPendingScrollDownWebView = true;
                        }
                        NewAnswerDetailFragment.this.onMyScrollViewScrolled(holder);
                    }

                    @Override
                    public void onScrollStop() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58079, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58079, new Class[0], Void.TYPE);
                        } else {
                            NewAnswerDetailFragment.this.handleCommentItemImpression(holder);
                        }
                    }
                });
                // History is cleared so back does not return to a previous binding.
                if (holder.webview.canGoBack() || holder.webview.canGoForward()) {
                    holder.webview.clearHistory();
                }
                holder.webview.setTag(R.id.webview_history_key, null);
                // Reset per binding so enter/finish comment and ad impressions are sent again for
                // the new content.
                holder.sent_enter_comment = false;
                holder.sent_enter_ad = false;
                holder.sent_finish_comment = false;
                holder.pageFinished = false;
                holder.pageBinded = false;
                holder.view_comments = false;
                holder.commentAdapter.setList(null);
                holder.commentAdapter.notifyDataSetChanged();
                long adId = this.mAdId;
                long commentGroupId = this.mGroupId;
                holder.info_holder.bindItem(this.mArticle);
                Article thisArticle = this.mArticle;
                if (thisArticle != null) {
                    commentGroupId = thisArticle.mGroupId;
                }
                holder.webview_layout.scrollTo(0, 0);
                // The top-comment launch applies once: the holder starts on the comment view at
                // its first layout.
                if (thisArticle != null && thisArticle.mGroupId == this.mTopCommentGroupId && this.mTopCommentGroupId > 0 && !this.mUsedTopCommentGroupId) {
                    this.mUsedTopCommentGroupId = true;
                    holder.view_comments = true;
                    holder.webview_layout.setShowBottomViewOnFirstLayout(true);
                }
                tryBindContent(holder, thisArticle, commentGroupId, adId, false);
                tryRefreshHolderTheme(holder, this.mAppData.isNightModeToggled());
                handleNatantLevel(holder, thisArticle);
                handleDisplayType();
                refreshNightOverlay();
            } else if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(this.mArticle);
            }
        }
    }

    /**
     * Binds content for an article: deleted articles go to the activity, otherwise the detail is
     * rendered, a bound page refreshes its read status if read within the last 60 s and starts the
     * stay timer if none runs, then info and comments are requested. A null article is not
     * handled.
     */
    void tryBindContent(ArticleDetailViewHolder holder, final Article article, long loadTime, long stayAdId,
                        boolean setAdTrackExtra) {
        if (holder == null) {
            return;
        }
        if (article.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(article);
            }
            return;
        }
        final long groupId = article.mGroupId;
        final long itemId = article.mItemId;
        final int aggrType = article.mAggrType;
        // Rendering uses mDetail, the detail held by the fragment, not anything loaded for this
        // call.
        doOnDetailLoaded(mDetail);
        if (holder.pageBinded) {
            long updateTime = System.currentTimeMillis();
            if (article != null && updateTime - article.mReadTimestamp < 60 * 1000) {
                updateReadStatus(article);
            }
            //record stay page event
            if (mStartStayPageTime <= 0) {
                mStartStayPageTime = updateTime;
                mStayPageIdInfo = new ItemIdInfo(groupId, itemId, aggrType);
                mStayPageAdId = stayAdId;
            }
        }
        holder.info_holder.bindItem(article);
        tryLoadInfo(article);
        tryLoadComments(article, holder);
    }


    void bindWebViewContent(ArticleDetailViewHolder holder, String content, String extraJson,
                            final String wenda_extra_info) {

        if (holder != null && mArticle != null) {
            holder.pageFinished = false;
            holder.pageBinded = true;
            holder.token++;

            holder.webview_layout.setVisibility(View.VISIBLE);
            Article article = mArticle;
            if (article == null) {
                return;
            }
            updateReadStatus(article);
            tryStartStayPage(holder);
            boolean showVideo = true;
            //全局字体设置
            int fontSizePref = mFontSizePref;
            String url = "file:///android_asset/article/?item_id=" + article.mGroupId + "&token=" + holder.token;
            // Scripts and styles come from the downloaded local JS folder when it exists,
            // otherwise from the relative "v55/" path resolved against the asset base URL; debug
            // builds may point them at a configured front-end host.
            String prefix = mAppData.getLocalJsPath() + "/v55";
            File path = new File(prefix);
            if (path.exists()) {
                prefix = "file://" + prefix + "/";
            } else {
                prefix = "v55/";
            }
            if (DebugUtils.isDebugMode(getContext())) {
                String debugHost = AppData.inst().getFEArticleHost();
                if (!StringUtils.isEmpty(debugHost)) {
                    prefix = debugHost;
                }
            }
            String androidJsUrl = prefix + "js/android.js";
            String androidCssUrl = prefix + "css/android.css";
            String libJsUrl = prefix + "js/lib.js";
            StringBuilder html = new StringBuilder();
            if (Logger.debug()) {
                Logger.v(TAG, "bindContent for " + article.mGroupId + " " + prefix);
            }

            boolean showImage;

            String loadImageMode;
            int imgLoadPref = mAppData.getLoadImagePref();
            NetworkType networkType = NetworkUtils.getNetworkType(mContext);

            // Image mode: no network gives none; wifi or preference 1 gives origin; preference 2
            // gives none; anything else gives thumb. Content-size change detection is only enabled
            // in thumb mode, where images can change size later.
            if (networkType == NetworkType.NONE) {
                loadImageMode = "none";
                showImage = false;
            } else if (networkType == NetworkType.WIFI || imgLoadPref == 1) {
                loadImageMode = "origin";
                showImage = true;
            } else if (imgLoadPref == 2) {
                loadImageMode = "none";
                showImage = false;
            } else {
                loadImageMode = "thumb";
                showImage = true;
            }

            holder.webview_layout.setEnableDetectContentSizeChange("thumb".equals(loadImageMode));

            int userDigg = article.mUserDigg ? 1 : 0;
            int userBury = article.mUserBury ? 1 : 0;
            String fontSize = getFontSize(fontSizePref);
            html.append("<html><head>");
            html.append(
                    "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
            if (mAppData.isNightModeToggled()) {
                html.append("<meta name=\"night_mode\" content=\"1\" >\n");
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showVideo = false;
            }

            // image provider url prefix derived from the app id
            String urlPref = null;
            // App id 13 or a non-positive id gives no image provider prefix; others get the
            // provider URL with the id appended.
            int imgPickerPref = mAppData.getAppContext().getAid();
            if (imgPickerPref != 13) {
                if (imgPickerPref > 0) {
                    //noinspection StringConcatenationMissingWhitespace
                    urlPref = "content://com.ss.android.article.base.ImageProvider" + imgPickerPref + "/";
                }
            }

            boolean closeLazyLoad;
            // Policy 1 turns lazy loading off on wifi, policy 2 on 3G or wifi; other policies keep
            // it on.
            int lazyLoadPref = mAppData.getLazyLoadPolicy();
            if (lazyLoadPref == 1 || lazyLoadPref == 2) {
                closeLazyLoad = false;
                if (lazyLoadPref == 2) {
                    if (networkType == NetworkType.MOBILE_3G
                            || networkType == NetworkType.WIFI) {
                        closeLazyLoad = true;
                    }
                }

                if (lazyLoadPref == 1) {
                    if (networkType == NetworkType.WIFI) {
                        closeLazyLoad = true;
                    }
                }
            } else {
                closeLazyLoad = false;
            }

            html.append("<meta name=\"show_avatar\" content=\"").append(showImage ? 1 : 0).append("\" >\n");
            html.append("<meta name=\"show_video\" content=\"").append(showVideo ? 1 : 0).append("\" >\n");
            html.append("<meta name=\"load_image\" content=\"").append(loadImageMode).append("\" >\n");
            html.append("<meta name=\"digg_count\" content=\"").append(article.mDiggCount).append("\" >\n");
            html.append("<meta name=\"bury_count\" content=\"").append(article.mBuryCount).append("\" >\n");
            html.append("<meta name=\"user_digg\" content=\"").append(userDigg).append("\" >\n");
            html.append("<meta name=\"user_bury\" content=\"").append(userBury).append("\" >\n");
            html.append("<meta name=\"font_size\" content=\"").append(fontSize).append("\" >\n");
            html.append("<meta name=\"group_id\" content=\"").append(article.mGroupId).append("\" >\n");
            html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(androidCssUrl).append("\" />\n");

            if (urlPref != null || closeLazyLoad) {
                html.append("<script type=\"text/javascript\">\n");
                if (urlPref != null) {
                    //noinspection StringConcatenationMissingWhitespace
                    html.append("  var url_prefix = \"" + urlPref + "\";\n");
                }
                if (closeLazyLoad) {
                    html.append("  var close_lazyload = true;\n");
                }
                html.append("</script>\n");
            }

            html.append("</head><body>");
            html.append(content);

            if (StringUtils.isEmpty(extraJson)) {
                extraJson = "{}";
            }
            JSONObject obj = null;

            // The server extra is extended with subscription and author state, ids, H5 settings,
            // the A/B client and is_lite. If the server JSON fails to parse, the raw string is
            // written instead; a later failure keeps what was added before it.
            try {
                obj = new JSONObject(extraJson);
                boolean isAuthor;
                obj.put("is_subscribed", SubscribeManager.instance().isPgcSubscribedQueryDB(mDetail.mMediaId,
                        mArticle.isSubscribed()));
                isAuthor = mSpipe.isLogin() && mSpipe.getPgcMediaId() == mDetail.mMediaId;

                obj.put("is_author", isAuthor);
                obj.put("gid", mArticle.mGroupId);
                obj.put("item_id", mArticle.mItemId);
                String h5Setting = mAppData.getAppSettings().getH5Settings();
                if (!StringUtils.isEmpty(h5Setting)) {
                    obj.put("h5_settings", new JSONObject(h5Setting).toString());
                }

                Context context = mContext.getApplicationContext();
                if (context instanceof BaseApplication) {
                    BaseApplication minusOneApplication = (BaseApplication) context;
                    obj.put("ab_client", minusOneApplication.getAbClient());
                }

                obj.put("is_lite", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            html.append("<script type=\"text/javascript\">window.h5_extra = ")
                    .append(obj != null ? obj.toString() : extraJson)
                    .append("; </script>");

            // The question extra gets this page's enter_from and the question list link, so the
            // page can link back to the list.
            if (!StringUtils.isEmpty(wenda_extra_info)) {
                String newWendaExtra = JsonUtil.addOrUpdateValue(wenda_extra_info, "enter_from",
                        getExtJsonObj().optString("enter_from"));
                newWendaExtra = JsonUtil.addOrUpdateValue(newWendaExtra, "list_schema", generateSchema());
                html.append("<script type=\"text/javascript\">window.wenda_extra = ")
                        .append(newWendaExtra)
                        .append("; </script>");
            }
            if (mArticle.mZZCommentList != null && !mArticle.mZZCommentList.isEmpty()) {
                JSONArray zzCommentArray = new JSONArray();
                for (CommentItem item : mArticle.mZZCommentList) {
                    zzCommentArray.put(item.toZZJsonObject());
                }
                html.append("<script type=\"text/javascript\">window.zz_comments = ")
                        .append(zzCommentArray.toString())
                        .append("; </script>");
            }
            html.append("<script type=\"text/javascript\" src=\"").append(libJsUrl).append("\"></script>");
            html.append("<script type=\"text/javascript\" src=\"").append(androidJsUrl).append("\" ></script>");
            html.append("</body></html>");

            // The same URL is the base and the history URL. The transform tag marks local content,
            // the other tags are cleared, and the URL is stored for clearing history later.
            holder.webview.loadDataWithBaseURL(url, html.toString(), "text/html", "utf-8", url);
            holder.webview.setTag(R.id.webview_transform_key, Boolean.TRUE);
            holder.webview.setTag(R.id.webview_client_transform_key, null);
            holder.webview.setTag(R.id.webview_support_js, null);
            holder.webview.setTag(R.id.webview_clear_history_key, url);
            mHasLocalDataBinded = true;

            // Registers the page for impressions and pauses adapters of other URLs.
            setWebUrl(url);

        }

    }

    void tryLoadInfo(Article article) {
        // Info is fetched unless a cached copy is at most 600000 ms (ten minutes) old: fetched 5
        // minutes ago is kept, 11 minutes ago is refetched, and only with network.
        if (article != null) {
            boolean forceRefresh = true;
            ArticleInfo info = mInfoCache.get(article.mGroupId);
            long curTime = System.currentTimeMillis();

            if (info != null && curTime - info.fetchTime <= 600000L) {
                forceRefresh = false;
            }
            if (forceRefresh) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    mDetailLoader.loadInfo(article.getItemKey(), article);
                }
            }
        }
    }


    //save read status
    void updateReadStatus(Article article) {
        // Stamps the read time in memory and persists it when the database helper is available.
        if (article == null) {
            return;
        }
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper == null) {
            return;
        }
        dbHelper.updateReadStatus(article);
    }

    private void handleNatantLevel(ArticleDetailViewHolder holder, Article article) {
        ArticleDetailViewHolder mHolder = this.mHolder;
        if (mHolder == null) {
            return;
        }
        // Floating-layer articles disable over-scroll in the scroll view; the fragment's own
        // holder is used.
        boolean natantLevel = article != null && article.isNatant();
        mHolder.webview_layout.setDisableScrollOver(natantLevel);
    }


    private void initOrNewCommentAdapter(ArticleDetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        // An existing adapter is paused and destroyed before the new one takes its place in the
        // list and the lifecycle monitor.
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        holder.commentAdapter = new NewCommentAdapter(getContext(), this, mDiggAnimationView, mImpressionManager, mCommentImpressionGroup);
        holder.commentAdapter.setListView(holder.listview);
        holder.commentAdapter.setShouldGoTopicDetail(true);
        holder.commentAdapter.setArticleCommentListener(this);
        holder.commentAdapter.setFromPage("detail_wenda_comment");
        registerLifeCycleMonitor(holder.commentAdapter);
        holder.listview.setRecyclerListener(holder.commentAdapter);
        holder.listview.setAdapter(holder.commentAdapter);
    }

    @Override
    public void handleBackBtnClicked() {
        // The flag makes back events report the title bar button instead of the key.
        mIsBackBtnClicked = true;
        onBackPressed();
    }

    @Override
    public void handleMoreBtnClicked() {
        MobClickCombiner.onEvent(getContext(), "answer_detail", "more_clicked");
        onEvent("preferences");
        handleDisplaySettingClick();
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
        mIsCloseBtnClicked = true;
        doOnBackPressed();
    }

    @Override
    public void handleInfoBackBtnClicked() {
        toggleInfo();
    }

    @Override
    public void handleWxShareBtnClicked(String sharePosition, JSONObject extJson) {
        // Each share button sets the position and extra JSON on the helper before triggering the
        // share for its channel.
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(2, mArticle);
    }

    @Override
    public void handleQQShareBtnClicked(String sharePosition, JSONObject extJson) {
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(3, mArticle);
    }

    @Override
    public void handleMomentShareBtnClicked(String sharePosition, JSONObject extJson) {
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(1, mArticle);
    }

    @Override
    public void handleShareBtnClicked(int shareImgRes) {
        if (PatchProxy.isSupport(new Object[]{shareImgRes}, this, changeQuickRedirect, false, 58002, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{shareImgRes}, this, changeQuickRedirect, false, 58002, new Class[]{int.class}, void.class);
            return;
        }
        // A negative resource means no share target, so nothing happens.
        if (shareImgRes < 0) {
            return;
        }
        mArticleShareHelper.setSharePosition("detail_bottom_bar_out");
        mArticleShareHelper.handleItemShare(shareImgRes, mArticle);
    }

    @Override
    public void handleWriteCommentClicked(boolean needSync) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58003, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58003, new Class[]{boolean.class}, void.class);
            return;
        }
        onEvent("write_button");
        handleWriteComment(needSync);
    }

    @Override
    public void handleCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58004, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58004, new Class[0], void.class);
            return;
        }
        // Comment button: jumps the list to position 1 and toggles between content and comments.
        mIsClickCommentBtn = true;
        handleViewComment();
    }

    @Override
    public void handleFavorBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58005, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58005, new Class[0], void.class);
            return;
        }
        Article article = mArticle;
        if (null != article) {
            // The event label uses the state before the click, because handleFavorClick flips it
            // afterwards.
            onEvent(article.mUserRepin ? "unfavorite_button" : "favorite_button", article);
            handleFavorClick();
        }

        // Checked after the toggle, so mUserRepin true means the user has just favorited; a
        // logged-out first favorite may then see the login dialog.
        final boolean showLoginDialog = mAppData.isDetailFavorFirstUnLogin() && null != article && article.mUserRepin;
        if (showLoginDialog) {
            checkShowLoginDlg(mContext, 2);
        }
    }

    @Override
    public void handleRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58006, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58006, new Class[0], void.class);
            return;
        }
        // The A/B setting decides between the share menu and a direct share.
        if (mAppData.getAbSettings().isQQTopShare()) {
            shareArticle(true);
        } else {
            shareArticle(false);
        }
    }

    @Override
    public void onPostSuccess(String key, CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{key, item}, this, changeQuickRedirect, false, 58007, new Class[]{String.class, CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, item}, this, changeQuickRedirect, false, 58007, new Class[]{String.class, CommentItem.class}, void.class);
            return;
        }
        // Inserts a newly posted comment at the top of both comment tabs when it belongs to this
        // answer, matched by group and item id or by item key. Empty comments are ignored. Totals
        // grow only when known (non-negative), the article count always grows by one, and the
        // comment drawer opens.
        if (isFinishing()) {
            return;
        }
        ArticleDetailViewHolder h = mHolder;
        if (h == null) {
            return;
        }
        Article a = mArticle;
        if (a == null || item == null) {
            return;
        }
        boolean add2Top = (a.mGroupId == item.mGroupId) && (a.mItemId == item.mItemId);

        if (!add2Top) {
            add2Top = a.getItemKey().equals(item.key);
        }
        if (add2Top) {
            if (StringUtils.isEmpty(item.mContent)) {
                return;
            }

            TabCommentInfo info = instanceCommentInfo(mGroupId, mHolder);

            TabCommentListData d0 = info.mTabCommentList[info.mTabIndex];
            d0.mList.add(0, CommentCell.trans(item));
            if (d0.mTotalNumber >= 0) {
                d0.mTotalNumber++;
            }
            int index1 = (info.mTabIndex == 0) ? 1 : 0;

            TabCommentListData d1 = info.mTabCommentList[index1];
            d1.mList.add(0, CommentCell.trans(item));
            if (d1.mTotalNumber >= 0) {
                d1.mTotalNumber++;
            }
            a.mCommentCount++;
            // The visible list is refreshed only when the holder shows the same comment info the
            // comment was added to.
            if (h.commentInfo == info) {
                h.info_holder.setSofaVisible(false);
                h.commentAdapter.setList(d0.mList);
                h.commentAdapter.notifyDataSetChanged();
                reloadArticle(a);
            }
            toggleInfo(true, 2, true);
            // A comment that came from the page's JS gets its new id reported back with the saved
            // request id.
            if (mJsCommentReqId > 0 && mJsObject != null) {
                mJsObject.checkCommentCallback(mJsCommentReqId, item.mId);
            }

        }
    }

    void doShowComments(ArticleDetailViewHolder h, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{h, info}, this, changeQuickRedirect, false, 58008, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h, info}, this, changeQuickRedirect, false, 58008, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, void.class);
            return;
        }
        // Applies the current tab to footer, sofa and list. An empty tab shows the sofa unless
        // comments are banned by the tab data or the article; otherwise the footer offers more
        // comments when available. A tab still loading always shows the loading footer.
        if (h == null || info == null) {
            return;
        }
        if (info.mTabCommentList[info.mTabIndex].isNoComments()) {
            h.listFooter.hide();
            boolean disableCmt = info.mTabCommentList[info.mTabIndex].mBanComment;
            if (!disableCmt && mArticle != null) {
                disableCmt = mArticle.mBanComment;
            }
            h.info_holder.setSofaVisible(!disableCmt);
        } else {
            h.listFooter.setMoreText(R.string.ss_load_more_comment);
            if (info.mTabCommentList[info.mTabIndex].mHasMore) {
                h.listFooter.showMore();
            } else {
                h.listFooter.hide();
            }
            h.info_holder.setSofaVisible(false);
        }
        if (info.mLoadingComments[info.mTabIndex]) {
            h.listFooter.showLoading();
        }
        h.commentAdapter.setList(info.mTabCommentList[info.mTabIndex].mList);
        h.commentAdapter.notifyDataSetChanged();
    }

    private void loadMoreComment(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{tabIndex}, this, changeQuickRedirect, false, 58009, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabIndex}, this, changeQuickRedirect, false, 58009, new Class[]{int.class}, void.class);
            return;
        }
        // Loads the next comment page for a tab. An unloaded tab gets its first 20 through the
        // loader; a first call while the list is empty only shows what is loaded; later calls
        // fetch 20 more from the tab offset on a TabCommentThread whose result returns through
        // mHandler.
        ArticleDetailViewHolder h = mHolder;
        if (h == null) {
            return;
        }
        Article a = mArticle;
        if (a == null) {
            h.listFooter.hide();
            return;
        }

        // Saves whether comments were already being viewed, then marks them viewed for later
        // calls.
        boolean jumpToComment = h.view_comments;
        h.view_comments = true;

        TabCommentInfo info = instanceCommentInfo(a.mGroupId, h);

        if (info.mLoadingComments[info.mTabIndex]) {
            return;
        }
        TabCommentListData d = info.mTabCommentList[tabIndex];
        if (!d.isHasInited()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                TabCommentQueryObj qobj = new TabCommentQueryObj(info.mTabCommentList[tabIndex].increaseAndGetRequestId(), a, tabIndex, 0, 20, 0L);
                mDetailLoader.loadComment(qobj.createRequestKey(), qobj);
                info.mLoadingComments[info.mTabIndex] = true;
                h.listFooter.showLoading();
                preLoadComments(tabIndex == 1 ? 0 : 1, 0L);
            } else {
                showNoNetViewComment();
            }
            return;
        }
        // Info built for a different id than the shown answer is not paged.
        if (a.mGroupId != info.mItemId) {
            h.listFooter.hide();
            return;
        }
        if (!jumpToComment && h.commentAdapter.isAllSectionEmpty()) {
            doShowComments(h, info);
            // "enter_comment" is sent once per binding; "finish_comment" below likewise.
            if (!h.sent_enter_comment) {
                h.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", a, mAdId);
            }
            return;
        }
        if (d.isNoComments()) {
            h.listFooter.hide();
            return;
        }
        if (info.mLoadingComments[tabIndex]) {
            h.listFooter.showLoading();
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showNoNetViewComment();
            } else {
                MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");
                info.mLoadingComments[tabIndex] = true;
                h.listFooter.showLoading();
                int offset = d.offset;
                TabCommentQueryObj qobj = new TabCommentQueryObj(d.increaseAndGetRequestId(), a, tabIndex, offset, 20, 0L);
                TabCommentThread t = new TabCommentThread(mContext, mHandler, qobj);
                t.start();

                if (!h.sent_finish_comment) {
                    h.sent_finish_comment = true;
                    sendEventWithSrc("finish_comment", a, mAdId);
                }
            }
        }
    }

    void onMyScrollViewScrolled(ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 58010, new Class[]{ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 58010, new Class[]{ArticleDetailViewHolder.class}, void.class);
            return;
        }
        // Each scroll checks tag, like/share, ad and related-news impressions and updates the info
        // holder with the visible range.
        if (h == null || h.info_holder == null) {
            return;
        }

        handleTagImpression(h);

        handleLikeShareImpression(h);

        handleAdImpression(h);

        handleRelatedNewsImpression(h);
        if (h.info_holder != null) {
            h.info_holder.onScroll(mListViewVisibleRange);
        }
        handleCommentItemImpression(h);
    }

    private void handleCommentItemImpression(ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 58011, new Class[]{ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 58011, new Class[]{ArticleDetailViewHolder.class}, void.class);
            return;
        }
        if (h != null && h.listview != null && h.commentAdapter != null
                && h.webview_layout.isFling()) {
        }
    }

    private TabCommentInfo instanceCommentInfo(long itemId, ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), h}, this, changeQuickRedirect, false, 58012, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class)) {
            return (TabCommentInfo) PatchProxy.accessDispatch(new Object[]{new Long(itemId), h}, this, changeQuickRedirect, false, 58012, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class);
        }
        // Returns the comment state for an id: cached if present, otherwise the holder's when its
        // id matches, otherwise new, and caches it. The result is always attached to the holder,
        // so later code can read h.commentInfo.
        TabCommentInfo info = mCommentCache.get(itemId);
        if (info == null) {
            info = h.commentInfo;
            if (info == null || itemId != info.mItemId) {
                info = new TabCommentInfo(itemId);
            }
            mCommentCache.put(itemId, info);
        }
        if (h.commentInfo != info) {
            h.commentInfo = info;
        }
        return info;
    }

    void tryLoadComments(Article a, ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{a, h}, this, changeQuickRedirect, false, 58013, new Class[]{Article.class, ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{a, h}, this, changeQuickRedirect, false, 58013, new Class[]{Article.class, ArticleDetailViewHolder.class}, void.class);
            return;
        }
        if (a == null) {
            return;
        }
        // Hidden display types load nothing.
        if (shouldHideComment()) {
            return;
        }

        TabCommentInfo info = instanceCommentInfo(a.mGroupId, h);

        // Tab 0 is refreshed when its last fetch is more than 600000 ms (ten minutes) old; a tab
        // never fetched has time 0 and always qualifies.
        final boolean readyToRefresh = (System.currentTimeMillis() - info.mTabCommentList[0].mFetchTime) > 600 * 1000L;

        if (readyToRefresh) {
            long topCommentId = 0;
            // The top comment from the launch is requested only the first time for its group.
            if (a.mGroupId > 0 && a.mGroupId == mTopCommentGroupId && !mUsedTopCommentId) {
                topCommentId = mTopCommentId;
                mUsedTopCommentId = true;
            }

            TabCommentQueryObj qobj = new TabCommentQueryObj(info.mTabCommentList[0].increaseAndGetRequestId(), a, 0, 0, 20, topCommentId);
            mDetailLoader.loadComment(qobj.createRequestKey(), qobj);

            info.mLoadingComments[0] = true;
            preLoadComments(1, topCommentId);

            // The loading footer appears only with network and while the adapter is still empty.
            if (h != null && NetworkUtils.isNetworkAvailable(mContext) && h.commentAdapter.getCount() == 0) {
                h.listFooter.showLoading();
            }
        }
    }

    private void preLoadComments(int tab, long topCommentId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tab), new Long(topCommentId)}, this, changeQuickRedirect, false, 58014, new Class[]{int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tab), new Long(topCommentId)}, this, changeQuickRedirect, false, 58014, new Class[]{int.class, long.class}, void.class);
            return;
        }
        // Preloading only runs when multi-tab loading is enabled and the tab was never loaded; a
        // new request id makes older replies stale.
        if (mHolder == null || mHolder.commentInfo == null
                || !mAppData.getCommentLoadMultiTab()) {
            return;
        }
        TabCommentListData info = mHolder.commentInfo.mTabCommentList[tab];
        if (!info.isHasInited()) {
            TabCommentQueryObj qobj = new TabCommentQueryObj(info.increaseAndGetRequestId(), mArticle, tab, 0, 20, topCommentId);
            mDetailLoader.loadComment(qobj.createRequestKey(), qobj);
            mHolder.commentInfo.mLoadingComments[tab] = true;
        }
    }

    public void hideNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58015, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58015, new Class[0], void.class);
            return;
        }
        if (mNoNetViewComment != null) {
            mNoNetViewComment.setVisibility(View.GONE);
        }
    }

    public void showNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58016, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58016, new Class[0], void.class);
            return;
        }
        // Shown only when the footer exists and the network really is unavailable. Its retry
        // button runs the footer's loadMore.
        ArticleDetailViewHolder h = mHolder;
        if (h == null || h.listFooter == null || h.listFooter.getView() == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        if (mNoNetViewComment == null) {
            mNoNetViewComment = NoDataViewFactory.createView(getContext(), h.listFooter.getView(),
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)),
                    NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonBuilder(
                            getString(R.string.label_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58081, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58081, new Class[]{View.class}, void.class);
                                return;
                            }
                            if (mHolder.listFooter instanceof MyListFooter) {
                                ((MyListFooter) mHolder.listFooter).loadMore();
                            }
                        }
                    })));
        }
        mNoNetViewComment.onDayNightModeChanged();
        mNoNetViewComment.setVisibility(View.VISIBLE);
        h.listFooter.dismissNoNetworkError();
    }

    /**
     * Handles links in the app's internal scheme by host: page events, image preview, profiles,
     * search, author pages, outside links, impressions and transcoding errors; any other host goes
     * to the bridge object when it accepts the URI. Unparseable URLs are ignored.
     */
    void handleAppHref(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 58017, new Class[]{WebView.class,
                String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 58017, new Class[]{WebView.class,
                    String.class}, Void.TYPE);
            return;
        }

        Uri u = null;
        try {
            u = Uri.parse(url);
        } catch (Exception e) {
            // ignore
        }

        if (u == null) {
            return;
        }

        String host = u.getHost();

        Article article = this.mArticle;
        long adId = this.mAdId;

        if ("domReady".equals(host)) {
            if (this.mUgcDetailJsCallback != null) {
                this.mUgcDetailJsCallback.onDomReady(webView);
                return;
            }
        }

        if ("large_image".equals(host)) {
            String imgUrl = u.getQueryParameter("url");
            String indexStr = u.getQueryParameter("index");

            // A missing or bad index opens the first image.
            int index = 0;
            try {
                index = Integer.parseInt(indexStr);
            } catch (NumberFormatException e) {
                //ignore
            }
            this.showLargeImage(imgUrl, index);
        } else if ("origin_image".equals(host)) {
            onEvent("enlarger_image");

        } else if ("show_image".equals(host)) {
            onEvent("show_one_image");
        } else if ("contentchanged".equals(host)) {
            int height = webView.getHeight();
            int contentHeight = webView.getContentHeight();
            if (Logger.debug()) {
                Logger.d(TAG, "content changed " + url + " " + height + " " + contentHeight);
            }
        } else if ("toggle_image".equals(host)) {
            // Counts the show-large-image taps: 0 becomes 1; at 1 it becomes 2 and a dialog offers
            // load-image preference 1; from 2 on nothing changes.
            int clickShowLargeImageTimes = this.mAppData.getClickShowLargeImageBtn();
            if (clickShowLargeImageTimes == 1) {
                this.mAppData.saveClickShowLargeImageBtn(clickShowLargeImageTimes + 1);
                AlertDialog.Builder b = ThemeConfig.getThemedAlertDlgBuilder(this.getDetailActivity());
                b.setTitle(R.string.ss_hint);
                b.setMessage(R.string.detail_show_large_image_dlg);
                b.setPositiveButton(getString(R.string.ss_confirm), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 58082, new Class[]{DialogInterface.class,
                                Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 58082, new Class[]{DialogInterface.class,
                                    Integer.TYPE}, Void.TYPE);
                            return;
                        }

                        NewAnswerDetailFragment.this.mAppData.saveLoadImagePref(1);
                    }
                });
                b.setNegativeButton(getDetailActivity().getString(R.string.ss_cancel), null);
                b.show();
            } else if (clickShowLargeImageTimes < 1) {
                this.mAppData.saveClickShowLargeImageBtn(clickShowLargeImageTimes + 1);
            }
            onEvent("show_image");
        } else if ("finish_content".equals(host)) {
            onEvent("finish_content");
            if (article != null) {
                this.sendEventWithSrc("finish_content", article, adId);
            }
        } else if ("finish_comment".equals(host)) {
            if (article != null) {
                this.sendEventWithSrc("finish_comment", article, adId);
            }
        } else if ("read_content".equals(host)) {
            if (article != null) {
                this.sendEventWithSrc("read_content", article, adId);
            }
        } else if ("user_profile".equals(host)) {
            try {
                long userId = Long.parseLong(u.getQueryParameter("user_id"));
                // Only positive user ids open a profile; the action adds a click event for digg,
                // bury or favorite users.
                if (userId > 0) {
                    String action = u.getQueryParameter("action");
                    if ("digg".equals(action)) {
                        onEvent("click_digg_users");
                    } else if ("bury".equals(action)) {
                        onEvent("click_bury_users");
                    } else if ("repin".equals(action)) {
                        onEvent("click_favorite_users");
                    }
                    NewAnswerDetailActivity activity = getDetailActivity();
                    this.mAppData.startProfileActivity(activity, userId, "","", "com", true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url user_profile exception: " + url + " " + e);
            }
        } else if ("click_source".equals(host)) {
            onEvent("click_source");
        } else if ("keywords".equals(host)) {  // keywords href
            try {
                String keyword = u.getQueryParameter("keyword");
                String idx = u.getQueryParameter("index");
                if (!StringUtils.isEmpty(keyword)) {
                    onEvent("click_keyword_" + idx);
                    NewAnswerDetailActivity activity = this.getDetailActivity();
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.ss.android.article.base.feature.search.SearchActivity");
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("from", "content");
                    long groupId = 0;
                    long itemId = 0;
                    int aggrType = 0;
                    SpipeItem item = this.getCurrentItem();
                    if (item != null) {
                        groupId = item.mGroupId;
                        itemId = item.mItemId;
                        aggrType = item.mAggrType;
                    }
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("aggr_type", aggrType);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url search excepton: " + url + " " + e);
            }
        } else if ("media_account".equals(host)) {
            try {
                Long mediaUserId = Long.parseLong(u.getQueryParameter("media_id"));
                onEvent("click_pgc_profile");
                String extra;
                String loc = u.getQueryParameter("loc");
                int locInt = 0;
                if (!StringUtils.isEmpty(loc)) {
                    locInt = Integer.parseInt(loc);
                }
                // A positive loc means the author link at the bottom of the answer, otherwise the
                // top one; profiles open only when enabled in settings.
                if (locInt > 0) {
                    extra = "article_bottom_author";
                } else {
                    extra = "article_top_author";
                }

                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    ProfileManager.getInstance().goToProfileActivity(mContext, mediaUserId, extra);
                }

            } catch (Exception e) {
                Logger.w(TAG, "url pgc's media_account excepton: " + url + " " + e);
            }
        } else if ("open_origin_url".equals(host)) {
            try {
                String targetUrl = u.getQueryParameter("url");
                // Only http or https targets are opened.
                if (TTUtils.isHttpUrl(targetUrl)) {
                    this.openUrlWithBrowser(webView, targetUrl, true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "open_origin_url exception: " + url + " " + e);
            }
        } else if ("article_impression".equals(host)) {
            try {
                long sourceGroupId = MiscUtils.parseLong(u.getQueryParameter("groupid"), 0);
                long sourceItemId = MiscUtils.parseLong(u.getQueryParameter("item_id"), 0);
                int sourceAggrType = MiscUtils.parseInt(u.getQueryParameter("aggr_type"), 0);
                // Reported only for a shown answer with positive group id and a positive source
                // group id.
                if (this.mArticle != null && this.mArticle.mGroupId > 0) {
                    if (sourceGroupId > 0) {
                        this.mAppData.onSubjectImpression(this.mArticle.mGroupId, sourceGroupId, sourceItemId,
                                sourceAggrType);
                    }
                }
            } catch (Exception ignored) {
            }
        } else if ("transcode_error".equals(host)) {
            ArticleDetailViewHolder holder = mHolder;
            // Applies only to a live, non-deleted transform-web article; the transform tags are
            // cleared and the choice set to 0.
            if (holder == null || mArticle == null || mArticle.mDeleted || !mArticle.getTransformWeb()) {
                return;
            }
            mTransformChoice = 0;
            showToast(R.drawable.close_popup_textpage, R.string.detail_transform_failed);
            holder.webview.setTag(R.id.webview_transform_key, null);
            holder.webview.setTag(R.id.webview_client_transform_key, null);
            holder.webview.setTag(R.id.webview_support_js, null);

        } else if (this.mJsObject != null && this.mJsObject.canHandleUri(u)) {
            try {
                this.mJsObject.handleUri(u);
            } catch (Exception e) {
                Logger.w(TAG, "TTAndroidObj handleUri exception: " + e);
            }
        }
    }

    void openUrlWithBrowser(WebView webView, String url, boolean isOriginSrc) {
        if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(isOriginSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58018, new Class[]{WebView.class,
                String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(isOriginSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58018, new Class[]{WebView.class,
                    String.class, boolean.class}, Void.TYPE);
            return;
        }

        // Original-source links first try each configured external browser in order and stop at
        // the first that opens the URL. Otherwise the in-app browser opens it, with the current
        // page as origin only when that page is http.
        try {
            if (Logger.debug()) {
                Logger.d(TAG, webView.getUrl() + " " + url);
            }
            boolean done = false;
            int[] browserTypeList = this.mAppData.getOpenSrcWithBrowserList();
            if (isOriginSrc && browserTypeList != null && browserTypeList.length > 0) {
                for (int browserType : browserTypeList) {
                    BaseBrowser browser = BrowserFactory.createBrowser(browserType);
                    if (browser != null) {
                        if (browser.openUrl(this.mContext, url)) {
                            done = true;
                            this.onEvent(browser.getEventLable());
                            break;
                        }
                    }
                }
            }
            if (!done) {
                if (isOriginSrc) {
                    this.onEvent("open_src_url");
                } else {
                    this.onEvent("open_url");
                }
                NewAnswerDetailActivity activity = this.getDetailActivity();

                String origin = webView.getUrl();

                if (!TTUtils.isHttpUrl(origin)) {
                    origin = null;
                }

                URLUtil.startWebBrowserActivity(activity, url, true, origin);
            }
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
    }

    @Override
    public boolean client_shouldOverrideUrlLoading(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 58019, new Class[]{WebView.class,
                String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 58019, new Class[]{WebView.class,
                    String.class}, Boolean.TYPE);
        }

        // Returning true stops the web view from loading. The internal scheme goes to
        // handleAppHref; http and https load in place after impressions are recorded; about pages
        // load; every other scheme is converted and opened as an app link unless the URL helper
        // intercepts it.
        if (StringUtils.isEmpty(url) || this.isFinishing()) {
            return true;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "check url: " + System.currentTimeMillis() + " " + url);
        }

        String urlHead;
        Uri uri;
        try {
            uri = Uri.parse(url);
            urlHead = uri.getScheme();
        } catch (Exception e) {
            uri = null;
            urlHead = null;
        }
        if (uri == null || urlHead == null) {
            return true;
        }

        if (urlHead.equals("bytedance")) {
            // 内部链接
            this.handleAppHref(webView, url);
            return true;
        } else if (TTUtils.isHttpUrl(url)) {
            webView.setTag(R.id.webview_client_transform_key, null);
            webView.setTag(R.id.webview_transform_key, null);
            webView.setTag(R.id.webview_support_js, null);
            this.onWebViewImpression();
            this.setWebUrl(url);
            ArticleDetailViewHolder holder = this.mHolder;
            if (holder != null) {
                holder.stat_helper.shouldOverrideUrlLoading(webView, url);
            }

            return false;
        } else if (urlHead.equals("about") || "about:blank".equals(url)) {
            webView.setTag(R.id.webview_transform_key, null);
            return false;
        } else {
            // Other schemes are handed to the app's own scheme handling
            try {
                String newUrl;
                if (urlHead.equals("sslocal") || urlHead.equals("localsdk")) {
                    newUrl = AdsAppBaseActivity.tryConvertScheme(url);
                } else {
                    newUrl = url;
                }
                if (UrlHelper.shouldInterceptUrl(this.mAdId, newUrl)) {
                    return true;
                }
                AppUtil.startAdsAppActivity(this.getContext(), newUrl);
            } catch (Exception e) {
            }
            return true;
        }
    }

    @Override
    public void client_onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{webView, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 58020, new Class[]{WebView.class,
                Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 58020, new Class[]{WebView.class,
                    Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "onReceivedError " + errorCode + " " + description);
        }
        // Errors are passed to the statistics helper unless the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.stat_helper.onReceivedError(webView, errorCode, failingUrl);
        }
    }

    @Override
    public void client_onPageStarted(WebView webView, String urlStr) {
        if (PatchProxy.isSupport(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58021, new Class[]{WebView.class,
                String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58021, new Class[]{WebView.class,
                    String.class}, Void.TYPE);
            return;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "onPageStarted " + urlStr + " " + webView.getOriginalUrl());
        }
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.pageFinished = false;

        }
        // Local means the page was not transformed on the client; local pages report themselves as
        // origin, others report the article URL.
        if (holder != null && mArticle != null) {
            boolean isLocal = !holder.isClientTransform();
            if (urlStr.startsWith("file:///android_asset/article/")) {
                holder.stat_helper.onPageStarted(webView, urlStr, isLocal, urlStr);
            } else {
                holder.stat_helper.onPageStarted(webView, urlStr, isLocal, mArticle.mArticleUrl);
            }
        }
    }

    @Override
    public void client_onPageFinished(WebView webView, String urlStr) {
        if (PatchProxy.isSupport(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58022, new Class[]{WebView.class,
                String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58022, new Class[]{WebView.class,
                    String.class}, Void.TYPE);
            return;
        }

        // Set before the finishing check so the KitKat back poller can complete even while the
        // activity finishes.
        mIsWebLoadFinished = true;
        if (this.isFinishing()) {
            return;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "onPageFinished " + urlStr);
        }
        if (urlStr == null) {
            return;
        }
        // about:blank is what back interception and onDestroy load, so it is not treated as
        // content.
        if (urlStr.equals("about:blank")) {
            return;
        }

        ArticleDetailViewHolder holder = this.mHolder;
        if (holder == null) {
            return;
        }

        Article article = this.mArticle;
        if (article == null) {
            return;
        }

        boolean fetchContent = false;
        // Only the local answer page needs info embedded; http pages are just marked finished.
        if (urlStr.startsWith("file:///android_asset/article/")) {
            // local
            holder.pageFinished = true;
            fetchContent = true;
        } else if (TTUtils.isHttpUrl(urlStr)) {
            // online
            holder.pageFinished = true;
        }

        if (this.mAdId > 0 && webView != null && this.mAppData != null) {
            String js = SSWebSettings.getAdJsCommand(this.mAppData.getAdWebJsUrl(), this.mAdId);
            if (!StringUtils.isEmpty(js)) {
                webView.loadUrl(js);
            }
        }
        // The hijack command runs on every finished page; the flag says whether the article is web
        // type.
        SSWebSettings.invokeHijackJsCommand(webView, this.mAppData.getHijackJsString(), this.mArticle.isWebType());
        holder.stat_helper.onPageFinished(webView, urlStr);

        if (fetchContent) {
            ArticleInfo info = this.mInfoCache.get(article.mGroupId);
            long now = System.currentTimeMillis();
            // Fresh cached info (under ten minutes) is embedded at once; otherwise a new fetch is
            // started, and its callback embeds when the page is finished.
            if (info == null || now - info.fetchTime >= 10 * 60 * 1000) {
                this.tryLoadInfo(article);
            } else {
                this.embedContextInfo(holder, info, fetchContent);
            }
        }

        String url = this.ensureImpressionListAdapter(urlStr);
        if (!StringUtils.isEmpty(url) && mImpressionListAdapter != null) {
            // If the impression adapter has nothing yet, ensureImpressionListAdapter runs again
            // after 1000 ms for the current URL.
            if (mImpressionListAdapter.getImpressionHolderList().isEmpty()) {
                // No impressions collected yet: try again after a delay
                mHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58083, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58083, new Class[0], Void.TYPE);
                            return;
                        }

                        ensureImpressionListAdapter("");
                    }
                }, 1000);
            }
        }

    }


	@Override
	public void client_doUpdateVisitedHistory(WebView webview, String s, boolean flag, boolean flag1)
	{
		if (PatchProxy.isSupport(new Object[] {
			webview, s, Byte.valueOf(flag ? (byte)1 : 0), Byte.valueOf(flag1 ? (byte)1 : 0)
		}, this, changeQuickRedirect, false, 58023, new Class[] {
			WebView.class, String.class, Boolean.TYPE, Boolean.TYPE
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				webview, s, Byte.valueOf(flag ? (byte)1 : 0), Byte.valueOf(flag1 ? (byte)1 : 0)
			}, this, changeQuickRedirect, false, 58023, new Class[] {
				WebView.class, String.class, Boolean.TYPE, Boolean.TYPE
			}, Void.TYPE);
			return;
		}
		if (isFinishing() || webview == null || mHolder == null)
		{
			return;
		} else
		{
			// History updates only count ad clicks for ad pages with a shown article.
			if (mArticle != null && mAdId > 0L)
			{
				mHolder.stat_helper.accumulateAdClickCount(webview, s, flag);
				return;
			}
		}
	}

	@Override
	public HttpResponseData client_interceptRequest(String s)
	{
		HttpResponseData httpresponsedata;
		if (PatchProxy.isSupport(new Object[] {
			s
		}, this, changeQuickRedirect, false, 58024, new Class[] {
			String.class
		}, HttpResponseData.class))
		{
			return (HttpResponseData)PatchProxy.accessDispatch(new Object[] {
				s
			}, this, changeQuickRedirect, false, 58024, new Class[] {
				String.class
			}, HttpResponseData.class);
		}
		httpresponsedata = mWebData;
		// Returns the stored response only for a request with the same URL; any other request
		// returns null and loads normally.
		if (s == null || httpresponsedata == null || httpresponsedata.url == null || !AppUtil.isSameUrl(s, httpresponsedata.url))
		{
			return null;
		} else
		{
			return httpresponsedata;
		}
	}

	void updateProgress(int i)
	{
		if (PatchProxy.isSupport(new Object[] {
			Integer.valueOf(i)
		}, this, changeQuickRedirect, false, 58025, new Class[] {
			Integer.TYPE
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				Integer.valueOf(i)
			}, this, changeQuickRedirect, false, 58025, new Class[] {
				Integer.TYPE
			}, Void.TYPE);
			return;
		}
		mProgressBar.setProgress(i);
		// A pending hide message is removed before showing progress. 0 is VISIBLE; the bar fades
		// in only if it was not visible.
		mHandler.removeMessages(14);
		try
		{
			if (mProgressBar.getVisibility() != 0)
			{
				Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
				if (animation != null)
				{
					mProgressBar.startAnimation(animation);
					mProgressBar.setVisibility(0);
				}
			}
			return;
		}
		catch (Throwable throwable) { }
	}

	void hideProgressBar()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58026, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58026, new Class[0], Void.TYPE);
			return;
		}
		if (isFinishing())
		{
			return;
		}
		try
		{
			Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			// 0 is VISIBLE and 8 is GONE; the bar fades out only when visible.
			if (mProgressBar.getVisibility() == 0)
			{
				mProgressBar.startAnimation(animation);
				mProgressBar.setVisibility(8);
			}
			return;
		}
		catch (Throwable throwable) { }
	}

	@Override
	public void client_onProgressChanged(WebView webview, int i)
	{
		if (PatchProxy.isSupport(new Object[] {
			webview, Integer.valueOf(i)
		}, this, changeQuickRedirect, false, 58027, new Class[] {
			WebView.class, Integer.TYPE
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				webview, Integer.valueOf(i)
			}, this, changeQuickRedirect, false, 58027, new Class[] {
				WebView.class, Integer.TYPE
			}, Void.TYPE);
			return;
		}
		if (isFinishing())
		{
			return;
		}
		// Only progress from this holder's web view counts: 100 or more hides the bar, anything
		// less shows it.
		if (mHolder != null && mHolder.webview == webview)
		{
			if (i >= 100)
			{
				hideProgressBar();
				return;
			} else
			{
				updateProgress(i);
				return;
			}
		} else
		{
			return;
		}
	}

	@Override
	public void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback)
	{
		if (PatchProxy.isSupport(new Object[] {
			view, customviewcallback
		}, this, changeQuickRedirect, false, 58028, new Class[] {
			View.class, WebChromeClient.CustomViewCallback.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				view, customviewcallback
			}, this, changeQuickRedirect, false, 58028, new Class[] {
				View.class, WebChromeClient.CustomViewCallback.class
			}, Void.TYPE);
			return;
		}
		if (!mAllowVideo)
		{
			return;
		}
		try
		{
			// A second request while a custom view is showing is refused by telling the page at
			// once that its view was hidden.
			if (mCustomView != null)
			{
				customviewcallback.onCustomViewHidden();
				return;
			}
			mCustomViewCallback = customviewcallback;
			mCustomViewLayout.addView(view);
			// The activity orientation is requested for full screen; client_onHideCustomView
			// requests the normal orientation again.
			UIUtils.requestOrienation(getDetailActivity(), true);
			mCustomView = view;
			mCustomViewLayout.setVisibility(0);
			mCustomViewLayout.requestFocus();
			return;
		}
		catch (Throwable throwable)
		{
			Logger.e(TAG, (new StringBuilder()).append("exception in : client_onHideCustomView : ").append(throwable.toString()).toString());
		}
	}

	@Override
	public void client_onHideCustomView()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58029, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58029, new Class[0], Void.TYPE);
			return;
		}
		// With no custom view only the stale callback is dropped.
		if (mCustomView == null)
		{
			mCustomViewCallback = null;
			return;
		}
		try
		{
			mCustomViewLayout.setVisibility(8);
			mCustomViewLayout.removeView(mCustomView);
			UIUtils.requestOrienation(getActivity(), false);
			mCustomView = null;
			mCustomViewCallback.onCustomViewHidden();
			return;
		}
		catch (Throwable throwable)
		{
			Logger.e(TAG, (new StringBuilder()).append("exception in : client_onHideCustomView : ").append(throwable.toString()).toString());
		}
	}

	@Override
	public TTAndroidObject getJsObject()
	{
		return mJsObject;
	}

	private void handleAdImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58030, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58030, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		// Ads are reported once per binding when the ad layout is visible, info exists and the
		// info holder has an ad. Example: scroll view top 200 and height 1600 give a bottom of
		// 1800; a layout top of 1750 counts, 1850 does not. Unlike the tag checks, the bottom edge
		// itself is included.
		if (articledetailviewholder == null || articledetailviewholder.sent_enter_ad)
		{
			return;
		}
		if (articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mAdLayout == null || articledetailviewholder.info_holder.mAdLayout.getVisibility() != 0 || articledetailviewholder.info_holder.mInfo == null || !articledetailviewholder.info_holder.hasAd())
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		articledetailviewholder.info_holder.mAdLayout.getLocationOnScreen(ai);
		if (ai[1] >= 0 && ai[1] <= i)
		{
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.bannerAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.imageAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.taobaoAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.appAd);
			sendShowAdEvent(articledetailviewholder.info_holder.mInfo.mixBannerAd);
			articledetailviewholder.sent_enter_ad = true;
		}
	}

	private void handleTagImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58031, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58031, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		// The tag area is reported once per binding when its top lies between 0 and the scroll
		// view's bottom edge, exclusive.
		if (articledetailviewholder == null || articledetailviewholder.send_enter_tag || articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mTagLayout == null || articledetailviewholder.info_holder.mInfo == null)
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		articledetailviewholder.info_holder.mTagLayout.getLocationOnScreen(ai);
		if (ai[1] >= 0 && ai[1] < i)
		{
			articledetailviewholder.send_enter_tag = true;
			onEventWithItemId("concern_words_show");
			return;
		}
	}

	private void handleLikeShareImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58032, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58032, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		// Like and reward area is reported once per binding, with whether rewards exist.
		if (articledetailviewholder == null || articledetailviewholder.send_enter_like_share || articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mEmotionLayout == null || articledetailviewholder.info_holder.mInfo == null)
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		articledetailviewholder.info_holder.mEmotionLayout.getLocationOnScreen(ai);
		if (ai[1] >= 0 && ai[1] < i)
		{
			articledetailviewholder.send_enter_like_share = true;
			JSONObject jsonobject = new JSONObject();
			try
			{
				jsonobject.put("item_id", mArticle.mItemId);
				jsonobject.put("has_rewards", articledetailviewholder.info_holder.mHasRewards ? 1 : 0);
			}
			catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
			onEventWithIds("like_and_rewards_show", jsonobject);
			return;
		}
	}

	private void handleRelatedNewsImpression(ArticleDetailViewHolder articledetailviewholder)
	{
		if (PatchProxy.isSupport(new Object[] {
			articledetailviewholder
		}, this, changeQuickRedirect, false, 58033, new Class[] {
			ArticleDetailViewHolder.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				articledetailviewholder
			}, this, changeQuickRedirect, false, 58033, new Class[] {
				ArticleDetailViewHolder.class
			}, Void.TYPE);
			return;
		}
		// Related items are reported once per binding when their view enters the scroll area.
		// Forum links report fid, or id when fid is missing; concern links report cid or -1. An
		// exception stops the loop quietly.
		if (articledetailviewholder == null || articledetailviewholder.send_enter_related_news || articledetailviewholder.info_holder == null || articledetailviewholder.info_holder.mInfo == null || articledetailviewholder.info_holder.mRelatedNewsView == null)
		{
			return;
		}
		int ai[] = new int[2];
		articledetailviewholder.webview_layout.getLocationOnScreen(ai);
		int i = ai[1] + articledetailviewholder.webview_layout.getHeight();
		if (articledetailviewholder.info_holder.mRelatedNewsView != null)
		{
			articledetailviewholder.info_holder.mRelatedNewsView.getLocationOnScreen(ai);
			if (ai[1] >= 0 && ai[1] < i)
			{
				articledetailviewholder.send_enter_related_news = true;
				MobClickCombiner.onEvent(mContext, "detail", "related_article_show", mGroupId, 0L);
				List<ArticleInfo.RelatedNews> list = articledetailviewholder.info_holder.mInfo.mRelatedNews;
				if (list != null)
				{
					try
					{
						for (ArticleInfo.RelatedNews relatednews : list)
						{
							if (relatednews == null || StringUtils.isEmpty(relatednews.openPageUrl))
							{
								continue;
							}
							Uri uri = Uri.parse(AdsAppBaseActivity.tryConvertScheme(relatednews.openPageUrl));
							String s = uri.getHost();
							if ("forum".equals(s))
							{
								long l1;
								String s1 = uri.getQueryParameter("fid");
								if (StringUtils.isEmpty(s1))
								{
									l1 = -1L;
								} else
								{
									l1 = Long.valueOf(s1).longValue();
								}
								if (l1 == -1L)
								{
									l1 = Long.valueOf(uri.getQueryParameter("id")).longValue();
								}
								MobClickCombiner.onEvent(mContext, "forum_detail", "show_related", l1, mGroupId);
								continue;
							}
							if (!"concern".equals(s))
							{
								continue;
							}
							long l;
							String s2 = uri.getQueryParameter("cid");
							if (StringUtils.isEmpty(s2))
							{
								l = -1L;
							} else
							{
								l = Long.valueOf(s2).longValue();
							}
							MobClickCombiner.onEvent(mContext, "concern_page", "show_related", l, mGroupId);
						}
					}
					catch (Exception exception) { }
					return;
				}
			}
		}
		return;
	}

	private void setWebUrl(String s)
	{
		if (PatchProxy.isSupport(new Object[] {
			s
		}, this, changeQuickRedirect, false, 58034, new Class[] {
			String.class
		}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] {
				s
			}, this, changeQuickRedirect, false, 58034, new Class[] {
				String.class
			}, Void.TYPE);
			return;
		}
		// Makes the URL current for impressions: other adapters pause, this one resumes, a known
		// URL restarts its max scroll at 0 and a new URL is added with the next index.
		s = unifyUrlForImpression(s);
		if (s == null)
		{
			return;
		}
		pauseOtherImpressionLists(ensureImpressionListAdapter(s));
		ImpressionListAdapter impressionlistadapter = mImpressionListAdapter;
		if (impressionlistadapter != null)
		{
			impressionlistadapter.onResume();
		}
		ImpressionInfo impressioninfo = mWebImpressionMap.get(s);
		if (impressioninfo != null)
		{
			impressioninfo.maxscrollheight = 0;
			return;
		} else
		{
			ImpressionInfo newinfo = new ImpressionInfo();
			newinfo.url = s;
			newinfo.index = mWebImpressionMap.size();
			mWebImpressionMap.put(s, newinfo);
			return;
		}
	}

	public String unifyUrlForImpression(String s)
	{
		if (PatchProxy.isSupport(new Object[] {
			s
		}, this, changeQuickRedirect, false, 58035, new Class[] {
			String.class
		}, String.class))
		{
			return (String)PatchProxy.accessDispatch(new Object[] {
				s
			}, this, changeQuickRedirect, false, 58035, new Class[] {
				String.class
			}, String.class);
		}
		if (StringUtils.isEmpty(s))
		{
			return null;
		}
		// strip the font parameter from the fragment so that font changes map to the same page
		int i = s.indexOf('#');
		if (i > 0)
		{
			int j = s.indexOf("tt_font=", i);
			if (j == i + 1)
			{
				s = s.substring(0, i);
			} else
			if (j > i)
			{
				j = s.indexOf("&tt_font=", i);
				if (j > i)
				{
					s = s.substring(0, j);
				}
			}
		}
		if (s.startsWith("file:///android_asset/article/"))
		{
			i = s.indexOf("&token=");
			if (i > 0)
			{
				return s.substring(0, i);
			}
		}
		return s;
	}

	private ImpressionInfo getCurrentImpressionInfo()
	{
		ImpressionInfo impressioninfo;
		String s;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58036, new Class[0], ImpressionInfo.class))
		{
			return (ImpressionInfo)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58036, new Class[0], ImpressionInfo.class);
		}
		// Uses the web view's current URL, creating and indexing the entry if it is missing; null
		// when there is no real page.
		s = getCurrentUnifyUrl();
		if (s == null)
		{
			return null;
		}
		impressioninfo = mWebImpressionMap.get(s);
		if (impressioninfo != null)
		{
			return impressioninfo;
		}
		impressioninfo = new ImpressionInfo();
		impressioninfo.url = s;
		impressioninfo.index = mWebImpressionMap.size();
		mWebImpressionMap.put(s, impressioninfo);
		return impressioninfo;
	}

	private String getCurrentUnifyUrl()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58037, new Class[0], String.class))
		{
			return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58037, new Class[0], String.class);
		}
		if (mHolder == null || mHolder.webview == null)
		{
			return null;
		}
		// The original URL is used so redirects still map to the requested page; about:blank and
		// empty give null.
		String s = mHolder.webview.getOriginalUrl();
		if (StringUtils.isEmpty(s) || s.equals("about:blank"))
		{
			return null;
		}
		return unifyUrlForImpression(s);
	}

	private int getPageCount()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58038, new Class[0], Integer.TYPE))
		{
			return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58038, new Class[0], Integer.TYPE)).intValue();
		}
		// Number of window heights, rounded up: page 6000 and window 1800 give 3 with remainder
		// 600, so 4. Either height being 0 gives 0.
		int i = getWebWindowHeight();
		int j = getPageHeight();
		if (i == 0 || j == 0)
		{
			return 0;
		} else
		{
			return j / i + (j % i == 0 ? 0 : 1);
		}
	}

    @Override
    public void onDetailLoaded(String pgcId, Article article, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{pgcId, article, detail}, this, changeQuickRedirect, false, 58044, new Class[]{String.class, Article.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pgcId, article, detail}, this, changeQuickRedirect, false, 58044, new Class[]{String.class, Article.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        // Forwards the loaded detail to the activity, which owns the binding; a destroyed fragment
        // ignores it.
        if (isDestroyed()) {
            return;
        }
        NewAnswerDetailActivity detailActivity = getDetailActivity();
        detailActivity.onDetailLoaded(pgcId, article, detail);
    }

    void doOnDetailLoaded(final ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 58045, new Class[]{ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 58045, new Class[]{ArticleDetail.class}, Void.TYPE);
            return;
        }
        // Renders a detail into the holder. Deleted details go to the activity; the author layout
        // is prepared, ad pages get their own URL, the page is built, and an expired detail is
        // fetched again.
        if (detail == null || isFinishing()) {
            return;
        }

        if (detail.mDeleted) {
            getDetailActivity().handleArticleDeleted(mArticle);
            return;
        }

        String html = detail.mContent;
        String wendaExtra = detail.mH5Extra;

        // The author layout needs both a screen name and an avatar URL, read from the fragment's
        // mDetail.
        if (mDetail.mAnswerUser != null
                && !StringUtils.isEmpty(mDetail.mAnswerUser.mScreenName)
                && !StringUtils.isEmpty(mDetail.mAnswerUser.mAvatarUrl)) {
            mIsPgcLayoutReady = true;
            getDetailActivity().updatePgcLayout(mDetail.mAnswerUser.mScreenName,
                    mDetail.mAnswerUser.mAvatarUrl,
                    mUserProfileListener);
        }

        // 广告的h5在loaddetail后再修改
        if (mAdId > 0 && !StringUtils.isEmpty(mAdArticleUrl)) {
            mArticle.mArticleUrl = mAdArticleUrl;
        }

        if (this.mHolder != null) {
            tryBindUserAgent(mArticle, mHolder.webview);
        }
        boolean contentEmpty = StringUtils.isEmpty(html);
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(mContext);
        bindWebViewContent(mHolder, html, wendaExtra, mDetail != null ? mDetail.mWendaExtra : "");
        long currentTime = System.currentTimeMillis();
        // Expiry in seconds: the server value wins when positive; non-positive becomes 600, and
        // more than 3600 also falls back to 600.
        long articleExpireInterval =
                mAppData.getArticleExpireSeconds(); // 读取客户端设置的文章过期时间
        if (detail.mContentExpireTime > 0) {
            articleExpireInterval = detail.mContentExpireTime; // 若有，使用服务器端设置的文章过期时间
        }
        if (articleExpireInterval <= 0) {
            articleExpireInterval = 10 * 60; // 默认为10分钟过期
        }

        if (articleExpireInterval > 3600) { // 如果设置了大于1小时，按默认为10分钟过期(返回的时间应该是秒)
            articleExpireInterval = 10 * 60;
        }

        long articleContentTime = detail.mContentTime;
        long deltaTime = currentTime - articleContentTime;
        if (Logger.debug()) {
            Logger.v(TAG, "check refresh: " + currentTime + " - " + articleContentTime + " = "
                        + deltaTime + "  " + (articleExpireInterval * 1000));
        }
        // Example: content 20 minutes old and a 600 s interval give 1200000 > 600000 ms, so with
        // network the detail is loaded again and arrives through the loader callbacks.
        if (deltaTime > articleExpireInterval * 1000 && networkAvailable) { // 重新加载更新的数据
            String key = this.mArticle.getItemKey();
            mDetailLoader.loadDetail(key, mArticle, mArticle);
        }

        handleNatantLevel(mHolder, mArticle);

        handleDisplayType();

        // A bound page restarts stay timing from now for the shown article.
        if (mHolder.pageBinded) {
            mStartStayPageTime = System.currentTimeMillis();
            mStayPageIdInfo = new ItemIdInfo(mArticle.mGroupId, mArticle.mItemId, mArticle.mAggrType);
            mStayPageAdId = mAdId;
        }

        // Single-id launches finish setup through onPageChanged, but only for non-empty content.
        if (mViewSingleId && !contentEmpty) {
            onPageChanged();
        }
        if (mArticleShareHelper != null) {
            mArticleShareHelper.setArticleDetail(detail);
        }
    }

    /**
     * Marks an article deleted and clears its abstract and comment count.
     */
    private void updateItemOnDelete(Article article) {
        if (article != null) { // 删除内容，则恢复成文章删除时没有内容
            article.mDeleted = true;
            article.mAbstract = "";
            article.mCommentCount = 0;
        }
    }

    private void shareContentBySDK(long id, String htmlStr) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), htmlStr}, this, changeQuickRedirect, false, 58046, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), htmlStr}, this, changeQuickRedirect, false, 58046, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Shares the answer through the common HTML share helper with the given item id and
        // content.
        CommonHtmlShareHelper commonHtmlShareHelper = new CommonHtmlShareHelper(getContext());
        ArticleDetailShareBean shareBean = new ArticleDetailShareBean();
        shareBean.setContent(htmlStr);
        shareBean.setItemId(id);
        shareBean.setNativePicureArticle(false);
        shareBean.setViewValid(isViewValid());
        commonHtmlShareHelper.doAction(mArticle, new Object[]{shareBean});
    }

    /**
     * Turns stored HTML into a plain share mail. Only acts for the shown article while the share
     * helper's progress dialog is showing, and dismisses it first; empty HTML shows a toast
     * instead.
     */
    @Deprecated
    private void localContentLoadedHook(
            long id, String htmlFromDB) {
        if (!isViewValid()) {
            return;
        }
        Article a = getCurrentItem();
        if (a == null || a.mGroupId != id) {
            return;
        }

        Dialog progressDialog = null;
        mContentProgressDlgRef = mArticleShareHelper.getDialogRef();
        if (mContentProgressDlgRef != null) {
            progressDialog = mContentProgressDlgRef.get();
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();

        if (StringUtils.isEmpty(htmlFromDB)) {
            UIUtils.displayToastWithIcon(getContext(), R.drawable.close_popup_textpage,
                    R.string.toast_article_content_not_loaded);
        } else {

            MobClickCombiner.onEvent(getContext(), "xiangping", "system_share_content");

            String text = htmlFromDB;

            // The cleanup runs as a chain of regular expressions; if any step fails, the text
            // converted so far is kept.
            try {
                // remove toggle image line
                text = text.replaceFirst(
                        "\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*",
                        "");
                // insert break-line between time and content
                text = text.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>",
                        "$0 <br/>-----------------------------<br/>");
                text = text.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>",
                        "<b>$1</b><br/>");
                // replace image
                text = text.replaceAll(
                        "<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>"
                                +
                                "\\s*<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>",
                        "<img src=\"$1\" /> $1 ");
                // remove source for copyright
                text = text.replaceFirst(
                        "<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>",
                        " ");
                text = text.replaceAll("<style>[^<>]+</style>", " ");
            } catch (Exception e) {
                // keep the content as converted so far
                Logger.w(TAG, "convert content exception: " + e);
            }

            // The mail text is a header with the app link, the cleaned content, source and comment
            // links when a share URL exists, and a slogan and download footer, sent as HTML text
            // through a chooser.
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String linkForContent = getString(R.string.app_download_content_link);
            String appname = getString(R.string.app_name);
            StringBuilder sb = new StringBuilder();
            sb.append("<p>(").append(getString(R.string.html_share_text)).append(" <a href=\"")
                    .append(linkForContent).append("\">").append(appname).append("</a> ")
                    .append(linkForContent).append(")</p>");
            sb.append(text);
            if (!StringUtils.isEmpty(a.mShareUrl)) {
                sb.append("<br/><a href=\"")
                        .append(a.mShareUrl)
                        .append("\">")
                        .append(getString(R.string.html_share_view_src))
                        .append("</a> ")
                        .append(a.mShareUrl);
                String textCmt = String.format(
                        getString(R.string.html_share_view_comment), a.mCommentCount);
                sb.append("<br/><a href=\"")
                        .append(a.mShareUrl)
                        .append("\">")
                        .append(textCmt)
                        .append("</a> ")
                        .append(a.mShareUrl);
            }
            text =
                    sb.append("<p> </p>-----------------------------<br/>")
                        .append(getString(R.string.html_share_slogan))
                        .append("<p>")
                        .append(getString(R.string.html_share_desc))
                            .append("</p>")
                            .append("<p>")
                            .append(getString(R.string.html_share_download))
                            .append(" <a href=\"")
                            .append(linkForContent)
                            .append("\">")
                            .append(appname)
                            .append("</a> ")
                            .append(linkForContent)
                            .append("</p>")
                            .toString();
            sendIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(text));
            sendIntent.putExtra("android.intent.extra.SUBJECT",
                    String.format(getString(R.string.share_subject_fmt), a.mTitle));
            sendIntent.setType("message/rfc822");
            Intent shareIntent = Intent.createChooser(sendIntent,
                    getResources().getString(R.string.action_html_share));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                // ignore
            }

        }
    }

    @Override
    public void onDetailRefreshed(Article a, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{a, detail}, this, changeQuickRedirect, false, 58047, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{a, detail}, this, changeQuickRedirect, false, 58047, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        // Accepts only a refreshed detail whose group id matches the article. Deleted details go
        // to the activity and empty content is ignored; the detail is stored, and the page is
        // rebuilt only when the article is still the one shown.
        if (a == null || detail == null || a.mGroupId != detail.groupId) {
            return;
        }
        String khtml = detail.mContent;
        String wendaExtra = detail.mH5Extra;
        if (detail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(a);
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(khtml)) {
            return;
        }
        ArticleDetailViewHolder holder = this.mHolder;
        Article article = this.mArticle;
        mDetail = detail;
        if (holder != null && article != null && article == a) {
            Logger.d(TAG, "rebind content upon refresh: " + article.mGroupId);
            bindWebViewContent(holder, khtml, wendaExtra, detail.mWendaExtra);
            handleNatantLevel(holder, article);
            handleDisplayType();
        }

    }

    String ensureImpressionListAdapter(String unifyUrl) {
        if (PatchProxy.isSupport(new Object[]{unifyUrl}, this, changeQuickRedirect, false, 58039, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{unifyUrl}, this, changeQuickRedirect, false, 58039, new Class[]{String.class}, String.class);
        }
        // Returns the map key for a URL (the current page when empty), creating and registering an
        // adapter on first use. Each call rebuilds the adapter for the current page count and
        // makes it current.
        if (StringUtils.isEmpty(unifyUrl)) {
            unifyUrl = getCurrentUnifyUrl();
        } else {
            unifyUrl = unifyUrlForImpression(unifyUrl);
        }

        if (StringUtils.isEmpty(unifyUrl)) {
            return null;
        }
        Article article = getCurrentItem();
        long groupId = article != null ? article.mGroupId : 0;
        // Map key "<group>_<url>"; the adapter's own key also includes the creation index,
        // "<group>_<index>_<url>".
        final String key = groupId + "_" + unifyUrl;
        ImpressionListAdapter adapter;
        ImpressionListHolder holder = mImpressionListMap.get(key);
        if (holder == null) {
            holder = new ImpressionListHolder();
            holder.index = mImpressionListMap.size();
            String logPb = null;
            if (article != null) {
                JsonBuilder jb = new JsonBuilder();
                jb.put("item_id", article.mItemId);
                jb.put("aggr_type", article.mAggrType);
                logPb = jb.create().toString();
            }
            adapter =
                    new ImpressionListAdapter(groupId + "_" + holder.index + "_" + unifyUrl,
                            4,
                            logPb);
            holder.adapter = adapter;
            registerLifeCycleMonitor(adapter);
            mImpressionListMap.put(key, holder);
        } else {
            adapter = holder.adapter;
        }
        if (adapter == null) {
            return null;
        }
        adapter.build(getPageCount(), 0x1f);
        mImpressionListAdapter = adapter;
        return key;
    }

    void pauseOtherImpressionLists(String currentKey) {
        if (PatchProxy.isSupport(new Object[]{currentKey}, this, changeQuickRedirect, false, 58040, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentKey}, this, changeQuickRedirect, false, 58040, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Every adapter except the current key's is paused.
        if (StringUtils.isEmpty(currentKey) || mImpressionListMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            if (currentKey.equals(entry.getKey())) {
                continue;
            }
            ImpressionListHolder holder = entry.getValue();
            if (holder == null || holder.index < 0) {
                continue;
            }
            ImpressionListAdapter adapter = holder.adapter;
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    void packAndClearImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58041, new Class[0], Void.TYPE);
            return;
        }
        // Each adapter with a recorder has its impressions packed and cleared under its key.
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            ImpressionListHolder holder = entry.getValue();
            if (holder == null || holder.index < 0) {
                continue;
            }
            ImpressionListAdapter adapter = holder.adapter;
            if (adapter == null) {
                continue;
            }
            IImpressionRecorder recorder = adapter.recorder;
            if (recorder == null) {
                continue;
            }

            ImpressionHelper.getInstance().packAndClearImpression(recorder, adapter.key);
        }
    }

    void onImpressionListScroll(final int scrollY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58042, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58042, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ensureImpressionListAdapter("");
        if (mImpressionListAdapter == null) {
            return;
        }
        final int pageHeight = getWebWindowHeight();
        if (pageHeight <= 0) {
            return;
        }
        // The screen index is scrollY divided by the window height: 2500 over 1000 gives screen 2.
        final int current = scrollY / pageHeight;
        mImpressionListAdapter.onScrollChange(current);
    }

    private void onWebViewImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58043, new Class[0], Void.TYPE);
            return;
        }
        // Pauses the current adapter and updates the current URL's progress. Example: max scroll
        // 3000, window 1000 and page 8000 give (3000 + 1000) / 8000 = 0.5 and 8 screens; the
        // percentage only ever grows.
        ensureImpressionListAdapter("");
        if (mImpressionListAdapter != null) {
            mImpressionListAdapter.onPause();
        }
        int webHeight = getWebWindowHeight();
        int pageHeight = getPageHeight();
        ImpressionInfo info = getCurrentImpressionInfo();
        if (info == null) {
            return;
        }
        int offset = info.maxscrollheight;
        // Unknown heights reset the entry to zero instead of dividing by zero.
        if (webHeight == 0 || pageHeight == 0) {
            info.screencount = 0;
            info.percentage = 0;
            return;
        }
        float percentage = (float) (offset + webHeight) / pageHeight;
        info.screencount = pageHeight / webHeight + ((pageHeight % webHeight == 0) ? 0 : 1);
        info.percentage = Math.max(info.percentage, percentage);
    }
     // 是否弹出写评论对话框

    @Override
    public void onCommentLoaded(TabCommentQueryObj queryObj, boolean success) {
        // Merges a loaded comment page. Replies whose request id is not the tab's latest are
        // dropped. The result is shown only for the current tab when comments are visible, and the
        // article's comment count is reconciled with the server total.
        boolean openTab;
        long groupId, itemId;
        if (PatchProxy.isSupport(new Object[]{queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 58048, new Class[]{TabCommentQueryObj.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 58048, new Class[]{TabCommentQueryObj.class, Boolean.TYPE},
                    Void.TYPE);
        } else if (!isFinishing()) {
            if (queryObj != null && queryObj.mItem != null) {
                if (queryObj.mReqId != this.mHolder.commentInfo.mTabCommentList[queryObj.mSortType].getRequestId()) {
                    return;
                }
                if (queryObj.mSortType == this.mHolder.commentInfo.mTabIndex && !shouldHideComment()) {
                    openTab = true;
                } else {
                    openTab = false;
                }
                groupId = queryObj.mItem.mGroupId;
                itemId = queryObj.mItem.mItemId;
                if (Logger.debug()) {
                    Logger.d(TAG, "onCommentLoaded " + groupId + " " + queryObj.mSortType + " " + queryObj.mOffset + " " + success);
                }
                ArticleDetailViewHolder mHolder = this.mHolder;
                // The tab stops loading before the result is applied, so a failed load can be
                // retried.
                mHolder.commentInfo.mLoadingComments[queryObj.mSortType] = false;
                if (success) {
                    TabCommentListData data = this.mHolder.commentInfo.mTabCommentList[queryObj.mSortType];
                    if (data.mFetchTime <= 0) {
                        data.mFetchTime = System.currentTimeMillis();
                    }
                    // The page is merged, divider styles recomputed and the offset advanced by the
                    // page size; an empty list means no more.
                    data.merge(queryObj.mTabCommentListData, 1);
                    adjustCommentCellAttributes(data.mList);
                    data.offset += queryObj.mDataSize;
                    if (data.mList.isEmpty()) {
                        data.mHasMore = false;
                    }
                    // From here success means "the list is empty" and drives the sofa and footer
                    // below.
                    if (data.mList.size() == 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                    if (success) {
                        if (openTab) {
                            mHolder.listFooter.hide();
                            boolean hideSofa;
                            if (data.mBanComment || queryObj.mItem.mBanComment) {
                                hideSofa = true;
                            } else {
                                hideSofa = false;
                            }
                            mHolder.info_holder.setSofaVisible(!hideSofa);
                        }
                    } else if (openTab) {
                        // A detail that says it has no comments shows "click to view comments"
                        // until comments are viewed; otherwise the footer offers more when there
                        // are more.
                        if (!data.mDetailNoComments || mHolder.view_comments) {
                            mHolder.listFooter.setMoreText(R.string.ss_load_more_comment);
                            if (data.mHasMore) {
                                mHolder.listFooter.showMore();
                            } else {
                                mHolder.listFooter.hide();
                            }
                        } else {
                            mHolder.listFooter.setMoreText(R.string.label_click_to_view_comments);
                            mHolder.listFooter.showMore();
                        }
                    }
                    if (openTab) {
                        if (!data.mDetailNoComments || mHolder.view_comments) {
                            mHolder.commentAdapter.setList(data.mList);
                            // In the list branch success now means "a top comment was requested",
                            // which scrolls to the first comment row.
                            if (queryObj.mTopCommentId > 0) {
                                success = true;
                            } else {
                                success = false;
                            }
                        } else {
                            mHolder.commentAdapter.setList(null);
                            success = false;
                        }
                        mHolder.commentAdapter.notifyDataSetChanged();
                        if (success) {
                            int position = mHolder.listview.getHeaderViewsCount();
                            try {
                                mHolder.listview.setSelection(position);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (data.mTotalNumber >= 0 && queryObj.mItem != null) {
                        // The total is at least the list size. A changed total updates the article
                        // and the database, and refreshes the bar when this article is shown and
                        // this is the current tab.
                        if (data.mTotalNumber < data.mList.size()) {
                            data.mTotalNumber = data.mList.size();
                        }
                        if (queryObj.mItem.mCommentCount != data.mTotalNumber) {
                            queryObj.mItem.mCommentCount = data.mTotalNumber;
                            DBHelper.getInstance(this.mContext).updateArticleCommentCount(groupId, itemId, data.mTotalNumber);
                            if (this.mHolder != null && this.mArticle != null && this.mArticle == queryObj.mItem) {
                                if (data.mBanComment) {
                                    queryObj.mItem.mBanComment = true;
                                }
                                if (openTab) {
                                    reloadArticle(this.mArticle);
                                }
                            }
                        }
                    }
                    if (openTab) {
                        tryJumpToComment();
                    }
                    // Both one-shot launch requests, jump to comments and write comment, are
                    // checked after a successful load.
                    tryShowWriteCommentDialog();
                    return;
                }
                if (this.mHolder != null && openTab) {
                    // Error 12 shows the no-network view; other errors show the footer error.
                    if (queryObj.mError == 12) {
                        showNoNetViewComment();
                    } else {
                        this.mHolder.listFooter.showError();
                    }
                }
            }
        }
    }

    /**
     * Sets divider styles: by default 0; a cell of type 1 followed by a cell of another type gets
     * 1; the last cell gets 2. Example: types [1, 1, 0, 0] give styles [0, 1, 0, 2].
     */
    public static void adjustCommentCellAttributes(List<CommentCell> cells) {
        if (PatchProxy.isSupport(new Object[]{cells}, null, changeQuickRedirect, true, 58049,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cells}, null, changeQuickRedirect, true, 58049, new Class[]{List.class},
                    Void.TYPE);
        } else if (cells != null && !cells.isEmpty()) {
            CommentCell current;
            for (int i = 0; i < cells.size(); i++) {
                current = cells.get(i);
                current.dividerStyle = 0;
                // a cell that follows a cell of type 1 gives that previous cell divider style 1
                if (current.cellType != 1 && i > 0) {
                    CommentCell previous = cells.get(i - 1);
                    if (previous.cellType == 1) {
                        previous.dividerStyle = 1;
                    }
                }
                if (i == cells.size() - 1) {
                    cells.get(i).dividerStyle = 2;
                }
            }
        }
    }

    @Override
    public void onArticleInfoLoaded(Article item, ArticleInfo info) {
        // Merges fetched info into the shown article. Only values that differ are copied and
        // flagged as changed; unchanged ones are cleared in info (-1 or null). Deleted answers go
        // to the activity; otherwise the info header, next-answer strip and comment adapter are
        // refreshed.
        boolean embed;
        Object[] objArr = new Object[]{item, info};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 58050,
                new Class[]{Article.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, info}, this, changeQuickRedirect, false, 58050, new Class[]{Article.class, ArticleInfo.class},
                    Void.TYPE);
            return;
        }
        boolean changed = false;
        if (!isFinishing()) {
            if (item != null && item == this.mArticle) {
                if (info == null) {
                    long groupId = item.mGroupId;
                    if (Logger.debug()) {
                        UIUtils.displayToast(this.mContext, R.drawable.close_popup_textpage, "load info failed: " + groupId);
                    }
                } else {
                    if (Logger.debug()) {
                        Logger.d(TAG, "onArticleInfoLoaded " + info.groupId);
                    }
                    // Cached by group id with its fetch time, so tryLoadInfo and
                    // client_onPageFinished can skip refetching for ten minutes.
                    this.mInfoCache.put(Long.valueOf(info.groupId), info);
                    this.mWebviewTrackKey = info.mWebviewTrackKey;
                    this.mAdVideoLandingUrl = info.adVideoLandingUrl;
                    if (!(this.mHolder == null || StringUtils.isEmpty(this.mWebviewTrackKey))) {
                        ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
                        articleDetailViewHolder.stat_helper.setWebViewTrackKey(this.mWebviewTrackKey);
                    }
                    if (info.diggCount < 0 || item.mDiggCount == info.diggCount) {
                        info.diggCount = -1;
                    } else {
                        changed = true;
                        item.mDiggCount = info.diggCount;
                    }
                    if (info.buryCount < 0 || item.mBuryCount == info.buryCount) {
                        info.buryCount = -1;
                    } else {
                        changed = true;
                        item.mBuryCount = info.buryCount;
                    }
                    // Digg and bury are exclusive: the server's vote is taken only when the user
                    // has neither locally, and a digg clears the server's bury.
                    if (info.userDigg) {
                        if (item.mUserDigg || item.mUserBury) {
                            info.userDigg = false;
                        } else {
                            item.mUserDigg = true;
                            changed = true;
                        }
                        info.userBury = false;
                    } else if (info.userBury) {
                        if (item.mUserDigg || item.mUserBury) {
                            info.userBury = false;
                        } else {
                            item.mUserBury = true;
                            changed = true;
                        }
                    }
                    if (StringUtils.isEmpty(info.shareUrl) || info.shareUrl.equals(item.mShareUrl)) {
                        info.shareUrl = null;
                    } else {
                        changed = true;
                        item.mShareUrl = info.shareUrl;
                    }
                    if (StringUtils.isEmpty(info.displayUrl) || info.displayUrl.equals(item.mDisplayUrl)) {
                        info.displayUrl = null;
                    } else {
                        changed = true;
                        item.mDisplayUrl = info.displayUrl;
                    }
                    if (StringUtils.isEmpty(info.displayTitle) || info.displayTitle.equals(item.mDisplayTitle)) {
                        info.displayTitle = null;
                    } else {
                        changed = true;
                        item.mDisplayTitle = info.displayTitle;
                    }
                    if (info.deleted) {
                        item.mDeleted = true;
                        item.mCommentCount = 0;
                    }
                    if (info.banComment && !item.mBanComment) {
                        changed = true;
                        item.mBanComment = true;
                    }
                    if (info.mWendaData != null && info.mWendaData.isAnswerDelete) {
                        item.mDeleted = true;
                    }
                    // Changes are written to the database only for answers not deleted.
                    if (changed && !info.deleted) {
                        DBHelper.getInstance(this.mContext).updateArticleInfo(info);
                    }
                    if (this.mArticle == item) {
                        reloadArticle(item);
                    }
                    if (this.mHolder != null && this.mArticle == item) {
                        if (item.mDeleted) {
                            if (!isFinishing()) {
                                getDetailActivity().handleArticleDeleted(item);
                            }
                            return;
                        }
                        String webUrl;
                        // Context and script are embedded only into the finished local answer
                        // page, not into linked web pages.
                        if ((!StringUtils.isEmpty(info.context) || !StringUtils.isEmpty(info.script)) && this.mHolder.pageFinished) {
                            embed = false;
                            webUrl = unifyUrlForImpression(this.mHolder.webview.getOriginalUrl());
                            if (webUrl != null && webUrl.startsWith("file:///android_asset/article/")) {
                                embed = true;
                            }
                            if (embed) {
                                embedContextInfo(this.mHolder, info, embed);
                            }
                        }
                        this.mHolder.info_holder.bindArticleInfo(info, this.mAdId, new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58084, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58084, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                ArticleDetailViewHolder articleDetailViewHolder = NewAnswerDetailFragment.this.mHolder;
                                if (articleDetailViewHolder != null) {
                                    ArticleInfo articleInfo = articleDetailViewHolder.info_holder.mInfo;
                                    if (articleInfo != null) {
                                        NewAnswerDetailFragment.this.onEventWithItemId("like");
                                        NewAnswerDetailFragment.this.handleArticleLike(!articleInfo.isLiked());
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58085, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58085, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                NewAnswerDetailFragment.this.onEventWithItemId("info_report");
                                NewAnswerDetailFragment.this.handleReportClick();
                            }
                        });
                        // The next answer's detail is loaded ahead of time, using the answer id as
                        // both group and item id.
                        if (!(info.mWendaNextPage == null || info.mWendaNextPage.next_ansid == null)) {
                            long nextAnswerId = Long.valueOf(info.mWendaNextPage.next_ansid);
                            Article article = new Article(nextAnswerId, nextAnswerId, 1);
                            this.mDetailLoader.loadDetail(article.getItemKey(), null, article);
                        }
                        if (info.mWendaNextPage != null && info.mWendaNextPage.show_toast) {
                            ToastUtils.showToast(this.mContext, R.string.entry_fold_answer);
                        }
                        if (this.mCatalogLayout == null) {
                            this.mCatalogLayout = (NextAnswerView) findViewById(R.id.next_answer_view);
                            this.mCatalogLayout.setVisibility(4);
                        }
                        if (!(this.mCatalogLayout == null || this.mHolder == null || this.mHolder.info_holder == null || this.mHolder.info_holder.mInfo == null)) {
                            this.mCatalogLayout.bindData(this.mHolder.info_holder.mInfo.mWendaNextPage, this.mWendaClickListener);
                            this.mWendaNextPage = this.mHolder.info_holder.mInfo.mWendaNextPage;
                        }
                        // A different content etag means the stored copy is outdated, so the
                        // article is removed from the database.
                        if (!(this.mDetail == null || StringUtils.equal(this.mDetail.mWendaEtag, info.mWendaEtag))) {
                            this.mDBHelper.deleteArticle(this.mArticle);
                        }
                    }
                    this.mHolder.commentAdapter.setArticle(this.mArticle);
                    if (this.mHolder != null) {
                        this.mHolder.info_holder.tryRefreshTheme();
                    }
                }
            }
        }
    }

    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58051, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58051, new Class[0], Void.TYPE);
        } else if (this.mIsJumpComment) {
            // One-shot: the jump happens on the first load only, logging the growth source, then
            // opening the comment drawer at position 1.
            this.mIsJumpComment = false;
            if (!StringUtils.isEmpty(this.mGrowthFrom)) {
                MobClickCombiner.onEvent(getContext(), "enter_comment", this.mGrowthFrom);
            }
            toggleInfo(true, 4, true);
        }
    }

    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58052, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58052, new Class[0], Void.TYPE);
        } else if (this.mShowWriteCommentDialog) {
            // One-shot: opens the comment writer once after comments load.
            this.mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    private void tryBindUserAgent(Article article, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{article, webView}, this, changeQuickRedirect, false, 58053,
                new Class[]{Article.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, webView}, this, changeQuickRedirect, false, 58053, new Class[]{Article.class, WebView.class},
                    Void.TYPE);
        } else if (webView != null) {
            // The custom user agent is set only when non-empty; the article is not consulted.
            String ua = mUserAgent;
            if (! StringUtils.isEmpty(ua)) {
                webView.getSettings().setUserAgentString(ua);
            }
        }
    }

    @Override
    public int getReadPct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58054, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58054, new Class[0],
                    Integer.TYPE)).intValue();
        }
        // Percent read of the answer page. It is 0 unless the first recorded URL is the local page
        // or the article URL. Example: max scroll 3000, window 1000, page 8000 give 50, or more if
        // a higher percentage was recorded.
        ImpressionInfo firstPage = null;
        for (ImpressionInfo ii : mWebImpressionMap.values()) {
            if (ii.index == 0) {
                firstPage = ii;
            }
        }
        if (firstPage == null || firstPage.url == null || this.mArticle == null) {
            return 0;
        }
        if (!firstPage.url.startsWith("file:///android_asset/article/") && !firstPage.url.equals(this.mArticle.mArticleUrl)) {
            return 0;
        }
        int pageView = getWebWindowHeight();
        int pageHeight = getPageHeight();
        if (pageHeight == 0) {
            return 0;
        }
        ImpressionInfo current = getCurrentImpressionInfo();
        if (current == null) {
            return 0;
        }
        float readPct = ((float) (current.maxscrollheight + pageView)) / ((float) pageHeight);
        return Math.round(Math.max(current.percentage, readPct) * 100.0f);
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58055, new Class[0],
                Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58055, new Class[0],
                    Long.TYPE)).longValue();
        }
        // -1 when no stay timer runs, otherwise milliseconds since it started.
        if (this.mStartStayPageTime <= 0) {
            return -1;
        }
        return System.currentTimeMillis() - this.mStartStayPageTime;
    }

    @Override
    public void queryContextData(String key, Object[] args, HashMap<String, Object> dataMap) {
        if (PatchProxy.isSupport(new Object[]{key, args, dataMap}, this, changeQuickRedirect, false, 58056,
                new Class[]{String.class, Object[].class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, args, dataMap}, this, changeQuickRedirect, false, 58056,
                    new Class[]{String.class, Object[].class, HashMap.class}, Void.TYPE);
        } else if ("cid".equals(key)) {
            // The bridge can query "cid", answered with the ad id, and "log_extra"; other keys
            // leave the map unchanged.
            dataMap.put(key, Long.valueOf(this.mAdId));
        } else if ("log_extra".equals(key)) {
            dataMap.put(key, this.mLogExtra);
        }
    }

    //deal with payment callback
    @Subscriber
    public void onPayCallback(PayCallbackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 58057, new Class[]{PayCallbackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 58057, new Class[]{PayCallbackEvent.class}, Void.TYPE);
            return;
        }
        // A successful payment (result 0) by a logged-in user adds that user's avatar to the
        // admirers shown in the info holder.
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
        // Only acts during an image preview started here, when isLeavingPage is false.
        if (event == null || isLeavingPage) {
            return;
        }
        if (event.mThumbPreviewStatus == 0) {
            final ArticleDetailViewHolder holder = mHolder;
            final Article article = mArticle;
            final long adId = mAdId;
            if (article != null && holder != null && holder.pageBinded) {
                mStartStayPageTime = System.currentTimeMillis();
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = adId;
            }
        } else if (event.mThumbPreviewStatus == 1) {
            final ArticleDetailViewHolder holder = mHolder;
            final Article article = mArticle;

            if (holder != null && article != null && holder.pageBinded
                    && mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }

            mStartStayPageTime = 0;
            mStayPageIdInfo = null;
            mStayPageAdId = 0;

            sendReadPctEvent(article);
            if (mLeaveEventContext != null) {
                mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(mLeaveEventContext);
                mLeaveEventContext.clear();
            }
        }

    }


    private void initCommentImpressionManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58059, new Class[0], Void.TYPE);
            return;
        }
        // The comment impression group keys impressions by group id and sends item_id with
        // aggregation type 0; it is created before the comment adapter that uses it.
        mImpressionManager = new TTImpressionManager();
        mCommentImpressionGroup = new ImpressionGroup() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58086, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58086, new Class[0], String.class);
                }


                return String.valueOf(mGroupId);
            }

            @Override
            public JSONObject getExtra() {


                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58087, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58087, new Class[0], JSONObject.class);
                }


                JsonBuilder builder = new JsonBuilder();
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

    @Override
    public void onClickDeleteBtn(final CommentCell cell, boolean isCell) {
        if (PatchProxy.isSupport(new Object[]{cell, new Byte(isCell ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58060, new Class[]{CommentCell.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell, new Byte(isCell ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58060, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A delete needs a comment, network and permission; the comment is removed only after the
        // user confirms in the dialog.
        if (cell == null) {
            return;
        }
        final CommentItem item = cell.comment;
        if (item == null) {
            return;
        }
        UpdateItemMgr mgr = UpdateItemMgr.getInstance(getContext());
        if (!mgr.checkNetworkAndPermission(item.mUserId)) {
            return;
        }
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

    /**
     * Footer wired to this fragment: loadMore pages the current tab and showLoading also hides the
     * no-network view.
     */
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
            if (mHolder != null) {
                // Ensures the holder has comment info before reading its tab index.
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
            super.showLoading();
            hideNoNetViewComment();
        }
    }

    /**
     * The remaining interface methods do nothing here: video and console callbacks are ignored,
     * local and wap content callbacks have no body, and the video reload attempts report false.
     */
    @Override
    public void addVideoFullListener(IVideoFullscreen videoFull) {
    }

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
}
