/*
 * Read-only view of a player's duration, position, type and playing state.
 */
package com.ss.android.article.base.feature.video2.playercombination;

public interface IplayerInfo {

    long getDuration();

    long getCurPosition();

    int getPlayerType();

    boolean isPlaying();

}
