/*
 * Drives one full-screen video page, which has a TextureView for playback, a cover image and a
 * background view, all sized from the screen width and the video's aspect ratio. The constructor
 * registers a surface texture listener. When the texture becomes available, the listener builds a
 * Surface and posts a bus event; when the texture is destroyed, it posts another event and
 * releases both. bind resets the availability flag, reattaches the TextureView, notifies the
 * internal listener and lays out the views. A player reads getSurface and isTextureAvailable.
 * onDestroyView releases the Surface and can evict the cover from Fresco's memory cache.
 */
package com.ss.android.ugc.detail.detail.adapter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.FrescoUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.VideoModel;
import com.ss.android.ugc.detail.detail.ui.DetailData;
import com.ss.android.ugc.detail.util.FrescoHelper;

import java.util.HashSet;

public class DetailViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FOLLOWING = "已关注";
    private static final String FOLLOW = "关注";
    private static final String TAG = "DetailViewHolder";
    /**
     * Read once when the class loads, so every holder uses the screen width from that moment.
     */
    private static int sDesWidth = UIUtils.getScreenWidth(AbsApplication.getInst());
    TextureView mVideoView;
    View mBackgroundView;
    AsyncImageView mCoverView;
    private Surface mSurface;
    /**
     * Set true when the texture becomes available; set false when it is destroyed and at the start
     * of each bind.
     */
    private boolean mTextureAvailable;
    private final DetailData mDetailData;
    private View mRootView;
    private Context mContext;
    private HashSet<Uri> mRecyclerUriSet = new HashSet<>();
    private AppData mAppData = AppData.inst();
    private OnInternalDetailEventListener mOnInternalDetailEventListener;
    private String mRequestId;
    private String mSource;

    public DetailViewHolder(View rootView, final OnInternalDetailEventListener listener, final DetailData detailData,
                            String requestId, String source) {
        mRequestId = requestId;
        mSource = source;
        mRootView = rootView;
        mContext = rootView.getContext();
        mDetailData = detailData;
        mVideoView = (TextureView) rootView.findViewById(R.id.video_view);
        mBackgroundView = rootView.findViewById(R.id.background);
        mCoverView = (AsyncImageView) rootView.findViewById(R.id.video_cover);

        mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (Logger.debug()) {
                    Logger.e(TAG, "onSurfaceTextureAvailable = " + (mSurface == null));
                }

                mTextureAvailable = true;
                // An existing Surface is reused. It is cleared on destruction and in
                // onDestroyView, so a new texture gets a new Surface.
                if (mSurface == null) {
                    mSurface = new Surface(surface);
                }

                UIUtils.setViewVisibility(mVideoView, View.VISIBLE);
                // Posted after mSurface is set, so a receiver calling getSurface can get the new
                // surface.
                BusProvider.post(new DetailEvent(12, mDetailData.getMedia()));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (Logger.debug()) {
                    Logger.e(TAG, "onSurfaceTextureDestroyed = " + (mSurface == null));
                }
                mTextureAvailable = false;
                // The event is posted before either the texture or the Surface is released.
                BusProvider.post(new DetailEvent(17, mDetailData.getMedia()));
                surface.release();
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true tells the TextureView that no rendering should use this texture
                // after the callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        mOnInternalDetailEventListener = listener;
    }

    /**
     * Nothing happens without media. The order is: clear the flag, reattach the view, send event
     * 18 through the internal listener rather than the bus, then size the views.
     */
    public void bind() {
        if (mDetailData.getMedia() == null) {
            return;
        }

        mTextureAvailable = false;
        reattachTextureView();
        postAction(18);
        updateCommonViewInternal();
    }

    private void reattachTextureView() {
        ViewParent vpParent = mVideoView.getParent();
        if (vpParent instanceof ViewGroup) {
            ViewGroup rbg = (ViewGroup) vpParent;
            // Re-adding at the same index keeps the view's position among its siblings.
            int rvr = rbg.indexOfChild(mVideoView);
            rbg.removeView(mVideoView);
            rbg.addView(mVideoView, rvr);
        }

        // Toggling through GONE forces a visibility change, and the view always ends VISIBLE.
        mVideoView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
    }

    private void updateCommonViewInternal() {
        Media media = mDetailData.getMedia();
        if (media == null) {
            return;
        }

        VideoModel videoModel = media.getVideoModel();
        // When positive, locally stored width and height override the model's dimensions.
        DBHelper.LocalVideoInfo localVideoInfo = DetailManager.inst().getLocalVideoInfo(mDetailData.getMediaId());

        if (videoModel != null) {
            // Returns the cover height. Example: width 1080 and a 720x1280 video give
            // 1080*1280/720 = 1920. On a 1920 px screen, that stays 1920 with zero margins.
            int videoHeight = resetVideo(mCoverView, sDesWidth,
                    localVideoInfo != null && localVideoInfo.width > 0 ? localVideoInfo.width : videoModel.getWidth(),
                    localVideoInfo != null && localVideoInfo.height > 0 ? localVideoInfo.height : videoModel.getHeight());
            // The density is truncated to an int, so 2.75 becomes 2. Only a density of 3 or more
            // switches to the settings value, which falls back to 1 when it is not positive.
            int density = 1;
            if (mContext != null) {
                density = (int) mContext.getResources().getDisplayMetrics().density;
            }
            if (density > 2) {
                density = AppData.inst().getAppSettings().getShortVideoDensityControl();
                if (density <= 0) {
                    density = 1;
                }
            }
            // The image is requested at a reduced size; at density 3 and width 1080, the requested
            // width is 360.
            FrescoHelper.bindImage(mCoverView, videoModel.getCoverModel(), sDesWidth / (density), videoHeight / (density));
            // The video view gets the same size and centering as the cover.
            resetVideo(mVideoView, sDesWidth,
                    localVideoInfo != null && localVideoInfo.width > 0 ? localVideoInfo.width : videoModel.getWidth(),
                    localVideoInfo != null && localVideoInfo.height > 0 ? localVideoInfo.height : videoModel.getHeight());
            // The background spans the full screen height at the same width.
            resetBackAndDigg(mBackgroundView, sDesWidth);
            if (videoModel.getCoverModel() != null && videoModel.getCoverModel().getUrls() != null && videoModel.getCoverModel().getUrls().size() > 0) {
                Uri uri = Uri.parse(videoModel.getCoverModel().getUrls().get(0));
                mRecyclerUriSet.add(uri);
            }
        }
    }

    public void updateCommonView() {
        updateCommonViewInternal();
    }

    private void postAction(int action) {
        if (mOnInternalDetailEventListener != null) {
            mOnInternalDetailEventListener.onInternalDetailEvent(new DetailEvent(action, mDetailData.getMedia()));
        }
    }

    private int resetVideo(final View view, int desWidth, int videoWidth, int videoHeight) {
        // A non-positive video width returns 0 before the division; the cover is then requested
        // with height 0.
        if (view == null || videoWidth <= 0) {
            return 0;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        int screenHeight = UIUtils.getScreenHeight(mContext);
        // Example: width 1080 and a 1280x720 video give 1080*720/1280 = 607 after integer
        // division.
        int desHeight = desWidth * videoHeight / videoWidth;
        desHeight = Math.min(screenHeight, desHeight);
        layoutParams.height = desHeight;
        layoutParams.width = desWidth;
        // Half the leftover height centers the view vertically: (1920 - 607) >> 1 = 656. The
        // margin is 0 when the height is capped at the screen height.
        layoutParams.topMargin = (screenHeight - desHeight) >> 1;
        layoutParams.bottomMargin = layoutParams.topMargin;
        view.setLayoutParams(layoutParams);
        return desHeight;
    }

    private void resetBackAndDigg(final View view, int desWidth) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        int desHeight = UIUtils.getScreenHeight(mContext);
        layoutParams.width = desWidth;
        layoutParams.height = desHeight;
        view.setLayoutParams(layoutParams);
    }

    public Media getMedia() {
        return mDetailData.getMedia();
    }

    /**
     * The view is forced visible before returning. The result is null until the texture is
     * available or after it is destroyed.
     */
    public Surface getSurface() {
        if (Logger.debug()) {
            Logger.e(TAG, "getSurface = " + (mSurface == null) + " " + mVideoView.getVisibility());
        }

        if (mVideoView.getVisibility() != View.VISIBLE) {
            UIUtils.setViewVisibility(mVideoView, View.VISIBLE);
        }

        return mSurface;
    }

    public boolean isTextureAvailable() {
        return mTextureAvailable;
    }

    /**
     * isDetach true skips cache eviction. The early returns below also skip clearing the cover
     * image at the end.
     */
    public void onDestroyView(boolean isDetach) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        if (mDetailData.getMedia() != null && mAppData != null) {
            // cover eviction only runs when enabled in the app settings
            if (!mAppData.getAppSettings().getHuoshanDetailControl()) {
                return;
            }

            VideoModel videoModel = mDetailData.getMedia().getVideoModel();
            if (videoModel == null || videoModel.getCoverModel() == null
                    || videoModel.getCoverModel().getUrls() == null
                    || videoModel.getCoverModel().getUrls().size() <= 0) {
                return;
            }
            Uri uri = Uri.parse(videoModel.getCoverModel().getUrls().get(0));
            // The cover is evicted only when Fresco still holds it in memory.
            if (FrescoUtils.isInMemoryCache(uri) && !isDetach) {
                FrescoUtils.evictFromMemoryCache(uri);
                if (Logger.debug()) {
                    Logger.e(TAG, "recycelerUri = " + uri);
                }
            }
        }

        mCoverView.setImageURI((Uri)null);
    }

    /**
     * INVISIBLE hides the video but keeps its layout space, unlike GONE.
     */
    public void onScaleUp() {
        mVideoView.setVisibility(View.INVISIBLE);
    }

    public void setVideoViewVisible(boolean visible) {
        if (Logger.debug()) {
            Logger.e(TAG, "setVideoViewVisible");
        }
        if (mVideoView == null) {
            return;
        }

        if (visible) {
            UIUtils.setViewVisibility(mVideoView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mVideoView, View.GONE);
        }
    }
}
