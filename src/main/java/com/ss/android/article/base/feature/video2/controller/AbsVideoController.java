/*
 * Fetches a video's play address on a background thread, plays it on the media UI's surface, and
 * switches to backup addresses when preparing takes too long. playByGetUrl starts the fetch, and
 * the reply reaches handleThreadMsg. That method either plays the first video entry's main address
 * or shows a failure toast and reports an error. playVideo queues the player setup on the UI and
 * arms the checkPlaySuccess timer, which finishPrepared disarms. Resets, errors, completion and
 * release all cancel both the pending fetch and that timer through clearAsynchAction.
 */
package com.ss.android.article.base.feature.video2.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.video.core.fetcher.GetPlayUrlThread;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.feature.video2.SSMediaPlayerWrapperNew;
import com.ss.android.article.base.feature.video2.playercombination.InfoPlayerCom;
import com.ss.android.article.base.feature.video2.ui.MediaUiBase;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.videobase.playerCombination.player.Iplayer;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放  control部分 们
 *
 * @param <A> mediaUI 具体的实现类
 */
public abstract class AbsVideoController<A extends MediaUiBase>
	extends AbsVideoUiController<A, InfoPlayerCom> {
	public AbsVideoController(Context context) {
		super(context);
	}

	protected long mAdId;
	protected String mCategory;
	/**
	 * Kept after a successful fetch so checkPlayerRunable can read the backup addresses of the
	 * same first video entry.
	 */
	protected VideoModel mVideoDataContainer; //视频相关数据
	protected long mItemId;
	protected String mVideoId;

	@Override
	public InfoPlayerCom createPlayerComb(Iplayer controller, Handler mHandler) {
		return new InfoPlayerCom(controller, mHandler);
	}

	/**
	 * A null jsonStr leaves mExtraJson unchanged because putOpt skips null values, and any
	 * JSONException is swallowed.
	 */
	public void setEventLogExt(String jsonStr) {
		try {
			mExtraJson.putOpt("log_extra", jsonStr);
		} catch (JSONException e) {
		}
	}

	public void onRequestSuccess(Bundle data, Object obj) //成功分发
	{
		// A reply without a video_id, or whose object is not a VideoModel, is dropped silently,
		// with no toast and no error callback.
		String vid = data.getString("video_id");
		if (!StringUtils.isEmpty(vid)) {
			if (obj instanceof VideoModel) {
				mVideoDataContainer = (VideoModel) obj;
				String content = getPlayUrl(mVideoDataContainer.videoRef);
				playVideo(content, true);
			}
		}
	}

	public void onRequestFail(Bundle msg) //分发失败
	{
		String err = msg.getString("error1");
		String err2 = msg.getString("error2");

		// Every branch shows the same fetch-failure text followed by a negative code. Each branch
		// checks error1 and error2 together, so "time out" in either one wins over "api fail" in
		// the other.
		int toastId = R.string.video_fetch_url_fail;

		Context context = getContext();
		if ("time out".equals(err) || "time out".equals(err2)) {
			UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
							context.getString(toastId) + TOAST_INFO_VIDEO_TIME_OUT);
		} else if ("api fail".equals(err) || "api fail".equals(err2)) {
			UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
							context.getString(toastId) + TOAST_INFO_VIDEO_API_FAIL);
		} else if ("empty response".equals(err) || "empty response".equals(err2)) { //为空数据
			UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
							context.getString(toastId) + TOAST_INFO_VIDEO_EMPTY_RESPONSE);
		} else {
			UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
							context.getString(toastId) + TOAST_INFO_VIDEO_FETCH_URL_FAIL);
		}
	}

	void handleThreadMsg(Message msg) //异步线程收到消息分发----事件分发和拦截在此处
	{
		// Replies that arrive after the activity is destroyed are ignored, so no playback is
		// started on a dead screen.
		if (isActivityDestroyed() || msg == null) {
			return;
		}

		// 10: play url fetched, 11: fetching failed
		switch (msg.what) {
			case 10:
				Bundle data = msg.getData();
				// checkRequestFail is an empty hook here; subclasses can override it to inspect
				// the reply before playback starts.
				checkRequestFail(data);
				onRequestSuccess(data, msg.obj);
				break;
			case 11:
				onRequestFail(msg.getData());
				// Reports the failure as code 11 with -1; the overridden onError also cancels the
				// fetch and the retry timer.
				onError(11, -1);
				break;
		}

	}

	public void checkRequestFail(final Bundle data) {

	}


	@Override
	public void releaseAll() {
		super.releaseAll();
		clearAsynchAction();
		// Marks the player combination as released; playVideo clears this flag again before it
		// sets up a new source.
		playerComb.setReleaseAll(true);
	}

	@Override
	public void resetVideoStatus() {
		super.resetVideoStatus();
		clearAsynchAction();
	}

	@Override
	public void onError(int after, int arg1) {
		super.onError(after, arg1);
		clearAsynchAction();
	}

	@Override
	public void onComplete() {
		super.onComplete();
		clearAsynchAction();
	}

	public void clearAsynchAction() {
		if (mGetPlayUrlThread != null) {
			mGetPlayUrlThread.cancelRequest();
		}

		if (checkPlayHandler != null) {
			checkPlayHandler.removeCallbacks(checkPlaySuccess);
		}
	}

	public String getPlayUrl(VideoRef playUrl) {
		// Only the first entry of the video list is used. A null or empty list yields null, which
		// playVideo ignores.
		if (playUrl != null && playUrl.mVideoList != null && playUrl.mVideoList.size() > 0) {
			VideoInfo vi = playUrl.mVideoList.get(0);
			if (vi != null) {
				return MediaHelper.getVideoSource(vi.mMainUrl);
			}
		}
		return null;
	}

	public void playByGetUrl(int resolution, String videoId, long fileHash,
							 String mediaLink, int playType, long adId) {
		mAdId = adId;
		mVideoId = videoId;
		mCategory = mediaLink;
		mItemId = fileHash;
		// Resets the backup counter so each new fetch gets the full set of backup attempts.
		mVideoBackupUrlIndex = 0;

		// The result comes back through handleThreadMsg, with 10 for success and 11 for failure.
		// The WeakHandler holds its IHandler weakly, so the controller keeps it.
		mGetPlayUrlThread = new GetPlayUrlThread(new WeakHandler(mPlayUrlHandler = new WeakHandler.IHandler() {
			@Override
			public void handleMsg(Message msg) {
				handleThreadMsg(msg);
			}
		}), resolution, videoId, fileHash, mediaLink, playType, adId, true);

		mGetPlayUrlThread.start();
	}

	int mVideoBackupUrlIndex = 0;
	private WeakHandler.IHandler mPlayUrlHandler;

	public void playVideo(final String isLocalPlay, boolean isAutoPlay) {
		if (TextUtils.isEmpty(isLocalPlay)) {
			return;
		}

		// Setup is deferred to the media UI. If the surface holder is still null when the action
		// runs, nothing plays and no retry timer is armed.
		mediaUi.addPlayAction(new Runnable() {
			@Override
			public void run() {
				SurfaceHolder surface = mediaUi.getSurfaceHolder();
				if (surface == null) {
					return;
				}
				playerComb.setReleaseAll(false);
				// Data access stays off until finishStart turns it back on.
				playerComb.setCanGetData(false);
				pauseOtherMusicPlayer();
				setDisplayer(mediaUi.getSurfaceHolder());
				setDataSource(isLocalPlay);
				prepareAsync();
				// If finishPrepared has not run by the time this fires, checkPlaySuccess moves on
				// to a backup address.
				checkPlayHandler.postDelayed(checkPlaySuccess, getCheckPlayerDelayeTime());
			}
		});
	}

	@Override
	public void prepareAsync() {
		super.prepareAsync();
		startVideo(true);
	}

	@Override
	public void finishStart() {
		super.finishStart();
		playerComb.setCanGetData(true);
	}

	@Override
	public void finishPrepared() {
		super.finishPrepared();
		if (checkPlayHandler != null) {
			checkPlayHandler.removeCallbacks(checkPlaySuccess);
		}
	}

	Runnable checkPlaySuccess = new Runnable() {
		@Override
		public void run() {
			// At most three backups are tried, further capped by the retry policy. With a policy
			// of 2, counter 0 tries backup 1 and counter 1 tries backup 2. Counter 2 then fails 3
			// <= 2 and releases everything. A policy of 5 still stops after three attempts.
			if (mVideoBackupUrlIndex < 3 && (mVideoBackupUrlIndex + 1 <= AppData.inst().getVideoPlayRetryPolicy())) {
				String url = checkPlayerRunable();
				mVideoBackupUrlIndex++;
				checkPlayHandler.postDelayed(this,
						StringUtils.isEmpty(url) ? 0L : AppData.inst().getVideoPlayRetryInterval() * 1000);
			} else {
				checkPlayerRunableFinish();
			}

		}
	};

	public long getCheckPlayerDelayeTime() {
		// The retry interval setting is in seconds; a setting of 5 gives a 5000 ms delay.
		return AppData.inst().getVideoPlayRetryInterval() * 1000;
	}

	public void checkPlayerRunableFinish() {
		releaseAll();
	}

	public String checkPlayerRunable() {
		if (mVideoDataContainer != null && mVideoDataContainer.videoRef != null
			&& mVideoDataContainer.videoRef.mVideoList != null && mVideoDataContainer.videoRef.mVideoList.size() != 0) {
			VideoInfo info = mVideoDataContainer.videoRef.mVideoList.get(0);
			if (info == null) {
				return null;
			}
			String url = info.mBackupUrl1;
			// Counter 0 picks mBackupUrl1, 1 picks mBackupUrl2 and 2 picks mBackupUrl3; the caller
			// increments the counter after this returns.
			if (mVideoBackupUrlIndex == 1) {
				url = info.mBackupUrl2;
			} else if (mVideoBackupUrlIndex == 2) {
				url = info.mBackupUrl3;
			}

			String path = MediaHelper.getVideoSource(url);
			if (!TextUtils.isEmpty(path)) {
				SSMediaPlayerWrapperNew.increaseNewPlayerFailTime();
				// resetVideoStatus also removes pending checkPlaySuccess callbacks, which is why
				// checkPlaySuccess reposts itself after this returns.
				resetVideoStatus();
				playVideo(path, true);
			}
			return path;
		}
		return null;
	}

	private GetPlayUrlThread mGetPlayUrlThread;

	private int TOAST_INFO_VIDEO_TIME_OUT = -981;
	private int TOAST_INFO_VIDEO_API_FAIL = -980;
	private int TOAST_INFO_VIDEO_EMPTY_RESPONSE = -979;
	private int TOAST_INFO_VIDEO_FETCH_URL_FAIL = -978;
	private int TOAST_INFO_VIDEO_NETWORK_UNAVAILABLE = -977;
	private int TOAST_INFO_VIDEO_ADDRESS_FAIL = -976;
	private int TOAST_INFO_VIDEO_MOBILE_CODEC_ERROR = -975;

	Handler checkPlayHandler = new Handler();
	protected JSONObject mExtraJson = new JSONObject();

	void pauseOtherMusicPlayer() {
		if (NewMediaApplication.getInst() == null) {
			return;
		}

		AudioManager am = (AudioManager) NewMediaApplication.getInst().getSystemService(android.content.Context.AUDIO_SERVICE);
		// With a null listener, the player gets no callback when another app takes the focus back.
		am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
			AudioManager.AUDIOFOCUS_GAIN);
	}

	private int mLastVolume;
	private boolean mIsVolumeChanged = false;

	private void resetVolume() {
		if (mIsVolumeChanged) {
			setVolume(mLastVolume, false);
			mIsVolumeChanged = false;
		}
	}

	public void setVolume(int volume, boolean record) {
		if (record) {
			int oldVolume = getVolume();
			// The prior level is recorded only on a real change, so resetVolume restores the level
			// seen just before the latest recorded change.
			if ( oldVolume != volume ) {
				mIsVolumeChanged = true;
				mLastVolume = oldVolume;
			}
		}
		AudioManager am = (AudioManager) NewMediaApplication.getInst().getSystemService(android.content.Context.AUDIO_SERVICE);
		// Flag 0 changes the music stream level without showing the system volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public int getVolume() {
		AudioManager am = (AudioManager) NewMediaApplication.getInst().getSystemService(android.content.Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

}
