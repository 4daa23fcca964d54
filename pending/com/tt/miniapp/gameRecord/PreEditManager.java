/*
 * Runs one video pre-edit job at a time. The job cuts a recorded video into the requested time
 * ranges, applies speed and transition values from a host-supplied "effect" config, and writes the
 * result next to the source file. preEdit submits the job to MediaEditor and stores it in mCurTask
 * and mCurOutVideo. An inner listener updates mProgress, answers any waiting share callback and
 * clears that state. getPreEditResult returns a finished output at once, or, while the job runs,
 * shows a loading dialog and holds the callback until success, failure or timeout; stopPreEditTask
 * and resetPreEditFile cancel the job and remove its output.
 */
package com.tt.miniapp.gameRecord;

import app.platform.miniapp.api.PreEditResultCallback;
import app.platform.miniapp.thread.MainThreadUtil;
import app.platform.miniapp.mediaedit.MediaEditor;
import app.platform.miniapp.mediaedit.model.MediaEditListener;
import app.platform.miniapp.mediaedit.model.MediaEditParam;
import app.platform.miniapp.storage.file.PathManager;
import app.platform.miniapp.video.VideoEditHelper;
import app.platform.base.Logger2;
import app.platform.base.util.DeviceUtils;
import app.platform.base.media.PreEditHandler;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.process.HostProcessBridge;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum PreEditManager implements PreEditHandler {
  INSTANCE;
  public final static String TAG = "PreEditManager";

  public static final String OUTPUT_FILE_NAME = AppbrandConstant.PreEditManager_OUTPUT_FILE_NAME;

  /**
   * Share callback held while a job runs; set by getPreEditResult and answered then cleared by the
   * job listener or the timeout.
   */
  public PreEditHandler.ResultCallback mCallback;
  /**
   * Source path and MediaEditor task id of the running job; null when no job is tracked, which is
   * what isVideoEditing and stopPreEditTask test.
   */
  public Pair<String, Integer> mCurTask;
  /**
   * Output path of the running job, so a caller asking with the output path is also seen as
   * editing.
   */
  public String mCurOutVideo;
  /**
   * Host settings, cached once a fetch returns non-null; while fetches return null every getter
   * below retries the cross-process call.
   */
  public JSONObject mAbSettings;

  /**
   * Last reported progress; reset to 0 on failure or cancel and set to 100 on success, so
   * isEditing reads false after either outcome.
   */
  public float mProgress;
  public Dialog mLoadingDialog;
  /**
   * "0" until preEdit runs, then "1" for a single range or none and "2" for several.
   */
  public String mFilterType = "0";
  /**
   * Cleared at the start of each getPreEditResult and set when an output is handed back or
   * produced.
   */
  public boolean mHasApplyFilter;
  public MediaEditListener mediaEditListener;

  PreEditManager() {
  }

  /**
   * Drops every reference to the current job, including the waiting callback; synchronized like
   * isVideoEditing and stopPreEditTask, which read the same fields.
   */
  private synchronized void clearCurMembers() {
    mCurTask = null;
    mCurOutVideo = null;
    mediaEditListener = null;
    mCallback = null;
  }

  private String createOutputPath(String videoPath) {
    // The output sits in the source file's directory under OUTPUT_FILE_NAME, so a second pre-edit
    // in that directory reuses the same file; an empty source path yields "".
    String outputPath = TextUtils.isEmpty(videoPath) ? "" : new File(new File(videoPath).getParentFile(), OUTPUT_FILE_NAME).getAbsolutePath();
    return outputPath;
  }

  /**
   * Returns null when no handler is registered, no entity or empty data comes back, or the text is
   * not valid JSON.
   */
  private JSONObject getABSettings() {
    JSONObject jsonObject = null;
    if (HostProcessBridge.isDataHandlerExist("getVideoPreEditSettings")) {
      CrossProcessDataEntity entity = HostProcessBridge.getVideoPreEditSettings();
      if (entity != null) {
        String jsonData = entity.getString("jsonData");
        if (!TextUtils.isEmpty(jsonData)) {
          try {
            jsonObject = new JSONObject(jsonData);
          } catch (JSONException e) {
            Logger2.log(TAG, "", e);
          }
        }
      }
    }
    return jsonObject;
  }

  private JSONObject getEffectConfig() {
    if (mAbSettings == null) {
      this.mAbSettings = getABSettings();
    }
    // Null both without settings and with settings lacking "effect"; preEdit treats either as not
    // configured.
    if (mAbSettings == null) {
      return null;
    }
    return this.mAbSettings.optJSONObject("effect");
  }

  /**
   * Null when there is no current activity or it is finishing; the dialog closes with back but not
   * with an outside touch.
   */
  private Dialog getLoadingDialog(String content) {
    Activity activity = AppbrandContext.getInst().getCurrentActivity();
    Dialog dialog = null;
    if (activity != null && !activity.isFinishing()) {
      dialog = HostDependManager.getInst().getLoadingDialog(activity, content);
      if (dialog != null) {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
      }
    }
    return dialog;
  }

  /**
   * Read as seconds, since getPreEditResult multiplies it by 1000; 10000 without settings, 0 when
   * settings lack "loadingLimit".
   */
  private int getLoadingLimit() {
    if (mAbSettings == null) {
      this.mAbSettings = getABSettings();
    }
    if (mAbSettings == null) {
      return 10000;
    }
    return this.mAbSettings.optInt("loadingLimit");
  }

  /**
   * Seconds for isVideoTooLong; 60 without settings and 0 when the key is absent, which marks
   * every video with positive duration as too long.
   */
  private int getTimeLimit() {
    if (mAbSettings == null) {
      this.mAbSettings = getABSettings();
    }
    if (mAbSettings == null) {
      return 60;
    }
    return this.mAbSettings.optInt("timeLimit");
  }

  private void hideLoading() {
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  private void showLoading() {
    mLoadingDialog = getLoadingDialog(DeviceUtils.getString(R.string.microapp_g_generating_share_content));
    if (mLoadingDialog != null) {
      mLoadingDialog.show();
    }
  }

  public String getCurOutVideo() {
    return mCurOutVideo;
  }

  @Override
  public String getFilterType() {
    return mFilterType;
  }

  @Override
  public void getPreEditResult(final String videoPath, PreEditHandler.ResultCallback callback) {
    // Three outcomes: users without an effect config get "" at once; if a job for this path
    // (source or output) is running, the callback is held and answered by the job listener or the
    // timeout below; otherwise a non-empty output file is returned, else "".
    this.mHasApplyFilter = false;
    if (!isTargetUser()) {
      Logger2.log(TAG, "getPreEditResult: 非目标用户");
      ((PreEditResultCallback) callback).onResult("");
      return;
    } else if (isVideoEditing(videoPath)) {
      showLoading();
      this.mCallback = callback;
      // A setting of 15 schedules the check below after 15000 ms.
      int timeLimit = getLoadingLimit();
      // 超过加载时限仍在处理时取消预处理
      MainThreadUtil.postDelayed(new Runnable() {
        @Override
        public void run() {
          // If the job finished meanwhile, the listener has already answered and cleared the
          // state, so this does nothing.
          if (PreEditManager.this.isVideoEditing(videoPath)) {
            if (mediaEditListener != null) {
              // The preEdit caller's listener gets -1005 directly, bypassing the inner listener.
              PreEditManager.this.mediaEditListener.onFail(-1005, "preEdit timeout");
              VideoEditHelper.INSTANCE.reportPreEditResult(-1005,0L);
            }
            if (PreEditManager.this.mCallback != null) {
              ((PreEditResultCallback) PreEditManager.this.mCallback).onResult("");
              mCallback = null;
              hideLoading();
              // Cancelling also deletes the partial output and clears the task fields.
              stopPreEditTask();
            }
            Logger2.log(TAG, "getPreEditResult，超时取消预处理");
          }
        }
      }, 1000 * timeLimit);
    } else {
      String outputPath = createOutputPath(videoPath);
      File outFile = new File(outputPath);
      // A zero-length file counts as no result.
      if (outFile.exists() && outFile.length() > 0) {
        this.mHasApplyFilter = true;
        Logger2.log(TAG, "getPreEditResult: 预处理完输出 = " + outputPath);
        ((PreEditResultCallback) callback).onResult(outputPath);
      } else {
        ((PreEditResultCallback) callback).onResult("");
      }
    }
  }

  public String getPreEditVideoPath() {
    String paths = "";
    try {
      // Same file name inside the app's video directory; stays "" if the canonical path cannot be
      // resolved.
      paths = PathManager.Holder.INSTANCE.resolveDir(PathManager.Holder.INSTANCE.videoDir).getCanonicalPath() + File.separator + OUTPUT_FILE_NAME;
    } catch (IOException e) {
      Logger2.logWithLevel(6, "PreEditManager", e.getStackTrace());
    }

    return paths;
  }

  public float getProgress() {
    return mProgress;
  }

  public boolean isEditing() {
    // True only for progress strictly between 0 and 1; 0 (idle, failed, cancelled) and 100 (done)
    // read false.
    return mProgress > 0 && mProgress < 1;
  }

  @Override
  public boolean isFilterApply() {
    return mHasApplyFilter;
  }

  public boolean isTargetUser() {
    if (mAbSettings == null) {
      this.mAbSettings = getABSettings();
    }
    if (mAbSettings == null) {
      return false;
    }
    JSONObject jsonObject = mAbSettings.optJSONObject("effect");
    // An "effect" object of {} counts as absent.
    return jsonObject != null && !TextUtils.isEmpty(jsonObject.toString()) && !"{}".equals(jsonObject.toString());
  }

  public synchronized boolean isVideoEditing(String videoPath) {
    // Matches either the source or the output path; false whenever no job is tracked.
    return mCurTask != null && (TextUtils.equals(mCurTask.first, videoPath) || TextUtils.equals(mCurOutVideo, videoPath));
  }

  public boolean isVideoTooLong(String videoPath) {
    // With timeLimit 60, a duration of 61000 is too long and 60000 is not.
    return VideoEditHelper.INSTANCE.getVideoDuration(videoPath) > getTimeLimit() * 1000;
  }

  public void preEdit(String videoPath, JSONArray seekTimeRanges, final MediaEditListener listener) {
    // Without an effect config the job is refused with -1006 before any state changes.
    JSONObject effect = getEffectConfig();
    if (effect == null) {
      if (listener != null) {
        listener.onFail(-1006, "effect not config,may be not the target user");
      }
      return;
    }
    // Only one job is tracked, so a running one is cancelled before the new one is set up.
    if (isEditing() || isVideoEditing(videoPath)) {
      stopPreEditTask();
    }
    int len = seekTimeRanges.length();
    if (len > 1) {
      this.mFilterType = "2";
    } else {
      this.mFilterType = "1";
    }
    int[] videoRange = new int[len * 2];
    int videoDuration = VideoEditHelper.INSTANCE.getVideoDuration(videoPath);
    // Failing here leaves mFilterType changed and any earlier job already cancelled.
    if (videoDuration <= 0) {
      if (listener != null) {
        listener.onFail(-1001, "invalid video file");
      }
      return;
    }
    int i = 0;
    int sourceVideoTotalDuration = 0;
    // With a 30000 ms video, [-5, -1] becomes [0, 30000], [5000, 90000] becomes [5000, 30000], and
    // [20000, 10000] collapses to [20000, 20000], adding nothing to the total.
    while (i < len) {
      JSONArray range = seekTimeRanges.optJSONArray(i);
      int start = range.optInt(0);
      int end = range.optInt(1);
      if (start < 0) {
        start = 0;
      }
      if (end == -1 || end > videoDuration) {
        end = videoDuration;
      }
      if (start > end) {
        end = start;
      }
      videoRange[2 * i] = start;
      videoRange[2 * i + 1] = end;
      Logger2.log(TAG, "videoRange: " + videoRange[2 * i] + " : " + videoRange[2 * i + 1]);
      sourceVideoTotalDuration += videoRange[2 * i + 1] - videoRange[2 * i];
      i++;
    }

    String transition = effect.optString("transition");

    String speedSection = effect.optString("speed");
    float speed = 1;
    try {
      // If "speed" is missing or not a JSON array the parse throws and speed stays 1.
      JSONArray speeds = new JSONArray(speedSection);

      // 每项为 [起始秒, 结束秒(-1 表示不限), 速度]
      for (int j = 0; j < speeds.length(); j++) {
        JSONArray speedSettings = speeds.optJSONArray(j);
        int speedStart = speedSettings.optInt(0);
        int speedEnd = speedSettings.optInt(1);
        // First matching band wins; band bounds are seconds, the total is ms. Example: total 25000
        // with [[0,20,1.0],[20,-1,1.5]] skips the first band (25000 > 20000) and takes 1.5.
        if (sourceVideoTotalDuration >= speedStart * 1000
            && (sourceVideoTotalDuration <= speedEnd * 1000 || speedEnd == -1)) {
          speed = (float) speedSettings.optDouble(2);
          break;
        }
      }
    } catch (JSONException e) {
      Logger2.log(TAG, "", e);
    }
    Logger2.log(TAG, "preEdit: source Range Total Duration: " + sourceVideoTotalDuration + "ms, speed = " + speed + ", transition: " + transition);

    String outputPath = createOutputPath(videoPath);

    // Wraps the caller's listener: also reports the outcome, answers any held share callback,
    // updates mProgress and clears the job state.
    final MediaEditListener inListener = new MediaEditListener() {
      @Override
      public void onFail(int errorCode, String errorInfo) {
        Logger2.log(TAG, "onFail: " + errorInfo);
        VideoEditHelper.INSTANCE.reportPreEditResult(errorCode,0L);
        if (listener != null) {
          listener.onFail(errorCode, errorInfo);
        }
        if (mCallback != null) {
          ((PreEditResultCallback) mCallback).onResult("");
          mCallback = null;
          hideLoading();
        }
        PreEditManager.this.mProgress = 0;
        clearCurMembers();
      }

      @Override
      public void onProgress(float progress) {
        if (listener != null) {
          listener.onProgress(progress);
        }
        PreEditManager.this.mProgress = progress;
      }

      @Override
      public void onSuccess(String outputPath, long cost) {
        Logger2.log(TAG, "onSuccess: 耗时 = " + cost / 1000 + "s, outputPath = " + outputPath);
        VideoEditHelper.INSTANCE.reportPreEditResult(0,cost);
        mHasApplyFilter = true;
        if (listener != null) {
          listener.onSuccess(outputPath, cost);
        }
        if (mCallback != null) {
          ((PreEditResultCallback) mCallback).onResult(outputPath);
          mCallback = null;
          hideLoading();
          Logger2.log(TAG, "监听处理完成，分享输出：" + outputPath);
        }
        PreEditManager.this.mProgress = 100;
        clearCurMembers();
      }
    };
    int taskId = -1;
    if (TextUtils.isEmpty(videoPath)) {
      // An empty path fails through the wrapper, so a held callback is still answered; taskId
      // stays -1, so nothing is stored.
      inListener.onFail(-1001, "empty source videoPath");
    } else {
      if (TextUtils.isEmpty(outputPath)) {
        outputPath = VideoEditHelper.INSTANCE.getDefaultOutputPath(videoPath);
      }

      if (videoRange.length == 0) {
        // No ranges means the whole video: the pair [0, -1] is passed on with -1 as the end.
        videoRange = new int[]{0, -1};
      }
      MediaEditParam.Builder param = new MediaEditParam.Builder();
      param.outputPath = outputPath;
      int mediaSegmentNum = 0;
      int length = videoRange.length;
      // Trims an odd length so the pairwise loop never reads past the end.
      if ((length & 1) != 0) {
        length -= 1;
      }
      for (int i2 = 0; i2 < length; i2 += 2) {
        int start = videoRange[i2];
        int end = videoRange[i2 + 1];
        if (start < 0) {
          start = 0;
        }
        // A [0, 0] pair gets no segment, is not counted and therefore gets no transition.
        if (start != 0 || end != 0) {
          mediaSegmentNum++;
          MediaEditParam.Segment segmentInfo = new MediaEditParam.Segment(videoPath, start, end, speed);
          param.segments.add(segmentInfo);
        }
      }
      // 片段之间各插入一个转场
      for (int j = 0; j < mediaSegmentNum - 1; j++) {
        param.transitions.add(transition);
      }

      Size outputSize = VideoEditHelper.INSTANCE.getVideoSize(videoPath);
      if (outputSize != null) {
        param.outputSize = outputSize;
      }

      MediaEditParam mediaEditParam = new MediaEditParam(param);
      taskId = MediaEditor.Holder.INSTANCE.submit(mediaEditParam, inListener);
    }

    // State is stored only for an accepted job; the caller's listener is kept for the timeout to
    // notify.
    if (taskId >= 0) {
      this.mCurTask = new Pair<>(videoPath, taskId);
      this.mCurOutVideo = outputPath;
      this.mediaEditListener = listener;
    }
  }

  public void resetPreEditFile(String videoPath) {
    // A running job is cancelled, which deletes its output; otherwise any finished output beside
    // the source is removed.
    if (isVideoEditing(videoPath)) {
      stopPreEditTask();
    } else {
      File outFile = new File(createOutputPath(videoPath));
      if (outFile.exists()) {
        outFile.delete();
      }
    }
  }

  /**
   * Returns false and changes nothing when no job is tracked or VideoEditHelper refuses the
   * cancel; on success the partial output is deleted and the fields cleared.
   */
  public synchronized boolean stopPreEditTask() {
    boolean result = false;
    if (mCurTask != null && VideoEditHelper.INSTANCE.cancelTask(mCurTask.second)) {
      Logger2.log(TAG, "cancel task success，oldTask = " + mCurTask.first);
      mProgress = 0;

      if (!TextUtils.isEmpty(mCurOutVideo)) {
        File outFile = new File(mCurOutVideo);
        if (outFile.exists()) {
          outFile.delete();
        }
      }
      clearCurMembers();
      result = true;
    }
    return result;
  }
}
