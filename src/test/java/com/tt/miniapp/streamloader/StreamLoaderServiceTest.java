package com.tt.miniapp.streamloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.AppPackageInfo;
import com.bytedance.bdp.BaseAppContext;
import com.bytedance.bdp.DecodeListener;
import com.bytedance.bdp.ErrorCode;
import com.bytedance.bdp.InitRequestType;
import com.bytedance.bdp.LaunchCacheManager;
import com.bytedance.bdp.PkgInfo;
import com.bytedance.bdp.TriggerType;
import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's file manager: a code package cached on disk is loaded by root, then its files are read by path. */
@RunWith(RobolectricTestRunner.class)
public class StreamLoaderServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private File pkgFile;

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        FileUtils2.deleteFile(LaunchCacheManager.getAppDir(app, "tt_pkg").getDir());
    }

    @Test
    public void readsTheFilesOfALoadedPackage() throws Exception {
        byte[] pkg = ttpkg("app-config.json", "{\"entry\":\"pages/index\"}", "pages/index.js", "Page({})");
        StreamLoaderService service = install(pkg, md5(pkg));

        assertEquals(null, load(service, "__APP__"));
        assertEquals("{\"entry\":\"pages/index\"}", service.readText("app-config.json"));
        assertEquals("Page({})", service.readText("./pages/index.js"));
        assertTrue(service.exists("pages/index.js"));
        assertFalse(service.exists("pages/missing.js"));
        assertEquals(Collections.singleton("index.js"), service.listChildren("pages"));
        assertEquals("Page({})", new String(Files.readAllBytes(new File(service.resolvePath("pages/index.js")).toPath()), StandardCharsets.UTF_8));
    }

    /** A folder's children are its own entries: a subfolder by its name, not the files within it. */
    @Test
    public void listsTheFirstLevelUnderAFolder() throws Exception {
        byte[] pkg = ttpkg("app.js", "App({})", "pages/index.js", "Page({})", "pages/detail/detail.js", "Page({})");
        StreamLoaderService service = install(pkg, md5(pkg));

        assertEquals(null, load(service, "__APP__"));
        assertEquals(new HashSet<>(Arrays.asList("index.js", "detail")), service.listChildren("pages"));
    }

    @Test
    public void aCachedPackageWhoseMd5DiffersIsDroppedAndReported() throws Exception {
        StreamLoaderService service = install(ttpkg("app.js", "App({})"), "00000000000000000000000000000000");

        assertSame(ErrorCode.PkgError.PKG_MD5_ERROR, load(service, "__APP__"));
        assertFalse(pkgFile.exists());
    }

    @Test
    public void aRootTheMetaDoesNotListIsReported() throws Exception {
        byte[] pkg = ttpkg("app.js", "App({})");
        StreamLoaderService service = install(pkg, md5(pkg));

        assertSame(ErrorCode.LoadTaskErrorCode.LOADTASK_ROOT_NOT_FOUND, load(service, "sub/"));
    }

    /** Puts the package where the launch cache keeps version 1's main package, and the app's meta naming it. */
    private StreamLoaderService install(byte[] pkg, String md5) throws Exception {
        AppInfoEntity info = new AppInfoEntity();
        info.appId = "tt_pkg";
        AppPackageInfo meta = new AppPackageInfo();
        meta.setPackageVersionCode(1);
        meta.setPackageConfigs(Collections.singletonList(new AppPackageInfo.PackageConfig("__APP__", md5, Collections.emptyList(), false)));
        info.setMetaInfo(meta);
        AppbrandApplicationImpl.getInst().setAppInfo(info);
        pkgFile = LaunchCacheManager.getAppDir(app, "tt_pkg").getVersionDir(1, InitRequestType.normal).getDir(md5);
        pkgFile.getParentFile().mkdirs();
        Files.write(pkgFile.toPath(), pkg);
        return new StreamLoaderService(new BaseAppContext() {
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return app;
            }
        });
    }

    /** Loads the package of that root; null on success, else the error reported. */
    private static ErrorCode load(StreamLoaderService service, String root) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final ErrorCode[] error = new ErrorCode[1];
        service.writeFile(root, TriggerType.normal, new DecodeListener() {
            public void onLoadStart(AppPackageInfo.PackageConfig config, boolean fromFile, File pkgFile, String url) {
            }

            public void onLoadHeader(AppPackageInfo.PackageConfig config, PkgInfo pkgInfo) {
            }

            public void onLoadProgress(AppPackageInfo.PackageConfig config, int progress, long current, long total) {
            }

            public void onLoadRetry(AppPackageInfo.PackageConfig config, ErrorCode code, String msg, String failUrl, String retryUrl) {
            }

            public void onLoadSuccess(AppPackageInfo.PackageConfig config, File pkgFile, boolean fromFile, String url, long duration) {
                done.countDown();
            }

            public void onLoadError(AppPackageInfo.PackageConfig config, boolean fromFile, String url, ErrorCode code, String msg) {
                error[0] = code;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return error[0];
    }

    /** A .ttpkg (LaunchSchedulerTest serves one too): "TPKG", version, header length, header (extra JSON, file count, name/offset/size per file), the files. */
    public static byte[] ttpkg(String... namesAndContents) throws Exception {
        byte[] json = "{}".getBytes(StandardCharsets.UTF_8);
        int headerLength = 8 + json.length + 4;
        for (int i = 0; i < namesAndContents.length; i += 2) {
            headerLength += 12 + namesAndContents[i].getBytes(StandardCharsets.UTF_8).length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("TPKG".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 2);
        writeInt(out, headerLength);
        writeInt(out, 4 + json.length);
        out.write("JSON".getBytes(StandardCharsets.US_ASCII));
        out.write(json);
        writeInt(out, namesAndContents.length / 2);
        int offset = 12 + headerLength;
        for (int i = 0; i < namesAndContents.length; i += 2) {
            byte[] name = namesAndContents[i].getBytes(StandardCharsets.UTF_8);
            int size = namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8).length;
            writeInt(out, name.length);
            out.write(name);
            writeInt(out, offset);
            writeInt(out, size);
            offset += size;
        }
        for (int i = 1; i < namesAndContents.length; i += 2) {
            out.write(namesAndContents[i].getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int shift = 0; shift < 32; shift += 8) {
            out.write((value >> shift) & 255);
        }
    }

    public static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
