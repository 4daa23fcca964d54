/*
 * Builds and binds the list rows of one article feed for the feed container through the
 * IFeedDocker callbacks, and sends the show statistics and impressions for each bound cell. init
 * copies shared objects out of FeedConfig, works out image sizes and creates the loaders.
 * onGetRawItemViewType and onGetItemView then both branch on a CellRef's cellType, and for
 * aggregated ads on the TTNativeAd image mode, to pick a view type id and a builder method. Each
 * builder reuses or inflates a view, binds the cell through a holder, and then runs
 * sendArticleStat or an ad show block. Article details are loaded ahead into mDetailCache by item
 * key, and the lifecycle callbacks pause, resume and finally stop every loader.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleDetailCache;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.holder.ActionAdViewHolder;
import com.ss.android.article.base.feature.feed.holder.AppAdViewHolder;
import com.ss.android.article.base.feature.feed.holder.ArticleAdViewHolder;
import com.ss.android.article.base.feature.feed.holder.ArticleViewHolder;
import com.ss.android.article.base.feature.feed.holder.BaseItemViewHolder;
import com.ss.android.article.base.feature.feed.holder.FeedVideoHolder;
import com.ss.android.article.base.feature.feed.holder.LastReadViewHolder;
import com.ss.android.article.base.feature.feed.holder.LbsAdViewHolder;
import com.ss.android.article.base.feature.feed.holder.NewAdViewHolderInFeedForVideo;
import com.ss.android.article.base.feature.feed.holder.StickViewHolder;
import com.ss.android.article.base.feature.feed.holder.thirdad.AdBaseHolder;
import com.ss.android.article.base.feature.feed.holder.thirdad.AdBigImageHolder;
import com.ss.android.article.base.feature.feed.holder.thirdad.AdMultiImageHolder;
import com.ss.android.article.base.feature.feed.holder.thirdad.AdRightImageHolder;
import com.ss.android.article.base.feature.feed.holder.thirdad.AdVideoImageHolder;
import com.ss.android.article.base.feature.feedcontainer.FeedConfig;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.feedcontainer.FeedUtils;
import com.ss.android.article.base.feature.feedcontainer.IFeedDocker;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.FeedAdRecorder;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.feed.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.helper.WebPreloadHelper;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one category list. Most fields are filled once in init and only read
 * afterwards by the view builders, so init is expected to run before the other callbacks. The
 * builders hand the same size values, loaders, fling flag and list context to every holder they
 * create, so all rows of this list share them.
 */
public class ArticleFeedPresenter implements IFeedDocker {

    static final String TAG = "ArticleFeedPresenter";

    /**
     * PatchProxy reads this static field. Each guarded method below first asks
     * PatchProxy.isSupport whether a redirect is registered for its numeric id. If one is, the
     * method returns whatever PatchProxy.accessDispatch yields and skips its own body; otherwise
     * the body runs as written. Boolean arguments are boxed as Byte 1 or 0 for these calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    Context mContext;
    AppData mAppData;
    Resources mResources;
    LayoutInflater mInflater;
    /**
     * 信息流cell集合（具体信息流实现类持有的引用）
     */
    List<CellRef> mList;
    /**
     * First cell with cellType -1 found by onListRefreshed; cells of that type are drawn by
     * getLastReadNotifyView as the last-read notice.
     */
    CellRef mLastReadNotifyCell;
    /**
     * Cell directly above the last-read notice, also set by onListRefreshed. The notice's click
     * handler clears its hideBottomDivider flag so the divider shows again.
     */
    CellRef mPriviorLastNotifyCell;
    /**
     * feed列表页面类型
     */
    int mListType;
    /**
     * Compared with literal names such as "__all__", "video", "question_and_answer", "__favor__",
     * "__pgc__" and "__search__" to choose event labels, layouts, third-party ad styles and
     * whether the current video controller belongs to this list.
     */
    String mCategoryName;
    int mCategoryType;
    ItemActionHelper mActionHelper;
    /**
     * Passed to every holder, and receives the dislike clicks of native and express ad rows
     * through handlePopIconClick.
     */
    FeedListContext mListCtx;
    /**
     * Only set when the context is a MainContext, so it can be null; sendArticleStat checks it
     * before trying a web preload.
     */
    WebArticlePreloadHelper mPreloadHelper;
    /**
     * 图片下载工具
     */
    ImageLoader mImageLoader;
    /**
     * Loader for large images, bounded by mLargeWidth and mMaxLargeHeight and showing
     * clip_progress_listpage while loading.
     */
    ImageLoader mLargeImageLoader;
    /**
     * Drives the wifi-only resource preloads, the network-gated detail loads and the display type
     * that decides whether an article is drawn as a feed video.
     */
    NetworkStatusMonitor mNetworkMonitor;
    /**
     * Width of a small image, one third of the usable screen width; mImageHeight keeps the aspect
     * ratio of the item image dimension resources. Both are computed in init.
     */
    int mImageWidth;
    int mImageHeight;
    int mLargeWidth;
    /**
     * Upper bound for large image height: equal to mLargeWidth in "__all__", twice the screen
     * height elsewhere.
     */
    int mMaxLargeHeight;
    /**
     * Screen width minus the left and right pager margins, given to every ad holder.
     */
    int mAppAdLargeWidth;
    /**
     * Created in init with a DetailLoaderProxy and set to null in onDestroy, which is why every
     * user checks it for null first.
     */
    AsyncLoader<String, Article, Void, Void, ArticleDetail> mDetailLoader;

    /**
     * Maps an article item key to its detail. A key mapped to null marks a load in flight; a
     * non-null value is a loaded detail. Keys are added before each load and removed when the row
     * goes to the scrap heap.
     */
    Map<String, ArticleDetail> mDetailCache;

    /**
     * Proxy for ArticleDetail Loader
     *
     */
    private static class DetailLoaderProxy implements
            AsyncLoader.LoaderProxy<String, Article, Void, Void, ArticleDetail> {

        public static ChangeQuickRedirect changeQuickRedirect;


        /**
         * Held weakly so a load still queued does not keep a destroyed presenter reachable;
         * onLoaded drops the result once the presenter is gone.
         */
        private WeakReference<ArticleFeedPresenter> presenterWeakReference;

        public DetailLoaderProxy(ArticleFeedPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        /**
         * Runs the static loadDetail on the article and returns the detail or null. loadDetail
         * needs no presenter state, so the weak reference is not consulted here; key and params
         * are not used.
         */
        @Override
        public ArticleDetail doInBackground(String key, Article data, Void params) {
            if (PatchProxy.isSupport(new Object[]{key, data, params}, this, changeQuickRedirect, false, 38850, new Class[]{String.class, Article.class, Void.class}, ArticleDetail.class)) {
                return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{key, data, params}, this, changeQuickRedirect, false, 38850, new Class[]{String.class, Article.class, Void.class}, ArticleDetail.class);
            }
            return loadDetail(data);
        }

        /**
         * Hands the article and its detail to onDetailLoaded while the presenter is still
         * reachable. The Void result parameter carries nothing.
         */
        @Override
        public void onLoaded(String key, Article data, Void params, Void result,
                             ArticleDetail loadedData) {
            if (PatchProxy.isSupport(new Object[]{key, data, params, result, loadedData}, this, changeQuickRedirect, false, 38851, new Class[]{String.class, Article.class, Void.class, Void.class, ArticleDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, data, params, result, loadedData}, this, changeQuickRedirect, false, 38851, new Class[]{String.class, Article.class, Void.class, Void.class, ArticleDetail.class}, Void.TYPE);
                return;
            }
            if (presenterWeakReference != null && presenterWeakReference.get() != null) {
                presenterWeakReference.get().onDetailLoaded(data, loadedData);
            }
        }

    }

    ShareHelper mShareHelper;
    ArticleShareHelper mArticleShareHelper;
    DetailHelper mDetailHelper;
    /**
     * The four avatar loaders are built in init over the shared mTaskInfo and mImageManager. The
     * video author and source head loaders take the current night flag at creation and are kept in
     * step by mThemeChangeCallback.
     */
    AvatarLoader mAuthorVideoAvatarLoader;
    AvatarLoader mSourcePgcHeadLoader;
    AvatarLoader mFeedUserAvatarLoader;
    AvatarLoader mAdAvatarLoader;
    // 用户是否正在快速滑动
    AtomicBoolean mFlingFlag;

    WeakHandler mHandler;
    /**
     * Set only when the context implements IVideoControllerContext. When it is null, onListScroll
     * and tryPauseOrDismissVideo return at once.
     */
    IVideoControllerContext mFeedVideoContext;
    /**
     * One TaskInfo is given to every image and avatar loader, so the single setCanceled call in
     * onDestroy reaches all of them.
     */
    TaskInfo mTaskInfo;

    FeedConfig mFeedConfig;
    DateTimeFormat mTimeFormat;

    /**
     * Taken from the config, handed to article and video holders, and destroyed in onDestroy.
     */
    PopupToast mPopupToast;

    /**
     * When non-null, a cellType 9 row is drawn from this ref instead of from the list entry at
     * that position; when null, such a row gets a hidden empty view.
     */
    CellRef mTaoBaoAdRef;

    /**
     * Set by onEditMode. When true, the delete control of article, feed video and video-feed rows
     * is made visible at their next bind.
     */
    boolean mShowFavoriteEdit = false;

    /**
     * Obtained from WebPreloadHelper.getInstance in init and used by onGetItemView for the
     * wifi-only resource preloads.
     */
    private WebPreloadHelper mWebPreloadHelper;

