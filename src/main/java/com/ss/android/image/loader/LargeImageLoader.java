package com.ss.android.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrlInfo;

import java.util.List;

/**
 * Loads one full-size image at a time for a viewer: from disk when it was downloaded before,
 * else from its first URL that answers, telling the publisher the download progress (tagged with
 * the image's uri). The bitmap, scaled to the screen, goes to the listener on the main thread
 * (null when it could not be had). Under LoadImagePolicy.NEVER only images on disk are shown.
 */
public class LargeImageLoader {
    static final String TAG = "LargeImageLoader";
    static final int MAX_BYTES = 20 * 1024 * 1024;

    public interface OnImageLoadedListener {
        void onImageLoaded(String url, Object image);
    }

    private final Context mContext;
    private final TaskInfo mTaskInfo;
    private final BaseImageManager mImageMgr;
    private final IDownloadPublisher<String> mPublisher;
    private final OnImageLoadedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LoadImagePolicy mPolicy = LoadImagePolicy.ALWAYS;
    private boolean mPaused;
    private boolean mStopped;
    private String[] mPending;

    public LargeImageLoader(Context context, TaskInfo taskInfo, BaseImageManager imageMgr,
                            IDownloadPublisher<String> publisher, OnImageLoadedListener listener) {
        mContext = context;
        mTaskInfo = taskInfo;
        mImageMgr = imageMgr;
        mPublisher = publisher;
        mListener = listener;
    }

    public void setPolicy(LoadImagePolicy policy) {
        mPolicy = policy == null ? LoadImagePolicy.ALWAYS : policy;
    }

    /** Loads the image of uri (its URLs in urlList, JSON text); while paused, the last asked waits. */
    public synchronized void loadImage(String uri, String urlList) {
        if (mStopped || uri == null) {
            return;
        }
        if (mPaused) {
            mPending = new String[]{uri, urlList};
            return;
        }
        start(uri, urlList);
    }

    private void start(final String uri, final String urlList) {
        final boolean network = mPolicy != LoadImagePolicy.NEVER;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, urlList, network);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStopped && mListener != null) {
                            mListener.onImageLoaded(uri, bitmap);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    Bitmap load(String uri, String urlList, boolean network) {
        String key = DigestUtils.md5Hex(uri);
        if (!mImageMgr.isImageDownloaded(key) && network) {
            List<ImageUrlInfo> urls = ImageInfo.extractImageUrlList(uri, urlList);
            for (ImageUrlInfo url : urls) {
                if (mStopped || (mTaskInfo != null && mTaskInfo.isCanceled())) {
                    return null;
                }
                try {
                    if (NetworkUtils.downloadFile(MAX_BYTES, url.mUrl, mImageMgr.getImageDir(key), null,
                            mImageMgr.getImageName(key), mPublisher, uri, mTaskInfo, null, null, null)) {
                        break;
                    }
                } catch (Throwable e) {
                    Logger.w(TAG, "load large image failed: " + url.mUrl + " " + e);
                }
            }
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return mImageMgr.getImage(key, dm.widthPixels, dm.heightPixels);
    }

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        if (mPending != null && !mStopped) {
            String[] pending = mPending;
            mPending = null;
            start(pending[0], pending[1]);
        }
    }

    public synchronized void stop() {
        mStopped = true;
        mPending = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
