package com.tt.miniapp.launchcache.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tt.miniapp.launchschedule.LaunchSchedulerTest.await;
import static com.tt.miniapp.launchschedule.LaunchSchedulerTest.hasVisibleText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.bytedance.bdp.ServiceApiRuntime;
import com.bytedance.bdp.ApiRegistryService;
import com.bytedance.bdp.BaseSandboxApi;
import com.bytedance.bdp.EmptyDataStore;
import com.bytedance.bdp.JsonDataWrapper;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.example.server.AppServer;
import com.ss.android.account.AccountConstants;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import java.util.ArrayList;
import java.util.List;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.db.SharePrefHelper;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.activity.SplashActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.ConfirmHandler;
import com.tt.miniapp.page.AppbrandViewWindowRoot;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapp.base.ui.viewwindow.PkgLoadingView;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * A launch first asks the server for the app's meta: the task page's openGoldFarm opens the farm
 * game, whose meta and package come from the server stand-in and whose game.js the engine runs; its
 * openMicroGame opens an app, whose start page then shows; an app id the server refuses leaves the
 * loading view's failure.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class MetaServiceTest {
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MiniappTabHostStackActivity0> host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        // The account, the privacy answer and the server's tab settings are kept per process: the next
        // test starts signed out, not yet agreed, with the tabs of no settings.
        AppData.inst().getAbSettings().tryUpdateAppSetting(new JSONObject()
                .put("task_center_tab_info", JSONObject.NULL).put("tt_lite_huoshan_enable", 0));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(new JSONObject())));
        SharePrefHelper.getInstance().setPref("privacy_agreement_show", true);
    }

    /** The app's start: the user agrees to the privacy dialog (which sets the mini-app runtime up), allows, and the main screen opens. */
    private Activity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("dialog_confirm", "id", app.getPackageName()))
                .performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        allow(splash);
        Intent main = shadowOf(splash).getNextStartedActivity();
        while (main.getComponent() == null) {
            main = shadowOf(splash).getNextStartedActivity();
        }
        // The settings (the task tab) arrive before the main screen, as MediaAppData.tryGetSettings fetches them.
        new GetSettingThread(app, new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return mainActivity;
    }

    /** The user allows what the system's permission screen asks. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** Signed in, on the task tab, the task page's script calls func; the mini-app host it started is built. */
    private MiniappHostBase callTaskPage(String func, JSONObject params) throws Exception {
        // Signed in through the app's own calls (a code, then the quick login) before the main screen
        // opens, so the main screen's user-info read carries the session and keeps the user.
        List<BasicNameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("mobile", "13900007001"));
        NetworkUtils.executePost(20480, AccountConstants.USER_SEND_CODE, form);
        form.add(new BasicNameValuePair("code", server.object("sms_codes").getString("13900007001")));
        JSONObject user = new JSONObject(NetworkUtils.executePost(20480, AccountConstants.USER_QUICK_LOGIN, form));
        SpipeData.instance().onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(user.getJSONObject("data"))));
        Activity mainActivity = start();
        ((TabHost) mainActivity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_task_center");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        WebView taskPage = mainActivity.findViewById(app.getResources().getIdentifier("task_center_web_view", "id", app.getPackageName()));
        JSONObject call = new JSONObject().put("__msg_type", "call").put("__callback_id", "1").put("func", func).put("params", params);
        shadowOf(taskPage).getWebViewClient().shouldOverrideUrlLoading(taskPage, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
        allow(mainActivity);

        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getData() == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no mini-app host started; signed in: " + SpipeData.instance().isLogin(), started);
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, started).setup();
        return host.get();
    }

    @Test
    public void theTaskPagesOpenGoldFarmRunsTheServedGame() throws Exception {
        ConfirmHandler game = (ConfirmHandler) callTaskPage("openGoldFarm", new JSONObject()).getAdHostDelegate();
        assertTrue(await(() -> game.firstFrameArrived));
        AppInfoEntity info = AppbrandApplicationImpl.getInst().getAppInfo();
        assertEquals("金币农场", info.appName);
        assertEquals(3, info.getVersionCode());
    }

    @Test
    public void theTaskPagesOpenMicroGameShowsTheServedAppsStartPageAndItsNavigateTo() throws Exception {
        MiniappHostBase miniApp = callTaskPage("openMicroGame", new JSONObject()
                .put("schema", "sslocal://microapp?version=v2&app_id=tt9b1e6f0a3c27d402&version_type=current"));
        AppbrandViewWindowRoot root = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot();
        ViewGroup content = miniApp.findViewById(android.R.id.content);
        // The router outlives a test: wait until this launch's start page has replaced the loading view.
        assertTrue(await(() -> root.getTopView() != null && content.getChildAt(0) == root.getAppbrandHomePage()));
        assertEquals("pages/index", root.getTopView().getCurrentPage().getPagePath());
        // The app's script calls navigateTo by name: the page opens over the start page, its bar with a back button.
        ServiceApiRuntime runtime = ((ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class)).getSandboxApiRuntime();
        List<JSONObject> answers = new ArrayList<>();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "navigateTo", new EmptyDataStore(new JsonDataWrapper(
                new JSONObject("{\"url\":\"pages/festival?day=3\"}")))).setResultCallback(result -> answers.add(result.toJson())).build());
        assertTrue(await(() -> answers.size() == 1));
        assertEquals("navigateTo:ok", answers.get(0).getString("errMsg"));
        assertSame(root.getTopView(), content.getChildAt(1));
        assertEquals("pages/festival", root.getTopView().getCurrentPage().getPagePath());
        assertTrue(hasVisibleText(root.getTopView().getCurrentPage().getTitleBar().getView(), "<"));
    }

    @Test
    public void theBackKeyClosesTheTopPageAndThenTheApp() throws Exception {
        MiniappHostBase miniApp = callTaskPage("openMicroGame", new JSONObject()
                .put("schema", "sslocal://microapp?version=v2&app_id=tt9b1e6f0a3c27d402&version_type=current"));
        AppbrandViewWindowRoot root = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot();
        ViewGroup content = miniApp.findViewById(android.R.id.content);
        assertTrue(await(() -> root.getTopView() != null && content.getChildAt(0) == root.getAppbrandHomePage()));
        ServiceApiRuntime runtime = ((ApiRegistryService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                .getService(BaseSandboxApi.class)).getSandboxApiRuntime();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "navigateTo", new EmptyDataStore(new JsonDataWrapper(
                new JSONObject("{\"url\":\"pages/festival\"}")))).build());
        assertTrue(await(() -> root.getViewWindowCount() == 2));

        pressBack(miniApp);
        assertEquals(1, root.getViewWindowCount());
        assertEquals("pages/index", root.getTopView().getCurrentPage().getPagePath());
        assertFalse(miniApp.isFinishing());
        pressBack(miniApp);
        assertTrue(miniApp.isFinishing());
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSchemasStartPageOpensWhenTheAppListsIt() throws Exception {
        callTaskPage("openMicroGame", new JSONObject().put("schema", "sslocal://microapp?version=v2&app_id=tt9b1e6f0a3c27d402"
                + "&version_type=current&start_page=pages%2Ffestival%3Fday%3D20261216"));
        AppbrandViewWindowRoot root = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot();
        assertTrue(await(() -> root.getTopView() != null));
        assertEquals("pages/festival", root.getTopView().getCurrentPage().getPagePath());
    }

    @Test
    public void aMalformedAppIdEndsOnTheLoadingViewsFailure() throws Exception {
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt-9b1e&start_page=pages%2Findex");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(await(() -> {
            View view = ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
            return view instanceof PkgLoadingView && hasVisibleText(view, "重试");
        }));
        assertNull(AppbrandApplicationImpl.getInst().getAppInfo().getMetaInfo());
    }
}
