package com.tt.miniapp.launchschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.bdp.AppPackageInfo;
import com.bytedance.bdp.LaunchCacheManager;
import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

/** A mini app opened by its schema loads its main package, served from this machine, and runs with its app config. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MiniappTabHostStackActivity0> host;
    private HttpServer server;

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        AppbrandApplicationImpl.getInst().setAppConfig(null);
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        FileUtils2.deleteFile(LaunchCacheManager.getAppDir(app, "tt_launch").getDir());
    }

    @Test
    public void theServedMainPackageGivesTheRunningAppItsConfig() throws Exception {
        byte[] pkg = ttpkg("app-config.json", "{\"pages\":[\"pages/home\",\"pages/index\"],\"entryPagePath\":\"pages/index\"}",
                "app-service.js", "App({})");
        open();
        AppConfig config = launchWithMeta(serve(pkg), md5(pkg));

        assertNotNull(config);
        assertEquals("pages/index", config.startPage);
        assertEquals(2, config.getPageList().size());
    }

    private void open() {
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt_launch&start_page=pages%2Findex");
        Intent started = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, started).setup();
    }

    /** The app's meta names its main package; the launch then loads it. The app config read, or null after 10 s. */
    private AppConfig launchWithMeta(String url, String md5) throws InterruptedException {
        AppPackageInfo meta = new AppPackageInfo();
        meta.setPackageVersionCode(1);
        meta.setPackageConfigs(Collections.singletonList(
                new AppPackageInfo.PackageConfig("__APP__", md5, Collections.singletonList(url), false)));
        AppbrandApplicationImpl.getInst().getAppInfo().updateDataFromMeta(meta);
        AppbrandApplicationImpl.getInst().getService(LaunchScheduler.class).startLaunch();
        for (int i = 0; i < 100 && AppbrandApplicationImpl.getInst().getAppConfig() == null; i++) {
            Thread.sleep(100);
        }
        return AppbrandApplicationImpl.getInst().getAppConfig();
    }

    private String serve(byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.ttpkg", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/app.ttpkg";
    }

    /** A .ttpkg: "TPKG", version, header length, header (extra JSON, file count, name/offset/size per file), the files. */
    private static byte[] ttpkg(String... namesAndContents) throws Exception {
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

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
