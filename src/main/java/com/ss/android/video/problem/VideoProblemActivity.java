/*
 * Runs a video-playback diagnostic screen. A button starts CheckTask, which runs
 * VideoProblemAssistant's network, DNS, proxy, network-test and CDN checks in the background and
 * publishes a step index so ImageProblemView can fill each row. After the CDN step it posts
 * videoPlayRunnable, which plays the current test URL. Player reports arrive through
 * setFirstFrameTime and setErrorLog and lead to onSuccess or onError. Those two methods write the
 * outcome into task entry 5 and advance mCurrentURL through three fixed test URLs. mCurrentURL,
 * mErrorLog, mFirstFrameTime and mLogMap are the state shared by these callbacks, and onClick
 * resets them before each run.
 */
package com.ss.android.video.problem;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.video.R;
import com.ss.android.video.core.legacy.videoengine.VideoPlayInfoManager;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the WeakHandler target and as the video controller context that supplies the player used
 * for playback checks.
 */
public class VideoProblemActivity extends AbsActivity implements WeakHandler.IHandler, IVideoControllerContext {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Callback type registered in onCreate; when it fires, MediaPlayerReleaseCallback asks the
     * assistant to play again.
     */
    public static final CallbackCenter.TYPE PLAY_AFTER_RELEASE = new CallbackCenter.TYPE("play_after_release");
    /**
     * Substrings that hasErrorLog searches for in the current URL's collected log; a match lets
     * onError move on to the next URL.
     */
    private static final String[] errorLog = {"Server returned 403", "IjkPlayerError", "-10000", "video_error_extra"};
    /**
     * -1 means no first frame has been recorded for the current attempt. setFirstFrameTime accepts
     * a time only while this is negative, and onSuccess resets it.
     */
    private long mFirstFrameTime = -1;
    /**
     * Error text gathered across every attempt of one run; onError shows it as the playback row's
     * help text, and onClick clears it.
     */
    private String mErrorLog = "";
    /**
     * Error text gathered per played URL. initLogMap seeds the three test URLs with empty strings.
     */
    private Map<String, String> mLogMap = new HashMap<>();
    private MediaPlayerReleaseCallback mediaPlayerReleaseCallback;

