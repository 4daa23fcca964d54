/*
 * Shows the end-of-video cover that announces the next video in an autoplay sequence, in three
 * variants: normal screen, landscape full screen and portrait full screen. All three layouts are
 * inflated together into rootView on the first call that needs them, and each variant keeps its
 * own time tip, title, cover image and play button fields. The set...AutoPlayEndCover methods pick
 * one variant, show it, and fill it from an Article and a countdown. setTimeTipTv and
 * setTimeTipTvWithoutSeconds then refresh the countdown text on all three variants at once. Cover
 * clicks are forwarded to the INewMediaLayout service, while the visibility queries and dismiss
 * methods read or hide the containers.
 */
package com.ss.android.video.core.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.video.R;
import com.ss.android.video.common.widget.viewobserver.VideoViewObservable;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.core.videoview.normalvideo.NewMediaViewLayout;

/**
 * 连续播放 层layout
 */
public class VideoAutoplayLayout extends VideoViewObservable {
    /**
     * Consulted at the start of every method. When PatchProxy.isSupport reports a match for the
     * method, the call is handed to PatchProxy.accessDispatch and the body is skipped. Each
     * anonymous click listener carries its own copy of this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Countdown tip views, one per variant. setTimeTipTv and setTimeTipTvWithoutSeconds write the
     * same text into all three, and the getTimeTip...Text getters read them back.
     */
    private TextView mTimeTipPortraitTv;
    private TextView mTimeTipNormalScreenTv;
    private TextView mTimeTipFullScreenTv;

    /**
     * Portrait title and cover. The cover is sized at twice the normal-screen cover, and its
     * clicks go to onPortraitFullscreenAutoplayClick.
     */
    private TextView mNextVideoTitlePortraitTv;
    private AsyncImageView mEndCoverPortraitImg;

    private TextView mNextVideoTitleNormalScreenTv;
    private AsyncImageView mEndCoverNormalScreenImg;

    private TextView mNextVideoTitleFullScreenTv;
    private AsyncImageView mEndCoverFullScreenImg;

    /**
     * Play and cancel views found by id during inflation. The portrait layout has no cancel view,
     * and the only text set here on a cancel view is the cancel_play_next string.
     */
    private ImageView mWillPlayPortraitImg;
    private TextView mCancelPlayNormalScreenTv;
    private ImageView mWillPlayNormalScreenImg;

    private TextView mCancelPlayFullScreenTv;
    private ImageView mWillPlayFullScreenImg;


    /**
     * Root containers of the three variants, null until inflateViewIfNeed runs. The normal-screen
     * one doubles as the marker that inflation has already happened.
     */
    private View mVideoEndCoverPortraitLayout;
    private View mVideoEndCoverNormalScreenLayout;
    private View mVideoEndCoverFullScreenLayout;
    /**
     * Source of the inflater, resources, display metrics, strings and colors used by every method.
     */
    private Context mContext;
    /**
     * Parent that all three layouts are attached to on inflation, so their containers are looked
     * up inside it.
     */
    private ViewGroup rootView;
    /**
     * Only stores the arguments. Nothing is inflated until the first method that calls
     * inflateViewIfNeed.
     */
    public VideoAutoplayLayout(Context context, ViewGroup rootView){
        this.mContext = context;
        this.rootView = rootView;
    }

    /**
     * Inflates the three end-cover layouts into rootView once and caches their child views. Child
     * lookups run inside each variant's own container, which keeps the three copies of time_tip,
     * video_title, video_image and video_play_btn apart. The cover click listeners are attached
     * last, after all three lookups.
     */
    private void inflateViewIfNeed(){
        // Same dispatch check as at the top of every method here: if PatchProxy takes the call, it
        // runs instead and this method returns.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56733, new Class[0], Void.TYPE);
            return;
        }
        // A non-null normal-screen container means inflation already ran. Without this guard, each
        // call would add another set of views to rootView.
        if (mVideoEndCoverNormalScreenLayout != null) return;
        // LayoutInflater.inflate with a non-null root attaches the layout and returns that root.
        // So normalscreenView is rootView itself, and the container is found by its id within the
        // whole parent.
        View normalscreenView = LayoutInflater.from(mContext).inflate(R.layout.video_autoplay_end_cover_layout, rootView);
        if (normalscreenView != null) {
            mVideoEndCoverNormalScreenLayout = normalscreenView.findViewById(R.id.video_autoplay_end_cover);
            mTimeTipNormalScreenTv = (TextView) mVideoEndCoverNormalScreenLayout.findViewById(R.id.time_tip);
            mNextVideoTitleNormalScreenTv = (TextView) mVideoEndCoverNormalScreenLayout.findViewById(R.id.video_title);
            mEndCoverNormalScreenImg = (AsyncImageView) mVideoEndCoverNormalScreenLayout.findViewById(R.id.video_image);
            mCancelPlayNormalScreenTv = (TextView) mVideoEndCoverNormalScreenLayout.findViewById(R.id.cancel_play);
            mWillPlayNormalScreenImg = (ImageView) mVideoEndCoverNormalScreenLayout.findViewById(R.id.video_play_btn);
        }

