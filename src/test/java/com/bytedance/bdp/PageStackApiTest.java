package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandHomePageViewWindow;
import com.tt.miniapp.page.AppbrandSinglePage;
import com.tt.miniapp.page.AppbrandViewWindowRoot;
import com.tt.miniapp.route.PageRouter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The route and tab bar APIs, called by name, move the app's page stack (PageRouter through StorageServiceImpl). */
@RunWith(RobolectricTestRunner.class)
public class PageStackApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private AppbrandViewWindowRoot root;

    @Before
    public void setUp() throws Exception {
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject("{\"pages\":[\"pages/index\",\"pages/detail\",\"pages/me\"],"
                + "\"tabBar\":{\"list\":[{\"pagePath\":\"pages/index\",\"text\":\"Home\"},{\"pagePath\":\"pages/me\",\"text\":\"Me\"}]}}")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PageRouter router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        root = router.getViewWindowRoot();
        root.setup(activity, container);
        router.reLaunchByUrl("pages/index");
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final BaseTask task = new BaseTask() {
                @Override
                public AppInfo createTask() {
                    return null;
                }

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
                    return RuntimeEnvironment.getApplication();
                }
            };
            final StorageService stack = new StorageServiceImpl(task);
            final TabBarService tabBar = new TabBarApiHandler(task);
            final AbstractContextHandler inputs = new SetInputValueHandler(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == StorageService.class ? (T) stack : serviceClass == TabBarService.class ? (T) tabBar
                        : serviceClass == AbstractContextHandler.class ? (T) inputs : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return null;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "navigateTo":
                    return new NavigateToApi(runtime, ContextApiInfos.NAVIGATE_TO);
                case "navigateBack":
                    return new NavigateBackHandler(runtime, ContextApiInfos.NAVIGATE_BACK);
                case "redirectTo":
                    return new RedirectToApiHandler(runtime, ContextApiInfos.REDIRECT_TO);
                case "reLaunch":
                    return new TopViewApiHandler(runtime, ContextApiInfos.RE_LAUNCH);
                case "switchTab":
                    return new SwitchTabApi(runtime, ContextApiInfos.SWITCH_TAB);
                case "setKeyboardValue":
                    return new GameRenderApi(runtime, ContextApiInfos.SET_KEYBOARD_VALUE);
                case "setTabBarBadge":
                    return new SetTabBarBadgeApi(runtime, ContextApiInfos.SET_TAB_BAR_BADGE);
                default:
                    return null;
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    private String topPath() {
        return root.getTopView().getCurrentPage().getPagePath();
    }

    @Test
    public void navigateToPushesAndNavigateBackPopsDownToTheFirstPage() throws Exception {
        assertEquals("navigateTo:ok", call("navigateTo", "{\"url\":\"pages/detail?id=1\"}").getString("errMsg"));
        assertEquals(2, root.getViewWindowCount());
        assertEquals("pages/detail", topPath());
        // the new top page is the render the navigation bar APIs act on, and its bar shows what it is given
        AppbrandSinglePage page = root.getTopView().getCurrentPage();
        assertSame(page, AppbrandApplicationImpl.getInst().getWebViewManager().getCurrentIRender());
        page.setNavigationBarTitle("Detail");
        assertEquals("Detail", ((TextView) ((ViewGroup) page.getTitleBar().getView()).getChildAt(2)).getText().toString());

        assertEquals(21102, call("navigateTo", "{\"url\":\"pages/me\"}").getInt("errNo"));
        for (int i = 2; i < PageRouter.MAX_PAGES; i++) {
            call("navigateTo", "{\"url\":\"pages/detail\"}");
        }
        assertEquals(PageRouter.MAX_PAGES, root.getViewWindowCount());
        assertEquals("navigateTo:fail Count of page jump is more then 10 times", call("navigateTo", "{\"url\":\"pages/detail\"}").getString("errMsg"));

        call("navigateBack", "{\"delta\":3}");
        assertEquals(7, root.getViewWindowCount());
        assertEquals("navigateBack:ok", call("navigateBack", "{\"delta\":20}").getString("errMsg"));
        assertEquals(1, root.getViewWindowCount());
        assertEquals("pages/index", topPath());
        assertSame(root.getTopView().getCurrentPage(), AppbrandApplicationImpl.getInst().getWebViewManager().getCurrentIRender());
        assertEquals("navigateBack:fail cannot navigate back at first page", call("navigateBack", "{}").getString("errMsg"));
    }

    @Test
    public void switchTabAndReLaunchLeaveOnlyTheHomeWindow() throws Exception {
        call("navigateTo", "{\"url\":\"pages/detail\"}");
        call("navigateTo", "{\"url\":\"pages/detail\"}");
        assertEquals("switchTab:ok", call("switchTab", "{\"url\":\"pages/me\"}").getString("errMsg"));
        assertEquals(1, root.getViewWindowCount());
        assertTrue(root.getAppbrandHomePage().isTabBarPage());
        assertEquals("pages/me", topPath());
        assertEquals(21102, call("switchTab", "{\"url\":\"pages/detail\"}").getInt("errNo"));
        assertEquals("redirectTo:fail Can only jump to non-tab pages", call("redirectTo", "{\"url\":\"pages/index\"}").getString("errMsg"));

        call("navigateTo", "{\"url\":\"pages/detail\"}");
        AppbrandSinglePage detail = root.getTopView().getCurrentPage();
        JSONObject redirected = call("redirectTo", "{\"url\":\"pages/detail?from=tab\"}");
        assertEquals("redirectTo:ok", redirected.getString("errMsg"));
        assertEquals(0, redirected.getInt("code"));
        assertEquals(2, root.getViewWindowCount());
        assertNotSame(detail, root.getTopView().getCurrentPage());
        assertEquals("pages/detail", topPath());
        assertEquals("reLaunch:ok", call("reLaunch", "{\"url\":\"pages/detail?from=home\"}").getString("errMsg"));
        assertEquals(1, root.getViewWindowCount());
        assertFalse(root.getAppbrandHomePage().isTabBarPage());
        assertEquals("pages/detail", topPath());
    }

    @Test
    public void tabBarBadgeOnlyOnTabPages() throws Exception {
        assertEquals("setTabBarBadge:ok", call("setTabBarBadge", "{\"index\":1,\"text\":\"3\"}").getString("errMsg"));
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) root.getAppbrandHomePage().getChildAt(0)).getChildAt(1);
        TextView badge = (TextView) ((ViewGroup) tabBar.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        assertTrue(call("setTabBarBadge", "{\"index\":5,\"text\":\"3\"}").getString("errMsg").startsWith("setTabBarBadge:fail"));
        call("reLaunch", "{\"url\":\"pages/detail\"}");
        assertTrue(call("setTabBarBadge", "{\"index\":1,\"text\":\"3\"}").getString("errMsg").contains("non-TabBar page"));
    }

    @Test
    public void theEventServicePausesAndResumesTheCurrentPage() {
        EventHandler events = new RenderPauseHandler(new BaseAppContext() {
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
                return RuntimeEnvironment.getApplication();
            }
        });
        List<String> outcomes = new ArrayList<>();
        ServiceCallback record = new ServiceCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onFailed(int code, String message) {
                outcomes.add(message);
            }
        };
        AppbrandSinglePage page = root.getTopView().getCurrentPage();
        events.unsubscribe(record);
        assertTrue(page.isPaused());
        events.subscribe(record);
        assertTrue(page.isResumed());
        AppbrandApplicationImpl.getInst().getWebViewManager().removeRender(page);
        events.subscribe(record);
        assertEquals("[ok, ok, Can't get current render.]", outcomes.toString());
    }

    @Test
    public void keyboardValueNeedsAnInputOnTheCurrentPage() throws Exception {
        assertEquals("setKeyboardValue:fail Can't find target view.",
                call("setKeyboardValue", "{\"inputId\":3,\"value\":\"abc\",\"cursor\":-1}").getString("errMsg"));
    }
}
