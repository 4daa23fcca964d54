package com.ss.android.dex.party.zip4j;

import com.bytedance.article.dex.IZip4JDepend;
import com.bytedance.article.dex.util.ZipUtils;

import java.io.File;

/**
 * The third-party dex's zip adapter, which Zip4JDependManager.inject creates by name: it extracts
 * a zip file (the article JS package JsConfigHelper fetches) into a directory with ZipUtils.
 */
public class Zip4JDependAdapter implements IZip4JDepend {

    @Override
    public void unzipFileToDir(File sourceFile, File targetDir) throws Exception {
        ZipUtils.unzip(sourceFile, targetDir);
    }
}
