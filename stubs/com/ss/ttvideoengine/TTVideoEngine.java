/*
 * Stand-in for the maker's video engine (not served; a decoder and renderer are not rebuilt).
 * It takes the source (url, local file, video model or preloaded item), reports prepare, prepared,
 * render start, playing / paused / stopped, completion and errors through the listeners the owner
 * sets, and keeps the play position on its own clock (SystemClock.uptimeMillis times the speed).
 * It decodes and draws nothing: the duration comes from the video model, or from the file's
 * metadata; a source of unknown length plays until it is paused or stopped.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.ss.ttvideoengine.utils.Error;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_STALLED = 2;
    public static final int LOAD_STATE_ERROR = 3;
    /** Player type 2: the platform's player instead of the engine's own kernel. */
    public static final int PLAYER_TYPE_OS = 2;

    private static boolean sHTTPDNSFirst;

    private final Context mContext;
    private final int mPlayerType;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> mIntOptions = new HashMap<>();

    private VideoEngineListener mListener;
    private VideoInfoListener mVideoInfoListener;
    private TTVNetClient mNetClient;
    private PlaybackParams mPlaybackParams;

    private String mDirectUrl;
    private String mLocalUrl;
    private String mVideoId;
    private String mTag;
    private VideoModel mVideoModel;
    private TTAVPreloaderItem mPreloaderItem;
    private Resolution mResolution = Resolution.Standard;

    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private boolean mLooping;
    private boolean mMute;
    private boolean mCacheControlEnabled;
    private float mVolumeLeft = 1f;
    private float mVolumeRight = 1f;

    private int mPlaybackState = PLAYBACK_STATE_STOPPED;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mReleased;
    private int mDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mStartTime;
    /** Position when the clock last started or stopped. */
    private long mPosition;
    /** Uptime when the clock started; -1 while it is stopped. */
    private long mClockStart = -1;
    private long mWatched;
    private JSONObject mErrorInfo;

    private final Runnable mCompletionTask = new Runnable() {
        @Override
        public void run() {
            onReachEnd();
        }
    };

    public TTVideoEngine(Context context, int playerType) {
        mContext = context;
        mPlayerType = playerType;
    }

    public static void setHTTPDNSFirst(boolean first) {
        sHTTPDNSFirst = first;
    }

    public void setListener(VideoEngineListener listener) {
        mListener = listener;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        mVideoInfoListener = listener;
    }

    public void setNetworkClient(TTVNetClient client) {
        mNetClient = client;
    }

    public void setPlaybackParams(PlaybackParams params) {
        freezeClock();
        mPlaybackParams = params;
        if (mPlaybackState == PLAYBACK_STATE_PLAYING) {
            startClock();
        }
    }

    public void setDirectURL(String url) {
        resetSource();
        mDirectUrl = url;
    }

    public void setDirectUrlUseDataLoader(String url, String key) {
        resetSource();
        mDirectUrl = url;
        mVideoId = key;
    }

    public void setLocalURL(String url) {
        resetSource();
        mLocalUrl = url;
    }

    public void setVideoID(String videoId) {
        mVideoId = videoId;
    }

    public void setVideoModel(VideoModel model) {
        resetSource();
        mVideoModel = model;
        if (model != null && mVideoInfoListener != null) {
            mVideoInfoListener.onFetchedVideoInfo(model);
        }
    }

    public void setPreloaderItem(TTAVPreloaderItem item) {
        resetSource();
        mPreloaderItem = item;
        if (item != null) {
            mVideoId = item.mVideoID;
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsMute(boolean mute) {
        mMute = mute;
    }

    public void setVolume(float left, float right) {
        mVolumeLeft = left;
        mVolumeRight = right;
    }

    public float getVolume() {
        return mMute ? 0f : Math.max(mVolumeLeft, mVolumeRight);
    }

    public float getMaxVolume() {
        AudioManager am = mContext != null ? (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE) : null;
        return am != null ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 1f;
    }

    public void setIntOption(int key, int value) {
        mIntOptions.put(key, value);
    }

    public void setCacheControlEnabled(boolean enabled) {
        mCacheControlEnabled = enabled;
    }

    public void setStartTime(int startTime) {
        mStartTime = Math.max(0, startTime);
    }

    /** Picks a clarity by its index, lowest first (Resolution's order). */
    public void configResolution(int index) {
        Resolution[] all = Resolution.values();
        configResolution(all[Math.max(0, Math.min(index, all.length - 1))]);
    }

    public void configResolution(Resolution resolution) {
        if (resolution == null || resolution == mResolution) {
            return;
        }
        mResolution = resolution;
        if (mPrepared && mVideoModel != null) {
            VideoInfo info = selectedInfo();
            if (info != null) {
                updateSize(info.mVWidth, info.mVHeight);
            }
            if (mListener != null) {
                mListener.onStreamChanged(this, resolution.ordinal());
            }
        }
    }

    public boolean isSystemPlayer() {
        return mPlayerType == PLAYER_TYPE_OS;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentPlaybackTime() {
        return (int) position();
    }

    public int getWatchedDuration() {
        long running = mClockStart >= 0 ? SystemClock.uptimeMillis() - mClockStart : 0;
        return (int) (mWatched + running);
    }

    public int getLoadedProgress() {
        return mPrepared ? 100 : 0;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public JSONObject getPlayErrorInfo() {
        return mErrorInfo;
    }

    public void play() {
        if (mReleased || mPlaybackState == PLAYBACK_STATE_PLAYING) {
            return;
        }
        mStarted = true;
        if (mPrepared) {
            startPlaying();
            return;
        }
        final String url = sourceUrl();
        if (TextUtils.isEmpty(url)) {
            fail(new Error("kTTVideoErrorDomainFetchingInfo", -9990, "no play source"));
            return;
        }
        if (mListener != null) {
            mListener.onPrepare(this);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased || !mStarted) {
                    return;
                }
                prepare(url);
                if (mPlaybackState != PLAYBACK_STATE_ERROR) {
                    startPlaying();
                    if (mListener != null) {
                        mListener.onRenderStart(TTVideoEngine.this);
                    }
                }
            }
        });
    }

    public void pause() {
        if (mPlaybackState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        freezeClock();
        setPlaybackState(PLAYBACK_STATE_PAUSED);
    }

    public void pauseByInterruption() {
        pause();
    }

    public void stop() {
        freezeClock();
        mStarted = false;
        mPrepared = false;
        mPosition = 0;
        if (mPlaybackState != PLAYBACK_STATE_STOPPED) {
            setPlaybackState(PLAYBACK_STATE_STOPPED);
        }
    }

    public void release() {
        freezeClock();
        mHandler.removeCallbacksAndMessages(null);
        mReleased = true;
        mStarted = false;
        mPrepared = false;
        mPlaybackState = PLAYBACK_STATE_STOPPED;
        mListener = null;
        mVideoInfoListener = null;
        mSurface = null;
        mSurfaceHolder = null;
    }

    public void releaseAsync() {
        release();
    }

    public void seekTo(int msec, final SeekCompletionListener listener) {
        final boolean ok = mPrepared && !mReleased;
        if (ok) {
            boolean playing = mClockStart >= 0;
            freezeClock();
            mPosition = mDuration > 0 ? Math.min(Math.max(0, msec), mDuration) : Math.max(0, msec);
            if (playing) {
                startClock();
            }
        }
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletion(ok);
                }
            });
        }
    }

    private void prepare(String url) {
        VideoInfo info = selectedInfo();
        int duration = 0;
        if (mVideoModel != null && mVideoModel.videoRef != null) {
            duration = (int) (mVideoModel.videoRef.mVideoDuration * 1000);
        }
        if (info != null) {
            updateSize(info.mVWidth, info.mVHeight);
        } else if (mPreloaderItem != null) {
            updateSize(mPreloaderItem.mWidth, mPreloaderItem.mHeight);
        }
        if (duration <= 0) {
            duration = readDuration(url);
        }
        mDuration = Math.max(0, duration);
        mPosition = mDuration > 0 ? Math.min(mStartTime, mDuration) : mStartTime;
        mStartTime = 0;
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepared(this);
            mListener.onLoadStateChanged(this, LOAD_STATE_PLAYABLE);
            mListener.onBufferingUpdate(this, 100);
        }
    }

    /** The length a file's metadata gives, or 0 when it gives none. */
    private int readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                updateSize(Integer.parseInt(w), Integer.parseInt(h));
            }
            return d != null ? Integer.parseInt(d) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void startPlaying() {
        startClock();
        setPlaybackState(PLAYBACK_STATE_PLAYING);
    }

    private void onReachEnd() {
        freezeClock();
        mPosition = mDuration;
        if (mLooping) {
            mPosition = 0;
            startClock();
            return;
        }
        mStarted = false;
        setPlaybackState(PLAYBACK_STATE_STOPPED);
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    private void fail(Error error) {
        freezeClock();
        mStarted = false;
        mPrepared = false;
        mErrorInfo = new JSONObject();
        try {
            mErrorInfo.put("code", error.code);
            mErrorInfo.put("internalCode", error.internalCode);
            mErrorInfo.put("description", error.description);
        } catch (JSONException ignored) {
        }
        setPlaybackState(PLAYBACK_STATE_ERROR);
        if (mListener != null) {
            mListener.onLoadStateChanged(this, LOAD_STATE_ERROR);
            mListener.onError(error);
        }
    }

    private void setPlaybackState(int state) {
        mPlaybackState = state;
        if (mListener != null) {
            mListener.onPlaybackStateChanged(this, state);
        }
    }

    private void updateSize(int width, int height) {
        if (width <= 0 || height <= 0 || (width == mVideoWidth && height == mVideoHeight)) {
            return;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        if (mListener != null) {
            mListener.onVideoSizeChanged(this, width, height);
        }
    }

    private float speed() {
        return mPlaybackParams != null && mPlaybackParams.getSpeed() > 0 ? mPlaybackParams.getSpeed() : 1f;
    }

    private long position() {
        if (mClockStart < 0) {
            return mPosition;
        }
        long p = mPosition + (long) ((SystemClock.uptimeMillis() - mClockStart) * speed());
        return mDuration > 0 ? Math.min(p, mDuration) : p;
    }

    private void startClock() {
        if (mClockStart >= 0) {
            return;
        }
        mClockStart = SystemClock.uptimeMillis();
        if (mDuration > 0) {
            long left = (long) ((mDuration - mPosition) / speed());
            mHandler.postDelayed(mCompletionTask, Math.max(0, left));
        }
    }

    private void freezeClock() {
        if (mClockStart < 0) {
            return;
        }
        mPosition = position();
        mWatched += SystemClock.uptimeMillis() - mClockStart;
        mClockStart = -1;
        mHandler.removeCallbacks(mCompletionTask);
    }

    private void resetSource() {
        if (mPlaybackState != PLAYBACK_STATE_STOPPED || mPrepared) {
            stop();
        }
        mDirectUrl = null;
        mLocalUrl = null;
        mVideoModel = null;
        mPreloaderItem = null;
        mDuration = 0;
        mErrorInfo = null;
    }

    private VideoInfo selectedInfo() {
        if (mVideoModel == null || mVideoModel.videoRef == null) {
            return null;
        }
        List<VideoInfo> list = mVideoModel.videoRef.mVideoList;
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(Math.min(mResolution.ordinal(), list.size() - 1));
    }

    private String sourceUrl() {
        if (!TextUtils.isEmpty(mLocalUrl)) {
            return mLocalUrl;
        }
        if (!TextUtils.isEmpty(mDirectUrl)) {
            return mDirectUrl;
        }
        if (mPreloaderItem != null && !TextUtils.isEmpty(mPreloaderItem.mFilePath)) {
            return mPreloaderItem.mFilePath;
        }
        VideoInfo info = selectedInfo();
        if (info != null) {
            return info.mMainUrl;
        }
        if (mVideoModel != null && mVideoModel.liveVideoRef != null && mVideoModel.liveVideoRef.mLiveVideo1 != null) {
            return mVideoModel.liveVideoRef.mLiveVideo1.mMainUrl;
        }
        return null;
    }
}
