/*
 * Wraps an IMediaPlayer under the TTAbstractMediaPlayer base when it is a TTMediaPlayer, and
 * passes cache, socket buffer, mute, log, download size, pre-close and integer option calls on to
 * it. Each of these methods checks the wrapped type first. A wrapper built from another player
 * therefore treats these calls as no-ops or returns defaults such as 0 or an empty string. The
 * version string is held locally and can be replaced through setPlayerVersion.
 */
package com.ss.android.video.core.legacy.videoengine.player;

import com.ss.android.video.core.legacy.videoengine.player.base.TTAbstractMediaPlayer;
import com.ss.android.video.ssvideo.TTMediaPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TTNewMediaPlayer extends TTAbstractMediaPlayer {

    private String mPlayerVersion = "1.0.0";

    public TTNewMediaPlayer(IMediaPlayer mp) {
        if (mp instanceof TTMediaPlayer) {
            mMediaPlayer = mp;
        }
    }

    public void setMediaMaxCacheSeconds(int seconds) {
        if (mMediaPlayer instanceof TTMediaPlayer) {
            ((TTMediaPlayer) mMediaPlayer).setMediaMaxCacheSeconds(seconds);
        }
    }

    @Override
    public long getDownloadSize(){
        if (mMediaPlayer instanceof TTMediaPlayer) {
            return ((TTMediaPlayer) mMediaPlayer).getDownLoadSize();
        }
        return 0;
    }
    @Override
    public void setSocketBuffer(int byteSize){
        if (mMediaPlayer instanceof TTMediaPlayer) {
            ((TTMediaPlayer) mMediaPlayer).setSocketBuffer(byteSize);
        }
    }

    @Override
    public void prevClose(){
       // The pre-close step is called on the internal player returned by getInternalMediaPlayer,
       // not on the wrapper itself.
       if(mMediaPlayer instanceof TTMediaPlayer){
            ((TTMediaPlayer) mMediaPlayer).getInternalMediaPlayer().prevClose();
       }
    }

    @Override
    public void setQuietPlay(boolean isQuiet) {
        // Any Throwable from setIsMute is printed and swallowed, so a muting failure does not
        // reach the caller.
        try {
            if (mMediaPlayer instanceof TTMediaPlayer) {
                ((TTMediaPlayer) mMediaPlayer).setIsMute(isQuiet);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    @Override
    public String getPlayerVersion(){
        return mPlayerVersion;
    }

    public void setPlayerVersion(String version){
        mPlayerVersion = version;
    }

    @Override
    public String getPlayerLog(){
        // The instanceof test already rejects null; an unsupported or missing player yields an
        // empty log.
        if(mMediaPlayer != null && mMediaPlayer instanceof TTMediaPlayer){
            return ((TTMediaPlayer) mMediaPlayer).getLogInfo();
        }
        return "";
    }
    @Override
    public void setIntOption(int key, int value) {
        if (mMediaPlayer instanceof TTMediaPlayer) {
            try {
                ((TTMediaPlayer) mMediaPlayer).setIntOption(key, value);
            } catch (Throwable ignore){

            }
        }
    }
    @Override
    public int type() {
        return 2;
    }
}
