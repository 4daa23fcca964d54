/*
 * Mediates between the hosting Activity and an optional IVolController. On resume it saves the
 * Activity's volume-key stream and points the hardware keys at the music stream; on pause it
 * restores the saved stream. Key presses, app-ready and focus changes are forwarded only when a
 * controller is set. mInnerStreamType decides which stream a key press adjusts, and volume reads
 * fall back to mVolume when no controller exists.
 */
package com.tt.miniapp.game.volume;

import com.tt.miniapphost.AppBrandLogger;

import android.app.Activity;
import android.media.AudioManager;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VolumeCtrlManager {
    /**
     * 音量流类型：媒体
     */
    public static final int VOL_STREAM_MUSIC = 3841;
    /**
     * 音量流类型：通话
     */
    public static final int VOL_STREAM_CALL = 3842;
    public static final String TAG_PREFIX = "_Volume_";
    public static final String TAG = TAG_PREFIX + "Mgr";
    /**
     * Null until initController runs; every forwarding method checks it first.
     */
    public IVolController mVolController;

    /**
     * Holds the stream saved by the latest onAppResume with a non-null activity; before that it is
     * 0.
     */
    public int mOuterStreamType;
    public int mInnerStreamType = VOL_STREAM_MUSIC;

    /**
     * The game's volume, the media stream's index. Once a controller is set it sets and reads the
     * media volume itself.
     */
    public int mVolume;

    public void setVolume(int volume) {
        // mVolume is updated even when a controller exists, though getVolume then reads from the
        // controller instead.
        mVolume = volume;
        if (null != mVolController) {
            mVolController.setMusicVolume(volume);
        }
    }

    public int getVolume() {
        return null != mVolController ? mVolController.getMusicVolume() : mVolume;
    }

    public int getInnerVolStreamType() {
        return mInnerStreamType;
    }

    /**
     * 设置音量控制器
     *
     * @param gameInitSetting 音量控制器
     */
    public void initController(IVolController gameInitSetting) {
        mVolController = gameInitSetting;
    }


    /**
     * 在 gameResume 时候调用
     *
     * @param activity ac
     */
    public void onAppResume(Activity activity) {
        if (null != activity) {
            // 首先记录当前硬件音量键控制的流类型
            mOuterStreamType = activity.getVolumeControlStream();

            // 音量键改为控制媒体音量
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            AppBrandLogger.i(TAG, "onAppResume setVCS：", AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 在 gamePause 时候调用
     *
     * @param activity ac
     */
    public void onAppPause(Activity activity) {
        if (null != activity) {
            // 恢复进入前记录的音量键控制流类型
            activity.setVolumeControlStream(mOuterStreamType);
            AppBrandLogger.i(TAG, "onAppPause setVCS：", mOuterStreamType);
        }
    }

    /**
     * 应用准备就绪时调用
     */
    public void onAppReady() {
        if (null != mVolController) {
            mVolController.onAppReady();
        }
    }

    /**
     * 透传原生音量键事件
     *
     * @param raise true: 增大音量；false: 减小音量
     * @return 是否消费了该事件
     */
    public boolean onVolumeKeyDown(boolean raise) {
        // Returns false when there is no controller or the inner stream type is neither music nor
        // call, leaving the key to the caller.
        boolean consumed = false;

        if (null != mVolController) {
            int typ = getInnerVolStreamType();
            // Each key press moves the volume by one adjust step, up or down.
            byte adjust = raise ? IVolController.ADJUST_RAISE : IVolController.ADJUST_LOWER;
            switch (typ) {
                case VOL_STREAM_MUSIC:
                    mVolController.adjustMusicVolume(adjust);
                    consumed = true;
                    break;

                case VOL_STREAM_CALL:
                    mVolController.adjustCallVolume(adjust);
                    consumed = true;
                    break;

                default:
                    break;
            }
        }
        return consumed;
    }

    public void setInnerVolStreamType(int mInnerStreamType) {
        this.mInnerStreamType = mInnerStreamType;
    }

    /**
     * 窗口焦点变化时透传给音量控制器
     *
     * @param flag 是否获得焦点
     */
    public void onWindowFocusChanged(boolean flag) {
        if (null != mVolController) {
            mVolController.onWindowFocusChanged(flag);
        }
    }


    /**
     * Source-retained marker that limits int parameters to the two stream constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VOL_STREAM_CALL, VOL_STREAM_MUSIC})
    public @interface VolStream {
    }
}
