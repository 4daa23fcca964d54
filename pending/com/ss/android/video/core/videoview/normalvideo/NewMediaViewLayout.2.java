package com.ss.android.video.core.videoview.normalvideo;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;
import com.ss.android.video.renderview.SSRenderSurfaceView;
import com.ss.android.video.renderview.SSRenderTextureView;

/**
 * Player view layer for the normal video view: it owns the render view and the control widgets
 * found in the root view, and it receives touch, traffic-tip, render and orientation callbacks.
 * Each method first offers its call to the Robust hot-patch proxy.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener,
        VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback,
        VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mAdGoDetailBtn;
    private TextView mAreaClarityControl;
    private View mAwardLayout;
    private TextView mAwardText;
    private TextView mBackBtn;
    private View mBottomLayout;
    private INewMediaCallback mCallback;
    private ImageView mCloseBtn;
    private ViewStub mCommodityStub;
    private TextView mCurrentTimeTv;
    private SSProgressBar mCustomProgressBar;
    private SSSeekBar mCustomSeekBar;
    private ImageView mFullScreenBackBtn;
    private ImageView mFullScreenBtn;
    private ImageView mFullScreenMoreImg;
    private ImageView mFullScreenShareImg;
    private ImageView mLastButton;
    private AsyncImageView mMediaThirdParty;
    private ImageView mNextButton;
    private ImageView mPlayBtn;
    private ProgressBar mProgressBar;
    private View mProgressLoadingTitle;
    private View mProgressRetryLayout;
    private IRenderView mRenderView;
    private TextView mRetryDes;
    private SeekBar mSeekBar;
    private LinearLayout mShareFullScreenContainer;
    private TextView mTimeDesLeftTime;
    private TextView mTimeDesPlay;
    private View mTintView;
    private TextView mTitleTv;
    private View mTopLayout;
    private ImageView mTopMoreBtn;
    private ViewGroup mTopMoreContainer;
    private TextView mTopTitleTv;
    private TextView mVideoCountTv;
    private AsyncImageView mVideoCoverImg;
    private ImageView mWatermarkView;
    private ProgressBar progressBar;

    private boolean mIsNight;

    private VideoOnTouchLayout mVideoTouchLayout;

    private Context mContext;
    private View mMediaView;

    private void findViews(View rootView) {
        // If a patch is registered for this method, the patched body runs and this body is
        // skipped. The same method id must be passed to isSupport and accessDispatch.
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 56487,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false,
                    56487, new Class[]{View.class}, void.class);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "findViews");
        // add mRenderView to rootView
        View view;
        // The setting picks TextureView-based or SurfaceView-based rendering. Both classes must
        // implement IRenderView, or the cast below throws ClassCastException.
        if (AppData.inst().isUseTextureView()) {
            view = new SSRenderTextureView(mContext);
        } else {
            view = new SSRenderSurfaceView(mContext);
        }

        // The render view is inserted at child index 0 so that every control added in the layout
        // is drawn above the video. It is only attached when the root is a RelativeLayout.
        if (rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) rootView).addView(view, 0, layoutParams);
        }

        // The render view starts hidden, whatever the root type.
        view.setVisibility(View.GONE);
        mRenderView = (IRenderView) view;
        mBackBtn = (TextView) rootView.findViewById(R.id.video_back);
        mTopMoreBtn = (ImageView) rootView.findViewById(R.id.video_top_more);
        mWatermarkView = (ImageView) rootView.findViewById(R.id.video_watermark);
        mCloseBtn = (ImageView) rootView.findViewById(R.id.video_close);
        mTopLayout = rootView.findViewById(R.id.video_top_layout);
        mFullScreenBackBtn = (ImageView) rootView.findViewById(R.id.video_fullscreen_back);
        mTitleTv = (TextView) rootView.findViewById(R.id.video_title);
        mTopTitleTv = (TextView) rootView.findViewById(R.id.video_top_title);
        // This must run after both title views are looked up. syncTitleFontSize returns early
        // while either of them is still null.
        syncTitleFontSize();
        mVideoCountTv = (TextView) rootView.findViewById(R.id.video_play_count);
        mTintView = rootView.findViewById(R.id.media_player_tint_view);
        mFullScreenMoreImg = (ImageView) rootView.findViewById(R.id.video_fullscreen_top_more);
        mFullScreenShareImg = (ImageView) rootView.findViewById(R.id.video_full_screen_share);

        mCurrentTimeTv = (TextView) rootView.findViewById(R.id.video_current_time);
        mBottomLayout = rootView.findViewById(R.id.video_bottom_layout);
        mPlayBtn = (ImageView) rootView.findViewById(R.id.video_play);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
        mCustomSeekBar = (SSSeekBar) rootView.findViewById(R.id.video_custom_seekbar);
        // Only one of the two seek bars is ever visible, chosen by the app setting.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            UIUtils.setViewVisibility(mCustomSeekBar, View.VISIBLE);
            UIUtils.setViewVisibility(mSeekBar, View.GONE);
        } else {
            UIUtils.setViewVisibility(mCustomSeekBar, View.GONE);
            UIUtils.setViewVisibility(mSeekBar, View.VISIBLE);
        }

        mMediaThirdParty = (AsyncImageView) rootView.findViewById(R.id.media_third_party);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.video_progress);
        mCustomProgressBar = (SSProgressBar) rootView.findViewById(R.id.video_custom_progress);
        mTimeDesLeftTime = (TextView) rootView.findViewById(R.id.video_time_left_time);
        mTimeDesPlay = (TextView) rootView.findViewById(R.id.video_time_play);

        mProgressRetryLayout = rootView.findViewById(R.id.video_loading_retry_layout);

        mFullScreenBtn = (ImageView) rootView.findViewById(R.id.video_full_screen);

        progressBar = (ProgressBar) rootView.findViewById(R.id.video_loading_progress);
        mProgressLoadingTitle = rootView.findViewById(R.id.video_loading_order_flow);
        mAdGoDetailBtn = (TextView) rootView.findViewById(R.id.video_ad_godetail);
        mVideoCoverImg = (AsyncImageView) rootView
                .findViewById(R.id.video_loading_cover_image);

        mAreaClarityControl = (TextView) rootView.findViewById(R.id.video_clarity_control_area);

        mTopMoreContainer = (ViewGroup) rootView.findViewById(R.id.video_top_more_container);
        mLastButton = (ImageView) rootView.findViewById(R.id.last_button);
        mNextButton = (ImageView) rootView.findViewById(R.id.next_button);
        mShareFullScreenContainer = (LinearLayout) rootView.findViewById(R.id.share_full_screen);

        // Unlike the other lookups, this one searches mMediaView, not rootView, so mMediaView must
        // already be set when findViews runs.
        mCommodityStub = (ViewStub)mMediaView.findViewById(R.id.item_micro_trade_stub);

        mAwardLayout = rootView.findViewById(R.id.video_award_toast_layout);
        mAwardText = (TextView) rootView.findViewById(R.id.video_award_toast_text);
    }

    @Override
    public void syncTitleFontSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56488, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56488, new Class[0], void.class);
            return;
        }
        if (mTopTitleTv == null || mTitleTv == null) {
            return;
        }
        // The preference indexes the font-size tables, so the valid indices are 0 to 3. For
        // example, a stored 5 becomes 0.
        int fontSize = AppData.inst().getFontSizePref();
        // out-of-range preference falls back to the first size
        if (fontSize < 0 || fontSize > 3) {
            fontSize = 0;
        }
        mTitleTv.setTextSize(Constants.TITLE_FONT_SIZE[fontSize]);
        mTopTitleTv.setTextSize(Constants.TITLE_FONT_SIZE[fontSize]);

        // The optimized style replaces the sizes set just above with the size from the other table
        // at the same index, and it switches both titles to fake bold. Nothing here turns fake
        // bold back off.
        if (AppData.inst().getAbSettings().isVideoCoverTitleStyleOptimizeEnable()) {
            mTitleTv.setTextSize(Constants.FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE[fontSize]);
            Paint tp = mTitleTv.getPaint();
            if (tp != null && !tp.isFakeBoldText()) {
                tp.setFakeBoldText(true);
            }
            mTopTitleTv.setTextSize(Constants.FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE[fontSize]);
            Paint tpt = mTopTitleTv.getPaint();
            if (tpt != null && !tpt.isFakeBoldText()) {
                tpt.setFakeBoldText(true);
            }
        }

    }

    @Override
    public void setAdGoLanding(boolean isAd) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 56489, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 56489, new Class[]{boolean.class}, void.class);
            return;
        }
        // The detail button is removed from layout, not just hidden, for non-ad videos.
        mAdGoDetailBtn.setVisibility(isAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 56490, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 56490, new Class[]{boolean.class}, void.class);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setTheme night: " + isNight);
        // Work is done only when the theme actually changes. mIsNight starts false, so a first
        // call with false changes nothing.
        if (mIsNight != isNight) {
            mIsNight = isNight;
            mTitleTv.setTextColor(getContext().getResources().getColor(R.color.video_player_text_withoutnight));
            mTimeDesPlay.setTextColor(getContext().getResources().getColor(R.color.video_player_text_withoutnight));
            mTimeDesLeftTime.setTextColor(getContext().getResources().getColor(R.color.video_player_text_withoutnight));
            setPlayIcon(true, false);
            mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_enter));
            // mRetryDes is not looked up in findViews, so it may still be null here.
            if (mRetryDes != null) {
                mRetryDes.setTextColor(getContext().getResources().getColor(R.color.video_time_color));
            }
            mBackBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shadow_btn_back_withoutnight, 0, 0, 0);
            mFullScreenBackBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.leftbackbutton_titlebar_photo_preview));
            mCloseBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.close_move_detail));
        }
    }

    @Override
    public void setCallback(IMediaCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 56491,
                new Class[]{IMediaCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false,
                    56491, new Class[]{IMediaCallback.class}, void.class);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setCallback");
        // Only INewMediaCallback is accepted. Any other IMediaCallback, including null, is
        // ignored, and the previous callback stays in place. mVideoTouchLayout must be non-null
        // before this runs.
        if (callback instanceof INewMediaCallback) {
            // The field is assigned first, so the touch layout is given the same instance this
            // layout stores, and it is already set when initClarityHelper runs.
            mCallback = (INewMediaCallback) callback;
            mVideoTouchLayout.setMediaViewCallback(mCallback);
            initClarityHelper();
        }
    }

    private boolean isCallBackValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56492, new Class[0],
                boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 56492, new Class[0], boolean.class)).booleanValue();
        }
        // A null callback is logged as an error and reported as invalid, so callers can skip
        // forwarding.
        if (mCallback == null) {
            Logger.e("NewMediaViewLayout", "callback is null");
            return false;
        } else {
            return true;
        }
    }

    private boolean isVideoAutoPlayFeedValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56493, new Class[0],
                boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 56493, new Class[0], boolean.class)).booleanValue();
        }
        // Both the callback and its feed auto-play helper must exist. The null check on the
        // callback keeps the second call from throwing.
        return mCallback != null && mCallback.getVideoAutoPlayHelperFeed() != null;
    }


}
