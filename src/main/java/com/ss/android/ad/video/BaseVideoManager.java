/*
 * Maps video ids to cache file locations on external storage and in the app's internal cache,
 * creates those directories, and deletes cached videos. The constructor fixes every base path once
 * and creates the external cache, hashedvideos and tmpvideos directories only when external
 * storage is mounted writable, plus the internal hashedvideos directory when an internal cache
 * path was found. The path getters put each video under a two-character subdirectory chosen by
 * getHashedDir and name the file vid plus .mp4. clearAllCache and checkDir delete files unless
 * their names appear in the set from getReserves, which is null here, and checkDir deletes only
 * files older than its day limit. Each method first hands the call to PatchProxy when a patch is
 * installed in changeQuickRedirect.
 */
package com.ss.android.ad.video;

import android.content.Context;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.ToolUtils;

import java.io.File;
import java.util.Set;

public class BaseVideoManager {

    /**
     * Checked at the top of every method through PatchProxy.isSupport; when it reports support,
     * the patched result is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "BaseVideoManager";

    /**
     * Default expiry in days, used by the one-argument constructor and whenever the caller passes
     * zero or a negative value.
     */
    protected static final int EXPIRE_DAYS = 5;

    protected static volatile boolean mStarted = false;

    protected final Context mContext;

    protected final String mPackageName;

    protected final String mCacheDir;

    protected final String mVideoDir;

    protected final String mTmpDir;

    /**
     * Null when the cache path lookup throws or returns an empty path; the internal getters then
     * return null and clearAllCache skips internal clearing.
     */
    protected String mInternalCacheDir;

    protected String mInternalVideoDir;

    protected final int mExpireDays;

    protected final int mInternalExpireDays;

    private final String mOldSpipeDir;

    public BaseVideoManager(Context context) {
        this(context, EXPIRE_DAYS);
    }

    public BaseVideoManager(Context context, int expireDays) {
        // Non-positive values fall back to EXPIRE_DAYS, so new BaseVideoManager(ctx, 0) ends up
        // with the same 5 days as the one-argument constructor.
        if (expireDays > 0) {
            mExpireDays = expireDays;
        } else {
            mExpireDays = EXPIRE_DAYS;
        }
        // Internal storage expiry is fixed at one day whatever expireDays is.
        mInternalExpireDays = 1;
        mContext = context.getApplicationContext();
        mPackageName = context.getPackageName();
        // Built from the external storage root, so for package a.b it yields
        // <root>/Android/data/a.b/cache/ with a trailing slash that mVideoDir and mTmpDir rely on
        // when they append their names.
        mCacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mPackageName + "/cache/";
        Logger.d(TAG, "mCacheDir = " + mCacheDir);
        // Any exception from the lookup is swallowed and leaves the internal paths null instead of
        // failing construction.
        try {
            mInternalCacheDir = ToolUtils.getCacheDirPath(context);
        } catch (Exception e) {
            mInternalCacheDir = null;
        }
        Logger.d(TAG, "mInternalCacheDir = " + mInternalCacheDir);
        if (!StringUtils.isEmpty(mInternalCacheDir)) {
            // The internal cache path is joined with a leading slash here, whereas the external
            // paths below rely on mCacheDir's trailing slash.
            mInternalVideoDir = mInternalCacheDir + "/hashedvideos/";
        } else {
            mInternalVideoDir = null;
        }
        mVideoDir = mCacheDir + "hashedvideos/";
        mTmpDir = mCacheDir + "tmpvideos/";
        mOldSpipeDir = Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/com.ss.spipe/cache/spipevideo";

        // Directories are created only on a writable mount; a read-only or absent card leaves them
        // missing, yet the path getters still return the external paths.
        if (isSdcardWritable()) {
            File cacheDir = new File(mCacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File videoDir = new File(mVideoDir);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            File tmpDir = new File(mTmpDir);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
        }
        // A failure to create the internal directory is ignored, so callers writing there cannot
        // assume it exists.
        try {
            if (!StringUtils.isEmpty(mInternalVideoDir)) {
                File interalVideoDir = new File(mInternalVideoDir);
                if (!interalVideoDir.exists()) {
                    interalVideoDir.mkdirs();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike isSdcardWritable, a read-only mount counts as available here.
     */
    public boolean isSdcardAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33472, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33472, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isSdcardWritable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33473, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33473, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // An exception from the state query is treated as not writable.
        try {
            String status = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(status);
        } catch (Exception e) {
            if (Logger.debug()) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public boolean isVideoDownloaded(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33474, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33474, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Only the external path is checked; a copy under the internal video directory does not
        // count as downloaded.
        return new File(getVideoPath(vid)).exists();
    }

    private String getHashedDir(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33475, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33475, new Class[]{String.class}, String.class);
        }
        // Picks the two-character bucket: "ab12" gives "ab", while null, a one-character id, or an
        // id such as "-x9" whose first two characters are not both letters or digits all go to
        // "__"; Character.isLetterOrDigit also accepts non-ASCII letters.
        if (vid != null && vid.length() >= 2) {
            String dir = vid.substring(0, 2);
            char first = vid.charAt(0);
            char second = vid.charAt(1);
            if (Character.isLetterOrDigit(first) && Character.isLetterOrDigit(second)) {
                return dir;
            }
        }
        return "__";
    }

    public String getVideoDir(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33476, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33476, new Class[]{String.class}, String.class);
        }
        return mVideoDir + getHashedDir(vid);
    }

    public String getVideoName(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33477, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33477, new Class[]{String.class}, String.class);
        }
        return vid + ".mp4";
    }

