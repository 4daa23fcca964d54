package com.ss.android.video.core.videoview.normalvideo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;
import java.util.EnumSet;
import org.json.JSONObject;

/**
 * Sizes the media container and the render surface from the stored video dimensions and the
 * current screen mode, and keeps the play, last/next, title and watch-count views in step with the
 * playback state.
 */
@SuppressWarnings("rawtypes")
public class NewMediaViewLayout extends INewMediaLayout.Stub implements
        WeakHandler.IHandler, IMediaViewLayout,
        ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver,
        VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {

    private static final String TAG = "NewMediaViewLayout";
    /**
     * What code id for the delayed tool bar dismissal; removeDismissToolBarMsg cancels only
     * messages with this code.
     */
    private static final int MSG_DISMISS_TOOL_BAR_DELAY = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private JSONObject mItemJsonObj;
    private View mMediaView;
    private IRenderView mRenderView;
    private ValueAnimator animator;
    private INewMediaCallback mCallback;
    private Article mCurrentArticle;
    private WeakHandler mHandler;
    private VideoNewCoverLayout mVideoNewCoverLayout;

    /**
     * The last size accepted by setContainerSize; it is left unchanged when that call gets a width
     * that is still zero or negative after resolving -1.
     */
    private int mContainerWidth;
    private int mContainerHeight;
    private ImageView mPlayBtn;
    private ImageView mLastButton;
    private ImageView mNextButton;
    private LinearLayout mShareFullScreenContainer;
    private TextView mTitleTv;
    private TextView mTopTitleTv;
    private TextView mVideoCountTv;
    private AsyncImageView mVideoCoverImg;

    private EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlags;

    private boolean mIsPlayIcon;
    private boolean mIsFullScreen;
    private boolean mIsListPlay;
    private boolean mIsNeedKeepDetailFullScreen;

    /**
     * These stay zero or negative until setVideoSize is called, and while they do, calPlayerSize
     * returns null and calculateContainerHeight returns 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mIsPatchVideo;

    private boolean shouldShowWatchCount;


    private int mScreenWidth;
    private int mScreenHeight;


    @Override
    public void removeDismissToolBarMsg() {
        // When PatchProxy reports support, the call is forwarded and the body below is skipped;
        // every method in this class starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56498, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56498, new Class[]{}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "removeDismissToolBarMsg");
        mHandler.removeMessages(MSG_DISMISS_TOOL_BAR_DELAY);
    }

    private Pair<Integer, Integer> calPlayerSize(boolean isDefault, int containerWidth, int containerHeight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0), new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 56499, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0), new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 56499, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Pair.class);
        }
        VideoDebugUtils.onVideoLog(TAG, "calPlayerSize fixSize: " + isDefault + "; containerW: " + containerWidth + "; containerH: " + containerHeight);
        int nowContainerWidth;
        int nowContainerHeight;
        // Landscape full screen reads the stored screen height as the width and the stored screen
        // width as the height; portrait full screen and normal mode use the passed size.
        boolean isPortraitFullScreen = mCallback != null && mCallback.isPortraitFullScreen();
        if (isFullScreen() && !isPortraitFullScreen) {
            nowContainerWidth = mScreenHeight;
        } else {
            nowContainerWidth = containerWidth;
        }

        if (isFullScreen() && !isPortraitFullScreen) {
            nowContainerHeight = mScreenWidth;
        } else {
            nowContainerHeight = containerHeight;
        }

        // A null result means the surface size is left as it is; callers must handle it.
        if (mVideoHeight <= 0 || mVideoWidth <= 0 || nowContainerWidth <= 0) {
            return null;
        }

        int containerMaxHeight = 0;
        // Cell, full screen and fixedSize layouts may fill the whole container height, while other
        // layouts are capped by the video_container_maxheight dimension. mCtrlFlags must be
        // non-null here.
        if ((isCellType()) || (isFullScreen()) || mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.fixedSize)) {
            containerMaxHeight = nowContainerHeight;
        } else {
            containerMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
        }
        // The video is fitted to the width first. For a 1080 px wide container and a 1280x720
        // video, the ratio is 0.84375 and the height is 607. If the cap were 500, the ratio would
        // become 500/720 and the width 888.
        float ratio = nowContainerWidth * 1.0f / mVideoWidth;
        int calculatedHeight = (int) (mVideoHeight * ratio);
        if (calculatedHeight > containerMaxHeight) {
            ratio = containerMaxHeight * 1.0f / mVideoHeight;
            nowContainerWidth = (int) (mVideoWidth * ratio);
        } else {
            containerMaxHeight = calculatedHeight;
        }

        // Otherwise the fitted size is discarded and the raw container size is returned, but only
        // after the null checks above have passed.
        if (isDefault || isFullScreen()) {
            return Pair.create(nowContainerWidth, containerMaxHeight);
        }

        nowContainerWidth = containerWidth;
        nowContainerHeight = containerHeight;

        return Pair.create(nowContainerWidth, nowContainerHeight);
    }

    @Override
    public void setPlayerSurfaceViewSize(boolean isDefault) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56500, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56500, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setPlayerSurfaceViewSize fixSize: " + isDefault);

        int nowContainerWidth;
        int nowContainerHeight;

        // In full screen these values only matter for portrait full screen, because calPlayerSize
        // replaces them in landscape.
        if (isFullScreen()) {
            nowContainerWidth = mScreenWidth;
            nowContainerHeight = mScreenHeight;
        } else {
            nowContainerWidth = mContainerWidth;
            nowContainerHeight = mContainerHeight;
        }

        Pair<Integer, Integer> calculatedSize = calPlayerSize(isDefault, nowContainerWidth, nowContainerHeight);
        if (calculatedSize != null) {
            mRenderView.setPlayerSurfaceViewSize(calculatedSize.first, calculatedSize.second);
        }
    }

    @Override
    public boolean isAnimating() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56501, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56501, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return animator != null && animator.isRunning();
    }

    @Override
    public void setKeepScreenOnIfNeed(boolean on) {
        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56502, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56502, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "setKeepScreenOnIfNeed: " + on, 0);
        if (mRenderView != null) {
            View subView = mRenderView.getView();
            // Only a TextureView surface gets the flag; other render view types are left
            // untouched.
            if (subView instanceof TextureView) {
                subView.setKeepScreenOn(on);
            }
        }
    }




    @Override
    public void setContainerSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56503, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56503, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "setContainerSize width: " + width + "; height: " + height, 0);

        // The title position and padding are refreshed before the width checks, so they change
        // even when the call returns early.
        if (mVideoNewCoverLayout != null) {
            mVideoNewCoverLayout.updateTitlePos(mContext);
        }

        if (mTitleTv != null) {
            mTitleTv.setPadding(mTitleTv.getPaddingLeft(),
                    (int) UIUtils.dip2Px(mContext, 8),
                    mTitleTv.getPaddingRight(),
                    mTitleTv.getPaddingBottom());
        }

        // A width of -1 is resolved to the display width in pixels before it is stored.
        if (width == -1) {
            width = mContext.getResources().getDisplayMetrics().widthPixels;
        }

        if (width <= 0) {
            return;
        }

        this.mContainerWidth = width;
        if (isCellType() || isFullScreen() || mCtrlFlags.contains(IMediaViewLayout.CtrlFlag.fixedSize)) {
            mContainerHeight = height;
        } else {
            // The height follows the video aspect ratio here. If the video size is not known yet,
            // this gives 0, which setContainerLayoutParams ignores, so the old height stays.
            mContainerHeight = calculateContainerHeight(this.mContainerWidth);
        }

        setContainerLayoutParams(mContainerWidth, mContainerHeight);
    }

    @Override
    public void setDetailAutoPlayKeepFullScreen(boolean keepFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keepFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56504, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keepFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56504, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setDetailAutoPlayKeepFullScreen keepFullScreen: " + keepFullScreen);
        mIsNeedKeepDetailFullScreen = keepFullScreen;
    }

    @Override
    public void setPlayIcon(boolean isPlayIcon, boolean isLiveVideo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayIcon ? (byte) 1 : (byte) 0), new Byte(isLiveVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56505, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayIcon ? (byte) 1 : (byte) 0), new Byte(isLiveVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56505, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setDetailAutoPlayKeepFullScreen isPlayIcon: " + isPlayIcon + "; isLiveVideo: " + isLiveVideo);

        // For a patch video, the views that follow the play button are hidden before the icon is
        // chosen.
        if (mIsPatchVideo) {
            showOrHideSameWithPlayButton(false);
        }

        mIsPlayIcon = isPlayIcon;
        // mIsPlayIcon is recorded even when there is no button to update. A live video takes
        // precedence over the full-screen icon.
        if (mPlayBtn != null) {
            if (isPlayIcon) {
                if (isLiveVideo) {
                    mPlayBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.playicon_volcanolivw_selector));
                } else if (mIsFullScreen) {
                    mPlayBtn.setImageResource(R.drawable.fullscreen_playicon_textpage);
                    // The last and next icons are swapped only when this setting is on and both
                    // buttons exist.
                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_fullscreen_last_button);
                            mNextButton.setImageResource(R.drawable.video_fullscreen_next_button);
                        }
                    }
                } else {
                    mPlayBtn.setImageResource(R.drawable.play_movebar_textpage_normalscreen);

                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_last_button);
                            mNextButton.setImageResource(R.drawable.video_next_button);
                        }
                    }
                }
            } else {
                if (isLiveVideo) {
                    mPlayBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.stop_movebar_textpage));
                } else if (mIsFullScreen) {
                    mPlayBtn.setImageResource(R.drawable.fullscreen_pauseicon_textpage);
                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_fullscreen_last_button);
                            mNextButton.setImageResource(R.drawable.video_fullscreen_next_button);
                        }
                    }
                } else {
                    mPlayBtn.setImageResource(R.drawable.stop_movebar_textpage_normalscreen);
                    if (AppData.inst().getAbSettings().isVideoOpenLastNextButton()) {
                        if (mLastButton != null && mNextButton != null) {
                            mLastButton.setImageResource(R.drawable.video_last_button);
                            mNextButton.setImageResource(R.drawable.video_next_button);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isShowPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56506, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56506, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return UIUtils.isViewVisible(mPlayBtn);
    }

    @Override
    public void showPlayBtn(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56507, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56507, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "showPlayBtn show: " + show);
        showOrHideSameWithPlayButton(show);
        // The share container is shown only in full screen, together with the play button, and
        // only while the clarity layout is hidden.
        UIUtils.setViewVisibility(mShareFullScreenContainer, show && mIsFullScreen && ClarityToast.isChangeClarityLayoutHide(getRootView()) ? View.VISIBLE : View.GONE);
    }

    private JSONObject getItemJsonObj() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56508, new Class[]{}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56508, new Class[]{}, JSONObject.class);
        }
        // One object is created lazily and reused. item_id is overwritten on each call, and it
        // keeps its previous value when there is no current article.
        if (mItemJsonObj == null) {
            mItemJsonObj = new JSONObject();
        }
        // A JSONException from put is printed and swallowed, and the object is still returned.
        try {
            if (mCurrentArticle != null) {
                mItemJsonObj.put("item_id", mCurrentArticle.getItemId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mItemJsonObj;
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 56509, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 56509, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setTitle title: " + title);
        // For a patch video, the title, count and top title are hidden and the title text is not
        // updated.
        if (mIsPatchVideo) {
            mTitleTv.setVisibility(View.GONE);
            mVideoCountTv.setVisibility(View.GONE);
            mTopTitleTv.setVisibility(View.GONE);
        } else {
            if (mTitleTv != null) {
                mTitleTv.setText(title);
            }
            if (mTopTitleTv != null) {
                mTopTitleTv.setText(title);
            }

        }
    }

    @Override
    public void setVideoWatchCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 56510, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 56510, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mCurrentArticle == null) {
            return;
        }
        // Outside list play in normal screen with the count enabled, the count view keeps whatever
        // text it had.
        if (mIsListPlay && !mIsFullScreen && shouldShowWatchCount) {
            // Counts above 9999 use the _wan strings with count / 10000 in integer division, so
            // 123456 shows as 12.
            boolean shouldShowWan = count > 9999;

            String watchCountStr;
            if (shouldShowWan) {
                watchCountStr = mContext.getString(mCurrentArticle.isLiveVideo() ? R.string.video_live_watch_count_wan : R.string.video_watch_count_wan, count / 10000);
            } else {
                watchCountStr = mContext.getString(mCurrentArticle.isLiveVideo() ? R.string.video_live_watch_count : R.string.video_watch_count, count);
            }

            UIUtils.setText(mVideoCountTv, watchCountStr);
            mVideoCountTv.setTextColor(mVideoCoverImg.getResources().getColor(R.color.ssxinheihui4));
        }
    }

    @Override
    public int getContainerHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56511, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56511, new Class[]{}, Integer.TYPE)).intValue();
        }
        VideoDebugUtils.onVideoLog(TAG, "getContainerHeight");
        return mContainerHeight;
    }

    @Override
    public void setContainerLayoutParams(int params_w, int params_h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(params_w), new Integer(params_h)}, this, changeQuickRedirect, false, 56512, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(params_w), new Integer(params_h)}, this, changeQuickRedirect, false, 56512, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog(TAG, "setContainerLayoutParams width: " + params_w + "; height: " + params_h);
        ViewGroup.LayoutParams lp = mMediaView.getLayoutParams();
        // The call returns without effect while the media view has no layout params.
        if (lp == null) {
            return;
        }

        // Only MATCH_PARENT (-1), WRAP_CONTENT (-2) or a positive pixel size is applied. Zero and
        // other negative values keep the current dimension.
        if (params_w == -1 || params_w == -2 || params_w > 0) {
            lp.width = params_w;
        }

        if (params_h == -1 || params_h == -2 || params_h > 0) {
            lp.height = params_h;
        }

        mMediaView.setLayoutParams(lp);
    }

    private int calculateContainerHeight(int containerWidth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerWidth)}, this, changeQuickRedirect, false, 56513, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(containerWidth)}, this, changeQuickRedirect, false, 56513, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        VideoDebugUtils.onVideoLog(TAG, "calculateContainerHeight containerWidth: " + containerWidth);
        // Without a known video size this returns 0, which setContainerLayoutParams treats as
        // "keep the current height".
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return 0;
        }
        // 按视频比例计算高度, 并限制在容器的最小和最大高度之间
        int contaienrMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
        int containerMinHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_container_minheight);
        // For a 1080 px width and a 1920x1080 video, the ratio is 0.5625 and the height is 607
        // before clamping.
        float ratio = containerWidth * 1.0f / mVideoWidth;
        int calculatedHeight = (int) (mVideoHeight * ratio);
        if (calculatedHeight > contaienrMaxHeight) {
            calculatedHeight = contaienrMaxHeight;
        } else if (calculatedHeight < containerMinHeight) {
            calculatedHeight = containerMinHeight;
        }
        return calculatedHeight;
    }


    @Override
    public void setVideoSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56514, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56514, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog(TAG, "setVideoSize width: " + width + "; height: " + height, 0);
        // The new size is only stored. It takes effect on the next call to setContainerSize or
        // setPlayerSurfaceViewSize.
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }

}
