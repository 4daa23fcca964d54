/*
 * Shows a "swipe right" hint panel that slides in from the right edge of the screen, then fades
 * out either on its own or when the caller ends it. The caller sets the next item's preview with
 * bindCover and starts the hint with showGuide. When the slide-in ends, a message is queued on
 * mWeakHandler, and 5000 ms later handleMsg fades the hint out. exitGuide can fade it out sooner,
 * and every fade-out cancels any pending timer and writes the current time to preferences. pause
 * clears and drops the handler, so no later showing of this instance schedules an auto-hide.
 */
package com.ss.android.ugc.detail.detail.widget.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.model.ImageModel;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.util.FrescoHelper;

/**
 * 向右滑动引导框
 *
 */
public class SlideRightGuideLayout extends RelativeLayout implements WeakHandler.IHandler{

    /**
     * Every method and listener below passes this to PatchProxy.isSupport. When that returns true,
     * the arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SLIDE_HORIZONTAL_SP = "slide_guide_horizontal";
    private static final String SHOW_SLIDE_HINT = "has_show";
    private static final String TAB = "tab_";
    private static final String FEED_CARD = "feed_card_";

    // 水平滑动引导框相关
    private View mSwipeRightRootView;
    private View mSwipeRightView;
    private AsyncImageView mNextCoverView;
    /**
     * Translation X of the panel, read just after inflation. The slide-in ends here, so the panel
     * comes to rest where the layout placed it.
     */
    private float startX;

    //=============== handler ================
    private static final int MSG_AUTO_DELAY = 16;
    private static final int MSG_SHOW = 18;
    private static final int MSG_EXIT = 19;
    /**
     * Bound to the main looper, so the auto-hide runs on the UI thread that owns these views and
     * animators. pause sets it to null, which is why each use checks for null.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper(), this);
    //========================================

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54882, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54882, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Only the auto-hide message is acted on. It arrives 5000 ms after the slide-in settles
        // and fades the hint out.
        if (msg.what == MSG_AUTO_DELAY) {
            exitHorizontalSlideGuide(false);
        }
    }

    public SlideRightGuideLayout(Context context) {
        this(context, null);
    }

    public SlideRightGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRightGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the child views are looked up once per instance.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54883, new Class[0], Void.TYPE);
            return;
        }

        // With this layout as the root, the inflated views are attached to it, so the returned
        // view is this layout and the lookups below search its children.
        View contentView = View.inflate(getContext(), R.layout.detail_slide_guide_layout, this);

        // 向右滑动
        mSwipeRightRootView = contentView.findViewById(R.id.swipe_right_guide_root_layout);
        mSwipeRightView = contentView.findViewById(R.id.swipe_right_guide_layout);
        mNextCoverView = (AsyncImageView) contentView.findViewById(R.id.swipe_image_right_guide);
        startX = mSwipeRightView.getTranslationX();
    }

    public void bindCover(ImageModel coverModel) {
        if (PatchProxy.isSupport(new Object[]{coverModel}, this, changeQuickRedirect, false, 54884, new Class[]{ImageModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverModel}, this, changeQuickRedirect, false, 54884, new Class[]{ImageModel.class}, Void.TYPE);
            return;
        }

        // 右划提示
        if (mNextCoverView != null) {
            // Loads the next item's preview into the hint image. If the image view was not found
            // in the layout, the call is skipped.
            FrescoHelper.bindImage(mNextCoverView, coverModel);
        }
    }

    public void showGuide(boolean login) {
        if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54885, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54885, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // The hint appears only when login is false; a true value leaves the layout untouched.
        if (!login) {
            showSlideRightHorizontalGuide();
        }
    }

    public void exitGuide(boolean isCurrent, boolean login) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCurrent ? (byte) 1 : (byte) 0), new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54886, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCurrent ? (byte) 1 : (byte) 0), new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54886, new Class[]{boolean.class, boolean.class}, Void.TYPE);
            return;
        }

        // Fades out only when isCurrent is false. A true value leaves the hint and any pending
        // auto-hide as they are.
        if (!isCurrent) {
            exitHorizontalSlideGuide(login);
        }
    }

    @Deprecated
    public static interface Strategy {

        boolean shouldShow();
    }

    public void initDetailType() {

    }

    public void initDetailType(DetailParams params, DownloadGuideLayout downloadGuideLayout) {

    }

    private void showSlideRightHorizontalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54887, new Class[0], Void.TYPE);
            return;
        }

        // Moves the panel from a translation of one full screen width, just past the right edge,
        // back to startX. For example, on a 1080 px wide screen with startX 0, it travels from
        // 1080 to 0 over 600 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSwipeRightView, View.TRANSLATION_X, UIUtils.getScreenWidth(getContext()), startX);
        // A cubic Bezier with both y control points at 1, so the panel covers most of the distance
        // early and slows into place.
        objectAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
        objectAnimator.setDuration(600);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54890, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54890, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                UIUtils.setViewVisibility(mSwipeRightRootView, VISIBLE);
                // Alpha is reset because a previous fade-out leaves the root at alpha 0 and GONE.
                // Without this, a second showing would slide in invisible.
                mSwipeRightRootView.setAlpha(1.0f);
            }

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54891, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54891, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // Queues the auto-hide 5000 ms after the panel settles. If pause has already
                // dropped the handler, nothing is queued and the hint stays until exitGuide is
                // called.
                Message msg = Message.obtain();
                msg.what = MSG_AUTO_DELAY;
                if (mWeakHandler != null) {
                    mWeakHandler.sendMessageDelayed(msg, 5000);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * 水平隐藏动画
     */
    private void exitHorizontalSlideGuide(boolean login) {
        if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54888, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54888, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        if (mWeakHandler != null) {
            // Cancels any pending auto-hide, so an early exit is not followed by a second fade.
            mWeakHandler.removeMessages(MSG_AUTO_DELAY);
        }
        // The exit time is stored on every fade-out, whether the timer or exitGuide triggered it.
        SharedPreferencesUtil.setSlideRightInterval(System.currentTimeMillis());
        // Fades the whole root, not only the sliding panel, from opaque to transparent over 100
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSwipeRightRootView, View.ALPHA, 1.0f, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {

            }

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54892, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54892, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // GONE takes the hint out of layout once it is invisible;
                // showSlideRightHorizontalGuide restores both visibility and alpha.
                UIUtils.setViewVisibility(mSwipeRightRootView, GONE);
            }
        });
        animator.start();
    }

    public View getSwipeRightRootView() {
        return mSwipeRightRootView;
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54889, new Class[0], Void.TYPE);
            return;
        }

        if (mWeakHandler != null) {
            // Drops every pending message, including a queued auto-hide. The handler is then set
            // to null and never recreated, so this instance can no longer hide itself
            // automatically.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }
}
