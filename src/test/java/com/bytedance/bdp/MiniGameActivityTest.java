package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.JsRuntime;
import com.tt.miniapp.jsbridge.JsRuntimeManager;
import com.tt.miniapp.jsbridge.TMGRuntime;
import com.tt.miniapp.launchschedule.LaunchScheduler;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapp.view.LaunchLoadingView;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A game opened by its schema runs in its host through the game screen (MiniGameActivity, the
 * host's delegate): the screen shows its launch cover over the game's surface, and once the game's
 * served package is installed its JS runtime (TMGRuntime over the Helium engine's stand-in) loads
 * game.js and the game is rendered; the engine's first frame then hides the cover and the launch is
 * reported. A package that fails leaves the failure on the cover.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private HttpServer server;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(app)
                .withConfig(new AppbrandConfig.Builder().applogProvider((name, params) -> events.add(name)).build())
                .initAppbrand();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        FileUtils2.deleteFile(LaunchCacheManager.getAppDir(app, "tt_game").getDir());
    }

    @Test
    public void theGameHostRunsTheGameScreenWhoseRuntimeLoadsTheServedGameJs() throws Exception {
        open();
        MiniappTabHostStackActivity0 activity = host.get();
        assertTrue(activity.getAdHostDelegate() instanceof MiniGameActivity);
        assertNotNull(activity.findViewById(com.tt.miniapp.R.id.microapp_m_game_root));
        assertTrue(events.contains("mp_load_start"));
        JsRuntime runtime = AppbrandApplicationImpl.getInst().getService(JsRuntimeManager.class).getCurrentRuntime();
        assertTrue(runtime instanceof TMGRuntime);
        assertFalse(events.contains("mp_game_rendered"));
        MiniGameActivity game = (MiniGameActivity) activity.getAdHostDelegate();
        LaunchLoadingView cover = findCover(activity.findViewById(com.tt.miniapp.R.id.microapp_m_game_root));

        byte[] pkg = ttpkg("game.js", "GameGlobal.started = true;");
        relaunchWithMeta(serve(pkg, 200), md5(pkg));
        assertTrue(await(() -> events.contains("mp_game_rendered")));
        // The engine's first frame hides the launch cover and reports the launch.
        assertTrue(await(() -> cover.getVisibility() == View.GONE));
        assertTrue(game.firstFrameArrived);
        assertTrue(game.launchProfile.getLong("first_paint") > 0);
    }

    @Test
    public void aGameWhosePackageCantBeHadShowsTheFailureOnItsLaunchCover() throws Exception {
        // Opened before its meta came: there is no main package to load.
        open();
        LaunchLoadingView cover = findCover(host.get().findViewById(com.tt.miniapp.R.id.microapp_m_game_root));
        assertNotNull(cover);
        assertTrue(await(() -> cover.getVisibility() == View.VISIBLE && !hasText(cover, "加载中")));
        assertFalse(events.contains("mp_game_rendered"));
    }

    @Test
    public void thePermissionSettingsResultReachesTheGameScreenThroughItsHost() throws Exception {
        open();
        Intent settings = new Intent(app, MiniappTabHostStackActivity0.class);
        host.get().startActivityForResult(settings, 5);
        HashMap<Integer, Boolean> changed = new HashMap<>();
        changed.put(BdpPermission.SCREEN_RECORD.getId(), false);
        shadowOf(host.get()).receiveResult(settings, 51, new Intent().putExtra("extra_change_permission_map", changed));
        assertFalse(BrandPermissionUtils.isGranted(BdpPermission.SCREEN_RECORD.getId(), true));
        BrandPermissionUtils.setPermissionState(BdpPermission.SCREEN_RECORD.getId(), true);
    }

    @Test
    public void theInputBarAskedForSitsOnTheKeyboardWhenItComesUp() throws Exception {
        open();
        MiniGameActivity game = (MiniGameActivity) host.get().getAdHostDelegate();
        game.keyboardInputView.needShow = true;
        game.onKeyboardStateChanged(600, 0);
        assertEquals(View.VISIBLE, game.keyboardInputView.getVisibility());
        assertEquals(600, ((ViewGroup.MarginLayoutParams) game.keyboardInputView.getLayoutParams()).bottomMargin);
    }

    private void open() {
        AppbrandSupport.inst().openAppbrand("sslocal://microgame?version=v2&app_id=tt_game");
        Intent started = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, started).setup();
    }

    /** The game's meta comes, naming its main package; its launch runs again. */
    private void relaunchWithMeta(String url, String md5) {
        AppPackageInfo meta = new AppPackageInfo();
        meta.setPackageVersionCode(1);
        meta.setPackageConfigs(Collections.singletonList(
                new AppPackageInfo.PackageConfig("__APP__", md5, Collections.singletonList(url), false)));
        AppbrandApplicationImpl.getInst().getAppInfo().updateDataFromMeta(meta);
        AppbrandApplicationImpl.getInst().getService(LaunchScheduler.class).startLaunch(host.get());
    }

    private static LaunchLoadingView findCover(View view) {
        if (view instanceof LaunchLoadingView) {
            return (LaunchLoadingView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LaunchLoadingView found = findCover(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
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
        server.createContext("/game.ttpkg", exchange -> {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/game.ttpkg";
    }
}
