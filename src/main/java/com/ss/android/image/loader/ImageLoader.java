package com.ss.android.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrlInfo;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Binds images to ImageViews. An image is looked up in memory, then on disk under its key in the
 * image manager's folders, then fetched from the first of its URLs that answers and saved there;
 * it is decoded to fit the requested size. Each view shows the image it was last bound to: a
 * result for a view rebound meanwhile is dropped. pause holds the queue, resume releases it, stop
 * drops it for good. Under LoadImagePolicy.NEVER only images already on disk are shown.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int MAX_IMAGE_BYTES = 8 * 1024 * 1024;

    protected final Context mContext;
    protected final TaskInfo mTaskInfo;
    protected final BaseImageManager mImageMgr;
    final int mReqWidth;
    final int mReqHeight;
    final int mDefaultResId;
    final boolean mGifMode;
    private final int mQueueSize;
    private final int mThreadCount;
    private final LruCache<String, Bitmap> mMemCache;
    private final ArrayDeque<Request> mQueue = new ArrayDeque<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mRunning;
    private boolean mPaused;
    private boolean mStopped;
    private LoadImagePolicy mPolicy = LoadImagePolicy.ALWAYS;

    /**
     * memCacheSize bitmaps stay in memory, at most queueSize requests wait (the oldest is
     * dropped beyond), threadCount fetch at once.
     */
    public ImageLoader(Context context, TaskInfo taskInfo, int memCacheSize, int queueSize, int threadCount,
                       BaseImageManager imageMgr, int reqWidth, int reqHeight) {
        this(context, taskInfo, memCacheSize, queueSize, threadCount, imageMgr, reqWidth, reqHeight, 0, false);
    }

    /** defaultResId is shown while an image loads and when it can't be had. */
    public ImageLoader(Context context, TaskInfo taskInfo, int memCacheSize, int queueSize, int threadCount,
                       BaseImageManager imageMgr, int reqWidth, int reqHeight, int defaultResId) {
        this(context, taskInfo, memCacheSize, queueSize, threadCount, imageMgr, reqWidth, reqHeight, defaultResId, false);
    }

    /** In gif mode a fetched file goes to onGifLoaded instead of being decoded into the view. */
    public ImageLoader(Context context, TaskInfo taskInfo, int memCacheSize, int queueSize, int threadCount,
                       BaseImageManager imageMgr, int reqWidth, int reqHeight, int defaultResId, boolean gifMode) {
        mContext = context;
        mTaskInfo = taskInfo;
        mImageMgr = imageMgr;
        mReqWidth = reqWidth;
        mReqHeight = reqHeight;
        mDefaultResId = defaultResId;
        mGifMode = gifMode;
        mQueueSize = Math.max(1, queueSize);
        mThreadCount = Math.max(1, threadCount);
        mMemCache = new LruCache<>(Math.max(1, memCacheSize));
    }

    public void setPolicy(LoadImagePolicy policy) {
        mPolicy = policy == null ? LoadImagePolicy.ALWAYS : policy;
    }

    public boolean checkGif() {
        return mGifMode;
    }

    /** localOnly: show the image only if it is already on disk. */
    public void bindImage(ImageView view, ImageInfo info, boolean localOnly) {
        bind(view, info, localOnly, false);
    }

    /** The image of uri (its URLs in urlList, JSON text, or the uri itself when it is a URL). */
    public void bindImage(ImageView view, String uri, String urlList) {
        bindImage(view, uri == null || uri.isEmpty() ? null : new ImageInfo(uri, urlList), false);
    }

    public void bindGif(ImageView view, ImageInfo info, boolean localOnly) {
        bind(view, info, localOnly, true);
    }

    private void bind(ImageView view, ImageInfo info, boolean localOnly, boolean gif) {
        if (view == null) {
            return;
        }
        String key = info == null ? null : info.mKey;
        view.setTag(key);
        if (key == null || key.isEmpty()) {
            showDefault(view);
            onImageLoadedHook(null, view, false);
            return;
        }
        Bitmap cached;
        synchronized (mMemCache) {
            cached = gif ? null : mMemCache.get(key);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            onImageLoadedHook(key, view, true);
            return;
        }
        showDefault(view);
        boolean network = !localOnly && mPolicy != LoadImagePolicy.NEVER;
        enqueue(new Request(key, info.mUri, info.mUrlList, view, network, gif || mGifMode));
    }

    private void showDefault(ImageView view) {
        if (mDefaultResId != 0) {
            view.setImageResource(mDefaultResId);
        } else {
            view.setImageDrawable(null);
        }
    }

    private synchronized void enqueue(Request request) {
        if (mStopped) {
            return;
        }
        mQueue.addLast(request);
        while (mQueue.size() > mQueueSize) {
            mQueue.pollFirst();
        }
        startWorkers();
    }

    private synchronized void startWorkers() {
        while (!mPaused && !mStopped && mRunning < mThreadCount && !mQueue.isEmpty()) {
            mRunning++;
            new Thread(this::work, TAG).start();
        }
    }

    private void work() {
        while (true) {
            Request request;
            synchronized (this) {
                request = (mPaused || mStopped) ? null : mQueue.pollLast();
                if (request == null) {
                    mRunning--;
                    return;
                }
            }
            run(request);
        }
    }

    private void run(final Request r) {
        final String path = fetch(mImageMgr, mTaskInfo, r.key, r.uri, r.urlList, r.network);
        final Bitmap bitmap = (path == null || r.gif) ? null : makeBitmap(mImageMgr.getImage(r.key, mReqWidth, mReqHeight));
        if (bitmap != null) {
            synchronized (mMemCache) {
                mMemCache.put(r.key, bitmap);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStopped || !r.key.equals(r.view.getTag())) {
                    return;
                }
                if (r.gif) {
                    onGifLoaded(r.key, r.view, path);
                    return;
                }
                if (bitmap != null) {
                    r.view.setImageBitmap(bitmap);
                }
                onImageLoadedHook(bitmap != null ? r.key : null, r.view, !r.network);
            }
        });
    }

    /**
     * The file of the image under key, fetched first from the first URL that answers when it is
     * not on disk and network is allowed; null when it can't be had.
     */
    public static String fetch(BaseImageManager mgr, TaskInfo taskInfo, String key, String uri, String urlList,
                               boolean network) {
        if (mgr.isImageDownloaded(key)) {
            String path = mgr.getImagePath(key);
            return new File(path).isFile() ? path : mgr.getInternalImagePath(key);
        }
        if (!network) {
            return null;
        }
        List<ImageUrlInfo> urls = ImageInfo.extractImageUrlList(uri, urlList);
        if (urls == null) {
            return null;
        }
        for (ImageUrlInfo url : urls) {
            if (taskInfo != null && taskInfo.isCanceled()) {
                return null;
            }
            try {
                String dir = mgr.getImageDir(key);
                String name = mgr.getImageName(key);
                if (NetworkUtils.downloadFile(MAX_IMAGE_BYTES, url.mUrl, dir, null, name, null, key, taskInfo,
                        null, null, null)) {
                    return dir + name;
                }
            } catch (Throwable e) {
                Logger.w(TAG, "load image failed: " + url.mUrl + " " + e);
            }
        }
        return null;
    }

    /** Turns the decoded image into what the view shows; runs on the fetch thread. */
    protected Bitmap makeBitmap(Bitmap decoded) {
        return decoded;
    }

    /** Called on the main thread after a bind: key is null when no image could be shown. */
    public void onImageLoadedHook(String key, ImageView view, boolean fromLocal) {
    }

    /** Called on the main thread with the fetched file of a gif bind (null when it failed). */
    public void onGifLoaded(String key, ImageView view, String path) {
    }

    public void onVideoLoaded(String key, ImageView view, String path) {
    }

    /** The view takes no pending result any more; its queued fetch is dropped. */
    public synchronized void tryCancelLoad(ImageView view) {
        if (view == null) {
            return;
        }
        view.setTag(null);
        java.util.Iterator<Request> it = mQueue.iterator();
        while (it.hasNext()) {
            if (it.next().view == view) {
                it.remove();
            }
        }
    }

    /** The view lets go of its image. */
    public void recycleDrawable(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /** The bitmap in memory for the image of this URL, or null. */
    public Bitmap getCachedBitmap(String url) {
        if (url == null) {
            return null;
        }
        synchronized (mMemCache) {
            return mMemCache.get(DigestUtils.md5Hex(url));
        }
    }

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        startWorkers();
    }

    public synchronized void stop() {
        mStopped = true;
        mQueue.clear();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private static final class Request {
        final String key;
        final String uri;
        final String urlList;
        final ImageView view;
        final boolean network;
        final boolean gif;

        Request(String key, String uri, String urlList, ImageView view, boolean network, boolean gif) {
            this.key = key;
            this.uri = uri;
            this.urlList = urlList;
            this.view = view;
            this.network = network;
            this.gif = gif;
        }
    }
}