    /**
     * Static, so it is shared by every instance and outlives any single activity; onClick resets
     * it to empty before each run.
     */
    private static String mCurrentURL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust PatchProxy guard: when a patch is installed for this method, the call is
        // dispatched to the patch and the original body is skipped. The same guard opens most
        // methods below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 56858, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 56858, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The assistant must exist before the view, because the view is built around it.
        mVideoProblemAssistant = new VideoProblemAssistant(this);
        mView = new ImageProblemView(this, mVideoProblemAssistant);
        mView.bindLargeImageLayout();
        // The helper is taken from its shared instance only if one exists, and it gets this
        // activity as context; onDestroy clears that context.
        if (helper == null) {
            if (VideoProblemHelper.getsInst() != null) {
                helper = VideoProblemHelper.getsInst();
                helper.setContext(this);
            }
        }
        mediaPlayerReleaseCallback  = new MediaPlayerReleaseCallback(mVideoProblemAssistant);
        // Registered here and removed in onDestroy, so playback restarts after a release only
        // while the screen is alive.
        CallbackCenter.addCallback(PLAY_AFTER_RELEASE, mediaPlayerReleaseCallback);
        initLogMap();
    }

    /**
     * Resets the per-URL logs to empty strings, so setErrorLog's concatenation starts from "" and
     * hasErrorLog finds an entry for each test URL.
     */
    public void initLogMap(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56859, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56859, new Class[]{}, Void.TYPE);
            return;
        }
        mLogMap.clear();
        mLogMap.put("http://v1.videocdn.example/origin/6146/6527705470.mp4", "");
        mLogMap.put("http://v6.videocdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE", "");
        mLogMap.put("http://v7.mediastore.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4", "");
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56860, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56860, new Class[]{}, Void.TYPE);
            return;
        }
        super.onPause();
        if (mVideoProblemAssistant != null) {
            // Sends the check log whenever the screen is paused, and the video is paused with it.
            mVideoProblemAssistant.sendVideoPlayCheckLog();
        }
        if (mVideoController != null) {
            mVideoController.pauseVideo();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56861, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56861, new Class[]{}, Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56862, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56862, new Class[]{}, Void.TYPE);
            return;
        }
        super.onDestroy();
        // Drops pending play and success runnables so none of them run after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        if (mVideoController != null) {
            // Dismisses the controller's view first, then releases its media.
            mVideoController.dismiss(true);
            mVideoController.releaseMedia();
        }
        if (helper != null) {
            helper.setContext(null);
        }
        CallbackCenter.removeCallback(PLAY_AFTER_RELEASE, mediaPlayerReleaseCallback);
    }

    /**
     * Toggles the check: with no task running it resets the run state and starts a new CheckTask;
     * otherwise it cancels the running task and restores the button label.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56863, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56863, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v == mView.getCheckButton()) {
            if (mTask == null) {
                mView.getCheckButton().setText(getResources().getText(R.string.stop));
                if (mVideoProblemAssistant != null) {
                    mVideoProblemAssistant.sendVideoPlayCheckLog();
                }
                // Clears results, logs, the current URL and the error text before the new run, so
                // the URL chain starts again from v1.
                clearTaskListText();
                initLogMap();
                mCurrentURL = "";
                mErrorLog = "";
                mTask = new CheckTask();
                mTask.execute();
            } else {
                mView.getCheckButton().setText(getResources().getText(R.string.diagnose));
                if (mTask != null) {
                    mTask.cancel(true);
                    mTask = null;
                }
            }
        }
    }

    public void clearTaskListText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56864, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56864, new Class[]{}, Void.TYPE);
            return;
        }
        // Empties the help text of every task entry, then the title of entry 5 (the playback row),
        // so onSuccess rebuilds that title from scratch. taskList must hold at least six entries.
        for (VideoProblemAssistant.TestTask task : mVideoProblemAssistant.taskList) {
            task.helpText = "";
        }
        mVideoProblemAssistant.taskList.get(5).title = "";
    }

    /**
     * Appends one playback result to entry 5's title. Example: v1 with first frame 350, player
     * type 1 and HttpDNS on gives " v1首帧时间:350ms IJK_PLAYER HttpDNS". Later results start with a
     * comma, so the title reads "视频播放 v1…,v6…,v7…".
     */
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56865, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56865, new Class[]{}, Void.TYPE);
            return;
        }
        String httpDNS = "";
        if (VideoPlayInfoManager.isUseHttpDNS) {
            httpDNS = " HttpDNS";
        } else {
            httpDNS = " NotHttpDNS";
        }
        String mediaPlayerListText = "";
        if (mVideoController != null) {
            mediaPlayerListText = getMediaPlayerType(mVideoController.getMediaPlayerType());
        }
        String result = "";
        if (mCurrentURL.equals("http://v1.videocdn.example/origin/6146/6527705470.mp4")) {
            result = " v1" + "首帧时间:" + mFirstFrameTime + "ms " + mediaPlayerListText + httpDNS;
            // If this URL's tag is already in the title, the result is dropped, so a repeated
            // success report is not appended twice.
            if (mVideoProblemAssistant.taskList.get(5).title.contains("v1")) {
                result = "";
            }
        } else if (mCurrentURL.equals("http://v6.videocdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE")) {
            result = ",v6" + "首帧时间:" + mFirstFrameTime + "ms " + mediaPlayerListText + httpDNS;
            if (mVideoProblemAssistant.taskList.get(5).title.contains("v6")) {
                result = "";
            }
        } else if (mCurrentURL.equals("http://v7.mediastore.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4")) {
            result = ",v7" + "首帧时间:" + mFirstFrameTime + "ms " + mediaPlayerListText + httpDNS;
            if (mVideoProblemAssistant.taskList.get(5).title.contains("v7")) {
                result = "";
            }
        }

        // After clearTaskListText the title is empty, so the first result of a run sets the "视频播放"
        // prefix here.
        if (!mVideoProblemAssistant.taskList.get(5).title.contains("视频播放")) {
            mVideoProblemAssistant.taskList.get(5).title = "视频播放";
        }
        mVideoProblemAssistant.taskList.get(5).title += result;
        // 0 marks the playback row as passed; onError sets 2.
        mVideoProblemAssistant.taskList.get(5).result = 0;
        // Row 6 is the playback row, while onCdnParseFinish refreshes row 5. Both rows read task
        // entry 5.
        mView.setValue(6, mVideoProblemAssistant.taskList);
        // Allows setFirstFrameTime to accept the next URL's first frame.
        mFirstFrameTime = -1;
        // Move on to the next test URL in the chain
        if (mCurrentURL.equals("")) {
            mCurrentURL = "http://v1.videocdn.example/origin/6146/6527705470.mp4";
            mHandler.postDelayed(videoPlayRunnable, 5000);
        } else if (mCurrentURL.equals("http://v1.videocdn.example/origin/6146/6527705470.mp4")) {
            mCurrentURL = "http://v6.videocdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE";
            mHandler.postDelayed(videoPlayRunnable, 5000);
        } else if (mCurrentURL.equals("http://v6.videocdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE")) {
            mCurrentURL = "http://v7.mediastore.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4";
            mHandler.postDelayed(videoPlayRunnable, 5000);
        }
    }


    /**
     * Marks entry 5 as failed (result 2) and shows the text gathered in mErrorLog as its help
     * text.
     */
    public void onError() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56866, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56866, new Class[]{}, Void.TYPE);
            return;
        }

        if (!mVideoProblemAssistant.taskList.get(5).title.contains("视频播放")) {
            mVideoProblemAssistant.taskList.get(5).title = "视频播放";
        }
        mVideoProblemAssistant.taskList.get(5).result = 2;
        mVideoProblemAssistant.taskList.get(5).helpText = mErrorLog;
        mView.setValue(6, mVideoProblemAssistant.taskList);
        // When the error text contains "获取地址超时", the same URL is played again after 1 second. This
        // is separate from the URL advance below, so both can be scheduled.
        if (mErrorLog.contains("获取地址超时")) {
            mHandler.postDelayed(videoPlayRunnable, 1000);
        }
        // Advances only when the current URL's log holds one of the known error substrings. At v7
        // it returns without scheduling. For a URL outside the three, no branch matches and the
        // same URL is replayed after 5 seconds.
        if (hasErrorLog()) {
            if (mCurrentURL.equals("http://v1.videocdn.example/origin/6146/6527705470.mp4")) {
                mCurrentURL = "http://v6.videocdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE";
            } else if (mCurrentURL.equals("http://v6.videocdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE")) {
                mCurrentURL = "http://v7.mediastore.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4";
            } else if (mCurrentURL.equals("http://v7.mediastore.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4")) {
                return;
            }
            mHandler.postDelayed(videoPlayRunnable, 5000);
        }
    }

    /**
     * True when the log stored for mCurrentURL contains any errorLog entry, for example a log
     * holding "IjkPlayerError". False when the URL has no log entry.
     */
    public boolean hasErrorLog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56867, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56867, new Class[]{}, Boolean.TYPE);
        }
        for (int i = 0; i < errorLog.length; i++) {
            if (mLogMap.get(mCurrentURL) != null) {
                if (mLogMap.get(mCurrentURL).contains(errorLog[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes row 5 from the assistant's task list once CDN parsing is done.
     */
    public void onCdnParseFinish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56868, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56868, new Class[]{}, Void.TYPE);
            return;
        }
        mView.setValue(5, mVideoProblemAssistant.taskList);
    }

    /**
     * Plays mCurrentURL through the assistant, using v1 when no URL is set yet, then passes an
     * empty string to setErrorLog, which leaves both logs' text unchanged.
     */
    private Runnable videoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56872, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56872, new Class[]{}, Void.TYPE);
                return;
            }
            if (StringUtils.isEmpty(mCurrentURL)) {
                mCurrentURL = "http://v1.videocdn.example/origin/6146/6527705470.mp4";
            }
            if (!StringUtils.isEmpty(mCurrentURL)) {
                mVideoProblemAssistant.checkPlayVideo(mCurrentURL);
                setErrorLog("");
            }
        }
    };

    public static final int VIDEO_PLAY_ERROR = 0;

    public static final int VIDEO_PLAY_SUCCESS = 1;

    @Override
    public void handleMsg(Message msg) {
        if (msg.what != VIDEO_PLAY_SUCCESS) {
            int i = msg.what;
        }

    }

    /**
     * Wraps onError so it can be posted to mHandler and run on that handler's thread.
     */
    Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56873, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56873, new Class[]{}, Void.TYPE);
                return;
            }
            onError();
        }
    };

    /**
     * Posted by setFirstFrameTime so that onSuccess runs on the handler's thread.
     */
    Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56874, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56874, new Class[]{}, Void.TYPE);
                return;
            }
            onSuccess();
        }
    };

    /**
     * Ignores a report for a URL whose tag (v1, v6 or v7) is already in the playback title.
     * Otherwise it makes url the current URL and accepts only a positive time, and only the first
     * one per attempt. Example: a report of 0 is ignored, and a second positive report is ignored
     * until onSuccess resets mFirstFrameTime to -1.
     */
    public void setFirstFrameTime(long firstFrameTime, String url) {
        if (PatchProxy.isSupport(new Object[]{new Long(firstFrameTime), url}, this, changeQuickRedirect, false, 56869, new Class[]{long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(firstFrameTime), url}, this, changeQuickRedirect, false, 56869, new Class[]{long.class, String.class}, Void.TYPE);
            return;
        }
        if (url != null) {
            if (url.contains("v1") && mVideoProblemAssistant.taskList.get(5).title.contains("v1")) {
                return;
            }
            if (url.contains("v6") && mVideoProblemAssistant.taskList.get(5).title.contains("v6")) {
                return;
            }
            if (url.contains("v7") && mVideoProblemAssistant.taskList.get(5).title.contains("v7")) {
                return;
            }
        }
        if (url != null) {
            mCurrentURL = url;
        }
        if (mFirstFrameTime < 0 && firstFrameTime > 0) {
            if (mHandler != null) {
                mFirstFrameTime = firstFrameTime;
                mHandler.post(successRunnable);
            }
        }

    }


    /**
     * Appends the text both to the run-wide error text and to the log of the current URL, which
     * hasErrorLog later searches.
     */
    public void setErrorLog(String errorLog) {
        if (PatchProxy.isSupport(new Object[]{errorLog}, this, changeQuickRedirect, false, 56870, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorLog}, this, changeQuickRedirect, false, 56870, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mErrorLog += errorLog;
        mLogMap.put(mCurrentURL, mLogMap.get(mCurrentURL) + errorLog);
    }

    /**
     * Runs the diagnostic steps in order off the main thread and reports each step's index to the
     * UI thread.
     */
    private class CheckTask extends AsyncTask<Object, Integer, String> {

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 56875, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 56875, new Class[]{}, Void.TYPE);
                return;
            }
            mView.start();
        }

        @Override
        public String doInBackground(Object... objects) {
            if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 56876, new Class[]{Object[].class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 56876, new Class[]{Object[].class}, String.class);
            }
            // Each index is published after the previous step finishes, so row k is refreshed once
            // step k-1 is done; index 0 refreshes the first row at the start.
            publishProgress(0);
            mVideoProblemAssistant.networkCheck();
            publishProgress(1);
            mVideoProblemAssistant.checkDNSIP();
            publishProgress(2);
            mVideoProblemAssistant.checkProxyIp();
            publishProgress(3);
            mVideoProblemAssistant.networkTest();
            publishProgress(4);
            mVideoProblemAssistant.testCDN();
            publishProgress(5);
            // Playback is only posted to the handler and not awaited, so fix runs while the video
            // is still loading.
            mHandler.post(videoPlayRunnable);
            publishProgress(6);
            mVideoProblemAssistant.fix();
            publishProgress(7);
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 56877, new Class[]{Integer[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 56877, new Class[]{Integer[].class}, Void.TYPE);
                return;
            }
            super.onProgressUpdate(values);
            // Rows 5 and 6 are skipped here because onCdnParseFinish, onSuccess and onError fill
            // them.
            if (values[0] == 5) {
                return;
            }
            if (values[0] == 6) {
                return;
            }
            mView.setValue(values[0], mVideoProblemAssistant.taskList);
        }

        @Override
        public void onPostExecute(String s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 56878, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 56878, new Class[]{String.class}, Void.TYPE);
                return;
            }
            super.onPostExecute(s);
            mView.getCheckButton().setText(getResources().getText(R.string.diagnose));
            mView.complete();
            // Clearing mTask lets the next button press start a new run.
            mTask = null;
        }
    }

    ImageProblemView mView;
    CheckTask mTask;
    VideoProblemAssistant mVideoProblemAssistant;
    private VideoProblemHelper helper;


    private IVideoController mVideoController;

    /**
     * Creates the controller lazily, and only once the view's large image layout exists. If the
     * shared instance reports isPauseFromList, that instance is reused and bound to this layout;
     * otherwise a new one is created with the same flags. Each call clears the full-screen
     * listener.
     */
    @Override
    public IVideoController getVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56871, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56871, new Class[0], IVideoController.class);
        }
        if (mVideoController == null) {
            // Without a layout no controller is made, and the method returns whatever
            // mVideoController already holds, possibly null.
            if (mView.large_image_layout != null) {
                IVideoController iVideoController = VideoDependManager.getInstance().getInst();
                if (iVideoController != null && iVideoController.isPauseFromList()) {
                    mVideoController = VideoDependManager.getInstance().getInst();
                    if (mVideoController != null) {
                        mVideoController.initMediaView(this, mView.large_image_layout, false, EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));
                    }
                } else {
                    mVideoController = VideoDependManager.getInstance().createNew(this, mView.large_image_layout, false, EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));
                }
            }
        }
        if (mVideoController != null) {
            mVideoController.setFullScreenListener(null);
        }
        return mVideoController;
    }

    @Override
    public IVideoController tryGetVideoController() {
        return mVideoController;
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    /**
     * Maps the player type code to a display name; any code other than 0, 1 or 2 yields
     * "NONE_PLAYER".
     */
    public String getMediaPlayerType(int type) {
        if (type == 0) {
            return "ANDROID_PLAYER";
        } else if (type == 1) {
            return "IJK_PLAYER";
        } else if (type == 2) {
            return "SS_PLAYER";
        } else {
            return "NONE_PLAYER";
        }
    }

    /**
     * Static, and holds the assistant only through a WeakReference, so the callback registry keeps
     * neither the activity nor the assistant reachable.
     */
    private static final class MediaPlayerReleaseCallback implements SSCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<VideoProblemAssistant> videoProblemAssistantWrapper;

        MediaPlayerReleaseCallback(VideoProblemAssistant videoProblemAssistant) {
            videoProblemAssistantWrapper = new WeakReference<>(videoProblemAssistant);
        }

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56879, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56879, new Class[]{Object[].class}, Object.class);
            }
            // The instanceof test is also false once the referent has been cleared, so play is
            // skipped for a collected assistant.
            if (videoProblemAssistantWrapper != null && videoProblemAssistantWrapper.get() instanceof VideoProblemAssistant) {
                videoProblemAssistantWrapper.get().play();
            }
            return null;
        }
    }

}
