/*
 * Builds and holds the image module's shared components. One process-wide instance is created by
 * init and read back through getInstance, which throws until init has run. Each component (cache,
 * bitmap pool, loader, displayer, processor, executor) is made on its first request. It uses the
 * one supplied by ImageConfig when present, and otherwise a default built from the dispatcher's
 * sources. The default loader calls the executor getter, so requesting that loader also creates
 * the executor. A shared map of pending requests and a helper that turns a request into a decode
 * spec complete the factory.
 */
package com.bytedance.sdk.component.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageCache;
import com.bytedance.sdk.component.image.BitmapPool;
import com.bytedance.sdk.component.image.ImageConfig;
import com.bytedance.sdk.component.image.ImageRequest2;
import com.bytedance.sdk.component.image.defaults.DefaultImageProcessor;
import com.bytedance.sdk.component.image.defaults.ThreadPools;
import com.bytedance.sdk.component.image.core.impl.fetch.DefaultImageFetcher;
import com.bytedance.sdk.component.image.core.cache.memory.CacheWrappers;
import com.bytedance.sdk.component.image.core.cache.memory.PoolWrappers;
import com.bytedance.sdk.component.image.core.decode.ImageSpec;
import com.bytedance.sdk.component.image.ImageProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Image工厂类
 * <p>
 * 用于创建Image模块所需要的一些关键类，如{@link ImageCache}，{@link BitmapPool}，
 * {@link com.bytedance.sdk.component.image.ImageLoader2}，{@link com.bytedance.sdk.component.image.ImageDisplayer}，
 * {@link ImageProcessor}等
 */
public class ImageFactory {
    /**
     * Patch hook read by PatchProxy.isSupport at the top of the guarded methods; when that check
     * passes, the method returns what PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    // ImageFactory的全局单例
    private static volatile ImageFactory instance;

    /**
     * Never null, because the constructor rejects a null ImageConfig; each create method asks it
     * first and falls back to a default only when the matching getter returns null.
     */
    private final ImageConfig config;
    /**
     * Taken from the config or, when the config returns null, created from the Context; its cache
     * source, fetcher source and fetcher config feed the default cache, pool and loader.
     */
    private ImageRequest2 dispatcher;

    /**
     * Each component field stays null until its getter first runs, then holds the built object for
     * later calls.
     */
    private ImageCache imageCache;
    private BitmapPool bitmapPool;
    private com.bytedance.sdk.component.image.ImageLoader2 imageLoader;
    private com.bytedance.sdk.component.image.ImageDisplayer imageDisplayer;
    private ImageProcessor imageProcessor;
    private ExecutorService executor;

    /**
     * Live map handed out by getPendingRequests; ConcurrentHashMap rejects null keys and values,
     * and the lists inside are whatever callers store there.
     */
    private Map<String, List<ImageRequest>> pendingRequests = new ConcurrentHashMap<>();

