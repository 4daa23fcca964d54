/*
 * Records a game session to an MP4 file by feeding an H.264 encoder with a surface input and an
 * AAC encoder into one MediaMuxer. start() checks permission, state and path, then builds both
 * encoders and the muxer on the caller's thread. It then posts to the platform handler, which gets
 * the native record and audio-capture handles and starts a "GameRecord" thread running run(). That
 * thread loops while mRecordState is RECORD_STARTED, flushing the native recorder and draining
 * both encoders into the muxer, which starts once both tracks have reported a format. stop(),
 * pauseRecord() and resumeRecord() steer the loop through mRecordState and the isRecordPaused
 * monitor, and each state event goes to the JS core as onGameRecordStateChange.
 */
package com.tt.miniapp.gameRecord;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.he.Helium;
import com.he.HeliumApp;
import com.he.aurum.AudioSampler;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.util.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordImpl implements Runnable {
    public static final String TAG = "GameRecordImpl";
    /**
     * Lifecycle: STOPED, then STARTING in start(), then STARTED in the posted task, then STOPING
     * from stop() or the end of the loop, then STOPED at the end of run(). A failure while
     * preparing returns straight to STOPED.
     */
    public static final int RECORD_STOPED = 0;
    public static final int RECORD_STOPING = 1;
    public static final int RECORD_STARTING = 2;
    public static final int RECORD_STARTED = 3;
    //record event
    public static final String RECORD_STATE_START = "start";
    public static final String RECORD_STATE_STOP = "stop";
    public static final String RECORD_STATE_INTERRUPTED = "interrupted";
    public static final String RECORD_STATE_ERROR = "error";
    public static final String RECORD_STATE_PAUSE = "pause";
    public static final String RECORD_STATE_RESUME = "resume";

    /**
     * Written by the caller thread, the handler thread and the recording thread; run() polls it to
     * decide when to leave its loop.
     */
    public int mRecordState = RECORD_STOPED;
    public Handler mHandler;
    public HeliumApp mDoraPlatform;
    public String mVideoFilePath;
    /**
     * Built around the audio encoder in prepareAudioEncoder. Its presentationTimeUs is the clock
     * for video frame timestamps and for getRecordDuration.
     */
    public AudioSampler audioSampler;
    /**
     * Native handles from Helium; zero means none is held, and the release methods check for zero
     * before stopping them.
     */
    public long mGameAudioHandle;
    /* 2 track: audio, video */
    public final int mAllTrackCount = 2;
    public long mRecordHandle;
    public MediaCodec.BufferInfo mAudioBufferInfo;
    public MediaCodec mAudioMediaCodecEncoder;
    public MediaCodec.BufferInfo mVideoBufferInfo;
    public MediaCodec mVideoMediaCodecEncoder;
    public MediaMuxer mMediaMuxer;
    public Surface mVideoInputSurface;
    /**
     * Starts at -1 so a first video frame stamped 0 passes the increasing-timestamp check in
     * writeVideoData unchanged.
     */
    public long lastVideoTimeUs = -1;
    /**
     * Number of tracks added to the muxer so far; start() resets it to 0, and the muxer starts
     * when it reaches mAllTrackCount.
     */
    public int mTrackCount;
    public int mVideoTrackIndex;
    public int mAudioTrackIndex;
    /**
     * Serves as both the pause flag and the monitor the recording thread waits on while paused.
     */
    public final AtomicBoolean isRecordPaused = new AtomicBoolean(false);

    /**
     * Set by initVideoWidthAndHeight; always even after that method finishes.
     */
    public int mVideoWidth;
    public int mVideoHeight;

    public static final String VIDEO_MIME_TYPE = "video/avc"; // H.264 Advanced Video
    public static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    public static final int AUDIO_SAMPLE_RATE = 44100;

    // Parameters for the encoder
    public static final int FRAME_RATE = 29;
    /**
     * Set once both tracks are added. Writes are skipped until then, and a second format change
     * while it is true is treated as an error.
     */
    public boolean mMuxerStarted;

    /**
     * Duration snapshot taken while releasing, so getRecordDuration still answers after
     * audioSampler is cleared.
     */
    public long mLastRecordDuration = 0;

    /**
     * Saved by stop() and called by run() once the file is finalized, then cleared.
     */
    public IRecord iGameStopRecordCallback;

    /**
     * For startResult, data is error text on failure. For stopResult, data is the video path on
     * success, or error text on failure.
     */
    public interface IRecord{
        void startResult(boolean result, String data);
        void stopResult(boolean result, String data);
    }
    /**
     * The platform's handler is where start() posts the step that obtains the native handles.
     */
    public GameRecordImpl(HeliumApp doraPlatform) {
        this.mDoraPlatform = doraPlatform;
        this.mHandler = doraPlatform.handler;
    }

    public void setVideoFilePath(String videoPath) {
        this.mVideoFilePath = videoPath;
    }

    /**
     * On a rejected start the callback runs synchronously on the caller's thread. On success it
     * runs later from the handler task. ptr is passed on to Helium.startRecord with the platform
     * pointer.
     */
    public void start(final IRecord iGameStartRecordCallback, final long ptr) {
        // A failed permission check returns before any state change or allocation.
        if (!BrandPermissionUtils.isGranted(18, true)) {
            if (iGameStartRecordCallback != null) {
                iGameStartRecordCallback.startResult(false, "no permission to record screen");
            }
            updateRecordState(RECORD_STATE_ERROR, "no permission to record screen");
            return;
        }
        // Any state other than STOPED rejects the call, including STOPING while an earlier run()
        // is still finalizing. No error event is sent here.
        if (mRecordState != RECORD_STOPED) {
            startRecordResult(iGameStartRecordCallback, false, "record is started");
            return;
        }
        if (TextUtils.isEmpty(mVideoFilePath)) {
            startRecordResult(iGameStartRecordCallback, false, "video file path illegal");
            updateRecordState(RECORD_STATE_ERROR, "video file path illegal");
            return;
        }
        // Marking STARTING before preparing makes any other start() call fail at the check above.
        mRecordState = RECORD_STARTING;
        mTrackCount = 0;
        lastVideoTimeUs = -1;
        try {
            // Video comes first because its input surface goes to startRecord. Audio creates
            // audioSampler, which goes to startAudioCapture. Any throw here releases whatever was
            // built and returns the state to STOPED.
            prepareVideoEncoder();
            prepareAudioEncoder();
            initMediaMuxer();

        } catch (Exception e) {
            String exceptionStr = Log.getStackTraceString(e);
            startRecordResult(iGameStartRecordCallback, false, exceptionStr);
            updateRecordState(RECORD_STATE_ERROR, "start record fail, " + exceptionStr);
            AppBrandLogger.e(TAG, "start Record fail", e);
            releaseEncoderWhenInitFail();
            mRecordState = RECORD_STOPED;
            return;
        }
        //加入handler中，异步处理
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task only proceeds if the state is still RECORD_STARTING when it
                // runs.
                if (mRecordState != RECORD_STARTING) {
                    startRecordResult(iGameStartRecordCallback, false, "record not ready");
                    return;
                }
                // Passes the encoder input surface and FRAME_RATE to the native recorder. The
                // returned handle is later given to flushRecord and stopRecord.
                mRecordHandle = Helium.startRecord(mDoraPlatform.ptr, ptr,
                        mVideoInputSurface, FRAME_RATE);
                mGameAudioHandle = Helium.startAudioCapture(mDoraPlatform.ptr, audioSampler);
                // Must be set before the thread starts: run() loops only while the state is
                // STARTED, and otherwise it would finalize at once.
                mRecordState = RECORD_STARTED;
                updateRecordState(RECORD_STATE_START, null);
                startRecordResult(iGameStartRecordCallback, true, null);
                new Thread(GameRecordImpl.this, "GameRecord").start();
            }
        });
    }

    /**
     * Only valid from STARTED. It releases nothing itself; it sets STOPING so the recording thread
     * leaves its loop, finalizes the file and reports through the saved callback. When the drain
     * methods call it with null, the stored callback is replaced by null.
     */
    public void stop(IRecord iGameStopRecordCallback) {
        if (mRecordState != RECORD_STARTED) {
            stopRecordResult(iGameStopRecordCallback, false, "record is not started");
            return;
        }
        // If both track formats have not arrived yet, it waits once for 50 ms and then continues
        // whatever the muxer state.
        if (!mMuxerStarted) {
            AppBrandLogger.w(TAG, "stop before muxer real started,wait 50ms");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                AppBrandLogger.e(TAG, "", e);
            }
        }
        // Stored before the state change so that run() sees the callback once its loop exits.
        this.iGameStopRecordCallback = iGameStopRecordCallback;
        mRecordState = RECORD_STOPING;
        // Clears the pause and wakes a waiting recording thread. Without this, a paused thread
        // would keep waiting and never see STOPING.
        synchronized (isRecordPaused) {
            isRecordPaused.set(false);
            isRecordPaused.notify();
        }
    }

    /**
     * The flag is set even when stopped, so a pause made before starting makes the recording
     * thread wait on its first loop pass. The event is sent only when not stopped.
     */
    public void pauseRecord() {
        synchronized (isRecordPaused) {
            isRecordPaused.set(true);
        }
        if (mRecordState != RECORD_STOPED) {
            updateRecordState(RECORD_STATE_PAUSE, null);
        }
    }

    /**
     * notify() wakes one waiter, and the shown code has only the recording thread waiting on this
     * monitor.
     */
    public void resumeRecord() {
        synchronized (isRecordPaused) {
            isRecordPaused.set(false);
            isRecordPaused.notify();
        }
        if (mRecordState != RECORD_STOPED) {
            updateRecordState(RECORD_STATE_RESUME, null);
        }
    }

    /**
     * Null-safe wrapper; also used with the callback saved for the recording thread.
     */
    private void stopRecordResult(IRecord iGameStopRecordCallback, boolean success, String error) {
        if (iGameStopRecordCallback != null) {
            iGameStopRecordCallback.stopResult(success, error);
        }
    }

    private void startRecordResult(IRecord iGameStartRecordCallback, boolean success, String error) {
        if (iGameStartRecordCallback != null) {
            iGameStartRecordCallback.startResult(success, error);
        }
    }

    /**
     * Replaces any existing file with an empty one before opening the MPEG-4 muxer. A failure in
     * createNewFile throws IOException, which start() catches.
     */
    private void initMediaMuxer() throws IOException {
        File recordFile = new File(mVideoFilePath);
        if (recordFile.exists()) {
            recordFile.delete();
        }
        recordFile.createNewFile();
        mMediaMuxer = new MediaMuxer(mVideoFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mMuxerStarted = false;
    }

    private void prepareVideoEncoder() throws IOException {
        mVideoBufferInfo = new MediaCodec.BufferInfo();
        initVideoWidthAndHeight();

        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, mVideoWidth, mVideoHeight);

        int frameRate = FRAME_RATE;

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Multiplication binds tighter than the shift, so this is (w*h)*4; for 720x1280 that gives
        // 921600*4 = 3,686,400 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoWidth * mVideoHeight << 2);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        mVideoMediaCodecEncoder = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
        mVideoMediaCodecEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start, so this order is
        // required.
        mVideoInputSurface = mVideoMediaCodecEncoder.createInputSurface();
        mVideoMediaCodecEncoder.start();
        // Stays -1 until the encoder reports its output format and the track is added.
        mVideoTrackIndex = -1;
    }

    /**
     * 按照比例获取分辨率，小分辨率720p
     */
    private void initVideoWidthAndHeight() {
        int DEFAULT_HEIGHT = 720;
        Context context = AppbrandContext.getInst().getCurrentActivity();
        // 获取的值会偏大，手机底部的虚拟按键底栏不会遮挡 width, height
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int widthPixels = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics is called through reflection. If it fails, the exception is only
            // printed and widthPixels keeps its value of 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            widthPixels = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int heightPixels = ResourceUtils.getScreenHeight(context);

        //横屏时 宽高需要重新计算
        int orientation = context.getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        if(portrait){
            mVideoWidth = DEFAULT_HEIGHT;
            mVideoHeight = (int)((DEFAULT_HEIGHT * (float)heightPixels) / (float)widthPixels);
        }
        else{
            mVideoHeight = DEFAULT_HEIGHT;
            mVideoWidth = (int)((DEFAULT_HEIGHT * (float)widthPixels) / (float)heightPixels);
        }
        //宽高取偶数
        if(mVideoWidth %2 == 1) mVideoWidth +=1;
        if(mVideoHeight %2 == 1) mVideoHeight += 1;
    }

    /**
     * AAC LC, 44100 Hz, stereo, at 128*1024 = 131072 bits per second, with input buffers of up to
     * 32 KiB.
     */
    private void prepareAudioEncoder() throws IOException {
        mAudioBufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, AUDIO_MIME_TYPE);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, AUDIO_SAMPLE_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1024);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32 * 1024);
        mAudioMediaCodecEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
        mAudioMediaCodecEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mAudioMediaCodecEncoder.start();
        // The sampler wraps the started encoder; start() later hands it to
        // Helium.startAudioCapture.
        audioSampler = new AudioSampler(mAudioMediaCodecEncoder);

    }

    /**
     * Runs on INFO_OUTPUT_FORMAT_CHANGED from the audio encoder. Whichever of the two tracks
     * arrives second starts the muxer. The exception thrown here is not caught in
     * drainAudioEncoder, so it reaches the catch in run().
     */
    private void resetAudioOutputFormat() {
        if (mMuxerStarted) {
            updateRecordState(RECORD_STATE_ERROR, "audio output format already changed!");
            throw new RuntimeException("format changed twice");
        }
        MediaFormat newFormat = mAudioMediaCodecEncoder.getOutputFormat();
        AppBrandLogger.w(TAG, "output format changed.\n new format: ", newFormat.toString());
        mAudioTrackIndex = mMediaMuxer.addTrack(newFormat);
        mTrackCount++;
        if (mTrackCount == mAllTrackCount) {
            mMediaMuxer.start();
            mMuxerStarted = true;
            AppBrandLogger.i(TAG, "started media muxer");
        }
        AppBrandLogger.i(TAG, "audioIndex=", mAudioTrackIndex);
    }

    /**
     * The video counterpart of resetAudioOutputFormat. It is called outside the try in
     * drainVideoEncoder, so its exception also ends up in run()'s catch.
     */
    private void resetVideoOutputFormat() {
        // should happen before receiving buffers, and should only happen once
        if (mMuxerStarted) {
            updateRecordState(RECORD_STATE_ERROR, "video output format already changed!");
            throw new IllegalStateException("output format already changed!");
        }
        MediaFormat newFormat = mVideoMediaCodecEncoder.getOutputFormat();
        AppBrandLogger.w(TAG, "output format changed.\n new format: ", newFormat.toString());

        mVideoTrackIndex = mMediaMuxer.addTrack(newFormat);
        mTrackCount++;
        if (mTrackCount == mAllTrackCount) {
            mMediaMuxer.start();
            mMuxerStarted = true;
            AppBrandLogger.i(TAG, "started media muxer");
        }
        AppBrandLogger.i(TAG, "videoIndex=", mVideoTrackIndex);
    }

    /**
     * A null buffer throws a plain RuntimeException, which the IllegalStateException catch in
     * drainVideoEncoder does not handle. The error therefore reaches run().
     */
    private void writeVideoData(ByteBuffer encoderOutputBuffer, int encoderStatus) {
        if (encoderOutputBuffer == null) {
            updateRecordState(RECORD_STATE_ERROR, "video encoderOutputBuffer " + encoderStatus + " was null");
            throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
        }
        // Codec config data is not written as a sample; setting size to 0 makes the write below
        // skip it.
        if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            AppBrandLogger.i(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mVideoBufferInfo.size = 0;
        }
        // Frames that arrive before the muxer has started are dropped, but their buffers are still
        // released below.
        if (mVideoBufferInfo.size != 0 && mMuxerStarted) {
            // adjust the ByteBuffer values to match BufferInfo
            encoderOutputBuffer.position(mVideoBufferInfo.offset);
            encoderOutputBuffer.limit(mVideoBufferInfo.offset + mVideoBufferInfo.size);
            // Video takes the audio clock as its timestamp. If that is not later than the previous
            // frame, it is pushed 10 ms ahead: with a last value of 500000 and a clock of 500000,
            // the frame gets 510000.
            mVideoBufferInfo.presentationTimeUs = audioSampler.presentationTimeUs;
            if(mVideoBufferInfo.presentationTimeUs <= lastVideoTimeUs)
                mVideoBufferInfo.presentationTimeUs = lastVideoTimeUs + 10000;
            lastVideoTimeUs = mVideoBufferInfo.presentationTimeUs;
            mMediaMuxer.writeSampleData(mVideoTrackIndex, encoderOutputBuffer, mVideoBufferInfo);
        }
        // Every dequeued buffer must be returned so the encoder can reuse it, whether or not it
        // was written.
        mVideoMediaCodecEncoder.releaseOutputBuffer(encoderStatus, false);
    }

    private void writeAudioData(ByteBuffer encoderOutputBuffer, int encoderStatus) {
        if (encoderOutputBuffer == null) {
            updateRecordState(RECORD_STATE_ERROR, "audio encoderOutputBuffer " + encoderStatus + " was null");
            throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
        }
        if ((mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            AppBrandLogger.i(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mAudioBufferInfo.size = 0;
        }
        // Unlike video, audio keeps the timestamps the encoder produced.
        if (mAudioBufferInfo.size != 0 && mMuxerStarted) {
            encoderOutputBuffer.position(mAudioBufferInfo.offset);
            encoderOutputBuffer.limit(mAudioBufferInfo.offset + mAudioBufferInfo.size);// adjust the ByteBuffer values to match BufferInfo
            mMediaMuxer.writeSampleData(mAudioTrackIndex, encoderOutputBuffer, mAudioBufferInfo);
        }
        mAudioMediaCodecEncoder.releaseOutputBuffer(encoderStatus, false);
    }

    /**
     * With timeout 0 each dequeue does not block. When endOfStream is false it returns as soon as
     * nothing is ready. When it is true, TRY_AGAIN_LATER just loops again until a buffer with the
     * end-of-stream flag is written.
     */
    private void drainVideoEncoder(boolean endOfStream) {
        final int TIMEOUT_USEC = 0;
        ByteBuffer[] encoderOutputBuffers = mVideoMediaCodecEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mVideoMediaCodecEncoder.dequeueOutputBuffer(mVideoBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break; // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mVideoMediaCodecEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                resetVideoOutputFormat();
            } else if (encoderStatus < 0) {
                AppBrandLogger.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
            } else {
                try {
                    // A write failure sends an error event and calls stop(null) from this thread,
                    // which sets STOPING. The loop in run() then exits and finalizes.
                    writeVideoData(encoderOutputBuffers[encoderStatus], encoderStatus);
                } catch (IllegalStateException e) {
                    AppBrandLogger.e(TAG, "write video frame fail", e);
                    updateRecordState(RECORD_STATE_ERROR, "write video frame fail");
                    stop(null);
                    return;
                }
                if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        AppBrandLogger.e(TAG, "reached end of stream unexpectedly");
                    } else {
                        AppBrandLogger.i(TAG, "end of stream reached");
                    }
                    break; // out of while
                }
            }
        }
    }

    /**
     * Always non-blocking: it returns on the first TRY_AGAIN_LATER. No end of stream is signalled
     * to the audio encoder in this code, so a final call simply takes what is ready.
     */
    private void drainAudioEncoder() {
        final int TIMEOUT_USEC = 0;
        ByteBuffer[] encoderOutputBuffers = mAudioMediaCodecEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mAudioMediaCodecEncoder.dequeueOutputBuffer(mAudioBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mAudioMediaCodecEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                resetAudioOutputFormat();
            } else if (encoderStatus < 0) {
                AppBrandLogger.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
            } else {
                try {
                    writeAudioData(encoderOutputBuffers[encoderStatus], encoderStatus);
                } catch (IllegalStateException e) {
                    AppBrandLogger.e(TAG, "write audio frame fail ", e);
                    updateRecordState(RECORD_STATE_ERROR, "write audio frame fail");
                    stop(null);
                    return;
                }
                if ((mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // reached EOS
                    break;
                }
            }
        }
    }

    private void releaseAudioRecord() {
        if (mAudioMediaCodecEncoder != null) {
            mAudioMediaCodecEncoder.stop();
            mAudioMediaCodecEncoder.release();
            mAudioMediaCodecEncoder = null;
        }
        // Taken before audioSampler is cleared, since getRecordDuration reads the sampler.
        mLastRecordDuration = getRecordDuration();
        audioSampler = null;

        if (mGameAudioHandle != 0) {
            Helium.stopAudioCapture(mGameAudioHandle);
            mGameAudioHandle = 0;
        }
    }

    private void releaseVideoAudio() {
        if (mVideoMediaCodecEncoder != null) {
            mVideoMediaCodecEncoder.stop();
            mVideoMediaCodecEncoder.release();
            mVideoMediaCodecEncoder = null;
        }
        if (mRecordHandle != 0) {
            Helium.stopRecord(mDoraPlatform.ptr, mRecordHandle);
            mRecordHandle = 0;
        }
    }

    /**
     * Video is released first, then audio, then the muxer. stop() on the muxer is called only if
     * it was started, because MediaMuxer throws when stopping an unstarted muxer.
     */
    private void releaseEncoder() {
        AppBrandLogger.i(TAG, "releasing encoder objects");
        releaseVideoAudio();
        releaseAudioRecord();
        if (mMediaMuxer != null) {
            if (mMuxerStarted) {
                mMediaMuxer.stop();
            }
            mMediaMuxer.release();
            mMediaMuxer = null;
        }
    }

    private void releaseEncoderWhenInitFail() {
        // Cleanup failures are only logged, so they do not replace the error already
        // reported.
        try {
            releaseEncoder();
        } catch (Exception e1) {
            AppBrandLogger.e(TAG, "releaseEncoderWhenInitFail", e1);
        }
    }

    public int getRecordState() {
        return mRecordState;
    }

    /**
     * Milliseconds from the audio clock: 12,345,678 us gives 12345. Once the sampler is released,
     * the snapshot taken at that point is returned.
     */
    public long getRecordDuration() {
        if (audioSampler == null) {
            AppBrandLogger.e(TAG, "getRecordDuration fail audioSampler is null");
            return mLastRecordDuration;
        }
        AppBrandLogger.i("ApiGameRecordCtrl", "[getRecordDuration]:", audioSampler.presentationTimeUs / 1000);
        return audioSampler.presentationTimeUs / 1000;
    }

    @Override
    public void run() {
        try {
            // The loop body has no sleep; each pass flushes the native recorder and drains both
            // encoders.
            while (mRecordState == RECORD_STARTED) {
                if (isRecordPaused.get()) {
                    synchronized (isRecordPaused) {
                        if (isRecordPaused.get()) {//加锁后再检查一遍 防止在暂停嵌套暂停的情况下会进入锁等待状态
                            System.out.println("will wait for isRecordPaused");
                            try {
                                isRecordPaused.wait();
                            } catch (InterruptedException e) {
                                AppBrandLogger.e(TAG, "isRecordPaused.wait exception", e);
                            }
                            System.out.println("after isRecordPaused");
                            // Going back to the loop condition means a stop() made while paused is
                            // seen at once, and the thread does not flush.
                            continue;
                        }
                    }
                }
                Helium.flushRecord(mRecordHandle, mGameAudioHandle);
                drainVideoEncoder(false);
                drainAudioEncoder();
            }
            // The state is usually STOPING already from stop(); setting it again keeps start()
            // rejecting calls until finalizing is done.
            mRecordState = RECORD_STOPING;
            // Signalling end of input on the surface encoder makes drainVideoEncoder(true) finish
            // at the end-of-stream buffer.
            mVideoMediaCodecEncoder.signalEndOfInputStream();
            drainVideoEncoder(true);
            drainAudioEncoder();
            releaseEncoder();
            //录制结束后再检查一次录屏权限
            if (!BrandPermissionUtils.isGranted(18, true)) {
                stopRecordResult(iGameStopRecordCallback, false, "no permission to record screen");
                updateRecordState(RECORD_STATE_ERROR, "no permission to record screen");
                // If permission is missing when recording ends, the finished file is deleted and
                // failure is reported instead of the path.
                GameRecordManager.getInst().deleteVideo(mVideoFilePath);
            } else {
                stopRecordResult(iGameStopRecordCallback, true, mVideoFilePath);
                updateRecordState(RECORD_STATE_STOP, null);
            }
            iGameStopRecordCallback = null;
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "GameRecordImpl", e.getStackTrace());
            AppBrandLogger.e(TAG, "Game Record stop fail ", e.getMessage(), e);
            releaseEncoderWhenInitFail();
            String exceptionStr = Log.getStackTraceString(e);
            stopRecordResult(iGameStopRecordCallback, false, exceptionStr);
            iGameStopRecordCallback = null;
            updateRecordState(RECORD_STATE_ERROR, "stop record fail, " + exceptionStr);
        }
        // Reached on both paths, which lets the next start() proceed.
        mRecordState = RECORD_STOPED;
    }

    /**
     * JSON message to the JS core plus a monitor status. A JSONException from building the message
     * is only logged.
     */
    private void updateRecordState(String state, String reason) {
        try {
            JSONObject data = new JSONObject();
            data.put("state", state);
            if (TextUtils.equals(state, RECORD_STATE_STOP) || TextUtils.equals(state,
                    RECORD_STATE_INTERRUPTED)) {
                // Only stop and interrupted events carry the file, as a file URI.
                data.put("videoPath", Uri.fromFile(new File(mVideoFilePath)).toString());
            }
            if (!TextUtils.isEmpty(reason)) {
                data.put("reason", reason);
            }
            AppbrandApplication.getInst().getJsBridge().sendMsgToJsCore("onGameRecordStateChange", data.toString());
            // The status code is the event's position in this list, from 0 for start to 5 for
            // resume, or -1 if the state is not in the list.
            AppBrandMonitor.statusRate("mg_game_record", Arrays.asList(RECORD_STATE_START, RECORD_STATE_STOP, RECORD_STATE_INTERRUPTED, RECORD_STATE_ERROR, RECORD_STATE_PAUSE, RECORD_STATE_RESUME).indexOf(state), data);

        } catch (JSONException e) {
            AppBrandLogger.stacktrace(6, "GameRecordImpl", e.getStackTrace());
        }
    }
}
