/*
 * Binds one related-content entry on a detail page and opens the entry when it is tapped. The
 * entry shows a title, a thumbnail layout, and video time, source and count labels. After
 * construction, initView must run first: it finds the views and attaches the click listener.
 * bindItem then fills the views for each entry through bindTitle, bindImage, setTextFont,
 * setLayoutPaddings and tryRefreshTheme. bindImage asks getImagePolicy which layout to show (large
 * image, three-image row or right thumbnail) and either loads the right thumbnail directly or
 * stages image info in view tags for tryLoadImage. Clicks go to onRelatedNewsClick, which uses a
 * static last-clicked index shared by every instance and a weakly held VideoRelatedHolder.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.detail.util.HighLightUtil;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.detail2.view.PlayingCornerMarkView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the views of one row. The row's root view must carry this holder as its
 * plain tag, because onRelatedNewsClick and updateLastClickHolder read the holder back from there.
 */
public class NewRelatedViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Title text sizes indexed by the font-size preference (0 to 3). Any preference outside that
     * range falls back to index 0, which gives 17.
     */
    public static final int[] RELATED_FONT_SIZE = {17, 16, 18, 19};
    public static final String TAG = "NewRelatedViewHolder";
    /**
     * Compared with the type passed to bindItem. TYPE_DETAIL_VIDEO zeroes the row's side padding,
     * drops the play icon from the time label and shows the watch count instead of the comment
     * count.
     */
    public static int TYPE_DETAIL_ARTICLE = 1;
    public static int TYPE_DETAIL_VIDEO = 2;
    public static int STYLE_NORMAL = 0;
    /**
     * Static, so it is shared by every holder in the process. It is the child index, inside the
     * parent LinearLayout, of the item last marked as clicked, and -1 until the first click is
     * recorded.
     */
    public static int lastClickIndex = -1;
    public Context context;
    public SpipeData spipe;
    public AppData appData;
    /**
     * Night-mode state at the last theme refresh. tryRefreshTheme compares it with AppData and
     * restyles only when the two differ.
     */
    public boolean nightMode = false;
    public Article article;
    public JSONObject mLogPbJsonObj;
    public final NetworkStatusMonitor networkMonitor;
    public final Resources res;
    /**
     * Width applied to each small image view (right thumbnail and the three-image row). A value of
     * zero or less leaves the layout width alone, as setImageSize shows.
     */
    public final int imageWidth;
    public int imageHeight;
    /**
     * Reference width used to scale the large image's height from its aspect ratio in
     * getImagePolicy.
     */
    public final int largeWidth;
    /**
     * Upper bound on the computed large-image height for non-preview layouts.
     */
    public final int maxLargeHeight;
    public ImageLoader imageLoader;
    public ImageLoader largeImageLoader;
    public TextView title;
    public NightModeAsyncImageView rightImage;
    public TextView commentCount;
    public TextView videoSource;
    public DrawableButton rightVideoTime;
    protected String adLogExtra;
    /**
     * True once bindImage has shown the right thumbnail. It makes bindImage skip tryLoadImage and
     * makes setLayoutPaddings add right padding to the title.
     */
    protected boolean showRight = false;
    protected TextView mLable;
    protected ImageView rightImageCover;
    protected RelativeLayout root;
    protected View textLayout;
    protected String mLableString;
    protected View imageLayout;
    protected NightModeAsyncImageView image0;
    protected NightModeAsyncImageView image1;
    protected NightModeAsyncImageView image2;
    protected ViewGroup largeImageLayout;
    protected DrawableButton largeVideoTime;
    /**
     * The three views of the multi-image row, in order. Created only by
     * inflateMultiImageLayoutIfNeed, so it stays null until a three-image layout has been needed.
     */
    private ImageView[] imageList;
    private NightModeAsyncImageView largeImage;
    private BaseAd mAd;
    private int adType;
    private long mFromGroupId;
    private int type;
    private PlayingCornerMarkView mPlayingMakeView;
    /**
     * Held weakly so this row does not keep the video holder alive. Each use checks get() for null
     * before calling it.
     */
    private WeakReference<VideoRelatedHolder> mVideoInfoHolderRef;
    /**
     * The debouncing base class filters rapid repeat taps before doClick runs. It is attached to
     * the root view in bindListener.
     */
    private final View.OnClickListener mRelatedListener =
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Same dispatch check as every method here: when PatchProxy.isSupport reports
                    // a replacement for this method id, accessDispatch runs it instead and the
                    // body is skipped.
                    if (PatchProxy
                            .isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37306,
                                    new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy
                                .accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                                        false, 37306, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    onRelatedNewsClick(view);
                }
            };
    /**
     * Set through setShowRightImage. When true, bindImage runs even if the article does not
     * request related images, and getImagePolicy never picks the large image. A playing mark
     * replaces the time label, and the title gets a separate colour.
     */
    private boolean mIsCreatedVideo = false;

    /**
     * Captures shared singletons and sizes but touches no views. initView must run before
     * bindItem, since every bind step dereferences the views it finds.
     */
    public NewRelatedViewHolder(Context context, NetworkStatusMonitor monitor,
            ImageLoader imageLoader, ImageLoader largeImageLoader, int imageWidth, int imageHeight,
            int largeImageWidth, int maxLargeHeight, VideoRelatedHolder videoRelatedHolder) {
        this.context = context;
        networkMonitor = monitor;
        spipe = SpipeData.instance();
        appData = AppData.inst();
        // Snapshot of the current theme. A later tryRefreshTheme restyles only if the app's night
        // mode has changed since this point.
        nightMode = appData.isNightModeToggled();
        res = context.getResources();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.largeWidth = largeImageWidth;
        this.maxLargeHeight = maxLargeHeight;
        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;
        mVideoInfoHolderRef = new WeakReference(videoRelatedHolder);
    }

    public void setAdLogExtra(String adLogExtra) {
        this.adLogExtra = adLogExtra;
    }

    /**
     * Stored only. bindImage shows the label text for video articles in the right-thumbnail
     * layout, and only when this string is non-empty.
     */
    public void setLableString(String lableString) {
        this.mLableString = lableString;
    }

    /**
     * Looks up the always-present views of the row. The large and multi-image layouts are not
     * here; they are inflated lazily on first need.
     */
    public void initView(View container) {
        if (PatchProxy
                .isSupport(new Object[]{container}, this, changeQuickRedirect, false, 37287,
                        new Class[]{View.class}, Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{container}, this, changeQuickRedirect, false,
                            37287, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.title = ((TextView) container.findViewById(R.id.title));
        this.root = ((RelativeLayout) container.findViewById(R.id.title_layout));
        this.textLayout = container.findViewById(R.id.text_layout);
        this.rightImage = ((NightModeAsyncImageView) container.findViewById(R.id.right_image));
        this.rightImageCover = ((ImageView) container.findViewById(R.id.right_image_cover));
        this.rightVideoTime = ((DrawableButton) container.findViewById(R.id.right_video_time));
        this.mLable = ((TextView) container.findViewById(R.id.video_tag));
        this.videoSource = ((TextView) container.findViewById(R.id.video_source));
        this.commentCount = ((TextView) container.findViewById(R.id.video_comment_count));
        this.mPlayingMakeView = ((PlayingCornerMarkView) container.findViewById(R.id.status_playing));
        // Sizes the right thumbnail before any image is bound so the row has a stable size.
        // rightImage is assumed present, while the cover is optional.
        setImageSize(this.rightImage, this.imageWidth, this.imageHeight);
        if (this.rightImageCover != null) {
            setImageSize(this.rightImageCover, this.imageWidth, this.imageHeight);
        }
        // Attaches the click listener to root, so root must have been found above first.
        bindListener();
    }

    /**
     * Inflates the three-image row at most once per holder. Later calls reuse the existing views
     * and only their visibility changes in bindImage.
     */
    public void inflateMultiImageLayoutIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37288,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37288,
                    new Class[0], Void.TYPE);
            return;
        }
        if (this.imageLayout == null) {
            this.imageLayout = LayoutInflater.from(this.context)
                    .inflate(R.layout.relative_video_item_multi_image, this.root, false);
            this.image0 = ((NightModeAsyncImageView) this.imageLayout.findViewById(R.id.item_image_0));
            this.image1 = ((NightModeAsyncImageView) this.imageLayout.findViewById(R.id.item_image_1));
            this.image2 = ((NightModeAsyncImageView) this.imageLayout.findViewById(R.id.item_image_2));

            setImageSize(this.image0, this.imageWidth, this.imageHeight);
            setImageSize(this.image1, this.imageWidth, this.imageHeight);
            setImageSize(this.image2, this.imageWidth, this.imageHeight);

            this.imageList = new ImageView[3];
            this.imageList[0] = this.image0;
            this.imageList[1] = this.image1;
            this.imageList[2] = this.image2;

            ViewGroup.LayoutParams params = this.imageLayout.getLayoutParams();
            // Rule 3 is RelativeLayout.BELOW, which places the image row under the text block. It
            // needs textLayout from initView to have an id.
            if ((params instanceof RelativeLayout.LayoutParams)) {
                ((RelativeLayout.LayoutParams) params).addRule(3, this.textLayout.getId());
            }
            // Added once here; no code here removes it, so later binds only toggle its visibility.
            this.root.addView(this.imageLayout);
        }
    }

    /**
     * Lazy, single inflation of the large-image block, placed below the text block the same way as
     * the multi-image row.
     */
    private void inflateLargeImageLayoutIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37289,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37289,
                    new Class[0], Void.TYPE);
            return;
        }
        if (this.largeImageLayout == null) {
            this.largeImageLayout = ((ViewGroup) LayoutInflater.from(this.context)
                    .inflate(R.layout.relative_video_item_large_image, this.root, false));
            this.largeImage = ((NightModeAsyncImageView) this.largeImageLayout.findViewById(R.id.large_image));
            this.largeVideoTime = ((DrawableButton) this.largeImageLayout.findViewById(R.id.large_video_time));

            ViewGroup.LayoutParams params = this.largeImageLayout.getLayoutParams();
            if ((params instanceof RelativeLayout.LayoutParams)) {
                ((RelativeLayout.LayoutParams) params).addRule(3, this.textLayout.getId());
            }
            this.root.addView(this.largeImageLayout);
        }
    }

    /**
     * Fills the row from one entry. An entry with no article, or a group id of 0 or less, is
     * skipped and the previous content stays. The ad and its type are still overwritten from the
     * new entry before that check.
     */
    public void bindItem(NewVideoRef videoRef, long groupID, int type) {
        if (PatchProxy.isSupport(new Object[]{videoRef, new Long(groupID), new Integer(type)}, this,
                changeQuickRedirect, false, 37290,
                new Class[]{NewVideoRef.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoRef, new Long(groupID), new Integer(type)},
                    this, changeQuickRedirect, false, 37290,
                    new Class[]{NewVideoRef.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Article article = videoRef.article;
        mAd = videoRef.mRelatedAd;
        adType = videoRef.type;
        if (article != null && article.mGroupId > 0L) {
            this.article = article;
            this.mLogPbJsonObj = videoRef.logPbJsonObj;
            mFromGroupId = groupID;
            this.type = type;
            // The order matters here. bindImage sets showRight, which setLayoutPaddings reads, and
            // tryRefreshTheme dereferences this.article, which is assigned just above.
            bindTitle();
            bindImage();
            setTextFont();
            setLayoutPaddings();
            tryRefreshTheme();
            // Video detail pages get edge-to-edge rows: horizontal padding goes to zero while top
            // and bottom keep their current values.
            if (this.type == TYPE_DETAIL_VIDEO) {
                this.root.setPadding(0, this.root.getPaddingTop(), 0, this.root.getPaddingBottom());
                this.rightVideoTime.setmDrawableLeft(null, false);
            }
        }
    }

    /**
     * Sets the title text, highlighting tag words when there are any, and chooses its colour from
     * the read state and the created-video flag.
     */
    public void bindTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37291,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37291,
                    new Class[0], Void.TYPE);
            return;
        }
        // bindItem only reaches here with an article set, but a direct call on an unbound holder
        // returns without touching the views.
        if (this.article == null) {
            return;
        }
        // A non-empty tag list turns the title into highlighted text with the tags coloured
        // ssxinzi5. An empty or null list shows the plain title.
        if ((this.article.mTagList != null) && (!this.article.mTagList.isEmpty())) {
            int color = this.res.getColor(R.color.ssxinzi5);
            this.title.setText(HighLightUtil
                    .setHighLight(this.article.mTitle, this.article.mTagList, color));
        } else {
            this.title.setText(this.article.mTitle);
        }
        // The title is disabled once the article has a read timestamp, which onRelatedNewsClick
        // sets. A disabled title lets a colour state list render read items differently.
        this.title.setEnabled(this.article.mReadTimestamp <= 0L);
        DetailStyleConfigUtils.updateTextColor(3, this.title, this.res.getColor(R.color.ssxinzi1));

        // Applied after the style update so that, with the created-video flag set, ssxinzi4 wins
        // over the colour set just above.
        if (mIsCreatedVideo) {
            this.title.setTextColor(this.res.getColor(R.color.ssxinzi4));
        }
    }

    /**
     * Restores the title colour and the video time label, and hides the playing mark.
     */
    public void resetHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37292,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37292,
                    new Class[0], Void.TYPE);
            return;
        }
        // Called on the previously clicked holder from updateLastClickHolder, undoing the
        // highlight and playing mark that onRelatedNewsClick applied.
        if (this.title != null && this.res != null) {
            this.title.setTextColor(this.res.getColor(R.color.ssxinzi1));
        }
        UIUtils.setViewVisibility(this.rightVideoTime, View.VISIBLE);
        UIUtils.setViewVisibility(this.mPlayingMakeView, View.GONE);
    }

    /**
     * Despite its name, this sets mIsCreatedVideo. See that field for everything the flag changes.
     */
    public void setShowRightImage(boolean showRightImage) {
        mIsCreatedVideo = showRightImage;
    }

    /**
     * Chooses and fills the image layout. The right thumbnail is loaded immediately; large and
     * multi-image info is staged in view tags and loaded by tryLoadImage at the end.
     */
    public void bindImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37293,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37293,
                    new Class[0], Void.TYPE);
            return;
        }
        // Every optional image view and label is hidden first so a reused holder carries nothing
        // over from the previous entry. UIUtils.setViewVisibility is used because the lazy layouts
        // may still be null.
        UIUtils.setViewVisibility(this.largeImageLayout, View.GONE);
        UIUtils.setViewVisibility(this.imageLayout, View.GONE);
        UIUtils.setViewVisibility(this.rightImage, View.GONE);
        UIUtils.setViewVisibility(this.rightImageCover, View.GONE);
        UIUtils.setViewVisibility(this.rightVideoTime, View.GONE);
        UIUtils.setViewVisibility(this.largeVideoTime, View.GONE);
        UIUtils.setViewVisibility(this.mPlayingMakeView, View.GONE);
        this.showRight = false;
        // Image layouts are built only when the article asks for related images or the
        // created-video flag forces it. Otherwise every image view stays hidden from the reset
        // above.
        if (((this.article != null) && this.article.showRelatedImage()) || mIsCreatedVideo) {
            // Out-parameter filled by getImagePolicy: index 0 is large, 1 is multi and 2 is right.
            // The return value is the large-image height.
            boolean[] policy = new boolean[3];
            int height = getImagePolicy(this.article, false, policy);
            boolean largeImage = policy[0];
            boolean multiImage = policy[1];
            boolean rightImage = policy[2];

            // Rule 15 is RelativeLayout.CENTER_VERTICAL, which centres the text block beside the
            // right thumbnail.
            if (rightImage) {
                ViewGroup.LayoutParams params = this.textLayout.getLayoutParams();
                if ((params instanceof RelativeLayout.LayoutParams)) {
                    ((RelativeLayout.LayoutParams) params).addRule(15);
                    this.textLayout.setLayoutParams(params);
                }
            } else {
                ViewGroup.LayoutParams params = this.textLayout.getLayoutParams();
                if ((params instanceof RelativeLayout.LayoutParams)) {
                    // removeRule exists only from API 17. On older versions, re-adding the rule
                    // with anchor 0 clears it instead.
                    if (Build.VERSION.SDK_INT >= 17) {
                        ((RelativeLayout.LayoutParams) params).removeRule(15);
                    } else {
                        ((RelativeLayout.LayoutParams) params).addRule(15, 0);
                    }
                    this.textLayout.setLayoutParams(params);
                }
            }

            if (largeImage) {
                inflateLargeImageLayoutIfNeed();
                UIUtils.setViewVisibility(this.largeImageLayout, View.VISIBLE);
                // A width of 0 keeps the layout's width, so only the height from getImagePolicy is
                // applied.
                setImageSize(this.largeImage, 0, height);
                ImageInfo imageInfo = this.article.mLargeImage;
                // Shows a placeholder until tryLoadImage binds the real image, and resets the
                // background drawable level to 0.
                this.largeImage.setImageResource(R.drawable.clip_progress_listpage);
                // Staged info that getInfo reads back. tryLoadImage clears it after loading.
                this.largeImage.setTag(R.id.tag_image_info, imageInfo);
                Drawable background = this.largeImage.getBackground();
                if (background != null) {
                    background.setLevel(0);
                }
            }
            // The row is shown only when the policy allows it and the list has at least one image.
            if ((multiImage) && (this.article.mImageInfoList != null) && (
                    !this.article.mImageInfoList.isEmpty())) {
                inflateMultiImageLayoutIfNeed();
                UIUtils.setViewVisibility(this.imageLayout, View.VISIBLE);
                int num = this.article.mImageInfoList.size();
                ImageInfo imageInfo0 = this.article.mImageInfoList.get(0);
                ImageInfo imageInfo1 = null;
                ImageInfo imageInfo2 = null;
                // Each later slot is read only when the previous slot was non-null and the list is
                // long enough. For example, a list of size 2 fills image0 and image1, and image2
                // gets null, which bindItemImage makes invisible.
                if ((imageInfo0 != null) && (num > 1)) {
                    imageInfo1 = this.article.mImageInfoList.get(1);
                }
                if ((imageInfo1 != null) && (num > 2)) {
                    imageInfo2 = this.article.mImageInfoList.get(2);
                }
                bindItemImage(this.image0, imageInfo0);
                bindItemImage(this.image1, imageInfo1);
                bindItemImage(this.image2, imageInfo2);
            }
            // The right thumbnail prefers the middle image and falls back to the first list image.
            // getImagePolicy can turn on the right layout with no middle image when the network is
            // not wifi.
            ImageInfo rightImageInfo = this.article.mMiddleImage;
            if ((rightImageInfo == null) && (this.article.mImageInfoList != null) && (
                    !this.article.mImageInfoList.isEmpty())) {
                rightImageInfo = this.article.mImageInfoList.get(0);
            }

            // Requires both the policy flag and an image. If there is no image, the else branch
            // runs and showRight stays false.
            if ((rightImage) && (rightImageInfo != null)) {
                UIUtils.setViewVisibility(this.rightImage, View.VISIBLE);
                UIUtils.setViewVisibility(this.rightImageCover, View.VISIBLE);
                // The video extras appear only in the right-thumbnail layout. Depending on the
                // created-video flag, either the time label or the playing mark is shown, but
                // never both.
                if (this.article.hasVideo()) {
                    if (!mIsCreatedVideo) {
                        UIUtils.setViewVisibility(this.rightVideoTime, View.VISIBLE);
                    } else {
                        UIUtils.setViewVisibility(this.mPlayingMakeView, View.VISIBLE);
                    }
                    UIUtils.setViewVisibility(this.videoSource, View.VISIBLE);
                    UIUtils.setViewVisibility(this.commentCount, View.VISIBLE);
                    // A positive duration is formatted by FeedHelper.secondsToTimer. Zero or a
                    // negative value shows an empty label with the short minimum width.
                    if (this.article.mVideoDuration > 0) {
                        this.rightVideoTime
                                .setText(FeedHelper.secondsToTimer(this.article.mVideoDuration),
                                        true);
                    } else {
                        this.rightVideoTime.setText("", false);
                        this.rightVideoTime.setMinWidth(DimensionContant.video_time_width_short, true);
                    }

                    // Video detail pages show the watch count plus the play suffix; other pages
                    // show the comment count plus the comment suffix.
                    if (type == TYPE_DETAIL_VIDEO) {
                        this.commentCount.setText(UIUtils.getDisplayCount(this.article.mVideoWatchCount) + context.getString(R.string.video_play_prefix));
                    } else {
                        this.commentCount.setText(UIUtils.getDisplayCount(this.article.mCommentCount) + this.context.getString(R.string.comment_prefix));
                    }
                    this.videoSource.setText(this.article.mSource);

                    // The label is only ever made visible here and is not hidden in the reset
                    // above. A row that showed it keeps it visible when the next entry has no
                    // label string.
                    if (!StringUtils.isEmpty(mLableString)) {
                        UIUtils.setViewVisibility(mLable, View.VISIBLE);
                        mLable.setText(mLableString);
                    }
                }

                // Loads immediately through ImageUtils rather than tryLoadImage, which is why
                // tryLoadImage is skipped when showRight is true.
                bindItemImage(this.rightImage, rightImageInfo);
                this.showRight = true;
            } else {
                // Without a right thumbnail, a video article using the large layout shows its
                // duration on the large image instead, with the same zero-duration handling as
                // above.
                if ((this.article.hasVideo()) && (largeImage) && (this.largeVideoTime != null)) {
                    UIUtils.setViewVisibility(this.largeVideoTime, View.VISIBLE);
                    if (this.article.mVideoDuration > 0) {
                        this.largeVideoTime
                                .setText(FeedHelper.secondsToTimer(this.article.mVideoDuration),
                                        true);
                    } else {
                        this.largeVideoTime.setText("", false);
                        this.largeVideoTime.setMinWidth(DimensionContant.video_time_width_short, true);
                    }

                }
                this.showRight = false;
            }
            // Loads the staged large and multi-image infos. The right-thumbnail path has already
            // loaded its image.
            if (!this.showRight) {
                tryLoadImage();
            }
        }
    }

    /**
     * Returns the staged ImageInfo only for a visible view, so images hidden by the current layout
     * are not loaded.
     */
    private ImageInfo getInfo(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 37294,
                new Class[]{ImageView.class}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy
                    .accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false,
                            37294, new Class[]{ImageView.class}, ImageInfo.class);
        }
        ImageInfo info = null;
        if ((imageView != null) && (imageView.getVisibility() == View.VISIBLE)) {
            Object obj = imageView.getTag(R.id.tag_image_info);
            if ((obj instanceof ImageInfo)) {
                info = (ImageInfo) obj;
            }
        }
        return info;
    }

    /**
     * Binds each visible view that has staged info to its loader, then clears every staged tag.
     * The next bind then starts empty and a second call does not reload.
     */
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37295,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37295,
                    new Class[0], Void.TYPE);
            return;
        }

        // The large image uses its own loader. It is skipped if the layout was never inflated or
        // nothing is staged.
        if (this.largeImage != null) {
            ImageInfo info = getInfo(this.largeImage);
            if ((info != null) && (this.largeImageLoader != null)) {
                this.largeImageLoader.bindImage(this.largeImage, info, false);
            }
        }
        if (this.imageLoader != null) {
            if ((this.imageLayout != null) && (this.imageLayout.getVisibility() == View.VISIBLE) && (
                    this.imageList != null)) {
                // Walks all three slots. Slots left without info by bindItemImage are invisible,
                // so getInfo returns null and they are skipped.
                for (int i = 0; i < 3; i++) {
                    ImageInfo info = getInfo(this.imageList[i]);
                    if (info != null) {
                        this.imageLoader.bindImage(this.imageList[i], info, false);
                    }
                }
            }
        }
        if (this.imageLoader != null) {
            ImageInfo info = getInfo(this.rightImage);
            if (info != null) {
                this.imageLoader.bindImage(this.rightImage, info, false);
            }
        }
        // image0 to image2 exist whenever imageLayout does, because both are created together in
        // inflateMultiImageLayoutIfNeed.
        if (this.imageLayout != null) {
            this.image0.setTag(R.id.tag_image_info, null);
            this.image1.setTag(R.id.tag_image_info, null);
            this.image2.setTag(R.id.tag_image_info, null);
        }
        // rightImage is dereferenced unconditionally, so initView must have found it.
        this.rightImage.setTag(R.id.tag_image_info, null);
        if (this.largeImage != null) {
            this.largeImage.setTag(R.id.tag_image_info, null);
        }
    }

    /**
     * Maps the app font-size preference to a title size. For example, preference 2 gives 18 and an
     * out-of-range 5 falls back to 17.
     */
    public void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37296,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37296,
                    new Class[0], Void.TYPE);
            return;
        }
        int index = 0;
        int fontSize = this.appData.getFontSizePref();
        if ((fontSize >= 0) && (fontSize <= 3)) {
            index = fontSize;
        }
        this.title.setTextSize(RELATED_FONT_SIZE[index]);
    }

    /**
     * Overwrites only positive dimensions and leaves the other dimension as laid out. A view with
     * no layout params yet is left untouched.
     */
    private void setImageSize(ImageView imageView, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(width), new Integer(height)},
                this, changeQuickRedirect, false, 37297,
                new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(width), new Integer(height)},
                    this, changeQuickRedirect, false, 37297,
                    new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            imageView.setLayoutParams(params);
        }
    }

    /**
     * Starts the image request and shows the view when the info has a key. A null info or key
     * hides the view as INVISIBLE, which keeps its space in the layout.
     */
    public void bindItemImage(NightModeAsyncImageView imageView, ImageInfo imageInfo) {
        if (PatchProxy
                .isSupport(new Object[]{imageView, imageInfo}, this, changeQuickRedirect, false,
                        37298,
                        new Class[]{NightModeAsyncImageView.class, ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imageInfo}, this, changeQuickRedirect,
                    false, 37298, new Class[]{NightModeAsyncImageView.class, ImageInfo.class},
                    Void.TYPE);
            return;
        }
        // Both callbacks hide rightImageCover, so the first intermediate or final image from any
        // of these views removes the cover.
        ImageUtils.bindImage(imageView, imageInfo, new BaseControllerListener() {
            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                if (PatchProxy.isSupport(new Object[]{id, imageInfo}, this, changeQuickRedirect, false,
                        37307, new Class[]{String.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, imageInfo}, this, changeQuickRedirect,
                            false, 37307, new Class[]{String.class, Object.class}, Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(rightImageCover, View.GONE);
            }
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect,
                             false, 37308, new Class[]{String.class, Object.class, Animatable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect,
                             false, 37308, new Class[]{String.class, Object.class, Animatable.class}, void.class);
                    return;
                }
                UIUtils.setViewVisibility(rightImageCover, View.GONE);
            }
        });
        // The info is also stored under the image-info tag. For views that tryLoadImage visits,
        // this means a second bind through the image loader.
        if ((imageInfo != null) && (imageInfo.mKey != null)) {
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
            imageView.setEnabled(true);
            imageView.setTag(R.id.tag_image_info, imageInfo);
            Drawable background = imageView.getBackground();
            if (background != null) {
                background.setLevel(0);
            }
        } else {
            // Clears the view's plain tag, not the image-info tag.
            imageView.setTag(null);
            UIUtils.setViewVisibility(imageView, View.INVISIBLE);
        }
    }

    /**
     * The listener goes on root, so the view passed to onRelatedNewsClick is root, and root's
     * plain tag must be this holder.
     */
    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37299,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37299,
                    new Class[0], Void.TYPE);
            return;
        }
        this.root.setOnClickListener(this.mRelatedListener);
    }

    /**
     * Records the clicked item's index in its LinearLayout and resets the previously clicked holder.
     *
     * @return false if the same item was clicked again or nothing could be recorded
     */
    public boolean updateLastClickHolder(View parent) {
        if (PatchProxy
                .isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 37300,
                        new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect,
                    false, 37300, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        // A stored index combined with a LinearLayout parent is needed to compare clicks. With a
        // stored index but any other kind of parent, the method falls through to return false.
        if ((parent != null) && (lastClickIndex != -1)) {
            ViewParent listParent = parent.getParent();
            if (listParent instanceof LinearLayout) {
                LinearLayout containLayout = (LinearLayout) listParent;
                // The position of the clicked row among its siblings, which is what the static
                // index stores.
                int curClickIndex = containLayout.indexOfChild(parent);
                // Tapping the same row again returns false, and onRelatedNewsClick then stops
                // before logging or navigating.
                if (curClickIndex == lastClickIndex) {
                    return false;
                }

                if (mVideoInfoHolderRef != null) {
                    VideoRelatedHolder videoHolder = mVideoInfoHolderRef.get();
                    if (videoHolder != null) {
                        videoHolder.setRelateClickItem(parent);
                    }
                }

                // The previous row is found by position. If the list has changed since then, this
                // may be a different row or null.
                View preHolderView = containLayout.getChildAt(lastClickIndex);
                Object holderObject = preHolderView.getTag();
                if ((holderObject instanceof NewRelatedViewHolder)) {
                    NewRelatedViewHolder relatedHolder = (NewRelatedViewHolder) holderObject;
                    relatedHolder.resetHolder();
                }
                // Example: the first click at index 2 stores 2. A click at index 4 resets the
                // holder at 2 and stores 4, and a second click at 4 returns false.
                lastClickIndex = curClickIndex;
                return true;
            }
        } else if ((parent != null) && (lastClickIndex == -1)) {
            ViewParent listParent = parent.getParent();
            if (listParent instanceof LinearLayout) {
                LinearLayout containLayout = (LinearLayout) listParent;
                int curClickIndex = containLayout.indexOfChild(parent);
                // If the parent is not a LinearLayout, the index stays -1 but the click still
                // counts as recorded.
                lastClickIndex = curClickIndex;
            }
            if (mVideoInfoHolderRef != null) {
                VideoRelatedHolder videoHolder = mVideoInfoHolderRef.get();
                if (videoHolder != null) {
                    videoHolder.setRelateClickItem(parent);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Handles a tap on a row. The target holder comes from the view's tag, so taps on a row whose
     * tag is not a holder with a positive group id do nothing.
     */
    public void onRelatedNewsClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37301,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37301,
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }
        try {
            // The holder is read from the tag rather than assumed to be this instance. Later steps
            // mix the two: holder.article supplies ids and URLs, while this.article is used for
            // the reload and URL checks.
            Object obj = view.getTag();
            NewRelatedViewHolder holder = null;
            if ((obj instanceof NewRelatedViewHolder)) {
                holder = (NewRelatedViewHolder) obj;
            }
            if ((holder != null) && (holder.article != null) && (holder.article.mGroupId > 0L)) {
                long groupId = holder.article.mGroupId;
                long itemId = holder.article.mItemId;
                int aggrType = holder.article.mAggrType;
                // Marks the article read now. bindTitle disables the title for read articles on
                // the next bind.
                holder.article.mReadTimestamp = System.currentTimeMillis();
                holder.title.setSelected(false);

                // The ad id defaults to 0 when the article has no list fields or no positive ad
                // id, so it is passed on to the detail screen only when it is positive.
                long adId = 0L;
                if ((holder.article.mListFields != null) && (holder.article.mListFields.mAdId > 0L)) {
                    adId = holder.article.mListFields.mAdId;
                }
                // Under this setting, the tapped row is highlighted with the playing mark in place
                // of its time label. A repeat tap on the same row ends here, before anything is
                // logged or opened.
                if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize()) {
                    holder.title.setTextColor(res.getColorStateList(R.color.ssxinhongse1));
                    UIUtils.setViewVisibility(this.rightVideoTime, View.GONE);
                    UIUtils.setViewVisibility(this.mPlayingMakeView, View.VISIBLE);
                    if (!this.updateLastClickHolder(view)) {
                        return;
                    }
                }
                // Pauses the related video holder, if it is still reachable, before leaving for
                // another page.
                tryUnbindData();

                if (mFromGroupId > 0L) {
                    try {
                        new JSONObject().put("from_gid", mFromGroupId);
                    } catch (JSONException e) {
                        /* ignore */
                    }
                }
                // A non-empty schema whose target app is installed is opened directly, and the
                // method returns without the ad or related-click events below.
                String appSchema = holder.article.mAppSchema;
                if (!StringUtils.isEmpty(appSchema)) {
                    boolean isInstalled = AppUtil.isAppInstalled(context, "com.youku.phone", appSchema);
                    if (isInstalled) {
                        AppUtil.startAdsAppActivity(context, appSchema);
                        MobClickCombiner.onEvent(context, "detail", "enter_youku");
                        return;
                    }
                }

                if ((holder.article.mListFields != null) && (holder.article.mListFields.mAdId > 0L)) {
                    JSONObject extras = new JSONObject();
                    try {
                        // An empty extra is logged as an empty JSON object, and the article keeps
                        // the raw extra.
                        extras.put("log_extra", TextUtils.isEmpty(adLogExtra) ? "{}" : adLogExtra);
                    } catch (JSONException e) {
                        //ignore
                    }
                    holder.article.mRelatedVideoAdLogExtra = adLogExtra;
                    if (holder.adType == 2) {
                        MobAdClickCombiner.onAdEvent(this.context, "embeded_ad", "click", adId, 0L, extras, 2);
                    }
                } else {
                    // Non-ad rows log a related-video click carrying the source group id.
                    MobClickCombiner.onEvent(context, "detail", "click_related_video", mFromGroupId, 0L);
                }

                // A compatible detail activity may reload its video page in place. If it reports
                // success, no new screen is started.
                if ((this.context instanceof ICompatDetailActivity)
                        && (((ICompatDetailActivity) this.context)
                        .tryReloadVideoPage(article, 2, mLogPbJsonObj))) {
                    return;
                }

                // Navigation prefers the open-page URL, then the open URL, each converted by
                // tryConvertScheme. Only when both are empty does it fall back to an explicit
                // detail Intent.
                if (!StringUtils.isEmpty(article.mOpenPageUrl)) {
                    appSchema = AdsAppBaseActivity.tryConvertScheme(holder.article.mOpenPageUrl);
                    AppUtil.startAdsAppActivity(context, appSchema);
                } else if (!StringUtils.isEmpty(article.mOpenUrl)) {
                    appSchema = AdsAppBaseActivity.tryConvertScheme(holder.article.mOpenUrl);
                    AppUtil.startAdsAppActivity(context, appSchema);
                } else {
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("view_single_id", true);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("aggr_type", aggrType);
                    intent.putExtra("detail_source", "click_related");
                    intent.putExtra("group_flags", holder.article.mGroupFlags);
                    if (adId > 0L) {
                        intent.putExtra("ad_id", adId);
                    }
                    // Articles flagged as video are sent to the video detail activity; all other
                    // articles go to the article detail activity.
                    if (ArticleItemUtil.isVideoFlag(holder.article.mGroupFlags)) {
                        intent.setClass(context, NewVideoDetailActivity.class);
                    }
                    if (mFromGroupId > 0L) {
                        intent.putExtra("from_gid", mFromGroupId);
                    }
                    context.startActivity(intent);
                }
            }
        } catch (Throwable t) {
            // Any failure in the click path is printed and swallowed, so a bad article or a failed
            // activity start cannot propagate out of the click handler.
            t.printStackTrace();
        }
    }

    /**
     * Pauses the video holder when the weak reference is still set and not cleared.
     */
    private void tryUnbindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37302,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37302,
                    new Class[0], Void.TYPE);
            return;
        }
        if (this.mVideoInfoHolderRef != null) {
            VideoRelatedHolder holder = this.mVideoInfoHolderRef.get();
            if (holder != null) {
                holder.onPause();
            }
        }
    }

    /**
     * Restyles the row only when night mode differs from the last recorded state. Binds with no
     * theme change return at once. It dereferences this.article, so it needs a bound article.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37303,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37303,
                    new Class[0], Void.TYPE);
            return;
        }
        if (nightMode == appData.isNightModeToggled()) {
            return;
        }
        nightMode = appData.isNightModeToggled();
        ThemeCompat.setCommonClickableBackground(this.root, nightMode);
        // Read articles use the pressed title colour, matching the disabled state set in
        // bindTitle.
        if (this.article.mReadTimestamp > 0L) {
            DetailStyleConfigUtils
                    .updateTextColor(3, this.title, this.context.getResources().getColor(R.color.ssxinzi1_press));
        } else {
            DetailStyleConfigUtils.updateTextColor(3, this.title, this.context.getResources().getColor(R.color.ssxinzi1));
        }
        this.videoSource.setTextColor(this.context.getResources().getColorStateList(R.color.ssxinzi3));
        this.mLable.setTextColor(this.context.getResources().getColorStateList(R.color.ssxinzi5));
        this.mLable.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.related_album_lable_bg));
        this.commentCount.setTextColor(this.context.getResources().getColorStateList(R.color.ssxinzi3));

        UIUtils.setViewBackgroundWithPadding(this.largeImage, this.context.getResources()
                .getDrawable(R.drawable.simple_image_holder_listpage));
        UIUtils.setViewBackgroundWithPadding(this.image0, this.context.getResources(), R.color.ssxinmian1);
        UIUtils.setViewBackgroundWithPadding(this.image1, this.context.getResources(), R.color.ssxinmian1);
        UIUtils.setViewBackgroundWithPadding(this.image2, this.context.getResources(), R.color.ssxinmian1);
        UIUtils.setViewBackgroundWithPadding(this.rightImage, this.context.getResources(), R.color.ssxinmian1);
        if (this.image0 != null) {
            this.image0.onNightModeChanged(nightMode);
        }
        if (this.image1 != null) {
            this.image1.onNightModeChanged(nightMode);
        }
        if (this.image2 != null) {
            this.image2.onNightModeChanged(nightMode);
        }
        if (this.rightImage != null) {
            this.rightImage.onNightModeChanged(nightMode);
        }
        this.rightVideoTime.setTextColor(context.getResources().getColorStateList(R.color.ssxinzi12), false);
        this.rightVideoTime
                .setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.video_time_length_bg));
        if (this.largeVideoTime != null) {
            this.largeVideoTime.setTextColor(context.getResources().getColorStateList(R.color.ssxinzi12), false);
            this.largeVideoTime.setmDrawableLeft(
                    this.context.getResources().getDrawable(R.drawable.playicon_video_textpage), true);

            this.largeVideoTime
                    .setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.video_time_length_bg));
        }
        // A null filter in day mode clears any night tint left from an earlier refresh.
        ColorFilter filter = null;
        if (nightMode) {
            filter = TTUtils.getNightColorFilter();
        }
        if (this.largeImage != null) {
            this.largeImage.setColorFilter(filter);
            this.largeImage.onNightModeChanged(nightMode);
        }
        // rightImage always exists after initView. The large and multi-image views are guarded
        // because they may never have been inflated.
        this.rightImage.setColorFilter(filter);
        if (this.imageLayout != null) {
            this.image0.setColorFilter(filter);
            this.image1.setColorFilter(filter);
            this.image2.setColorFilter(filter);
        }
    }

    /**
     * Decides which layouts may show and returns the large-image height, or 0 when there is no
     * usable large image. The decision depends on network state, the image-load preference and
     * which images the article has. bindImage always passes false for isPreview.
     */
    private int getImagePolicy(Article article, boolean isPreview, boolean[] flags) {
        if (PatchProxy.isSupport(new Object[]{article, new Byte(isPreview ? (byte) 1 : 0), flags},
                this, changeQuickRedirect, false, 37304,
                new Class[]{Article.class, Boolean.TYPE, boolean[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(
                    new Object[]{article, new Byte(isPreview ? (byte) 1 : 0), flags}, this,
                    changeQuickRedirect, false, 37304,
                    new Class[]{Article.class, Boolean.TYPE, boolean[].class}, Integer.TYPE)).intValue();
        }
        // The preference value compared with 1 and 2 below comes from AppData. Wifi and general
        // connectivity come from the network monitor.
        int pref = this.appData.getLoadImagePref();
        boolean wifi = this.networkMonitor.isWifiOn();
        boolean net = this.networkMonitor.isNetworkOn();

        // The large image is ruled out when its width is not positive or the created-video flag is
        // set, which avoids a division by zero and keeps created-video rows small.
        int hLargeImage = 0;
        if ((article.mLargeImage != null) && (article.mLargeImage.mWidth > 0) && (!mIsCreatedVideo)) {
            // Scales the height by aspect ratio. For example, a 600 reference width and an 800x600
            // image give 600*600/800 = 450. A maxLargeHeight of 400 then caps it to 400.
            hLargeImage = this.largeWidth * article.mLargeImage.mHeight / article.mLargeImage.mWidth;

            if (!isPreview) {
                int maxHeight = this.maxLargeHeight;
                if (hLargeImage > maxHeight) {
                    hLargeImage = maxHeight;
                }
            } else if (hLargeImage > 3000) {
                hLargeImage = 3000;
            }
        }
        // The starting candidates are the images the article actually has. The branches below
        // remove candidates according to connectivity.
        boolean showLarge = hLargeImage > 0;
        boolean showMulti = (article.mImageInfoList != null) && (!article.mImageInfoList.isEmpty());

        boolean showRight = article.mMiddleImage != null;

        // Rich-loading case, either wifi, or any network with preference 1. A large image then
        // wins outright. Otherwise an app setting decides whether a right thumbnail beats the
        // multi-image row or the reverse.
        if ((wifi) || ((net) && (pref == 1)) || ((isPreview) && (pref != 2))) {
            if (showLarge) {
                showMulti = false;
                showRight = false;
            } else if (AppData.inst().getAppSettings().videoRelatedShowRightEnable()) {
                if (showRight) {
                    showMulti = false;
                }
            } else if (showMulti) {
                showRight = false;
            }
        } else if (net) {
            // Non-wifi network without the rich preference: the large image is never shown. A
            // multi-image article is downgraded to a right thumbnail, which bindImage fills from
            // the first list image.
            if (showRight) {
                showLarge = false;
                showMulti = false;
            } else if (showMulti) {
                showLarge = false;
                showMulti = false;
                showRight = true;
            } else {
                showLarge = false;
            }
        } else {
            //无网络连接时
            if (showMulti) {
                // No network: the large image is dropped, and if list images exist the multi-image
                // row wins over the right thumbnail.
                showLarge = false;
                showRight = false;
            } else {
                showLarge = false;
            }
        }
        // Results go back through the caller's array, because the method returns the height as its
        // value.
        flags[0] = showLarge;
        flags[1] = showMulti;
        flags[2] = showRight;
        return hLargeImage;
    }

    /**
     * Must run after bindImage, because it reads showRight from the latest bind.
     */
    public void setLayoutPaddings() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 37305, new Class[0],
                        Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 37305,
                            new Class[0], Void.TYPE);
            return;
        }
        // With a right thumbnail, the title gets end padding equal to the pop-icon dimension;
        // otherwise the padding is zero.
        int popIconOffset = this.showRight ? (int) this.res
                .getDimension(R.dimen.list_item_left_popicon_padding) : 0;
        this.title.setPadding(0, 0, popIconOffset, 0);
    }
}
