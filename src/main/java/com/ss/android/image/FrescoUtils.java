/*
 * Sets up and wraps the Fresco image pipeline: one-time initialization with a custom network
 * fetcher, memory-cache sizing, a shared executor and memory-trim hooks, plus helpers that bind
 * images to views, prefetch, build requests and query or clear caches. Binding first checks the
 * decoded-bitmap memory cache, shows a placeholder on a miss, then fetches on a background
 * executor and posts results to the main thread through an ImageCallback. ImageBinder chains these
 * calls to fall back through an Image's URL list when a load yields no drawable. initFrescoLib
 * must run before the pipeline helpers are used; sInitLock and hasFrescoInit signal when it has
 * finished.
 */
package com.ss.android.image;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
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
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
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
     * Sentinel for bindImageUri's defaultImage: passing -1 leaves the view's current content
     * instead of setting a placeholder resource.
     */
    public static final int NULL_IMAGE_RESOURCE = -1;

    /**
     * Lower bound for calculateDiskCacheSize, 10 MB; the result is never below it, even when
     * StatFs fails.
     */
    private static final int MIN_DISK_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Upper bound for calculateDiskCacheSize, 100 MB, so large volumes do not get a proportionally
     * large cache.
     */
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Counted down once, at the end of a successful initFrescoLib, so threads awaiting it block
     * until the pipeline and drawee builder are ready.
     */
    public static final CountDownLatch sInitLock = new CountDownLatch(1);
    /**
     * Set to true only after initialization completes; later initFrescoLib calls return early, and
     * isInMemoryCache and evictFromMemoryCache use it to avoid touching an uninitialized pipeline.
     */
    public static boolean hasFrescoInit = false;

    /**
     * Application context captured by initFrescoLib; null until the first initialization.
     */
    public static Context sApplicationContext;

    /**
     * No-op ImageCallback so callers can override only the notification they need.
     */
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
        // A plain request is enough for the memory-cache probe because the bitmap cache lookup is
        // keyed by the request.
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        ImagePipeline fresco = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> source = fresco
                .fetchImageFromBitmapCache(imageRequest, null);

        // Cache hit: the image is bound without a fetch; bindImageResult takes ownership of the
        // result reference and closes it (unless animated), while the data source itself is closed
        // here in both branches.
        if (source.hasResult()) {
            bindImageResult(imageView, source.getResult(), autoPlay, callback);
            source.close();
            return;
        }
        source.close();

        // Placeholder is shown only on a cache miss, so a cached image is never briefly replaced
        // by it.
        if (defaultImage != NULL_IMAGE_RESOURCE) {
            imageView.setImageResource(defaultImage);
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        ImageRequest[] imageRequests = new ImageRequest[]{request};

        source = fresco
                .fetchDecodedImage(imageRequests[0], null);
        // Callbacks run on AsyncTask's shared pool from Honeycomb on, and inline on the delivering
        // thread before that; either way bindImageResult posts UI work to the main looper, so the
        // executor choice does not affect thread safety of the view.
        source.subscribe(new DataSubscriberWrapper(imageView, autoPlay, callback),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? AsyncTask.THREAD_POOL_EXECUTOR
                        : new Executor() {
                    @Override
                    public void execute(Runnable r) {
                        r.run();
                    }
                });
    }

    /**
     * Converts a decoded image reference into a drawable and applies it on the main thread; any
     * failure while building the drawable, including an invalid reference rejected by
     * createDrawable, is caught and reported as onCompleted(null), which is what lets ImageBinder
     * move to its next URL.
     */
    private static void bindImageResult(final ImageView imageView, CloseableReference<CloseableImage> result,
            final boolean autoPlay, final ImageCallback callback) {
        Drawable drawable = null;
        try {
            Context context = imageView.getContext();
            Resources resources = imageView.getResources();
            drawable = createDrawable(context, resources, result);
            final Drawable drawableYouMightWanna = drawable;
            // The drawable is built on the calling thread but set on the view from the main
            // looper, since this method is reached from background executors.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(drawableYouMightWanna);
                    if (autoPlay && drawableYouMightWanna instanceof Animatable) {
                        ((Animatable) drawableYouMightWanna).start();
                    }

                    if (callback != null) {
                        callback.onCompleted(drawableYouMightWanna);
                    }
                }
            });
        } catch (Throwable t) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(null);
                    }
                });
            }
        }

        // The reference is closed unless the drawable is animated, including when createDrawable
        // throws. A bitmap drawable was already built from a copy, so the posted Runnable never
        // touches the closed result; an animated drawable draws from the image itself, so its
        // reference is left open.
        if (!(drawable instanceof Animatable)) {
            CloseableReference.closeSafely(result);
        }
    }

    /**
     * Returns a standalone BitmapDrawable for static bitmaps or an animated drawable from the
     * pipeline's animated factory; any other image type throws, and that exception is turned into
     * a null completion by bindImageResult.
     */
    private static Drawable createDrawable(Context context, Resources resources,
            CloseableReference<CloseableImage> bitmapReference) {
        // Throws IllegalStateException for a null or already closed reference rather than
        // dereferencing it.
        Preconditions.checkState(CloseableReference.isValid(bitmapReference));
        CloseableImage image = bitmapReference.get();
        if (image instanceof CloseableBitmap) {
            CloseableBitmap bitmapImage = (CloseableBitmap) image;
            return new BitmapDrawable(resources, createBitmap(bitmapImage.getUnderlyingBitmap()));
        } else if (ImagePipelineFactory.getInstance().getAnimatedDrawableFactory(context) != null) {
            return ImagePipelineFactory.getInstance().getAnimatedDrawableFactory(context).createDrawable(image);
        } else {
            throw new UnsupportedOperationException("Unrecognized image class: " + image);
        }
    }

    /**
     * Because the target size always differs from the source (for example 100 x 50 becomes 101 x
     * 51), createScaledBitmap yields a separate bitmap, so the drawable stays valid after the
     * pipeline reference is closed.
     */
    private static Bitmap createBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight() + 1, false);
    }

    /**
     * Subscriber for the network fetch in bindImageUri: forwards progress, binds only the final
     * result and maps failure to a null completion.
     */
    static class DataSubscriberWrapper extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
        final ImageView mImageView;
        final boolean mAutoPlay;
        final ImageCallback mCallback;
        /**
         * Captured at construction from the view; not read by the shown methods.
         */
        final Resources mResources;

        @Override
        public void onProgressUpdate(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onProgress(dataSource.getProgress());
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
        public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Intermediate results, such as progressive scans, are ignored so the view and
            // callback see exactly one completion per successful fetch.
            if (!dataSource.isFinished()) {
                return;
            }

            // getResult hands a reference that bindImageResult is responsible for closing.
            bindImageResult(mImageView, dataSource.getResult(), mAutoPlay, mCallback);
        }

        @Override
        public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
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

    /**
     * Completion is reported once with a drawable on success or null on failure; progress is a
     * fraction from the data source. bindImageUri delivers both on the main thread.
     */
    public static interface ImageCallback {
        void onCompleted(Drawable drawable);

        void onProgress(float progress);
    }

    /**
     * Tries an Image's URLs one at a time in list order: it is itself the callback of each
     * bindImageUri call, and every null completion advances mCurrentIndex and rebinds until the
     * list is exhausted.
     */
    static class ImageBinder implements ImageCallback {
        final ImageView mImageView;
        final Image mImage;
        final int mDefaultImage;
        final boolean mAutoPlay;
        final ImageCallback mCallback;

        /**
         * Index into mImage.url_list of the URL currently being loaded; only increases, starting
         * at 0.
         */
        int mCurrentIndex;

        ImageBinder(ImageView imageView, Image image, int defaultImage, boolean autoPlay, ImageCallback callback) {
            mImageView = imageView;
            mImage = image;
            mDefaultImage = defaultImage;
            mAutoPlay = autoPlay;
            mCallback = callback;

            mCurrentIndex = 0;
        }

        /**
         * Falls back to url, then local_uri, only when url_list is null or empty; Uri.parse
         * rejects a null string with an exception.
         */
        public void bind() {
            Uri uri = null;
            if (mImage.url_list != null && !mImage.url_list.isEmpty()) {
                uri = Uri.parse(mImage.url_list.get(mCurrentIndex).url);
            } else {
                uri = TextUtils.isEmpty(mImage.url) ? Uri.parse(mImage.local_uri) : Uri.parse(mImage.url);
            }

            bindImageUri(mImageView, uri, mDefaultImage, mAutoPlay, this);
        }

        @Override
        public void onCompleted(Drawable drawable) {
            // A drawable with no outer callback is dropped silently; only a null drawable triggers
            // the fallback logic.
            if (drawable != null && mCallback != null) {
                mCallback.onCompleted(drawable);
            } else if (drawable == null) {
                // With a list of 3 URLs, failures at indices 0 and 1 retry with 1 and 2, and a
                // failure at index 2 finally reports null to the outer callback.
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

    /**
     * Prefetches the image into the pipeline's caches with a result-ignoring subscriber.
     */
    public static void downLoadImage(Uri uri) {
        downLoadImage(uri, null);
    }

    /**
     * Fetches and decodes the image so it lands in the pipeline's caches; a supplied subscriber
     * receives results on whatever thread the pipeline delivers them, since CallerThreadExecutor
     * runs callbacks inline.
     */
    public static void downLoadImage(Uri uri, BaseBitmapDataSubscriber dataSubscriber) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                                                       .setProgressiveRenderingEnabled(true)
                                                       .build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                                                                                                           .fetchDecodedImage(imageRequest, null);
        if (dataSubscriber != null) {
            dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
        } else {
            // A subscriber is attached even when the caller gives none; the empty callbacks
            // discard every result.
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> source) {
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * 根据图片对象创建请求数组
     */
    public static ImageRequest[] createImageRequests(Image image) {
        // A null image gives an empty array, never null, so callers can iterate without a check.
        if (image == null) {
            return new ImageRequest[]{};
        }

        if (image.url_list == null || image.url_list.isEmpty()) {
            // Without a URL list the single request uses url, or local_uri when url is empty.
            return new ImageRequest[]{ImageRequest.fromUri(TextUtils.isEmpty(image.url) ? image.local_uri : image.url)};
        }

        ImageRequest[] requests = new ImageRequest[image.url_list.size()];
        // The list is copied before sorting so the order kept in the Image itself is not changed
        // by ImageStrategy.
        List<Image.UrlItem> urlItemList = new ArrayList<>();
        urlItemList.addAll(image.url_list);
        ImageStrategy.getInstance().sortImageUrlList(urlItemList);

        // Requests follow the order produced by ImageStrategy, with one request per URL item.
        for (int i = 0; i < urlItemList.size(); i++) {
            Image.UrlItem urlItem = urlItemList.get(i);
            requests[i] = ImageRequest.fromUri(urlItem.url);
        }

        return requests;
    }

    /**
     * Same selection and ordering as the one-argument overload, but each request also enables EXIF
     * auto-rotation and asks the pipeline to downscale toward width x height.
     */
    public static ImageRequest[] createImageRequests(Image image, int width, int height) {
        if (image == null) {
            return new ImageRequest[]{};
        }

        if (image.url_list == null || image.url_list.isEmpty()) {
            return new ImageRequest[]{ImageRequestBuilder.newBuilderWithSource(Uri.parse(TextUtils.isEmpty(image.url) ?
                    image.local_uri : image.url)).setAutoRotateEnabled(true).
                    setResizeOptions(new ResizeOptions(width, height)).build()};
        }

        ImageRequest[] requests = new ImageRequest[image.url_list.size()];
        List<Image.UrlItem> urlItemList = new ArrayList<>();
        urlItemList.addAll(image.url_list);
        ImageStrategy.getInstance().sortImageUrlList(urlItemList);

        for (int i = 0; i < urlItemList.size(); i++) {
            Image.UrlItem urlItem = urlItemList.get(i);
            requests[i] = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlItem.url)).setAutoRotateEnabled(true).
                    setResizeOptions(new ResizeOptions(width, height)).build();
        }

        return requests;
    }

    /**
     * 显示图片
     */
    public static void displayImage(DraweeView draweeView, String url, int width, int height) {
        // Invalid input is ignored silently: a null view, an empty URL or a non-positive size
        // leaves the view's current controller untouched.
        if (draweeView == null || StringUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return;
        }

        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                                               .setAutoRotateEnabled(true)
                                                               .setResizeOptions(new ResizeOptions(width, height));

        // Passing the old controller lets the builder reuse it for this view instead of allocating
        // a new one on each call.
        draweeView.setController(Fresco
                .newDraweeControllerBuilder().setImageRequest(builder.build()).setOldController(draweeView.getController()).build());
    }

    /**
     * Answers from disk only: the encoded cache key is what the disk caches use, and both the main
     * and the small-image cache are checked; a null URI answers false.
     */
    public static boolean isImageDownloaded(Uri uri) {
        if (uri == null) {
            return false;
        }

        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);

        ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
        FileCache mainCache = imagePipelineFactory.getMainFileCache();
        FileCache smallCache = imagePipelineFactory.getSmallImageFileCache();

        return (mainCache != null && mainCache.hasKey(cacheKey)) || (smallCache != null && smallCache.hasKey(cacheKey));

    }

    /**
     * Returns the cached file for the URI, looking in the main disk cache before the small-image
     * cache; returns null for a null URI, a miss, or a resource that is not file-backed.
     */
    public static File getCachedImageOnDisk(Uri uri) {
        File file = null;
        if (uri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
            BinaryResource resource = null;

            ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
            FileCache mainCache = imagePipelineFactory.getMainFileCache();
            FileCache smallCache = imagePipelineFactory.getSmallImageFileCache();
            if (mainCache != null && mainCache.hasKey(cacheKey)) {
                resource = mainCache.getResource(cacheKey);
            } else if (smallCache != null && smallCache.hasKey(cacheKey)) {
                resource = smallCache.getResource(cacheKey);
            }

            if (resource instanceof FileBinaryResource) {
                file = ((FileBinaryResource) resource).getFile();
            }
        }

        return file;
    }

    /**
     * Clears only the in-memory caches; disk entries remain, so isImageDownloaded still reports
     * them.
     */
    public static void clearMemoryCaches() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    public static void clearDiskCaches() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
    }

    public static void clearCaches() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearCaches();
    }

    /**
     * Builds the pipeline configuration once per process: custom network fetcher, tiered bitmap
     * memory cache, one executor for every pipeline task, a main disk cache with an event
     * listener, and downsampling. hasFrescoInit is set and sInitLock released only at the very
     * end, after Fresco and SimpleDraweeView are initialized and the trim hook is registered.
     */
    public static void initFrescoLib(final Context context, boolean openExtraThreadpool) {
        if (hasFrescoInit) {
            Logger.d("FrescoUtils", "Fresco already init");
            return;
        }

        sApplicationContext = context.getApplicationContext();

        // Native library loads requested by Fresco are routed through SafelyLibraryLoader with
        // this context.
        SoLoaderShim.setHandler(new SoLoaderShim.Handler() {
            @Override
            public void loadLibrary(String s) {
                SafelyLibraryLoader.loadLibrary(context, s);
            }
        });

        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                             .setNetworkFetcher(new FrescoTTNetFetcher())
                             .setBitmapMemoryCacheParamsSupplier((Supplier<MemoryCacheParams>) new Supplier<MemoryCacheParams>() {
                                 private static final int MAX_CACHE_ENTRIES = 256;
                                 private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
                                 private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
                                 private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;
                                 private ActivityManager mActivityManager;

                                 @Override
                                 public MemoryCacheParams get() {
                                     // Cache size is the only limit that varies; entries are
                                     // capped at 256 and the eviction queue and per-entry limits
                                     // are left at Integer.MAX_VALUE.
                                     return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ENTRIES, MAX_EVICTION_QUEUE_SIZE,
                                             MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE);
                                 }

                                 // Sizes the bitmap cache from the app's memory class: under 32 MB
                                 // gives 4 MB, under 64 MB gives 6 MB, otherwise 8 MB before
                                 // Honeycomb or one eighth of the class; a class of 192 MB gives
                                 // 201326592 / 8 = 25165824 bytes (24 MB).
                                 private int getMaxCacheSize() {
                                     // The ActivityManager is looked up lazily on the first get
                                     // and reused afterwards.
                                     if (mActivityManager == null) {
                                         mActivityManager = (ActivityManager) context
                                                 .getSystemService(Context.ACTIVITY_SERVICE);
                                     }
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
                             .setExecutorSupplier(new ExecutorSupplier() {
                                 // One FrescoExecutor instance serves storage reads, storage
                                 // writes, decoding and both background task kinds, so all of them
                                 // share one pool.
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
                             .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                                 .setCacheEventListener(TTCacheEventListener.getInstance())
                                 .build())
                             .setDownsampleEnabled(true);

        // The resume switch turns on the pipeline's partial image cache: a broken download resumes
        // from the bytes already cached.
        if (openExtraThreadpool) {
            configBuilder.experiment().setPartialImageCachingEnabled(true);
        }
        ImagePipelineConfig config = configBuilder.build();
        // Run before Fresco.initialize so the pipeline's executors already carry their new thread
        // factories.
        assignThreadPoolName(config);

        Fresco.initialize(context, config);
        SimpleDraweeView.initialize(Fresco.getDraweeControllerBuilderSupplier());

        // Registered with the application context so the hook lives as long as the process.
        registerMemoryTrimmable(sApplicationContext, new MemoryTrimmable() {
            public void trim(MemoryTrimType memoryTrimType) {
                final double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();
                // Matching by trim ratio rather than by type means any trim type with the same
                // ratio as one of these three also clears the memory caches; onLowMemory below
                // passes the foreground type, so it always matches.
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

        hasFrescoInit = true;
        sInitLock.countDown();
    }

    /**
     * Does nothing before Ice Cream Sandwich; otherwise each system low-memory callback becomes a
     * foreground low-memory trim.
     */
    private static void registerMemoryTrimmable(Context context, final MemoryTrimmable trimmable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        });
    }

    /**
     * Renames worker threads of the pipeline's executors: pools whose current factory is a
     * PriorityThreadFactory get background-priority threads named Fresco-Background-1, -2 and so
     * on, and other pools get the SimpleThreadFactory labelled Fresco. Only executors that are
     * ThreadPoolExecutor instances change, and already running threads keep their names.
     */
    public static void assignThreadPoolName(ImagePipelineConfig config) {
        if (config == null) {
            return;
        }

        ExecutorSupplier supplier = config.getExecutorSupplier();
        if (supplier == null) {
            return;
        }

        PriorityThreadFactory backgroundFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND) {
            // One counter shared by every executor given this factory, so thread numbers are
            // unique across all of them rather than per pool.
            private AtomicInteger threadSeq = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = super.newThread(r);
                thread.setName("Fresco-Background-" + threadSeq.incrementAndGet());
                return thread;
            }
        };

        SimpleThreadFactory fallbackFactory = new SimpleThreadFactory("Fresco");

        // The storage-write executor is not passed here; when several getters return the same
        // pool, that pool is simply reassigned the same factory again.
        assignExecutorThreadFactory(supplier.forLocalStorageRead(), backgroundFactory, fallbackFactory);
        assignExecutorThreadFactory(supplier.forDecode(), backgroundFactory, fallbackFactory);
        assignExecutorThreadFactory(supplier.forBackgroundTasks(), backgroundFactory, fallbackFactory);
        assignExecutorThreadFactory(supplier.forLightweightBackgroundTasks(), backgroundFactory, fallbackFactory);
    }

    /**
     * Swaps the thread factory of a ThreadPoolExecutor according to the type of its current
     * factory; any other executor is left as it is.
     */
    private static void assignExecutorThreadFactory(Executor executor,
            PriorityThreadFactory backgroundFactory, SimpleThreadFactory fallbackFactory) {
        if (!ThreadPoolExecutor.class.isInstance(executor)) {
            return;
        }

        ThreadFactory factory = PriorityThreadFactory.class.isInstance(((ThreadPoolExecutor) executor).getThreadFactory()) ?
                backgroundFactory : fallbackFactory;
        if (factory == null) {
            return;
        }

        ((ThreadPoolExecutor) executor).setThreadFactory(factory);
    }

    /**
     * Derives a disk cache size from the whole volume behind dir: block count times block size,
     * divided by 50, clamped to 10 to 100 MB. A 16 GB volume gives about 343 MB and is clamped to
     * 100 MB; a 256 MB volume gives about 5.4 MB and is raised to 10 MB; StatFs failing with
     * IllegalArgumentException gives 10 MB.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection deprecation
            long availableBlocks = statFs.getBlockCount();
            //noinspection deprecation
            long blockSize = statFs.getBlockSize();
            // Uses the total block count, not the free blocks, so the result does not shrink as
            // the volume fills.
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
        // Before initialization this returns false without touching the pipeline.
        if (imageUri != null && isFrescoInit()) {
            return Fresco.getImagePipeline().isInBitmapMemoryCache(imageUri);
        }

        return false;
    }

    /**
     * 将图片从内存缓存中移除
     */
    public static void evictFromMemoryCache(Uri imageUri) {
        // A no-op before initialization or for a null URI; only memory entries are removed, so
        // disk copies stay.
        if (imageUri != null && isFrescoInit()) {
            Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
        }
    }

    /**
     * Null until initFrescoLib has run.
     */
    public static Context getContext() {
        return sApplicationContext;
    }
}
