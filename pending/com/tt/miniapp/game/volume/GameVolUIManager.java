/*
 * Shows, auto-hides and redraws the volume panel that GameVolViewHelper builds inside the
 * controller's overlay, and passes slider and mic changes back to the controller. Key changes
 * redraw the panel, fade it in and start a hide timer; slider changes and focus resyncs only
 * redraw it. mVolumeUpdateTs is the shared last-activity time. Key changes and touches move it
 * forward, and the hide runnable keeps re-posting itself until 2000 ms have passed since it. Fade
 * animations are cached in view tags, and a tag flag marks an animation in progress so another
 * show or hide is ignored until the posted after-runnable clears it.
 */
package com.tt.miniapp.game.volume;

import appbrand.core.base.thread.MainThreadUtil;
import appbrand.core.logging.Logger2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.AppbrandApplicationImpl;

public class GameVolUIManager {
    public static final String TAG = "_Volume_UI.Mgr";
    public static final long VOLUME_UI_HIDE_LEN = 2000;
    // 显示动画时长
    public static final long DURATION_SHOW_ANIM = 300;
    // 隐藏动画时长
    public static final long DURATION_HIDE_ANIM = 240;

    // 音量控制区域
    @NonNull
    public VolumeLayout mVolumeView;
    // 音量控制区域根view
    public FrameLayout mVolumeRootLayout;
    public long mVolumeUpdateTs;
    public Handler mMainHandler;
    public Runnable mHideUIRun;
    public IVolController mVolController;
    /**
     * These resource ids serve only as unique keys for View.setTag, which requires app resource
     * ids. TAG_KEY_VISIBLE holds true or false while a show or hide animation runs, and null
     * otherwise.
     */
    public static final int TAG_KEY_VISIBLE = R.layout.microapp_m_layout_volume_ctrl;
    public static final int TAG_KEY_SHOW_ANIM = R.string.microapp_g_volume_call;
    public static final int TAG_KEY_HIDE_ANIM = R.string.microapp_g_volume_music;
    public static final int TAG_KEY_AFTER_SHOW_ANIM = R.drawable.microapp_g_volume_call;
    public static final int TAG_KEY_AFTER_HIDE_ANIM = R.drawable.microapp_g_volume_music;

    @SuppressLint("ClickableViewAccessibility")
    public GameVolUIManager(
            @NonNull IVolController volCtrl, @NonNull final FrameLayout parentContainer) {
        mVolController = volCtrl;

        // A press on the overlay hides the panel, and any other touch action refreshes the idle
        // time. Returning false means the listener does not consume the touch.
        parentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.debug(TAG, "on Parent Touch: " + event);
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    mVolumeUpdateTs = SystemClock.uptimeMillis();
                } else {
                    hideWithAnim(parentContainer);
                    Logger2.debug(TAG, "VOL_UI_HIDE: manual");
                }

