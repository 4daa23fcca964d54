package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandSinglePage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation-bar APIs, called by name through the registry, reach the app context's
 * navigation-bar service (NavigationBarApi), which sets the current page's bar or answers why not.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarServiceTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private AppbrandSinglePage page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new AppbrandSinglePage(activity, "pages/index", null);
        runtime = new ApiRegistryService(new BaseAppContext() {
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
            final NavigationBarService navigationBar = new NavigationBarApi(task);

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
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().getWebViewManager().removeRender(page);
        AppbrandApplicationImpl.getInst().setAppConfig(null);
    }

    private String call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        return answers.get(answers.size() - 1).getString("errMsg");
    }

    private TextView title() {
        return (TextView) ((ViewGroup) page.getTitleBar().getView()).getChildAt(2);
    }

    @Test
    public void titleColourAndLoadingReachTheCurrentPage() throws Exception {
        AppbrandApplicationImpl.getInst().getWebViewManager().addRender(page);
        assertEquals("setNavigationBarTitle:ok", call("setNavigationBarTitle", "{\"title\":\"Home\"}"));
        assertEquals("Home", title().getText().toString());
        assertEquals("setNavigationBarColor:ok", call("setNavigationBarColor", "{\"frontColor\":\"#ffffff\",\"backgroundColor\":\"#ff0000\"}"));
        assertEquals(Color.WHITE, title().getCurrentTextColor());
        assertEquals("showNavigationBarLoading:ok", call("showNavigationBarLoading", "{}"));
        assertEquals(View.VISIBLE, ((ViewGroup) page.getTitleBar().getView()).getChildAt(1).getVisibility());
    }

    @Test
    public void refusalsAreAnswered() throws Exception {
        AppbrandApplicationImpl.getInst().getWebViewManager().addRender(page);
        assertTrue(call("setNavigationBarColor", "{\"frontColor\":\"#ff0000\",\"backgroundColor\":\"#ffffff\"}")
                .endsWith("frontColor should pass #ffffff or #000000 string"));
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject(
                "{\"pages\":[\"pages/index\"],\"window\":{\"navigationStyle\":\"custom\"}}")));
        assertEquals("showNavigationBarLoading:fail Can't use with custom navigation bar.", call("showNavigationBarLoading", "{}"));
    }
}
