/*
 * Supplies a local file path for a PNG copy of the app's share icon, creating the file on first
 * use. checkAndCopyAppIcon needs mounted external storage and asks getSharedAppIconPath whether
 * the file already exists in the inherited mImageDir. If it does not, it encodes the share_icon
 * drawable through bitmap2InputStream, saves it with FileUtils and then asks again. All three
 * methods first let PatchProxy return a patched result when one is registered.
 */
package com.ss.android.article.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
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

    public String checkAndCopyAppIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43641, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43641, new Class[0], String.class);
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED; in any other storage state no path
        // is returned.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }
        String iconPath = getSharedAppIconPath();
        if (StringUtils.isEmpty(iconPath)) {
            if (this.mContext == null) {
                return null;
            }
            Drawable icon = this.mContext.getResources().getDrawable(R.drawable.share_icon);
            // Only a BitmapDrawable can be encoded here; for any other drawable nothing is saved,
            // and the re-check below returns null.
            if (icon instanceof BitmapDrawable) {
                FileUtils.saveInputStream(bitmap2InputStream(((BitmapDrawable) icon).getBitmap(), 100), this.mImageDir, "shared_app_icon.png");
            }
            // Checking the disk again, rather than assuming the save worked, means a failed write
            // yields null instead of a path to a missing file.
            return getSharedAppIconPath();
        }
        return iconPath;
    }

    private String getSharedAppIconPath() {
        String iconPath;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43642, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43642, new Class[0], String.class);
        }
        // Avoids a doubled separator: a directory of /x/img or /x/img/ both give
        // /x/img/shared_app_icon.png.
        if (!this.mImageDir.endsWith(File.separator)) {
            iconPath = this.mImageDir + File.separator + "shared_app_icon.png";
        } else {
            iconPath = this.mImageDir + "shared_app_icon.png";
        }
        if (!new File(iconPath).exists()) {
            return null;
        }
        return iconPath;
    }

    public InputStream bitmap2InputStream(Bitmap bitmap, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(quality)}, this, changeQuickRedirect, false, 43643, new Class[]{Bitmap.class, Integer.TYPE}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(quality)}, this, changeQuickRedirect, false, 43643, new Class[]{Bitmap.class, Integer.TYPE}, InputStream.class);
        } else if (bitmap == null || quality <= 0 || quality > 100) {
            return null;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            // The whole encoded image is held in memory and replayed as a stream.
            return new ByteArrayInputStream(out.toByteArray());
        }
    }
}
