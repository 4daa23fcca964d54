/*
 * Receives bus events for one detail activity and turns them into statistics calls through
 * DetailEventUtil, or into playback actions on PlayerManager and the activity. onCreate registers
 * the instance with BusProvider and onDestroy removes it, so the two must be called as a pair.
 * Most handlers first check the activity's active state, so inactive screens ignore the event;
 * close and share-result events are matched to the activity instead. All shared state lives in
 * DetailParams: resume time, video start and pause times, first-send flags and the
 * published-comment count. The owner calls sendStayPageEvent and mobClickVideoDuration to log
 * elapsed time, and each restarts its own timer after logging.
 */
package com.ss.android.ugc.detail.detail.ui;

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

@Deprecated
public class EventInteractor {

    private static final String TAG = "EventInteractor";

    /**
     * Passed as the position label for the dislike and delete statistics.
     */
    public static final String DETAIL_TOP_BAR = "detail_top_bar";
    /**
     * Holds the current media, page index, timers and flags that every handler reads and some
     * update.
     */
    private final DetailParams mDetailParams;
    /**
     * Supplies the pager adapter, active state, current view holder and play controls.
     */
    private final TikTokDetailActivity mActivity;

    /**
     * Does not register on the bus; handlers receive nothing until onCreate is called.
     */
    public EventInteractor(DetailParams detailParams, TikTokDetailActivity activity) {
        this.mDetailParams = detailParams;
        this.mActivity = activity;
    }

    public void onCreate() {
        BusProvider.register(this);
    }

    public void onDestroy() {
        BusProvider.unregister(this);
    }

    private void syncData() {
        mActivity.syncData();
    }

    private void onFloatLayerHide() {
        mActivity.onFloatLayerHide();
    }

