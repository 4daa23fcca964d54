/*
 * Binds one ad from the ad SDK into a comment-list cell with a title, a single thumbnail beside
 * it, an avatar and source line, an info row with a dislike icon, and an action bar. initView has
 * to run before any bind: it looks up the views and, from app settings, puts the picture on the
 * left or the right and sets margins. bindCellRef then fills text and image and picks the action
 * bar from the interaction type. It also registers views with the SDK for clicks and impressions
 * and wires the dislike icon. Download progress reaches the action text through a listener stored
 * per holder in a map shared by all holders. A one-shot pre-draw listener widens the dislike
 * icon's touch area once layout is done.
 */
package com.ss.android.article.base.feature.detail2.comment.ad;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.ui.AvatarImageView;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentAdRightImageHolder extends CommentAdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {

    private static final String TAG = "CommentAdRightImageHolder";
    public DrawableButton right_video_duration;
    public AsyncImageView right_image;
    public TextView right_title;
    public ViewGroup image_right_layout;
    public ViewGroup right_pic_wrapper;
    public ViewGroup right_title_wrapper;
    public TextView right_comment_content;
    private AvatarImageView headView;
    private TextView titleView;
    private View root;
    public InfoLayout rightInfoViewGroup;
    /**
     * First image of the most recently bound ad, or null when that ad had no images.
     */
    private ImageInfo imageInfo;

    /**
     * Action bar under the content; initView makes it visible and bindCreateAdInfo shows or hides
     * it per ad.
     */
    public ViewGroup creativity_ad_info_layout;
    public RelativeLayout ad_action_btn_layout;
    public ProgressBar action_ad_progress;
    public ImageView action_creative_ad_icon;
    public TextView action_ad_tv;
    public View action_ad_divider;
    public TextView action_ad_desc_tv;
    public ImageView action_ad_icon;

    /**
     * The map is shared across holders and keyed by holder; each value is that holder's current
     * download listener, which isValid in the listener compares against.
     */
    public CommentAdRightImageHolder(Context context, CommentAdCallback callback, String from,
                                     Map<CommentAdBaseHolder, TTAppDownloadListener> ttAppDownloadListenerMap) {
        super(context, callback, from, ttAppDownloadListenerMap);
    }

    /**
     * Must be called before bindCellRef. bindCellRef casts root to ViewGroup, so the R.id.root
     * view has to be one.
     */
    public void initView(View convertView) {
        root = convertView.findViewById(R.id.root);
        headView = (AvatarImageView) convertView.findViewById(R.id.comment_ad_icon);
        titleView = (TextView) convertView.findViewById(R.id.comment_ad_source);
        inflateRightTitleLayout();
    }

    /**
     * Depends on root already being set by initView. All views except the action bar are looked up
     * inside right_title_layout.
     */
    public void inflateRightTitleLayout() {
        image_right_layout = (ViewGroup) root.findViewById(R.id.right_title_layout);
        right_title = (TextView) image_right_layout.findViewById(R.id.right_title);
        FeedCellStyleConfig.updateFontColor(right_title, null);
        right_title_wrapper = (ViewGroup) image_right_layout.findViewById(R.id.right_contents_wrapper);
        right_pic_wrapper = (ViewGroup) image_right_layout.findViewById(R.id.right_pic_wrapper);
        right_image = (AsyncImageView) image_right_layout.findViewById(R.id.right_pic);
        right_video_duration = (DrawableButton) image_right_layout.findViewById(R.id.right_video_time);
        right_comment_content = (TextView) image_right_layout.findViewById(R.id.right_comment);
        right_video_duration.setGravity(Gravity.CENTER, false);
        rightInfoViewGroup = (InfoLayout) image_right_layout.findViewById(R.id.right_info_layout_group);
        rightInfoViewGroup.setSourceIconHeight(sourceIconHeight);
        rightInfoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);
        rightInfoViewGroup.mDislikeIcon.setId(R.id.right_popicon);

        // Rules and margins are changed on the params the views already hold. The RIGHT_OF or
        // LEFT_OF rule anchors the text block against the picture wrapper, so the text takes the
        // width the picture leaves.
        RelativeLayout.LayoutParams rightPicLp = (RelativeLayout.LayoutParams) right_pic_wrapper.getLayoutParams();
        RelativeLayout.LayoutParams rightContentLp = (RelativeLayout.LayoutParams) right_title_wrapper.getLayoutParams();
        LinearLayout.LayoutParams rightTitleLp = (LinearLayout.LayoutParams) right_title.getLayoutParams();
        LinearLayout.LayoutParams rightCommentLp = (LinearLayout.LayoutParams) right_comment_content.getLayoutParams();
        LinearLayout.LayoutParams rightInfoLp = (LinearLayout.LayoutParams) rightInfoViewGroup.getLayoutParams();
        // When true, the picture sits on the left and the text gets 10dp left margins. Otherwise
        // the picture is on the right and the right margins are 8dp for the title, 10dp for the
        // comment and 20dp for the info row.
        if (mAppData.getAppSettings().isSingleImageGravityChange()) {
            rightPicLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rightContentLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightContentLp.addRule(RelativeLayout.RIGHT_OF, R.id.right_pic_wrapper);
            rightTitleLp.setMargins((int) UIUtils.dip2Px(mContext, 10), 0, 0, 0);
            right_title.setLayoutParams(rightTitleLp);
            rightCommentLp.setMargins((int) UIUtils.dip2Px(mContext, 10), (int) UIUtils.dip2Px(mContext, 8), 0, 0);
            right_comment_content.setLayoutParams(rightCommentLp);
            rightInfoLp.setMargins((int) UIUtils.dip2Px(mContext, 10), (int) UIUtils.dip2Px(mContext, 14), 0, 0);
            rightInfoViewGroup.setLayoutParams(rightInfoLp);
        } else {
            rightPicLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightContentLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rightContentLp.addRule(RelativeLayout.LEFT_OF, R.id.right_pic_wrapper);
            rightTitleLp.setMargins(0, 0, (int) UIUtils.dip2Px(mContext, 8), 0);
            right_title.setLayoutParams(rightTitleLp);
            rightCommentLp.setMargins(0, (int) UIUtils.dip2Px(mContext, 8), (int) UIUtils.dip2Px(mContext, 10), 0);
            right_comment_content.setLayoutParams(rightCommentLp);
            rightInfoLp.setMargins(0, (int) UIUtils.dip2Px(mContext, 14), (int) UIUtils.dip2Px(mContext, 20), 0);
            rightInfoViewGroup.setLayoutParams(rightInfoLp);
        }
        // Vertical margins become 8dp when both spacing flags are set and 10dp when only the first
        // is set. With the first flag off they are not touched.
        if(mAppData.getAppSettings().isFeedCellSpacingChange()){
            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 8), -3, (int) UIUtils.dip2Px(mContext, 8));
            } else {
                UIUtils.updateLayoutMargin(image_right_layout, -3, (int) UIUtils.dip2Px(mContext, 10), -3, (int) UIUtils.dip2Px(mContext, 10));
            }
        }
        rightInfoViewGroup.setSourceIconHeight(sourceIconHeight);
        rightInfoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);

        creativity_ad_info_layout = (ViewGroup) root.findViewById(R.id.action_ad_info_layout);
        if (mAppData.getAppSettings().isFeedCellSpacingChange() && mAppData.getAppSettings().isMaxCellSpacingChange()) {
            UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 6));
            UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 7));
        }
        creativity_ad_info_layout.setBackgroundColor(mRes.getColor(R.color.ssxinmian3));
        creativity_ad_info_layout.setPadding((int) UIUtils.dip2Px(mContext, 8), 0, 0, 0);
        ad_action_btn_layout = (RelativeLayout)creativity_ad_info_layout.findViewById(R.id.ad_action_btn_layout);
        action_ad_progress = (ProgressBar)creativity_ad_info_layout.findViewById(R.id.action_ad_progress);
        action_creative_ad_icon = (ImageView)creativity_ad_info_layout.findViewById(R.id.action_creative_ad_icon);
        action_ad_tv = (TextView)creativity_ad_info_layout.findViewById(R.id.action_ad_tv);
        action_ad_divider = creativity_ad_info_layout.findViewById(R.id.action_ad_divider);
        action_ad_desc_tv = (TextView)creativity_ad_info_layout.findViewById(R.id.action_ad_desc_tv);

        // The bar starts out visible; bindCreateAdInfo hides it again for interaction types 2 and
        // 3.
        creativity_ad_info_layout.setVisibility(View.VISIBLE);
        // The text colour list is picked for day or night mode through ThemeR, and the button
        // background is made transparent in the same way.
        action_ad_tv.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.ad_action_btn_open_creativity_bg, mAppData.isNightModeToggled())));
        action_ad_tv.setTextSize(17);
        UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mAppData.isNightModeToggled()));
        action_ad_divider.setVisibility(View.VISIBLE);
        ad_action_btn_layout.setVisibility(View.VISIBLE);
    }

    /**
     * position is captured for the dislike callback; it is not used for anything else here.
     */
    public void bindCellRef(final TTFeedAd ttFeedAd, final int position) {
        right_title.setText(ttFeedAd.getTitle());
        if (TTWangMengAdManager.isShowDebugFlag()) {
            // With the debug flag on, a prefix is added to the title already set, so it shows in
            // front of the ad title.
            right_title.setText("WM-" + right_title.getText());
        }
        bindImage(ttFeedAd);
        new LinearLayout.LayoutParams(-1, -2);
        // The model's label and flags are filled in across this method and only handed to the info
        // row near the end, after the interaction-type flag has been added.
        InfoLayout.InfoModel infomodel = InfoLayout.InfoModel.obtain();
        infomodel.labelStyle = 3;
        infomodel.labelStr = mRes.getString(R.string.ad_label);
        infomodel.displayFlag |= 0x40;
        rightInfoViewGroup.setVisibility(View.VISIBLE);
        // Runs before the SDK registration below, so the action texts are already set when the ad
        // is first shown.
        bindCreateAdInfo(ttFeedAd);

        // A missing icon or an empty URL skips the bindAvatar call entirely.
        if (null != ttFeedAd.getIcon()) {
            String iconUrl = ttFeedAd.getIcon().getImageUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                headView.bindAvatar(iconUrl);
            }
        }
        // An empty or null source falls back to the default string resource; bindCreateAdInfo uses
        // the same rule for the action bar text.
        if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
            titleView.setText(ttFeedAd.getSource());
        } else {
            titleView.setText(R.string.comment_ad_default_source);
        }
        if (ttFeedAd.getInteractionType() == 4 || ttFeedAd.getInteractionType() == 5) {
            infomodel.displayFlag |= 0x20;
        } else {
            infomodel.displayFlag |= 0x20;
        }
        // The whole root is passed as the creative view, and the two action-bar text views as
        // click views.
        List<View> creativeList = new ArrayList<>();
        creativeList.add(root);

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(action_ad_desc_tv);
        clickViewList.add(action_ad_tv);

        // The two click callbacks differ only in the last argument to sendCommentAdClickEvent.
        // With a null ad, no click event is sent but the toast still shows.
        ttFeedAd.registerViewForInteraction((ViewGroup) root, creativeList, clickViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTNativeAd ad) {
                if (ad != null) {
                    sendCommentAdClickEvent(true, mFrom, ad.getImageMode(), false);
                }
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            @Override
            public void onAdCreativeClick(View v, TTNativeAd ad) {
                if (ad != null) {
                    sendCommentAdClickEvent(true, mFrom, ad.getImageMode(), true);
                }
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    sendCommentAdShowEvent(true, mFrom, ad.getImageMode());
                }
            }
        });
        rightInfoViewGroup.bindView(infomodel);
        bindDislike(ttFeedAd, position);
        // Added on every bind; the listener removes itself at its first pre-draw, so the touch
        // area is computed from the freshly bound layout.
        root.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * Runs at pre-draw, after layout, when the dislike icon's position and size are known. It
     * removes itself first so it runs once per registration, and it returns true so the frame is
     * still drawn.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            root.getViewTreeObserver().removeOnPreDrawListener(this);
            View dislikeIcon = null;
            // The delegate is only set when both the info row and its dislike icon are visible;
            // otherwise root keeps whatever touch delegate it had.
            if (rightInfoViewGroup != null && rightInfoViewGroup.getVisibility() == View.VISIBLE && rightInfoViewGroup.mDislikeIcon != null && rightInfoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                dislikeIcon = rightInfoViewGroup.mDislikeIcon;
            }
            if (dislikeIcon != null) {
                // Enlarge the dislike icon's touch area through the root view
                int[] tempLocation = UIUtils.getLocationInAncestor(dislikeIcon, root);
                // If the icon's position inside root cannot be found, no delegate is set and
                // drawing goes on.
                if (tempLocation == null) {
                    return true;
                }
                Rect bounds = new Rect();
                int dislikeDelta = (int) UIUtils.dip2Px(mContext, 10);
                int dislikeWith = (int) UIUtils.dip2Px(mContext, 5);
                // The area grows by 10dp to the left, top and bottom but only by 5dp to the right.
                // For example, at 2 px per dp, a 20x20 icon at (300,40) gives the rect left 280,
                // top 20, right 330, bottom 80.
                bounds.left = tempLocation[0] - dislikeDelta;
                bounds.top = tempLocation[1] - dislikeDelta;
                bounds.right = tempLocation[0] + dislikeIcon.getWidth() + dislikeWith;
                bounds.bottom = tempLocation[1] + dislikeIcon.getHeight() + dislikeDelta;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, dislikeIcon);
                // A view holds a single TouchDelegate, so this replaces any set by an earlier
                // bind.
                root.setTouchDelegate(touchDelegate);
            }
            return true;
        }
    };

    /**
     * Gives the icon 10dp left and 2dp vertical padding with no right padding. CENTER scale type
     * keeps the glyph unscaled inside the larger padded box.
     */
    private void bindDislike(final TTFeedAd ttFeedAd, final int position) {
        int dislikePadding = (int) UIUtils.dip2Px(mContext, 10);
        int dislikeTop = (int) UIUtils.dip2Px(mContext, 2);
        int dislikeBottom = (int) UIUtils.dip2Px(mContext, 2);

        rightInfoViewGroup.dislikeParams.leftMargin = 0;
        rightInfoViewGroup.mDislikeIcon.setScaleType(ImageView.ScaleType.CENTER);
        rightInfoViewGroup.mDislikeIcon.setPadding(dislikePadding, dislikeTop, 0, dislikeBottom);
        rightInfoViewGroup.setDislikeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback or no ad the click does nothing. Otherwise the callback gets
                // the bound position first, and a dislike event with an empty extra string
                // follows.
                if (mCommentAdCallback != null && ttFeedAd != null) {
                    mCommentAdCallback.onClickDislike(position);
                    sendCommentAdDislikeEvent(true, mFrom, ttFeedAd.getImageMode(), "");
                }
            }
        });
    }

    /**
     * Removes this holder's map entry first, so a listener left from an earlier bind fails isValid
     * and stops writing into these recycled views. Only type 4 puts a new listener in. Types
     * outside 2 to 5 match no case and keep the bar's visibility and texts from before.
     */
    private void bindCreateAdInfo(final TTFeedAd ttFeedAd) {
        int interactionType = ttFeedAd.getInteractionType();
        mTTAppDownloadListenerMap.remove(this);
        switch (interactionType) {
            case 2:
            case 3:
                creativity_ad_info_layout.setVisibility(View.GONE);
                break;
            case 4:
                creativity_ad_info_layout.setVisibility(View.VISIBLE);
                if (null != action_creative_ad_icon) {
                    action_creative_ad_icon.setImageResource(ThemeR.getId(R.drawable.ad_download_icon_bg, mAppData.isNightModeToggled()));
                }
                if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
                    action_ad_desc_tv.setText(ttFeedAd.getSource());
                } else {
                    action_ad_desc_tv.setText(R.string.comment_ad_default_source);
                }
                // Type 4 shows the download text and download icon and then attaches a download
                // listener. Type 5 below shows the call text and phone icon and attaches no
                // listener.
                action_ad_tv.setText(mContext.getString(R.string.download_now));
                bindDownloadListener(ttFeedAd);
                break;
            case 5:
                creativity_ad_info_layout.setVisibility(View.VISIBLE);
                if (null != action_creative_ad_icon) {
                    action_creative_ad_icon.setImageResource(ThemeR.getId(R.drawable.ad_phone_icon_bg, mAppData.isNightModeToggled()));
                }
                if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
                    action_ad_desc_tv.setText(ttFeedAd.getSource());
                } else {
                    action_ad_desc_tv.setText(R.string.comment_ad_default_source);
                }
                action_ad_tv.setText(mContext.getString(R.string.call_now));
                break;
        }
    }

    /**
     * The listener closes over this ad and keeps its own flags, so progress state is not shared
     * between binds.
     */
    private void bindDownloadListener(final TTFeedAd ttFeedAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            // Set on the first active callback and cleared on pause, so a resumed download sends
            // start_download again.
            private boolean startDownload;
            // Set once a finish is seen after a start; it gates the install_finish event.
            private boolean finishDownload;

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_now));
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // The percent is computed in double before the cast, e.g. 2,500,000 of 10,000,000
                // bytes gives 25. While totalBytes is not yet known (0 or less) the percent is 0.
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading, totalBytes > 0 ? (int) ((currBytes * 100.0) / totalBytes) : 0));
                // Example sequence: active sends start_download; pause sends pause_download;
                // active again sends start_download; finished sends download_finish; installed
                // sends install_finish.
                if (!startDownload) {
                    if (ttFeedAd != null) {
                        sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "start_download");
                    }
                    startDownload = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_continue));
                // A pause only sends an event when a start was recorded, so repeated pause
                // callbacks send only one event.
                if (startDownload && ttFeedAd != null) {
                    sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "pause_download");
                    startDownload = false;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_retry));
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_retry));
                // A failure event is sent on every failed callback; the start flag is left
                // unchanged.
                if (ttFeedAd != null) {
                    sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "download_failed");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_open));
                // install_finish is sent only if this same listener saw the download finish, so an
                // install reported after a rebind sends no event.
                if (finishDownload) {
                    if (ttFeedAd != null) {
                        sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "install_finish");
                    }
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_install));
                // Requiring a start avoids a finish event for a download this listener never saw
                // begin, and the flag keeps it to one event.
                if (startDownload && !finishDownload) {
                    if (ttFeedAd != null) {
                        sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "download_finish");
                    }
                    finishDownload = true;
                }

            }

            // Identity check against the map. After a rebind or a removal the old listener gets
            // false, so SDK callbacks for a previous ad no longer touch this holder's views.
            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(CommentAdRightImageHolder.this) == this;
            }
        };
        // The map entry is stored before handing the listener to the SDK, so any callback that
        // arrives during registration already passes isValid.
        mTTAppDownloadListenerMap.put(CommentAdRightImageHolder.this, downloadListener);
        ttFeedAd.setDownloadListener(downloadListener); // 注册下载监听器

    }

    /**
     * On tablets the image size comes from fixed constants; on phones it comes from the holder's
     * mImageWidth and mImageHeight fields. The size is applied before any image is bound.
     */
    public void bindImage(TTFeedAd ttFeedAd) {
        ViewGroup.LayoutParams lp = right_image.getLayoutParams();
        if (ViewUtils.isPad(mContext)) {
            lp.width = DimensionContant.item_image_width;
            lp.height = DimensionContant.item_image_height;
        } else {
            lp.width = mImageWidth;
            lp.height = mImageHeight;
        }
        right_image.setLayoutParams(lp);
        List<ImageInfo> imageInfoList = TTWangMengAdManager.getTTFeedImageList(ttFeedAd);
        // Only the first image is used. An ad with no images clears imageInfo, so nothing from an
        // earlier bind is kept.
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            imageInfo = imageInfoList.get(0);
        } else {
            imageInfo = null;
        }
        // Cleared on each bind before the load attempt below.
        image_pending = false;
        FeedHelper.bindItemImage(right_image, imageInfo);
        tryLoadImage();
    }

    /**
     * Loads from the view's image-info tag, not from the imageInfo field. When the tag is null
     * nothing is loaded.
     */
    @Override
    public void tryLoadImage() {
        ImageInfo imageInfo = (ImageInfo) right_image.getTag(R.id.tag_image_info);
        if (imageInfo != null) {
            ImageUtils.bindImage(right_image, imageInfo);
        }
    }

    /**
     * Passes the recycle notice on to the info row, the only child given one here.
     */
    @Override
    public void onMovedToRecycle() {
        rightInfoViewGroup.onMovedToRecycle();
    }

    @Override
    public int getLayoutId() {
        // initView looks up ids that this layout must supply, such as root, the icon and source
        // views, and the right_title_layout and action_ad_info_layout groups.
        return R.layout.comment_ad_right_img_layout;
    }
}
