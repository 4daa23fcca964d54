/*
 * Runs the video ad shown inside an article detail page. It builds the player and a
 * DetailAdVideoUi, and passes itself as the UI's callback so that button clicks come back to
 * handlePlayClick. The loading overlay is shown in preparePlay and hidden in finishStart, and the
 * view is removed when playback completes. The inner listener sends "embeded_ad" statistics events
 * with mAdId and mExtraJson, but only when mAdId is positive. The break and over events write
 * "duration" and "percent" into that same mExtraJson object, so those keys stay in it for any
 * later event.
 */
package com.ss.android.article.base.feature.video2;

import android.content.Context;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.feature.video2.controller.AbsStatisticsController;
import com.ss.android.article.base.feature.video2.listener.PlayerListenerBase;
import com.ss.android.article.base.feature.video2.playercombination.IplayerInfo;
import com.ss.android.article.base.feature.video2.ui.MediaUiConfig;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.videobase.playerCombination.player.Iplayer;

import org.json.JSONException;

/**
 * 详情页视频流广告
 */
public class DetailAdVideoControl extends AbsStatisticsController<DetailAdVideoUi>  implements DetailAdVideoUi.UiCallBack{
	/**
	 * Used by the PatchProxy check at the top of each method: when isSupport reports a registered
	 * replacement for that method, accessDispatch runs it and the body that follows is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public DetailAdVideoControl(Context context){
		super(context);
		 // The listener is registered at construction, so every playback callback, including the
		 // first start, goes through DetailAdListener.
		 setIPlayerCombListener(new DetailAdListener());
	}
	
	@Override
	public Iplayer createPlayer() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41007, new Class[]{}, Iplayer.class)) {
            return (Iplayer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41007, new Class[]{}, Iplayer.class);
        }
		return new SSMediaPlayerWrapperNew(1);
	}

	@Override
	public DetailAdVideoUi createMediaUi(MediaUiConfig config , Context context, IplayerInfo iplayerInfo) {
		if (PatchProxy.isSupport(new Object[]{config , context, iplayerInfo}, this, changeQuickRedirect, false, 41008, new Class[]{MediaUiConfig.class , Context.class, IplayerInfo.class}, DetailAdVideoUi.class)) {
            return (DetailAdVideoUi) PatchProxy.accessDispatch(new Object[]{config , context, iplayerInfo}, this, changeQuickRedirect, false, 41008, new Class[]{MediaUiConfig.class , Context.class, IplayerInfo.class}, DetailAdVideoUi.class);
        }
		// This changes the caller's config object before the UI is built, so the UI is created
		// with push-buffer surfaces turned off.
		config.setSurfaceTypePushBuffers = false;
		return new DetailAdVideoUi(config , context , this , iplayerInfo);
	}
	
	@Override
	public int getVideoType() {
	    return 65537;
	}
	
	@Override
    public void preparePlay(int concurrentPosition, int otherStreamDuration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(concurrentPosition), new Integer(otherStreamDuration)}, this, changeQuickRedirect, false, 41009, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(concurrentPosition), new Integer(otherStreamDuration)}, this, changeQuickRedirect, false, 41009, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        super.preparePlay(concurrentPosition, otherStreamDuration);
        // The surface is made visible after the base preparation, and the loading overlay uses the
        // player background colour, which covers the surface until finishStart hides it.
        UIUtils.setViewVisibility(mediaUi.getSurfaceView(), View.VISIBLE);
        mediaUi.showLoading(true);
    }
	
	@Override
	public void finishStart() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41010, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41010, new Class[]{}, Void.TYPE);
            return;
        }
	    super.finishStart();
	    // This hides the overlay that preparePlay showed. Without it the overlay would stay over
	    // the video after playback starts.
	    mediaUi.dismissLoading();
	}
	
	public boolean isPasue(){
		return mCurrentState == 207;
	}
	
	@Override
	public void handlePlayClick() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41011, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41011, new Class[]{}, Void.TYPE);
            return;
        }
	    // Nothing happens if the UI was never created or the activity is already destroyed.
	    if(mediaUi != null && (!isActivityDestroyed())){
            final boolean isPlaying = playerInfo.isPlaying();
            // The icon is chosen from the state before the toggle. If the video is playing it is
            // about to pause, so the play icon is shown; if it is paused, the stop icon is shown.
            mediaUi.updatePlayIcon(isPlaying ? R.drawable.play_movebar_textpage : R.drawable.stop_movebar_textpage);
            if(isPlaying){ //需要暂停
                // A pending auto-hide is cancelled so the control layer stays visible while the
                // video is paused.
                mediaUi.removeHideRunable();
                pausedVideo();
            }else{ //需要开始播放
               // The overlay is transparent (false) here. hideControllLayer also cancels any
               // pending hide task, which showLoading does not do.
               mediaUi.showLoading(false);
               mediaUi.hideControllLayer();
                startVideo(false);
            }
        }
    }
	
	@Override
	public void onComplete() {
	    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41012, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41012, new Class[]{}, Void.TYPE);
            return;
        }
	    super.onComplete();
	    // The view is removed only after the base completion handling has run.
	    removeView();
	}
	
	@Override
    public boolean getAdExist(){
    	return false;
    }
	
	/**
	 * Each callback calls the base method first, so base behaviour runs even when no ad is set.
	 * Only the statistics reporting is gated by hasSetAd.
	 */
	public class DetailAdListener extends PlayerListenerBase {
	    public static ChangeQuickRedirect changeQuickRedirect;

