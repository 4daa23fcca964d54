/*
 * Packs a directory tree into a zip archive and extracts an archive into a directory. zipDirectory
 * opens the output stream and hands it to the recursive zip walk, which writes one entry per
 * regular file, named by its path relative to the root. unzip walks every entry, refuses any that
 * resolves outside the target, and copies the rest to disk. Each method first checks PatchProxy
 * and, when a patch is installed, forwards the call there instead.
 */
package com.bytedance.article.dex.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
  /**
    * can be hot patch
    */
   
   public static ChangeQuickRedirect changeQuickRedirect;
  public static final void zipDirectory(File sourceDir, File zipFile) throws IOException {
    if (PatchProxy.isSupport(new Object[]{sourceDir, zipFile}, (Object)null, changeQuickRedirect, true, 1673, new Class[]{File.class, File.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{sourceDir, zipFile}, (Object)null, changeQuickRedirect, true, 1673, new Class[]{File.class, File.class}, Void.TYPE);
    } else {
      // The stream is closed in finally, so a failed walk still releases the output file's handle,
      // though a partial archive may be left behind.
      ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
      try {
        zip(sourceDir, sourceDir, zipOut);
      } finally {
        zipOut.close();
      }
    }
  }

  /**
   * dir must lie under rootDir, because entry names are cut from each file path at rootDir's
   * length plus one separator.
   */
  private static final void zip(File dir, File rootDir, ZipOutputStream zipOut) throws IOException {
    if (PatchProxy.isSupport(new Object[]{dir, rootDir, zipOut}, (Object)null, changeQuickRedirect, true, 1674, new Class[]{File.class, File.class, ZipOutputStream.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{dir, rootDir, zipOut}, (Object)null, changeQuickRedirect, true, 1674, new Class[]{File.class, File.class, ZipOutputStream.class}, Void.TYPE);
    } else {
      File[] files = dir.listFiles();
      byte[] buffer = new byte[8192];
      int count = files.length;

      int index;
      for(index = 0; index < count; ++index) {
        File file = files[index];
        if (!file.isDirectory()) {
          FileInputStream input = new FileInputStream(file);
          // Example: rootDir /a/b and file /a/b/c/d.txt take the substring from index 5, giving
          // the entry name c/d.txt.
          try {
            // entry name is the path relative to the root directory
            zipOut.putNextEntry(new ZipEntry(file.getPath().substring(rootDir.getPath().length() + 1)));

            int read;
            while(-1 != (read = input.read(buffer))) {
              zipOut.write(buffer, 0, read);
            }
          } finally {
            input.close();
          }
        } else {
          // Directories get no entry of their own, so an empty directory leaves nothing in the
          // archive.
          zip(file, rootDir, zipOut);
        }
      }

    }
  }

  public static final void unzip(File zipFile, File targetDir) throws IOException {
    if (PatchProxy.isSupport(new Object[]{zipFile, targetDir}, (Object)null, changeQuickRedirect, true, 1675, new Class[]{File.class, File.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{zipFile, targetDir}, (Object)null, changeQuickRedirect, true, 1675, new Class[]{File.class, File.class}, Void.TYPE);
    } else {
      ZipFile zip = new ZipFile(zipFile);
      try {
      Enumeration entries = zip.entries();
      // Canonical paths resolve .. segments, so the check below compares resolved locations rather
      // than raw names.
      String targetPath = targetDir.getCanonicalPath();

      while(entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry)entries.nextElement();
        File outFile = new File(targetDir, entry.getName());
        // reject entries that would end up outside the target directory
        String outPath = outFile.getCanonicalPath();
        // Appending the separator stops a sibling such as /t2 from matching target /t; an entry
        // ../x under /t resolves to /x, fails both tests and aborts the whole extraction.
        if (!outPath.equals(targetPath) && !outPath.startsWith(targetPath + File.separator)) {
          throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
        }
        if (entry.isDirectory()) {
          if (!outFile.exists()) {
            outFile.mkdirs();
          }
        } else {
          // Parent folders are created even when the archive lists no directory entry for them.
          if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
          }

          InputStream input = zip.getInputStream(entry);
          try {
            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(outFile));
            try {
              int read;
              byte[] buffer;
              for(buffer = new byte[8192]; -1 != (read = input.read(buffer)); output.write(buffer, 0, read)) {
              }
            } finally {
              output.close();
            }
          } finally {
            input.close();
          }
        }
      }
      } finally {
        zip.close();
      }

    }
  }
}
