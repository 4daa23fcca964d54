package com.ss.android.dex.party;

import static org.junit.Assert.assertEquals;

import com.bytedance.article.dex.impl.Zip4JDependManager;
import com.ss.android.newmedia.depend.DexDependAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app's dex inject finds the third-party dex's classes by name and they do their work. */
@RunWith(RobolectricTestRunner.class)
public class DexDependManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void injectHandsHostAdapterToDexManager() throws Throwable {
        DexDependAdapter.inJect(RuntimeEnvironment.getApplication(), "weibo-key");

        assertEquals(32973, DexDependManager.inst().getWeiBoSSOReqCode());
    }

    @Test
    public void injectedZipAdapterExtractsPackage() throws Exception {
        File zip = tmp.newFile("js.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("v55/js/lib.js"));
            out.write("var a;".getBytes(StandardCharsets.UTF_8));
        }
        File dir = tmp.newFolder("js");

        Zip4JDependManager.inst().inject();
        Zip4JDependManager.inst().unzipFileToDir(zip, dir);

        assertEquals("var a;", new String(Files.readAllBytes(new File(dir, "v55/js/lib.js").toPath()), StandardCharsets.UTF_8));
    }
}
