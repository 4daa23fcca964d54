/*
 * Wraps an IMediaPlayer under the TTAbstractMediaPlayer base, but only keeps it when it is an
 * IjkMediaPlayer. Muting is done by setting one of two integer properties on that player, and the
 * version string and type code are fixed values.
 */
package com.ss.android.video.core.legacy.videoengine.player;

import com.ss.android.video.core.legacy.videoengine.player.base.TTAbstractMediaPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TTIjkMediaPlayer extends TTAbstractMediaPlayer{
    public static final int IJK_CLOSE_AUDIO_STREAM = 20201;
    public static final int IJK_OPEN_AUDIO_STREAM = 20202;

    /**
     * Any other player type is ignored, and mMediaPlayer keeps whatever the base class gave it.
     */
    public TTIjkMediaPlayer(IMediaPlayer mp)
    {
        if(mp instanceof IjkMediaPlayer)
        {
            mMediaPlayer = mp;
        }
    }

    @Override
    public void setQuietPlay(boolean isQuiet){
        if(mMediaPlayer instanceof IjkMediaPlayer)
        {
            try {
                if(isQuiet) {
                    ((IjkMediaPlayer)mMediaPlayer).setPropertyLong(IJK_CLOSE_AUDIO_STREAM, 0);
                }else{
                    ((IjkMediaPlayer)mMediaPlayer).setPropertyLong(IJK_OPEN_AUDIO_STREAM, 0);
                }
            }catch (Throwable  ignore){

            }
        }
    }
    @Override
    public String getPlayerVersion(){
        return "-1";
    }
    @Override
    public int type() {
        return 1;
    }
}
