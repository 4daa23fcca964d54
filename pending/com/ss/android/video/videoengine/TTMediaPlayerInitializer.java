/*
 * Picks which media player backs video playback and pairs it with a matching wrapper. selectPlayer
 * first builds a SystemMediaPlayer and inspects its embedded TTPlayer. When that is absent, it
 * falls back to IjkMediaPlayer through initIjkPlayer, or else to a DefaultPlayerWrapper with no
 * engine of its own. The chosen wrapper and type are kept in instance fields, so later calls
 * return the same pair without rebuilding anything.
 */
package com.ss.android.video.videoengine;

import android.util.Pair;
import android.util.SparseIntArray;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ToastUtils;
import com.ss.android.article.base.app.AppSettingHolder;
import com.ss.android.newmedia.AppContextHolder;
import com.ss.android.video.player.SystemMediaPlayer;
import com.ss.android.video.videoengine.wrapper.base.PlayerWrapper;
import com.ss.android.video.videoengine.wrapper.DefaultPlayerWrapper;
import com.ss.android.video.videoengine.wrapper.IjkPlayerWrapper;
import com.ss.android.video.videoengine.wrapper.SystemPlayerWrapper;
import com.ss.ttm.player.TTPlayer;
import com.ss.ttm.player.TTPlayerConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class TTMediaPlayerInitializer {
    static {
        // The instance is not kept; it is created once per class load, before any instance method
        // can run.
        new VideoEngineInitializer();
    }
    /**
     * Only key 1 is read, in initIjkPlayer, where a value of 3 or more blocks the Ijk fallback;
     * absent keys read as 0.
     */
    private static final SparseIntArray playerConfig = new SparseIntArray(3);
    private IMediaPlayer mediaPlayer;
    private PlayerWrapper playerWrapper;
    private int selectedPlayerType;
    private String logTag = "TTMediaPlayerInitializer";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerType {
    }

    /**
     * Returns false when the native libraries did not load or the key-1 value has reached 3.
     * Otherwise it returns true, even if applying the settings below throws, because that failure
     * is swallowed.
     */
    private static boolean initIjkPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(AppContextHolder.getContext());
        if (!IjkMediaPlayer.isLibLoaded() || playerConfig.get(1) >= 3) {
            return false;
        }
        try {
            IjkMediaPlayer
                    .setIPV6First(AppSettingHolder
                            .getInstance()
                            .isIpv6FirstEnabled());
            if (AppSettingHolder.getInstance().getVideoSettings().isEnableFeedBackWithVideoLog()) {
                IjkMediaPlayer.setLogLevel(6);
                // Only timeouts above 1000000 are forwarded; for example, 500000 sends 0 instead,
                // the same value used when video logging is off.
                if (AppSettingHolder.getInstance().getVideoSettings().getTcpReadTimeOut() > 1000000) {
                    IjkMediaPlayer
                            .setTcpReadTimeOut(AppSettingHolder.getInstance()
                                            .getVideoSettings().getTcpReadTimeOut());
                } else {
                    IjkMediaPlayer.setTcpReadTimeOut(0);
                }
                IjkMediaPlayer.setIsUploadLog(1);
            } else {
                IjkMediaPlayer.setLogLevel(8);
                IjkMediaPlayer.setTcpReadTimeOut(0);
                IjkMediaPlayer.setIsUploadLog(0);
            }
        } catch (Throwable throwable) {
        }

        return true;
    }

    /**
     * Returns the player type (0, 1 or 2) with its wrapper. Once a wrapper exists, it is returned
     * again with the type chosen when it was created.
     */
    public final Pair<Integer, PlayerWrapper> selectPlayer() {

        // Stays 0 unless one of the branches below picks another type.
        int playerType = 0;
        if (playerWrapper == null) {
            try {
                TTPlayerConfig.setBoolean(2, false);
                TTPlayerConfig.setBoolean(1, true);
                Logger.debug(logTag, "TTMediaPlayerWrapper use System SSMediaplayer");
                // 使用系统播放器模式
                mediaPlayer = new SystemMediaPlayer(AppContextHolder.getContext());
                playerWrapper = new SystemPlayerWrapper(mediaPlayer);
                TTPlayer ttPlayer = ((SystemMediaPlayer) mediaPlayer).ttPlayer;
                if (Logger.isDebugEnabled() && AppSettingHolder.getInstance().isDebugMode()) {
                    ToastUtils.showToast(AppContextHolder.getContext().getApplicationContext(),
                            "tt version:" + TTPlayerConfig.getString(14, ""));
                }
                try {
                    // When key 14 has no value, "1.0.0" is stored; a failure here only leaves
                    // ttVersion unset and does not change the player choice.
                    String version = TTPlayerConfig.getString(14, "1.0.0");
                    ((SystemPlayerWrapper) playerWrapper).ttVersion = version;
                } catch (Throwable throwable) {
                }
                // With no TTPlayer, Ijk is tried as type 1. If Ijk cannot start, type 0 uses a
                // DefaultPlayerWrapper while mediaPlayer still holds the SystemMediaPlayer, so the
                // null check below does not replace it.
                if (ttPlayer == null) {
                    if (initIjkPlayer()) {
                        playerType = 1;
                        mediaPlayer = new IjkMediaPlayer(AppContextHolder.getContext());
                        playerWrapper = new IjkPlayerWrapper(mediaPlayer);
                    } else {
                        playerType = 0;
                        playerWrapper = new DefaultPlayerWrapper();
                    }
                } else if (ttPlayer.isSystemPlayer()) {
                    playerType = 0;
                } else {
                    playerType = 2;
                }

            } catch (Exception error) {
                // An exception thrown after the SystemPlayerWrapper was built leaves that wrapper
                // reported as type 2. Only a failure before mediaPlayer was assigned is downgraded
                // to 0 by the check below.
                playerType = 2;
            }
            if (mediaPlayer == null) {
                playerType = 0;
                playerWrapper = new DefaultPlayerWrapper();
            }
        } else {
            // On this reuse path, the type stored on the first call is paired with the existing
            // wrapper, so the choice is made only once per instance.
            playerType = selectedPlayerType;
        }
        selectedPlayerType = playerType;

        return new Pair<>(playerType, playerWrapper);

    }
}
