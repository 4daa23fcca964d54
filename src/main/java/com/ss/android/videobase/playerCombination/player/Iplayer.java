/*
 * Abstracts a media player. PlayerCombinationBase drives its control methods from its handler
 * thread, and events come back through the IplayerCallBack given to setIplayerCallBack.
 */
package com.ss.android.videobase.playerCombination.player;

import android.view.SurfaceHolder;

public interface Iplayer {

    /**
     * Declared to throw; PlayerCombinationBase turns any exception into ON_PLAYER_EXCEPTION.
     */
    void setDataSource(String dataSource) throws Exception;

    void setDisplay(SurfaceHolder surfaceHolder);

    void seekTo(long position);

    void prepare() throws Exception;

    boolean isPlaying();

    void setIplayerCallBack(IplayerCallBack iplayerCallBack);

    int getPlayerType();

    void pause();

    void reset();

    void release();

    void stop();

    void start();

    long getDuration();

    long getCurPosition();
}
