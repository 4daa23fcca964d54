/*
 * Declares player-lifecycle callbacks in three groups, all returning nothing: do-prefixed ones,
 * finish-prefixed ones for the same operations, and on-prefixed ones for completion, exceptions,
 * buffering, errors and info.
 */
package com.ss.android.videobase.listener;

public interface IPlayerCombListener {
   public void doPrepared();
   /**
    * Start, pause, reset and release each take an isWarm flag; prepare, stop, seek and display do
    * not.
    */
   public void doStart(boolean isWarm);
   public void doPause(boolean isWarm);
   public void doReset(boolean isWarm);
   public void doStop();
   public void doRelease(boolean isWarm);
   public void doSetData(String dataSource);
   public void doSeekTo();  
   public void doSetDisplay();
   
   public void finishPrepared();
   public void finishStart();
   public void finishReset();
   public void finishRelease();
   public void finishPause();
   public void finishStop();
   public void finishSetData(String dataSource);
   public void finishSeekTo();
   public void finishSetDisplay();
   
   public void onCompletion();
   public void onPlayerException(int op,Exception e);
   public void onBufferingUpdate(long percent);
   public void onError(int what, int extra);
   public void onInfo(int what, int extra);
   
}
