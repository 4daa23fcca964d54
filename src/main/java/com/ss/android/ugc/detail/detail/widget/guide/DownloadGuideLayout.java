/*
 * Shows a download-prompt banner that slides in from the left while fading in, stays five seconds,
 * then fades out. canShowGuide or initGuideParams load the thresholds and text into fields, and
 * canShowDownloadHorizontalGuide checks them against per-detail-type counters kept by
 * SharedPreferencesUtil. When only the minimum interval blocks a show, it schedules a recheck on a
 * main-looper WeakHandler. Showing increments the stored show count and stamps the time, and exit
 * and pause stamp it as well. init(DetailParams) must run before any check, show, exit or pause,
 * since all of them read the detail type from it.
 */
package com.ss.android.ugc.detail.detail.widget.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.utils.HotsoonUtil;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;

public class DownloadGuideLayout extends RelativeLayout implements WeakHandler.IHandler {

    /**
     * Static redirect object passed to every PatchProxy.isSupport and accessDispatch call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DetailParams mDetailParams;

    private static final String SLIDE_HORIZONTAL_SP = "slide_guide_horizontal";
    private static final String SHOW_SLIDE_HINT = "has_show";

    private static final String TAB = "tab_";

    private static final String FEED_CARD = "feed_card_";

    private String mAwemeDownloadCopyWriting;
    private String mHuoshanDownloaddCopyWriting;
    private View mDownloadRootView;
    private TextView mDownloadText;
    private SlideRightGuideLayout mSlideRightGuideLayout;
    /**
     * Translation captured right after inflation; the slide-in animation ends here, so the banner
     * settles at its layout offset.
     */
    private float startX;
    private int mGroupSource;
    private int mPlayCount;
    private int mCurrentRepeatCount;
    /**
     * In minutes; multiplied by 60 * 1000 wherever it is compared with millisecond timestamps.
     */
    private float mMinInterval;
    /**
     * Upper bound on the stored show count for the current detail type; zero or below disables the
     * banner entirely.
     */
    private int mMaxShowCount;
    /**
     * MSG_AUTO_DELAY hides the banner after it has been on screen; MSG_DELAY_SHOW re-runs the
     * eligibility check once the interval should have passed.
     */
    private static final int MSG_AUTO_DELAY = 16;
    private static final int MSG_DELAY_SHOW = 17;
    private static final int MSG_SHOW = 18;
    private static final int MSG_EXIT = 19;

