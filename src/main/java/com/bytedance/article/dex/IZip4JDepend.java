package com.bytedance.article.dex;

import java.io.File;

/**
 * Unzipping as the app's zip plug-in offers it.
 */
public interface IZip4JDepend {
    void unzipFileToDir(File sourceFile, File targetDir) throws Exception;
}
