package com.bytedance.bdp.bdpbase.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacking and copying of the runtime's files. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Unpacks the zip at zipPath into destDir, which is made as needed. */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    OutputStream output = new FileOutputStream(out);
                    try {
                        pipe(zip, output);
                    } finally {
                        output.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Copies a file, or a directory with all it holds, to dest. An existing file at dest is
     * replaced only when overwrite is set.
     */
    public static void copy(File source, File dest, boolean overwrite) throws IOException {
        if (source.isDirectory()) {
            dest.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dest, child.getName()), overwrite);
                }
            }
            return;
        }
        if (dest.exists() && !overwrite) {
            return;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(dest);
            try {
                pipe(input, output);
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    private static void pipe(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
}
