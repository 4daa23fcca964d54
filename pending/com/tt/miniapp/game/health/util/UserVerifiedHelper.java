/*
 * Records in a flag file which user finished real-name verification and when, so another process
 * can read it back and close its own verification dialog. save writes the user id on the first
 * line and the current time in milliseconds after it, and restore reads the same two values in
 * that order. Both take an exclusive FileLock through a RandomAccessFile channel before touching
 * the file, so a save and a restore in different processes do not overlap. The file is deleted
 * when it belongs to another user or cannot be read as expected.
 */
package com.tt.miniapp.game.health.util;

import platform.core.app.thread.MainThreadUtil;
import platform.core.base.Logger2;
import platform.core.base.file.FileHelper;

import android.text.TextUtils;

import com.tt.miniapp.game.health.AntiAddictionMgr;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.AppbrandContext;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Scanner;

/**
 * UserVerifiedHelper
 * 防沉迷实名进度记录
 */
public class UserVerifiedHelper {
    public static final String TAG = "Anti-UserVerifiedHelper";
    /**
     * Stored under the application's files directory.
     */
    public static final String FLAG_FILE = ".verified_flag";

    /**
     * Does nothing unless the flag file exists, is a regular file, and is both readable and
     * writable.
     */
    public static void restore() {
        File flagFile = new File(AppbrandContext.getInst().getApplicationContext().getFilesDir(), FLAG_FILE);
        if (flagFile.exists() && flagFile.isFile() && flagFile.canRead() && flagFile.canWrite()) {
            Scanner scanner = null;
            RandomAccessFile fh = null;
            FileLock lock = null;
            try {
                fh = new RandomAccessFile(flagFile, "rw");
                // lock the file for preventing other processes call this function at the same time.
                lock = fh.getChannel().lock();
                scanner = new Scanner(flagFile);
                final String openId = scanner.nextLine();
                // A missing line or a non-numeric second token throws here, and the catch below
                // then deletes the file.
                final long timestamp = scanner.nextLong();
                // TextUtils.equals also treats two nulls as equal. On a match, the saved timestamp
                // is handed to AntiAddictionMgr on the UI thread.
                if (TextUtils.equals(openId, UserInfoManager.getHostClientUserInfo().userId)) {
                    MainThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            AntiAddictionMgr.inst().closeVerifiedDialog(timestamp);
                        }
                    });
                } else {
                    // The flag belongs to a different user, so it is removed and will not be
                    // applied to this account again.
                    FileHelper.delete(flagFile);
                }
            } catch (Exception e) {
                Logger2.error(TAG, e);
                FileHelper.delete(flagFile);
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger2.error(TAG, e);
                    }
                }
                if (fh != null) {
                    try {
                        fh.close();
                    } catch (IOException e) {
                        Logger2.error(TAG, e);
                    }
                }
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
    }

    /**
     * Creates the file if needed. createNewFile returns false when the file already exists, for
     * example if another process made it between the two calls, and in that case nothing is
     * written. An IOException from creation is only logged and the write is still attempted.
     */
    public static void save(String openId) {
        Logger2.debug(TAG, "save: " + openId);
        File flagFile = new File(AppbrandContext.getInst().getApplicationContext().getFilesDir(), FLAG_FILE);
        if (!flagFile.exists()) {
            try {
                if (!flagFile.createNewFile()) return;
            } catch (IOException e) {
                Logger2.debug(TAG, "save exp", e);
            }
        }
        FileLock lock = null;
        RandomAccessFile fileHandler = null;
        try {
            fileHandler = new RandomAccessFile(flagFile, "rw");
            // lock the file for preventing other processes call this function at the same time.
            lock = fileHandler.getChannel().lock();
            // Opening a PrintStream on the file truncates it. It then writes the id line and the
            // millisecond time with no trailing newline, which is the exact format restore reads
            // with nextLine and nextLong.
            PrintStream ps = new PrintStream(flagFile);
            ps.println(openId);
            ps.print(System.currentTimeMillis());
            ps.close();
        } catch (Exception e) {
            Logger2.error(TAG, e);
            // On any failure the file is deleted, so restore will not act on partial content.
            FileHelper.delete(flagFile);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    Logger2.error(TAG, e);
                }
            }
            if (fileHandler != null) {
                try {
                    fileHandler.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e);
                }
            }
        }
        Logger2.debug(TAG, "saved: " + openId);
    }
}
