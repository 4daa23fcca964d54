/*
 * Reports video playback quality by wrapping each playback and request callback of the base
 * controller: it calls the super implementation first, then forwards the event to a
 * VideoStatisticsNew recorder. A fresh recorder is built each time playback starts through
 * playByGetUrl or playVideo, and every other override writes to whichever recorder was built last,
 * so one of those two must run before the others. The current URL, the completion flag and the
 * per-play watch id are shared across callbacks. Subclasses supply the video type and whether an
 * ad is present.
 */
package com.ss.android.article.base.feature.video2.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.video2.VideoStatisticsNew;
import com.ss.android.article.base.feature.video2.playercombination.InfoPlayerCom;
import com.ss.android.article.base.feature.video2.ui.MediaUiBase;
import com.ss.android.calendar.applog.AppLogNewUtils;

public abstract class AbsStatisticsController<A extends MediaUiBase> extends AbsVideoController<A> {
    private String currentUrl;
    protected boolean mIsComplete;
    /**
     * Replaced at the start of each play, so events from a previous play never mix into a new
     * record.
     */
    private VideoStatisticsNew videoStatistics;                               //播放质量统计
    /**
     * Stays empty until playVideo calls initPlayParameter, then holds the id passed to
     * onPlayClick.
     */
    private String playWatchId = "";

    public AbsStatisticsController(Context context) {
        super(context);
    }

    @Override
    public void playByGetUrl(int quality, String videoId, long vid, String key, int sec, long from) {
        // Built before delegating, so the request success and failure callbacks that follow report
        // to this play's recorder.
        videoStatistics = new VideoStatisticsNew(getContext(), mVideoId, getVersion(false), getPlayCodeVersion());
        super.playByGetUrl(quality, videoId, vid, key, sec, from);
    }


    @Override
    public void playVideo(String url, boolean refreshWebUrl) {
        videoStatistics = new VideoStatisticsNew(getContext(), mVideoId, getVersion(false), getPlayCodeVersion());
        super.playVideo(url, refreshWebUrl);
        currentUrl = url;
        mIsComplete = false;
        // Must run before onPlayClick below so the click carries this play's watch id and not the
        // previous one.
        initPlayParameter();
        videoStatistics.onADExist(getAdExist());
        videoStatistics.onType(getVideoType());
        videoStatistics.onPlayClick(playWatchId);
    }


    @Override
    public void resetVideoStatus() {
        super.resetVideoStatus();
        mIsComplete = false;
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        // A seek is recorded as leaving the buffer, tagged with the URL saved in playVideo and the
        // same version strings used at creation.
        videoStatistics.onTrackOutofBuffer(mVideoId, currentUrl, getVersion(false), getPlayCodeVersion());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        mIsComplete = true;
        // If more than 2000 is left at completion (duration 60000, position 57500 leaves 2500),
        // the end counts as early and is reported as an error. Otherwise onComplete(false) records
        // a normal end.
        if (playerInfo.getDuration() - playerInfo.getCurPosition() > 2000) {
            videoStatistics.onCompleteError();
            videoStatistics.onComplete(true);
        } else {
            videoStatistics.onComplete(false);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        videoStatistics.onInfo(what, extra);
    }

    @Override
    public void onBufferingUpdate(long percent) {
        super.onBufferingUpdate(percent);
        videoStatistics.onBufferingUpdate();
        // Any update of 90 or more counts as finished buffering, so updates of 92 and then 100
        // both call onBufferFinish.
        if (percent >= 90) {
            videoStatistics.onBufferFinish();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Code 200 is recorded only as a state error. Any other code records both what and extra,
        // plus a player error.
        if (what != 200) {
            videoStatistics.onError("video_error_what", what);
            videoStatistics.onError("video_error_extra", extra);
            videoStatistics.onMediaPlayerError(what);
        } else {
            videoStatistics.onStateError(what);
        }
    }

    @Override
    public void setDataSource(String url) {
        super.setDataSource(url);
        videoStatistics.setPlayUrl(url);
    }

    @Override
    public void onPlayerException(int errorCode, Exception e) {
        super.onPlayerException(errorCode, e);
        videoStatistics.onMediaPlayerException(errorCode);
    }

    @Override
    public void checkRequestFail(Bundle bundle) {
        super.checkRequestFail(bundle);
        String error1 = bundle.getString("error1");
        String dataError1 = bundle.getString("data_error1");
        String url = bundle.getString("url");
        // Only the first error pair is read here and the second is sent as empty strings. Nothing
        // is sent yet, unlike onRequestFail.
        videoStatistics.onReceiveVideoApiFail(url, error1, "", dataError1, "");
    }


    @Override
    public void onRequestFail(Bundle bundle) {
        super.onRequestFail(bundle);
        String url = bundle.getString("url");
        String error1 = bundle.getString("error1");
        String error2 = bundle.getString("error2");
        String dataError1 = bundle.getString("data_error1");
        String dataError2 = bundle.getString("data_error2");
        videoStatistics.onReceiveVideoApiFail(url, error1, error2, dataError1, dataError2);
        // A failed request ends this record, so the statistics are sent at once.
        videoStatistics.sendVideoStatistics();
    }

    @Override
    public void onRequestSuccess(Bundle bundle, Object object) {
        super.onRequestSuccess(bundle, object);
        videoStatistics.onReceiveVideoApiSuccess();
    }

    @Override
    public String checkPlayerRunable() {
        String url = super.checkPlayerRunable();
        // A non-empty URL from super means playback is retried with it, so a timeout and then a
        // retry on that URL are recorded.
        if (!TextUtils.isEmpty(url)) {
            videoStatistics.onTimeOut();
            videoStatistics.onRetry(mVideoId, url, getVersion(false), getPlayCodeVersion());
        }
        return url;
    }

    @Override
    public void releaseAll() {
        super.releaseAll();
        // Release is recorded only when a video id is set, along with whether playback reached
        // onComplete.
        if (!StringUtils.isEmpty(mVideoId)) {
            videoStatistics.onReleaseMedia(mIsComplete);
        }
    }

    @Override
    public void checkPlayerRunableFinish() {
        super.checkPlayerRunableFinish();
        // Unlike releaseAll, this path records a timeout and release without checking the video
        // id.
        videoStatistics.onTimeOut();
        videoStatistics.putLT();
        videoStatistics.onReleaseMedia(mIsComplete);
    }

    private void initPlayParameter() {
        // Joins the current time in milliseconds and the device id with an underscore.
        playWatchId = System.currentTimeMillis() + "_" + AppLogNewUtils.getDid();
    }

    /**
     * Player type 0 gives the "1." prefix and any other type gives "2.". The flag picks ".1" over
     * ".0", and the callers here pass false, so they get "1.0" or "2.0".
     */
    private String getVersion(boolean PlayCode) {
        if (PlayCode) {
            return playerComb.getPlayerType() == 0 ? "1.1" : "2.1";
        } else {
            return playerComb.getPlayerType() == 0 ? "1.0" : "2.0";
        }
    }

    /**
     * Type 0 maps to "0", type 1 to "-1", and any other type to an empty string.
     */
    private String getPlayCodeVersion() {
        switch (playerComb.getPlayerType()){
            case 0:
                return "0";
            case 1: return "-1";
            default:return "";
        }
    }

    /**
     * Read once in playVideo and recorded with the play click.
     */
    public abstract int getVideoType();

    public abstract boolean getAdExist();
}