        View fullscreenView = LayoutInflater.from(mContext).inflate(R.layout.video_autoplay_end_cover_layout_fullscreen, rootView);
        if (fullscreenView != null) {
            mVideoEndCoverFullScreenLayout = fullscreenView.findViewById(R.id.video_autoplay_end_cover_fullscreen);
            mTimeTipFullScreenTv = (TextView) mVideoEndCoverFullScreenLayout.findViewById(R.id.time_tip);
            mNextVideoTitleFullScreenTv = (TextView) mVideoEndCoverFullScreenLayout.findViewById(R.id.video_title);
            mEndCoverFullScreenImg = (AsyncImageView) mVideoEndCoverFullScreenLayout.findViewById(R.id.video_image);
            mCancelPlayFullScreenTv = (TextView) mVideoEndCoverFullScreenLayout.findViewById(R.id.cancel_play);
            mWillPlayFullScreenImg = (ImageView) mVideoEndCoverFullScreenLayout.findViewById(R.id.video_play_btn);
        }

        View portraitView = LayoutInflater.from(mContext).inflate(R.layout.video_autoplay_end_cover_layout_portrait, rootView);
        if (portraitView != null) {
            mVideoEndCoverPortraitLayout = portraitView.findViewById(R.id.video_autoplay_end_cover_portrait);
            mTimeTipPortraitTv = (TextView) mVideoEndCoverPortraitLayout.findViewById(R.id.time_tip);
            mNextVideoTitlePortraitTv = (TextView) mVideoEndCoverPortraitLayout.findViewById(R.id.video_title);
            mEndCoverPortraitImg = (AsyncImageView) mVideoEndCoverPortraitLayout.findViewById(R.id.video_image);
            mWillPlayPortraitImg = (ImageView) mVideoEndCoverPortraitLayout.findViewById(R.id.video_play_btn);
        }

