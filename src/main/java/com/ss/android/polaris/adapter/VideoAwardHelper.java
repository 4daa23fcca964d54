/*
 * Requests Polaris read awards for videos and pushed articles and shows the awarded coin text to
 * the user. The caller first calls prepare with a group id when playback starts, which records
 * that id and the start time. Each later updateProgressAndTime report checks that the same group
 * has played for at least 25 seconds and past 80 percent, then requests the award and marks the
 * group as rewarded. showPushReward does not use that state: it requests an award for one article
 * and shows a timed toast if the reply matches that article. getInst hands out one shared
 * instance, so all callers share mGroupId, mLastRewardGid and mStartPlayTime.
 */
package com.ss.android.polaris.adapter;

import android.content.Context;

import com.bytedance.polaris.depend.OnAwardListener;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.ReadAward;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaLayout;

public class VideoAwardHelper {
    /**
     * The minimum wall-clock time, 25000 ms, that must pass between prepare and a video award
     * request.
     */
    private static final long INTERVAL_VIDEO_REWARD = 25 * 1000;
    /**
     * Playback progress must be strictly greater than this fraction of the duration.
     */
    private static final float PCT_VIDEO_REWARD = 0.8f;
    /*Toast显示时长*/
    private static final int TOAST_DURATION = 1000;

    /**
     * Passed to every PatchProxy check below; when PatchProxy.isSupport reports a patch, the
     * method returns the patched dispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInst and shared by every caller afterwards.
     */
    private static VideoAwardHelper mInstance;
    /**
     * Taken once in the constructor and used for the string lookup and the toast in
     * showPushReward.
     */
    private Context mContext;
    private long mGroupId;
    /**
     * The group id for which a video award was last requested; it is set when the request is sent,
     * not when it succeeds, so a failed request is not retried for that group.
     */
    private long mLastRewardGid;
    /**
     * Wall-clock milliseconds recorded by prepare; the 25-second interval is measured from this
     * value.
     */
    private long mStartPlayTime;
    private final SpipeData mSpipe = SpipeData.instance();

    public VideoAwardHelper() {
        mContext = AppData.inst().getApp();
    }

    public static VideoAwardHelper getInst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50850, new Class[0], VideoAwardHelper.class)) {
            return (VideoAwardHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50850, new Class[0], VideoAwardHelper.class);
        }
        // The null check is repeated inside the lock so that two threads that both saw null still
        // create only one instance.
        if (mInstance == null) {
            synchronized (VideoAwardHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoAwardHelper();
                }
            }
        }
        return mInstance;
    }

    public void prepare(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 50851, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 50851, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Non-positive ids are ignored, so the previous group and start time stay in effect.
        if (groupId <= 0) {
            return;
        }
        mGroupId = groupId;
        // Calling prepare again, even for the same group, restarts the 25-second window.
        mStartPlayTime = System.currentTimeMillis();
    }

    public void showPushReward(Article article, String source) {
        if (PatchProxy.isSupport(new Object[]{article, source}, this, changeQuickRedirect, false, 50852, new Class[]{Article.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, source}, this, changeQuickRedirect, false, 50852, new Class[]{Article.class, String.class}, Void.TYPE);
            return;
        }
        // The method returns silently unless the user is logged in and the article has a positive
        // group id.
        if (article == null || article.mGroupId <= 0 || mContext == null || !SpipeData.instance().isLogin()) {
            return;
        }
        // This path passes true and a source, while the video path passes false and no source.
        Polaris.getReadAward(article.getGroupId(), true, source, new OnAwardListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAwardSuccess(ReadAward readAward) {
                if (PatchProxy.isSupport(new Object[]{readAward}, this, changeQuickRedirect, false, 50854, new Class[]{ReadAward.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{readAward}, this, changeQuickRedirect, false, 50854, new Class[]{ReadAward.class}, Void.TYPE);
                    return;
                }
                // The reply must carry a positive score and the same group as the article, so a
                // reply that belongs to another article shows nothing.
                if (readAward != null && readAward.scoreAmount > 0 && mContext != null && readAward.groupId == article.mGroupId) {
                    // Fills the award_toast_string resource with the reply's content and then its
                    // score, in that order.
                    String text = String.format(mContext.getString(R.string.award_toast_string), readAward.content, readAward.scoreAmount);
                    ScoreAwardToastUtils.showToastWithDuration(mContext, text, TOAST_DURATION);
                }
            }

            @Override
            public void onAwardError(int errCode, String errMsg) {

            }
        });
    }

    public void updateProgressAndTime(final long groupId, final long currentPosition, final long duration, final IMediaLayout mediaLayout) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(currentPosition), new Long(duration), mediaLayout}, this, changeQuickRedirect, false, 50853, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, IMediaLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(currentPosition), new Long(duration), mediaLayout}, this, changeQuickRedirect, false, 50853, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, IMediaLayout.class}, Void.TYPE);
            return;
        }
        // When the new reward style is on, only cell-type layouts go on; mediaLayout is
        // dereferenced here before any null check, so it must not be null.
        if (AppData.inst().getAbSettings().isNewRewardStyle() && !mediaLayout.isCellType()) {
            return;
        }
        if (mGroupId <= 0) {
            return;
        }
        // Float division, for example 41000 / 50000 = 0.82, which passes the 0.8 test; a zero
        // duration gives NaN when the position is 0, which fails, or Infinity, which passes.
        float progress = currentPosition / (float) duration;
        // All five conditions must hold. For example, prepare(7) at time t, then a report for
        // group 7 at t+30s with progress 0.82, and mLastRewardGid not yet 7, sends the request.
        if (mSpipe.isLogin() && groupId == mGroupId && mLastRewardGid != mGroupId
                && System.currentTimeMillis() - mStartPlayTime >= INTERVAL_VIDEO_REWARD && progress > PCT_VIDEO_REWARD) {
            Polaris.getReadAward(mGroupId, false, new OnAwardListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAwardSuccess(ReadAward readAward) {
                    if (PatchProxy.isSupport(new Object[]{readAward}, this, changeQuickRedirect, false, 50855, new Class[]{ReadAward.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{readAward}, this, changeQuickRedirect, false, 50855, new Class[]{ReadAward.class}, Void.TYPE);
                        return;
                    }
                    // Compares against the current mGroupId, so if prepare switched to another
                    // video before the reply came back, no toast appears.
                    if (readAward != null && mediaLayout != null && mGroupId > 0 && mGroupId == readAward.groupId) {
                        // The toast text is the reply's content, a full-width comma, the fixed 金币+
                        // label and the score.
                        mediaLayout.showAwardToast(readAward.content + "，金币+" + readAward.scoreAmount);
                    }
                }

                @Override
                public void onAwardError(int errCode, String errMsg) {

                }
            });
            // Set right after the request is issued, whatever its outcome, so later progress
            // reports for this group send no second request.
            mLastRewardGid = mGroupId;
        }
    }
}
