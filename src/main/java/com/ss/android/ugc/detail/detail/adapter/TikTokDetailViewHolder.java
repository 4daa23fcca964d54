/*
 * Binds one short-video detail page's views (a TextureView for playback, a cover image and a
 * background) to the media in DetailParams, and owns the Surface the player draws into. bind()
 * clears the texture flag, detaches and reattaches the texture view, sends an internal event to
 * the listener, then sizes the views and loads the cover. The SurfaceTextureListener set in the
 * constructor creates the Surface when a texture arrives and releases it when the texture is
 * destroyed, posting a DetailEvent on the message bus each time. getSurface and isTextureAvailable
 * expose that state, and most methods first offer their call to PatchProxy.
 */
package com.ss.android.ugc.detail.detail.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.image.AsyncImageView;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.VideoModel;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.util.FrescoHelper;

import java.util.HashSet;

public class TikTokDetailViewHolder {
    /**
     * Checked by PatchProxy.isSupport at the top of each guarded method. When it reports support,
     * the call and its arguments go to PatchProxy.accessDispatch and the local body is skipped.
     * The anonymous listener declares its own field of the same name for its callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TikTokDetailViewHolder";
    /**
     * Screen width, read once at construction from the application context. It is used as the
     * cover decode width and the background width.
     */
    private int sDesWidth = UIUtils.getScreenWidth(AbsApplication.getInst());
    private Context mContext;
    /**
     * Collects the first cover URL of each bound media. Entries are only added here.
     */
    private HashSet<Uri> mRecyclerUriSet = new HashSet();
    private View mRootView;
    private AppData mAppData = AppData.inst();
    /**
     * Created in onSurfaceTextureAvailable only when null. It is released and nulled both when the
     * texture is destroyed and in onDestroyView, so at most one Surface is held at a time.
     */
    private Surface mSurface;
    View mBackgroundView;
    AsyncImageView mCoverView;
    TextureView mVideoView;
    /**
     * True between the available and destroyed callbacks. bind clears it before reattaching the
     * view, so a true value from the old texture does not carry over.
     */
    private boolean mTextureAvailable;
    private final DetailParams mDetailData;
    private OnInternalDetailEventListener mOnInternalDetailEventListener;

