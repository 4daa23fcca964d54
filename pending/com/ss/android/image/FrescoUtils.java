package com.ss.android.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.bytedance.common.utility.tools.SafelyLibraryLoader;
import com.facebook.cache.disk.h;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.datasource.b;
import com.facebook.drawee.backends.pipeline.a;
import com.facebook.drawee.backends.pipeline.f;
import com.facebook.imagepipeline.b.q;
import com.facebook.imagepipeline.c.e;
import com.facebook.imagepipeline.c.g;
import com.facebook.imagepipeline.c.j;
import com.facebook.imagepipeline.c.k;
import com.facebook.imagepipeline.c.n;
import com.facebook.imagepipeline.c.o;
import com.facebook.imagepipeline.e.c;
import com.facebook.imagepipeline.e.d;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.image.fresco.FrescoExecutor;
import com.ss.android.image.fresco.FrescoTTNetFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * fresco工具
 */
public class FrescoUtils {
    /**
     * A defaultImage with this value leaves the view's current image in place while loading.
     */
    public static final int NULL_IMAGE_RESOURCE = -1;

    private static final int MIN_DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Count of one, released once by initFrescoLib when setup completes.
     */
    public static final CountDownLatch sInitLock = new CountDownLatch(1);
    public static boolean hasFrescoInit = false;

    public static Context sApplicationContext;

    public static class SimpleImageCallback implements ImageCallback {
        @Override
        public void onCompleted(Drawable drawable) {
        }

        @Override
        public void onProgress(float progress) {
        }
    }

    @Deprecated
    public static void bindImage(ImageView imageView, Image image, int defaultImage, boolean autoPlay,
            ImageCallback callback) {
        ImageBinder binder = new ImageBinder(imageView, image, defaultImage, autoPlay, callback);
        binder.bind();
    }

    @Deprecated
    public static void bindImageUri(ImageView imageView, Uri uri, int defaultImage, boolean autoPlay,
            ImageCallback callback) {
        ImageRequest imageRequest = ImageRequest.a(uri);
        g fresco = a.d();

        b<com.facebook.common.references.a<c>> source = fresco
                .a(imageRequest, null);

        // If the first data source already reports c(), its result is bound at once. No default
        // image is shown and no second request is made.
        if (source.c()) {
            bindImageResult(imageView, source.d(), autoPlay, callback);
            return;
        }

        if (defaultImage != NULL_IMAGE_RESOURCE) {
            imageView.setImageResource(defaultImage);
        }

        ImageRequest request = ImageRequestBuilder.a(uri).l();
        ImageRequest[] imageRequests = new ImageRequest[]{request};

        source = fresco
                .b(imageRequests[0], null);
        // Before Honeycomb, the subscriber runs directly on the thread that delivers the result.
        source.a(new DataSubscriberWrapper(imageView, autoPlay, callback),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? AsyncTask.THREAD_POOL_EXECUTOR
                        : new Executor() {
                    @Override
                    public void execute(Runnable r) {
                        r.run();
                    }
                });
    }

