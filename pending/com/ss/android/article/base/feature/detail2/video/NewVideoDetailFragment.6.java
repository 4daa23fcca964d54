package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.taskcenter.ReadReportUtils;
import com.ss.android.detail.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.polaris.adapter.ArticleAwardHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video detail page fragment. It wires the detail helper, share helper, image loaders and the top
 * video holder, and sizes cell images from the screen width.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AvatarLoader mAdBannerLoader;
    private ImageLoader mAdImageLoader;
    private int mAdImageWidth;
    AppData mAppData;
    private Article mArticle;
    private ArticleAwardHelper mArticleAwardHelper;
    int mBgColor;
    private String mCategoryName;
    int mCellImageHeight;
    ImageLoader mCellImageLoader;
    int mCellImageWidth;
    ImageLoader mCellLargeImageLoader;
    int mCellLargeWidth;
    int mCellMaxLargeHeight;
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;
    protected Context mContext;
    float mDensity;
    private DetailHelper mDetailHelper;
    boolean mDisableInfoLayer;
    int mFontSizePref;
    long mGroupId;
    private final WeakHandler mHandler;
    protected BaseImageManager mImageManager;
    ImageManager mImageMgr;
    protected LayoutInflater mInflater;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    private AvatarLoader mUserAvatarLoader;
    private boolean isEnterByClickFeedCommentBtn;
    private boolean willSwipeBack;

    ShareHelper mShareHelper;

    DateTimeFormat mTimeFormat;
    FrameLayout mTopVideoView;
    protected TaskInfo mTaskInfo;
    private MotionFrameLayout mVideoHolder;
    private IVideoController mVideoController;

    private void setArticle(Article article) {
        // Each method first asks PatchProxy whether a replacement is registered for this method
        // id. If one is, the call is dispatched to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36910, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36910, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        this.mArticle = article;
        // Only articles with a positive group id go into the shared cache. A null article is
        // stored but not cached.
        if (this.mArticle != null && this.mArticle.mGroupId > 0) {
            this.mAppData.addArticleToCache(this.mArticle);
        }
    }

    public void onSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36911, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("enter_from", getShareSrcLabel());
            MobClickCombiner.onEvent(this.mContext, "detail", "back_gesture", this.mGroupId, 0, object);
        } catch (JSONException e) {
        }
        // The flag is set even if building the event JSON fails, because the JSONException is
        // swallowed.
        this.willSwipeBack = true;
    }

    /**
     * Expects mDetailHelper, mAppData and mArticle to be set before it runs.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36912, new Class[0], Void.TYPE);
            return;
        }
        this.mDetailHelper.init();
        if (this.mDetailHelper.getDialog() != null) {
            this.mDetailHelper.getDialog().setShowByClickFeedCommentBtn(this.isEnterByClickFeedCommentBtn);
            this.mDetailHelper.getDialog().setCategoryName(this.mCategoryName);
            // mArticle must already be set when the helper created a dialog, or this line throws.
            this.mDetailHelper.getDialog().setGroupId(this.mArticle.getGroupId());
        }
        this.mShareHelper = new ShareHelper(getContext(), this, this.mAppData, false);
        this.mTimeFormat = new DateTimeFormat(getContext());
        this.mAppData.isNightModeToggled();
        this.mTopVideoView = (FrameLayout) findViewById(R.id.top_video_holder);
        // Both fields refer to the same top_video_holder view, once as a FrameLayout and once as a
        // MotionFrameLayout.
        this.mVideoHolder = (MotionFrameLayout) findViewById(R.id.top_video_holder);
        // Keeps the video holder drawn above its sibling views.
        this.mVideoHolder.bringToFront();

        // Keeps the top video holder sized to the player's container height while video drag is enabled
        this.mVideoHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37081, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37081, new Class[0], Void.TYPE);
                    return;
                }
                if (AppData.inst().getAbSettings().isEnableVideoDrag()) {
                    ViewGroup.LayoutParams topVideoLp = NewVideoDetailFragment.this.mTopVideoView.getLayoutParams();
                    // A holder whose height is already MATCH_PARENT (-1) is left alone.
                    if (topVideoLp == null || topVideoLp.height != -1) {
                        // Resizing waits until the controller exists, has a media view layout and
                        // reports a positive container height.
                        if (!(NewVideoDetailFragment.this.mVideoController == null || NewVideoDetailFragment.this.mVideoController.getMediaViewLayout() == null || NewVideoDetailFragment.this.mVideoController.getContainerHeight() <= 0)) {
                            topVideoLp = NewVideoDetailFragment.this.mTopVideoView.getLayoutParams();
                            // Layout params are written only when width or height differ.
                            // setLayoutParams requests a new layout, which fires this listener
                            // again, so writing unchanged values would keep re-laying out.
                            if (topVideoLp != null && !(topVideoLp.width == -1 && topVideoLp.height == NewVideoDetailFragment.this.mVideoController.getContainerHeight())) {
                                topVideoLp.width = -1;
                                topVideoLp.height = NewVideoDetailFragment.this.mVideoController.getContainerHeight();
                                NewVideoDetailFragment.this.mTopVideoView.setLayoutParams(topVideoLp);
                            }
                        }
                    }
                }
            }
        });
        Resources resources = getResources();
        int adBannerWidth = resources.getDimensionPixelSize(R.dimen.detail_ad_banner_img_size);
        int cornerRadius = resources.getDimensionPixelSize(R.dimen.detail_ad_banner_img_corner);
        this.mTaskInfo = new TaskInfo();
        this.mImageManager = new BaseImageManager(getContext());
        this.mAdBannerLoader = new AvatarLoader(R.drawable.detail_ad_banner_img_bg, this.mTaskInfo, this.mImageManager, adBannerWidth, false, cornerRadius, false);
        // From here cornerRadius holds the avatar size, which is passed both as the avatar size
        // and as its corner radius.
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.detail_pgc_avatar_size);
        this.mUserAvatarLoader = new AvatarLoader(R.drawable.feed_user, this.mTaskInfo, this.mImageManager, cornerRadius, false, cornerRadius, true);
        this.mAdImageLoader = new ImageLoader(getContext(), this.mTaskInfo, 4, 8, 2, this.mImageManager, this.mAdImageWidth, 2000, R.drawable.clip_progress_listpage);
        int itemImageMaxWidth = resources.getDimensionPixelSize(R.dimen.item_image_max_width);
        resources.getDimensionPixelSize(R.dimen.item_image_height);
        // cornerRadius is reused again, now as the minimum cell image width.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.item_image_width);
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int totalPadding = resources.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int adTotalPadding = resources.getDimensionPixelOffset(R.dimen.item_ad_total_padding);
        // The cell width is a third of the usable screen width, clamped between item_image_width
        // and item_image_max_width. For example, a 1080 screen with 60 padding gives 340; with a
        // minimum of 300 and a maximum of 400 it stays 340.
        int itemImageWidth = (screenWidth - totalPadding) / 3;
        if (itemImageWidth >= cornerRadius) {
            cornerRadius = itemImageWidth;
        }
        if (cornerRadius <= itemImageMaxWidth) {
            itemImageMaxWidth = cornerRadius;
        }
        this.mCellImageWidth = itemImageMaxWidth;
        // 16:9 height with integer division, so 340 gives 191.
        this.mCellImageHeight = (this.mCellImageWidth * 9) / 16;
        this.mCellLargeWidth = screenWidth - adTotalPadding;
        // Large images may be at most as tall as they are wide.
        this.mCellMaxLargeHeight = this.mCellLargeWidth;
        this.mCellImageLoader = new ImageLoader(getContext(), this.mTaskInfo, 16, 20, 2, this.mImageManager, this.mCellImageWidth, this.mCellImageHeight);
        this.mCellLargeImageLoader = new ImageLoader(getContext(), this.mTaskInfo, 4, 8, 2, this.mImageManager, this.mCellLargeWidth, this.mCellMaxLargeHeight, R.drawable.clip_progress_listpage);
        if (ReadReportUtils.isOpen()) {
            // The award helper exists only while read reporting is open and stays null otherwise.
            this.mArticleAwardHelper = new ArticleAwardHelper(this.mHandler, 1);
        }
    }

    private void initArticleAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36913, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        this.mInflater = LayoutInflater.from(context);
        this.mFontSizePref = this.mAppData.getFontSizePref();
        this.mDensity = context.getResources().getDisplayMetrics().density;
        // mBgColor holds the color resource id, not a resolved color value.
        this.mBgColor = R.color.detail_activity_bg_color;
        this.mInfoCache = new InfoLRUCache<>(8, 8);
        this.mCommentCache = new InfoLRUCache<>(8, 8);
        this.mImageMgr = new ImageManager(this.mContext);
        // This replaces the TaskInfo that init() handed to the image loaders.
        this.mTaskInfo = new TaskInfo();
        this.mDisableInfoLayer = this.mAppData.getDisableInfoLayer();
    }
}