    /**
     * All three views are looked up from rootView, so its layout must hold video_view as a
     * TextureView and video_cover as an AsyncImageView, or the casts fail. The internal listener
     * is stored after the texture listener is set, and the texture callbacks never read it.
     */
    public TikTokDetailViewHolder(View rootView, OnInternalDetailEventListener listener, DetailParams detailParams) {
        this.mRootView = rootView;
        this.mContext = rootView.getContext();
        this.mDetailData = detailParams;
        this.mVideoView = (TextureView)rootView.findViewById(R.id.video_view);
        this.mBackgroundView = rootView.findViewById(R.id.background);
        this.mCoverView = (AsyncImageView)rootView.findViewById(R.id.video_cover);
        this.mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // An existing Surface is kept rather than wrapping the new texture. The video view is
            // then shown and a DetailEvent with code 12 and the current media is posted on the
            // bus.
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{texture, width, height}, this, changeQuickRedirect, false, 54071, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{texture, width, height}, this, changeQuickRedirect, false, 54071, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    if (Logger.debug()) {
                        Logger.e("TikTokDetailViewHolder", "onSurfaceTextureAvailable = " + (TikTokDetailViewHolder.this.mSurface == null));
                    }

                    TikTokDetailViewHolder.this.mTextureAvailable = true;
                    if (TikTokDetailViewHolder.this.mSurface == null) {
                        TikTokDetailViewHolder.this.mSurface = new Surface(texture);
                    }

                    UIUtils.setViewVisibility(TikTokDetailViewHolder.this.mVideoView, 0);
                    BusProvider.post(new DetailEvent(12, TikTokDetailViewHolder.this.mDetailData.getMedia()));
                }
            }

            // Only logs. The view's size and transform come from resetDetailVideo, not from this
            // callback.
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{texture, width, height}, this, changeQuickRedirect, false, 54072, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{texture, width, height}, this, changeQuickRedirect, false, 54072, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }

                Logger.e("TikTokDetailViewHolder", "onSurfaceTextureSizeChanged width = " + width + " height = " + height);
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (PatchProxy.isSupport(new Object[]{texture}, this, changeQuickRedirect, false, 54073, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{texture}, this, changeQuickRedirect, false, 54073, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
                } else {
                    if (Logger.debug()) {
                        Logger.e("TikTokDetailViewHolder", "onSurfaceTextureDestroyed = " + (TikTokDetailViewHolder.this.mSurface == null));
                    }

                    // The flag is cleared and code 17 is posted before anything is released, so
                    // bus listeners hear of the loss while mSurface is still set. Afterwards both
                    // the texture and the Surface are released, and mSurface is nulled so the next
                    // available callback builds a new one.
                    TikTokDetailViewHolder.this.mTextureAvailable = false;
                    BusProvider.post(new DetailEvent(17, TikTokDetailViewHolder.this.mDetailData.getMedia()));
                    texture.release();
                    if (TikTokDetailViewHolder.this.mSurface != null) {
                        TikTokDetailViewHolder.this.mSurface.release();
                        TikTokDetailViewHolder.this.mSurface = null;
                    }

                    return true;
                }
            }

            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        this.mOnInternalDetailEventListener = listener;
    }

    /**
     * Does nothing when the media is null. The order matters: the flag is cleared first, then the
     * reattach lets the listener deliver fresh texture callbacks, then the listener hears code 18,
     * and only then are the views sized and the cover loaded.
     */
    public void bind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54058, new Class[0], Void.TYPE);
        } else {
            Media media = this.mDetailData.getMedia();
            if (media != null) {
                this.mTextureAvailable = false;
                this.reattachTextureView();
                this.postAction(18);
                this.updateCommonViewInternal();
            }
        }
    }

    // Detaches the texture view and adds it back at the same position in its parent
    private void reattachTextureView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54059, new Class[0], Void.TYPE);
        } else {
            // If the view has no ViewGroup parent, the remove/add is skipped and only the
            // visibility toggle runs.
            ViewParent parent = this.mVideoView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)parent;
                // Reinserting at the same index keeps the view's drawing order among its siblings.
                int index = group.indexOfChild(this.mVideoView);
                group.removeView(this.mVideoView);
                group.addView(this.mVideoView, index);
            }

            // Whatever the prior state, including INVISIBLE from onScaleUp, the view ends up
            // VISIBLE.
            this.mVideoView.setVisibility(View.GONE);
            this.mVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the cover and video views to the video's aspect ratio, loads the cover at the
     * resulting size and stretches the background over the real screen height. It does nothing if
     * the media or its video model is null.
     */
    private void updateCommonViewInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54060, new Class[0], Void.TYPE);
        } else {
            Media media = this.mDetailData.getMedia();
            if (media != null) {
                VideoModel videoModel = media.getVideoModel();
                // Local info, looked up by media id, wins for each dimension only when that
                // dimension is positive; otherwise the video model's value is used. Width and
                // height can therefore come from different sources.
                DBHelper.LocalVideoInfo localVideoInfo = DetailManager.inst().getLocalVideoInfo(this.mDetailData.getMediaId());
                if (videoModel != null) {
                    // The cover is laid out first, and the fitted height it returns becomes the
                    // decode height for the image below.
                    int coverHeight = this.resetDetailVideo(this.mCoverView, localVideoInfo != null && localVideoInfo.width > 0 ? localVideoInfo.width : videoModel.getWidth(), localVideoInfo != null && localVideoInfo.height > 0 ? localVideoInfo.height : videoModel.getHeight());
                    int scale = 1;
                    int density = 1;
                    if (this.mContext != null) {
                        // The density is truncated to int, so 2.75 becomes 2, and only densities
                        // of 3.0 or more enter the next branch.
                        density = (int)this.mContext.getResources().getDisplayMetrics().density;
                    }

                    // On high density screens the cover image may be loaded at reduced size
                    if (density > 2) {
                        int densityControl = AppData.inst().getAppSettings().getShortVideoDensityControl();
                        if (densityControl > 0) {
                            // For example, width 1080, cover height 1920 and a control value of 2
                            // load the cover at 540×960. A value of 0 or less keeps scale 1.
                            scale = densityControl;
                        }
                    }

                    FrescoHelper.bindImage(this.mCoverView, videoModel.getCoverModel(), this.sDesWidth / scale, coverHeight / scale);
                    // Both resetDetailVideo calls end in setVideoView on mVideoView when a stretch
                    // applies, so this second call leaves the same transform the first one set.
                    this.resetDetailVideo(this.mVideoView, localVideoInfo != null && localVideoInfo.width > 0 ? localVideoInfo.width : videoModel.getWidth(), localVideoInfo != null && localVideoInfo.height > 0 ? localVideoInfo.height : videoModel.getHeight());
                    // The background spans screen width by real height, so it covers the margins
                    // left above and below a letterboxed video.
                    UGCVideoUtils.resetBackAndDigg(this.mBackgroundView, this.sDesWidth, this.getRealHeight(this.mContext));
                    // Only the first URL is recorded, and only when the list is non-empty.
                    if (videoModel.getCoverModel() != null && videoModel.getCoverModel().getUrls() != null && videoModel.getCoverModel().getUrls().size() > 0) {
                        Uri coverUri = Uri.parse(videoModel.getCoverModel().getUrls().get(0));
                        this.mRecyclerUriSet.add(coverUri);
                    }

                }
            }
        }
    }

    /**
     * Returns 0 for a null context, which makes resetDetailVideo compute zero height and margins.
     * On API 17 and up, when the URL info says the virtual navigation bar is not shown, the full
     * physical display height from getRealMetrics is used. Otherwise the height comes from
     * UIUtils.getScreenHeight.
     */
    private int getRealHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 54061, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 54061, new Class[]{Context.class}, Integer.TYPE);
        } else if (context == null) {
            return 0;
        } else {
            if (Build.VERSION.SDK_INT >= 17 && this.mDetailData != null && this.mDetailData.getUrlInfo() != null && !this.mDetailData.getUrlInfo().showVirtualNavBar()) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getRealMetrics(metrics);
                return metrics.heightPixels;
            } else {
                return UIUtils.getScreenHeight(context);
            }
        }
    }

    // Sizes the view to the video's aspect ratio and scales it to fill when the ratios are close
    private int resetDetailVideo(View view, int videoWidth, int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{view, videoWidth, videoHeight}, this, changeQuickRedirect, false, 54062, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{view, videoWidth, videoHeight}, this, changeQuickRedirect, false, 54062, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        } else if (view != null && videoWidth > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            int realHeight = this.getRealHeight(view.getContext());
            int screenWidth = UIUtils.getScreenWidth(view.getContext());
            // The fitted height is the video height scaled to screen width, capped at the real
            // height. For a 1080 wide screen and a 720×1280 video: 1080×1280/720 = 1920.
            int height = Math.min(realHeight, screenWidth * videoHeight / videoWidth);
            layoutParams.height = height;
            layoutParams.width = screenWidth;
            // Subtraction binds before the shift, so this halves the leftover space. With real
            // height 2160 and height 1920, each margin is 120, which centres the view.
            layoutParams.topMargin = layoutParams.bottomMargin = realHeight - height >> 1;
            view.setLayoutParams(layoutParams);
            // Both ratios are rounded to two decimals, so a 16:9 source lands exactly on 1.78 and
            // compares equal to the literal thresholds below.
            float ratioScreen = (float)Math.round((float)realHeight / screenWidth * 100.0F) / 100.0F;
            float ratioVideo = (float)Math.round((float)videoHeight / videoWidth * 100.0F) / 100.0F;
            if (Logger.debug()) {
                Logger.e("TikTokDetailViewHolder", "ratioSrc = " + ratioScreen + ", ratioVideo = " + ratioVideo);
            }

            // Screen taller than video. Example: a 2160/1080 = 2.0 screen with a 1280/720 = 1.78
            // video passes both tests, so the view fills the screen with zero margins and is
            // stretched by scaleX 2.0/1.78 ≈ 1.12. The returned value stays the fitted 1920.
            if (ratioScreen > ratioVideo) {
                if (ratioScreen > 1.78F) {
                    if (ratioVideo > 1.6F) {
                        layoutParams.height = realHeight;
                        layoutParams.width = screenWidth;
                        layoutParams.bottomMargin = 0;
                        layoutParams.topMargin = 0;
                        view.setLayoutParams(layoutParams);
                        this.setVideoView(screenWidth / 2, realHeight / 2, ratioScreen / ratioVideo, 1.0F);
                        return height;
                    }
                } else {
                    // A screen ratio of exactly 1.78 keeps the letterboxed layout and sets no
                    // transform.
                    if (!(ratioScreen < 1.78F)) {
                        return height;
                    }

                    // On screens below 1.78, only videos strictly between 1.6 and 1.78 are
                    // stretched to fill. Any other video keeps the fitted, centred layout.
                    if (1.6F < ratioVideo && ratioVideo < 1.78F) {
                        layoutParams.height = realHeight;
                        layoutParams.width = screenWidth;
                        layoutParams.bottomMargin = 0;
                        layoutParams.topMargin = 0;
                        view.setLayoutParams(layoutParams);
                        this.setVideoView(screenWidth / 2, realHeight / 2, ratioScreen / ratioVideo, 1.0F);
                        return height;
                    }
                }

                int compare = ratioVideo < 1.6F ? -1 : (ratioVideo == 1.6F ? 0 : 1);
            } else if (ratioScreen < ratioVideo) {
                // Video taller than screen: the height caps at the real height and the content is
                // scaled up vertically about the centre. For example, 1920/1080 = 1.78 against
                // 2400/1080 = 2.22 gives scaleY ≈ 1.25. Equal ratios get no transform.
                this.setVideoView(screenWidth / 2, realHeight / 2, 1.0F, ratioVideo / ratioScreen);
            }

            return height;
        } else {
            return 0;
        }
    }

    /**
     * Scales about the given pivot, which callers set to the screen centre, and always applies to
     * mVideoView whichever view resetDetailVideo was sizing. A transform is set only in the
     * stretched cases; the other branches leave the view's existing transform in place.
     */
    private void setVideoView(int pivotX, int pivotY, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(new Object[]{pivotX, pivotY, new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 54063, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pivotX, pivotY, new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 54063, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY, (float)pivotX, (float)pivotY);
            if (this.mVideoView != null) {
                this.mVideoView.setTransform(matrix);
                this.mVideoView.postInvalidate();
            }

        }
    }

    /**
     * Re-runs the sizing and cover load without the reattach and listener event that bind
     * performs.
     */
    public void updateCommonView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54064, new Class[0], Void.TYPE);
        } else {
            this.updateCommonViewInternal();
        }
    }

    /**
     * Sends the event straight to the listener given at construction, whereas the texture
     * callbacks go through BusProvider. It is skipped when no listener was given.
     */
    private void postAction(int action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 54065, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 54065, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (this.mOnInternalDetailEventListener != null) {
                this.mOnInternalDetailEventListener.onInternalDetailEvent(new DetailEvent(action, this.mDetailData.getMedia()));
            }

        }
    }

    public Media getMedia() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54066, new Class[0], Media.class) ? (Media)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54066, new Class[0], Media.class) : this.mDetailData.getMedia();
    }

    /**
     * Makes the video view visible as a side effect. It still returns null before
     * onSurfaceTextureAvailable has run and after the texture has been destroyed, which
     * isTextureAvailable reflects.
     */
    public Surface getSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54067, new Class[0], Surface.class)) {
            return (Surface)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54067, new Class[0], Surface.class);
        } else {
            if (Logger.debug()) {
                Logger.e("TikTokDetailViewHolder", "getSurface = " + (this.mSurface == null) + " " + this.mVideoView.getVisibility());
            }

            if (this.mVideoView.getVisibility() != View.VISIBLE) {
                UIUtils.setViewVisibility(this.mVideoView, 0);
            }

            return this.mSurface;
        }
    }

    public boolean isTextureAvailable() {
        return this.mTextureAvailable;
    }

    /**
     * Releases and forgets the Surface so the next available callback creates a new one. The
     * SurfaceTexture itself is released only in the destroyed callback.
     */
    public void onDestroyView(boolean destroyed) {
        if (PatchProxy.isSupport(new Object[]{destroyed ? (byte)1 : 0}, this, changeQuickRedirect, false, 54068, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{destroyed ? (byte)1 : 0}, this, changeQuickRedirect, false, 54068, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (this.mSurface != null) {
                this.mSurface.release();
                this.mSurface = null;
            }

            Media media = this.mDetailData.getMedia();
            if (media != null && this.mAppData != null && !this.mAppData.getAppSettings().getHuoshanDetailControl()) {
            }

        }
    }

    public void onScaleUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54069, new Class[0], Void.TYPE);
        } else {
            // INVISIBLE hides the video but keeps its layout space, unlike the GONE used by
            // setVideoViewVisible(false), and bind later restores visibility.
            this.mVideoView.setVisibility(View.INVISIBLE);
        }
    }

    public void setVideoViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte)1 : 0}, this, changeQuickRedirect, false, 54070, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte)1 : 0}, this, changeQuickRedirect, false, 54070, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.e("TikTokDetailViewHolder", "setVideoViewVisible");
            }

            if (this.mVideoView == null) {
                return;
            }

            // The values 0 and 8 are View.VISIBLE and View.GONE.
            if (visible) {
                UIUtils.setViewVisibility(this.mVideoView, 0);
            } else {
                UIUtils.setViewVisibility(this.mVideoView, 8);
            }

        }
    }
}
