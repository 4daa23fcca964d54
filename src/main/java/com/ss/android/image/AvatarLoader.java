package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads avatars by URL into ImageViews through an ImageLoader, scaled to the avatar size and made
 * into the avatar's shape by its AvatarMaker. The default image shows until the avatar is there;
 * in night mode the views are dimmed.
 */
public class AvatarLoader {
    private static final int NIGHT_DIM = 0x80000000;

    private final Loader mLoader;
    private final AvatarMaker mMaker;
    private boolean mNight;
    private Callback mCallback;
    private final Map<String, String> mUrls = new HashMap<>();

    public interface AvatarMaker {
        Bitmap makeAvatar(Bitmap rawBitmap);
    }

    public interface Callback {
        void onAvatarLoaded(String url, ImageInfo imageInfo, Collection<ImageView> imageViews, Bitmap bitmap);
    }

    /**
     * Rounds the corners with the given radius (a radius of half the size or more gives a
     * circle); circle cuts the largest centred circle out of the image.
     */
    public static class RoundedAvatarMaker implements AvatarMaker {
        private final int mRadius;
        private final boolean mCircle;

        public RoundedAvatarMaker(int radius, boolean circle) {
            mRadius = radius;
            mCircle = circle;
        }

        @Override
        public Bitmap makeAvatar(Bitmap rawBitmap) {
            if (rawBitmap == null) {
                return null;
            }
            int w = rawBitmap.getWidth();
            int h = rawBitmap.getHeight();
            if (mCircle) {
                int d = Math.min(w, h);
                Bitmap square = Bitmap.createBitmap(rawBitmap, (w - d) / 2, (h - d) / 2, d, d);
                return BaseImageManager.makeCircularBitmap(square, d);
            }
            if (mRadius <= 0) {
                return rawBitmap;
            }
            float r = Math.min(mRadius, Math.min(w, h) / 2f);
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(rawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            return out;
        }
    }

    public AvatarLoader(int defaultResId, TaskInfo taskInfo, BaseImageManager imageMgr, int avatarSize,
                        boolean keepRaw, AvatarMaker maker) {
        this(defaultResId, taskInfo, imageMgr, avatarSize, keepRaw, maker, 16, 2);
    }

    /** round: the corners are rounded with cornerRadius. */
    public AvatarLoader(int defaultResId, TaskInfo taskInfo, BaseImageManager imageMgr, int avatarSize,
                        boolean keepRaw, int cornerRadius, boolean round) {
        this(defaultResId, taskInfo, imageMgr, avatarSize, keepRaw, cornerRadius, round, 16, 2);
    }

    /** memCacheSize avatars stay in memory, threadCount are fetched at once. */
    public AvatarLoader(int defaultResId, TaskInfo taskInfo, BaseImageManager imageMgr, int avatarSize,
                        boolean keepRaw, int cornerRadius, boolean round, int memCacheSize, int threadCount) {
        this(defaultResId, taskInfo, imageMgr, avatarSize, keepRaw,
                round ? new RoundedAvatarMaker(cornerRadius, false) : null, memCacheSize, threadCount);
    }

    private AvatarLoader(int defaultResId, TaskInfo taskInfo, BaseImageManager imageMgr, int avatarSize,
                         boolean keepRaw, AvatarMaker maker, int memCacheSize, int threadCount) {
        mMaker = keepRaw ? null : maker;
        mLoader = new Loader(taskInfo, memCacheSize, threadCount, imageMgr, avatarSize, defaultResId);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setNight(boolean night) {
        mNight = night;
    }

    /** false: only avatars already on disk are shown. */
    public void setNetworkUp(boolean networkUp) {
        mLoader.setPolicy(networkUp ? LoadImagePolicy.ALWAYS : LoadImagePolicy.NEVER);
    }

    public void bindAvatar(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (mNight) {
            view.setColorFilter(NIGHT_DIM, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.clearColorFilter();
        }
        ImageInfo info = url == null || url.isEmpty() ? null : new ImageInfo(url, null);
        if (info != null) {
            synchronized (mUrls) {
                mUrls.put(info.mKey, url);
            }
        }
        mLoader.bindImage(view, info, false);
    }

    /** The view shows the default image again and takes no later result. */
    public void unbindAvatar(ImageView view) {
        mLoader.bindImage(view, null, true);
    }

    public void pause() {
        mLoader.pause();
    }

    public void resume() {
        mLoader.resume();
    }

    public void stop() {
        mLoader.stop();
    }

    private final class Loader extends ImageLoader {
        Loader(TaskInfo taskInfo, int memCacheSize, int threadCount, BaseImageManager imageMgr, int size,
               int defaultResId) {
            super(null, taskInfo, memCacheSize, 4 * memCacheSize, threadCount, imageMgr, size, size, defaultResId);
        }

        @Override
        protected Bitmap makeBitmap(Bitmap decoded) {
            return mMaker == null || decoded == null ? decoded : mMaker.makeAvatar(decoded);
        }

        @Override
        public void onImageLoadedHook(String key, ImageView view, boolean fromLocal) {
            Callback callback = mCallback;
            if (callback == null || key == null || !(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
                return;
            }
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
            String url;
            synchronized (mUrls) {
                url = mUrls.get(key);
            }
            ArrayList<ImageView> views = new ArrayList<>(Collections.singletonList(view));
            callback.onAvatarLoaded(url, url == null ? null : new ImageInfo(url, null), views, bitmap);
        }
    }
}