    private static void bindImageResult(final ImageView imageView, com.facebook.common.references.a<c> result,
            final boolean autoPlay, final ImageCallback callback) {
        Drawable drawable = null;
        try {
            Context context = imageView.getContext();
            Resources resources = imageView.getResources();
            drawable = createDrawable(context, resources, result);
            final Drawable drawableYouMightWanna = drawable;
            // ImageView and callbacks are touched only on the main thread, whatever thread
            // produced the result.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(drawableYouMightWanna);
                    if (autoPlay && drawableYouMightWanna instanceof com.facebook.imagepipeline.animated.base.c) {
                        ((com.facebook.imagepipeline.animated.base.c) drawableYouMightWanna).start();
                    }

                    if (callback != null) {
                        callback.onCompleted(drawableYouMightWanna);
                    }
                }
            });
        } catch (Throwable t) {

        }

        // The reference is closed on every path, including when createDrawable throws. The
        // drawable was already built from a copy, so the posted Runnable never touches the closed
        // result.
        com.facebook.common.references.a.c(result);
    }

    private static Drawable createDrawable(Context context, Resources resources,
            com.facebook.common.references.a<c> bitmapReference) {
        Preconditions.checkState(com.facebook.common.references.a.a(bitmapReference));
        c image = bitmapReference.a();
        if (image instanceof d) {
            d bitmapImage = (d) image;
            return new BitmapDrawable(resources, createBitmap(bitmapImage.d()));
        } else if (image instanceof com.facebook.imagepipeline.e.a) {
            return j.a().b().a(context).a(image);
        } else {
            throw new UnsupportedOperationException("Unrecognized image class: " + image);
        }
    }

    private static Bitmap createBitmap(Bitmap bitmap) {
        // Because the size always differs from the source, createScaledBitmap returns a new bitmap
        // rather than the source itself. For example, 100x50 becomes 101x51, so the drawable does
        // not share the bitmap whose reference bindImageResult closes right after.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight() + 1, false);
    }

    static class DataSubscriberWrapper extends com.facebook.datasource.a<com.facebook.common.references.a<c>> {
        final ImageView mImageView;
        final boolean mAutoPlay;
        final ImageCallback mCallback;
        final Resources mResources;

        @Override
        public void onProgressUpdate(final b<com.facebook.common.references.a<c>> dataSource) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onProgress(dataSource.g());
                    }
                }
            });
        }

        DataSubscriberWrapper(ImageView imageView, boolean autoPlay, ImageCallback callback) {
            mImageView = imageView;
            mAutoPlay = autoPlay;
            mCallback = callback;

            mResources = imageView.getResources();
        }

        @Override
        public void onNewResultImpl(b<com.facebook.common.references.a<c>> dataSource) {
            // Results for which b() is false are ignored and never bound.
            if (!dataSource.b()) {
                return;
            }

            bindImageResult(mImageView, dataSource.d(), mAutoPlay, mCallback);
        }

        @Override
        public void onFailureImpl(b<com.facebook.common.references.a<c>> dataSource) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onCompleted(null);
                    }
                }
            });
        }
    }

    public static interface ImageCallback {
        void onCompleted(Drawable drawable);

        void onProgress(float progress);
    }

    /**
     * Loads an Image's URLs one at a time, moving to the next URL each time a load reports no
     * drawable.
     */
    static class ImageBinder implements ImageCallback {
        final ImageView mImageView;
        final Image mImage;
        final int mDefaultImage;
        final boolean mAutoPlay;
        final ImageCallback mCallback;

        int mCurrentIndex;

        ImageBinder(ImageView imageView, Image image, int defaultImage, boolean autoPlay, ImageCallback callback) {
            mImageView = imageView;
            mImage = image;
            mDefaultImage = defaultImage;
            mAutoPlay = autoPlay;
            mCallback = callback;

            mCurrentIndex = 0;
        }

        public void bind() {
            Uri uri = null;
            // A non-empty url_list takes precedence, indexed by mCurrentIndex. Otherwise url is
            // used, falling back to local_uri when url is empty.
            if (mImage.url_list != null && !mImage.url_list.isEmpty()) {
                uri = Uri.parse(mImage.url_list.get(mCurrentIndex).url);
            } else {
                uri = TextUtils.isEmpty(mImage.url) ? Uri.parse(mImage.local_uri) : Uri.parse(mImage.url);
            }

            bindImageUri(mImageView, uri, mDefaultImage, mAutoPlay, this);
        }

        @Override
        public void onCompleted(Drawable drawable) {
            // A drawable with no outer callback is dropped silently. Only null drives the retry
            // through url_list.
            if (drawable != null && mCallback != null) {
                mCallback.onCompleted(drawable);
            } else if (drawable == null) {
                // The next URL is tried only while one remains. With three URLs, indices 0, 1 and
                // 2 are tried before null is reported. Without url_list, one failure ends the
                // attempt.
                if (mImage.url_list != null && mCurrentIndex < mImage.url_list.size() - 1) {
                    mCurrentIndex++;
                    bind();
                } else {
                    if (mCallback != null) {
                        mCallback.onCompleted(null);
                    }
                }
            }
        }

        @Override
        public void onProgress(float progress) {
            if (mCallback != null) {
                mCallback.onProgress(progress);
            }
        }
    }

    public static void downLoadImage(Uri uri) {
        downLoadImage(uri, null);
    }

    public static void downLoadImage(Uri uri, com.facebook.imagepipeline.d.b dataSubscriber) {
        ImageRequest imageRequest = ImageRequestBuilder.a(uri)
                                                       .b(true)
                                                       .l();

        b<com.facebook.common.references.a<c>> dataSource = a.d()
                                                                                                           .b(imageRequest, null);
        // Without a subscriber the request is fire-and-forget. With one, callbacks run on the
        // executor from com.facebook.common.b.a.a().
        if (dataSubscriber != null) {
            dataSource.a(dataSubscriber, com.facebook.common.b.a.a());
        }
    }

    /**
     * 根据图片对象创建请求数组
     */
    public static ImageRequest[] createImageRequests(Image image) {
        // A null image yields an empty array, not null.
        if (image == null) {
            return new ImageRequest[]{};
        }

        // Without url_list there is exactly one request, from url or, if that is empty, from
        // local_uri.
        if (image.url_list == null || image.url_list.isEmpty()) {
            return new ImageRequest[]{ImageRequest.a(TextUtils.isEmpty(image.url) ? image.local_uri : image.url)};
        }

        ImageRequest[] requests = new ImageRequest[image.url_list.size()];
        // The list is sorted as a copy, so image.url_list keeps its order. The array holds one
        // request per URL, in sorted order.
        List<Image.UrlItem> urlItemList = new ArrayList<>();
        urlItemList.addAll(image.url_list);
        ImageStrategy.getInstance().sortImageUrlList(urlItemList);

        for (int i = 0; i < urlItemList.size(); i++) {
            Image.UrlItem urlItem = urlItemList.get(i);
            requests[i] = ImageRequest.a(urlItem.url);
        }

        return requests;
    }

    public static ImageRequest[] createImageRequests(Image image, int width, int height) {
        if (image == null) {
            return new ImageRequest[]{};
        }

        // Same rules as the overload above, with each request also given width and height.
        if (image.url_list == null || image.url_list.isEmpty()) {
            return new ImageRequest[]{ImageRequestBuilder.a(Uri.parse(TextUtils.isEmpty(image.url) ?
                    image.local_uri : image.url)).a(true).
                    a(new com.facebook.imagepipeline.common.c(width, height)).l()};
        }

        ImageRequest[] requests = new ImageRequest[image.url_list.size()];
        List<Image.UrlItem> urlItemList = new ArrayList<>();
        urlItemList.addAll(image.url_list);
        ImageStrategy.getInstance().sortImageUrlList(urlItemList);

        for (int i = 0; i < urlItemList.size(); i++) {
            Image.UrlItem urlItem = urlItemList.get(i);
            requests[i] = ImageRequestBuilder.a(Uri.parse(urlItem.url)).a(true).
                    a(new com.facebook.imagepipeline.common.c(width, height)).l();
        }

        return requests;
    }

    /**
     * 显示图片
     */
    public static void displayImage(com.facebook.drawee.view.c draweeView, String url, int width, int height) {
        // The view is left unchanged when it is null, the URL is empty, or either size is zero or
        // negative.
        if (draweeView == null || StringUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return;
        }

        final ImageRequestBuilder builder = ImageRequestBuilder.a(Uri.parse(url))
                                                               .a(true)
                                                               .a(new com.facebook.imagepipeline.common.c(width, height));

        // The view's current controller is passed to the builder before the new one is set.
        draweeView.setController(((com.facebook.drawee.backends.pipeline.c) ((com.facebook.drawee.backends.pipeline.c) a
                .b().b(builder.l())).a(draweeView.getController())).l());
    }

    public static boolean isImageDownloaded(Uri uri) {
        if (uri == null) {
            return false;
        }

        // The key is built with a null caller context, matching the lookups in
        // getCachedImageOnDisk.
        com.facebook.cache.common.b cacheKey = com.facebook.imagepipeline.b.j.a().c(ImageRequest.a(uri), null);

        j imagePipelineFactory = j.a();
        h mainCache = imagePipelineFactory.g();
        h smallCache = imagePipelineFactory.k();

        // Only the two disk caches g() and k() are checked. An image held only in memory returns
        // false.
        return (mainCache != null && mainCache.c(cacheKey)) || (smallCache != null && smallCache.c(cacheKey));

    }

    public static File getCachedImageOnDisk(Uri uri) {
        File file = null;
        if (uri != null) {
            com.facebook.cache.common.b cacheKey = com.facebook.imagepipeline.b.j.a().c(ImageRequest.a(uri), null);
            com.facebook.a.a resource = null;

            j imagePipelineFactory = j.a();
            h mainCache = imagePipelineFactory.g();
            h smallCache = imagePipelineFactory.k();
            // The main cache is checked before the small cache. A hit in either yields a file only
            // when the resource is a com.facebook.a.b. Otherwise null is returned.
            if (mainCache != null && mainCache.c(cacheKey)) {
                resource = mainCache.a(cacheKey);
            } else if (smallCache != null && smallCache.c(cacheKey)) {
                resource = smallCache.a(cacheKey);
            }

            if (resource instanceof com.facebook.a.b) {
                file = ((com.facebook.a.b) resource).c();
            }
        }

        return file;
    }

    public static void clearMemoryCaches() {
        j.a().h().a();
    }

    public static void clearDiskCaches() {
        j.a().h().b();
    }

    public static void clearCaches() {
        j.a().h().c();
    }

    public static void initFrescoLib(final Context context, boolean openExtraThreadpool) {
        // Later calls return here and keep the first context and config. The latch is counted down
        // only once.
        if (hasFrescoInit) {
            Logger.d("FrescoUtils", "Fresco already init");
            return;
        }

        sApplicationContext = context.getApplicationContext();

        // The handler is installed before the config is built, so native libraries load through
        // SafelyLibraryLoader with this context.
        SoLoaderShim.setHandler(new SoLoaderShim.Handler() {
            @Override
            public void loadLibrary(String s) {
                SafelyLibraryLoader.loadLibrary(context, s);
            }
        });

        com.facebook.imagepipeline.c.h.a configBuilder = com.facebook.imagepipeline.c.h.a(context)
                             .a(new FrescoTTNetFetcher())
                             .a((com.facebook.common.internal.g<q>) new com.facebook.common.internal.g<q>() {
                                 private static final int MAX_CACHE_ENTRIES = 256;
                                 private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
                                 private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
                                 private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;
                                 private ActivityManager mActivityManager;

                                 @Override
                                 public q get() {
                                     // The cache is capped at 256 entries, and its size comes from
                                     // getMaxCacheSize. The eviction queue and per-entry limits
                                     // are left at Integer.MAX_VALUE.
                                     return new q(getMaxCacheSize(), MAX_CACHE_ENTRIES, MAX_EVICTION_QUEUE_SIZE,
                                             MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE);
                                 }

                                 private int getMaxCacheSize() {
                                     if (mActivityManager == null) {
                                         mActivityManager = (ActivityManager) context
                                                 .getSystemService(Context.ACTIVITY_SERVICE);
                                     }
                                     // Worked sizes: a memory class of 24 gives 4 MB, 48 gives 6
                                     // MB, and 256 gives 32 MB (one eighth) on Honeycomb and
                                     // later.
                                     final int maxMemory =
                                             Math.min(mActivityManager.getMemoryClass() * 1024 * 1024,
                                                     Integer.MAX_VALUE);
                                     if (maxMemory < 32 * 1024 * 1024) {
                                         return 4 * 1024 * 1024;
                                     } else if (maxMemory < 64 * 1024 * 1024) {
                                         return 6 * 1024 * 1024;
                                     } else {
                                         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                             return 8 * 1024 * 1024;
                                         } else {
                                             return maxMemory / 8;
                                         }
                                     }
                                 }
                             })
                             .a(new e() {
                                 // One FrescoExecutor serves all five roles, so reads, writes,
                                 // decodes and background work share its threads.
                                 FrescoExecutor mFrescoExecutor = new FrescoExecutor();

                                 @Override
                                 public Executor forLocalStorageRead() {
                                     return mFrescoExecutor;
                                 }

                                 @Override
                                 public Executor forLocalStorageWrite() {
                                     return mFrescoExecutor;
                                 }

                                 @Override
                                 public Executor forDecode() {
                                     return mFrescoExecutor;
                                 }

                                 @Override
                                 public Executor forBackgroundTasks() {
                                     return mFrescoExecutor;
                                 }

                                 @Override
                                 public Executor forLightweightBackgroundTasks() {
                                     return mFrescoExecutor;
                                 }
                             })
                             .a(com.facebook.cache.disk.b.a(context)
                                 .a(TTCacheEventListener.getInstance())
                                 .a())
                             .a(true);

        // The extra thread pool choice also decides below whether f or a is initialized. Both must
        // agree with this config.
        if (openExtraThreadpool) {
            configBuilder.a(new n(new o()));
        }
        com.facebook.imagepipeline.c.h config = configBuilder.b();
        // Renaming runs after the config is built and before it is handed to initialization.
        assignThreadPoolName(config);

        if (openExtraThreadpool) {
            f.a(context, config);
            com.facebook.drawee.view.f.initialize(f.a());
        } else {
            a.a(context, config);
            com.facebook.drawee.view.f.initialize(a.a());
        }

        com.facebook.common.memory.e.a().a(new com.facebook.common.memory.a() {
            public void trim(MemoryTrimType memoryTrimType) {
                final double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();
                // Trim types are matched by suggested ratio, not identity. Any other type with the
                // same ratio also clears the memory caches, and all others are ignored.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio()
                        == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio()
                        == suggestedTrimRatio) {
                    Logger.i("FrescoUtils clearMemoryCaches!");
                    clearMemoryCaches();
                }
            }
        });

        // The flag is set and waiters are released only after initialization and trim registration
        // finish.
        hasFrescoInit = true;
        sInitLock.countDown();
    }

    public static void assignThreadPoolName(com.facebook.imagepipeline.c.h config) {
        if (config == null) {
            return;
        }

        e supplier = config.i();
        if (supplier == null) {
            return;
        }

        k backgroundFactory = new k(Process.THREAD_PRIORITY_BACKGROUND) {
            // One counter serves every executor renamed in a single call, so numbering continues
            // across pools.
            private AtomicInteger threadSeq = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = super.newThread(r);
                thread.setName("Fresco-Background-" + threadSeq.incrementAndGet());
                return thread;
            }
        };

        SimpleThreadFactory fallbackFactory = new SimpleThreadFactory("Fresco");

        assignExecutorThreadFactory(supplier.forLocalStorageRead(), backgroundFactory, fallbackFactory);
        assignExecutorThreadFactory(supplier.forDecode(), backgroundFactory, fallbackFactory);
        assignExecutorThreadFactory(supplier.forBackgroundTasks(), backgroundFactory, fallbackFactory);
        assignExecutorThreadFactory(supplier.forLightweightBackgroundTasks(), backgroundFactory, fallbackFactory);
    }

    private static void assignExecutorThreadFactory(Executor executor,
            k backgroundFactory, SimpleThreadFactory fallbackFactory) {
        // Executors that are not ThreadPoolExecutor are left unchanged.
        if (!ThreadPoolExecutor.class.isInstance(executor)) {
            return;
        }

        // Executors whose current factory is a k get background priority and "Fresco-Background-N"
        // names. Other pool executors get the plain "Fresco" factory. Only threads created after
        // this call are affected.
        ThreadFactory factory = k.class.isInstance(((ThreadPoolExecutor) executor).getThreadFactory()) ?
                backgroundFactory : fallbackFactory;
        if (factory == null) {
            return;
        }

        ((ThreadPoolExecutor) executor).setThreadFactory(factory);
    }

    private static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection deprecation
            long availableBlocks = statFs.getBlockCount();
            //noinspection deprecation
            long blockSize = statFs.getBlockSize();
            size = availableBlocks * blockSize / 50;
        } catch (IllegalArgumentException e) {
        }

        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static boolean isFrescoInit() {
        return hasFrescoInit;
    }

    /**
     * 判断该图片请求在内存中是否有缓存
     */
    public static boolean isInMemoryCache(Uri imageUri) {
        // Before initialization this returns false without touching a.d().
        if (imageUri != null && isFrescoInit()) {
            return a.d().b(imageUri);
        }

        return false;
    }

    /**
     * 将图片从内存缓存中移除
     */
    public static void evictFromMemoryCache(Uri imageUri) {
        // Before initialization this is a no-op.
        if (imageUri != null && isFrescoInit()) {
            a.d().a(imageUri);
        }
    }

    /**
     * Returns null until initFrescoLib has run.
     */
    public static Context getContext() {
        return sApplicationContext;
    }
}
