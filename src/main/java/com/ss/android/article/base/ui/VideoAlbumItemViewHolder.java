/*
 * Binds one related-video item (title, images, duration badge, play count) into a list row and
 * opens the item when the row is tapped. The caller calls initView once to look up the child
 * views, then bindItem for each Article. bindItem chooses the image layout from network state and
 * the load-image preference, then loads the images and applies the day or night theme. The
 * showRight flag is set while images are bound and read when the title padding is set. A tap marks
 * the article read, logs a click event, and then opens an external app schema, a URL or a detail
 * screen.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.detail.util.HighLightUtil;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAlbumItemViewHolder {
    /**
     * Night-mode state last applied to these views; tryRefreshTheme compares it with the app
     * setting and restyles only when they differ.
     */
    public boolean nightMode = false;

    public Article article;

    public View root;
    public TextView title;
    public ImageView divider;
    
    public ViewGroup largeImageLayout;
    public NightModeAsyncImageView largeImage;
    public DrawableButton largeVideoTime;
    public View imageLayout;
    public NightModeAsyncImageView image0;
    public NightModeAsyncImageView image1;
    public NightModeAsyncImageView image2;
    /**
     * The three multi-image views in display order, so tryLoadImage can walk them by index 0..2.
     */
    public ImageView[] imageList; 
    public NightModeAsyncImageView rightImage;
    public DrawableButton rightVideoTime;
    public TextView videoSource;
    public TextView commentCount;
    public ImageView rightVideoIcon;
    
    /**
     * Set by bindImage when the right-hand thumbnail is shown; setLayoutPaddings reads it to
     * reserve room beside the title, so bindImage must run first.
     */
    private boolean showRight = false;

    /**
     * Grid and right thumbnail size in pixels, applied once in initView.
     */
    public final int imageWidth;
    public final int imageHeight;
    /**
     * Width used to scale the large image's height, and the cap on that height (see
     * getImagePolicy).
     */
    public final int largeWidth;
    public final int maxLargeHeight;

    public ImageLoader imageLoader;
    public ImageLoader largeImageLoader;

    public SpipeData spipe;

    public AppData appData;
    public final Resources res;
    /**
     * Title text sizes indexed by the font-size preference; setTextFont maps any preference
     * outside 0..3 to index 0.
     */
    public static final int[] RELATED_FONT_SIZE = new int[] { 17, 16, 18, 19 };

    public final NetworkStatusMonitor networkMonitor;
    public Context context;
    
    private VideoAlbumDialog.OnClickHook mClickHook;
    private OnVideoAlbumItemClickListener onVideoAlbumItemClickListener;

    public static final String TAG = "RelatedViewHolder";
    
    /**
     * Group id and column number of the screen that listed this item; they are stored on each bind
     * and added to the click logging and the detail intent.
     */
    private long mFromGroupId;
    private int mFromColNo;
    
    public VideoAlbumItemViewHolder(Context context, NetworkStatusMonitor networkMonitor,
              ImageLoader imageLoader, ImageLoader largeImageLoader,
              int imageWidth, int imageHeight, int largeWidth, int maxLargeHeight) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        spipe = SpipeData.instance();
        appData = AppData.inst();
        res = context.getResources();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.largeWidth = largeWidth;
        this.maxLargeHeight = maxLargeHeight;
        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;
    }
    
    /**
     * Must run before bindItem, since every view field used there is looked up here. The root
     * field is the child with id root, not the view passed in.
     */
    public void initView(View root) {

        this.root = root.findViewById(R.id.root);
        divider = (ImageView) root.findViewById(R.id.divider);

        title = (TextView) root.findViewById(R.id.title);

        largeImageLayout = (ViewGroup) root.findViewById(R.id.large_image_layout);
        largeImage = (NightModeAsyncImageView) root.findViewById(R.id.large_image);
        rightImage = (NightModeAsyncImageView) root.findViewById(R.id.right_image);
        rightVideoTime = (DrawableButton) root.findViewById(R.id.right_video_time);        
        largeVideoTime = (DrawableButton) root.findViewById(R.id.large_video_time);
                
        videoSource = (TextView) root.findViewById(R.id.video_source);
        commentCount = (TextView) root.findViewById(R.id.comment_count);
        rightVideoIcon = (ImageView) root.findViewById(R.id.right_video_icon);

        imageLayout = root.findViewById(R.id.multi_image_layout);
        image0 = (NightModeAsyncImageView) root.findViewById(R.id.item_image_0);
        image1 = (NightModeAsyncImageView) root.findViewById(R.id.item_image_1);
        image2 = (NightModeAsyncImageView) root.findViewById(R.id.item_image_2);
        
        

        // The three grid cells and the right thumbnail get a fixed size. The large image is
        // resized on each bind instead, because its height depends on the article.
        setImageSize(image0, imageWidth, imageHeight);
        setImageSize(image1, imageWidth, imageHeight);
        setImageSize(image2, imageWidth, imageHeight);
        
        setImageSize(rightImage, imageWidth, imageHeight);
        
        
        imageList = new ImageView[3];
        imageList[0] = image0;
        imageList[1] = image1;
        imageList[2] = image2;

        // Uses the root field just assigned, so this must stay after the lookups.
        bindListener();
    }
    
    /**
     * Does nothing for a null article or a group id of zero or less, so the row keeps whatever it
     * showed before.
     */
    public void bindItem(Article article, long fromGroupId, int fromColnum) {
        if (article == null || article.mGroupId <= 0) {
            return;
        }

        this.article = article;
        this.mFromGroupId = fromGroupId;
        this.mFromColNo = fromColnum;
        
        // Order matters: bindImage sets showRight before setLayoutPaddings reads it, and
        // tryRefreshTheme needs the article field set because it reads its read timestamp.
        bindTitle();
        bindImage();
        setTextFont();
        setLayoutPaddings();
        
        tryRefreshTheme();

        // Zeroes the horizontal padding after theming. A clickable background set by
        // tryRefreshTheme may carry its own padding.
        root.setPadding(0, root.getPaddingTop(), 0, root.getPaddingBottom());
        // Removes the left drawable on the right-hand duration badge, which tryRefreshTheme may
        // have just set.
        rightVideoTime.setmDrawableLeft(null, false);
    
    }
    
    private void bindTitle() {
        if (article == null) {
            return;
        }
        // With a non-empty tag list, the matching words in the title are highlighted in the
        // theme's highlight color; otherwise the plain title is shown.
        if (article.mTagList != null && !article.mTagList.isEmpty()) {
            int color = res.getColor(ThemeR.getId(R.color.ssxinzi5, nightMode));
            title.setText(HighLightUtil.setHighLight(article.mTitle, article.mTagList, color));
        } else {
            title.setText(article.mTitle);
        }
        // A non-zero read timestamp picks the pressed color list and disables the title, so read
        // items look dimmed.
        title.setTextColor(res.getColorStateList(ThemeR.getId(article.mReadTimestamp > 0 ? R.color.ssxinzi2_press : R.color.ssxinzi2, nightMode)));
        title.setEnabled(article.mReadTimestamp <= 0);
    }
    
    private void bindImage() {

        // Every image container and both duration badges are hidden first, so nothing from a
        // previous article stays visible when the current one shows fewer images.
        UIUtils.setViewVisibility(largeImageLayout, View.GONE);
        UIUtils.setViewVisibility(imageLayout, View.GONE);
        UIUtils.setViewVisibility(rightImage, View.GONE);
        UIUtils.setViewVisibility(rightVideoTime, View.GONE);
        UIUtils.setViewVisibility(largeVideoTime, View.GONE);
        
        if (article == null || !article.showRelatedImage()) {
            showRight = false;
            return;
        }
        boolean isNightMode = appData.isNightModeToggled();

        boolean[] showImageArry = new boolean[3];
        // physicalHeight is false here, so the large height is capped at maxLargeHeight. The three
        // flags come back through the array in the order large, grid, right.
        int largeHeight = getImagePolicy(article, false, showImageArry);
        boolean showLargeImage = showImageArry[0];
        boolean showImages = showImageArry[1];
        boolean showRightImage = showImageArry[2];

        ImageInfo largeImgInfo = null;
        if (showLargeImage) {
            UIUtils.setViewVisibility(largeImageLayout, View.VISIBLE);
            // A width of 0 leaves the layout width unchanged; only the computed height is applied.
            setImageSize(largeImage, 0, largeHeight);
            largeImgInfo = article.mLargeImage;
            // A progress placeholder is shown until the loader fills the view. The image info
            // rides on the view tag for tryLoadImage to find.
            largeImage.setImageResource(ThemeR.getId(R.drawable.clip_progress_listpage, isNightMode));
            largeImage.setTag(R.id.tag_image_info, largeImgInfo);
            Drawable largeImageBg = largeImage.getBackground();
            if (largeImageBg != null) {
                largeImageBg.setLevel(0);
            }
        }

        if (showImages && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
            UIUtils.setViewVisibility(imageLayout, View.VISIBLE);
            int size = article.mImageInfoList.size();
            ImageInfo info0 = article.mImageInfoList.get(0);
            ImageInfo info1 = null;
            ImageInfo info2 = null;
            // Each later slot is read only if the earlier one is non-null and the list is long
            // enough. With a two-item list, image2 gets null and bindItemImage makes it invisible.
            if (info0 != null && size > 1) {
                info1 = article.mImageInfoList.get(1);
            }
            if (info1 != null && size > 2) {
                info2 = article.mImageInfoList.get(2);
            }

            bindItemImage(image0, info0);
            bindItemImage(image1, info1);
            bindItemImage(image2, info2);
        }

        // The right thumbnail prefers the middle image and falls back to the first grid image.
        // This is how the policy's grid-to-right-thumbnail case gets a picture.
        ImageInfo rightImageInfo = article.mMiddleImage;
        if (rightImageInfo == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
            rightImageInfo = article.mImageInfoList.get(0);
        }
        
        if (showRightImage && rightImageInfo != null) {
            UIUtils.setViewVisibility(rightImage, View.VISIBLE);
            
            if (article.hasVideo()) {
                UIUtils.setViewVisibility(rightVideoTime, View.VISIBLE);
                UIUtils.setViewVisibility(rightVideoIcon, View.GONE);
                UIUtils.setViewVisibility(commentCount, View.VISIBLE);
                
                // A positive duration is shown as a timer. Otherwise the badge is left empty but
                // given a short minimum width, so it stays visible as a play marker.
                if (article.mVideoDuration > 0) {
                    rightVideoTime.setText(FeedHelper.secondsToTimer(article.mVideoDuration), true);
                } else {
                    rightVideoTime.setText("", false);
                    rightVideoTime.setMinWidth(DimensionContant.video_time_width_short, true);
                }
                // The display-formatted play count followed by the localized play suffix.
                commentCount.setText(UIUtils.getDisplayCount(article.mVideoWatchCount) + context.getString(R.string.video_play_prefix));
                videoSource.setText(article.mSource);
            }
            
            bindItemImage(rightImage, rightImageInfo);
            showRight = true;
        } else {
            // Without a right thumbnail, a video shows its duration on the large image instead,
            // and only when the large image is shown.
            if (article.hasVideo()) {
                if (showLargeImage) {
                    UIUtils.setViewVisibility(largeVideoTime, View.VISIBLE);
                    if (article.mVideoDuration > 0) {
                        largeVideoTime.setText(FeedHelper.secondsToTimer(article.mVideoDuration), true);
                    } else {
                        largeVideoTime.setText("", false);
                        largeVideoTime.setMinWidth(DimensionContant.video_time_width_short, true);
                    }
                }
            }
            showRight = false;
        }
        
        // Must come after all binding, because it loads only the views that were tagged and left
        // visible above.
        tryLoadImage();
    }

    /**
     * Returns null for a null or non-visible view, or one whose tag is not an ImageInfo, so hidden
     * slots are never loaded.
     */
    private ImageInfo getInfo(ImageView iv) {
        ImageInfo info = null;
        if (iv != null && iv.getVisibility() == View.VISIBLE) {
            Object obj = iv.getTag(R.id.tag_image_info);
            if (obj instanceof ImageInfo) {
                info = (ImageInfo) obj;
            }
        }
        return info;
    }

    private void tryLoadImage() {
        ImageInfo info = getInfo(largeImage);
        if (info != null && largeImageLoader != null) {
            largeImageLoader.bindImage(largeImage, info, false);
        }

        // The grid cells are loaded only while their container is visible. Each cell is also
        // checked on its own, because unused cells were made invisible.
        if (imageLoader != null && imageLayout.getVisibility() == View.VISIBLE && imageList != null) {
            for (int i = 0; i < 3; ++i) {
                info = getInfo(imageList[i]);
                if (info != null) {
                    imageLoader.bindImage(imageList[i], info, false);
                }
            }
        }
        
        if (imageLoader != null) {
            info = getInfo(rightImage);
            if (info != null) {
                imageLoader.bindImage(rightImage, info, false);
            }
        }

        // The tags are cleared after loading so the next bind cannot reload image info left from
        // this article.
        image0.setTag(R.id.tag_image_info, null);
        image1.setTag(R.id.tag_image_info, null);
        image2.setTag(R.id.tag_image_info, null);
        rightImage.setTag(R.id.tag_image_info, null);
        largeImage.setTag(R.id.tag_image_info, null);
    }
  
    private void setTextFont() {
        int fontPref = appData.getFontSizePref();
        // Any preference outside 0..3 falls back to index 0. A preference of 2 gives 18, and 7
        // gives 17.
        if (fontPref < 0 || fontPref > 3) {
            fontPref = 0;
        }
        title.setTextSize(RELATED_FONT_SIZE[fontPref]);
    }

    /**
     * Only positive sizes are applied, so 0 keeps the current dimension. A view with no layout
     * params is left alone.
     */
    private void setImageSize(ImageView iv, int w, int h) {
        ViewGroup.LayoutParams p = iv.getLayoutParams();
        if (p != null) {
            if (w > 0) {
                p.width = w;
            }
            if (h > 0) {
                p.height = h;
            }
            iv.setLayoutParams(p);
        }
    }
    
    /**
     * The view is shown and tagged only when the info has a key. Without one it becomes INVISIBLE,
     * not GONE, so the grid keeps its spacing.
     */
    private void bindItemImage(NightModeAsyncImageView niv, ImageInfo info) {
        ImageUtils.bindImage(niv, info);
        if (info != null && info.mKey != null) {
            UIUtils.setViewVisibility(niv, View.VISIBLE);
            niv.setEnabled(true);
            niv.setTag(R.id.tag_image_info, info);
            Drawable bitmapBg = niv.getBackground();
            // Level 0 resets the background drawable's state for the new image.
            if (bitmapBg != null) {
                bitmapBg.setLevel(0);
            }
        } else {
            niv.setTag(null);
            UIUtils.setViewVisibility(niv, View.INVISIBLE);
        }        
    }

    private void bindListener() {
        root.setOnClickListener(mRelatedListener);
    }

    private final View.OnClickListener mRelatedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRelatedNewsClick(v);
        }
    };

    /**
     * The holder is taken from the clicked view's tag, so the click is ignored unless that tag is
     * a VideoAlbumItemViewHolder with a positive group id. All work runs inside a catch of
     * Throwable that only prints the stack trace.
     */
    void onRelatedNewsClick(View v) {
        if (v == null) {
            return;
        }
        try {
            Object item = v.getTag();
            VideoAlbumItemViewHolder holder = null;
            if (item instanceof VideoAlbumItemViewHolder) {
                holder = (VideoAlbumItemViewHolder) item;
            }
            if (holder == null || holder.article == null || holder.article.mGroupId <= 0) {
                return;
            }
            // The hook and the listener both see the article before navigation and before the
            // early returns below.
            if (mClickHook != null) {
                mClickHook.onItemClickHook(holder.article);
            }
            if (onVideoAlbumItemClickListener != null) {
                onVideoAlbumItemClickListener.onItemClick(holder.article);
            }
            long groupId = holder.article.mGroupId;
            long itemId = holder.article.mItemId;
            int aggrType = holder.article.mAggrType;
            // Marks the article read at the current time and switches the title to the read color
            // at once, without waiting for a rebind.
            holder.article.mReadTimestamp = System.currentTimeMillis();
            holder.title.setSelected(false);
            if (holder.article.mReadTimestamp > 0) {
                holder.title.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi2_press, nightMode)));
            }

            if (mFromGroupId > 0) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("from_gid", mFromGroupId);
                } catch (JSONException e) {
                }
            }

            // When the article has an app schema and the matching app is installed, the schema is
            // opened and the click-album event below is not logged.
            String youkuSchema = holder.article.mAppSchema;
            if (!StringUtils.isEmpty(youkuSchema)) {
                String packageName = "com.youku.phone";
                if (AppUtil.isAppInstalled(context, packageName, youkuSchema)) {
                    AppUtil.startAdsAppActivity(context, youkuSchema);
                    MobClickCombiner.onEvent(context,"detail", "enter_youku");
                    return;
                }
            }
            
            // The video subject id is sent as extra data only when it is positive.
            if (article.mVideoSubjectId > 0) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("video_subject_id", article.mVideoSubjectId);
                } catch (JSONException e) {
                }
                MobClickCombiner.onEvent(context, "video", "click_album", article.mGroupId, mFromColNo, extra);
            } else {
                MobClickCombiner.onEvent(context, "video", "click_album", article.mGroupId, mFromColNo);
            }
            
            // A hosting detail activity may reload the video in place. If it handles it, no new
            // screen is started.
            if (context instanceof ICompatDetailActivity) {
                if (((ICompatDetailActivity)context).tryReloadVideoPage(article, 1, null)) {
                    return;
                }
            }
            // A page URL takes precedence over the open URL. Both go through tryConvertScheme
            // before being launched.
            if (!StringUtils.isEmpty(article.mOpenPageUrl)) {
                String openPageUrl = AdsAppBaseActivity.tryConvertScheme(holder.article.mOpenPageUrl);
                AppUtil.startAdsAppActivity(context, openPageUrl);
            } else if (!StringUtils.isEmpty(article.mOpenUrl)) {
                String openUrl = AdsAppBaseActivity.tryConvertScheme(holder.article.mOpenUrl);
                AppUtil.startAdsAppActivity(context, openUrl);
            } else {
                // Without a URL, the ids and source are bundled and handed to the detail mediator.
                // Its video intent is used when the group flags mark a video, its regular detail
                // intent otherwise.
                Intent intent = new Intent();
                intent.putExtra("view_single_id", true);
                intent.putExtra("group_id", groupId);
                intent.putExtra("item_id", itemId);
                intent.putExtra("aggr_type", aggrType);
                intent.putExtra("detail_source", "click_related");
                intent.putExtra("group_flags", holder.article.mGroupFlags);
                
                if (mFromGroupId > 0) {
                    intent.putExtra("from_gid", mFromGroupId);
                }
                Intent newIntent = null;
                if (ArticleItemUtil.isVideoFlag(holder.article.mGroupFlags)) {
                    newIntent = ServiceManager.getService(IDetailMediator.class).getVideoDetailIntent(context, intent.getExtras());
                } else {
                    newIntent = ServiceManager.getService(IDetailMediator.class).getDetailIntent(context, intent.getExtras());
                }
                context.startActivity(newIntent);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Restyles only when the app's night setting differs from the last applied one. Because
     * nightMode starts false, a first bind in day mode leaves the layout's own day styles in
     * place.
     */
    public void tryRefreshTheme() {
        
        if (nightMode == appData.isNightModeToggled()) {
            return;
        }

        boolean nightMode = appData.isNightModeToggled();
        this.nightMode = nightMode;
        
        ThemeCompat.setCommonClickableBackground(root, nightMode);

        // The read state picks the pressed or normal title color. Both use the new mode, since the
        // field was updated just above.
        if (article.mReadTimestamp > 0) {
            title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2_press, this.nightMode)));
        } else {
            title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2, nightMode)));
        }
        
        divider.setImageResource(ThemeR.getId(R.color.detail_devider_line_bg, nightMode));
        videoSource.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi3, nightMode)));
        commentCount.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi3, nightMode)));
        
        UIUtils.setViewBackgroundWithPadding(rightVideoIcon, ThemeR.getId(R.drawable.detail_related_video_small_icon, nightMode));
        UIUtils.setViewBackgroundWithPadding(largeImage, ThemeR.getId(R.drawable.simple_image_holder_listpage, nightMode));
        int drawableId = ThemeR.getId(R.color.ssxinmian1, nightMode);
        UIUtils.setViewBackgroundWithPadding(image0, drawableId);
        UIUtils.setViewBackgroundWithPadding(image1, drawableId);
        UIUtils.setViewBackgroundWithPadding(image2, drawableId);
        UIUtils.setViewBackgroundWithPadding(rightImage, drawableId);
         
        rightVideoTime.setTextColor(ThemeR.getColorStateList(context, R.color.ssxinzi8, nightMode),false);
        rightVideoTime.setmDrawableLeft(ThemeR.getDrawable(context, R.drawable.palyicon_video_textpage, nightMode),true);
        rightVideoTime.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, nightMode));
        
        largeVideoTime.setTextColor(ThemeR.getColorStateList(context, R.color.ssxinzi8, nightMode),false);
        largeVideoTime.setmDrawableLeft(ThemeR.getDrawable(context, R.drawable.palyicon_video_textpage, nightMode),true);
        largeVideoTime.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, nightMode));
        
        // In night mode a darkening color filter is put on every image view. A null filter removes
        // it in day mode.
        ColorFilter colorFilter = nightMode ? TTUtils.getNightColorFilter() : null;

        largeImage.setColorFilter(colorFilter);
        rightImage.setColorFilter(colorFilter);
        image0.setColorFilter(colorFilter);
        image1.setColorFilter(colorFilter);
        image2.setColorFilter(colorFilter);
    }

    // Returns the large image height and fills arry with whether to show the large image,
    // the multi-image row and the right image, depending on network state and load preference.
    private int getImagePolicy(Article article, boolean physicalHeight, boolean[] arry) {
        // Worked example: largeWidth 600 and a 400x300 image give 600*300/400 = 450, which becomes
        // 400 if maxLargeHeight is 400. A missing image or a zero width gives 0, which turns the
        // large image off.
        int largeHeight;
        boolean showLargeImage;
        boolean showThumb;
        boolean showSmallImage;

        int imageLoadPolicy = appData.getLoadImagePref();
        boolean isWifiOn = networkMonitor.isWifiOn();
        boolean isNetworkOn = networkMonitor.isNetworkOn();

        if (article.mLargeImage != null && article.mLargeImage.mWidth > 0) {
            largeHeight = largeWidth * article.mLargeImage.mHeight / article.mLargeImage.mWidth;
            if (!physicalHeight) {
                if (largeHeight > maxLargeHeight) {
                    largeHeight = maxLargeHeight;
                }
            }
            // The physical-height mode caps the height at 3000 instead of maxLargeHeight.
            if (physicalHeight) {
                if (largeHeight > 3000) {
                    largeHeight = 3000;
                }
            }
        } else {
            largeHeight = 0;
        }
        showLargeImage = largeHeight > 0;
        showThumb = article.mImageInfoList != null && !article.mImageInfoList.isEmpty();
        showSmallImage = article.mMiddleImage != null;

        // On wifi, on a network with load preference 1, or in physical-height mode unless the
        // preference is 2, the large image wins, then the grid, then the right thumbnail.
        if (isWifiOn || (isNetworkOn && imageLoadPolicy == 1) || (physicalHeight && imageLoadPolicy != 2)) {
            if (showLargeImage) {
                showSmallImage = false;
                showThumb = false;
            } else if (showThumb) {
                showSmallImage = false;
            }
        } else if (!isNetworkOn) {
            if (showThumb) {
                showSmallImage = false;
                showLargeImage = false;
            } else {
                showLargeImage = false;
            }
        } else if (showSmallImage) {
            showThumb = false;
            showLargeImage = false;
            // 小图显示在右侧
        } else if (showThumb) {
            showThumb = false;
            showLargeImage = false;
            showSmallImage = true;
        } else {
            showLargeImage = false;
        }
        
        arry[0] = showLargeImage;
        arry[1] = showThumb;
        arry[2] = showSmallImage;
        
        return largeHeight;
    }

    public void setLayoutPaddings() {
        int leftPadding = 0;
        int rightPadding = 0;
        int topPadding = 0;
        int bottomPadding = 0;

        // Right padding is added only when the right thumbnail is shown, so the title does not run
        // under it.
        if (showRight) {
            rightPadding = (int) res.getDimension(R.dimen.list_item_left_popicon_padding);
        } 
        title.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }
    
    /**
     * Ignores null info or a group id of zero or less. item_id and aggr_type are added only when
     * the extra lacks them, so values the caller set are kept.
     */
    void onEvent(String tag, ItemIdInfo info, JSONObject extra) {

        if (info == null || info.mGroupId <= 0) {
            return;
        }
        if (extra == null) {
            extra = new JSONObject();
        }
        try {
            if (!extra.has("item_id")) {
                extra.put("item_id", info.mItemId);
            }
            if (!extra.has("aggr_type")) {
                extra.put("aggr_type", info.mAggrType);
            }
        } catch (JSONException e) {
        }
        // Logged in the detail category with a second id of 0.
        MobClickCombiner.onEvent(context, "detail", tag, info.mGroupId, 0L, extra);
    }
    
    public void hideDevider() {
        divider.setVisibility(View.GONE);
    }
    
    /**
     * The hook runs on each valid click before the item listener.
     */
    public void setItemClickHook(VideoAlbumDialog.OnClickHook clickHook) {
        mClickHook = clickHook;
    }
    
    public void setOnVideoAlbumItemClickListener(OnVideoAlbumItemClickListener listener) {
        onVideoAlbumItemClickListener = listener;
    }
    
}
