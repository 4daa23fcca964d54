/*
 * Persists and checks a real-name verification marker kept in the app's files directory.
 * saveVerified writes two lines: the id hex-encoded, or raw if encoding gives an empty result,
 * then the current time in milliseconds. checkVerified reads both values back. If the stored id
 * equals the current host user id in raw or hex form, checkVerified posts a main-thread call to
 * AntiAddictionManager.expirePendingActions with the stored time; otherwise it deletes the file.
 * Both methods are static synchronized and hold an exclusive FileLock while touching the file.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.bytedance.bdp.bdpbase.util.HexUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Scanner;

/**
 * 辅助函数：用于标记"用户实名了"
 */
public class UserVerifiedHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Anti-UserVerifiedHelper";
    /**
     * Resolved against getFilesDir in both methods, so writer and reader use the same path.
     */
    private static final String FILE_NAME = ".verified_flag";

    public static synchronized void checkVerified() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4272, new Class[0], Void.TYPE);
            return;
        }
        File verifiedFile = new File(AppbrandContext.getInst().getApplicationContext().getFilesDir(), FILE_NAME);
        // Returns silently unless the flag is an existing regular file that is both readable and
        // writable; no flag means nothing to apply.
        if (!verifiedFile.exists() || !verifiedFile.isFile() || !verifiedFile.canRead() || !verifiedFile.canWrite()) {
            return;
        }

        FileLock fileLock = null;
        RandomAccessFile file = null;
        Scanner scanner = null;
        try {
            file = new RandomAccessFile(verifiedFile, "rw");
            // lock() blocks until an exclusive lock on the whole file is held, so a saveVerified
            // in another process that also locks it cannot rewrite the file mid-read.
            fileLock = file.getChannel().lock();
            // The Scanner opens its own stream on the file rather than reading through the locked
            // channel.
            scanner = new Scanner(verifiedFile);
            // Expects the layout saveVerified writes: the id line, then a long. A missing line or
            // a non-numeric second token throws, and the catch below deletes the file.
            final String verifiedId = scanner.nextLine();
            final long expireTime = scanner.nextLong();
            // If userId does not equal the stored id, it is hex-encoded for the second comparison,
            // so a null userId there throws and ends in the catch.
            String userId = UserInfoManager.getHostClientUserInfo().userId;
            // the flag file holds either the raw or the encoded user id
            if (TextUtils.equals(verifiedId, userId) || TextUtils.equals(verifiedId, HexUtils.toHexString(userId.getBytes()))) {
                // expireTime is a final local so the Runnable can still read it after the lock and
                // file are released.
                ThreadUtils.postOnMain(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4273, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4273, new Class[0], Void.TYPE);
                            return;
                        }
                        // Runs on the main thread after checkVerified may already have returned,
                        // passing the millisecond timestamp from the flag's second line.
                        AntiAddictionManager.getInst().expirePendingActions(expireTime);
                    }
                }, true);
            } else {
                // A flag stored for a different user is removed so it cannot apply to the one now
                // signed in.
                FileUtils2.deleteFile(verifiedFile);
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, e);
            // Any read or parse failure is treated as an unusable flag and removes it.
            FileUtils2.deleteFile(verifiedFile);
        } finally {
            // Each resource is closed in its own guarded step, so a failure releasing the lock
            // still lets the file and scanner close.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    AppBrandLogger.e(TAG, e);
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    AppBrandLogger.e(TAG, e);
                }
            }
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    public static synchronized void saveVerified(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, null, changeQuickRedirect, true, 4271, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, null, changeQuickRedirect, true, 4271, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null id throws here before anything is written; getBytes uses the platform default
        // charset.
        String hex = HexUtils.toHexString(id.getBytes());
        // The raw id is used only when the encoded form is empty; checkVerified matches either
        // form.
        if (TextUtils.isEmpty(hex)) {
            hex = id;
        }
        AppBrandLogger.d(TAG, "save: " + hex);

        File file = new File(AppbrandContext.getInst().getApplicationContext().getFilesDir(), FILE_NAME);
        // createNewFile returning false means the file appeared since the exists check, and the
        // method returns without writing. An IOException is only logged, and the write is still
        // attempted.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                AppBrandLogger.eWithThrowable(TAG, "save exp", e);
            }
        }

        FileLock fileLock = null;
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "rw");
            // The exclusive lock is held during the write so checkVerified in another locking
            // process cannot read a half-written flag.
            fileLock = raf.getChannel().lock();
            // PrintStream(File) truncates the file, so the flag is replaced each time, never
            // appended.
            PrintStream os = new PrintStream(file);

            os.println(hex);
            // print rather than println leaves the timestamp as the last token, which
            // checkVerified reads with nextLong.
            os.print(System.currentTimeMillis());
            os.close();
        } catch (Exception e) {
            AppBrandLogger.e(TAG, e);
            // A failed write deletes the file so no partial flag is left for checkVerified to
            // parse.
            FileUtils2.deleteFile(file);
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    AppBrandLogger.e(TAG, e);
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    AppBrandLogger.e(TAG, e);
                }
            }
        }
        AppBrandLogger.d(TAG, "saved: " + hex);
    }
}
