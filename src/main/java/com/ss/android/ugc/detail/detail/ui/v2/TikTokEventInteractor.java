/*
 * Turns message-bus events and lifecycle calls from a video detail activity into analytics logs
 * and playback actions. The activity builds it with its DetailParams, then must call onCreate to
 * register the @Subscriber methods on BusProvider and onDestroy to remove them. Most handlers
 * return early unless the activity reports itself active; the close, share-result and
 * share-statistic handlers instead check that the event belongs to this activity. DetailParams
 * holds the state read and written across calls: current media and page index, resume and
 * video-start timestamps, paused time, and first-send flags. Each timer is reset after its report,
 * so the next report measures only from that point.
 */
package com.ss.android.ugc.detail.detail.ui.v2;

import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.common.model.DetailDurationModel;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailViewHolder;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.widget.FloatLayoutUtils;
import com.ss.android.ugc.detail.event.CloseStaticEvent;
import com.ss.android.ugc.detail.event.CommentStatisticEvent;
import com.ss.android.ugc.detail.event.DeleteStatisticEvent;
import com.ss.android.ugc.detail.event.DislikeStatisticEvent;
import com.ss.android.ugc.detail.event.FloatLayerDimissEvent;
import com.ss.android.ugc.detail.event.ShareChannelShowEvent;
import com.ss.android.ugc.detail.event.ShareResultEvent;
import com.ss.android.ugc.detail.event.ShareStatisticEvent;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TikTokEventInteractor {

    private static final String TAG = "EventInteractor";

    /**
     * Position label passed with the dislike and delete log calls below.
     */
    public static final String DETAIL_TOP_BAR = "detail_top_bar";
    /**
     * Held for the interactor's lifetime; handlers read the current media from it and update its
     * timers and counters in place.
     */
    private final DetailParams mDetailParams;
    private final TikTokDetailActivity mActivity;

    public TikTokEventInteractor(DetailParams param, TikTokDetailActivity activity) {
        mDetailParams = param;
        mActivity = activity;
    }

    public void onCreate() {
        BusProvider.register(this);
    }

    public void onDestroy() {
        BusProvider.unregister(this);
    }

    /**
     * Called by the close handler before playback cleanup, so the activity's data is synced while
     * the page is still intact.
     */
    private void syncData() {
        mActivity.syncData();
    }

    private void onFloatLayerHide() {
        mActivity.onFloatLayerHide();
    }

    /**
     * Skipped when no positive resume time is stored. Example: resumed at 10,000 ms and called at
     * 25,000 ms gives a stay of 15,000 ms.
     */
    public void sendStayPageEvent() {
        if (mDetailParams.getOnResumeTime() > 0) {
            long stayDuration = System.currentTimeMillis() - mDetailParams.getOnResumeTime();
            JSONObject extraObj = null;
            // Once the first stay-page report has gone out, later reports use the overload that
            // takes the extra 274 argument; the first uses the overload without it.
            if (!mDetailParams.isFirstSendStayPage()) {
                extraObj = DetailEventUtil.mocVideoStayPageEvent(mDetailParams.getMedia(),
                        mDetailParams, stayDuration, 274);
            } else {
                extraObj = DetailEventUtil.mocVideoStayPageEvent(mDetailParams.getMedia(),
                        mDetailParams, stayDuration);
            }

            // Group and item ids are filled only when a current media exists; otherwise the model
            // keeps its defaults.
            DetailDurationModel detailDurationModel = new DetailDurationModel();
            if (mDetailParams.getMedia() != null) {
                detailDurationModel.setGroupId(mDetailParams.getMedia().getGroupID());
                detailDurationModel.setItemId(mDetailParams.getMedia().getId());
            }
            // enter_from and category name come from the JSON built above when it has those keys;
            // each falls back to the URL info on its own. With no JSON at all, both come from the
            // URL info.
            if (extraObj != null) {
                try {
                    if (extraObj.has(DetailDurationModel.Constant.getPARAMS_ENTER_FROM())) {
                        detailDurationModel.setEnterFrom(
                                extraObj.getString(DetailDurationModel.Constant.getPARAMS_ENTER_FROM()));
                    } else if (mDetailParams.getUrlInfo() != null) {
                        detailDurationModel.setEnterFrom(mDetailParams.getUrlInfo().getEnterFrom());
                    }
                    if (extraObj.has(DetailDurationModel.Constant.getPARAMS_CATEGORY_NAME())) {
                        detailDurationModel.setCategoryName(
                                extraObj.getString(DetailDurationModel.Constant.getPARAMS_CATEGORY_NAME()));
                    } else if (mDetailParams.getUrlInfo() != null) {
                        detailDurationModel.setCategoryName(mDetailParams.getUrlInfo().getCategoryName());
                    }
                } catch (JSONException e) {
                    // A failed getString is printed and the remaining fields are still saved, so
                    // the duration record is not lost.
                    e.printStackTrace();
                }
            } else if (mDetailParams.getUrlInfo() != null) {
                detailDurationModel.setCategoryName(mDetailParams.getUrlInfo().getCategoryName());
                detailDurationModel.setEnterFrom(mDetailParams.getUrlInfo().getEnterFrom());
            }
            // log_pb always comes from the URL info, whatever the JSON holds.
            if (mDetailParams.getUrlInfo() != null) {
                detailDurationModel.setLogPb(mDetailParams.getUrlInfo().getLogPb());
            }
            detailDurationModel.setDuration(stayDuration);
            DetailEventManager.Companion.inst().saveDetailDuration(detailDurationModel);
            // Moves the start point to now, so consecutive calls report separate stretches instead
            // of counting the same time twice.
            mDetailParams.setOnResumeTime(System.currentTimeMillis());
        }
    }

    @Subscriber
    public void onDetailEvent(DetailEvent event) {
        if (!isActive()) {
            return;
        }

        JSONObject logData = new JSONObject();
        // A JSONException from put is ignored here.
        String source = mDetailParams.getSource();
        try {
            logData.put("source", source);
        } catch (JSONException e) {
        }

        Media media = null;
        ItemComment comment = null;

        // Media and comment params are picked out by runtime type; for any other param type both
        // stay null.
        if (event.getParam() != null
                && (event.getParam() instanceof Media)) {
            media = (Media) event.getParam();
        }
        if (event.getParam() != null
                && (event.getParam() instanceof ItemComment)) {
            comment = (ItemComment) event.getParam();
        }

        if (event.getParam() != null
                && (event.getParam() instanceof Media)) {
            media = (Media) event.getParam();
            if (media == null) {
                return;
            }
            mActivity.getMediaIndex(media.getId());
        }
        // Event types are matched as raw integers. Each case expects its own param type: Long for
        // 16 and 14, Media for 18 and 12, Boolean for 63. Any other type throws ClassCastException
        // at the cast.
        switch (event.getEventType()) {

            case 16:
                if (event.getParam() != null) {
                    // The break sits inside the if, so only a non-null count skips the refresh
                    // below.
                    long comment_count = (Long) event.getParam();
                    mActivity.updateCommentView(comment_count);
                    break;
                }
                // without a comment count the media is refreshed as below
            case 52: {
                // Refreshes the current media in DetailManager under the current detail type; with
                // no current media the method returns and nothing happens.
                if (mDetailParams.getMedia() == null) {
                    return;
                }
                final long detailType = mDetailParams.getDetailType();
                final Media currentMedia = mDetailParams.getMedia();
                DetailManager.inst().updateMedia(detailType, currentMedia);
            }
                break;
            case 14:
                if (event.getParam() != null) {
                    long aId = (Long) event.getParam();
                    // Playback starts only when the player is idle, the id matches the media on
                    // the current page, and the page is resumed. An event for an off-screen page
                    // or a paused activity therefore starts nothing.
                    if (!PlayerManager.inst().isPlaying() && aId == mActivity.mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()) && mDetailParams.isResumed()) {
                        mActivity.tryPlay(null);
                    }
                }
                break;
            case 18:
                if (event.getParam() != null) {
                    Media autoMedia = (Media) event.getParam();
                    PlayerManager.inst().preload(autoMedia, true);
                }
                break;
            case 12:
                // Acts only for the media on the current page while resumed. The surface of the
                // current view holder is rebound first so video draws into the visible page.
                if (media != null
                        && media.getId() == mActivity.mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex())
                        && mDetailParams.isResumed()) {

                    TikTokDetailViewHolder holder = mActivity.getCurrentDetailViewHolder();
                    if (holder != null) {
                        PlayerManager.inst().setSurface(holder.getSurface());
                    }
                    // An unprepared player gets a fresh tryPlay; a prepared one is resumed where
                    // it left off.
                    if (!mDetailParams.isPrepared()) {
                        mActivity.tryPlay(null);
                    } else {
                        mActivity.resumePlay();
                    }

                }
                break;
            // Types 63 to 66 only forward UI actions to the activity: close and finish, the more
            // menu, guide dismissal, and dismiss-then-share.
            case 65: {
                if (null != mActivity) {
                    mActivity.onCloseToFinish();
                }
                break;
            }
            case 64: {
                if (null != mActivity) {
                    mActivity.handleMoreClick();
                }
                break;
            }
            case 63: {
                if (null != mActivity) {
                    mActivity.dismissGuideLayout((Boolean) event.getParam());
                }
                break;
            }
            case 66: {
                if (null != mActivity) {
                    mActivity.dismissAndShare();
                }
                break;
            }
        }
    }

    @Subscriber
    public void onEvent(FloatLayerDimissEvent dismissEvent) {
        if (!isActive()) {
            return;
        }

        // A comment layer logs a hide event with the comment source place and dismiss type and
        // tells the activity; a user-info layer only logs a cancel event. Any other layer is
        // ignored.
        if (FloatLayoutUtils.isCommentFloatLayoutRoot(dismissEvent.mViewId)) {
            DetailEventUtil.mocCommentHideEvent(mDetailParams.getMedia(), mDetailParams,
                    mDetailParams.getCommentSourcePlace(), dismissEvent.mDismissType);
            onFloatLayerHide();
        } else if (FloatLayoutUtils.isUserInfoFloatLayoutRoot(dismissEvent.mViewId)) {
            DetailEventUtil.mocUserInfoFloatLayerEvent(mDetailParams.getMedia(), mDetailParams,
                    "profile_float_cancel", dismissEvent.mDismissType);
        }
    }

    /**
     * Gate used by most handlers, so events arriving while the activity is not active produce no
     * logs or playback changes.
     */
    private boolean isActive() {
        return mActivity.isActive();

    }

    @Subscriber
    public void onCommentStatisticEvent(CommentStatisticEvent event) {
        if (!isActive()) {
            return;
        }
        int type = event.type;
        String commentContent = event.content;

        // Each type code maps to one log call; unlisted codes do nothing. Types 6 and 7 share a
        // call that passes no event name.
        switch (type) {
            case 2: // 发写入
                DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(),
                        mDetailParams, "comment_write_confirm",
                        mDetailParams.getCommentSourcePlace());
                break;
            case 5: //  赞
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(),
                        mDetailParams, mDetailParams.getCommentSourcePlace(),
                        "comment_digg",
                        commentContent, event.userID);
                break;
            case 6:
            case 7:
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(),
                        mDetailParams, mDetailParams.getCommentSourcePlace(),
                        commentContent, event.userID);
                break;
            case 8: //  回复按钮
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(),
                        mDetailParams, mDetailParams.getCommentSourcePlace(),
                        "comment_reply",
                        commentContent, event.userID);
                break;
            case 9: //  发表评论
                DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(),
                        mDetailParams, "rt_post_comment",
                        mDetailParams.getCommentSourcePlace());
                // Only this type also increments the publish-comment counter on DetailParams.
                mDetailParams.increasePublishCommentCount();
                break;

            case 10: //  取消赞
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(),
                        mDetailParams, mDetailParams.getCommentSourcePlace(),
                        "comment_undigg",
                        commentContent, event.userID);
                break;
        }
    }

    @Subscriber
    public void onDislikeStaticEvent(DislikeStatisticEvent event) {
        if (!isActive()) {
            return;
        }

        // The dislike and delete handlers differ only in the flag passed here (0 for dislike, 1
        // for delete) and in the log call.
        VideoPlayController.onVideoDislikeOrDelete(mDetailParams, 0);
        DetailEventUtil.mocVideoDislikeEvent(mDetailParams.getMedia(),
                mDetailParams, DETAIL_TOP_BAR);
    }

    @Subscriber
    public void onDeleteStatisticEvent(DeleteStatisticEvent event) {
        if (!isActive()) {
            return;
        }

        VideoPlayController.onVideoDislikeOrDelete(mDetailParams, 1);
        DetailEventUtil.mocProfileDeleteEvent(mDetailParams.getMedia(),
                mDetailParams, DETAIL_TOP_BAR);
    }

    @Subscriber
    public void onCloseStaticEvent(CloseStaticEvent event) {
        // Checked by matching the event to this activity rather than by isActive. The order is
        // sync data, clean up playback, then log the close with the event's type.
        if (event != null && event.match(mActivity)) {
            syncData();
            VideoPlayController.beforeFinish(mDetailParams);
            DetailEventUtil.mocCloseEvent(mDetailParams.getMedia(),
                    mDetailParams, event.type);
        }
    }

    @Subscriber
    public void onShareChannelShow(ShareChannelShowEvent event) {
        if (!isActive()) {
            return;
        }
        // Share channels with an empty or null platform are not logged.
        if (!TextUtils.isEmpty(event.platform)) {
            DetailEventUtil.mocBottomShareChannelShowEvent(mDetailParams.getMedia(),
                    mDetailParams, event.platform);
        }
    }

    @Subscriber
    public void onShareResultEvent(ShareResultEvent event) {
        // Compared by reference, so results from another activity instance are dropped.
        if (event.mFromActivity != mActivity) {
            return;
        }
        // Success picks the done log and failure the fail log. Type 2 passes true and type 1
        // passes false; any other type logs nothing.
        if (event.sucess) {
            if (event.type == 2) {
                DetailEventUtil.mocShareToPlatformDoneEvent(mDetailParams.getMedia(),
                        mDetailParams, event.platform, true);
            } else if (event.type == 1) {
                DetailEventUtil.mocShareToPlatformDoneEvent(mDetailParams.getMedia(),
                        mDetailParams, event.platform, false);
            }
        } else {
            if (event.type == 2) {
                DetailEventUtil.mocShareToPlatformFailEvent(mDetailParams.getMedia(),
                        mDetailParams, event.platform, true);
            } else if (event.type == 1) {
                DetailEventUtil.mocShareToPlatformFailEvent(mDetailParams.getMedia(),
                        mDetailParams, event.platform, false);
            }
        }
    }

    @Subscriber
    public void onShareStatisticEvent(ShareStatisticEvent event) {
        if (event != null && event.match(mActivity)) {
            int type = event.type;
            String shareType = event.content;
            // Types 3 and 4 differ only in the boolean passed to the share log; other types log
            // nothing.
            switch (type) {
                case 2: //  点取消
                    DetailEventUtil.mocShareCancelEvent(mDetailParams.getMedia(), mDetailParams, shareType);
                    break;
                case 3:
                    DetailEventUtil.mocVideoShareToPlatform(mDetailParams.getMedia(), mDetailParams, shareType, false);
                    break;
                case 4:
                    DetailEventUtil.mocVideoShareToPlatform(mDetailParams.getMedia(), mDetailParams, shareType, true);
                    break;
            }
        }
    }

    /**
     * 用户关注/取关 埋点
     */
    public void mocUserInfoFollowClick() {
        // Nothing is logged while offline. The follow state is read from the media as a flag,
        // where 1 means following, and is sent with the draw_bottom position.
        if (!NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
            return;
        }
        if (mDetailParams.getMedia() != null) {
            boolean followStatus = mDetailParams.getMedia().getUserIsFollowing() == 1;
            DetailEventUtil.mocFollowEvent(mDetailParams.getMedia(), mDetailParams, followStatus, "draw_bottom");
        }
    }

    /**
     * An id of -1 means the media on the current page. A video start time of -1 means no playback
     * timing is in progress, so nothing is reported.
     */
    public void mobClickVideoDuration(long mid, long groupId) {
        TikTokDetailPagerAdapter vpAdapter = mActivity.mDetailPagerAdapter;
        if (vpAdapter == null) {
            return;
        }

        if (mDetailParams.getVideoStartTime() != -1) {
            long id = mid;
            if (id == -1) {
                id = vpAdapter.getMediaId(mDetailParams.getCurIndex());
            }
            // Media is looked up in DetailManager by group and id. If it is missing or has no
            // video model, nothing is logged and the timers are left as they are.
            Media media = DetailManager.inst().getMedia(groupId, id);
            if (media != null && media.getVideoModel() != null) {
                // Playing time is wall time minus total paused time. Example: started at 1,000 ms,
                // called at 31,000 ms, paused for 5,000 ms gives 25,000 ms.
                long stayDuration = System.currentTimeMillis() - mDetailParams.getVideoStartTime();
                stayDuration = stayDuration - mDetailParams.getTotalVideoPausedTime();
                int eventType;
                // The first report uses 273 and clears the first-send flag; every later report
                // uses 274.
                if (!mDetailParams.isFirstSendVideoOver()) {
                    eventType = 274;
                } else {
                    if (mDetailParams.isFirstSendVideoOver()) {
                        mDetailParams.setFirstSendVideoOver(false);
                    }
                    eventType = 273;
                }
                // The position is sent 1-based, so page index 0 is reported as 1.
                DetailEventUtil.mocVideoOverEvent(media, mDetailParams, stayDuration, mDetailParams.getCurIndex() + 1, eventType);
                // Resetting the start to -1 makes a repeat call log nothing until a new start time
                // is set. Clearing both pause fields keeps the next measurement from subtracting
                // old pauses.
                mDetailParams.setVideoStartTime(-1);
                mDetailParams.setTotalVideoPausedTime(0);
                mDetailParams.setVideoLastPauseTime(0);

            }
        }
    }
}
