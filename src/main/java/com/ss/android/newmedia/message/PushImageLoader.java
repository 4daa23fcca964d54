/*
 * An ImageLoader that keeps the base loading behaviour but empties views of type
 * MessageShowHandler.PushImageView after certain load events. bindImage only forwards to the base
 * class. Each of the three hooks calls the base first and then clears the view, so anything the
 * base class set on such a view is overwritten.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;

public class PushImageLoader extends ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PushImageLoader(Context context, TaskInfo taskInfo, int iconWidth, int iconHeight, int gifMaskWidth, BaseImageManager imageManager, int capacity, int threadPoolSize) {
        super(context, taskInfo, iconWidth, iconHeight, gifMaskWidth, imageManager, capacity, threadPoolSize);
    }

    /**
     * Adds only the PatchProxy redirect point and otherwise behaves exactly like the base method.
     */
    public void bindImage(ImageView view, ImageInfo imageInfo, boolean urlLocal) {
        if (PatchProxy.isSupport(new Object[]{view, imageInfo, new Byte(urlLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50058, new Class[]{ImageView.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, imageInfo, new Byte(urlLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50058, new Class[]{ImageView.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.bindImage(view, imageInfo, urlLocal);
    }

    /**
     * Clears a PushImageView only when the load was not local and key is null; for example
     * fromLocal false with a non-null key keeps whatever the base hook set.
     */
    public void onImageLoadedHook(String key, ImageView view, boolean fromLocal) {
        if (PatchProxy.isSupport(new Object[]{key, view, new Byte(fromLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50059, new Class[]{String.class, ImageView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, view, new Byte(fromLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50059, new Class[]{String.class, ImageView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onImageLoadedHook(key, view, fromLocal);
        if (!fromLocal && key == null && (view instanceof MessageShowHandler.PushImageView)) {
            view.setImageDrawable(null);
        }
    }

    /**
     * A PushImageView is emptied after every GIF load, once the base class has handled it.
     */
    public void onGifLoaded(String url, ImageView imageView, String key) {
        if (PatchProxy.isSupport(new Object[]{url, imageView, key}, this, changeQuickRedirect, false, 50060, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, imageView, key}, this, changeQuickRedirect, false, 50060, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE);
            return;
        }
        super.onGifLoaded(url, imageView, key);
        if (imageView instanceof MessageShowHandler.PushImageView) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Same rule as onGifLoaded, applied to video: the base handling runs first, then a
     * PushImageView is emptied.
     */
    public void onVideoLoaded(String url, ImageView imageView, String key) {
        if (PatchProxy.isSupport(new Object[]{url, imageView, key}, this, changeQuickRedirect, false, 50061, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, imageView, key}, this, changeQuickRedirect, false, 50061, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE);
            return;
        }
        super.onVideoLoaded(url, imageView, key);
        if (imageView instanceof MessageShowHandler.PushImageView) {
            imageView.setImageDrawable(null);
        }
    }
}
