/*
 * Registers images and videos with the Android media store and manages files and folders on
 * external storage. Media registration runs from insertImageToMediaStore or
 * insertVideoToMediaStore through checkFile, getTimeWrap and initCommonContentValues to a
 * ContentResolver insert. The video route first copies the file into the getExternalAppDir folder
 * via saveMediaToVideoDir and registers the copy. Storage helpers are gated on isSdcardAvailable
 * and isSdcardWritable, and most directory getters create their folder through ensureDirExists
 * before returning it. Every method first consults PatchProxy with the shared static
 * changeQuickRedirect and, when it reports support, returns what accessDispatch yields instead of
 * running its own body.
 */
package com.ss.android.newmedia.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

	/**
	 * Log tag passed to Logger.d by the directory getters when they report a resolved path.
	 */
	public static final String TAG = "file_path";
	/**
	 * Shared static handed to every PatchProxy.isSupport and accessDispatch call in this class,
	 * including the one in the sorting comparator.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Asks the system media scanner to index one file by broadcasting
	 * ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri; an empty path or a path that does not exist
	 * returns silently with no broadcast.
	 */
	public static void scanFile(Context context, String filePath) {
	    // When PatchProxy reports a redirect for this method, the arguments go to accessDispatch
	    // and the body below is skipped; the same guard opens every method in this class.
	    if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, true, 50536, new Class[]{Context.class, String.class}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, true, 50536, new Class[]{Context.class, String.class}, Void.TYPE);
	        return;
	    }
	    if (!checkFile(filePath)) {
	        return;
	    }
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Builds the columns shared by images and videos. The time goes through getTimeWrap again,
	 * which leaves an already positive value unchanged; DATE_ADDED and DATE_MODIFIED are stored in
	 * seconds, so 1500000000500 ms becomes 1500000000.
	 */
	private static ContentValues initCommonContentValues(String path, long time) {
	    if (PatchProxy.isSupport(new Object[]{path, new Long(time)}, null, changeQuickRedirect, true, 50537, new Class[]{String.class, Long.TYPE}, ContentValues.class)) {
	        return (ContentValues) PatchProxy.accessDispatch(new Object[]{path, new Long(time)}, null, changeQuickRedirect, true, 50537, new Class[]{String.class, Long.TYPE}, ContentValues.class);
	    }
	    ContentValues values = new ContentValues();
        File file = new File(path);
        long timeWrap = getTimeWrap(time);
        
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeWrap / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeWrap / 1000);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // SIZE comes from File.length(), which reads 0 if the file is gone by the time this runs.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        
        return values;
	}
	
    /**
     * Inserts a row for an existing image into the external images table. A timestamp of 0 or less
     * means the current time, and width and height are written only on API levels above 16 and
     * only when positive, so passing 0 leaves those columns to the provider.
     */
    public static void insertImageToMediaStore(Context applicationContext, String path, long timestamp, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, path, new Long(timestamp), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 50538, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext, path, new Long(timestamp), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 50538, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!checkFile(path)) {
            return;
        }
        
        // Wrapped once here so DATE_TAKEN, kept in milliseconds, and the seconds columns from
        // initCommonContentValues describe the same instant.
        long timeWrap = getTimeWrap(timestamp);
        ContentValues values = initCommonContentValues(path, timeWrap);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeWrap);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        if (android.os.Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            }
        }
        // The MIME type is chosen from the path ending alone; see getPhotoMimeType.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getPhotoMimeType(path));
        // The insert uses the application context's resolver, whichever context the caller passed.
        applicationContext.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    /**
     * Registers a copy of the video rather than the source. When the copy cannot be made or
     * storage is unavailable, saveMediaToVideoDir yields null, checkFile rejects it and nothing is
     * inserted.
     */
    public static void insertVideoToMediaStore(Context applicationContext, String path, long timestamp, int width, int height, long duration) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, path, new Long(timestamp), new Integer(width), new Integer(height), new Long(duration)}, null, changeQuickRedirect, true, 50539, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext, path, new Long(timestamp), new Integer(width), new Integer(height), new Long(duration)}, null, changeQuickRedirect, true, 50539, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        String saveMediaToVideoDir = saveMediaToVideoDir(path);
        if (!checkFile(saveMediaToVideoDir)) {
            return;
        }
        
        long timeWrap = getTimeWrap(timestamp);
        ContentValues values = initCommonContentValues(saveMediaToVideoDir, timeWrap);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeWrap);
        // Duration is written only when positive, so a caller that does not know it can pass 0.
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
        }
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(saveMediaToVideoDir));
        applicationContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
    
    /**
     * 将视频复制到应用外部目录，返回新路径
     */
    private static String saveMediaToVideoDir(String srcFileName) {
        if (PatchProxy.isSupport(new Object[]{srcFileName}, null, changeQuickRedirect, true, 50540, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{srcFileName}, null, changeQuickRedirect, true, 50540, new Class[]{String.class}, String.class);
        }
        int bytesum = 0;
        int byteread = 0;
        InputStream inStream = null;
        FileOutputStream fs = null;
        String oldPath = srcFileName;
        String newPath = null;
        try {
            File file = new File(oldPath);
            if(!file.exists())
            {
                return  null;
            }
                
            // getExternalAppDir returns null when storage is not mounted writable, and each call
            // also creates the livestream folder if it is missing.
            if (getExternalAppDir() == null) {
                return null;
            }
            // The copy keeps the source's file name, so a file of that name already in the app
            // folder is overwritten by the FileOutputStream.
            newPath = getExternalAppDir().getPath()+"/"+file.getName();
            
            // A source already at the destination is returned as is, because opening an output
            // stream on the same path would truncate it before it was read.
            if(newPath.equals(oldPath)){
                return  newPath;
            }
            inStream = new FileInputStream(oldPath); // 读入原文件
            fs = new FileOutputStream(newPath);
            // Copies in 10240-byte chunks until read returns -1; bytesum only feeds the console
            // print.
            byte[] buffer = new byte[10240];
            while ((byteread = inStream.read(buffer)) != -1) {
                bytesum += byteread; // 字节数 文件大小
                System.out.println(bytesum);
                fs.write(buffer, 0, byteread);
            }
            return newPath;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return null;
        }finally{
            if(inStream!=null)
                try {
                    inStream.close();
                } catch (IOException e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            if(fs!=null)
            try {
                fs.close();
            } catch (IOException e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }

    }
    
    /**
     * True when the lowercased path contains "dcim" or "camera" anywhere, so "/sdcard/DCIM/a.jpg"
     * matches through "dcim".
     */
    private static boolean isSystemDcim(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 50541, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 50541, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return path.toLowerCase().contains("dcim") || path.toLowerCase().contains("camera");
    }
    
    /**
     * Tests only how the lowercased path ends, with no dot required, so "photo.PNG" gives
     * image/png, and any other ending, including none, falls back to image/jpeg.
     */
    private static String getPhotoMimeType(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 50542, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 50542, new Class[]{String.class}, String.class);
        }
        path = path.toLowerCase();
        if (path.endsWith("jpg") || path.endsWith("jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith("png")) {
            return "image/png";
        }
        if (path.endsWith("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }
    
    /**
     * Same ending test as getPhotoMimeType: "clip.3GP" gives video/3gp, and anything not ending in
     * mp4, mpeg4 or 3gp gives video/mp4.
     */
    private static String getVideoMimeType(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 50543, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 50543, new Class[]{String.class}, String.class);
        }
        path = path.toLowerCase();
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            return "video/mp4";
        }
        if (path.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }
    
    /**
     * Treats 0 or a negative value as unknown and substitutes the current wall-clock milliseconds;
     * a positive value passes through, so applying it twice gives the same result.
     */
    private static long getTimeWrap(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 50544, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 50544, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        return timestamp > 0 ? timestamp : System.currentTimeMillis();
    }
    
    /**
     * False for a null or empty path, a path that does not exist, or any exception from File; an
     * existing directory counts as true just like a file.
     */
    private static boolean checkFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 50545, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 50545, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Read-only mounts count as available here, unlike isSdcardWritable, which needs
     * MEDIA_MOUNTED.
     */
    public static boolean isSdcardAvailable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50546, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50546, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String state2 = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state2) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state2);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable, and an exception while reading the state is treated
     * as not writable.
     */
    public static boolean isSdcardWritable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50547, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50547, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 得到SDcard的可用空间
     * 
     * @return 可用字节数
     */
    @SuppressLint("NewApi")
    public static long getSDAvailableSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50548, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50548, new Class[0], Long.TYPE)).longValue();
        }
        // Stays 0 when external storage is neither mounted nor mounted read-only.
        long SDAvailableSize = 0;
        if (isSdcardAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSizeLong;      // 可用字节数
            // From API 18 StatFs reports available bytes directly; older levels multiply available
            // blocks by block size as longs, so 1000 blocks of 4096 bytes give 4096000.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSizeLong = statFs.getAvailableBytes();
            }else {
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getAvailableBlocks();
                blockSizeLong = blockCount * blockSize;
            }
            SDAvailableSize = blockSizeLong;
        }
        return SDAvailableSize;
    }

    /**
     * False for an empty path or a missing source; otherwise the result is whatever File.renameTo
     * reports.
     */
    public static boolean renameFile(String srcPath, String dstPath) {
        if (PatchProxy.isSupport(new Object[]{srcPath, dstPath}, null, changeQuickRedirect, true, 50549, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{srcPath, dstPath}, null, changeQuickRedirect, true, 50549, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        return srcFile.exists() && srcFile.renameTo(dstFile);
    }
	
    /**
     * Deletes only when external storage is mounted writable and the file both exists and reports
     * canWrite; every other case returns false without touching the file.
     */
    public static boolean removeFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 50550, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 50550, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (!isSdcardWritable()) {
            return false;
        }
        File file = new File(path);
        if (file.exists() && file.canWrite()) {
            return file.delete();
        }
        return false;
    }
	
    /**
     * Sums the lengths of the regular files directly inside the directory; subdirectories add
     * nothing. Returns 0 for an empty path, unwritable storage, a path that is not a directory, or
     * a null listing.
     */
    public static long getDirSize(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 50551, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 50551, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        if (!isSdcardWritable() || TextUtils.isEmpty(path))
            return 0;
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null)
                return 0;
            long size = 0;
            for (File f : files) {
                if (f.isFile())
                    size += f.length();
            }
            return size;
        }
        return 0;
    }
	
    /**
     * Deletes files oldest first until the directory size from getDirSize is at or below maxSize,
     * sparing names that contain keepfile when keepfile is non-empty. With maxSize 100 and files
     * of 60, 50 and 40 bytes, oldest first, deleting the 60-byte file leaves 90 and the loop
     * stops.
     */
    public static void clearDir2LimitedSize(long maxSize, String path, String keepfile) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxSize), path, keepfile}, null, changeQuickRedirect, true, 50552, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(maxSize), path, keepfile}, null, changeQuickRedirect, true, 50552, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        if (!isSdcardWritable() || TextUtils.isEmpty(path))
            return;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null)
                return;
            // Measured before sorting, so a directory already within the limit is left untouched.
            long dirSize = getDirSize(path);
            if (dirSize <= maxSize) {
                return;
            }
            // order by last modify time
            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File file1, File file2) {
                    if (PatchProxy.isSupport(new Object[]{file1, file2}, this, changeQuickRedirect, false, 50559, new Class[]{File.class, File.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{file1, file2}, this, changeQuickRedirect, false, 50559, new Class[]{File.class, File.class}, Integer.TYPE)).intValue();
                    }
                    // Compares the timestamps explicitly instead of subtracting them, so a large
                    // difference cannot overflow the int result.
                    long l1 = file1.lastModified();
                    long l2 = file2.lastModified();
                    if (l1 < l2) {
                        return -1;
                    } else if (l1 == l2) {
                        return 0;
                    } else {
                        return 1;
                    }

                }

            });
            for (File f : files) {
                // The length is read before deleting, since a deleted file reports 0; only a
                // successful delete lowers dirSize, so a file that cannot be removed leaves the
                // count unchanged and the loop moves on.
                long length = f.length();
                if (TextUtils.isEmpty(keepfile) || !(f.getName().contains(keepfile))) {
                    if (f.delete()) {
                        dirSize -= length;
                    }
                }
                // Checked after every entry, kept ones included, so deletion stops once the limit
                // is met; if the files run out first, the directory stays above maxSize.
                if (dirSize <= maxSize) {
                    return;
                }
            }
        }
    }

    /**
     * Creates the directory and any missing parents when the path does not exist; an existing path
     * is left as it is.
     */
    public static void ensureDirExists(File dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, null, changeQuickRedirect, true, 50553, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dir}, null, changeQuickRedirect, true, 50553, new Class[]{File.class}, Void.TYPE);
            return;
        }
        // ensure dir exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    
    /**
     * Returns the livestream folder at the external storage root, creating it when needed and
     * logging its path, or null when storage is not mounted writable.
     */
    public static File getExternalAppDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50554, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50554, new Class[0], File.class);
        }

        if (!isSdcardAvailable() || !isSdcardWritable()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/livestream");
        ensureDirExists(dir);
        Logger.d(TAG, "app path:" + dir.getAbsolutePath());
        return dir;
    }
    
    /**
     * Points at video under the app folder; only the parent is created, through getExternalAppDir,
     * and the video folder itself is not.
     */
    public static File getExternalVideoDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50555, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50555, new Class[0], File.class);
        }
        if (!isSdcardAvailable() || !isSdcardWritable()) {
            return null;
        }
        File dir = new File(getExternalAppDir(), "video");
        Logger.d(TAG, "video path:" + dir.getAbsolutePath());
        return dir;
    }
    
    /**
     * Resolves to the package-specific folder from getPluginCacheDir, but only while storage is
     * mounted writable; otherwise null.
     */
    public static File getExternalCacheDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50556, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50556, new Class[0], File.class);
        }

        if (!isSdcardAvailable() || !isSdcardWritable()) {
            return null;
        }
        File dir = getPluginCacheDir();
        ensureDirExists(dir);
        Logger.d(TAG, "cache path:" + dir.getAbsolutePath());
        return dir;
    }
    
    /**
     * Adds video under the cache folder, creating it, which gives
     * Android/data/<package>/video/cache/video under the storage root.
     */
    public static File getExternalVideoCacheDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50557, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50557, new Class[0], File.class);
        }
        if (!isSdcardAvailable() || !isSdcardWritable()) {
            return null;
        }
        File dir = new File(getExternalCacheDir(), "video");
        ensureDirExists(dir);
        Logger.d(TAG, "video cache path:" + dir.getAbsolutePath());
        return dir;
    }
    
    /**
     * 外部存储下以应用包名命名的视频缓存目录
     */
    public static File getPluginCacheDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50558, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50558, new Class[0], File.class);
        }

        // Built from the package name of AbsApplication.getInst(), so that instance must exist
        // before this runs; unlike the other getters, no storage state is checked here.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + AbsApplication.getInst().getPackageName() + "/video/cache");
        ensureDirExists(dir);
        return dir;
    }
}