    /**
     * 夜间模式切换监听
     */
    private SSCallback mThemeChangeCallback = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 38836, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 38836, new Class[]{Object[].class}, Object.class);
            }
            // Registered in init under TYPE_NIGHT_MODE_CHANGED and removed in onDestroy. It copies
            // the current night flag from AppData to the two loaders that took it at creation.
            mAuthorVideoAvatarLoader.setNight(mAppData.isNightModeToggled());
            mSourcePgcHeadLoader.setNight(mAppData.isNightModeToggled());
            return null;
        }
    };

    /**
     * Click handler installed on the last-read notice. It logs a click event, shows the previous
     * cell's bottom divider again, delegates to the listener set through
     * onSetRefreshNotifyViewClickListener, then logs a refresh event. The event group is "new_tab"
     * for "__all__" and "category" otherwise, and outside "__all__" the refresh label gets the
     * category appended, e.g. "refresh_last_read_video".
     */
    private View.OnClickListener mLastReadViewInnerOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38837, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38837, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if ("__all__".equals(mCategoryName)) {
                MobClickCombiner.onEvent(mContext, "new_tab", "last_read_click");
            } else {
                MobClickCombiner.onEvent(mContext, "category", "last_read_click");
            }

            // mPriviorLastNotifyCell stays null until onListRefreshed finds a notice at index 2 or
            // later.
            if (mPriviorLastNotifyCell != null) {
                mPriviorLastNotifyCell.hideBottomDivider = false;
            }

            // Null until the container calls onSetRefreshNotifyViewClickListener; in that case a
            // click only logs the two events.
            if (mLastReadNotifyViewClickListener != null) {
                mLastReadNotifyViewClickListener.onClick(view);
            }
            if ("__all__".equals(mCategoryName)) {
                MobClickCombiner.onEvent(mContext, "new_tab", "refresh_last_read");
            } else {
                MobClickCombiner.onEvent(mContext, "category", "refresh_last_read_" + mCategoryName);
            }
        }
    };

    /**
     * Shared with every third-party ad holder built by the getWangmeng methods. As a WeakHashMap,
     * an entry disappears once its holder is no longer strongly reachable, so the map does not
     * keep recycled holders alive.
     */
    private Map<AdBaseHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    @Override
    public int onGetPriority() {
        // Fixed priority value reported to the feed container.
        return 5;
    }

    @Override
    public void init(FeedConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 38790, new Class[]{FeedConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 38790, new Class[]{FeedConfig.class}, Void.TYPE);
            return;
        }
        // A null config returns before any field is set, leaving the presenter with no context,
        // list or loaders.
        if (config == null) {
            return;
        }
        mFeedConfig = config;

        mContext = config.mContext;
        mResources = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        mAppData = AppData.inst();
        mList = config.mList;
        mCategoryName = config.mCategoryName;
        mCategoryType = config.mCategoryType;
        mListType = config.mListType;
        mNetworkMonitor = config.mNetworkMonitor;
        //预加载实例化
        mWebPreloadHelper = WebPreloadHelper.getInstance();
        // The proxy reports results back through onDetailLoaded and holds this presenter only
        // weakly. The numeric arguments are passed to AsyncLoader as given.
        mDetailLoader = new AsyncLoader<String, Article, Void, Void, ArticleDetail>(32, 1,
                new DetailLoaderProxy(this));
        mDetailCache = new HashMap<>();
        // Outside a MainContext mPreloadHelper stays null and web-type preloading is skipped.
        if (mContext instanceof MainContext) {
            mPreloadHelper = ((MainContext) mContext).getPreloadHelper();
        }
        // Starts as not flinging and is shared by reference with every holder built below; in this
        // class only onFlingChanged changes it.
        mFlingFlag = new AtomicBoolean(false);

        mActionHelper = config.mArticleActionHelper;

        mListCtx = config.mListCtx;

        if (mContext instanceof IVideoControllerContext) {
            mFeedVideoContext = (IVideoControllerContext) mContext;
        }

        mTimeFormat = new DateTimeFormat(mContext);

        mPopupToast = config.mPopupToast;

        mDiggAnimationView = config.mDiggAnimationView;
        int videoAvatarSize = mResources.getDimensionPixelSize(
                R.dimen.video_digg_author_size);
        // Size for the source head and ad avatars: 16 dp converted to pixels.
        int pgcHeadSize = (int) UIUtils.dip2Px(mContext, 16f);

        mHandler = config.mHandler;
        mDetailHelper = config.mDetailHelper;
        mArticleShareHelper = config.mArticleShareHelper;

        int imageHeight = mResources.getDimensionPixelSize(
                R.dimen.item_image_height);
        int imageWidth = mResources.getDimensionPixelSize(
                R.dimen.item_image_width);
        // Screen width and height in pixels; the height is only used for mMaxLargeHeight below.
        int displayWidth = TTUtils.getEquipmentWidth(mContext);
        int displayHeight = TTUtils.getEquipmentHeight(mContext);
        // Subtracted once before the width is divided by three. Example: a 1080 px screen with 60
        // px padding gives a small width of (1080 − 60) / 3 = 340; with item image dimensions of
        // 222 by 148 the height is 340 × 148 / 222 = 226 after integer division, the
        // multiplication running first.
        int totalPadding = mResources.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int leftRightPadding = mResources.getDimensionPixelOffset(
                R.dimen.feed_item_horizontal_margin) * 2;
        // 小图宽度为可用宽度的三分之一，高度按尺寸资源的宽高比换算
        mImageHeight = (mImageWidth = (displayWidth - totalPadding) / 3)
                * imageHeight / imageWidth;
        // Large images span the screen minus twice the horizontal item margin, e.g. 1080 − 2 × 30
        // = 1020.
        mLargeWidth = displayWidth - leftRightPadding;
        mAppAdLargeWidth = (displayWidth
                - mResources.getDimensionPixelOffset(R.dimen.feed_appad_pager_margin_left)
                - mResources.getDimensionPixelOffset(R.dimen.feed_appad_pager_margin_right));

        // In "__all__" a large image may be at most as tall as it is wide. Other categories allow
        // twice the screen height, e.g. 2 × 1920 = 3840, falling back to twice the width when the
        // height reads as zero or less.
        if ("__all__".equals(mCategoryName)) {
            mMaxLargeHeight = mLargeWidth;
        } else {
            mMaxLargeHeight = (displayHeight > 0 ? displayHeight : displayWidth) * 2;
        }

        // TaskInfo and ImageManager are created before the loaders because every loader below
        // receives both.
        mTaskInfo = new TaskInfo();
        mImageManager = new ImageManager(mContext);
        // Small image loader bounded by the small image size; the numeric arguments are passed as
        // given.
        mImageLoader = new ImageLoader(mContext, mTaskInfo, 16, 20, 2,
                mImageManager, mImageWidth, mImageHeight);
        mLargeImageLoader = new ImageLoader(mContext, mTaskInfo, 4, 8, 2,
                mImageManager, mLargeWidth, mMaxLargeHeight,
                R.drawable.clip_progress_listpage);

        // Video author avatars use the video_digg_author_size dimension; this loader and the
        // source head loader below get their night flag now and later through
        // mThemeChangeCallback.
        mAuthorVideoAvatarLoader = new AvatarLoader(
                R.drawable.video_pgc_placeholder, mTaskInfo, mImageManager,
                videoAvatarSize * 2, false, videoAvatarSize, true, 32, 4);
        mAuthorVideoAvatarLoader.setNight(mAppData.isNightModeToggled());
        mSourcePgcHeadLoader = new AvatarLoader(R.drawable.video_pgc_placeholder, mTaskInfo,
                mImageManager, pgcHeadSize * 2, false, pgcHeadSize, true, 16, 2);
        mSourcePgcHeadLoader.setNight(mAppData.isNightModeToggled());

        int userAvatarSize = mResources.getDimensionPixelSize(R.dimen.feed_user_avatar_size);
        // Feed user avatars use feed_user as placeholder and the feed_user_avatar_size dimension
        // for both size arguments.
        mFeedUserAvatarLoader = new AvatarLoader(R.drawable.feed_user, mTaskInfo, mImageManager,
                userAvatarSize, false, userAvatarSize, true);

        mAdAvatarLoader = new AvatarLoader(
                R.drawable.video_pgc_placeholder, mTaskInfo, mImageManager,
                pgcHeadSize * 2, false, pgcHeadSize, true, 16, 2);

        // Undone in onDestroy; without the removal the callback would keep referring to this
        // presenter.
        CallbackCenter.addCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED, mThemeChangeCallback);
    }

    @Override
    public void updateConfig(FeedConfig feedConfig) {
    }

    @Override
    public int onGetRawItemViewType(CellRef ref) {
        if (PatchProxy.isSupport(new Object[]{ref}, this, changeQuickRedirect, false, 38791, new Class[]{CellRef.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ref}, this, changeQuickRedirect, false, 38791, new Class[]{CellRef.class}, Integer.TYPE);
        }
        // Maps a cell to a view type id between 0 and 25, matching the count of 26 from
        // onGetItemViewTypeCount. Cell types the switch does not list, including 9, get 0.
        switch (ref.cellType) {
            case -1:
                return 5;
            case 0: {
                // For type 0: an ad cell with positive adId and non-zero adType gets 1 when adType
                // is 3 and 0 otherwise; stick style 2 gets 7; an article whose display type is 2
                // with videoStyle above 2 gets 8; any other article gets 1, the same id used for
                // cell types 1, 10, 16 and 30.
                if (ref.adId > 0 && ref.adType != 0) {
                    return (ref.adType == 3) ? 1 : 0;
                } else {
                    if (ref.stickStyle == 2) {
                        return 7;
                    } else {
                        if (ArticleViewHolder.getCellRefArticleDisplayType(ref, mLargeWidth, mMaxLargeHeight,
                                mNetworkMonitor) == 2 && ref.videoStyle > 2) {
                            return 8;
                        } else {
                            return 1;
                        }
                    }
                }
            }
            case 1:
            case 10:
            case 16:
            case 30:
                return 1;
            case 3:
                return 2;
            case 32:
                return 9;
            case 70: {
                // 按聚合广告的图片模式区分
                if (ref.mTTNativeAd.getAdImageMode() == 2) {
                    return 22;
                }
                if (ref.mTTNativeAd.getAdImageMode() == 3) {
                    return 23;
                }
                if (ref.mTTNativeAd.getAdImageMode() == 4) {
                    return 21;
                }
                if (ref.mTTNativeAd.getAdImageMode() == 5) {
                    return 24;
                }
                if (ref.mTTNativeAd.getAdImageMode() == 16) {
                    return 25;
                }
                return 0;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public int onGetItemViewTypeCount() {
        // Must stay above the largest id returned by onGetRawItemViewType, currently 25.
        return 26;
    }

    @Override
    public View onGetItemView(int position, View convertView, ViewGroup parent,
                              boolean isDragging, boolean isFling) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent, new Byte(isDragging ? (byte) 1 : (byte) 0), new Byte(isFling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38792, new Class[]{int.class, View.class, ViewGroup.class, boolean.class, boolean.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent, new Byte(isDragging ? (byte) 1 : (byte) 0), new Byte(isFling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38792, new Class[]{int.class, View.class, ViewGroup.class, boolean.class, boolean.class}, View.class);
        }
        View result = null;
        // An empty or null mList yields a null view.
        if (CollectionUtils.isEmpty(mList)) {
            return result;
        }
        CellRef ref = mList.get(position);
        // Dispatches on cellType: -1 goes to the last-read notice, the article and ad types to
        // getListItemLayoutView, and 70 to a native ad builder picked by image mode. Any other
        // type leaves result null.
        switch (ref.cellType) {

            case -1:
                result = getLastReadNotifyView(position, convertView, parent);
                break;

            case 0:
            case 1:
            case 9:
            case 10:
            case 16:
            case 30:
                result = getListItemLayoutView(position, ref, convertView,
                        parent);
                break;

            case 70: {
                // The mode checks come before isExpressAd, so an ad with one of the five listed
                // modes gets the matching native builder even if it is an express ad; an express
                // ad with another mode goes to getExpressAdView, and any other ad gets no view.
                if (ref.mTTNativeAd.getAdImageMode() == 2) {
                    result = getSmallAdView(convertView, parent, ref.mTTNativeAd, position);
                } else if (ref.mTTNativeAd.getAdImageMode() == 3) {
                    result = getLargeAdView(convertView, parent, ref.mTTNativeAd, position);
                } else if (ref.mTTNativeAd.getAdImageMode() == 4) {
                    result = getGroupAdView(convertView, parent, ref.mTTNativeAd, position);
                } else if (ref.mTTNativeAd.getAdImageMode() == 5) {
                    result = getVideoView(convertView, parent, ref.mTTNativeAd, position);
                } else if (ref.mTTNativeAd.getAdImageMode() == 16) {
                    result = getVerticalAdView(convertView, parent, ref.mTTNativeAd, position);
                } else if (ref.mTTNativeAd.isExpressAd()) {
                    result = getExpressAdView(convertView, parent, ref.mTTNativeAd, ref, position);
                }

                break;
            }
        }
        // Applied to every non-null view, whichever builder made it; updateCellBackgrondDrawable
        // itself skips the last-read notice.
        if (result != null && isOkToRefresh()) {
            updateCellBackgrondDrawable(position, result);
            // 标注这个view已经不需要reuse
            result.setTag(R.id.item_reuse_tag, Boolean.FALSE);
        }
        // 预加载feed 文章url WEB类型
        if (ref.cellType == 0) {
            // Runs on each call, including rebinds of a recycled view, and only on wifi. The
            // request carries a TOUTIAO-PRELOAD header with value "*". Type 0 preloads the article
            // URL, type 10 the app ad's web URL when its ad object asks for it.
            if (ref.article != null && ref.article.needPreloadResource() && mNetworkMonitor.isWifiOn()) {
                Map<String, String> headers = new HashMap<>();
                headers.put("TOUTIAO-PRELOAD", "*");
                mWebPreloadHelper.resourcePreload(ref.article.mArticleUrl, headers);
            }
        } else if (ref.cellType == 10 && ref.appAdv18 != null && ref.appAdv18.needPreloadResource() && mNetworkMonitor.isWifiOn()) {
            Map<String, String> headers = new HashMap<>();
            headers.put("TOUTIAO-PRELOAD", "*");
            mWebPreloadHelper.resourcePreload(ref.appAdv18.mWebUrl, headers);
        }
        return result;
    }

    /**
     * 模板广告
     */
    private View getExpressAdView(View convertView, ViewGroup parent, TTNativeAd ad, CellRef ref, final int adapterIndex) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent, ad, ref, adapterIndex}, this, changeQuickRedirect, false, 38800, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, CellRef.class, int.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent, ad, ref, adapterIndex}, this, changeQuickRedirect, false, 38800, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, CellRef.class, int.class}, View.class);
        }
        // The ad renders its own content, which is attached later in onRenderSuccess, so the
        // container can stay empty until then. Any exception during setup is printed and the view
        // built so far is returned.
        View result = convertView;
        try {
            ExpressAdViewHolder adViewHolder;
            if (convertView == null || !(convertView.getTag() instanceof ExpressAdViewHolder)) {
                result = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, parent, false);
                adViewHolder = new ExpressAdViewHolder();
                adViewHolder.mAdContainerView = (FrameLayout) result.findViewById(R.id.iv_listitem_express);
                result.setTag(adViewHolder);
            } else {
                // Only a recycled view built by this method is reused. A view carrying another
                // holder is replaced by a fresh inflation above.
                adViewHolder = (ExpressAdViewHolder) result.getTag();
            }
            // When the ad supports dislike, a click on the container hands it to the list context
            // with the ad cell type 70.
            if (ad.hasDislike()) {
                // The listener is replaced on every bind, so the position it reports is this
                // call's adapterIndex and not the one the recycled view showed before.
                adViewHolder.mAdContainerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListCtx.handlePopIconClick(adapterIndex, adViewHolder.mAdContainerView, 70);
                    }
                });
            } else {
                // Clearing the listener stops a recycled container from keeping the dislike click
                // of an earlier ad.
                adViewHolder.mAdContainerView.setOnClickListener(null);
            }

            // A new listener replaces any earlier one on this ad each time the row is bound. Its
            // callbacks only log through logAdEvent, except that a successful render also attaches
            // the view.
            ad.setTTNativeAdListener(new TTNativeExpressAdListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAdShow() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38847, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38847, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "模板广告show");
                    logAdEvent(ad, "onAdShow");
                }

                @Override
                public void onAdClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38846, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38846, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "模板广告被点击");
                    logAdEvent(ad, "onAdClicked");
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (PatchProxy.isSupport(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 38849, new Class[]{View.class, float.class, float.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 38849, new Class[]{View.class, float.class, float.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "模板广告渲染成功:width=" + width + ",height=" + height);
                    logAdEvent(ad, "onAdRenderSuccess");
                    if (adViewHolder.mAdContainerView != null) {
                        View adView = ad.getExpressView();
                        int adWidth;
                        int adHeight;
                        // The size pair -1 by -2 is treated as match_parent by wrap_content. Any
                        // other size keeps its aspect ratio at full screen width: 640 by 360 on a
                        // 1080 px screen gives 1080 × 360 / 640 = 607.5, cut to 607.
                        if (width == -1.0F && height == -2.0F) {
                            adWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                            adHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            adWidth = UIUtils.getScreenWidth(mContext);
                            adHeight = (int) (adWidth * height / width);
                        }
                        // An express view that already has a parent is left where it is; otherwise
                        // the container is emptied first so a recycled row holds only this ad.
                        if (adView != null && adView.getParent() == null) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                            adViewHolder.mAdContainerView.removeAllViews();
                            adViewHolder.mAdContainerView.addView(adView, params);
                        }
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (PatchProxy.isSupport(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 38848, new Class[]{View.class, String.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 38848, new Class[]{View.class, String.class, int.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "模板广告渲染失败code=" + code + ",msg=" + msg);
                    logAdEvent(ad, "onAdRenderFail");
                }
            });
            // The listener is set before render is called, so the render callbacks reach the
            // listener just installed.
            ad.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds or reuses the native video ad row. Its TTViewBinder maps the title, source,
     * description, media container, call-to-action and icon ids of msdk_video and is kept in the
     * holder, so a recycled view hands the same binder to bindData. A video listener that only
     * logs is set on each bind, then bindData fills the shared fields; any exception is printed
     * and the view is returned as far as it got.
     */
    private View getVideoView(View convertView, ViewGroup parent, TTNativeAd ad, final int adapterIndex) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38795, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38795, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class);
        }
        View result = convertView;
        try {
            VideoAdViewHolder adViewHolder;
            TTViewBinder viewBinder;
            // Any non-null convertView is reused and its tag cast to VideoAdViewHolder, so it must
            // have been built by this method.
            if (convertView == null) {
                result = LayoutInflater.from(mContext).inflate(R.layout.msdk_video, parent, false);
                adViewHolder = new VideoAdViewHolder();
                adViewHolder.mTitle = (TextView) result.findViewById(R.id.tv_listitem_ad_title);
                adViewHolder.mDescription = (TextView) result.findViewById(R.id.tv_listitem_ad_desc);
                adViewHolder.mSource = (TextView) result.findViewById(R.id.tv_listitem_ad_source);
                adViewHolder.videoView = (FrameLayout) result.findViewById(R.id.iv_listitem_video);
                adViewHolder.mIcon = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_icon);
                adViewHolder.mDislike = (ImageView) result.findViewById(R.id.iv_listitem_dislike);
                adViewHolder.mRlDislike = (RelativeLayout) result.findViewById(R.id.rl_listitem_dislike);
                adViewHolder.mCreativeButton = (Button) result.findViewById(R.id.btn_listitem_creative);
                viewBinder = new TTViewBinder.Builder(R.layout.msdk_video)
                        .titleId(R.id.tv_listitem_ad_title)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .decriptionTextId(R.id.tv_listitem_ad_desc)
                        .mediaViewIdId(R.id.iv_listitem_video)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                adViewHolder.viewBinder = viewBinder;
                result.setTag(adViewHolder);
            } else {
                adViewHolder = (VideoAdViewHolder) result.getTag();
                viewBinder = adViewHolder.viewBinder;
            }

            ad.setTTVideoListener(new TTVideoListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38838, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38838, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "广告视频开始播放");
                }

                @Override
                public void onVideoPause() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38839, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38839, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "广告视频暂停");
                }

                @Override
                public void onVideoResume() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38840, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38840, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "广告视频继续播放");
                }

                @Override
                public void onVideoCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38841, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38841, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "广告被点击");
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (PatchProxy.isSupport(new Object[]{adError}, this, changeQuickRedirect, false, 38842, new Class[]{AdError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{adError}, this, changeQuickRedirect, false, 38842, new Class[]{AdError.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "广告视频播放出错");
                }
            });
            bindData(result, adViewHolder, ad, viewBinder, adapterIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 大图
     */
    private View getLargeAdView(View convertView, ViewGroup parent, TTNativeAd ad, final int adapterIndex) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38796, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38796, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class);
        }
        // Same recycling scheme as getVideoView but without the try block, so a failure reaches
        // the caller. After bindData the main image is bound from getImageUrl when that is
        // non-null.
        View result = convertView;
        LargeAdViewHolder adViewHolder;
        TTViewBinder viewBinder;
        if (convertView == null) {
            result = LayoutInflater.from(mContext).inflate(R.layout.msdk_large_pic, parent, false);
            adViewHolder = new LargeAdViewHolder();
            adViewHolder.mTitle = (TextView) result.findViewById(R.id.tv_listitem_ad_title);
            adViewHolder.mDescription = (TextView) result.findViewById(R.id.tv_listitem_ad_desc);
            adViewHolder.mSource = (TextView) result.findViewById(R.id.tv_listitem_ad_source);
            adViewHolder.mLargeImage = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_image);
            adViewHolder.mIcon = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_icon);
            adViewHolder.mDislike = (ImageView) result.findViewById(R.id.iv_listitem_dislike);
            adViewHolder.mRlDislike = (RelativeLayout) result.findViewById(R.id.rl_listitem_dislike);
            adViewHolder.mCreativeButton = (Button) result.findViewById(R.id.btn_listitem_creative);
            viewBinder = new TTViewBinder.Builder(R.layout.msdk_large_pic)
                    .titleId(R.id.tv_listitem_ad_title)
                    .decriptionTextId(R.id.tv_listitem_ad_desc)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .mainImageId(R.id.iv_listitem_image)
                    .callToActionId(R.id.btn_listitem_creative)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            adViewHolder.viewBinder = viewBinder;
            result.setTag(adViewHolder);
        } else {
            adViewHolder = (LargeAdViewHolder) result.getTag();
            viewBinder = adViewHolder.viewBinder;
        }
        bindData(result, adViewHolder, ad, viewBinder, adapterIndex);
        if (ad.getImageUrl() != null) {
            ImageInfo imageInfo = new ImageInfo(ad.getImageUrl(), null);
            // Same call loadImageFromUrl makes, written out inline.
            ImageUtils.bindImage(adViewHolder.mLargeImage, imageInfo);
        }
        return result;
    }

    /**
     * 竖图
     */
    private View getVerticalAdView(View convertView, ViewGroup parent, TTNativeAd ad, final int adapterIndex) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38793, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38793, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class);
        }
        // Vertical image row: the binder names the same ids as the large image row, and the image
        // is bound through loadImageFromUrl after bindData.
        View result = convertView;
        VerticalAdViewHolder adViewHolder;
        TTViewBinder viewBinder;
        if (convertView == null) {
            result = LayoutInflater.from(mContext).inflate(R.layout.msdk_vertical_pic, parent, false);
            adViewHolder = new VerticalAdViewHolder();
            adViewHolder.mTitle = (TextView) result.findViewById(R.id.tv_listitem_ad_title);
            adViewHolder.mSource = (TextView) result.findViewById(R.id.tv_listitem_ad_source);
            adViewHolder.mDescription = (TextView) result.findViewById(R.id.tv_listitem_ad_desc);
            adViewHolder.mVerticalImage = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_image);
            adViewHolder.mIcon = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_icon);
            adViewHolder.mDislike = (ImageView) result.findViewById(R.id.iv_listitem_dislike);
            adViewHolder.mRlDislike = (RelativeLayout) result.findViewById(R.id.rl_listitem_dislike);
            adViewHolder.mCreativeButton = (Button) result.findViewById(R.id.btn_listitem_creative);
            viewBinder = new TTViewBinder.Builder(R.layout.msdk_vertical_pic)
                    .titleId(R.id.tv_listitem_ad_title)
                    .decriptionTextId(R.id.tv_listitem_ad_desc)
                    .mainImageId(R.id.iv_listitem_image)
                    .iconImageId(R.id.iv_listitem_icon)
                    .callToActionId(R.id.btn_listitem_creative)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .build();
            adViewHolder.viewBinder = viewBinder;
            result.setTag(adViewHolder);
        } else {
            adViewHolder = (VerticalAdViewHolder) result.getTag();
            viewBinder = adViewHolder.viewBinder;
        }
        bindData(result, adViewHolder, ad, viewBinder, adapterIndex);
        if (ad.getImageUrl() != null) {
            loadImageFromUrl(adViewHolder.mVerticalImage, ad.getImageUrl());
        }
        return result;
    }

    /**
     * 组图
     */
    private View getGroupAdView(View convertView, ViewGroup parent, TTNativeAd ad, final int adapterIndex) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38797, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38797, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class);
        }
        // Three-image row: the binder names the first image view both as main image and as group
        // image 1.
        View result = convertView;
        GroupAdViewHolder adViewHolder;
        TTViewBinder viewBinder;
        if (convertView == null) {
            result = LayoutInflater.from(mContext).inflate(R.layout.msdk_group_pic, parent, false);
            adViewHolder = new GroupAdViewHolder();
            adViewHolder.mTitle = (TextView) result.findViewById(R.id.tv_listitem_ad_title);
            adViewHolder.mSource = (TextView) result.findViewById(R.id.tv_listitem_ad_source);
            adViewHolder.mDescription = (TextView) result.findViewById(R.id.tv_listitem_ad_desc);

            adViewHolder.mGroupImage1 = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_image1);
            adViewHolder.mGroupImage2 = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_image2);
            adViewHolder.mGroupImage3 = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_image3);

            adViewHolder.mIcon = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_icon);
            adViewHolder.mDislike = (ImageView) result.findViewById(R.id.iv_listitem_dislike);
            adViewHolder.mRlDislike = (RelativeLayout) result.findViewById(R.id.rl_listitem_dislike);
            adViewHolder.mCreativeButton = (Button) result.findViewById(R.id.btn_listitem_creative);
            viewBinder = new TTViewBinder.Builder(R.layout.msdk_group_pic)
                    .titleId(R.id.tv_listitem_ad_title)
                    .decriptionTextId(R.id.tv_listitem_ad_desc)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .mainImageId(R.id.iv_listitem_image1)
                    .groupImage1Id(R.id.iv_listitem_image1)
                    .groupImage2Id(R.id.iv_listitem_image2)
                    .groupImage3Id(R.id.iv_listitem_image3)
                    .callToActionId(R.id.btn_listitem_creative)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            adViewHolder.viewBinder = viewBinder;
            result.setTag(adViewHolder);
        } else {
            adViewHolder = (GroupAdViewHolder) result.getTag();
            viewBinder = adViewHolder.viewBinder;
        }
        bindData(result, adViewHolder, ad, viewBinder, adapterIndex);
        // Images are bound only when the list has at least three entries; entries beyond the third
        // are ignored and a null URL skips its slot.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String imageUrl1 = ad.getImageList().get(0);
            String imageUrl2 = ad.getImageList().get(1);
            String imageUrl3 = ad.getImageList().get(2);
            if (imageUrl1 != null) {
                loadImageFromUrl(adViewHolder.mGroupImage1, imageUrl1);
            }
            if (imageUrl2 != null) {
                loadImageFromUrl(adViewHolder.mGroupImage2, imageUrl2);
            }
            if (imageUrl3 != null) {
                loadImageFromUrl(adViewHolder.mGroupImage3, imageUrl3);
            }
        }
        return result;
    }

    /**
     * 小图
     */
    private View getSmallAdView(View convertView, ViewGroup parent, TTNativeAd ad, final int adapterIndex) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38798, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent, ad, new Integer(adapterIndex)}, this, changeQuickRedirect, false, 38798, new Class[]{View.class, ViewGroup.class, TTNativeAd.class, Integer.TYPE}, View.class);
        }
        // Small image row, built like the large one; a reused view must carry a SmallAdViewHolder.
        View result = convertView;
        SmallAdViewHolder adViewHolder;
        TTViewBinder viewBinder;
        if (convertView == null) {
            result = LayoutInflater.from(mContext).inflate(R.layout.msdk_small_pic, parent, false);
            adViewHolder = new SmallAdViewHolder();
            adViewHolder.mTitle = (TextView) result.findViewById(R.id.tv_listitem_ad_title);
            adViewHolder.mSource = (TextView) result.findViewById(R.id.tv_listitem_ad_source);
            adViewHolder.mDescription = (TextView) result.findViewById(R.id.tv_listitem_ad_desc);
            adViewHolder.mSmallImage = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_image);
            adViewHolder.mIcon = (NightModeAsyncImageView) result.findViewById(R.id.iv_listitem_icon);
            adViewHolder.mDislike = (ImageView) result.findViewById(R.id.iv_listitem_dislike);
            adViewHolder.mRlDislike = (RelativeLayout) result.findViewById(R.id.rl_listitem_dislike);
            adViewHolder.mCreativeButton = (Button) result.findViewById(R.id.btn_listitem_creative);

            viewBinder = new TTViewBinder.Builder(R.layout.msdk_small_pic)
                    .titleId(R.id.tv_listitem_ad_title)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .decriptionTextId(R.id.tv_listitem_ad_desc)
                    .mainImageId(R.id.iv_listitem_image)
                    .callToActionId(R.id.btn_listitem_creative)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            adViewHolder.viewBinder = viewBinder;
            result.setTag(adViewHolder);
        } else {
            adViewHolder = (SmallAdViewHolder) result.getTag();
            viewBinder = adViewHolder.viewBinder;
        }

        bindData(result, adViewHolder, ad, viewBinder, adapterIndex);
        if (ad.getImageUrl() != null) {
            loadImageFromUrl(adViewHolder.mSmallImage, ad.getImageUrl());
        }
        return result;
    }

    /**
     * Fills the fields every native ad row has and wires them to the ad. It places the close
     * button, routes the dislike area to the list context, sets a listener that logs shows and
     * clicks, registers the clickable views with the binder, then sets texts, icon and
     * call-to-action button. Every step runs on each bind, so a recycled view takes on the new
     * ad's listeners and position.
     */
    private void bindData(final View rootView, final AdViewHolder adViewHolder,
                          final TTNativeAd ad, TTViewBinder viewBinder, final int adapterPosition) {
        if (PatchProxy.isSupport(new Object[]{rootView, adViewHolder, ad, viewBinder, new Integer(adapterPosition)}, this, changeQuickRedirect, false, 38799, new Class[]{View.class, AdViewHolder.class, TTNativeAd.class, TTViewBinder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, adViewHolder, ad, viewBinder, new Integer(adapterPosition)}, this, changeQuickRedirect, false, 38799, new Class[]{View.class, AdViewHolder.class, TTNativeAd.class, TTViewBinder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.e(TAG, "title:" + ad.getTitle() + " des:" + ad.getDescription() + "dislike:" + ad.hasDislike() + " type:" + ad.getSdkNumType());

        //动态修改 close 布局位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adViewHolder.mDislike.getLayoutParams();
        // The close button gets a 20 dp right margin unless getSdkNumType returns 1, in which case
        // the margin is 0. The margin is set on each bind because a recycled view may hold the
        // other value.
        if (ad.getSdkNumType() != 1) {
            params.rightMargin = (int) UIUtils.dip2Px(mContext, 20f);
        } else {
            params.rightMargin = 0;
        }
        adViewHolder.mDislike.setLayoutParams(params);

        adViewHolder.mRlDislike.setVisibility(View.VISIBLE);
        // Cell type 70 is passed to the list context here as well as in getExpressAdView.
        adViewHolder.mRlDislike.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38843, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38843, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mListCtx.handlePopIconClick(adapterPosition, adViewHolder.mRlDislike, 70);
            }
        });

        ad.setTTNativeAdListener(new TTNativeAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38844, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38844, new Class[0], Void.TYPE);
                    return;
                }
                Logger.d(TAG, "广告被点击");
                logAdEvent(ad, "onAdClicked");
                // Besides logging, a click shows the goto_third_party_web toast.
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            @Override
            public void onAdShow() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38845, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38845, new Class[0], Void.TYPE);
                    return;
                }
                Logger.d(TAG, "广告展示");
                logAdEvent(ad, "onAdShow");
            }
        });
        // Taps on the root, source, title, description or icon count as ad clicks; the creative
        // button is registered separately as the call-to-action view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(rootView);
        clickViewList.add(adViewHolder.mSource);
        clickViewList.add(adViewHolder.mTitle);
        clickViewList.add(adViewHolder.mDescription);
        clickViewList.add(adViewHolder.mIcon);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adViewHolder.mCreativeButton);
        ad.registerView((ViewGroup) rootView, clickViewList, creativeViewList, viewBinder);


        adViewHolder.mTitle.setText(ad.getTitle());
        adViewHolder.mDescription.setText(ad.getDescription());
        // The source field always shows the fixed label "广告", not a source taken from the ad.
        adViewHolder.mSource.setText("广告");
        String imageUrl = ad.getIconUrl();
        if (imageUrl != null) {
            loadImageFromUrl(adViewHolder.mIcon, imageUrl);
        }
        Button creativeButton = adViewHolder.mCreativeButton;
        // Interaction types 2 and 3 show the ad's action text or "查看详情", type 4 shows it or
        // "立即下载", type 5 always shows "立即拨打", and any other type hides the button and logs the
        // unexpected type.
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            case 4:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            case 5:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            default:
                creativeButton.setVisibility(View.GONE);
                Logger.d(TAG, "交互类型异常");
        }
    }

    /**
     * Binds a URL to an image view through ImageUtils.bindImage, wrapped in an ImageInfo with a
     * null second argument.
     */
    private void loadImageFromUrl(AsyncImageView iv, String url) {
        if (PatchProxy.isSupport(new Object[]{iv, url}, this, changeQuickRedirect, false, 38794, new Class[]{AsyncImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv, url}, this, changeQuickRedirect, false, 38794, new Class[]{AsyncImageView.class, String.class}, Void.TYPE);
            return;
        }
        ImageUtils.bindImage(iv, new ImageInfo(url, null));
    }

    /**
     * Sends one "wang_memg_ad_event" log with the ad's title, image mode, interaction type, the
     * given action tag and a position name. Express ads are named first whatever their mode; modes
     * 2 to 5 map to the four native holder names, and any other mode, such as 16, is logged as
     * AdVerticalImageHolder. A null ad sends nothing.
     */
    public void logAdEvent(TTNativeAd ad, String eventTag) {
        if (PatchProxy.isSupport(new Object[]{ad, eventTag}, this, changeQuickRedirect, false, 38801, new Class[]{TTNativeAd.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, eventTag}, this, changeQuickRedirect, false, 38801, new Class[]{TTNativeAd.class, String.class}, Void.TYPE);
            return;
        }
        if (ad != null) {
            Bundle params = new Bundle();
            params.putString("title", ad.getTitle());
            params.putInt("ad_image_model", ad.getAdImageMode());
            params.putInt("ad_Interaction", ad.getInteractionType());
            if (ad.isExpressAd()) {
                params.putString("position", "ExpressAdViewHolder");
            } else if (ad.getAdImageMode() == 2) {
                params.putString("position", "AdRightImageHolder");
            } else if (ad.getAdImageMode() == 3) {
                params.putString("position", "AdBigImageHolder");
            } else if (ad.getAdImageMode() == 4) {
                params.putString("position", "AdMultiImageHolder");
            } else if (ad.getAdImageMode() == 5) {
                params.putString("position", "AdVideoImageHolder");
            } else {
                params.putString("position", "AdVerticalImageHolder");
            }
            params.putString("action", eventTag);
            AppLogNewUtils.onEventV3Bundle("wang_memg_ad_event", params);
        }
    }

    /**
     * Refreshes the background of each view except the last-read notice through
     * FeedCellStyleConfig; position must index mList.
     */
    private void updateCellBackgrondDrawable(int position, View itemView) {
        if (PatchProxy.isSupport(new Object[]{position, itemView}, this, changeQuickRedirect, false, 38802, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, itemView}, this, changeQuickRedirect, false, 38802, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        final CellRef cellRef = mList.get(position);
        if (cellRef.cellType != -1) {
            FeedCellStyleConfig.updateCellBgDrawable(itemView);
        }
    }

    @Override
    public void onListRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38803, new Class[0], Void.TYPE);
            return;
        }
        // 找到上次阅读提示cell及其前一个cell

        int i = 0;
        // Scans from the top for the first cell of type -1. If none exists, i ends at the list
        // size and both fields keep what they held before. A previous cell is recorded only when
        // the notice sits at index 2 or later, e.g. a notice at index 4 makes index 3 the previous
        // cell.
        for (; i < mList.size(); i++) {
            final CellRef ref = mList.get(i);
            if (ref.cellType == -1) {
                mLastReadNotifyCell = ref;
                break;
            }
        }
        if (mLastReadNotifyCell != null && i > 1 && i < mList.size()) {
            mPriviorLastNotifyCell = mList.get(i - 1);
        }
    }

    /**
     * Chooses the builder for article and ad cells. A cell with a TTFeedAd is always drawn as a
     * third-party ad; otherwise the cellType, ad fields, stick style, display type and
     * videoChannelAdType pick one of the row builders below. The cell is read again from mList by
     * position, and the branches mix it with the passed ref, which the caller took from the same
     * position.
     */
    private View getListItemLayoutView(int position, CellRef ref,
                                       View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, ref, convertView, parent}, this, changeQuickRedirect, false, 38804, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, ref, convertView, parent}, this, changeQuickRedirect, false, 38804, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        final CellRef cellRef = mList.get(position);
        View itemView = convertView;
        if (ref.mTTFeedAd != null) {
            itemView = getWangmengItemLayout(position, cellRef, convertView, parent);
            return itemView;
        }
        switch (cellRef.cellType) {
            case 0: {
                // For type 0, an ad with adType 3 goes to the video-feed row when
                // videoChannelAdType is 1 and to the action ad row otherwise.
                if (ref.adId > 0 && ref.adType != 0) {
                    if (ref.adType == 3) {
                        // action ad cell
                        return (ref.videoChannelAdType == 1) ? getNewAdViewInVideoFeed(position, ref, convertView, parent) : getActionAdView(position, ref, convertView, parent);
                    }
                } else {
                    if (ref.stickStyle == 2) {
                        itemView = getStickView(position, cellRef, convertView, parent);
                    } else {
                        // Display type 2 with videoStyle above 2 uses the feed video layout; this
                        // is the same test that gives view type 8 in onGetRawItemViewType.
                        if (ArticleViewHolder.getCellRefArticleDisplayType(ref, mLargeWidth, mMaxLargeHeight,
                                mNetworkMonitor) == 2
                                && ref.videoStyle > 2) {
                            itemView = getFeedVideoLayout(position, ref, convertView, parent);
                        } else if (ref.videoChannelAdType == 1) {
                            return getNewAdViewInVideoFeed(position, ref, convertView, parent);
                        } else {
                            itemView = getFeedArticleItemLayout(position, ref, convertView, parent);
                        }
                    }

                }
                break;
            }
            case 10: { // 广告类型的item
                // Type 10 app ads use the video-feed row when videoChannelAdType is 1, else the
                // standard app ad row.
                if (ref.videoChannelAdType == 1) {
                    itemView = getNewAdViewInVideoFeed(position, cellRef, convertView, parent);
                } else {
                    itemView = getAppAdv18View(position, cellRef, convertView, parent);
                }
                break;
            }
            case 16: {
                // Type 16 always uses the action ad row, without checking videoChannelAdType.
                itemView = getActionAdView(position, cellRef, convertView,
                        parent);
                break;
            }
            case 1: {
                itemView = getArticleAdView(position, cellRef, convertView, parent);
                break;
            }
            case 30: {
                // LBS广告item
                itemView = getLbsAdView(position, cellRef, convertView, parent);
                break;
            }
            case 9: {
                // Type 9 draws mTaoBaoAdRef in place of the list cell, as an article ad when its
                // own cellType is 1 or an app ad when it is 10; with no ref a hidden empty view is
                // returned.
                if (mTaoBaoAdRef == null) {
                    return getEmptyView(position, cellRef, convertView);
                }
                if (mTaoBaoAdRef.cellType == 1) {
                    itemView = getArticleAdView(position, mTaoBaoAdRef, convertView, parent);
                } else if (mTaoBaoAdRef.cellType == 10) {
                    itemView = getAppAdv18View(position, mTaoBaoAdRef, convertView, parent);
                }
                break;
            }
            default:
                break;
        }
        return itemView;
    }

    /**
     * Builds rows for the video channel, where articles, app download ads and action ads share one
     * layout and holder class. After binding, article cells go through sendArticleStat, while the
     * two ad kinds send their own show events and set up impressions with type 2; any other cell
     * only updates the delete control.
     */
    private View getNewAdViewInVideoFeed(int position, CellRef ref, View convertView, final ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38805, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38805, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        NewAdViewHolderInFeedForVideo holder = null;

        // A view tagged with another holder is replaced by a fresh inflation, and the new holder
        // receives the ad avatar loader before initView.
        if (retView == null || (retView != null && !(retView.getTag() instanceof NewAdViewHolderInFeedForVideo))) {
            retView = mInflater.inflate(R.layout.new_ad_item_in_video_feed, parent, false);
            holder = new NewAdViewHolderInFeedForVideo(mContext, mNetworkMonitor,
                    mListCtx, mActionHelper, mListType, mTimeFormat, mImageWidth, mImageHeight,
                    mLargeWidth, mMaxLargeHeight, mFlingFlag, 0);
            holder.setAdAvatarLoader(mAdAvatarLoader);
            holder.initView(retView);
            retView.setTag(holder);
        } else if (retView != null) {
            NewAdViewHolderInFeedForVideo viewHolder = (NewAdViewHolderInFeedForVideo) retView.getTag();
            if (!(viewHolder instanceof NewAdViewHolderInFeedForVideo)) {
                holder = new NewAdViewHolderInFeedForVideo(mContext, mNetworkMonitor,
                        mListCtx, mActionHelper, mListType, mTimeFormat, mImageWidth, mImageHeight,
                        mLargeWidth, mMaxLargeHeight, mFlingFlag, 0);
                holder.reuseHolder(viewHolder);
                retView.setTag(holder);
            } else {
                holder = (NewAdViewHolderInFeedForVideo) retView.getTag();
            }
        }
        // A null cell returns the view unbound.
        if (ref == null) {
            return retView;
        }
        final NewAdViewHolderInFeedForVideo adViewHolder = holder;
        // Computed before binding, so it compares with the cell the holder showed before this
        // call. It is true only when the same cell comes back to the same view and
        // FeedUtils.isReuseView also agrees.
        final boolean viewReused = adViewHolder.mCellRef == ref && FeedUtils.isReuseView(retView);
        if (ref.cellType == 0 && ref.adType == 0) {
            try {
                ref.isReusedItemView = viewReused;
                adViewHolder.bindCellRef(ref, position);
            } catch (Exception e) {
                Logger.throwException(e);
            }
            Article article = ref.article;

            boolean sendEveryItemShow = mAppData.getSendEveryItemShow();
            if (viewReused && !sendEveryItemShow) {
                if (Logger.debug()) {
                    Logger.d(TAG, "skip show event for item view: " + position);
                }
            }

            // The bind above always happens; the statistics below run only when isOkToRefresh
            // returns true.
            if (!isOkToRefresh()) {
                return retView;
            }
            sendArticleStat(viewReused, sendEveryItemShow, ref, article, adViewHolder);
            return retView;
        } else if (ref.cellType == 10) {
            // 应用下载广告
            JSONObject extra = null;
            // A view that showed another cell drops its cached download info so the new ad does
            // not show the old download state.
            if (!viewReused) {
                adViewHolder.mDownloadShortInfo = null;
            }
            try {
                adViewHolder.bindCellRef(ref, position);
            } catch (Exception e) {
                Logger.throwException(e);
            }
            if (!isOkToRefresh()) {
                //如果之前刷新过 就不需要再刷了
                return retView;
            }

            try {
                // The log extra, when present, goes into the event extras and to the holder for
                // impressions; a JSON failure leaves extra null.
                if (!StringUtils.isEmpty(ref.appAdv18.mLogExtra)) {
                    JSONObject logExtra = new JSONObject();
                    logExtra.put("log_extra", ref.appAdv18.mLogExtra);
                    adViewHolder.setAdLogExtraForImpressionUse(ref.appAdv18.mLogExtra);
                    extra = logExtra;
                }
            } catch (Exception e) {
            }

            // Reads as (!sendEveryItemShow && viewReused) || appAdv18 == null: show events are
            // skipped for a re-shown row unless every show must be sent, and always when the ad
            // object is missing. Otherwise a feed_download_ad card_show, the track URLs, the
            // default show record and an embeded_ad show go out in that order.
            if (!mAppData.getSendEveryItemShow() && viewReused || ref.appAdv18 == null) {
                if (Logger.debug()) {
                    Logger.d(TAG, "skip show event for ad view: " + position);
                }
            } else {
                MobAdClickCombiner.onAdEvent(mContext, "feed_download_ad", "card_show",
                        ref.appAdv18.mId, 0, extra, 2);

                if (ref != null && ref.appAdv18 != null) {
                    AppUtil.sendAdsStats(ref.appAdv18.mTrackUrl, mContext);
                }

                // 默认展示统计
                FeedAdRecorder.onCellRefShow(ref);

                MobAdClickCombiner.onAdEvent(
                        mContext,
                        "embeded_ad",
                        "show",
                        ref.appAdv18.mId,
                        0,
                        extra,
                        2);
            }
            // The impression ad id prefers mTaobaoAdId, then a positive mId, else stays empty;
            // e.g. an empty mTaobaoAdId with mId 42 gives "42".
            String adId = "";
            if (ref.appAdv18 != null) {
                if (!StringUtils.isEmpty(ref.appAdv18.mTaobaoAdId)) {
                    adId = ref.appAdv18.mTaobaoAdId;
                } else if (ref.appAdv18.mId > 0) {
                    adId = String.valueOf(ref.appAdv18.mId);
                }
            }
            // Runs whether or not the show events were sent.
            adViewHolder.initImpression(2, String.valueOf(ref.adId), adId, ref.logExtra);
            adViewHolder.setAdidForImpressionUse(adId);
            return retView;
        } else if (ref.cellType == 0 && ref.adType == 3) {

            try {
                adViewHolder.bindCellRef(ref, position);
            } catch (Exception e) {
                Logger.throwException(e);
            }
            if (!isOkToRefresh()) {
                //如果之前刷新过 就不需要再刷了
                return retView;
            }

            JSONObject extra = new JSONObject();
            try {
                if (!StringUtils.isEmpty(ref.actionAd.mLogExtra)) {
                    extra.put("log_extra", ref.actionAd.mLogExtra);
                    adViewHolder.setAdLogExtraForImpressionUse(ref.actionAd.mLogExtra);
                }
            } catch (Exception e) {
            }

            // Same grouping as for the download ad: skipped for a reused row that need not resend,
            // or when actionAd is null.
            if (!mAppData.getSendEveryItemShow() && viewReused || ref.actionAd == null) {
                if (Logger.debug()) {
                    Logger.d(TAG, "skip show event for ad view: " + position);
                }
            } else {
                // 默认展示统计
                FeedAdRecorder.onCellRefShow(ref);
                MobClickCombiner.onEvent(mContext, "embeded_ad", "show",
                        ref.actionAd.mId, 0, extra);
                // Action ads also fire their own card_show through the ActionAd object, plus their
                // track URLs.
                ref.actionAd.onEvent(mContext, "card_show");
                AppUtil.sendAdsStats(ref.actionAd.mTrackUrl, mContext);
            }
            String adId = "";
            if (ref.actionAd != null) {
                adId = String.valueOf(ref.actionAd.mId);
            }
            adViewHolder.initImpression(2, String.valueOf(ref.adId), adId, ref.logExtra);
            adViewHolder.setAdidForImpressionUse(adId);
            return retView;
        }
        // Reached only by cells matching none of the three branches above.
        adViewHolder.delete.setVisibility(mShowFavoriteEdit ? View.VISIBLE : View.GONE);
        return retView;
    }

    /**
     * Builds the video-style article row with a FeedVideoHolder, which gets the share helper and
     * both avatar loaders at creation. After binding, sendArticleStat runs with isFeedVideo set so
     * the image impression stat can tell video rows apart.
     */
    private View getFeedVideoLayout(int position, CellRef ref, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38806, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38806, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View view = convertView;
        FeedVideoHolder feedVideoHolder;
        if (view == null || (view != null && !(view.getTag() instanceof FeedVideoHolder))) {
            view = mInflater.inflate(R.layout.feed_video_layout, parent, false);
            feedVideoHolder = new FeedVideoHolder(mContext, mNetworkMonitor,
                    mListCtx, mActionHelper, mShareHelper, mListType, mTimeFormat,
                    mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight,
                    mFlingFlag, mPopupToast, mDiggAnimationView);
            feedVideoHolder.setArticleShareHelper(mArticleShareHelper);
            feedVideoHolder.setAuthorVideoAvatarLoader(mAuthorVideoAvatarLoader);
            feedVideoHolder.setPgcHeadLoader(mSourcePgcHeadLoader);
            feedVideoHolder.initView(view);
            view.setTag(feedVideoHolder);
        } else {
            feedVideoHolder = (FeedVideoHolder) view.getTag();
        }

        final boolean viewReused = feedVideoHolder.mCellRef == ref && FeedUtils.isReuseView(view);

        try {
            ref.isReusedItemView = viewReused;
            feedVideoHolder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        feedVideoHolder.delete
                .setVisibility(mShowFavoriteEdit ? View.VISIBLE : View.GONE);

        final Article article = ref.article;

        boolean sendEveryItemShow = mAppData.getSendEveryItemShow();
        // This check only writes a debug log; the decision to send is taken again inside
        // sendArticleStat.
        if (viewReused && !sendEveryItemShow) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for item view: " + position);
            }
        }

        if (!isOkToRefresh()) {
            return view;
        }

        sendArticleStat(viewReused, sendEveryItemShow, ref, article, feedVideoHolder, true);

        return view;
    }

    /**
     * Draws a cell carrying a TTFeedAd. In the "video" category and any category starting with
     * "subv" every such ad uses the video big-image holder; elsewhere image mode 4 uses the
     * multi-image holder, 2 the right-image holder and any other mode the big-image holder. Each
     * branch takes its view from a getWangmeng convert-view method and binds the cell through the
     * holder in its tag.
     */
    private View getWangmengItemLayout(int position, CellRef ref,
                                       View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38807, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38807, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView;
        // Only a view already tagged with AdVideoImageHolder is passed on for reuse; any other
        // convertView is discarded so a fresh view is inflated.
        if (convertView != null && !(convertView.getTag() instanceof AdVideoImageHolder)) {
            convertView = null;
        }
        TTFeedAd ad = ref.mTTFeedAd;
        if (mCategoryName.equals("video") || mCategoryName.startsWith("subv")) {
            retView = getWangmengVideoBigsImageConvertView(convertView, parent);
            AdVideoImageHolder holder = (AdVideoImageHolder) retView.getTag();
            holder.bindCellRef(ref, position);
        } else if (ad.getImageMode() == 4) {
            retView = getWangmengAdMultiImageConvertView(convertView, parent);
            AdMultiImageHolder holder = (AdMultiImageHolder) retView.getTag();
            holder.bindCellRef(ref, position);
        } else if (ad.getImageMode() == 2) {
            retView = getWangmengAdRightImageConvertView(convertView, parent);
            AdRightImageHolder holder = (AdRightImageHolder) retView.getTag();
            holder.bindCellRef(ref, position);
        } else {
            retView = getWangmengAdBigImageConvertView(convertView, parent);
            AdBigImageHolder holder = (AdBigImageHolder) retView.getTag();
            holder.bindCellRef(ref, position);
        }
        return retView;
    }


    /**
     * The holder is created first because the layout to inflate comes from holder.getLayoutId; it
     * also receives the shared download listener map. A non-null convertView is returned as it is.
     */
    private View getWangmengAdBigImageConvertView(View convertView, ViewGroup parent) {

        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38808, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38808, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView == null) {
            AdBigImageHolder holder = new AdBigImageHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper,
                    mListType, mTimeFormat, mImageWidth, mImageHeight,
                    mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag, mTTAppDownloadListenerMap);
            retView = mInflater.inflate(holder.getLayoutId(), parent, false);
            holder.initView(retView);
            retView.setTag(holder);
        } else {
            AdBigImageHolder holder = (AdBigImageHolder) retView.getTag();
        }
        return retView;
    }

    // 多图样式
    private View getWangmengAdMultiImageConvertView(View convertView, ViewGroup parent) {

        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38809, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38809, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        // Same build order as the big-image method, for the multi-image holder.
        View retView = convertView;
        if (retView == null) {
            AdMultiImageHolder holder = new AdMultiImageHolder(mContext, mNetworkMonitor, mListCtx,
                    mActionHelper, mListType, mTimeFormat, mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight,
                    mAppAdLargeWidth, mFlingFlag, mTTAppDownloadListenerMap);
            retView = mInflater.inflate(holder.getLayoutId(), parent, false);
            holder.initView(retView);
            retView.setTag(holder);
        } else {
            AdMultiImageHolder holder = (AdMultiImageHolder) retView.getTag();
        }
        return retView;
    }

    // 右图样式
    private View getWangmengAdRightImageConvertView(View convertView, ViewGroup parent) {

        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38810, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38810, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        // Same build order as the big-image method, for the right-image holder.
        View retView = convertView;
        if (retView == null) {
            AdRightImageHolder holder = new AdRightImageHolder(mContext, mNetworkMonitor, mListCtx,
                    mActionHelper, mListType, mTimeFormat, mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag, mTTAppDownloadListenerMap);
            retView = mInflater.inflate(holder.getLayoutId(), parent, false);
            holder.initView(retView);
            retView.setTag(holder);
        } else {
            AdRightImageHolder holder = (AdRightImageHolder) retView.getTag();
        }
        return retView;
    }

    // 视频大图样式
    private View getWangmengVideoBigsImageConvertView(View convertView, ViewGroup parent) {

        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38811, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38811, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        // Same build order as the big-image method, for the video big-image holder.
        View retView = convertView;
        if (retView == null) {
            AdVideoImageHolder holder = new AdVideoImageHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper,
                    mListType, mTimeFormat, mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag, mTTAppDownloadListenerMap);
            retView = mInflater.inflate(holder.getLayoutId(), parent, false);
            holder.initView(retView);
            retView.setTag(holder);
        } else {
            AdVideoImageHolder holder = (AdVideoImageHolder) retView.getTag();
        }
        return retView;
    }

    /**
     * Builds the ordinary article row. A convertView tagged with anything other than a
     * BaseItemViewHolder is dropped; the rest go through getFeedArticleConvertView, which leaves
     * an ArticleViewHolder in the tag before binding and statistics.
     */
    private View getFeedArticleItemLayout(int position, CellRef ref,
                                          View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38812, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38812, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = getFeedArticleConvertView(convertView != null
                && !(convertView.getTag() instanceof BaseItemViewHolder) ? null : convertView, parent);
        ArticleViewHolder holder = (ArticleViewHolder) retView.getTag();

        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(retView);

        try {
            ref.isReusedItemView = viewReused;
            holder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        holder.delete
                .setVisibility(mShowFavoriteEdit ? View.VISIBLE : View.GONE);

        final Article article = ref.article;

        boolean sendEveryItemShow = mAppData.getSendEveryItemShow();
        if (viewReused && !sendEveryItemShow) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for item view: " + position);
            }
        }

        if (!isOkToRefresh()) {
            return retView;
        }
        sendArticleStat(viewReused, sendEveryItemShow, ref, article, holder);
        return retView;
    }

    /**
     * Returns a view whose tag is an ArticleViewHolder. A new view is inflated from feed_item; a
     * recycled view holding another BaseItemViewHolder subclass keeps its layout and gets a new
     * ArticleViewHolder that takes over the old holder's views through reuseHolder. The caller
     * must pass null or a view tagged with a BaseItemViewHolder, since the tag is cast.
     */
    private View getFeedArticleConvertView(View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38813, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 38813, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView == null) {
            retView = mInflater.inflate(R.layout.feed_item, parent, false);
            ArticleViewHolder holder = new ArticleViewHolder(mContext, mNetworkMonitor,
                    mListCtx, mActionHelper, mShareHelper,
                    mListType, mTimeFormat, mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight,
                    mFlingFlag, mPopupToast, mDiggAnimationView);
            holder.setArticleShareHelper(mArticleShareHelper);
            holder.setAuthorVideoAvatarLoader(mAuthorVideoAvatarLoader);
            holder.setPgcHeadLoader(mSourcePgcHeadLoader);
            holder.initView(retView);
            retView.setTag(holder);
        } else {
            ArticleViewHolder holder;
            BaseItemViewHolder viewHolder = (BaseItemViewHolder) retView.getTag();
            if (!(viewHolder instanceof ArticleViewHolder)) {
                holder = new ArticleViewHolder(mContext, mNetworkMonitor,
                        mListCtx, mActionHelper, mShareHelper,
                        mListType, mTimeFormat, mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight,
                        mFlingFlag, mPopupToast, mDiggAnimationView);
                holder.reuseHolder(viewHolder);
                retView.setTag(holder);
                // The share helper and avatar loaders are set as on the fresh path; a view that
                // already holds an ArticleViewHolder is returned untouched.
                holder.setArticleShareHelper(mArticleShareHelper);
                holder.setAuthorVideoAvatarLoader(mAuthorVideoAvatarLoader);
                holder.setPgcHeadLoader(mSourcePgcHeadLoader);
            }
        }
        return retView;
    }

    /**
     * Action ad row on the shared feed_item layout, reusing any BaseItemViewHolder view by
     * swapping in an ActionAdViewHolder. After binding it sends the show events unless the row is
     * a reuse that need not resend or actionAd is null, then sets up impression type 2 with the
     * ad's id.
     */
    private View getActionAdView(int position, CellRef ref, View convertView,
                                 ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38814, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38814, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView != null && !(retView.getTag() instanceof BaseItemViewHolder)) {
            retView = null;
        }
        ActionAdViewHolder adViewHolder;
        if (retView == null) {
            retView = mInflater.inflate(R.layout.feed_item, parent, false);
            adViewHolder = new ActionAdViewHolder(mContext,
                    mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                    mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth,
                    mFlingFlag);
            adViewHolder.initView(retView);
            retView.setTag(adViewHolder);
        } else {
            BaseItemViewHolder viewHolder = (BaseItemViewHolder) retView.getTag();
            if (!(viewHolder instanceof ActionAdViewHolder)) {
                adViewHolder = new ActionAdViewHolder(mContext,
                        mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                        mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth,
                        mFlingFlag);
                adViewHolder.reuseHolder(viewHolder);
                retView.setTag(adViewHolder);
            } else {
                adViewHolder = (ActionAdViewHolder) retView.getTag();
            }
        }

        final ActionAdViewHolder holder = adViewHolder;
        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(retView);

        try {
            holder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        if (!isOkToRefresh()) {
            //如果之前刷新过 就不需要再刷了
            return retView;
        }

        JSONObject extra = new JSONObject();
        try {
            // actionAd is dereferenced inside the try, so a null actionAd throws here and is
            // swallowed; the null test below then skips the show events.
            if (!StringUtils.isEmpty(ref.actionAd.mLogExtra)) {
                extra.put("log_extra", ref.actionAd.mLogExtra);
                holder.setAdLogExtraForImpressionUse(ref.actionAd.mLogExtra);
            }
        } catch (Exception e) {
        }

        if (!mAppData.getSendEveryItemShow() && viewReused || ref.actionAd == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for ad view: " + position);
            }
        } else {
            // 默认展示统计
            FeedAdRecorder.onCellRefShow(ref);
            MobAdClickCombiner.onAdEvent(mContext,
                    "embeded_ad", "show", ref.actionAd.mId, 0,
                    extra, 2);
            ref.actionAd.onEvent(mContext, "card_show");
            AppUtil.sendAdsStats(ref.actionAd.mTrackUrl, mContext);
        }

        String adId = "";
        if (ref.actionAd != null) {
            adId = String.valueOf(ref.actionAd.mId);
        }
        holder.initImpression(2, String.valueOf(ref.adId), adId, ref.logExtra);
        holder.setAdidForImpressionUse(adId);
        return retView;
    }

    /**
     * App download ad row on feed_item, with the same holder swap as the action ad row. A null
     * cell returns the view unbound. Show events follow the same order as the download ad branch
     * of getNewAdViewInVideoFeed.
     */
    private View getAppAdv18View(int position, CellRef ref, View convertView,
                                 ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38815, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38815, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView != null && !(retView.getTag() instanceof BaseItemViewHolder)) {
            retView = null;
        }
        AppAdViewHolder adViewHolder;
        if (retView == null) {
            retView = mInflater.inflate(R.layout.feed_item, parent, false);
            adViewHolder = new AppAdViewHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                    mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag);
            adViewHolder.initView(retView);
            retView.setTag(adViewHolder);
        } else {
            BaseItemViewHolder viewHolder = (BaseItemViewHolder) retView.getTag();
            if (!(viewHolder instanceof AppAdViewHolder)) {
                adViewHolder = new AppAdViewHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                        mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag);
                adViewHolder.reuseHolder(viewHolder);
                retView.setTag(adViewHolder);
            } else {
                adViewHolder = (AppAdViewHolder) viewHolder;
            }
        }

        if (ref == null) {
            return retView;
        }
        final AppAdViewHolder holder = adViewHolder;
        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(retView);

        try {
            holder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        if (!isOkToRefresh()) {
            //如果之前刷新过 就不需要再刷了
            return retView;
        }

        JSONObject extra = null;
        try {
            if (!StringUtils.isEmpty(ref.appAdv18.mLogExtra)) {
                extra = new JSONObject();
                extra.put("log_extra", ref.appAdv18.mLogExtra);
                holder.setAdLogExtraForImpressionUse(ref.appAdv18.mLogExtra);
            }
        } catch (Exception e) {
            // A JSON failure resets extra to null, so the events go out without extras.
            extra = null;
        }

        if (!mAppData.getSendEveryItemShow() && viewReused || ref.appAdv18 == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for ad view: " + position);
            }
        } else {
            MobAdClickCombiner.onAdEvent(mContext,
                    "feed_download_ad",
                    "card_show",
                    ref.appAdv18.mId, 0, extra, 2);

            if (ref != null && ref.appAdv18 != null) {
                AppUtil.sendAdsStats(ref.appAdv18.mTrackUrl, mContext);
            }

            // 默认展示统计
            FeedAdRecorder.onCellRefShow(ref);

            MobAdClickCombiner.onAdEvent(
                    mContext,
                    "embeded_ad",
                    "show",
                    ref.appAdv18.mId,
                    0,
                    extra,
                    2);
        }

        String adId = "";
        if (ref.appAdv18 != null) {
            if (!StringUtils.isEmpty(ref.appAdv18.mTaobaoAdId)) {
                adId = ref.appAdv18.mTaobaoAdId;
            } else if (ref.appAdv18.mId > 0) {
                adId = String.valueOf(ref.appAdv18.mId);
            }
        }
        holder.initImpression(2,
                String.valueOf(ref.adId), adId, ref.logExtra);
        holder.setAdidForImpressionUse(adId);
        return retView;

    }

    /**
     * New views are plain Views hidden with GONE so the row takes no space; a recycled convertView
     * is returned unchanged. The log line reads the cell's type and key, so ref must be non-null.
     */
    private View getEmptyView(int position, CellRef ref, View convertView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView}, this, changeQuickRedirect, false, 38816, new Class[]{int.class, CellRef.class, View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView}, this, changeQuickRedirect, false, 38816, new Class[]{int.class, CellRef.class, View.class}, View.class);
        }
        View retView = convertView;
        if (retView == null) {
            retView = new View(mContext);
            retView.setVisibility(View.GONE);
        }
        Logger.d(TAG, "empty view is loaded." + "position:" + position + ";ref:"
                + ref.cellType + ";key:" + ref.key);
        return retView;
    }

    /**
     * LBS ad row on feed_item with the same holder swap. The log extra goes to the holder whenever
     * lbsAd exists, and the show event goes through BaseAd.sendShowAdEvent under "embeded_ad".
     */
    private View getLbsAdView(int position, CellRef ref, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38817, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38817, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView != null && !(retView.getTag() instanceof BaseItemViewHolder)) {
            retView = null;
        }
        LbsAdViewHolder adViewHolder;
        if (retView == null) {
            retView = mInflater.inflate(R.layout.feed_item, parent, false);
            adViewHolder = new LbsAdViewHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                    mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag);
            adViewHolder.initView(retView);
            retView.setTag(adViewHolder);
        } else {
            BaseItemViewHolder viewHolder = (BaseItemViewHolder) retView.getTag();
            if (!(viewHolder instanceof LbsAdViewHolder)) {
                adViewHolder = new LbsAdViewHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                        mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mAppAdLargeWidth, mFlingFlag);
                adViewHolder.reuseHolder(viewHolder);
                retView.setTag(adViewHolder);
            } else {
                adViewHolder = (LbsAdViewHolder) viewHolder;
            }
        }

        final LbsAdViewHolder holder = adViewHolder;
        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(retView);

        try {
            holder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        if (!isOkToRefresh()) {
            //如果之前刷新过 就不需要再刷了
            return retView;
        }

        if (ref.lbsAd != null) {
            holder.setAdLogExtraForImpressionUse(ref.lbsAd.mLogExtra);
        }

        if (!mAppData.getSendEveryItemShow() && viewReused || ref.lbsAd == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for lbsAd view: " + position);
            }
        } else {
            // 默认展示统计
            FeedAdRecorder.onCellRefShow(ref);
            BaseAd.sendShowAdEvent(mContext, "embeded_ad", ref.lbsAd);
        }

        String adId = "";
        if (ref.lbsAd != null) {
            adId = String.valueOf(ref.lbsAd.mId);
        }
        holder.initImpression(2, String.valueOf(ref.adId), adId, ref.logExtra);
        holder.setAdidForImpressionUse(adId);
        return retView;

    }

    /**
     * Article ad row on feed_item with the same holder swap. The ad object is read from the cell
     * before building, its track URL is sent with the show, and the impression id prefers
     * mTaobaoAdId, then a positive mAdId.
     */
    private View getArticleAdView(final int position, CellRef ref,
                                  View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38818, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38818, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView != null && !(retView.getTag() instanceof BaseItemViewHolder)) {
            retView = null;
        }
        ArticleAdViewHolder adViewHolder;
        ArticleAd articleAd = ref.articleAd;
        if (retView == null) {
            retView = mInflater.inflate(R.layout.feed_item, parent, false);
            adViewHolder = new ArticleAdViewHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                    mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mFlingFlag);
            adViewHolder.initView(retView);
            retView.setTag(adViewHolder);
        } else {
            BaseItemViewHolder viewHolder = (BaseItemViewHolder) retView.getTag();
            if (!(viewHolder instanceof ArticleAdViewHolder)) {
                adViewHolder = new ArticleAdViewHolder(mContext, mNetworkMonitor, mListCtx, mActionHelper, mListType, mTimeFormat,
                        mImageWidth, mImageHeight, mLargeWidth, mMaxLargeHeight, mFlingFlag);
                adViewHolder.reuseHolder(viewHolder);
                retView.setTag(adViewHolder);
            } else {
                adViewHolder = (ArticleAdViewHolder) viewHolder;
            }
        }

        final ArticleAdViewHolder holder = adViewHolder;
        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(retView);

        try {
            holder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        if (!isOkToRefresh()) {
            //如果之前刷新过 就不需要再刷了
            return retView;
        }

        JSONObject extra = null;
        try {
            // Reading mLogExtra inside the try means a null articleAd throws there and is
            // swallowed, leaving extra null; the check below then skips the show events.
            if (!StringUtils.isEmpty(articleAd.mLogExtra)) {
                extra = new JSONObject();
                extra.put("log_extra", articleAd.mLogExtra);
                holder.setAdLogExtraForImpressionUse(articleAd.mLogExtra);
            }
        } catch (Exception e) {
        }


        if (!mAppData.getSendEveryItemShow() && viewReused || articleAd == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for ad view: " + position);
            }
        } else {
            AppUtil.sendAdsStats(articleAd.mAdTrackUrl, mContext);

            // 默认展示统计
            FeedAdRecorder.onCellRefShow(ref);

            MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "show",
                    articleAd.mAdId, 0, extra, 2);
        }
        String adId = "";
        if (articleAd != null) {
            if (!StringUtils.isEmpty(articleAd.mTaobaoAdId)) {
                adId = articleAd.mTaobaoAdId;
            } else if (articleAd.mAdId > 0) {
                adId = String.valueOf(articleAd.mAdId);
            }
        }
        holder.initImpression(2, String.valueOf(ref.adId), adId, ref.logExtra);
        holder.setAdidForImpressionUse(adId);
        return retView;

    }

    /**
     * Stick-style article row with its own layout and StickViewHolder; a convertView tagged with
     * anything else is replaced. Statistics go through sendArticleStat as for an ordinary article.
     */
    private View getStickView(int position, CellRef ref, View convertView,
                              ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38819, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), ref, convertView, parent}, this, changeQuickRedirect, false, 38819, new Class[]{int.class, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        View retView = convertView;
        if (retView != null && !(retView.getTag() instanceof StickViewHolder)) {
            retView = null;
        }
        StickViewHolder holder;
        if (retView == null) {
            retView = mInflater.inflate(R.layout.feed_stick_layout, parent, false);
            holder = new StickViewHolder(mContext, mListCtx);
            holder.initViews(retView);
            retView.setTag(holder);
        } else {
            holder = (StickViewHolder) retView.getTag();
        }

        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(retView);

        try {
            holder.bindCellRef(ref, position);
        } catch (Exception e) {
            Logger.throwException(e);
        }

        final Article article = ref.article;

        boolean sendEveryItemShow = mAppData.getSendEveryItemShow();
        if (viewReused && !sendEveryItemShow) {
            if (Logger.debug()) {
                Logger.d(TAG, "skip show event for item view: " + position);
            }
        }

        if (!isOkToRefresh()) {
            return retView;
        }
        sendArticleStat(viewReused, sendEveryItemShow, ref, article, holder);
        return retView;
    }

    /**
     * Builds the last-read notice row. The "question_and_answer" category uses its own layout,
     * every other category the common one. The click handler and clickable flag are set on each
     * bind from the cell, and the show event follows the same reuse rule as articles.
     */
    private View getLastReadNotifyView(final int position,
                                       View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 38820, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 38820, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }

        View res = convertView;
        LastReadViewHolder holder;
        if (convertView == null || (convertView != null && !(convertView.getTag() instanceof LastReadViewHolder))) {
            int layoutId;
            if (TextUtils.equals("question_and_answer", mCategoryName)) {
                layoutId = R.layout.last_read_notify_wenda_layout;
            } else {
                layoutId = R.layout.last_read_notify_layout;
            }
            res = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new LastReadViewHolder();
            holder.initView(mContext, res);
            res.setTag(holder);
            res.setOnClickListener(mLastReadViewInnerOnClickListener);
        } else {
            holder = (LastReadViewHolder) convertView.getTag();
            // A recycled notice gets wrap-content height again, overriding any fixed height its
            // params held.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) res.getLayoutParams();
            params.height = AbsListView.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(params);
        }

        final CellRef ref = mList.get(position);

        // Clickable only when the last read is too early or the cell is marked clickable; then a
        // MainContext is also told the notice is shown. Otherwise the listener is removed so taps
        // do nothing.
        if (ref.isLastReadTooEarly || ref.clickable) {
            res.setOnClickListener(mLastReadViewInnerOnClickListener);
            res.setClickable(true);
            if (mContext instanceof MainContext) {
                ((MainContext) mContext).onLastReadShow();
            }
        } else {
            res.setOnClickListener(null);
            res.setClickable(false);
        }

        final boolean viewReused = holder.mCellRef == ref && FeedUtils.isReuseView(res);

        try {
            holder.bindCell(ref);
        } catch (Exception e) {
            Logger.throwException(e);
        }
        if (!isOkToRefresh()) {
            return res;
        }

        boolean sendEveryItemShow = mAppData.getSendEveryItemShow();

        // A show event goes out for a new or changed row, or on every bind when
        // getSendEveryItemShow is on.
        if (!viewReused || sendEveryItemShow) {

            if ("__all__".equals(mCategoryName)) {
                MobClickCombiner.onEvent(mContext, "new_tab", "last_read_show");
            } else {
                MobClickCombiner.onEvent(mContext, "category", "last_read_show");
            }
        }
        return res;
    }

    /**
     * Same statistics with isFeedVideo false.
     */
    private void sendArticleStat(boolean viewReused, boolean sendEveryItemShow, CellRef ref, Article article,
                                 ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{new Byte(viewReused ? (byte) 1 : (byte) 0), new Byte(sendEveryItemShow ? (byte) 1 : (byte) 0), ref, article, holder}, this, changeQuickRedirect, false, 38821, new Class[]{boolean.class, boolean.class, CellRef.class, Article.class, ImpressionItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(viewReused ? (byte) 1 : (byte) 0), new Byte(sendEveryItemShow ? (byte) 1 : (byte) 0), ref, article, holder}, this, changeQuickRedirect, false, 38821, new Class[]{boolean.class, boolean.class, CellRef.class, Article.class, ImpressionItemHolder.class}, Void.TYPE);
            return;
        }
        sendArticleStat(viewReused, sendEveryItemShow, ref, article, holder, false);
    }

    /**
     * Sends the show-time statistics of an article cell and prepares its impression and detail.
     * Order: stat URLs, ad show events, comment show event, image impression stat and impression
     * setup, first-impression timestamp, detail loading, then web preload. The show parts are
     * gated by shouldSendShow; the rest runs on every call.
     */
    private void sendArticleStat(boolean viewReused, boolean sendEveryItemShow, CellRef ref, Article article,
                                 ImpressionItemHolder holder, boolean isFeedVideo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(viewReused ? (byte) 1 : (byte) 0), new Byte(sendEveryItemShow ? (byte) 1 : (byte) 0), ref, article, holder, new Byte(isFeedVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38822, new Class[]{boolean.class, boolean.class, CellRef.class, Article.class, ImpressionItemHolder.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(viewReused ? (byte) 1 : (byte) 0), new Byte(sendEveryItemShow ? (byte) 1 : (byte) 0), ref, article, holder, new Byte(isFeedVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38822, new Class[]{boolean.class, boolean.class, CellRef.class, Article.class, ImpressionItemHolder.class, boolean.class}, Void.TYPE);
            return;
        }
        // 复用的view只有在允许每次都发送时才上报展示
        final boolean shouldSendShow = !viewReused || sendEveryItemShow;
        // A recycled row showing the same cell with sendEveryItemShow off gives shouldSendShow
        // false, so no stat URLs, ad show or comment show go out; the same row with the flag on,
        // or any newly bound row, sends them.
        if (shouldSendShow && ref.statUrlList != null && ref.statUrlList.size() > 0) {
            AppUtil.sendAdsStats(ref.statUrlList, mContext, false, 1);
        }

        JSONObject extra = new JSONObject();
        try {
            // A JSON failure sets extra to null; the holder only receives the log extra when the
            // put succeeded.
            if (!StringUtils.isEmpty(ref.logExtra)) {
                extra.put("log_extra", ref.logExtra);
                holder.setAdLogExtraForImpressionUse(ref.logExtra);
            }
        } catch (Exception e) {
            extra = null;
        }

        // Article cells that carry a positive ad id also send the embeded_ad show and their ad
        // track URL.
        if (ref.adId > 0 && shouldSendShow) {
            // 默认展示统计
            FeedAdRecorder.onCellRefShow(ref);
            MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "show", ref.adId, 0, extra, 2);
            AppUtil.sendAdsStats(ref.adTrackUrl, mContext);
        }

        // article is read without a null check, so every caller must pass a cell with an article.
        boolean hasZZComment = article.mZZCommentList != null && !article.mZZCommentList.isEmpty();
        if ((article.mComment != null || hasZZComment) && shouldSendShow) {
            // The logged comment id comes from the first entry of mZZCommentList when that list
            // has items, otherwise from mComment.
            long commentId = (hasZZComment ? article.mZZCommentList.get(0) : article.mComment).mId;
            JSONObject commentExtra = new JSONObject();
            try {
                commentExtra.put("has_zz_comment", hasZZComment ? 1 : 0);
                commentExtra.put("gid", article.mGroupId);
                commentExtra.put("item_id", article.mItemId);
                if (hasZZComment) {
                    commentExtra.put("mid", article.mZZCommentList.get(0).mMediaId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Event label by category: "__all__" logs headline_comment_show, "__favor__",
            // "__pgc__" and "__search__" log nothing, and any other category logs its name plus
            // "_comment_show", e.g. "video_comment_show".
            if (mCategoryName.equals("__all__")) {
                MobClickCombiner.onEvent(mContext, "click_list_comment", "headline_comment_show",
                        ref.adId, commentId, commentExtra);
            } else if (!mCategoryName.equals("__favor__") && !mCategoryName.equals("__pgc__")
                    && !mCategoryName.equals("__search__")) {
                MobClickCombiner.onEvent(mContext, "click_list_comment", mCategoryName + "_comment_show",
                        ref.adId, commentId, commentExtra);
            }
        }

        // Empty for cells without an ad, e.g. adId 0 gives "" and 123 gives "123".
        String adId = "";
        if (ref.adId > 0) {
            adId = String.valueOf(ref.adId);
        }
        String itemKey = article.getItemKey();
        FeedCellTypeImprStatManager.handleCellImageImprStat(ref, holder, isFeedVideo,
                ArticleViewHolder.getCellRefArticleDisplayType(ref, mLargeWidth, mMaxLargeHeight, mNetworkMonitor));
        // Article rows register impressions with type 1 and the item key, unlike the ad builders,
        // which use type 2.
        holder.initImpression(1, itemKey, String.valueOf(article.mGroupId), adId, "item_id", article.mItemId,
                "aggr_type", article.mAggrType, ref.logExtra);
        holder.setAdidForImpressionUse(adId);

        // Only the first impression is stamped: a timestamp of zero or less is set to now and
        // saved through DBHelper, and later binds leave it alone.
        if (article.mImpressionTimestamp <= 0) {
            article.setImpressionTimestamp(System.currentTimeMillis());
            DBHelper dbHelper = DBHelper.getInstance(mContext);
            if (dbHelper != null) {
                dbHelper.updateArticleImpression(article);
            }
        } else if (Logger.debug()) {
            Logger.v(TAG, "has impression : gid = " + article.mGroupId + ", title = " + article.mTitle
                    + ", ts = " + article.mImpressionTimestamp);
        }

        // Details load when the article asks for content preload and the network is up, or
        // otherwise whenever the list is not flinging; after onDestroy the loader is null and
        // nothing loads. Putting null first marks the key as pending so onDetailLoaded accepts the
        // result.
        if (article.needPreloadContent() && mNetworkMonitor.isNetworkOn() && mDetailLoader != null) {
            String key = article.getItemKey();
            mDetailCache.put(key, null);
            mDetailLoader.loadData(key, article, null, null);
        } else if (!mFlingFlag.get() && mDetailLoader != null) {
            String key = article.getItemKey();
            mDetailCache.put(key, null);
            mDetailLoader.loadData(key, article, null, null);
        }

        // Web-type preload is tried only for cells without a positive ad id and only when a
        // MainContext supplied the helper.
        if (mPreloadHelper != null && ref.adId <= 0) {
            mPreloadHelper.tryPreloadWebType(article);
        }
    }

    @Override
    public boolean onPreload(final CellRef ref) {
        if (PatchProxy.isSupport(new Object[]{ref}, this, changeQuickRedirect, false, 38829, new Class[]{CellRef.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ref}, this, changeQuickRedirect, false, 38829, new Class[]{CellRef.class}, Boolean.TYPE);
        }
        // Starts a detail load for a type 0 article that needs its content preloaded and returns
        // true only then; any other cell, or a destroyed presenter, returns false.
        if (ref != null && (ref.cellType == 0) && ref.article != null) {
            final Article article = ref.article;
            if (article.needPreloadContent() && mDetailLoader != null) {
                mDetailCache.put(article.getItemKey(), null);
                mDetailLoader.loadData(article.getItemKey(), article, null, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFling(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38828, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38828, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        // A holder that deferred its image loads it now and clears the pending flag, so the load
        // runs once.
        if (tag instanceof PendingLoadImageHolder) {
            PendingLoadImageHolder holder = (PendingLoadImageHolder) tag;
            if (holder.isImagePending()) {
                holder.tryLoadImage();
                holder.setImagePending(false);
            }
        }
        if (tag instanceof ArticleViewHolder && mDetailLoader != null) {
            ArticleViewHolder holder = (ArticleViewHolder) tag;
            CellRef cellRef = holder.mCellRef;
            if (cellRef != null && cellRef.article != null) {
                Article article = cellRef.article;
                String key = article.getItemKey();
                ArticleDetail detail = mDetailCache.get(key);
                // A key mapped to null counts as not cached, so a pending key is loaded again only
                // when the loader no longer has it queued.
                if (detail == null && !mDetailLoader.isInQueue(key)) {
                    mDetailCache.put(key, null);
                    mDetailLoader.loadData(key, cellRef.article, null, null);
                }
            }
        }
    }

    @Override
    public void onFlingChanged(boolean flinging) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flinging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38830, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flinging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38830, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Repeated values are ignored. When the AB settings allow loading images during a fling, a
        // change to flinging is ignored and the flag stays false, so holders and sendArticleStat
        // keep treating the list as still; a change back to false always applies.
        if (mFlingFlag.get() == flinging) {
            return;
        }
        if (AppData.inst().getAbSettings().shouldLoadImageWhenFling() && flinging) {
            return;
        }
        mFlingFlag.set(flinging);
    }

    /**
     * Receives a detail from DetailLoaderProxy. Empty content is dropped. Otherwise the article is
     * marked as content-loaded, and the detail is cached only if its key is still in mDetailCache,
     * so a row recycled meanwhile, whose key onMovedToScrapHeap removed, does not refill the
     * cache.
     */
    void onDetailLoaded(Article data, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{data, detail}, this, changeQuickRedirect, false, 38824, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, detail}, this, changeQuickRedirect, false, 38824, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        if (detail == null || StringUtils.isEmpty(detail.mContent)) {
            return;
        }
        if (data != null) {
            data.mContentLoaded = true;
            final String key = data.getItemKey();
            if (mDetailCache.containsKey(key)) {
                mDetailCache.put(key, detail);
                if (Logger.debug()) {
                    Logger.d("ArticleDetailCache", "onDetailLoaded: key = " + key + ", detail = "
                            + detail + " ArticleDetailCache Size = " + mDetailCache.size());
                }
            }
        }
    }

    /**
     * Reads the article detail from the database first and falls back to ArticleQueryThread when
     * that gives nothing or empty content. Any Throwable is logged and the detail read so far,
     * possibly null, is returned; a null article returns null. Being static, it touches no
     * presenter state.
     */
    static ArticleDetail loadDetail(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, null, changeQuickRedirect, true, 38823, new Class[]{Article.class}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{article}, null, changeQuickRedirect, true, 38823, new Class[]{Article.class}, ArticleDetail.class);
        }
        if (article == null) {
            return null;
        }
        ArticleDetail detail = null;
        try {
            DBHelper dbHelper = DBHelper.getInstance(BaseApplication.getInst());
            if (dbHelper != null) {
                detail = dbHelper.getArticleDetail(article, false);
            }
            if (detail == null || StringUtils.isEmpty(detail.mContent)) {
                detail = ArticleQueryThread.getArticleDetail(dbHelper, article, false, null);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "get article detail exception: " + t);
        }

        return detail;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38825, new Class[0], Void.TYPE);
            return;
        }
        // Each loader is resumed only if onDestroy has not yet nulled it.
        if (mDetailLoader != null) {
            mDetailLoader.resume();
        }
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
        if (mLargeImageLoader != null) {
            mLargeImageLoader.resume();
        }
        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.resume();
        }
        if (mFeedUserAvatarLoader != null) {
            mFeedUserAvatarLoader.resume();
        }
        if (mSourcePgcHeadLoader != null) {
            mSourcePgcHeadLoader.resume();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38826, new Class[0], Void.TYPE);
            return;
        }
        // Pauses the image loaders and the avatar loaders it has.
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
        if (mLargeImageLoader != null) {
            mLargeImageLoader.pause();
        }
        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.pause();
        }
        if (mFeedUserAvatarLoader != null) {
            mFeedUserAvatarLoader.pause();
        }
        if (mSourcePgcHeadLoader != null) {
            mSourcePgcHeadLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38827, new Class[0], Void.TYPE);
            return;
        }
        // Stops each loader, cancels the shared TaskInfo, then drops the loader references so the
        // null checks elsewhere turn later callbacks into no-ops. Finally any video of this
        // category is released and the night-mode callback is unregistered.
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }
        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (mImageLoader != null) {
            mImageLoader.stop();
        }
        if (mLargeImageLoader != null) {
            mLargeImageLoader.stop();
        }
        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.stop();
        }
        if (mFeedUserAvatarLoader != null) {
            mFeedUserAvatarLoader.stop();
        }
        if (mSourcePgcHeadLoader != null) {
            mSourcePgcHeadLoader.stop();
        }
        if (mAdAvatarLoader != null) {
            mAdAvatarLoader.stop();
        }
        mDetailLoader = null;
        mImageLoader = null;
        mLargeImageLoader = null;
        mAuthorVideoAvatarLoader = null;
        mFeedUserAvatarLoader = null;
        mSourcePgcHeadLoader = null;
        mAdAvatarLoader = null;
        tryPauseOrDismissVideo(false);
        if (mThemeChangeCallback != null) {
            CallbackCenter.removeCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED, mThemeChangeCallback);
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38831, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38831, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }
        // Lets a recyclable holder release its state, then, for article rows, removes the
        // article's key from mDetailCache so a detail arriving later is not stored and the cached
        // one is let go.
        Object tag = view.getTag();
        if (tag instanceof RecyclableHolder) {
            RecyclableHolder holder = (RecyclableHolder) tag;
            try {
                holder.onMovedToRecycle();
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }
        // update article detail cache
        if (tag instanceof ArticleViewHolder) {
            ArticleViewHolder holder = (ArticleViewHolder) tag;
            CellRef cellRef = holder.mCellRef;
            if (cellRef != null && cellRef.article != null) {
                Article article = cellRef.article;
                String key = article.getItemKey();
                mDetailCache.remove(key);
                if (Logger.debug()) {
                    Logger.d("ArticleDetailCache", "remove key = " + key);
                }
            }
        }
    }

    @Override
    public void onEditMode(boolean favorite) {
        // Takes effect at the next bind; rows already on screen keep their delete visibility until
        // rebound.
        mShowFavoriteEdit = favorite;
    }

    @Override
    public void onUpdateImagePolicy(LoadImagePolicy policy) {
        if (PatchProxy.isSupport(new Object[]{policy}, this, changeQuickRedirect, false, 38832, new Class[]{LoadImagePolicy.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{policy}, this, changeQuickRedirect, false, 38832, new Class[]{LoadImagePolicy.class}, Void.TYPE);
            return;
        }
        // Both image loaders take the policy as is; the three avatar loaders handled here only
        // learn whether network loading is allowed, which is off for NEVER.
        if (mImageLoader != null) {
            mImageLoader.setPolicy(policy);
        }
        if (mLargeImageLoader != null) {
            mLargeImageLoader.setPolicy(policy);
        }
        if (null != mFeedUserAvatarLoader) {
            mFeedUserAvatarLoader.setNetworkUp(policy != LoadImagePolicy.NEVER);
        }
        if (null != mAuthorVideoAvatarLoader) {
            mAuthorVideoAvatarLoader.setNetworkUp(policy != LoadImagePolicy.NEVER);
        }
        if (null != mSourcePgcHeadLoader) {
            mSourcePgcHeadLoader.setNetworkUp(policy != LoadImagePolicy.NEVER);
        }
    }

    @Override
    public void onListScroll(boolean listStop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(listStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38833, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(listStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38833, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // 当前播放的是列表中的视频时同步播放器位置
        if (mFeedVideoContext == null) {
            return;
        }
        IVideoController vc = mFeedVideoContext.tryGetVideoController();
        if (vc == null) {
            return;
        }

        // The controller counts as playing this list's video when its video id equals mVid of
        // AppData's current video item; only then is its position synced, passing whether the list
        // has stopped.
        boolean isCurrentVideo = false;
        Article videoItem = mAppData.getVideoItem();
        if (videoItem != null && StringUtils.equal(videoItem.mVid, vc.getVideoId())) {
            isCurrentVideo = true;
        }
        if (isCurrentVideo) {
            vc.syncPosition(listStop);
        }
    }

    /**
     * Pauses or releases the controller's video when it belongs to this category. Nothing happens
     * without a video context or controller, in full screen, or when the controller's category is
     * empty or differs from mCategoryName. true pauses; false releases the media, which is what
     * onDestroy and losing primary status request.
     */
    public void tryPauseOrDismissVideo(boolean pause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38834, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38834, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mFeedVideoContext == null) {
            return;
        }
        IVideoController vc = mFeedVideoContext.tryGetVideoController();
        if (vc == null) {
            return;
        }
        if (vc.isFullScreen()) {
            return;
        }
        if (StringUtils.isEmpty(vc.getCategory())) {
            return;
        } else if (!vc.getCategory().equals(mCategoryName)) {
            return;
        }
        if (pause) {
            vc.pauseVideo();
        } else {
            vc.releaseMedia();
        }
    }

    @Override
    public void onSetAsPrimaryPage(boolean primary) {
        if (PatchProxy.isSupport(new Object[]{new Byte(primary ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38835, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(primary ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38835, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A primary page publishes its mDetailCache as the current cache of ArticleDetailCache; a
        // page that stops being primary releases its video.
        if (primary) {
            ArticleDetailCache.setCurrentCache(mDetailCache);
        } else {
            tryPauseOrDismissVideo(false);
        }
    }

    @Override
    public void onSetRefreshNotifyViewClickListener(View.OnClickListener listener) {
        mLastReadNotifyViewClickListener = listener;
    }

    /**
     * Views every native ad layout has, filled by the ad row builders and read by bindData.
     * viewBinder holds the id mapping built for the same layout, so a recycled view hands it back
     * to registerView.
     */
    private static class AdViewHolder {
        TextView mTitle;
        TextView mSource;
        TextView mDescription;
        NightModeAsyncImageView mIcon;
        ImageView mDislike;
        RelativeLayout mRlDislike;
        Button mCreativeButton;
        TTViewBinder viewBinder;
    }

    private static class VerticalAdViewHolder extends AdViewHolder {
        NightModeAsyncImageView mVerticalImage;
    }

    private static class SmallAdViewHolder extends AdViewHolder {
        NightModeAsyncImageView mSmallImage;
    }

    private static class LargeAdViewHolder extends AdViewHolder {
        NightModeAsyncImageView mLargeImage;
    }

    private static class GroupAdViewHolder extends AdViewHolder {
        NightModeAsyncImageView mGroupImage1;
        NightModeAsyncImageView mGroupImage2;
        NightModeAsyncImageView mGroupImage3;
    }

    private static class VideoAdViewHolder extends AdViewHolder {
        /**
         * Media container named to the binder through mediaViewIdId.
         */
        FrameLayout videoView;
    }

    private static class ExpressAdViewHolder {
        /**
         * The only view: express ads render their whole content, which onRenderSuccess adds here.
         */
        FrameLayout mAdContainerView;
    }

    /**
     * Set by onSetRefreshNotifyViewClickListener and called from
     * mLastReadViewInnerOnClickListener; may be null.
     */
    View.OnClickListener mLastReadNotifyViewClickListener;

    /**
     * Created in init and shared by every image and avatar loader.
     */
    ImageManager mImageManager;
    /**
     * Taken from the config and passed to article and feed video holders.
     */
    DiggAnimationView mDiggAnimationView;

    private boolean isOkToRefresh() {
        return true;
    }

}
