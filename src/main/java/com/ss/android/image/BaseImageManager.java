package com.ss.android.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps downloaded images: under a key (the MD5 of the URL), in a folder of its
 * external storage (downloadDirName, when set, names it) or, without one, in internal storage;
 * images spread over sub-folders by the key's first two characters.
 */
public class BaseImageManager {
    private static final String DEFAULT_EXT = ".dat";
    /** The app's download folder name; images go under it on external storage. */
    public static String downloadDirName;
    private static volatile BaseImageManager sInstance;

    protected final Context mContext;
    /** The folder images are kept in (external when there is one, else internal). */
    protected String mImageDir;

    public BaseImageManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File root = externalRoot();
        mImageDir = (root != null ? root : new File(mContext.getFilesDir(), "images")).getAbsolutePath();
    }

    public static BaseImageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BaseImageManager.class) {
                if (sInstance == null) {
                    sInstance = new BaseImageManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && mContext.getExternalFilesDir(null) != null;
    }

    public boolean isSdcardWritable() {
        File root = externalRoot();
        return root != null && (root.isDirectory() || root.mkdirs()) && root.canWrite();
    }

    public String getImageName(String key) {
        return key + DEFAULT_EXT;
    }

    /** The file name under the key with the given extension (".jpg" or "jpg"). */
    public String getImageName(String key, String ext) {
        if (ext == null || ext.isEmpty()) {
            return getImageName(key);
        }
        return key + (ext.startsWith(".") ? ext : "." + ext);
    }

    public String getImageDir(String key) {
        File root = externalRoot();
        return root == null ? getInternalImageDir(key) : folder(root, key);
    }

    public String getInternalImageDir(String key) {
        return folder(new File(mContext.getFilesDir(), "images"), key);
    }

    public String getImagePath(String key) {
        return getImageDir(key) + getImageName(key);
    }

    public String getImagePath(String key, String ext) {
        return getImageDir(key) + getImageName(key, ext);
    }

    public String getInternalImagePath(String key) {
        return getInternalImageDir(key) + getImageName(key);
    }

    public boolean isImageDownloaded(String key) {
        return key != null && (new File(getImagePath(key)).isFile() || new File(getInternalImagePath(key)).isFile());
    }

    /** The image under the key, scaled down to fit maxWidth x maxHeight; null when there is none. */
    public Bitmap getImage(String key, int maxWidth, int maxHeight) {
        String path = new File(getImagePath(key)).isFile() ? getImagePath(key) : getInternalImagePath(key);
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && (bounds.outWidth / (sample * 2) >= maxWidth
                || bounds.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Copies the downloaded image of the key into the public Pictures folder; false when it can't. */
    public boolean saveCacheToSdcard(Context context, String key, String url) {
        File source = new File(getImagePath(key));
        if (!source.isFile()) {
            source = new File(getInternalImagePath(key));
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!source.isFile() || pictures == null || (!pictures.isDirectory() && !pictures.mkdirs())) {
            return false;
        }
        File target = new File(pictures, key + ".jpg");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
        return true;
    }

    /** Keeps the cache below this size; tryClearCache drops the oldest files beyond it. */
    static final long MAX_CACHE_SIZE = 100L * 1024 * 1024;

    private File[] cacheRoots() {
        File external = externalRoot();
        return new File[]{external, new File(mContext.getFilesDir(), "images")};
    }

    /** Bytes the image folders hold. */
    public long getCacheSize() {
        long size = 0;
        for (File root : cacheRoots()) {
            size += sizeOf(root);
        }
        return size;
    }

    public void clearAllCache() {
        for (File root : cacheRoots()) {
            deleteUnder(root);
        }
    }

    /** Drops the oldest cached images while the cache is larger than MAX_CACHE_SIZE. */
    public void tryClearCache() {
        java.util.List<File> files = new java.util.ArrayList<>();
        for (File root : cacheRoots()) {
            collect(root, files);
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        java.util.Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (size <= MAX_CACHE_SIZE) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    /** Copies the image of url from the Fresco disk cache into the public Pictures folder as name. */
    public boolean saveFrescoCacheToSdcard(Context context, String name, String url) {
        File source = url == null ? null : FrescoUtils.getCachedImageOnDisk(Uri.parse(url));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (source == null || !source.isFile() || pictures == null || (!pictures.isDirectory() && !pictures.mkdirs())) {
            return false;
        }
        File target = new File(pictures, name + ".jpg");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
        return true;
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += sizeOf(c);
            }
        }
        return size;
    }

    private static void collect(File f, java.util.List<File> out) {
        if (f == null || !f.exists()) {
            return;
        }
        if (f.isFile()) {
            out.add(f);
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                collect(c, out);
            }
        }
    }

    private static void deleteUnder(File f) {
        File[] children = f == null ? null : f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteUnder(c);
                c.delete();
            }
        }
    }

    /** The bitmap cut to a circle of the given diameter. */
    public static Bitmap makeCircularBitmap(Bitmap source, int diameter) {
        if (source == null || diameter <= 0) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, diameter, diameter, true);
        Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        return out;
    }

    private File externalRoot() {
        File base = mContext.getExternalFilesDir(null);
        if (base == null) {
            return null;
        }
        String name = downloadDirName == null ? "" : downloadDirName.replaceAll("^/+|/+$", "").trim();
        return new File(name.isEmpty() ? base : new File(base, name), "images");
    }

    private static String folder(File root, String key) {
        String sub = key != null && key.length() >= 2 ? key.substring(0, 2) : "00";
        return new File(root, sub).getAbsolutePath() + File.separator;
    }
}
