package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The module APIs (ContextServiceApis) called by name in an opened app: the registry falls back on
 * ApiManager, whose handlers answer through the callback; authenticateRealName runs the
 * anti-addiction verify guide against the health server (a local server, via example.host).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleApiTest {
    private final List<JSONObject> answers = Collections.synchronizedList(new ArrayList<JSONObject>());
    private HttpServer server;
    private ActivityController<MiniappTabHostStackActivity0> host;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("example.host", "127.0.0.1:" + server.getAddress().getPort());

        final BdpUserInfo user = new BdpUserInfo();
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
        AppbrandManager.getInstance().withApplication(app)
                .withConfig(new AppbrandConfig.Builder().appId("1128").accountProvider(account).build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt07a1&start_page=pages%2Findex");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();
        runtime = ((ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class)).getSandboxApiRuntime();
    }

    @After
    public void tearDown() {
        AntiAddictionManager.getInst().destroy();
        idle();
        AntiHealthUtil.initialized = false;
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), ".verified_flag").delete();
        System.clearProperty("example.host");
        server.stop(0);
        host.pause().stop().destroy();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private void call(String apiName, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        host.get().getSupportFragmentManager().executePendingTransactions();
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

    /** The game screen's part: the anti-addiction dialogs show over the host activity. */
    private void startAntiAddiction() {
        AntiAddictionManager.getInst().init(new AntiAddictionCallback() {
            @Override
            public FragmentActivity getActivity() {
                return host.get();
            }

            @Override
            public void onEnterBackground(boolean fromDialog) {
            }

            @Override
            public void onEnterForeground(boolean fromDialog) {
            }
        });
    }

    @Test
    public void moduleApiByNameAnswersThroughItsHandler() throws Exception {
        call("ucGetOrderStatus", "{\"out_order_no\":\"o-1\"}");
        assertEquals(9, answers.get(0).getInt("code"));
        assertEquals("ucGetOrderStatus:ok", answers.get(0).getString("errMsg"));

        // setVolumeControlStream takes stream types 1 and 2 only.
        call("setVolumeControlStream", "{\"streamType\":3}");
        assertTrue(answers.get(1).getString("errMsg"), answers.get(1).getString("errMsg").startsWith("setVolumeControlStream:fail"));
        assertTrue(answers.get(1).getString("errMsg").contains("streamType"));
    }

    private void awaitAnswer() throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (answers.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20L);
        }
    }

    @Test
    public void keyboardShowsOverTheAppAndTakesTheUpdatedValue() throws Exception {
        call("showKeyboard", "{\"defaultValue\":\"hi\",\"maxLength\":10,\"multiple\":false,\"confirmHold\":false,\"confirmType\":\"done\"}");
        idle();
        assertEquals("showKeyboard:ok", answers.get(0).getString("errMsg"));
        call("updateKeyboard", "{\"value\":\"hello\"}");
        idle();
        assertEquals("updateKeyboard:ok", answers.get(1).getString("errMsg"));
        android.view.ViewGroup content = host.get().findViewById(android.R.id.content);
        android.view.View input = content.getChildAt(content.getChildCount() - 1);
        assertEquals("hello", ((EditText) input).getText().toString());
    }

    @Test
    public void suspendDialogShowsTheMessageAndAnswersOnceAcknowledged() throws Exception {
        startAntiAddiction();
        call("showSuspendDialog", "{\"cmd\":100,\"extra\":{\"code\":-1000,\"message\":\"Time to rest\"}}");
        PromptDialog prompt = shown(PromptDialog.class);
        assertEquals("Time to rest", ((android.widget.TextView) prompt.getView().findViewById(R.id.microapp_g_prompt_message)).getText().toString());
        assertTrue(answers.isEmpty());

        prompt.getView().findViewById(R.id.microapp_g_prompt_right).performClick();
        awaitAnswer();
        assertEquals("showSuspendDialog:ok", answers.get(0).getString("errMsg"));
    }

    @Test
    public void suspendDialogWithoutCodeIsRefused() throws Exception {
        call("showSuspendDialog", "{\"cmd\":100,\"extra\":{\"message\":\"Time to rest\"}}");
        assertEquals("showSuspendDialog:fail extra.code is invalid", answers.get(0).getString("errMsg"));
        assertEquals(20000, answers.get(0).getInt("errNo"));
    }

    @Test
    public void authenticateRealNameVerifiesThroughTheGuide() throws Exception {
        startAntiAddiction();
        call("authenticateRealName", "{}");
        PromptDialog guide = shown(PromptDialog.class);
        guide.getView().findViewById(R.id.microapp_g_prompt_right).performClick();

        VerifyInputDialog input = shown(VerifyInputDialog.class);
        ((EditText) input.getView().findViewById(R.id.microapp_g_verify_name)).setText("Li Lei");
        ((EditText) input.getView().findViewById(R.id.microapp_g_verify_id)).setText("110101200001011234");
        input.getView().findViewById(R.id.microapp_g_verify_submit).performClick();
        awaitAnswer();
        assertEquals("authenticateRealName:ok", answers.get(0).getString("errMsg"));
    }

    @Test
    public void abandoningTheGuideAnswersUserReject() throws Exception {
        startAntiAddiction();
        call("authenticateRealName", "{}");
        shown(PromptDialog.class).getView().findViewById(R.id.microapp_g_prompt_left).performClick();
        // Leaving asks first; confirming answers the call.
        shown(PromptDialog.class).getView().findViewById(R.id.microapp_g_prompt_left).performClick();
        idle();

        assertEquals("authenticateRealName:fail user reject", answers.get(0).getString("errMsg"));
        assertEquals(21101, answers.get(0).getInt("errNo"));
    }
}
