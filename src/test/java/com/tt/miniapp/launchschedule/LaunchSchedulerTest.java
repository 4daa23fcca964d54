package com.tt.miniapp.launchschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tt.miniapp.streamloader.StreamLoaderServiceTest.md5;
import static com.tt.miniapp.streamloader.StreamLoaderServiceTest.ttpkg;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.AppPackageInfo;
import com.bytedance.bdp.InitRequestType;
import com.bytedance.bdp.LaunchCacheManager;
import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.base.ui.viewwindow.PkgLoadingView;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * A mini app opened by its schema shows the package loading view while its main package, served from
 * this machine, loads; its app config is then the running app's and the view goes. A load that fails
 * leaves the failure shown, with its retry.
 */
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
    public void theServedMainPackageGivesTheRunningAppItsConfigAndTheLoadingViewGoes() throws Exception {
        byte[] pkg = ttpkg("app-config.json", "{\"pages\":[\"pages/home\",\"pages/index\"],\"entryPagePath\":\"pages/index\"}",
                "app-service.js", "App({})");
        open();
        // Opened before its meta came: no main package to load yet.
        assertTrue(awaitFailureShown());

        PkgLoadingView view = retryWithMeta(serve(pkg, 200), md5(pkg));
        assertTrue(await(() -> view.getParent() == null));
        AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
        assertEquals("pages/index", config.startPage);
        assertEquals(2, config.getPageList().size());
    }

    @Test
    public void aPackageWhoseMd5DiffersLeavesTheFailureShownAndIsNotKept() throws Exception {
        byte[] pkg = ttpkg("app-config.json", "{\"pages\":[\"pages/index\"]}");
        open();
        assertTrue(awaitFailureShown());
        // Served, but not the package the meta names.
        retryWithMeta(serve(pkg, 200), "00000000000000000000000000000000");
        assertTrue(awaitFailureShown());
        assertNull(AppbrandApplicationImpl.getInst().getAppConfig());
        assertFalse(LaunchCacheManager.getAppDir(app, "tt_launch").getVersionDir(1, InitRequestType.normal)
                .getDir("00000000000000000000000000000000").exists());
    }

    @Test
    public void aPackageNotServedLeavesTheFailureShownAndNoConfig() throws Exception {
        open();
        assertTrue(awaitFailureShown());
        retryWithMeta(serve(new byte[0], 404), "0123456789abcdef0123456789abcdef");
        assertTrue(awaitFailureShown());
        assertNull(AppbrandApplicationImpl.getInst().getAppConfig());
    }

    private void open() {
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt_launch&start_page=pages%2Findex");
        Intent started = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, started).setup();
    }

    private PkgLoadingView loadingView() {
        return (PkgLoadingView) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The app's meta comes, naming its main package; the loading view's retry loads it. */
    private PkgLoadingView retryWithMeta(String url, String md5) {
        AppPackageInfo meta = new AppPackageInfo();
        meta.setPackageVersionCode(1);
        meta.setPackageConfigs(Collections.singletonList(
                new AppPackageInfo.PackageConfig("__APP__", md5, Collections.singletonList(url), false)));
        AppbrandApplicationImpl.getInst().getAppInfo().updateDataFromMeta(meta);
        PkgLoadingView view = loadingView();
        view.getCallback().onRetry();
        return view;
    }

    /** Whether the loading view came to show a failure with its retry (its loading text hidden). */
    private boolean awaitFailureShown() throws InterruptedException {
        return await(() -> {
            PkgLoadingView view = loadingView();
            return view != null && hasVisibleText(view, "重试") && !hasVisibleText(view, "加载中");
        });
    }

    public static boolean hasVisibleText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasVisibleText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private String serve(byte[] body, int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.ttpkg", exchange -> {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/app.ttpkg";
    }
}