        // Each cover click fetches the INewMediaLayout service through getService, with
        // NewMediaViewLayout as the second argument. Only when the result is non-null is the click
        // forwarded to the handler for that variant; the lookup is repeated for the call itself.
        mEndCoverNormalScreenImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56748, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56748, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (getService(INewMediaLayout.class, NewMediaViewLayout.class) != null) {
                    getService(INewMediaLayout.class, NewMediaViewLayout.class).onNormalscreenClickAutoplay();
                }
            }
        });

        // Portrait cover clicks go to onPortraitFullscreenAutoplayClick.
        mEndCoverPortraitImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56749, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56749, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (getService(INewMediaLayout.class, NewMediaViewLayout.class) != null) {
                    getService(INewMediaLayout.class, NewMediaViewLayout.class).onPortraitFullscreenAutoplayClick();
                }
            }
        });

        // Landscape full-screen cover clicks go to onLandscapeFullscreenAutoplayClick.
        mEndCoverFullScreenImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56750, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56750, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (getService(INewMediaLayout.class, NewMediaViewLayout.class) != null) {
                    getService(INewMediaLayout.class, NewMediaViewLayout.class).onLandscapeFullscreenAutoplayClick();
                }
            }
        });
    }

    /**
     * Edits the view's existing layout params in place and reapplies them so the view is laid out
     * again. A width or height of zero or less leaves that dimension as it was, and a view without
     * layout params is left untouched.
     */
    private void setImageSize(ImageView imageView, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56734, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56734, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Switches to the portrait end cover: hides the normal-screen container, shows the portrait
     * one, and raises the caller's play button above its siblings. When article is null, only
     * these visibility changes happen and the previous image, title and tip stay. Otherwise the
     * cover is sized at twice the normal-screen cover and bound to the article's image. The title
     * and tip are filled from the article and countTime.
     */
    public void setPortraitAutoPlayEndCover(Article article, View videoPlayButton, int countTime) {
        if (PatchProxy.isSupport(new Object[]{article, videoPlayButton, new Integer(countTime)}, this, changeQuickRedirect, false, 56735, new Class[]{Article.class, View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, videoPlayButton, new Integer(countTime)}, this, changeQuickRedirect, false, 56735, new Class[]{Article.class, View.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        inflateViewIfNeed();
        UIUtils.setViewVisibility(mVideoEndCoverNormalScreenLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverPortraitLayout, View.VISIBLE);

        // Done before the article check, so the button is shown even when article is null.
        UIUtils.setViewVisibility(videoPlayButton, View.VISIBLE);
        videoPlayButton.bringToFront();

        // Cover is the first non-null of the large image, the video image and the middle image. If
        // all three are null, null is passed to bindImage.
        ImageInfo coverImageInfo = null;
        if (article != null) {
            if (article.mLargeImage != null) {
                coverImageInfo = article.mLargeImage;
            } else if (article.mVideoImageInfo != null) {
                coverImageInfo = article.mVideoImageInfo;
            } else if (article.mMiddleImage != null) {
                coverImageInfo = article.mMiddleImage;
            }

            // Cover width is a third of the shorter screen side minus the item_image_total_padding
            // dimension. Height keeps a 16:9 ratio using integer division. Taking the shorter side
            // gives the same size in either orientation. Example: a 1080 by 1920 screen with a 60
            // px padding gives (1080 - 60) / 3 = 340 and 340 * 9 / 16 = 191, so this portrait
            // cover becomes 680 by 382.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int height = mContext.getResources().getDisplayMetrics().heightPixels;
            screenWidth = (screenWidth <= height ? screenWidth : height);
            int itemImageWidth = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.item_image_total_padding)) / 3;
            int itemImageHeight = itemImageWidth * 9 / 16;
            setImageSize(mEndCoverPortraitImg, itemImageWidth * 2, itemImageHeight * 2);

            ImageUtils.bindImage(mEndCoverPortraitImg, coverImageInfo);

            String videoTitle = article.getTitle();
            UIUtils.setText(mNextVideoTitlePortraitTv, videoTitle);

            // Tip text is the count followed by the autoplay_time_tip string. At zero it is
            // replaced by the will_play_next string.
            String mTimeTip = countTime + mContext.getString(R.string.autoplay_time_tip);
            if (countTime == 0) {
                mTimeTip = mContext.getString(R.string.will_play_next);
            }
            int mTimeTipSize = mTimeTip.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(mTimeTip);
            ForegroundColorSpan mTimeCountSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi4));
            ForegroundColorSpan mTimeTipSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi9));
            // With a count, the range from index 0 to 1 is colored ssxinzi4 and the rest ssxinzi9;
            // for countTime 5 that colors the "5" alone. At zero, the whole will_play_next text
            // takes ssxinzi9. The spans are set before setText so the TextView receives styled
            // text.
            if (countTime == 0) {
                builder.setSpan(mTimeTipSpan, 0, mTimeTipSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(mTimeCountSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(mTimeTipSpan, 1, mTimeTipSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            UIUtils.setText(mTimeTipPortraitTv, builder);
        }
    }

    /**
     * Same steps as the portrait variant, but for the landscape full-screen container. It hides
     * the normal-screen container, shows the full-screen one, and also fills its cancel view with
     * cancel_play_next. The portrait container's visibility is not changed here.
     */
    public void setLandscapeAutoPlayEndCover(Article article, View videoPlayButton, int countTime) {
        if (PatchProxy.isSupport(new Object[]{article, videoPlayButton, new Integer(countTime)}, this, changeQuickRedirect, false, 56736, new Class[]{Article.class, View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, videoPlayButton, new Integer(countTime)}, this, changeQuickRedirect, false, 56736, new Class[]{Article.class, View.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        inflateViewIfNeed();
        UIUtils.setViewVisibility(mVideoEndCoverNormalScreenLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverFullScreenLayout, View.VISIBLE);

        UIUtils.setViewVisibility(videoPlayButton, View.VISIBLE);
        videoPlayButton.bringToFront();

        ImageInfo coverImageInfo = null;
        if (article != null) {
            if (article.mLargeImage != null) {
                coverImageInfo = article.mLargeImage;
            } else if (article.mVideoImageInfo != null) {
                coverImageInfo = article.mVideoImageInfo;
            } else if (article.mMiddleImage != null) {
                coverImageInfo = article.mMiddleImage;
            }

            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int height = mContext.getResources().getDisplayMetrics().heightPixels;
            screenWidth = (screenWidth <= height ? screenWidth : height);
            int itemImageWidth = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.item_image_total_padding)) / 3;
            int itemImageHeight = itemImageWidth * 9 / 16;
            // Twice the base cover size, as in the portrait variant: 680 by 382 with the numbers
            // traced there.
            setImageSize(mEndCoverFullScreenImg, itemImageWidth * 2, itemImageHeight * 2);

            ImageUtils.bindImage(mEndCoverFullScreenImg, coverImageInfo);

            String videoTitle = article.getTitle();
            UIUtils.setText(mNextVideoTitleFullScreenTv, videoTitle);

            String mTimeTip = countTime + mContext.getString(R.string.autoplay_time_tip);
            if (countTime == 0) {
                mTimeTip = mContext.getString(R.string.will_play_next);
            }
            int mTimeTipSize = mTimeTip.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(mTimeTip);
            ForegroundColorSpan mTimeCountSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi4));
            ForegroundColorSpan mTimeTipSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi9));
            if (countTime == 0) {
                builder.setSpan(mTimeTipSpan, 0, mTimeTipSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(mTimeCountSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(mTimeTipSpan, 1, mTimeTipSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            UIUtils.setText(mTimeTipFullScreenTv, builder);
            // Cancel text is rewritten on each call, even though it does not depend on the article
            // or countTime.
            String cancelPlayString = mContext.getString(R.string.cancel_play_next);
            UIUtils.setText(mCancelPlayFullScreenTv, cancelPlayString);

        }
    }

    /**
     * Switches to the inline end cover: hides both full-screen containers and shows the
     * normal-screen one. When animation is true, the caller's play button is hidden; otherwise it
     * is shown and brought to the front. The cover uses the base size, half that of the
     * full-screen variants. With the numbers traced in the portrait variant, that is 340 by 191.
     */
    public void setNormalscreenAutoPlayEndCover(Article article, View videoPlayButton, int countTime, boolean animation) {
        if (PatchProxy.isSupport(new Object[]{article, videoPlayButton, new Integer(countTime), new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56737, new Class[]{Article.class, View.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, videoPlayButton, new Integer(countTime), new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56737, new Class[]{Article.class, View.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        inflateViewIfNeed();
        if (animation) {
            UIUtils.setViewVisibility(videoPlayButton, View.GONE);
        } else {
            UIUtils.setViewVisibility(videoPlayButton, View.VISIBLE);
            videoPlayButton.bringToFront();
        }

        UIUtils.setViewVisibility(mVideoEndCoverFullScreenLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverPortraitLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverNormalScreenLayout, View.VISIBLE);

        // Same image choice, tip text and span coloring as the portrait variant. Everything below
        // is skipped when article is null.
        ImageInfo coverImageInfo = null;
        if (article != null) {
            if (article.mLargeImage != null) {
                coverImageInfo = article.mLargeImage;
            } else if (article.mVideoImageInfo != null) {
                coverImageInfo = article.mVideoImageInfo;
            } else if (article.mMiddleImage != null) {
                coverImageInfo = article.mMiddleImage;
            }

            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int height = mContext.getResources().getDisplayMetrics().heightPixels;
            screenWidth = (screenWidth <= height ? screenWidth : height);
            int itemImageWidth = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.item_image_total_padding)) / 3;
            int itemImageHeight = itemImageWidth * 9 / 16;
            setImageSize(mEndCoverNormalScreenImg, itemImageWidth, itemImageHeight);

            ImageUtils.bindImage(mEndCoverNormalScreenImg, coverImageInfo);

            String videoTitle = article.getTitle();
            UIUtils.setText(mNextVideoTitleNormalScreenTv, videoTitle);

            String mTimeTip = countTime + mContext.getString(R.string.autoplay_time_tip);
            if (countTime == 0) {
                mTimeTip = mContext.getString(R.string.will_play_next);
            }
            int mTimeTipSize = mTimeTip.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(mTimeTip);
            ForegroundColorSpan mTimeCountSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi4));
            ForegroundColorSpan mTimeTipSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi9));
            if (countTime == 0) {
                builder.setSpan(mTimeTipSpan, 0, mTimeTipSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(mTimeCountSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(mTimeTipSpan, 1, mTimeTipSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            UIUtils.setText(mTimeTipNormalScreenTv, builder);
            String cancelPlayString = mContext.getString(R.string.cancel_play_next);
            UIUtils.setText(mCancelPlayNormalScreenTv, cancelPlayString);
        }
    }

    /**
     * Refreshes the countdown on all three variants at once, whichever is visible, using one
     * shared SpannableStringBuilder. It inflates first so the tip views exist. Unlike the
     * set...EndCover methods, it has no zero case: countTime 0 gives "0" followed by
     * autoplay_time_tip. For the will_play_next text, setTimeTipTvWithoutSeconds is the method to
     * call.
     */
    public void setTimeTipTv(int countTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(countTime)}, this, changeQuickRedirect, false, 56738, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(countTime)}, this, changeQuickRedirect, false, 56738, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        inflateViewIfNeed();
        String mTimeTip = countTime + mContext.getString(R.string.autoplay_time_tip);
        int size = mTimeTip.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(mTimeTip);
        ForegroundColorSpan mTimeCountSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi4));
        ForegroundColorSpan mTimeTipSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi9));
        // The count digit at index 0 to 1 takes ssxinzi4 and the rest ssxinzi9, matching the
        // set...EndCover methods.
        builder.setSpan(mTimeCountSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(mTimeTipSpan, 1, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UIUtils.setText(mTimeTipFullScreenTv, builder);
        UIUtils.setText(mTimeTipPortraitTv, builder);
        UIUtils.setText(mTimeTipNormalScreenTv, builder);
    }

    /**
     * Shows the will_play_next text in ssxinzi9 on all three tip views. This matches what the
     * set...EndCover methods show for a count of zero.
     */
    public void setTimeTipTvWithoutSeconds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56739, new Class[0], Void.TYPE);
            return;
        }
        inflateViewIfNeed();
        String mTimeTip = mContext.getString(R.string.will_play_next);
        int size = mTimeTip.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(mTimeTip);
        ForegroundColorSpan mTimeTipSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ssxinzi9));
        builder.setSpan(mTimeTipSpan, 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UIUtils.setText(mTimeTipFullScreenTv, builder);
        UIUtils.setText(mTimeTipPortraitTv, builder);
        UIUtils.setText(mTimeTipNormalScreenTv, builder);
    }

    /**
     * Returns the portrait tip as plain text, with spans dropped by toString, when
     * UIUtils.isViewVisible reports the tip view visible. Otherwise it returns an empty string.
     * The check is passed the TextView, not its enclosing container.
     */
    public String getTimeTipPortraitText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56740, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56740, new Class[0], String.class);
        }
        if (UIUtils.isViewVisible(mTimeTipPortraitTv)) {
            return mTimeTipPortraitTv.getText().toString();
        }
        return "";
    }

    /**
     * Same visibility-gated read as the portrait getter, for the landscape full-screen tip.
     */
    public String getTimeTipFullscreenText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56741, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56741, new Class[0], String.class);
        }
        if (UIUtils.isViewVisible(mTimeTipFullScreenTv)) {
            return mTimeTipFullScreenTv.getText().toString();
        }
        return "";
    }

    /**
     * Same visibility-gated read, for the normal-screen tip.
     */
    public String getTimeTipNormalscreenText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56742, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56742, new Class[0], String.class);
        }
        if (UIUtils.isViewVisible(mTimeTipNormalScreenTv)) {
            return mTimeTipNormalScreenTv.getText().toString();
        }
        return "";
    }

    /**
     * Reports on the normal-screen container only.
     */
    public boolean isNormalScreenEndCoverVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56743, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56743, new Class[0], Boolean.TYPE);
        }
        return UIUtils.isViewVisible(mVideoEndCoverNormalScreenLayout);
    }

    /**
     * True when either full-screen variant, landscape or portrait, is visible. The result does not
     * tell which one.
     */
    public boolean isFullScreenEndCoverVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56744, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56744, new Class[0], Boolean.TYPE);
        }
        if (UIUtils.isViewVisible(mVideoEndCoverFullScreenLayout)) {
            return true;
        }
        if (UIUtils.isViewVisible(mVideoEndCoverPortraitLayout)) {
            return true;
        }
        return false;
    }


    /**
     * Hides all three containers without inflating. Before the first inflation, the fields are
     * still null and are passed to UIUtils.setViewVisibility as such.
     */
    public void dismissAllLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56745, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mVideoEndCoverNormalScreenLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverFullScreenLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverPortraitLayout, View.GONE);
    }

    /**
     * Hides only the normal-screen container and leaves both full-screen variants as they are.
     */
    public void dismissNormallScreenLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56746, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mVideoEndCoverNormalScreenLayout, View.GONE);
    }

    /**
     * Hides both full-screen variants, landscape and portrait, together; the normal-screen
     * container is not touched.
     */
    public void dismissFullScreenLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56747, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mVideoEndCoverFullScreenLayout, View.GONE);
        UIUtils.setViewVisibility(mVideoEndCoverPortraitLayout, View.GONE);
    }
}