    public String getVideoPath(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33478, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33478, new Class[]{String.class}, String.class);
        }
        // Example: vid "ab12" gives <mVideoDir>ab/ab12.mp4, the same pieces that getVideoDir and
        // getVideoName build separately.
        return new StringBuilder(mVideoDir).append(getHashedDir(vid)).append("/").append(vid).append(".mp4").toString();
    }

    public String getInternalVideoDir(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33479, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33479, new Class[]{String.class}, String.class);
        }
        if (!StringUtils.isEmpty(mInternalVideoDir)) {
            return mInternalVideoDir + getHashedDir(vid);
        } else {
            return null;
        }
    }

    public String getInternalVideoPath(String vid) {
        if (PatchProxy.isSupport(new Object[]{vid}, this, changeQuickRedirect, false, 33480, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vid}, this, changeQuickRedirect, false, 33480, new Class[]{String.class}, String.class);
        }
        // Returns null when no internal cache path was found; otherwise the same bucket and file
        // layout as getVideoPath, rooted at mInternalVideoDir.
        if (StringUtils.isEmpty(mInternalVideoDir)) {
            return null;
        }
        return new StringBuilder(mInternalVideoDir).append(getHashedDir(vid)).append("/").append(vid).append(".mp4").toString();
    }

    public void clearAllCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33481, new Class[0], Void.TYPE);
            return;
        }
        // Internal files are cleared even when external storage is not writable, since the early
        // return only skips the external directory; any exception ends clearing silently, possibly
        // partway through.
        try {
            Set<String> reserves = getReserves();
            if (!StringUtils.isEmpty(mInternalVideoDir)) {
                ToolUtils.clearDir(mInternalVideoDir, reserves);
            }
            if (!isSdcardWritable()) {
                return;
            }
            ToolUtils.clearDir(mVideoDir, reserves);
        } catch (Exception e) {
        }
    }

    private void processSubDirs(int outdateDays, File dir, Set<String> reserves) {
        if (PatchProxy.isSupport(new Object[]{new Integer(outdateDays), dir, reserves}, this, changeQuickRedirect, false, 33482, new Class[]{Integer.TYPE, File.class, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(outdateDays), dir, reserves}, this, changeQuickRedirect, false, 33482, new Class[]{Integer.TYPE, File.class, Set.class}, Void.TYPE);
        } else if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                int length = files.length;

                for (int index = 0; index < length; ++index) {
                    File file = files[index];
                    if (file.isDirectory()) {
                        checkDir(outdateDays, file, reserves);
                    }
                }
            }
        }
    }

    private void checkDir(int outdateDays, File dir, Set<String> reserves) {
        if (PatchProxy.isSupport(new Object[]{new Integer(outdateDays), dir, reserves}, this, changeQuickRedirect, false, 33483, new Class[]{Integer.TYPE, File.class, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(outdateDays), dir, reserves}, this, changeQuickRedirect, false, 33483, new Class[]{Integer.TYPE, File.class, Set.class}, Void.TYPE);
        } else if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                long now = System.currentTimeMillis();
                // The day count is multiplied in int before reaching the long 1000L, e.g. 5 days
                // gives 432000 * 1000 = 432000000 ms.
                long expiredMillis = outdateDays * 24 * 3600 * 1000L;
                int length = files.length;

                for (int index = 0; index < length; ++index) {
                    File file = files[index];
                    if (file.isFile()) {
                        String name = file.getName();
                        // A null reserve set means no file is protected from deletion.
                        if (reserves == null ||
                                //记录为reserve的文件不进行删除。
                                !reserves.contains(name)) {
                            try {
                                // Age is measured from last modification, and a file exactly at
                                // the limit is kept because the test is strictly greater; the
                                // result of delete is not checked.
                                if (now - file.lastModified() > expiredMillis) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    public Long getVideo() {
        return null;
    }

    /**
     * Returns null here, so checkDir protects no file, and clearAllCache passes this value
     * straight to ToolUtils.clearDir.
     */
    public Set<String> getReserves() {
        return null;
    }
}
