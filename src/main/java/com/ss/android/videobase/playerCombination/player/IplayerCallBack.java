/*
 * Asynchronous player events; PlayerCombinationBase forwards each one to its controller handler as
 * a message.
 */
package com.ss.android.videobase.playerCombination.player;

public interface IplayerCallBack {
    void onCompletion();
    void onError(int what, int extra);
    void onInfo(int what, int extra);
    void onPrepared();
    void onSeekComplete();
    void updateBuffering(long percent);
}
