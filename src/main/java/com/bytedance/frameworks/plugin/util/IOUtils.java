/*
 * Copies files, streams and zip entries, and reads or writes whole files as byte arrays. The
 * path-based copyFile validates the source, creates the destination's parent directories and opens
 * both streams. It then passes them with the source length to copyStream, which copies through
 * buffers, checks the byte count and closes both streams. The copy methods report failure as
 * IOException and remove the partial destination, while writeToFile and readFromFile swallow
 * errors. closeSilently is the shared null-tolerant closer used during cleanup.
 */
package com.bytedance.frameworks.plugin.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class IOUtils {
    /**
     * Redirect hook given to every PatchProxy check at method entry; when a check reports support,
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IOUtils() {
    }

    public static void copyFile(String sourceFile, String destinationFile) throws IOException {
        if (PatchProxy.isSupport(new Object[]{sourceFile, destinationFile}, null, changeQuickRedirect, true, 12615, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceFile, destinationFile}, null, changeQuickRedirect, true, 12615, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Empty or null paths, and a source that is missing, a directory or unreadable, make the
        // copy a silent no-op rather than an error.
        if (TextUtils.isEmpty(sourceFile) || TextUtils.isEmpty(destinationFile)) {
            return;
        }

        File srcFile = new File(sourceFile);
        File dstFile = new File(destinationFile);

        if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
            return;
        }

        // Parent directories are created first so that a destination inside a not-yet-existing
        // directory can be opened.
        if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
            dstFile.getParentFile().mkdirs();
        }

        FileInputStream in = new FileInputStream(sourceFile);
        // copyStream closes both streams once both are open.
        FileOutputStream out;
        try {
            out = new FileOutputStream(destinationFile);
        } catch (IOException e) {
            closeSilently(in);
            throw e;
        }
        try {
            // Passing the source length makes copyStream throw if the byte count differs, so a
            // 10000-byte file must yield exactly 10000 copied bytes; a 0-byte source turns the
            // check off.
            copyStream(in, out, srcFile.length());
        } catch (IOException e) {
            // A failed copy removes the partial destination so no truncated file is left behind,
            // then rethrows the same exception.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            throw e;
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in, out}, null, changeQuickRedirect, true, 12616, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in, out}, null, changeQuickRedirect, true, 12616, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE);
        } else {
            // A size of 0 disables the completeness check, so any number of copied bytes is
            // accepted.
            copyStream(in, out, 0);
        }
    }

    public static void copyStream(InputStream in, OutputStream out, long size) throws IOException {
        if (PatchProxy.isSupport(new Object[]{in, out, new Long(size)}, null, changeQuickRedirect, true, 12617, new Class[]{InputStream.class, OutputStream.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in, out, new Long(size)}, null, changeQuickRedirect, true, 12617, new Class[]{InputStream.class, OutputStream.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (in == null || out == null) {
            return;
        }

        BufferedInputStream inputStream = new BufferedInputStream(in);
        BufferedOutputStream outputStream = new BufferedOutputStream(out);

        try {
            byte[] buffer = new byte[4096];
            int len = 0;
            int count = 0;
            // count sums every chunk written, e.g. reads of 4096, 4096 and 1808 bytes give 10000,
            // which is then compared with size.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                count += len;
            }
            // Flushing before the size check pushes the buffered tail to out even when the check
            // then throws.
            outputStream.flush();
            if (size > 0 && count != size) {
                throw new IOException("copy is not completed");
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    public static void closeSilently(Closeable c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, 12618, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, 12618, new Class[]{Closeable.class}, Void.TYPE);
        } else if (c != null) {
            try {
                // Any IOException from close is discarded, so this suits cleanup paths where an
                // earlier result or exception matters more.
                c.close();
            } catch (IOException t) {
            }
        }
    }

    public static void writeToFile(File file, byte[] bytes) {

        if (PatchProxy.isSupport(new Object[]{file, bytes}, null, changeQuickRedirect, true, 12619, new Class[]{File.class, byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file, bytes}, null, changeQuickRedirect, true, 12619, new Class[]{File.class, byte[].class}, Void.TYPE);
        } else {
            FileOutputStream fos = null;
            try {
                // Opening the stream truncates an existing file; any IOException, including a
                // failed open, is swallowed, so callers cannot tell whether the write happened.
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
            } catch (IOException t) {
                /* ignore */
            } finally {
                IOUtils.closeSilently(fos);
            }
        }
    }

    public static byte[] readFromFile(File file) {

        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 12620, new Class[]{File.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 12620, new Class[]{File.class}, byte[].class);
        } else {
            byte[] buffer = null;
            FileInputStream fin = null;

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // The whole file is read into memory in 8192-byte chunks; on any IOException
                // buffer stays null, so null means failure while an empty file gives an empty
                // array.
                fin = new FileInputStream(file);

                byte[] b = new byte[8192];

                int len;
                while ((len = fin.read(b)) != -1) {
                    bos.write(b, 0, len);
                }

                buffer = bos.toByteArray();
                bos.close();
            } catch (IOException t) {
                /* ignore */
            } finally {
                IOUtils.closeSilently(fin);
            }

            return buffer;
        }
    }

    /**
     * 复制zip包中的文件到指定文件中
     *
     * @param zip  zip包
     * @param ze   zip中entry
     * @param dest 目标文件
     * @throws IOException
     */
    public static void copyFile(ZipFile zip, ZipEntry ze, File dest) throws IOException {

        if (PatchProxy.isSupport(new Object[]{zip, ze, dest}, null, changeQuickRedirect, true, 12621, new Class[]{ZipFile.class, ZipEntry.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{zip, ze, dest}, null, changeQuickRedirect, true, 12621, new Class[]{ZipFile.class, ZipEntry.class, File.class}, Void.TYPE);
        } else {
            // result only becomes true after a full copy, and exp carries either the size-mismatch
            // error or the caught IOException so that one throw after cleanup reports both cases.
            boolean result = false;
            IOException exp = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = zip.getInputStream(ze);
                fos = new FileOutputStream(dest);
                long fileSize = ze.getSize();
                byte[] buffer = new byte[4096];
                int count = 0;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    count += len;
                }
                // The copy counts as complete only when the bytes read equal the size the entry
                // declares through getSize.
                if (count != fileSize) {
                    result = false;
                    exp = new IOException("文件未复制完成");

                } else {
                    fos.flush();
                    result = true;
                }
            } catch (IOException e) {
                exp = e;
            } finally {
                //关闭zip包
                if (zip != null) {
                    // The zip passed in is closed here on every path, so the caller cannot read
                    // further entries from the same ZipFile after this call.
                    zip.close();
                }
                IOUtils.closeSilently(is);
                IOUtils.closeSilently(fos);
            }

            if (!result) {
                //复制文件中出现异常 ，删除目标文件，抛出异常
                dest.delete();
                throw exp;
            }
        }
    }
}