    public DownloadGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so the layout is inflated whichever
        // constructor is used.
        init();
    }

    /**
     * Bound to the main looper so delayed messages run on the UI thread, where the animators and
     * visibility changes must happen. pause() sets it to null, and every later send checks for
     * null, so nothing is scheduled after that.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper(), this);

    @Override
    public void handleMsg(Message msg) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below does not run.
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54836, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54836, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case MSG_AUTO_DELAY:
                exitDownloadHorizontalGuide();
                break;
            case MSG_DELAY_SHOW:
                // The delayed recheck runs the whole check again, so a banner already visible or a
                // count that reached the maximum in the meantime still suppresses it. If the
                // interval has not yet passed, the check queues another message.
                if (canShowDownloadHorizontalGuide()) {
                    showDownloadHorizontalGuide();
                }
                break;
            default:
                break;
        }

    }

    public DownloadGuideLayout(@NonNull Context context) {
        this(context, null);
    }

    public DownloadGuideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54837, new Class[0], Void.TYPE);
            return;
        }

        // Inflating with this as the root attaches the layout as children of this view, so the
        // lookups below find views inside it.
        View view = inflate(getContext(), R.layout.detail_download_guide_layout, this);
        mDownloadRootView = view.findViewById(R.id.download_guide_root_layout);
        mDownloadText = (TextView) view.findViewById(R.id.download_copy_writing);
        startX = mDownloadRootView.getTranslationX();
    }

    /**
     * Stores the same values as canShowGuide plus the slide-right guide used for the overlap
     * check, without running any check. The float argument becomes the interval in minutes, and
     * the int after it becomes the maximum show count.
     */
    public void initGuideParams(int groupSource, int playCount, int currentRepeatCount, float mInCutDownLoadForFeed,
                                int mCommentCutDownLoadForFeed, String huoshanDownloadCopyWriting,
                                String awemeDownloadCopyWriting,
                                SlideRightGuideLayout slideRightGuideLayout) {
        this.mGroupSource = groupSource;
        this.mPlayCount = playCount;
        this.mCurrentRepeatCount = currentRepeatCount;
        this.mMinInterval = mInCutDownLoadForFeed;
        this.mMaxShowCount = mCommentCutDownLoadForFeed;
        this.mHuoshanDownloaddCopyWriting = huoshanDownloadCopyWriting;
        this.mAwemeDownloadCopyWriting = awemeDownloadCopyWriting;
        this.mSlideRightGuideLayout = slideRightGuideLayout;
    }

    public void init(DetailParams detailParams) {
        this.mDetailParams = detailParams;
    }


    public void setDownloadText(String copyWriting) {
        if (PatchProxy.isSupport(new Object[]{copyWriting}, this, changeQuickRedirect, false, 54838, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{copyWriting}, this, changeQuickRedirect, false, 54838, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty text leaves whatever the TextView already shows.
        if (mDownloadText != null && !TextUtils.isEmpty(copyWriting)) {
            mDownloadText.setText(copyWriting);
        }
    }

    /**
     * Overwrites the fields except the slide-right guide, then runs the full check. A false result
     * can still queue a delayed show, which later calls showDownloadHorizontalGuide on its own.
     */
    public boolean canShowGuide(int groupSource, int playCount, int currentRepeatCount, float mInCutDownLoadForFeed,
                                int mCommentCutDownLoadForFeed, String huoshanDownloadCopyWriting,
                                String awemeDownloadCopyWriting) {
        if (PatchProxy.isSupport(new Object[]{groupSource, playCount, currentRepeatCount, mInCutDownLoadForFeed, mCommentCutDownLoadForFeed, huoshanDownloadCopyWriting, awemeDownloadCopyWriting}, this, changeQuickRedirect, false, 54839, new Class[]{int.class, int.class, int.class, float.class, int.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{groupSource, playCount, currentRepeatCount, mInCutDownLoadForFeed, mCommentCutDownLoadForFeed, huoshanDownloadCopyWriting, awemeDownloadCopyWriting}, this, changeQuickRedirect, false, 54839, new Class[]{int.class, int.class, int.class, float.class, int.class, String.class, String.class}, Boolean.TYPE);
        }
        this.mGroupSource = groupSource;
        this.mPlayCount = playCount;
        this.mCurrentRepeatCount = currentRepeatCount;
        this.mMinInterval = mInCutDownLoadForFeed;
        this.mMaxShowCount = mCommentCutDownLoadForFeed;
        this.mHuoshanDownloaddCopyWriting = huoshanDownloadCopyWriting;
        this.mAwemeDownloadCopyWriting = awemeDownloadCopyWriting;
        return canShowDownloadHorizontalGuide();

    }

    /**
     * Checks run in order: own visibility, the slide-right guide, group source rules, show count,
     * play count, then interval. Only an exact play-count match or an elapsed interval returns
     * true.
     */
    private boolean canShowDownloadHorizontalGuide() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54840, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54840, new Class[0], Boolean.TYPE);
        }
        if (mMaxShowCount <= 0 || mDownloadRootView.getVisibility() == View.VISIBLE) {
            return false;
        }


        // Never overlaps the slide-right guide while its root view is visible.
        if (mSlideRightGuideLayout != null
                && mSlideRightGuideLayout.getSwipeRightRootView() != null
                && mSlideRightGuideLayout.getSwipeRightRootView().getVisibility() == View.VISIBLE) {
            return false;
        }


        // For group sources 16 and 19, the banner is suppressed when the app with that package
        // name is already installed.
        if (mGroupSource == 16) {
            if (HotsoonUtil.isAppInstalled(getContext(), "com.ss.android.ugc.live")) {
                return false;
            }
        }
        if (mGroupSource == 19) {
            if (HotsoonUtil.isAppInstalled(getContext(), "com.ss.android.ugc.aweme")) {
                return false;
            }
        }
        if (mGroupSource == 21) {
            return false;
        }

        // Blocks once the stored count reaches the maximum. With a maximum of 3, a stored count
        // of 3 is blocked.
        if (mMaxShowCount <= SharedPreferencesUtil.getDownloadCount(mDetailParams.getDetailType())) {
            return false;
        }
        // A play count equal to the stored start value shows the banner at once, without looking
        // at the interval.
        if (mPlayCount == SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType())) {
            return true;
        }
        // Past the stored start value the banner is never shown, so only lower play counts reach
        // the interval check below.
        if (mPlayCount > SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType())) {
            return false;
        }
        // Example: an interval of 1.5 gives 90000 ms. If the last stamp was 30000 ms ago, the
        // remaining 60000 ms becomes the delay of the queued message, and this call returns false.
        if (mMinInterval * 60 * 1000 > (System.currentTimeMillis() - SharedPreferencesUtil.getDownloadInterval(mDetailParams.getDetailType()))) {
            Message message = Message.obtain();
            message.what = MSG_DELAY_SHOW;
            //间隔未到，等剩余时间过后再检查
            long delay = (long) (mMinInterval * 60 * 1000 - (System.currentTimeMillis() - SharedPreferencesUtil.getDownloadInterval(mDetailParams.getDetailType())));
            // The cast to long truncates toward zero, so a remaining time under one millisecond
            // gives 0 and no message is queued.
            if (mWeakHandler != null && delay > 0) {
                mWeakHandler.sendMessageDelayed(message, delay);
            }
            return false;
        }
        return true;
    }

    /**
     * Runs no eligibility check; it only picks the text, updates the stored counters and animates.
     */
    public void showGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54841, new Class[0], Void.TYPE);
            return;
        }

        showDownloadHorizontalGuide();

    }

    public void exitGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54842, new Class[0], Void.TYPE);
            return;
        }
        exitDownloadHorizontalGuide();

    }


    private void showDownloadHorizontalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54843, new Class[0], Void.TYPE);
            return;
        }
        // Group source 19 uses mAwemeDownloadCopyWriting and every other source uses
        // mHuoshanDownloaddCopyWriting. Either falls back to its string resource when empty.
        if (mGroupSource == 19) {
            if (!TextUtils.isEmpty(mAwemeDownloadCopyWriting)) {
                setDownloadText(mAwemeDownloadCopyWriting);
            } else {
                setDownloadText(getContext().getResources().getString(R.string.aweme_download_copy_writing));
            }
        } else {
            if (!TextUtils.isEmpty(mHuoshanDownloaddCopyWriting)) {
                setDownloadText(mHuoshanDownloaddCopyWriting);
            } else {
                setDownloadText(getContext().getResources().getString(R.string.huoshan_download_copy_writing));
            }
        }

        // The count and timestamp are written before the animation starts, so a show is counted
        // even if pause or exit cuts it short.
        SharedPreferencesUtil.setDownloadCount(mDetailParams.getDetailType(), SharedPreferencesUtil.getDownloadCount(mDetailParams.getDetailType()) + 1);
        SharedPreferencesUtil.setDownloadInterval(mDetailParams.getDetailType(), System.currentTimeMillis());

        // Slides from -50 dp, converted to pixels and truncated to int, back to startX over 600 ms
        // with a cubic-bezier ease-out. The 200 ms linear fade-in runs alongside it.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(
                mDownloadRootView,
                View.TRANSLATION_X,
                -(int) UIUtils.dip2Px(getContext(), 50), startX);
        translationX.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
        translationX.setDuration(600);
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54846, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54846, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Visible from the first frame, so canShowDownloadHorizontalGuide blocks any
                // second show from here on.
                UIUtils.setViewVisibility(mDownloadRootView, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54847, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54847, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The banner leaves 5000 ms after the slide ends; pause removes this message if it
                // has not run yet.
                Message message = Message.obtain();
                message.what = MSG_AUTO_DELAY;
                if (mWeakHandler != null) {
                    mWeakHandler.sendMessageDelayed(message, 5000);
                }
            }
        });

        ObjectAnimator mFadeInAnimator = ObjectAnimator.ofFloat(
                mDownloadRootView, View.ALPHA, 0f, 1f);
        mFadeInAnimator.setInterpolator(new LinearInterpolator());
        mFadeInAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, mFadeInAnimator);
        animatorSet.start();
    }

    private void exitDownloadHorizontalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54844, new Class[0], Void.TYPE);
            return;
        }

        // Stamping on exit makes the minimum interval count from when the banner left, not from
        // when it appeared.
        SharedPreferencesUtil.setDownloadInterval(mDetailParams.getDetailType(), System.currentTimeMillis());
        ObjectAnimator mFadeOutAnimator = ObjectAnimator.ofFloat(
                mDownloadRootView, View.ALPHA, 1f, 0f);
        mFadeOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeOutAnimator.setDuration(200);
        mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54848, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54848, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Hidden only after the fade ends; until then visibility stays VISIBLE and the
                // show check keeps returning false.
                UIUtils.setViewVisibility(mDownloadRootView, View.GONE);
            }
        });
        mFadeOutAnimator.start();
    }

    /**
     * Stamps the time, then removes every pending message, both auto-exit and delayed show, and
     * drops the handler for good. Clearing the slide-right reference turns off the overlap check
     * for later calls.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54845, new Class[0], Void.TYPE);
            return;
        }

        SharedPreferencesUtil.setDownloadInterval(mDetailParams.getDetailType(), System.currentTimeMillis());
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
        if (mSlideRightGuideLayout != null) {
            mSlideRightGuideLayout = null;
        }
    }

    public View getDownloadRootView() {
        return mDownloadRootView;
    }
}