    /**
     * 获取ImageFactory的全局单例对象
     *
     * @return ImageFactory
     * @see #init(Context, ImageConfig)
     */
    public static ImageFactory getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 20531, new Class[0], ImageFactory.class)) {
            return (ImageFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 20531, new Class[0], ImageFactory.class);
        } else {
            // Throws a NullPointerException carrying the not-initialized message when init has not
            // yet assigned instance.
            return Preconditions2.checkNotNull(instance, "ImageFactory was not initialized!");
        }
    }

    /**
     * 初始化ImageFactory
     *
     * @param context     全局Context
     * @param imageConfig ImageConfig用于辅助创建ImageFactory内的关键类{@link ImageConfig}
     */
    public static synchronized void init(Context context, ImageConfig imageConfig) {
        if (PatchProxy.isSupport(new Object[]{context, imageConfig}, null, changeQuickRedirect, true, 20532, new Class[]{Context.class, ImageConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imageConfig}, null, changeQuickRedirect, true, 20532, new Class[]{Context.class, ImageConfig.class}, Void.TYPE);
            return;
        }
        // Synchronized, so concurrent init calls build instances one at a time; each call replaces
        // the previous instance and with it every component that instance had built. If the
        // constructor throws on a null config, both instance and the log listener keep their old
        // values; on success the listener is set from the same config right after the new instance
        // is published.
        instance = new ImageFactory(context, imageConfig);

        //日志回调
        ImageLogger.setListener(imageConfig.getLogListener());
    }

    /**
     * ImageFactory默认构造方法
     *
     * @param context     全局Context
     * @param imageConfig ImageConfig用于辅助创建关键类{@link ImageConfig}
     */
    public ImageFactory(Context context, ImageConfig imageConfig) {
        // The one-argument checkNotNull throws a NullPointerException with no message for a null
        // config; building a factory directly, rather than through init, neither publishes it as
        // the instance nor sets the log listener.
        config = Preconditions2.checkNotNull(imageConfig);

        dispatcher = imageConfig.getDispatcher();
        // A dispatcher supplied by the config wins; only a null one leads to creating a default
        // from the context.
        if (dispatcher == null) {
            dispatcher = ImageRequest2.create(context);
        }
    }

    /**
     * 获取ImageCache
     *
     * @return ImageCache
     */
    public ImageCache getImageCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20533, new Class[0], ImageCache.class)) {
            return (ImageCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20533, new Class[0], ImageCache.class);
        } else {
            // Built on the first call, then the same object is returned on every later call.
            if (imageCache == null) {
                imageCache = createImageCache();
            }
            return imageCache;
        }
    }

    private ImageCache createImageCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20534, new Class[0], ImageCache.class)) {
            return (ImageCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20534, new Class[0], ImageCache.class);
        } else {
            final ImageCache cache = config.getImageCache();
            if (cache != null) {
                // A config-supplied cache is wrapped by CacheWrappers.wrap before use, while the
                // fallback is built by CacheWrappers.create from the dispatcher's cache source.
                return CacheWrappers.wrap(cache);
            }
            return CacheWrappers.create(dispatcher.getCacheSource());
        }
    }

    /**
     * 获取BitmapPool
     *
     * @return BitmapPool
     */
    public BitmapPool getBitmapPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20535, new Class[0], BitmapPool.class)) {
            return (BitmapPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20535, new Class[0], BitmapPool.class);
        } else {
            if (bitmapPool == null) {
                bitmapPool = createBitmapPool();
            }
            return bitmapPool;
        }
    }

    private BitmapPool createBitmapPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20536, new Class[0], BitmapPool.class)) {
            return (BitmapPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20536, new Class[0], BitmapPool.class);
        } else {
            final BitmapPool pool = config.getBitmapPool();
            if (pool != null) {
                // Unlike the cache, a config-supplied pool is returned as given with no wrapping;
                // the default pool draws on the same dispatcher cache source as the default cache.
                return pool;
            }
            return PoolWrappers.create(dispatcher.getCacheSource());
        }
    }

    /**
     * 获取ImageLoader
     *
     * @return ImageLoader
     */
    public com.bytedance.sdk.component.image.ImageLoader2 getImageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20537, new Class[0], com.bytedance.sdk.component.image.ImageLoader2.class)) {
            return (com.bytedance.sdk.component.image.ImageLoader2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20537, new Class[0], com.bytedance.sdk.component.image.ImageLoader2.class);
        } else {
            if (imageLoader == null) {
                imageLoader = createImageLoader();
            }
            return imageLoader;
        }
    }

    private com.bytedance.sdk.component.image.ImageLoader2 createImageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20538, new Class[0], com.bytedance.sdk.component.image.ImageLoader2.class)) {
            return (com.bytedance.sdk.component.image.ImageLoader2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20538, new Class[0], com.bytedance.sdk.component.image.ImageLoader2.class);
        } else {
            final com.bytedance.sdk.component.image.ImageLoader2 loader = config.getImageLoader();
            if (loader != null) {
                return loader;
            }
            // getExecutor creates and stores the executor if it is still null, so the default
            // loader and any later getExecutor caller share one ExecutorService.
            return new DefaultImageFetcher(dispatcher.getFetcherSource(), dispatcher.getFetcherConfig(), getExecutor());
        }
    }

    /**
     * 获取ImageDisplayer
     *
     * @return ImageDisplayer
     */
    public com.bytedance.sdk.component.image.ImageDisplayer getImageDisplayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20539, new Class[0], com.bytedance.sdk.component.image.ImageDisplayer.class)) {
            return (com.bytedance.sdk.component.image.ImageDisplayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20539, new Class[0], com.bytedance.sdk.component.image.ImageDisplayer.class);
        } else {
            if (imageDisplayer == null) {
                imageDisplayer = createImageDisplayer();
            }
            return imageDisplayer;
        }
    }

    private com.bytedance.sdk.component.image.ImageDisplayer createImageDisplayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20540, new Class[0], com.bytedance.sdk.component.image.ImageDisplayer.class)) {
            return (com.bytedance.sdk.component.image.ImageDisplayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20540, new Class[0], com.bytedance.sdk.component.image.ImageDisplayer.class);
        } else {
            final com.bytedance.sdk.component.image.ImageDisplayer displayer = config.getImageDisplayer();
            // Falls back to DefaultImageDisplayer.create() only when the config returns null.
            return displayer == null ? com.bytedance.sdk.component.image.display.DefaultImageDisplayer.create() : displayer;
        }
    }

    /**
     * 获取ImageProcessor
     *
     * @return ImageProcessor
     */
    public ImageProcessor getImageProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20541, new Class[0], ImageProcessor.class)) {
            return (ImageProcessor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20541, new Class[0], ImageProcessor.class);
        } else {
            if (imageProcessor == null) {
                imageProcessor = createImageProcessor();
            }
            return imageProcessor;
        }
    }

    private ImageProcessor createImageProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20542, new Class[0], ImageProcessor.class)) {
            return (ImageProcessor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20542, new Class[0], ImageProcessor.class);
        } else {
            final ImageProcessor processor = config.getImageProcessor();
            if (processor != null) {
                return processor;
            }
            return DefaultImageProcessor.create();
        }
    }

    /**
     * 获取{@link ExecutorService}
     *
     * @return ExecutorService
     */
    public ExecutorService getExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20543, new Class[0], ExecutorService.class)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20543, new Class[0], ExecutorService.class);
        } else {
            if (executor == null) {
                executor = createExecutor();
            }
            return executor;
        }
    }

    private ExecutorService createExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20544, new Class[0], ExecutorService.class)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20544, new Class[0], ExecutorService.class);
        } else {
            final ExecutorService service = config.getExecutorService();
            if (service != null) {
                // The config's ExecutorService is used as given; otherwise the one from
                // ThreadPools.getDefaultExecutor() is stored.
                return service;
            }
            return ThreadPools.getDefaultExecutor();
        }
    }

    /**
     * Returns the field itself, so additions and removals made by one caller are seen by every
     * other caller of this factory.
     */
    public Map<String, List<ImageRequest>> getPendingRequests() {
        return pendingRequests;
    }

    public com.bytedance.sdk.component.image.core.decode.ImageSpec buildSpec(ImageRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 20545, new Class[]{ImageRequest.class}, com.bytedance.sdk.component.image.core.decode.ImageSpec.class)) {
            return (com.bytedance.sdk.component.image.core.decode.ImageSpec) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 20545, new Class[]{ImageRequest.class}, com.bytedance.sdk.component.image.core.decode.ImageSpec.class);
        } else {
            // Each null setting on the request is replaced by its ImageSpec default, while width
            // and height pass through unchanged.
            ImageView.ScaleType scaleType = request.getScaleType();
            if (scaleType == null) {
                scaleType = ImageSpec.DEFAULT_SCALE_TYPE;
            }
            // This local config is the Bitmap.Config and hides the ImageConfig field for the rest
            // of the method.
            Bitmap.Config config = request.getBitmapConfig();
            if (config == null) {
                config = ImageSpec.DEFAULT_BITMAP_CONFIG;
            }
            // For a request with width 200, height 100, no scale type and bitmap config ARGB_8888,
            // the result is ImageSpec(200, 100, ImageSpec.DEFAULT_SCALE_TYPE, ARGB_8888).
            return new ImageSpec(request.getWidth(), request.getHeight(), scaleType, config);
        }
    }
}