                return false;
            }
        });
        mVolumeView = createVolumeView(parentContainer);
        // 动画进行中时拦截面板的触摸事件
        mVolumeView.setInterceptTouchListener(new VolumeLayout.OnInterceptTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                Logger2.debug(TAG, "on Panel Touch: " + ev);
                // Every touch on the panel restarts the idle time, keeping the panel open while it
                // is in use.
                mVolumeUpdateTs = SystemClock.uptimeMillis();
                return parentContainer.getTag(TAG_KEY_VISIBLE) != null;
            }
        });

        // Detaches any earlier root from its parent before adopting parentContainer.
        if (mVolumeRootLayout != null) {
            ViewParent parent = mVolumeRootLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mVolumeRootLayout);
            }
        }
        mVolumeRootLayout = parentContainer;
        // If a hide runnable already exists, only its pending post is cancelled; otherwise the
        // handler and runnable are created here.
        if (mHideUIRun != null && mMainHandler != null) {
            mMainHandler.removeCallbacks(mHideUIRun);
        } else {
            // 无操作2s后，隐藏音量区域
            mMainHandler = AppbrandApplicationImpl.getInst().getMainHandler();
            if (mMainHandler == null) {
                // Falls back to a main-looper handler when the application supplies none.
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mHideUIRun = new Runnable() {
                @Override
                public void run() {
                    // Once the overlay is detached or hidden the runnable stops re-posting itself;
                    // onVolumeChangedByKey posts it again on the next show.
                    if (mVolumeRootLayout == null || !mVolumeRootLayout.isAttachedToWindow()
                            || mVolumeRootLayout.getVisibility() != View.VISIBLE) {
                        Logger2.debug(TAG, "HideRun: not visible");
                        return;
                    }

                    long now = SystemClock.uptimeMillis();
                    if (now - mVolumeUpdateTs >= VOLUME_UI_HIDE_LEN) {
                        hideWithAnim(mVolumeRootLayout);
                        Logger2.debug(TAG, "VOL_UI_HIDE: auto");
                    } else {
                        // Re-posts for the remaining idle time, clamped to 0..2000 ms. With the
                        // last update at 1000 and a run at 2500, the delay is 1000 + 2000 - 2500 =
                        // 500 ms.
                        long delay = mVolumeUpdateTs + VOLUME_UI_HIDE_LEN - now;
                        delay = delay < 0 ? 0 : Math.min(delay, VOLUME_UI_HIDE_LEN);
                        mMainHandler.postDelayed(mHideUIRun, delay);
                        Logger2.debug(TAG, "HideRun: correct delay=", delay);
                    }
                }
            };
        }

    }

    /**
     * 创建volume主界面
     */
    private VolumeLayout createVolumeView(@NonNull FrameLayout parentView) {
        // Slider callbacks ignore min and max and hand the value to the controller, which clamps,
        // snaps and writes it. The mic toggle goes to adjustMicVolume.
        return GameVolViewHelper.initView(
                mVolController, parentView, new GameVolViewHelper.OnVolumeSeekListener() {
                    @Override
                    public void onCallVolumeChange(int percent, int min, int max) {
                        if (mVolController != null) {
                            mVolController.setCallVolume(percent);
                            Logger2.debug(TAG, "onCallVolumeChange：", percent);
                        }
                    }

                    @Override
                    public void onMusicVolumeChange(int percent, int min, int max) {
                        if (mVolController != null) {
                            mVolController.setMusicVolume(percent);
                            Logger2.debug(TAG, "onMusicVolumeChang：", percent);
                        }
                    }

                    @Override
                    public void onMicVolumeChange(boolean isMute) {
                        if (mVolController != null) {
                            mVolController.adjustMicVolume(isMute);
                        }
                    }
                });
    }

    /**
     * Skips while an animation is in progress or when the view is already visible. Instead of an
     * animation listener, the after-runnable is posted for the animation length, and it clears the
     * in-progress flag.
     */
    private void showWithAnim(final View view) {
        if (view.getTag(TAG_KEY_VISIBLE) != null || view.getVisibility() == View.VISIBLE) {
            return;
        }

        view.setTag(TAG_KEY_VISIBLE, true);
        view.clearAnimation();

        // Reuses the animation and after-runnable cached on the view by an earlier call.
        Object showAnim = view.getTag(TAG_KEY_SHOW_ANIM);
        if (showAnim instanceof Animation) {
            view.startAnimation((Animation) showAnim);
            // The view is made visible only after the animation is attached, so it appears through
            // the fade.
            beforeShowAnim(view);
            MainThreadUtil.postDelayed((Runnable) view.getTag(TAG_KEY_AFTER_SHOW_ANIM), DURATION_SHOW_ANIM);
            return;
        }

        AlphaAnimation showAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
        showAlphaAnim.setDuration(DURATION_SHOW_ANIM);
        showAlphaAnim.setInterpolator(new DecelerateInterpolator(2.5f));

        view.setTag(TAG_KEY_SHOW_ANIM, showAlphaAnim);
        view.setTag(TAG_KEY_AFTER_SHOW_ANIM, new Runnable() {
            @Override
            public void run() {
                afterAnim(true, view);
            }
        });

        view.startAnimation(showAlphaAnim);
        beforeShowAnim(view);
        MainThreadUtil.postDelayed((Runnable) view.getTag(TAG_KEY_AFTER_SHOW_ANIM), DURATION_SHOW_ANIM);
    }

    private void beforeShowAnim(View view) {
        view.setVisibility(View.VISIBLE);
        view.invalidate();
    }

    /**
     * Skips while animating or when the view is not visible. The view stays VISIBLE during the 240
     * ms fade, and afterAnim then sets it GONE.
     */
    private void hideWithAnim(final View view) {
        if (view.getTag(TAG_KEY_VISIBLE) != null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        view.setTag(TAG_KEY_VISIBLE, false);
        view.clearAnimation();

        Object hideAnim = view.getTag(TAG_KEY_HIDE_ANIM);
        if (hideAnim instanceof Animation) {
            view.startAnimation((Animation) hideAnim);
            MainThreadUtil.postDelayed((Runnable) view.getTag(TAG_KEY_AFTER_HIDE_ANIM), DURATION_HIDE_ANIM);
            return;
        }

        AlphaAnimation hideAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAlphaAnim.setDuration(DURATION_HIDE_ANIM);
        hideAlphaAnim.setInterpolator(new PathInterpolator(0.39f, 0.575f, 0.565f, 1.0f));

        view.setTag(TAG_KEY_HIDE_ANIM, hideAlphaAnim);
        view.setTag(TAG_KEY_AFTER_HIDE_ANIM, new Runnable() {
            @Override
            public void run() {
                afterAnim(false, view);
            }
        });

        view.startAnimation(hideAlphaAnim);
        MainThreadUtil.postDelayed((Runnable) view.getTag(TAG_KEY_AFTER_HIDE_ANIM), DURATION_HIDE_ANIM);
    }

    /**
     * Clearing TAG_KEY_VISIBLE lets show and hide run again and stops the panel from intercepting
     * touches.
     */
    private void afterAnim(boolean show, View view) {
        view.clearAnimation();
        view.setTag(TAG_KEY_VISIBLE, null);
        if (!show) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 通过按键变更音量后必须使用些方法，做音量展示
     */
    public void onVolumeChangedByKey(int streamType, boolean isCallMode) {
        // Moving the timestamp first keeps an already-visible panel open, because the pending hide
        // runnable sees recent activity and re-posts itself.
        mVolumeUpdateTs = SystemClock.uptimeMillis();

        GameVolViewHelper.refreshVolumeView(mVolumeView, mVolController, streamType, isCallMode);

        // Only a hidden panel is faded in and given a fresh 2000 ms hide timer. Older posts of the
        // runnable are removed first, so only one timer is pending.
        if (mVolumeRootLayout.getVisibility() != View.VISIBLE) {
            showWithAnim(mVolumeRootLayout);
            mMainHandler.removeCallbacks(mHideUIRun);
            mMainHandler.postDelayed(mHideUIRun, VOLUME_UI_HIDE_LEN);
            Logger2.debug(TAG, "onVolumeChangedByKey: VOL_UI_SHOW");
        }
    }

    /**
     * 刷新volume，但是不展示。
     */
    public void onVolumeChangeByKeepStep(int streamType, boolean isCallMode) {
        Logger2.debug(TAG, "onVolChangedByKeyEvent: VOL_UI_KEEP");
        // Used after slider changes: the panel is redrawn, but its visibility and hide timer are
        // left as they are.
        GameVolViewHelper.refreshVolumeView(mVolumeView, mVolController, streamType, isCallMode);
    }

    public void refreshVolumeOnResume(int streamType, boolean isCallMode) {
        Logger2.debug(TAG, "refreshVolumeOnResume:");
        // Used when the controller picks up a changed system volume on focus gain; it only redraws
        // the panel.
        GameVolViewHelper.refreshVolumeView(mVolumeView, mVolController, streamType, isCallMode);
    }
}
