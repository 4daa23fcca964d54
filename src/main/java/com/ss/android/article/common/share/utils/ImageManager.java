/*
 * Extends BaseImageManager to prepare a shareable copy of the app icon on disk and to turn a
 * Bitmap into an in-memory PNG stream. checkAndCopyAppIcon first looks for an existing file
 * through getSharedAppIconPath. If there is none, it writes the icon through bitmap2InputStream
 * and then looks again, so the path it returns always points at a file that exists. Each method
 * first checks PatchProxy.isSupport; when that reports true, the call is handed to
 * PatchProxy.accessDispatch and its result is returned instead of the body.
 */
package com.ss.android.article.common.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.R;
import com.ss.android.image.BaseImageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ImageManager extends BaseImageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageManager(Context context) {
        super(context);
    }

    /**
     * Returns null when external storage is not mounted, when there is no context, or when the
     * icon could not be written.
     */
    public String checkAndCopyAppIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43088, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43088, new Class[0], String.class);
        } else if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        } else {
            String str = getSharedAppIconPath();
            // An icon file saved by an earlier call is reused, so the drawable is only encoded
            // when the file is missing.
            if (StringUtils.isEmpty(str)) {
                if (mContext == null) {
                    return null;
                }
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.share_icon);
                // Only a BitmapDrawable can be encoded here. For any other drawable type nothing
                // is saved, and the second lookup below returns null.
                if (drawable instanceof BitmapDrawable) {
                    FileUtils.saveInputStream(bitmap2InputStream(((BitmapDrawable) drawable).getBitmap(), 100), mImageDir, "shared_app_icon.png");
                }
                // The path is looked up again rather than built directly, so a failed save yields
                // null instead of a path to a missing file.
                str = getSharedAppIconPath();
            }
            return str;
        }
    }

    private String getSharedAppIconPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43089, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43089, new Class[0], String.class);
        }
        // Adds a separator only when mImageDir lacks a trailing one. For example, "dir" and "dir/"
        // both give "dir/shared_app_icon.png".
        String str = !mImageDir.endsWith(File.separator) ? mImageDir + File.separator + "shared_app_icon.png" : mImageDir + "shared_app_icon.png";
        return !new File(str).exists() ? null : str;
    }

    public InputStream bitmap2InputStream(Bitmap bitmap, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(quality)}, this, changeQuickRedirect, false, 43090, new Class[]{Bitmap.class, Integer.TYPE}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(quality)}, this, changeQuickRedirect, false, 43090, new Class[]{Bitmap.class, Integer.TYPE}, InputStream.class);
        } else if (bitmap != null && quality > 0 && quality <= 100) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            // The whole encoded image is held in memory in a byte array, so the stream needs no
            // closing of any file.
            return new ByteArrayInputStream(baos.toByteArray());
        } else {
            return null;
        }
    }
}
