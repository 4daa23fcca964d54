/*
 * Declares a patch-ad view whose subclasses provide the Android View, its layout, ad binding, show
 * reporting and video playback control. The owner's Callback is stored at construction and gives
 * the view the ad unit id, fullscreen and pre-roll state, and receives its start, end, error,
 * close and fullscreen events. bindAdModel reports through BindCallback either the ad's width and
 * height or an error.
 */
package com.tt.option.ad;

import android.view.View;

import com.tt.miniapp.game.DiversionTool;

public abstract class VideoPatchAdView {

    public Callback mCallback;

    public VideoPatchAdView(Callback callback){
        this.mCallback = callback;
    }

    public abstract View getAdView();

    public abstract boolean relayout(int rootW, int rootH);

    public abstract void bindAdModel(BindCallback callback);

    public abstract void setFullscreen(boolean fullscreen);

    public abstract void reportShow();

    public abstract void reportShowOver();

    public abstract void destroy();

    public abstract void stopVideo();

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract boolean isVideoPlaying();

    public abstract void playVideo();

    /**
     * Reads the value from DiversionTool's shared instance, not from any state held by this view.
     */
    public String getGroupId(){
        return DiversionTool.getIns().getGroupId();
    }

    public interface Callback{

        String getAdUnitId();

        boolean isFullscreen();

        boolean isPreRollAd();

        void onFullscreenChanged(boolean fullscreen);

        void onVideoAdStart();

        void onVideoAdEnded();

        void onVideoAdError(int errCode, String errMsg);

        void onVideoAdClose();
    }

    public interface BindCallback{

        void onSuccess(int adW, int adH);

        void onFailure(int errCode, String errMsg);
    }
}
