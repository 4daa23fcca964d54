package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** showShareMenu / hideShareMenu, called by name, set the share item's hidden flag of the current page (of the app id for a game). */
@RunWith(RobolectricTestRunner.class)
public class TitleBarApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** The navigation bar service the app context gives; null for none. */
    private NavigationBarService navigationBar;

    private static void launch(AppInfoEntity appInfo) throws Exception {
        Field field = AppbrandApplicationImpl.class.getDeclaredField("appInfo");
        field.setAccessible(true);
        field.set(AppbrandApplicationImpl.getInst(), appInfo);
    }

    @Before
    public void setUp() throws Exception {
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject("{\"pages\":[\"pages/index\",\"pages/detail\"]}")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PageRouter router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        router.getViewWindowRoot().setup(activity, container);
        router.reLaunchByUrl("pages/index");
        launch(new AppInfoEntity());
        AppbrandApplicationImpl.getInst().getCurrentPageHideShareMenuArrayMap().clear();
        BaseTask task = new BaseTask() {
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
        navigationBar = new NavigationBarService(task) {
            @Override
            public void setActive(boolean active) {
            }

            @Override
            public void sendMessage(String title, ServiceCallback callback) {
            }

            @Override
            public void setNavigationBarLoading(boolean loading, ServiceCallback callback) {
            }

            @Override
            public void onMessage(ServiceCallback callback) {
            }

            @Override
            public void onClose(ServiceCallback callback) {
            }

            @Override
            public void onStateChanged(int frontColor, int backgroundColor, ServiceCallback callback) {
            }
        };
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == NavigationBarService.class ? (T) navigationBar : null;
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
                case "showShareMenu":
                    return new SetShareMenuVisibilityApi((SandboxAppApiRuntime) runtime, ContextApiInfos.SHOW_SHARE_MENU);
                case "hideShareMenu":
                    return new SetShareMenuVisibilityApi((SandboxAppApiRuntime) runtime, ContextApiInfos.HIDE_SHARE_MENU);
                default:
                    return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        launch(null);
    }

    private JSONObject call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject("{}"))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void shareMenuFlagIsKeptPerPageAndPerGame() throws Exception {
        Map<String, Boolean> hidden = AppbrandApplicationImpl.getInst().getCurrentPageHideShareMenuArrayMap();
        assertEquals("hideShareMenu:ok", call("hideShareMenu").getString("errMsg"));
        assertTrue(hidden.get("pages/index"));
        assertEquals("showShareMenu:ok", call("showShareMenu").getString("errMsg"));
        assertFalse(hidden.get("pages/index"));

        AppInfoEntity game = new AppInfoEntity();
        game.appId = "tt-game";
        game.setType(AppInfoEntity.TYPE_GAME);
        launch(game);
        call("hideShareMenu");
        assertTrue(hidden.get("tt-game"));
        assertFalse(hidden.get("pages/index"));
    }

    @Test
    public void withoutTheNavigationBarServiceNoFlagIsWritten() throws Exception {
        navigationBar = null;
        try {
            call("hideShareMenu");
            fail("the call must throw without the navigation bar service");
        } catch (NullPointerException expected) {
            assertTrue(AppbrandApplicationImpl.getInst().getCurrentPageHideShareMenuArrayMap().isEmpty());
        }
    }
}
