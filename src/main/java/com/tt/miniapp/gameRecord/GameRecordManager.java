/*
 * Holds one process-wide GameRecordImpl that starts, stops, pauses and resumes game screen
 * recording, and pauses it automatically while the app is in the background. The recorder is
 * created lazily on the first startRecord with the platform setDoraPlatform stored, so that setter
 * only affects a recorder not yet created. Start proceeds only from state 0 and stop only from
 * state 3.
 */
package com.tt.miniapp.gameRecord;

import app.platform.base.media.GameRecordHandler;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.he.HeliumApp;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

public class GameRecordManager implements GameRecordHandler {
  
  public static final String TAG = "GameRecordManager";
  public GameRecordImpl mGameRecordImpl;
  public HeliumApp mDoraPlatform;
  /**
   * Set only when onEnterBackground itself paused a running recording, so a recording paused by
   * other means is not resumed on return.
   */
  public boolean mNeedAutoResumeRecordWhenEnterForeground = false;

  private GameRecordManager() {
  }

  /**
   * The instance is built when getInst first touches this holder.
   */
  public static final class InnerHolder {
    public static final GameRecordManager INSTANCE = new GameRecordManager();
  }

  public static GameRecordManager getInst() {
    return GameRecordManager.InnerHolder.INSTANCE;
  }

  public void onEnterForeground() {
    AppBrandLogger.i(TAG, "[onEnterForeground]:");
    if (mGameRecordImpl == null) {
      return;
    }
    if (mNeedAutoResumeRecordWhenEnterForeground) {
      mNeedAutoResumeRecordWhenEnterForeground = false;
      // 仅恢复进入后台时自动暂停的录屏
      mGameRecordImpl.resumeRecord();
    }
  }

  public void onEnterBackground() {
    AppBrandLogger.i(TAG, "[onEnterBackground]:");
    if (mGameRecordImpl == null) {
      return;
    }
    if (mGameRecordImpl.getRecordState() == 3 && !mGameRecordImpl.isRecordPaused.get()) {
      mNeedAutoResumeRecordWhenEnterForeground = true;
      //当且仅当正在录屏时且不是暂停状态时可以暂停录屏
      mGameRecordImpl.pauseRecord();
    }
  }

  public void setDoraPlatform(HeliumApp doraPlatform) {
    mDoraPlatform = doraPlatform;
  }

  public synchronized void startRecord(GameRecordImpl.IRecord listener, boolean addUI, long duration) {
    if (null == mGameRecordImpl) {
      mGameRecordImpl = new GameRecordImpl(mDoraPlatform);
    }

    //其他状态不可开启录屏
    if (mGameRecordImpl.getRecordState() != 0) {
      if (listener != null) {
        listener.startResult(false, "record is start");
      }
      return;
    }

    // The file path is refreshed from AppbrandConstant on every start.
    mGameRecordImpl.setVideoFilePath(AppbrandConstant.getVideoFilePath());
    mGameRecordImpl.start(listener, duration);
  }

  public synchronized void stopRecord(GameRecordImpl.IRecord listener) {
    // Stop needs an existing recorder in state 3; otherwise the listener gets "record is not
    // start".
    if (null == mGameRecordImpl || mGameRecordImpl.getRecordState() != 3) {
      if (listener != null) {
        listener.stopResult(false, "record is not start");
      }
      return;
    }
    mGameRecordImpl.stop(listener);
  }

  @Override
  public void deleteVideo(String videoPath) {
    File videoFile = new File(videoPath);
    if (videoFile.exists()) {
      FileUtils2.deleteFile(videoFile);
    }
  }

  public long getRecordDuration() {
    // 0 before any recorder exists.
    return mGameRecordImpl != null ? mGameRecordImpl.getRecordDuration() : 0;
  }

  public void toggleRecordState(boolean pause) {
    // Leaves the auto-resume flag untouched, unlike the background and foreground hooks.
    AppBrandLogger.i(TAG, "[toggleRecordState]:", pause);
    if(mGameRecordImpl != null) {
      if (pause) {
        mGameRecordImpl.pauseRecord();
      } else {
        mGameRecordImpl.resumeRecord();
      }
    }
  }

}
