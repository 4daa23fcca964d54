package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.utils.HandlerUtils;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;
import java.util.HashMap;

/**
 * Article detail screen. It shows the article in a WebView, an optional top video player, info and
 * comments, and delegates loading to ArticleDetailPresenter.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter>
        implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView,
        NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    String mAdVideoLandingUrl;
    String mCategoryName;
    String mDefaultUA;
    private boolean mDisableProgressBar;
    private ArticleDetailViewHolder mHolder;
    private DetailParams mParams;
    private int mVideoHeight;
    private String mVideoId;
    String mLogExtra;
    private long mVideoPlayPosition;
    private String mVideoUrl;
    private int mVideoWidth;
    Article mArticle;
    AppData mAppData;
    long mGroupId;
    private int mVideoSp;
    protected IVideoController mVideoController;
    IVideoFullscreen mVideoFullscreenListener;
    private int mWebCatalogHeight;
    private boolean mVideoDirectPlayInFeed;
    private boolean isDelayInited;
    int mFontSizePref;
    String mUserAgent;

    final IVideoController.ICloseListener mVideoCloseListener;
    private final Runnable mDelayInitTask;
    private IVideoController.IPlayCompleteListener playCompleteListener;
    private IVideoController.IShareListener videoShareListener;

    private IVideoFullscreen mInternalVideoFullscreenListener;

    ItemIdInfo mStayPageIdInfo;

    long mStartStayPageTime;

    long mStayPageAdId;

    protected long mTopCommentGroupId;

    private final WeakHandler mHandler;

    boolean mTranscodeSent;

    @Override
    public void onWebViewContentResize(int newWebContentHeight) {
        // When a patch is registered for this method the call is sent there and the body below is
        // skipped. The same pattern applies to every method that starts this way.
        if (PatchProxy.isSupport(new Object[]{newWebContentHeight}, this, changeQuickRedirect, false, 36487, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newWebContentHeight}, this, changeQuickRedirect, false, 36487, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mHolder == null || mHolder.webview == null)
            return;
        // The page reports its content height in its own CSS pixels, so it is multiplied by the
        // WebView scale to get view pixels; for example, 1000 at scale 1.5 becomes 1500 before
        // clipping.
        int newHeight = (int) (newWebContentHeight * JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview));
        // 可能会超过webview_layout的高度，需要裁剪
        newHeight = Math.min(newHeight, mHolder.webview_layout.getHeight());
        // Skipping an unchanged height avoids calling requestLayout, which would resize the page
        // and report the same height again.
        if (mHolder.webview.getLayoutParams().height == newHeight)
            return;
        mHolder.webview.getLayoutParams().height = newHeight;
        mHolder.webview.requestLayout();
    }

    @Override
    public void tryUseTranscoding(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 36488, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 36488, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        if (getPresenter() != null)
            getPresenter().tryUseTranscoding(url);
    }

    @Override
    public void onGetSeriesLinkPosition(int scrollY) {
        if (PatchProxy.isSupport(new Object[]{scrollY}, this, changeQuickRedirect, false, 36489, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scrollY}, this, changeQuickRedirect, false, 36489, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Stored in view pixels, using the same scale as the content height.
        mWebCatalogHeight = (int) (scrollY * JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview));
    }

    @Override
    public IVideoController getVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36490, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36490, new Class[0], IVideoController.class);
        }
        FrameLayout videoView = getTopVideoView();

        // The controller is created lazily and at most once. It stays null while there is no top
        // video view.
        if (mVideoController == null && videoView != null) {
            IVideoController inst = ModuleManager.getModule(IVideoDepend.class).getInst();

            // A controller left paused by the list is reused and re-attached to this view so
            // playback carries over; otherwise a new one is created.
            if (inst != null && inst.isPauseFromList()) {
                mVideoController = ModuleManager.getModule(IVideoDepend.class).getInst();
                if (mVideoController != null) {
                    mVideoController.initMediaView(getContext(), videoView, false, null);
                }
            } else {
                mVideoController = ModuleManager.getModule(IVideoDepend.class).createNew(getContext(), videoView, false, null);
            }
            // Listeners are attached only when the controller is first obtained here.
            if (mVideoController != null) {
                mVideoController.setFullScreenListener(mInternalVideoFullscreenListener);
                mVideoController.setOnCloseListener(mVideoCloseListener);
            }
        }
        return mVideoController;
    }

    @Override
    public IVideoController tryGetVideoController() {
        return mVideoController;
    }

    private void playVideoCheck(final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, changeQuickRedirect, false, 36491, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, changeQuickRedirect, false, 36491, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Playback starts at once on wifi, after the user has allowed mobile playback, or when the
        // traffic-tip cover is enabled. Otherwise the user is asked first. With no network the web
        // video is told to close.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (NetworkUtils.isWifi(mContext) || AppData.inst().getAllowPlay()
                    || AppData.inst().getAbSettings().isUseTrafficTipCover()) {
                playVideo(callbackId);
            } else {
                showNoWifiNoticeDialog(mContext, callbackId);
            }
        } else {
            notifyWebVideoClose();
            showToast(R.drawable.close_popup_textpage, R.string.network_unavailable);
        }
    }


    private void playVideo(final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, changeQuickRedirect, false, 36492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, changeQuickRedirect, false, 36492, new Class[]{String.class}, Void.TYPE);
            return;
        }
        IVideoController videoController = getVideoController();

        if (videoController == null) {
            return;
        }
        IMarketFeedbackDialogDepend iFeedbackDialogDepend = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
        if (iFeedbackDialogDepend != null) {
            iFeedbackDialogDepend.setVideoController(videoController);
        }
        Article item = getCurrentItem();
        if (item == null) {
            return;
        }

        boolean start = videoController.play(mVideoUrl, mCategoryName, item.mTitle,
                getCurrentAdId(), item, mVideoId, mVideoSp, mVideoWidth, mVideoHeight,
                item.mVideoAdTrackUrls, mVideoPlayPosition,
                getDetailSrcLabel(), mVideoDirectPlayInFeed, mAdVideoLandingUrl, mLogExtra);

        videoController.setPlayCompleteListener(playCompleteListener);
        videoController.setShareListener(videoShareListener);
        // The direct-play flag and a positive resume position apply only to the first play, so
        // later plays start fresh. A position of 0 is left unchanged.
        mVideoDirectPlayInFeed = false;
        if (mVideoPlayPosition > 0) {
            mVideoPlayPosition = -1;
        }
        int titleHeight = getTitlebarHeight();
        // The page is called back only if playback started and a callback id was given. The native
        // path, keyed by video id, is used when there is no video URL.
        if (start && !StringUtils.isEmpty(callbackId)) {
            if (StringUtils.isEmpty(mVideoUrl)) {
                getPresenter().checkCallbackNativePlayVideo(mVideoId,
                        UIUtils.px2dip(mContext, videoController.getContainerHeight()),
                        callbackId);
            } else {
                getPresenter().checkCallbackPlayVideo(mVideoUrl,
                        UIUtils.px2dip(mContext, videoController.getContainerHeight()),
                        callbackId);
            }

        }

        if (mHolder != null && mHolder.webview != null) {
            // The WebView grows by the title bar height because the title bar is hidden just
            // below.
            mHolder.webview.getLayoutParams().height = mHolder.webview.getLayoutParams().height + titleHeight;
            mHolder.webview.requestLayout();
        }
        if (!isFinishing()) {
            getDetailActivity().setTitleBarVisibility(false);
        }
    }

    private void showNoWifiNoticeDialog(final Context contextFinal, final String callbackId) {
        if (PatchProxy.isSupport(new Object[]{contextFinal, callbackId}, this, changeQuickRedirect, false, 36493, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contextFinal, callbackId}, this, changeQuickRedirect, false, 36493, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        final AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(contextFinal);
        // The ids are captured when the dialog is built, so all three events log the same pair.
        // The group id is 0 when there is no current item.
        final long aidFinal = getCurrentAdId();
        final long gidFinal = (getCurrentItem() == null ? 0 : getCurrentItem().mGroupId);
        builder.setMessage(R.string.video_mobile_play_dlg_content);
        builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface
                .OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36616, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36616, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Allowing play is stored so that later checks pass through getAllowPlay without
                // showing the dialog again.
                mAppData.setAllowPlay(true);
                playVideo(callbackId);
                MobClickCombiner.onEvent(contextFinal, "video", "net_alert_confirm", gidFinal, aidFinal);
            }
        });
        builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36617, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 36617, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                MobClickCombiner.onEvent(contextFinal, "video", "net_alert_cancel", gidFinal, aidFinal);
            }
        });
        MobClickCombiner.onEvent(contextFinal, "video", "net_alert_show", gidFinal, aidFinal);
        // The dialog cannot be cancelled, so every show ends in a confirm or cancel event.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener == null) {
            return;
        }
        mVideoFullscreenListener = listener;
    }

    private void bindItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36494, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }

        // A deleted article is handed to the activity and nothing is bound.
        if (null != mArticle && mArticle.mDeleted) {
            if (!isFinishing())
                getDetailActivity().handleArticleDeleted(mArticle);
            return;
        }

        final ArticleDetailViewHolder holder = this.mHolder;
        long adId = mParams.mAdId;
        // mGroupId is used only when there is no article.
        long groupId = mGroupId;
        holder.info_holder.bindItem(mArticle);
        if (mArticle != null) {
            groupId = mArticle.mGroupId;
        }
        // Requiring a positive id means the default of 0 never opens the comments view.
        if (mArticle != null && mArticle.mGroupId == mTopCommentGroupId
                && mTopCommentGroupId > 0) {
            holder.view_comments = true;
            holder.webview_layout.setShowBottomViewOnFirstLayout(true);
        }
        tryBindContent(holder, mArticle, groupId, adId, false);

        tryRefreshHolderTheme(holder, mAppData.isNightModeToggled());
        handleNatantLevel(holder, mArticle);
        handleDisplayType();
        refreshNightOverlay();
        if (!mArticle.isPictureArticle() || mAppData.getAbSettings().isGalleryFlat()) {
            ArticleItemUtil.isVideoFlag(mArticle.mGroupFlags);
        }
    }

    @Override
    public String bindWebUrl(ArticleDetailViewHolder holder, String url,
                             boolean supportJs) {
        if (PatchProxy.isSupport(new Object[]{holder, url, new Byte(supportJs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36495, new Class[]{ArticleDetailViewHolder.class, String.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{holder, url, new Byte(supportJs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36495, new Class[]{ArticleDetailViewHolder.class, String.class, boolean.class}, String.class);
        }
        // Returns an empty string when there is no holder, and nothing is loaded.
        if (holder == null) {
            return "";
        }

        UIUtils.setViewVisibility(holder.webview_layout, View.VISIBLE);
        UIUtils.setViewVisibility(holder.webview, View.VISIBLE);
        if (mArticle != null && mArticle.mPgcUser != null) {
            getArticleInfo();
            boolean showFans = mAppData.getAbSettings().isTitleBarShowFans();
            updatePgcLayout(getUserInfoModel(showFans), mArticle.mPgcUser.id, showFans, true, true);
        }

        refreshNightOverlay();

        holder.webview.setTag(R.id.webview_history_key, null);
        holder.pageBinded = true;

        if (supportJs) {
            String fontSize;
            // Preference 1 maps to "s", 2 to "l" and 3 to "xl"; any other value, including 0,
            // falls back to "m".
            switch (mFontSizePref) {
                case 1:
                    fontSize = "s";
                    break;
                case 2:
                    fontSize = "l";
                    break;
                case 3:
                    fontSize = "xl";
                    break;
                default:
                    fontSize = "m";
            }

            int loadImagePref = mAppData.getLoadImagePref();
            NetworkType network = NetworkUtils.getNetworkType(mContext);
            boolean loadImage4G = mAppData.getAbSettings().isLoadImage4G() && network == NetworkType.MOBILE_4G;
            // Images load only when there is a network and either it is wifi, the image preference
            // is not 2, or the A/B setting allows 4G while on 4G.
            boolean loadImages = network != NetworkType.NONE
                    && (network == NetworkType.WIFI || loadImagePref != 2 || loadImage4G);
            boolean isDayMode = !mAppData.isNightModeToggled();
            StringBuilder sb = new StringBuilder(url);
            if (url != null && url.indexOf('#') > 0) {
                sb.append("&");
            } else {
                sb.append("#");
            }
            sb.append("tt_font=").append(fontSize)
                    .append("&tt_daymode=").append(isDayMode ? "1" : "0")
                    .append("&tt_image=").append(loadImages ? "1" : "0")
                    .append("&tt_from=app");
            url = sb.toString();
        } else {
            // Pages without JS support get no font parameter, so the size is set on the WebView
            // itself.
            setWebViewTextSize(holder.webview, mFontSizePref);
        }
        // These tags are reset on every bind so state from an earlier page does not carry over to
        // this one.
        holder.webview.setTag(R.id.webview_support_js, supportJs ? Boolean.TRUE : null);
        holder.webview.setTag(R.id.webview_client_transform_key, null);
        holder.webview.setTag(R.id.webview_transform_key, null);

        HashMap<String, String> headers = new HashMap<String, String>();
        if (mArticle != null) {
            String userAgent = mUserAgent;
            // Web-type articles that forbid a modified user agent are sent the default one instead
            // of mUserAgent.
            if (mArticle.isWebType() && mArticle.forbidModiyUA()) {
                userAgent = mDefaultUA;
            }

            AppUtil.appendUserAgentandWapHeader(headers,
                    userAgent,
                    mArticle.mWapHeaders);
        }

        LoadUrlUtils.loadWebViewUrl(url, holder.webview, headers);
        setWebUrl(url);
        if (mArticle != null)
            updateReadStatus(mArticle);

        tryStartStayPage(holder);
        holder.webview_layout.setEnableDetectContentSizeChange(true);
        return url;
    }

    void tryBindContent(final ArticleDetailViewHolder holder, Article article, long groupId, long adId, boolean loadInCurrent) {
        if (PatchProxy.isSupport(new Object[]{holder, article, new Long(groupId), new Long(adId), new Byte(loadInCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36496, new Class[]{ArticleDetailViewHolder.class, Article.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article, new Long(groupId), new Long(adId), new Byte(loadInCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36496, new Class[]{ArticleDetailViewHolder.class, Article.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }

        if (article.mDeleted) {
            if (!isFinishing())
                getDetailActivity().handleArticleDeleted(article);
            return;
        }

        long articleGroupId = article.mGroupId;
        long itemId = article.mItemId;
        int aggrType = article.mAggrType;
        String url = null;
        boolean supportJs = false;
        boolean transcoding = false;

        if (article.isWebType()) {
            url = article.mArticleUrl;
            supportJs = article.supportJs();
            // Transcoding applies only to non-ad pages (adId <= 0).
            transcoding = article.getTransformWeb() && adId <= 0;
        }

        if (!StringUtils.isEmpty(url)) {
            // The transcode event is sent at most once per fragment, guarded by mTranscodeSent.
            if (transcoding && !mTranscodeSent) {
                mTranscodeSent = true;
                onEvent("transcode_false");
            }
            // Ad pages, and loads forced into the current WebView, are loaded directly in the
            // WebView; other web articles fetch their wap content through the presenter first.
            if (loadInCurrent || adId > 0) {
                // Setting the same URL again would not reload the page, so about:blank is loaded
                // first to force a fresh load.
                if (url.equals(holder.webview.getUrl()))
                    LoadUrlUtils.loadUrl(holder.webview, "about:blank");

                HttpResponseData cacheData = getPresenter().getCacheWebData();

                if (null != cacheData) {
                    // A cached response is used only when it is a 200 with a non-empty end_url and
                    // points to the same page; only then is the cached URL taken.
                    if (cacheData.status == 200
                            && !StringUtils.isEmpty(cacheData.end_url)
                            && AppUtil.isSameUrl(cacheData.url, url)) {
                        url = cacheData.url;
                    }
                }
                // The intercept URL is set only for non-ad pages, the same rule that turns
                // transcoding off for ads.
                if (adId <= 0) {
                    getPresenter().setInterceptUrl(url);
                }
                url = bindWebUrl(holder, url, supportJs);
                if (loadInCurrent) {
                    // The loaded URL is stored so the WebView history can be cleared at this page.
                    holder.webview.setTag(R.id.webview_clear_history_key, url);
                }
            } else {
                holder.webview_layout.setVisibility(View.VISIBLE);
                refreshNightOverlay();
                getPresenter().loadWapContent(url, articleGroupId);
                // Progress starts at 10 while the wap content is being fetched.
                updateProgress(10);
                getPresenter().setWapLoadAction(2);
            }
        } else {
            // Articles with no web URL show no progress bar and are filled from the detail passed
            // in the params.
            mDisableProgressBar = true;
            doOnDetailLoaded(mParams.mArticleDetail);

        }

        if (holder.pageBinded) {
            long now = System.currentTimeMillis();
            // Read status is refreshed only if the article was marked read within the last 60 000
            // ms.
            if (article != null && now - article.mReadTimestamp < 60 * 1000) {
                updateReadStatus(article);
            }
            // Only the first bind starts the stay-page timer; later binds keep the original start
            // time and ids.
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(now);
                mStayPageIdInfo = new ItemIdInfo(articleGroupId, itemId, aggrType);
                mStayPageAdId = adId;
            }
        }
        holder.info_holder.bindItem(article);

        // The first bind defers loading info and comments by 1000 ms through mDelayInitTask; once
        // that has run, later binds load them at once.
        if (isDelayInited) {
            tryLoadInfo();
            tryLoadComments();
        } else {
            HandlerUtils.safePostDelay(this, mHandler, mDelayInitTask, 1000);
        }
    }

}
