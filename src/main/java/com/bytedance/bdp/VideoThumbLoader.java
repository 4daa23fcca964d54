/*
 * Shows video thumbnails in ImageViews and keeps generated bitmaps in one LruCache shared by every
 * instance. displayThumbnail uses a cached bitmap at once; otherwise it tags the view with the
 * path and starts a ThumbnailTask. The task clears the view, builds the thumbnail off the main
 * thread and caches it. Back on the main thread, it sets the bitmap only if the view still carries
 * the same tag.
 */
package com.bytedance.bdp;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapphost.AppBrandLogger;

import java.lang.ref.WeakReference;

public class VideoThumbLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the first constructor call creates it and later instances reuse it;
     * getCachedBitmap throws NullPointerException before any instance exists.
     */
    private static LruCache<String, Bitmap> bitmapCache;


    private static class ThumbnailTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String videoPath;

        /**
         * Weak, so a pending task does not keep the view alive; once the view is collected, the
         * task skips its UI steps.
         */
        private WeakReference<ImageView> viewRef;

        public ThumbnailTask(ImageView imageView, String path) {
            this.viewRef = new WeakReference(imageView);
            this.videoPath = path;
        }

        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8144, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8144, new Class[0], Void.TYPE);
                return;
            }
            super.onPreExecute();
            ImageView view = this.viewRef.get();
            if (view != null) {
                // Clears the previous image while the thumbnail is being built.
                view.setImageBitmap(null);
            }
        }

        public Object doInBackground(Object[] params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 8146, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 8146, new Class[]{Object[].class}, Object.class);
            }
            String[] paths2 = (String[]) params;
            Bitmap bitmap = null;
            try {
                // Returns null when no frame can be extracted; then nothing is cached and null is
                // delivered.
                bitmap = ThumbnailUtils.createVideoThumbnail(paths2[0], 3);
                if (bitmap != null) {
                    // Caches only when neither the passed path nor the task's path already has an
                    // entry, so an earlier result is never replaced; both are the same path when
                    // the task is started from displayThumbnail.
                    if (VideoThumbLoader.getCachedBitmap(paths2[0]) == null) {
                        if (VideoThumbLoader.getCachedBitmap(this.videoPath) == null) {
                            VideoThumbLoader.bitmapCache.put(this.videoPath, bitmap);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception is logged, and any bitmap already created is still returned.
                AppBrandLogger.stacktrace(6, "VideoThumbLoader", e.getStackTrace());
            }
            return bitmap;
        }

        public void onPostExecute(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8145, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8145, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            Bitmap bitmap = (Bitmap) result;
            ImageView view = this.viewRef.get();
            // Drops the result when the view has since been tagged with another path, as when a
            // reused list row now shows a different video.
            if (view != null && this.videoPath.equals(view.getTag(R.id.microapp_m_video_tag))) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public VideoThumbLoader() {
        // Capacity is a quarter of the VM's maximum heap in bytes, matching sizeOf; a
        // 268435456-byte heap gives 67108864. It is computed on every construction but used only
        // by the first.
        int maxSize = ((int) Runtime.getRuntime().maxMemory()) / 4;
        if (bitmapCache == null) {
            bitmapCache = new LruCache<String, Bitmap>(maxSize) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int sizeOf(String key, Bitmap value) {
                    if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 8143, new Class[]{Object.class, Object.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 8143, new Class[]{Object.class, Object.class}, Integer.TYPE)).intValue();
                    }
                    // Entries are weighed by their byte count, so the limit above is a byte
                    // budget.
                    return value.getByteCount();
                }
            };
        }
    }

    /**
     * Returns null when nothing is cached for the path; a Robust patch may replace the lookup.
     */
    private static Bitmap getCachedBitmap(String path) {
        return (Bitmap) (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 8141, new Class[]{String.class}, Bitmap.class) ? PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 8141, new Class[]{String.class}, Bitmap.class) : bitmapCache.get(path));
    }

    public void displayThumbnail(String path, ImageView view) {
        if (!PatchProxy.isSupport(new Object[]{path, view}, this, changeQuickRedirect, false, 8142, new Class[]{String.class, ImageView.class}, Void.TYPE)) {
            // On a miss, the tag is set before the task starts so that onPostExecute can match it.
            if (getCachedBitmap(path) == null) {
                view.setTag(R.id.microapp_m_video_tag, path);
                new ThumbnailTask(view, path).execute(new String[]{path});
                return;
            }
            // Retagging on a hit makes any still-running task for an earlier path drop its result
            // for this view.
            view.setTag(R.id.microapp_m_video_tag, path);
            view.setImageBitmap(getCachedBitmap(path));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{path, view}, this, changeQuickRedirect, false, 8142, new Class[]{String.class, ImageView.class}, Void.TYPE);
    }
}