    /**
     * Logs time since onResumeTime, stores it as a DetailDurationModel and restarts the clock.
     * Nothing happens when onResumeTime is zero or negative. Example: resumed at 10,000 ms and
     * called at 25,000 ms gives a duration of 15,000, and onResumeTime becomes 25,000, so a second
     * call counts only time after that.
     */
    public void sendStayPageEvent() {
        if (mDetailParams.getOnResumeTime() > 0) {
            long time = System.currentTimeMillis() - mDetailParams.getOnResumeTime();
            JSONObject jsonObject;
            // The overload with the extra argument 274 is used once the first-send flag is
            // cleared; otherwise the shorter overload is used.
            if (!mDetailParams.isFirstSendStayPage()) {
                jsonObject = DetailEventUtil.mocVideoStayPageEvent(mDetailParams.getMedia(), mDetailParams,
                        time, 274);
            } else {
                jsonObject = DetailEventUtil.mocVideoStayPageEvent(mDetailParams.getMedia(), mDetailParams,
                        time);
            }

            DetailDurationModel durationModel = new DetailDurationModel();
            // Without a media, group and item ids keep the model's defaults.
            if (mDetailParams.getMedia() != null) {
                durationModel.setGroupId(mDetailParams.getMedia().getGroupID());
                durationModel.setItemId(mDetailParams.getMedia().getId());
            }
            if (jsonObject != null) {
                try {
                    // Values in the built JSON take priority, and URL info is only a fallback when
                    // a key is absent. A JSONException is printed and the model is still saved
                    // with whatever fields were set.
                    if (jsonObject.has(DetailDurationModel.Constant.getPARAMS_ENTER_FROM())) {
                        durationModel.setEnterFrom(jsonObject.getString(DetailDurationModel.Constant.getPARAMS_ENTER_FROM()));
                    } else if (mDetailParams.getUrlInfo() != null) {
                        durationModel.setEnterFrom(mDetailParams.getUrlInfo().getEnterFrom());
                    }
                    if (jsonObject.has(DetailDurationModel.Constant.getPARAMS_CATEGORY_NAME())) {
                        durationModel.setCategoryName(jsonObject.getString(DetailDurationModel.Constant.getPARAMS_CATEGORY_NAME()));
                    } else if (mDetailParams.getUrlInfo() != null) {
                        durationModel.setCategoryName(mDetailParams.getUrlInfo().getCategoryName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // With no JSON at all, both category and entry source come only from URL info, if
                // present.
                if (mDetailParams.getUrlInfo() != null) {
                    durationModel.setCategoryName(mDetailParams.getUrlInfo().getCategoryName());
                    durationModel.setEnterFrom(mDetailParams.getUrlInfo().getEnterFrom());
                }
            }

            if (mDetailParams.getUrlInfo() != null) {
                durationModel.setLogPb(mDetailParams.getUrlInfo().getLogPb());
            }
            durationModel.setDuration(time);
            DetailEventManager.Companion.inst().saveDetailDuration(durationModel);
            // Resetting here stops the next call from counting the same interval twice.
            mDetailParams.setOnResumeTime(System.currentTimeMillis());
        }
    }

    /**
     * Dispatches on the event's type; when the parameter is a Media, it is kept for the type 12
     * check.
     */
    @Subscriber
    public void onDetailEvent(DetailEvent event) {
        if (!isActive()) {
            return;
        }

        JSONObject extJson = new JSONObject();
        String source = mDetailParams.getSource();
        try {
            extJson.put("source", source);
        } catch (JSONException e) {
            // ignore
        }
        Media media = null;
        if (event.getParam() != null && event.getParam() instanceof Media) {
            media = (Media) event.getParam();
        } else if (event.getParam() != null && event.getParam() instanceof ItemComment) {
            ItemComment comment = (ItemComment) event.getParam();
        }
        if (event.getParam() != null && event.getParam() instanceof Media) {
            media = (Media) event.getParam();
            if (media == null) {
                return;
            }
            int position = mActivity.getMediaIndex(media.getId());
        }


        switch (event.getEventType()) {
            // Type 18 expects the parameter to be a Media and preloads it, returning before any
            // other handling.
            case 18: {
                if (event.getParam() != null) {
                    Media probeMedia = (Media) event.getParam();
                    PlayerManager.inst().preload(probeMedia, true);
                }
                return;

            }

            // Acts only when the event's media is the one on the current page and the activity is
            // resumed; the holder's surface is rebound before playback starts.
            case 12:
                if (media != null
                        && media.getId() == mActivity.mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex())) {
                    if (mDetailParams.isResumed()) {
                        TikTokDetailViewHolder holder = mActivity.getCurrentDetailViewHolder();
                        if(holder != null){
                            PlayerManager.inst().setSurface(holder.getSurface());
                        }
                        // An unprepared player needs a full start through tryPlay, while a
                        // prepared one only resumes.
                        if(!mDetailParams.isPrepared()){
                            mActivity.tryPlay(null);
                        }else{
                            mActivity.resumePlay();
                        }
                    }
                }
                break;
            // Pushes the current media back to DetailManager under the detail type; with no media
            // it returns.
            case 52:
                if (mDetailParams.getMedia() == null) {
                    return;
                }
                DetailManager.inst().updateMedia(mDetailParams.getDetailType(), mDetailParams.getMedia());
                break;
            case 16:
                // A non-null parameter is read as a Long comment count and only the comment view
                // is updated. Without a parameter, the event refreshes the stored media the same
                // way as type 52.
                if (event.getParam() != null) {
                    long commentCount = (long) event.getParam();
                    mActivity.updateCommentView(commentCount);
                    break;
                }
                if (mDetailParams.getMedia() == null) {
                    return;
                }
                DetailManager.inst().updateMedia(mDetailParams.getDetailType(), mDetailParams.getMedia());
                break;
            case 14:
                // The parameter is a media id. Playback restarts only if nothing is playing, the
                // id matches the current page and the activity is resumed.
                if (event.getParam() != null) {
                    long pId = (long) event.getParam();

                    if (!PlayerManager.inst().isPlaying()
                            && pId == mActivity.mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex())
                            && mDetailParams.isResumed()) {
                        mActivity.tryPlay(null);
                    }

                }
                break;

        }

    }

    /**
     * A dismissed comment layer logs a hide event with the comment source place and tells the
     * activity. A dismissed user-info layer logs a profile cancel. Other views are ignored.
     */
    @Subscriber
    public void onEvent(FloatLayerDimissEvent event) {
        if (!isActive()) {
            return;
        }

        if (FloatLayoutUtils.isCommentFloatLayoutRoot(event.mViewId)) {
            DetailEventUtil.mocCommentHideEvent(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), event.mDismissType);
            onFloatLayerHide();

        } else if (FloatLayoutUtils.isUserInfoFloatLayoutRoot(event.mViewId)) {
            DetailEventUtil.mocUserInfoFloatLayerEvent(mDetailParams.getMedia(), mDetailParams, "profile_float_cancel", event.mDismissType);

        }
    }

