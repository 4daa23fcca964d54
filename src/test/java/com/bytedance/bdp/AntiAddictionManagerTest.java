package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.ss.android.article.calendar.R;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.game.health.ui.dialog.PromptDialog;
import com.tt.miniapp.game.health.ui.dialog.verifyinput.VerifyInputDialog;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A game's anti-addiction as the app context serves it: its dialogs pause the game until they end,
 * the real-name input sends the user's identity to the health server (a local server, through the
 * example.host setting), and the server's play-time answer ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest {
    private final BdpUserInfo user = new BdpUserInfo();
    private final List<String> game = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private volatile String answer = "{\"code\":0}";
    private HttpServer server;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private AntiAddictionManager manager;

    private final LoginListener listener = new LoginListener() {
        @Override
        public void onResult(int code, JSONObject data) {
            results.add(code + (data == null ? "" : " " + data));
        }
    };

    private Field cachedDeviceId;
    private Object previousDeviceId;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The health server; the app meta asked for at launch finds no route here.
        server.createContext("/health/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            served.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("example.host", "127.0.0.1:" + server.getAddress().getPort());

        user.isLogin = true;
        user.userId = "u42";
        AccountProvider account = new AccountProvider() {
            @Override
            public BdpUserInfo getUserInfo() {
                return user;
            }

            @Override
            public boolean openLoginActivity(Activity activity, HashMap<String, Object> extras) {
                return false;
            }

            @Override
            public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
                return false;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // The device id is kept once per process: one an earlier test's host gave is put aside, so the id handed at init is read.
        cachedDeviceId = DeviceParams.class.getDeclaredField("deviceIdCache");
        cachedDeviceId.setAccessible(true);
        previousDeviceId = cachedDeviceId.get(null);
        cachedDeviceId.set(null, "0");
        AppbrandManager.getInstance().withApplication(app)
                .withConfig(new AppbrandConfig.Builder().appId("1128").deviceId("d-42").accountProvider(account).build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt07a1&start_page=pages%2Findex");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();

        manager = AntiAddictionManager.getInst();
        manager.init(new AntiAddictionCallback() {
            @Override
            public FragmentActivity getActivity() {
                return host.get();
            }

            @Override
            public void onEnterBackground(boolean fromDialog) {
                game.add("background");
            }

            @Override
            public void onEnterForeground(boolean fromDialog) {
                game.add("foreground");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        cachedDeviceId.set(null, previousDeviceId);
        manager.destroy();
        idle();
        AntiHealthUtil.initialized = false;
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), ".verified_flag").delete();
        System.clearProperty("example.host");
        server.stop(0);
        host.pause().stop().destroy();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        host.get().getSupportFragmentManager().executePendingTransactions();
    }

    /** Runs the main thread until the condition holds (background work posts back to it). */
    private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20L);
        }
    }

    private <T extends AbsDialog> T shown(Class<T> type) {
        idle();
        T found = null;
        for (Fragment fragment : host.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((AbsDialog) fragment).getDialog() != null && ((AbsDialog) fragment).getDialog().isShowing()) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static String text(AbsDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void click(AbsDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    @Test
    public void limitBeforePaymentPausesTheGameUntilAcknowledged() {
        manager.dispatchMessageWithG2v("No more payments today", false, listener);

        PromptDialog prompt = shown(PromptDialog.class);
        assertEquals("No more payments today", text(prompt, R.id.microapp_g_prompt_message));
        assertEquals("[background]", game.toString());
        assertTrue(manager.isPlayLimited());

        click(prompt, R.id.microapp_g_prompt_right);
        idle();
        assertEquals("[-1]", results.toString());
        assertFalse(manager.isPlayLimited());
        assertEquals("[background, foreground]", game.toString());
    }

    @Test
    public void guideSendsTheRealNameAndVerificationFreesTheGame() throws Exception {
        manager.dispatchFrom("duration", listener);
        PromptDialog guide = shown(PromptDialog.class);
        assertEquals("立即认证", text(guide, R.id.microapp_g_prompt_right));
        click(guide, R.id.microapp_g_prompt_right);

        VerifyInputDialog input = shown(VerifyInputDialog.class);
        ((EditText) input.getView().findViewById(R.id.microapp_g_verify_name)).setText("Li Lei");
        ((EditText) input.getView().findViewById(R.id.microapp_g_verify_id)).setText("110101200001011234");
        click(input, R.id.microapp_g_verify_submit);
        await(() -> !results.isEmpty());

        assertEquals("[0]", results.toString());
        JSONObject sent = new JSONObject(served.get(0).substring(served.get(0).indexOf(' ') + 1));
        assertTrue(served.get(0).startsWith("/health/v2/update_identity_info "));
        assertEquals("u42", sent.getString("uid"));
        assertEquals("Li Lei", sent.getString("name"));
        assertEquals("110101200001011234", sent.getString("identity_number"));
        assertEquals(1128, sent.getInt("host_type"));
        assertEquals(Boolean.TRUE, manager.getLoginStatus());
        assertFalse(manager.isPlayLimited());
        assertNull(shown(VerifyInputDialog.class));
    }

    @Test
    public void refusedIdentityStaysInTheInputAndLeavingEndsTheGame() throws Exception {
        answer = "{\"code\":50001}";
        manager.dispatchFrom("duration", listener);
        click(shown(PromptDialog.class), R.id.microapp_g_prompt_right);
        VerifyInputDialog input = shown(VerifyInputDialog.class);
        click(input, R.id.microapp_g_verify_submit);
        await(() -> input.getView().findViewById(R.id.microapp_g_verify_error).isShown());
        assertEquals("身份证号无效。", text(input, R.id.microapp_g_verify_error));
        assertTrue(results.isEmpty());

        // Leaving asks first; the one who leaves verification leaves the game.
        click(input, R.id.microapp_g_verify_left);
        PromptDialog confirm = shown(PromptDialog.class);
        assertEquals("要离开认证吗？", text(confirm, R.id.microapp_g_prompt_title));
        click(confirm, R.id.microapp_g_prompt_left);
        idle();

        assertEquals("[1 {\"__error__\":50001}]", results.toString());
        assertTrue(host.get().isFinishing());
        assertTrue(manager.isPlayLimited());
    }

    @Test
    public void requestWhilePausedWaitsForResumeAndSameKindIsRefused() {
        manager.pause();
        manager.dispatchMessageWithG2v("Wait", false, listener);
        assertNull(shown(PromptDialog.class));

        manager.resume();
        assertNotNull(shown(PromptDialog.class));
        manager.dispatchMessageWithG2v("Again", false, listener);
        idle();
        assertEquals("[4]", results.toString());
    }

    @Test
    public void verificationSavedForTheUserClosesOlderPrompts() throws Exception {
        List<String> queued = Collections.synchronizedList(new ArrayList<String>());
        manager.dispatchMessageWithG2v("No more payments today", false, listener);
        assertNotNull(shown(PromptDialog.class));
        manager.dispatchFrom("duration", (code, data) -> queued.add(String.valueOf(code)));

        UserVerifiedHelper.saveVerified("u42");
        manager.resume();
        await(() -> !queued.isEmpty() && !results.isEmpty());

        assertEquals("[-1]", queued.toString());
        assertEquals("[-1]", results.toString());
        assertNull(shown(PromptDialog.class));
        assertFalse(manager.isPlayLimited());
    }

    @Test
    public void onlyPlayedTimeCountsTowardsTheReport() throws Exception {
        answer = "{\"code\":0,\"data\":{\"operation\":0}}";
        manager.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        manager.pause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        manager.pollTiming(2);
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30L);
        }
        assertTrue(served.isEmpty());

        // 20 s banked before the pause and 15 s after it make one 30 s period.
        manager.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        manager.pollTiming(2);
        await(() -> !served.isEmpty());
        JSONObject sent = new JSONObject(served.get(0).substring(served.get(0).indexOf(' ') + 1));
        assertEquals(2, sent.getInt("update_type"));
        assertEquals(30, sent.getInt("duration"));
    }

    @Test
    public void playTimeOverFromTheServerEndsTheGame() throws Exception {
        answer = "{\"code\":0,\"data\":{\"operation\":4}}";
        manager.pollTiming(1);
        await(() -> shown(PromptDialog.class) != null);

        JSONObject sent = new JSONObject(served.get(0).substring(served.get(0).indexOf(' ') + 1));
        assertTrue(served.get(0).startsWith("/health/v2/update_time "));
        assertEquals(1, sent.getInt("update_type"));
        assertEquals("d-42", sent.getString("did"));
        assertEquals("u42", sent.getString("uid"));
        PromptDialog prompt = shown(PromptDialog.class);
        assertEquals("未成年人在这个时段不能游戏。", text(prompt, R.id.microapp_g_prompt_message));

        click(prompt, R.id.microapp_g_prompt_right);
        idle();
        assertTrue(host.get().isFinishing());
        assertTrue(manager.isPlayLimited());
    }
}
