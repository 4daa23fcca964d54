package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's capsule rect (getMenuButtonBoundingClientRect) and the page's interaction bar
 * (show/hideInteractionBar), called by name, answer from the screen and the current page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBarsApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final AppInfoEntity appInfo = new AppInfoEntity();
    private ServiceApiRuntime runtime;
    /** The mini app's host activity, the runtime's current activity. */
    private ActivityController<MiniappHostBase> activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();
        ReflectionHelpers.setField(AppbrandApplicationImpl.getInst(), "appInfo", appInfo);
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
            final NavigationBarService navigationBar = new NavigationBarService(task) {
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
            final AdSiteContextService hostApi = new AdSiteContextService(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == NavigationBarService.class) {
                    return (T) navigationBar;
                }
                return serviceClass == AbstractHostApi.class ? (T) hostApi : null;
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
                case "getMenuButtonBoundingClientRect":
                    return new GetCapsuleRectApi(runtime, ContextApiInfos.GET_MENU_BUTTON_BOUNDING_CLIENT_RECT);
                case "showInteractionBar":
                    return new ShowInteractionBarApi(runtime, ContextApiInfos.SHOW_INTERACTION_BAR);
                case "hideInteractionBar":
                    return new HideInteractionBarApi(runtime, ContextApiInfos.HIDE_INTERACTION_BAR);
                default:
                    return null;
            }
        });
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setField(AppbrandApplicationImpl.getInst(), "appInfo", null);
        activity.pause().stop().destroy();
    }

    private JSONObject call(String api) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void capsuleSitsAtTheRightOfTheTitleBar() throws Exception {
        JSONObject rect = call("getMenuButtonBoundingClientRect");
        assertEquals("getMenuButtonBoundingClientRect:ok", rect.getString("errMsg"));
        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth - 10, rect.getInt("right"));
        assertEquals(88, rect.getInt("width"));
        assertEquals(screenWidth - 98, rect.getInt("left"));
        assertEquals(8, rect.getInt("top"));
        assertEquals(32, rect.getInt("height"));
    }

    @Test
    public void landscapeGameCapsuleSitsBelowTheStatusBar() throws Exception {
        appInfo.setType(AppInfoEntity.TYPE_GAME);
        appInfo.isLandScape = true;
        int statusBar = ResourceUtils.pxToDp(RuntimeEnvironment.getApplication(), ResourceUtils.getStatusBarHeight(RuntimeEnvironment.getApplication()));
        assertEquals(statusBar + 8, call("getMenuButtonBoundingClientRect").getInt("top"));
    }

    @Test
    public void interactionBarIsNotAvailableWithoutOne() throws Exception {
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject("{\"pages\":[\"pages/index\"]}")));
        FrameLayout container = new FrameLayout(activity.get());
        activity.get().setContentView(container);
        PageRouter router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        router.getViewWindowRoot().setup(activity.get(), container);
        router.reLaunchByUrl("pages/index");
        JSONObject page = call("hideInteractionBar");
        assertEquals("hideInteractionBar:fail interaction bar is not available in this scene", page.getString("errMsg"));
        assertEquals(21100, page.getInt("errNo"));
        assertEquals(21100, call("showInteractionBar").getInt("errNo"));
    }
}
