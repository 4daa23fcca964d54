package com.ss.android.video.core.videoview.normalvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.patchad.endpatch.EndPatchAdLayout;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;
import com.ss.android.video.renderview.SSRenderSurfaceView;
import com.ss.android.video.renderview.SSRenderTextureView;

import java.lang.ref.WeakReference;

public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout,
        ScreenOrientationHelper.OnScreenOrientationChangedListener,
        VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mBackBtn;
    private ImageView mFullScreenBackBtn;
    private ImageView mLastButton;
    private ImageView mNextButton;
    private INewMediaCallback mCallback;

    private Context mContext;
    private WeakReference<Context> mediaContextRef;
    private VideoNewCoverLayout mVideoNewCoverLayout;
    private IRenderView mRenderView;
    private View mMediaView;
    private boolean mIsMayShowLastButton;
    private boolean mIsMayShowNextButton;
    private View mPatchAnimationShadow;

    private EndPatchAdLayout mEndPatchLayout;
    private ObjectAnimator alphaAnimatorToTranslate;
    private ValueAnimator animator;

    private boolean mIsListPlay;
    private boolean mIsFullScreen;
    private boolean mIsEndPatchVideoClickable;

    private EndPatchHelper mEndPatchHelper;
    private boolean mIsEndPatchFromFeed;
    /**
     * Builds the end-patch layout. With simply set, it attaches the layout at once. Otherwise it
     * attaches the layout behind a black shadow transition. A null helper does nothing.
     */
    private void showWangMengEndPatchIfNeed(EndPatchHelper endPatchHelper, boolean simply) {
        // When a patch is installed for this method, the call goes to it and the body below is
        // skipped. Every method guarded this way follows the same rule.
        if (PatchProxy.isSupport(new Object[]{endPatchHelper, new Byte(simply ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56530, new Class[]{EndPatchHelper.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{endPatchHelper, new Byte(simply ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56530, new Class[]{EndPatchHelper.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (endPatchHelper == null) {
            return;
        }
        // The weakly held context is preferred while it is still alive, with mContext as the
        // fallback.
        Context context = this.mediaContextRef != null && this.mediaContextRef.get() != null ? this.mediaContextRef.get() : this.mContext;
        mEndPatchLayout = new EndPatchAdLayout(context, endPatchHelper, isFullScreen());
        mEndPatchLayout.setInfoListener(new EndPatchAdLayout.InfoListener() {

            @Override
            public void onEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56660, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56660, new Class[0], Void.TYPE);
                    return;
                }

                // The layout is removed before the callback hears about it. false means the patch
                // ran out, and onCloseClicked passes true.
                removeEndPatchADIfNeed();
                if (isCallBackValid()) {
                    mCallback.onEndPatchEnd(false);
                }
                if (mVideoNewCoverLayout != null) {
                    mVideoNewCoverLayout.startViewFlipper();
                }
            }

            @Override
            public void onCloseClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56659, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56659, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                removeEndPatchADIfNeed();
                if (isCallBackValid()) {
                    mCallback.onEndPatchEnd(true);
                }
                if (mVideoNewCoverLayout != null) {
                    mVideoNewCoverLayout.startViewFlipper();
                }
            }

            @Override
            public void onBackClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56658, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56658, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Back is forwarded to the player's back button for the current mode. performClick
                // runs that button's own listener.
                if (mIsFullScreen) {
                    if (mFullScreenBackBtn != null) {
                        mFullScreenBackBtn.performClick();
                    }
                } else {
                    if (mBackBtn != null) {
                        mBackBtn.performClick();
                    }
                }
            }

            @Override
            public void onFullScreenBtnClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56661, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56661, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (mIsFullScreen) {
                    performExitFullscreen(view);
                } else {
                    performEnterFullscreen(view);
                }
            }

            @Override
            public void onSeeDetailBtnClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56662, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56662, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The patch is removed even when opening the landing page is not allowed.
                if (isCallBackValid() && isGoAdDetailValid()) {
                    mCallback.handleAdGoLandingClick(true);
                }
                removeEndPatchADIfNeed();
            }
        });
        // This needs mEndPatchLayout, so it must come after the layout is built.
        trackTouchUpForWangMengPatchAD();
        // This path attaches the layout full size with no shadow and does not create
        // alphaAnimatorToTranslate.
        if (simply) {
            if (mMediaView != null && mEndPatchLayout != null) {
                ((ViewGroup) mMediaView).addView(mEndPatchLayout.getLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            return;
        }

        if (mMediaView != null && mMediaView instanceof ViewGroup) {
            // Any previous shadow is removed first, so repeated shows do not stack shadows on the
            // media view.
            if (mPatchAnimationShadow != null) {
                mPatchAnimationShadow.clearAnimation();
                ((ViewGroup) mMediaView).removeView(mPatchAnimationShadow);
            }
            mPatchAnimationShadow = new View(context);
            mPatchAnimationShadow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPatchAnimationShadow.setBackgroundColor(context.getResources().getColor(R.color.black));
            ((ViewGroup) mMediaView).addView(mPatchAnimationShadow);
        }

        // Fade the black shadow in, insert the end-patch layout below it, then fade the shadow out.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPatchAnimationShadow, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimatorToTranslate = ObjectAnimator.ofFloat(mPatchAnimationShadow, "alpha", 1f, 0f);
        alphaAnimatorToTranslate.setDuration(200);
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56663, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56663, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // One listener serves both animators, so it tells them apart by identity. The
                // first fade's end attaches the layout, and the second fade's end removes the
                // shadow.
                if (animation == alphaAnimator && mMediaView != null && mEndPatchLayout != null) {
                    int index = ((ViewGroup) mMediaView).indexOfChild(mPatchAnimationShadow);
                    if (index >= 0) {
                        ((ViewGroup) mMediaView).addView(mEndPatchLayout.getLayout(), index - 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // The back button is shown in full screen and outside list play, and hidden in
                    // inline list play.
                    mEndPatchLayout.showBackBtn(!mIsListPlay || mIsFullScreen);
                } else if (animation == alphaAnimatorToTranslate && mMediaView != null) {
                    ((ViewGroup) mMediaView).removeView(mPatchAnimationShadow);
                    if (UIUtils.isViewVisible(mPatchAnimationShadow) && mVideoNewCoverLayout != null) {
                        mVideoNewCoverLayout.showNewCover();
                    }
                }
            }
        };
        alphaAnimator.addListener(animatorListener);
        alphaAnimatorToTranslate.addListener(animatorListener);

        Interpolator interpolatorTranslate = PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f);

        // The cover is hidden for the transition. It returns when the shadow fades out while still
        // visible, and its flipper restarts when the patch ends or is closed.
        dismissNewCover();

        UIUtils.setViewVisibility(mPatchAnimationShadow, View.VISIBLE);
        if (mPatchAnimationShadow != null && mEndPatchLayout != null) {
            // ObjectAnimator finds the "scale" property through a setScale(float) method on the
            // target, so EndPatchAdLayout has to provide one.
            ObjectAnimator animator_xy = ObjectAnimator.ofFloat(mEndPatchLayout, "scale", 1.05f, 1f);
            animator_xy.setInterpolator(interpolatorTranslate);
            animator_xy.setDuration(800);
            AnimatorSet animatorSet = new AnimatorSet();
            // The order is: fade in for 300 ms, then fade out for 200 ms while the layout scales
            // from 1.05 to 1 over 800 ms. The whole transition takes about 300 + 800 = 1100 ms.
            animatorSet.play(alphaAnimatorToTranslate).with(animator_xy).after(alphaAnimator);
            animatorSet.start();
        }

    }

    @Override
    public void setIsEndPatchFromFeed(boolean isEndPatchFromFeed) {
        this.mIsEndPatchFromFeed = isEndPatchFromFeed;
    }

    private boolean isGoAdDetailValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56531, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56531, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // An end patch from the feed always allows the landing page. Otherwise the helper decides,
        // and a missing helper means no.
        if (mIsEndPatchFromFeed) {
            return true;
        } else {
            return mEndPatchHelper != null && mEndPatchHelper.isGoAdDetailValid();
        }
    }

    @Override
    public void onEndPatchRenderStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56532, new Class[0], Void.TYPE);
            return;
        }
        super.onEndPatchRenderStart();
        // From this point, taps on the end-patch video are treated as clickable.
        mIsEndPatchVideoClickable = true;
        // This only runs after a non-simple show, because only that path creates
        // alphaAnimatorToTranslate. It reuses that fade-out animator and scales the render view
        // from 1.05 to 1 over 800 ms, in step with it.
        if (alphaAnimatorToTranslate == null) {
            return;
        }
        ObjectAnimator animatorX;
        ObjectAnimator animatorY;
        View renderView;
        // mRenderView is expected to be one of these two view types, because ObjectAnimator needs
        // a View target for scaleX and scaleY.
        if (mRenderView instanceof SSRenderTextureView) {
            renderView = (SSRenderTextureView) mRenderView;
        } else {
            renderView = (SSRenderSurfaceView) mRenderView;
        }
        animatorX = ObjectAnimator.ofFloat(renderView, "scaleX", 1.05f, 1f);
        animatorY = ObjectAnimator.ofFloat(renderView, "scaleY", 1.05f, 1f);
        animatorX.setDuration(800);
        animatorY.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimatorToTranslate).with(animatorX).with(animatorY);
        animatorSet.start();
    }

    @Override
    public void removeEndPatchADIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56533, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchLayout != null) {
            // The layout may already be detached, in which case there is no parent to remove it
            // from. The field is cleared either way, so isEndPatchADShowing then returns false.
            ViewParent vp = mEndPatchLayout.getLayout().getParent();
            ViewGroup vg = (ViewGroup) vp;
            if (vg != null) {
                vg.removeView(mEndPatchLayout.getLayout());
            }

            mEndPatchLayout = null;
        }
    }

    private void trackTouchUpForWangMengPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56534, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchLayout != null) {
            // The touch slop separates a tap from a drag on the end-patch layout.
            final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            mEndPatchLayout.setOnTouchListener(new View.OnTouchListener() {
                private float x;
                private float y;
                private boolean isClick;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 56664, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 56664, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Each DOWN starts a new possible tap at this position.
                            isClick = true;
                            x = event.getX();
                            y = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isClick) {
                                goToADDetail();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moving past the touch slop on either axis turns the gesture into a
                            // drag. For example, with a 24 px slop, a 30 px move cancels the tap.
                            if (Math.abs(event.getX() - x) > touchSlop || Math.abs(event.getY() - y) > touchSlop) {
                                isClick = false;
                            }
                            break;
                    }

                    // Events are consumed only in full screen or outside list play. Otherwise they
                    // fall through to the view's own handling.
                    return mIsFullScreen || !mIsListPlay;
                }
            });
        }
    }

    private void goToADDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56535, new Class[0], Void.TYPE);
            return;
        }

        // The argument is false for a tap on the layout. The see-detail button passes true
        // instead.
        if (isCallBackValid() && isGoAdDetailValid()) {
            mCallback.handleAdGoLandingClick(false);
        }
    }

    @Override
    public boolean isEndPatchADShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56536, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56536, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // Showing means the layout exists and its view is visible. A detached or hidden layout
        // counts as not showing.
        return mEndPatchLayout != null && UIUtils.isViewVisible(mEndPatchLayout.getLayout());
    }

    @Override
    public void resumePatchTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56537, new Class[0], Void.TYPE);
            return;
        }

        // The timer resumes only while the patch is showing.
        if (isEndPatchADShowing() && mEndPatchLayout != null) {
            mEndPatchLayout.resumeTimer();
        }
    }

    @Override
    public ViewGroup getRootView() {
        // Returns null when the media view is missing or is not a ViewGroup.
        if (mMediaView != null && mMediaView instanceof ViewGroup) {
            return (ViewGroup) mMediaView;
        }
        return null;
    }

    @Override
    public View getMediaView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56538, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56538, new Class[0], View.class);
        }

        // This returns the render view's View, not mMediaView, and returns null when there is no
        // render view.
        return mRenderView == null ? null : mRenderView.getView();
    }

    @Override
    public void setIsShowLast(boolean isShowLast) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowLast ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56539, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowLast ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56539, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setIsShowLast(isShowLast);
        // This flag is one of three conditions that gate showLastButton.
        this.mIsMayShowLastButton = isShowLast;
    }

    @Override
    public void setIsShowNext(boolean isShowNext) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowNext ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56540, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowNext ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56540, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setIsShowNext(isShowNext);
        this.mIsMayShowNextButton = isShowNext;
    }

    @Override
    public void showLastButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56541, new Class[0], Void.TYPE);
            return;
        }

        // The button needs the A/B switch, the flag set by setIsShowLast, and an existing view.
        // The callback hears about it only when the button actually becomes visible.
        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton() && mIsMayShowLastButton && mLastButton != null) {
            mLastButton.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mCallback.handleLastShow();
            }
        }
    }

    @Override
    public void hideLastButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56542, new Class[0], Void.TYPE);
            return;
        }

        // Hiding is gated by the same A/B switch, so with the switch off the button's visibility
        // is left unchanged.
        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton() && mLastButton != null) {
            mLastButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNextButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56543, new Class[0], Void.TYPE);
            return;
        }

        // This follows the same rule as showLastButton, using the flag set by setIsShowNext.
        if (AppData.inst().getAbSettings().isVideoOpenLastNextButton() && mIsMayShowNextButton && mNextButton != null) {
            mNextButton.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mCallback.handleNextShow();
            }
        }
    }

}
