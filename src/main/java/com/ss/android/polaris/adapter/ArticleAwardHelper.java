/*
 * Grants a one-time reading coin once an article is finished and has been on screen for a total of
 * GOLD_REWARD_TIME (15000 ms). onResume and onPause mark the start and end of each visible
 * interval, and the finished intervals are summed in mStayTime. onScrollToEnd or onResume marks
 * the article finished and posts mRewardRunnable on the shared WeakHandler for the time still
 * missing. That runnable calls notifyReward, and onResume calls it directly when enough time has
 * already built up. notifyReward checks login and the earned flag, reports the read, and shows a
 * toast with the gold count on success, while onPause cancels any pending runnable.
 */
package com.ss.android.polaris.adapter;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.polaris.depend.Polaris;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.pendant.CustomToastUtils;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.common.taskcenter.ReadReportUtils;

public class ArticleAwardHelper {
    public static final int AWARD_READ_ARTICLE_PERCENT_INTERNAL = 99;
    public static final long GOLD_REWARD_TIME = 15000;
    public static final String TAG = "ArticleAwardHelper";
    private static final int TOAST_DURATION = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mArticleType;
    private Context mContext;
    private long mGid;
    private final WeakHandler mHandler;
    /**
     * Wall-clock time of the latest onResume, which is the start of the current visible interval.
     */
    private long mScreenTime;
    /**
     * Visible milliseconds summed over finished intervals; onPause adds to it and nothing resets
     * it, so time carries across pause and resume cycles.
     */
    private long mStayTime;
    /**
     * Once set it is never cleared, so onScrollToEnd acts only the first time.
     */
    private boolean mReadArticleFinished = false;
    /**
     * True between onResume and onPause, and read by notifyReward through isScreenOn.
     */
    private boolean mIsStayPage = false;
    private boolean mFromApn = false;
    /**
     * Set only in the report's onSuccess, so after a failed report a later call may try again.
     */
    private boolean mHasGotCoin = false;
    /**
     * Rewards with the mGid and mFromApn stored just before it was posted, not with values current
     * at the time it was scheduled elsewhere.
     */
    private Runnable mRewardRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // Robust hot-patch hook, repeated at the top of every method: when a patch for this
            // method is installed, the call is dispatched to it and the body is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50728, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50728, new Class[0], Void.TYPE);
            } else {
                ArticleAwardHelper.this.notifyReward(ArticleAwardHelper.this.mGid, ArticleAwardHelper.this.mFromApn, "");
            }
        }
    };

    public ArticleAwardHelper(WeakHandler weakHandler, int articleType) {
        this.mScreenTime = 0L;
        this.mStayTime = 0L;
        this.mHandler = weakHandler;
        this.mContext = Polaris.getApplication();
        this.mArticleType = articleType;
        // Type 1 counts as read from the start, so its timer begins with the first onResume and
        // needs no scroll to the end.
        if (this.mArticleType == 1) {
            this.mReadArticleFinished = true;
        }
    }

    public void onScrollToEnd(long gid, boolean fromApn) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid), new Byte(fromApn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50723, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid), new Byte(fromApn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50723, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!this.mReadArticleFinished && !fromApn) {
            this.mReadArticleFinished = true;
            this.mFromApn = fromApn;
            this.mGid = gid;
            // Worked case: 4000 ms banked plus 6000 ms since resume gives 15000 - 10000 = 5000 ms;
            // a negative result runs the reward as soon as possible, since Android treats negative
            // delays as zero.
            long rewardWaitTime = getRewardWaitTime();
            // A gid of zero or less still marks the article finished, so the next onResume
            // schedules the reward with its own gid.
            if (gid > 0) {
                this.mHandler.postDelayed(this.mRewardRunnable, rewardWaitTime);
            }
        }
    }

    public void notifyReward(long gid, boolean fromApn, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid), new Byte(fromApn ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 50724, new Class[]{Long.TYPE, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid), new Byte(fromApn ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 50724, new Class[]{Long.TYPE, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        boolean isLogin = SpipeData.instance().isLogin();
        if (!isLogin) {
            Log.d("ArticleAwardHelper", "not login no coin");
        } else if (this.mHasGotCoin) {
            Log.d("ArticleAwardHelper", "has got coin");
        } else if (isScreenOn() || gid > 0) {
            // While RecordManager reports isTimed, no read is reported and nothing here schedules
            // a retry.
            if (RecordManager.getInstance().isTimed()) {
                return;
            }
            // The first argument is 2 for reads with fromApn and 1 otherwise; mArticleType is
            // passed through unchanged.
            ReadReportUtils.reportRead(fromApn ? 2 : 1, this.mArticleType, new ReadReportUtils.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(int goldCount) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(goldCount)}, this, changeQuickRedirect, false, 50729, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(goldCount)}, this, changeQuickRedirect, false, 50729, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Marking the coin as earned stops later timer runs from reporting again; the
                    // toast fills the receive-gold string with its title and the count.
                    ArticleAwardHelper.this.mHasGotCoin = true;
                    CustomToastUtils.showToastWithDuration(ArticleAwardHelper.this.mContext, String.format(ArticleAwardHelper.this.mContext.getString(R.string.task_center_receive_gold), ArticleAwardHelper.this.mContext.getString(R.string.task_center_receive_gold_title), Integer.valueOf(goldCount)), 3000, 2);
                }

                @Override
                public void onError(int code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 50730, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 50730, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    Log.e("ArticleAwardHelper", "notifyReward error code:" + code + " msg:" + msg);
                }
            });
        }
    }

    private boolean isScreenOn() {
        return this.mIsStayPage;
    }

    public void onResume(long gid, boolean fromApn) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid), new Byte(fromApn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50725, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid), new Byte(fromApn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50725, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mScreenTime = System.currentTimeMillis();
        this.mIsStayPage = true;
        if (this.mReadArticleFinished && !fromApn) {
            // Enough time is already banked from earlier intervals, for example 9000 + 7000 ms, so
            // the reward is requested at once without a wait.
            if (this.mStayTime >= GOLD_REWARD_TIME) {
                notifyReward(gid, fromApn, "");
                return;
            }
            // mScreenTime was just reset, so this is about 15000 - mStayTime, for example 15000 -
            // 9000 = 6000 ms.
            long rewardWaitTime = getRewardWaitTime();
            this.mGid = gid;
            this.mFromApn = fromApn;
            this.mHandler.postDelayed(this.mRewardRunnable, rewardWaitTime);
        }
    }

    /**
     * Should follow an onResume, because the elapsed interval is measured from mScreenTime, which
     * only onResume sets.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50726, new Class[0], Void.TYPE);
            return;
        }
        this.mIsStayPage = false;
        this.mStayTime += System.currentTimeMillis() - this.mScreenTime;
        if (this.mHandler != null) {
            // Cancelling the pending reward means paused time never counts; the next onResume
            // reschedules with the shorter remaining wait.
            this.mHandler.removeCallbacks(this.mRewardRunnable);
        }
    }

    /**
     * Returns the time still needed to reach GOLD_REWARD_TIME, counting banked mStayTime plus the
     * interval running since mScreenTime, so it only fits a visible page.
     */
    private long getRewardWaitTime() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50727, new Class[0], Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50727, new Class[0], Long.TYPE)).longValue() : GOLD_REWARD_TIME - ((System.currentTimeMillis() - this.mScreenTime) + this.mStayTime);
    }
}