	    @Override
        public void doStart(boolean notSwitchVideo) {
            if (PatchProxy.isSupport(new Object[]{new Byte(notSwitchVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41013, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(notSwitchVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41013, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            super.doStart(notSwitchVideo);
            if(!hasSetAd()){
                return;
            }
            // When notSwitchVideo is true the event is "detail_play"; when it is false the event
            // is "detail_continue".
            if(notSwitchVideo){
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_play", mAdId, 0L, mExtraJson);
            }else{
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_continue", mAdId, 0L, mExtraJson);
            }
        }
        @Override
        public void doPause(boolean reportNetLock) {
            if (PatchProxy.isSupport(new Object[]{new Byte(reportNetLock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41014, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(reportNetLock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41014, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            super.doPause(reportNetLock);
            if(!hasSetAd()){
                return;
            }
            // A pause is reported only when reportNetLock is false.
            if(!reportNetLock){
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_pause", mAdId, 0L, mExtraJson);
            }
        }
        @Override
        public void doRelease(boolean reportNetLock) {
            if (PatchProxy.isSupport(new Object[]{new Byte(reportNetLock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41015, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(reportNetLock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41015, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            super.doRelease(reportNetLock);
            if(!hasSetAd()){
                return;
            }
            // A "detail_break" event is sent only when playback has not completed and
            // reportNetLock is true.
            if(!mIsComplete && reportNetLock){
                try {
                    final long duration = playerInfo.getCurPosition();
                    final long maxdur = playerInfo.getDuration();
                    mExtraJson.putOpt("duration", playerInfo.getCurPosition());
                    mExtraJson.putOpt("percent", MediaHelper.timeToPercent(duration, maxdur));
                } catch (JSONException e) {}
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_break", mAdId, 0L, mExtraJson);
            }
        }
        @Override
        public void onCompletion() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41016, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41016, new Class[]{}, Void.TYPE);
                return;
            }
            super.onCompletion();
            if(!hasSetAd()){
                return;
            }
            try{
                long duration = playerInfo.getCurPosition();
                long maxdur = playerInfo.getDuration();
                mExtraJson.putOpt("duration", playerInfo.getCurPosition());
                mExtraJson.putOpt("percent", MediaHelper.timeToPercent(duration, maxdur));
            } catch (JSONException e) {}
            // "detail_over" is always sent once the ad check passes, even if writing the position
            // or percent failed.
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_over", mAdId, 0L, mExtraJson);
        }
        private boolean hasSetAd(){
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41017, new Class[]{}, boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41017, new Class[]{}, boolean.class);
            }
            // An id of zero or less counts as no ad, and every report is skipped.
            return mAdId > 0;
        }
	}
	
}
