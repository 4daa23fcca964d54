/*
 * Image manager that extends BaseImageManager with a shareable PNG copy of the app's share icon.
 * checkAndCopyAppIcon first looks for an existing copy through getSharedAppIconPath. If none
 * exists, it encodes the share_icon drawable with bitmap2InputStream, saves it into mImageDir, and
 * looks again. The file name "shared_app_icon.png" appears in both the save and the lookup, so the
 * two must stay identical.
 */
package com.ss.android.article.base.feature.app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.image.BaseImageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ImageManager extends BaseImageManager {

    public ImageManager(Context context) {
        super(context);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the icon's absolute path, or null when external storage is not mounted, there is no
     * context, or the copy could not be produced. For example, a drawable that is not a
     * BitmapDrawable is never written, so the second lookup also returns null.
     */
    public String checkAndCopyAppIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34559, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34559,
                    new Class[0], String.class);
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }

        String path = getSharedAppIconPath();
        if (StringUtils.isEmpty(path)) {
            if (null == mContext) {
                return null;
            }
            Resources res = mContext.getResources();
            Drawable dr = res.getDrawable(R.drawable.share_icon);
            if (dr instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
                // Quality 100 passes the 1..100 check in bitmap2InputStream; a null stream from
                // that method is handed to saveInputStream unchanged.
                FileUtils.saveInputStream(bitmap2InputStream(bitmap, 100), mImageDir,
                        "shared_app_icon.png");
            }
            path = getSharedAppIconPath();
        }
        return path;
    }

    private String getSharedAppIconPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34560, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34560,
                    new Class[0], String.class);
        }
        // Joins directory and file name with exactly one separator: both "a/img" and "a/img/" give
        // "a/img/shared_app_icon.png".
        String strPath = "";
        if (!mImageDir.endsWith(File.separator)) {
            strPath = mImageDir + File.separator + "shared_app_icon.png";
        } else {
            strPath = mImageDir + "shared_app_icon.png";
        }

        File file = new File(strPath);
        // Returns the path only when the file exists, which is what makes the lookup work as a
        // "copy already made" test.
        if (!file.exists()) {
            return null;
        }
        return strPath;
    }

    /**
     * Returns null for a null bitmap or a quality outside 1..100. Otherwise the whole PNG is
     * encoded into memory and returned as a stream over those bytes.
     */
    public InputStream bitmap2InputStream(Bitmap bm, int quality) {
        if (PatchProxy.isSupport(new Object[]{bm, new Integer(quality)}, this, changeQuickRedirect, false, 34561,
                new Class[]{Bitmap.class, int.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{bm, new Integer(quality)}, this,
                    changeQuickRedirect, false, 34561, new Class[]{Bitmap.class, int.class}, InputStream.class);
        }
        if (bm == null || quality <= 0 || quality > 100) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality hint here; the value only matters for
        // the range check above.
        bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