    /**
     * Because every registered instance gets each broadcast, this check keeps inactive screens
     * from logging another screen's actions.
     */
    private boolean isActive() {
        return mActivity.isActive();
    }

    /**
     * Maps the comment event type to a named statistic, using the event's content as the label and
     * the comment source place. Types 6 and 7 pass the label without a fixed event name. Type 9
     * also raises the published-comment count. Unlisted types log nothing.
     */
    @Subscriber
    public void onCommentStatisticEvent(CommentStatisticEvent event) {
        if (!isActive()) {
            return;
        }
        int type = event.type;
        String label = event.content;
        switch (type) {
            case 2:
                DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "comment_write_confirm", mDetailParams.getCommentSourcePlace());
                break;
            case 5:
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), "comment_digg", label, event.userID);
                break;
            case 10:
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), "comment_undigg", label, event.userID);
                break;
            case 8:
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), "comment_reply", label, event.userID);
                break;
            case 6:
            case 7:
                DetailEventUtil.mocCommentEventWithID(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), label, event.userID);
                break;
            case 9:
                DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "rt_post_comment", mDetailParams.getCommentSourcePlace());
                mDetailParams.increasePublishCommentCount();
                break;
        }
    }


    /**
     * Does not check which media the event concerns; it notifies VideoPlayController with 0 and
     * logs a dislike for the current media.
     */
    @Subscriber
    public void onDislikeStaticEvent(DislikeStatisticEvent event) {
        if (!isActive()) {
            return;
        }
        VideoPlayController.onVideoDislikeOrDelete(mDetailParams, 0);
        DetailEventUtil.mocVideoDislikeEvent(mDetailParams.getMedia(), mDetailParams, DETAIL_TOP_BAR);
    }

    @Subscriber
    public void onDeleteStatisticEvent(DeleteStatisticEvent event) {
        if (!isActive()) {
            return;
        }
        // Acts only when the deleted media's id equals the current media's id, then passes 1 to
        // VideoPlayController.
        if (event.media != null && mDetailParams.getMedia() != null
                && event.media.getId() == mDetailParams.getMedia().getId()) {
            VideoPlayController.onVideoDislikeOrDelete(mDetailParams, 1);
            DetailEventUtil.mocProfileDeleteEvent(mDetailParams.getMedia(), mDetailParams, DETAIL_TOP_BAR);

        }
    }

    /**
     * Uses no active check, so a close is handled for the matching activity even when it is
     * inactive. syncData runs first so the activity's data is synced before the finish hook and
     * the close statistic.
     */
    @Subscriber
    public void onCloseStaticEvent(CloseStaticEvent event) {
        if (event != null && event.match(mActivity)) {
            syncData();
            VideoPlayController.beforeFinish(mDetailParams);
            DetailEventUtil.mocCloseEvent(mDetailParams.getMedia(), mDetailParams, event.type);
        }
    }

    @Subscriber
    public void onShareChannelShow(ShareChannelShowEvent event) {
        if (!isActive()) {
            return;
        }
        // An empty platform name is skipped.
        if(!TextUtils.isEmpty(event.platform)){
            DetailEventUtil.mocBottomShareChannelShowEvent(mDetailParams.getMedia(), mDetailParams, event.platform);
        }
    }

    @Subscriber
    public void onShareResultEvent(ShareResultEvent event) {
        // Matched by the originating activity rather than active state. Type 2 passes true and
        // type 1 passes false to the done or fail statistic; other types are ignored.
        if (event.mFromActivity != mActivity) {
            return;
        }

        if (event.sucess) {
            if (event.type == 2) {
                DetailEventUtil.mocShareToPlatformDoneEvent(mDetailParams.getMedia(), mDetailParams, event.platform, true);
            } else if (event.type == 1) {
                DetailEventUtil.mocShareToPlatformDoneEvent(mDetailParams.getMedia(), mDetailParams, event.platform, false);
            }
        } else {

            if (event.type == 2) {
                DetailEventUtil.mocShareToPlatformFailEvent(mDetailParams.getMedia(), mDetailParams, event.platform, true);
            } else if (event.type == 1) {
                DetailEventUtil.mocShareToPlatformFailEvent(mDetailParams.getMedia(), mDetailParams, event.platform, false);
            }
        }
    }

    @Subscriber
    public void onShareStatisticEvent(ShareStatisticEvent event) {
        if (!isActive()) {
            return;
        }
        int type = event.type;
        String label = event.content;
        // Type 2 logs a cancel, while types 3 and 4 log a share to the labelled platform with
        // false and true respectively.
        switch (type) {
            case 2:

                DetailEventUtil.mocShareCancelEvent(mDetailParams.getMedia(), mDetailParams, label);
                break;
            case 3:

                DetailEventUtil.mocVideoShareToPlatform(mDetailParams.getMedia(), mDetailParams, label, false);
                break;

            case 4:

                DetailEventUtil.mocVideoShareToPlatform(mDetailParams.getMedia(), mDetailParams, label, true);
                break;
        }
    }

    /**
     * Nothing is logged while offline. The follow state is true only when the media reports 1.
     */
    public void mocUserInfoFollowClick() {
        if (!NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
            return;
        }
        if (mDetailParams.getMedia() != null) {
            boolean following = mDetailParams.getMedia().getUserIsFollowing() == 1;
            DetailEventUtil.mocFollowEvent(mDetailParams.getMedia(), mDetailParams, following, "draw_bottom");
        }
    }


    /**
     * Logs how long a video played, excluding paused time, then clears the timers. A fromMediaId
     * of -1 means the current page's media.
     */
    public void mobClickVideoDuration(long fromMediaId, long fromGroupId) {

        TikTokDetailPagerAdapter pagerAdapter = mActivity.mDetailPagerAdapter;
        // Without a pager adapter, nothing is logged and the timers are left as they are.
        if (pagerAdapter == null) {
            return;
        }
        // A start time of -1 means no playback has begun since the last report.
        if (mDetailParams.getVideoStartTime() != -1) {
            // 播放后才统计
            if (fromMediaId == -1) {
                fromMediaId = pagerAdapter.getMediaId(mDetailParams.getCurIndex());
            }
            // If the media is not cached or has no video model, nothing is logged and the timers
            // are not reset.
            Media media = DetailManager.inst().getMedia(fromGroupId, fromMediaId);
            if (media != null && media.getVideoModel() != null) {
                // Example: started at 1,000 ms, called at 31,000 ms, with 5,000 ms paused, gives a
                // duration of 25,000 ms.
                long dura = (System.currentTimeMillis() - mDetailParams.getVideoStartTime())
                        - mDetailParams.getTotalVideoPausedTime();
                int actionType;
                // The first report while the flag is set uses 273 and clears the flag; later
                // reports use 274.
                if (!mDetailParams.isFirstSendVideoOver()) {
                    actionType = 274;
                } else {
                    if (mDetailParams.isFirstSendVideoOver()) {
                        mDetailParams.setFirstSendVideoOver(false);
                    }
                    actionType = 273;
                }
                // The position is sent one-based, so page index 0 is reported as 1.
                DetailEventUtil.mocVideoOverEvent(media, mDetailParams, dura, mDetailParams.getCurIndex() + 1, actionType);
                // Setting the start back to -1 makes another call do nothing until playback sets a
                // new start time.
                mDetailParams.setVideoStartTime(-1);
                mDetailParams.setTotalVideoPausedTime(0);
                mDetailParams.setVideoLastPauseTime(0);
            }
        }
    }
}
