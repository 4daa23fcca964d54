package com.ss.android.video.core.fetcher;

import android.os.Bundle;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.video.VideoUrlDepend;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.video.core.legacy.VideoDataContainer;

import org.json.JSONObject;

/**
 * A request for a video's play urls, run on its own thread; VideoGetUrlManager starts one at a
 * time. The answer reaches the handler as message 10 (obj: the parsed VideoDataContainer) or 11
 * (error1 / error2 in the data), both with the video_id in the data. A cancelled request sends
 * nothing.
 */
public class GetPlayUrlThread extends Thread {
    public static final int MSG_SUCCESS = 10;
    public static final int MSG_FAIL = 11;

    private final WeakHandler mHandler;
    private final int mVideoSp;
    private final String mVideoId;
    private final long mItemId;
    private final String mCategory;
    private final int mPlayerType;
    private final long mAdId;
    private final boolean mIsUGC;
    private volatile boolean mCanceled;

    public GetPlayUrlThread(WeakHandler handler, int videoSp, String videoId, long itemId, String category,
                            int playerType, long adId, boolean isUGC) {
        mHandler = handler;
        mVideoSp = videoSp;
        mVideoId = videoId;
        mItemId = itemId;
        mCategory = category;
        mPlayerType = playerType;
        mAdId = adId;
        mIsUGC = isUGC;
    }

    /** The last flag is the caller's own; the fetch does not use it. */
    public GetPlayUrlThread(WeakHandler handler, int videoSp, String videoId, long itemId, String category,
                            int playerType, long adId, boolean isUGC, boolean callerFlag) {
        this(handler, videoSp, videoId, itemId, category, playerType, adId, isUGC);
    }

    public void cancelRequest() {
        mCanceled = true;
    }

    @Override
    public void run() {
        Message msg;
        try {
            String url = VideoUrlDepend.urlWithVideoId(mVideoSp, mVideoId, mItemId, mCategory, mPlayerType, mAdId, null);
            String answer = NetworkUtils.executeGet(-1, url);
            VideoDataContainer container = new VideoDataContainer(mIsUGC);
            container.extractFields(new JSONObject(answer));
            if (container.videoRef == null && container.liveVideoRef == null) {
                throw new IllegalStateException("no video info");
            }
            msg = Message.obtain(null, MSG_SUCCESS, container);
        } catch (Throwable e) {
            msg = Message.obtain(null, MSG_FAIL);
            msg.setData(new Bundle());
            msg.getData().putString("error1", String.valueOf(e.getMessage()));
        }
        msg.getData().putString("video_id", mVideoId);
        if (!mCanceled && mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
