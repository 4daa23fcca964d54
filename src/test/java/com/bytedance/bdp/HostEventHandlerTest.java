package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * callHostMethod through the app context's host-event service HostEventHandler: the gold float
 * button it handles itself, the other methods through the host's method registry; and the host
 * event listeners it keeps with the process-wide AppEventService.
 */
@RunWith(RobolectricTestRunner.class)
public class HostEventHandlerTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ActivityController<Activity> activity;
    private HostEventHandler handler;
    private AppInfoEntity appInfo;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup();
        appInfo = new AppInfoEntity();
        appInfo.appId = "tt01";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        BaseAppContext context = new BaseAppContext() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ActivityApiHandler.class ? (T) handler : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity.get();
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        handler = new HostEventHandler(context);
        AppbrandApplicationImpl.getInst().setMiniAppContext(context);
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> "callHostMethod".equals(info.getApiName())
                ? new InvokeHostMethodApi(runtime, ContextApiInfos.CALL_HOST_METHOD) : null);
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        activity.pause().stop().destroy();
    }

    private String call(String json) throws Exception {
        answers.clear();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "callHostMethod", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(0).getString("errMsg");
    }

    @Test
    public void goldFloatButtonIsShownOnceOverTheAppsPage() throws Exception {
        assertEquals("callHostMethod:ok", call("{\"method\":\"_show_gold_float_btn_\",\"extra\":{\"float_btn_info\":\"%7B%22id%22%3A1%7D\"}}"));
        assertEquals("{\"id\":1}", appInfo.floatBtnInfo);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.get().findViewById(android.R.id.content);
        TextView button = content.findViewWithTag(R.string.microapp_m_float_btn);
        assertNotNull(button);
        assertEquals("金币", button.getText().toString());
        assertEquals("callHostMethod:fail appInfo floatBtnInfo is not null", call("{\"method\":\"_show_gold_float_btn_\",\"extra\":{\"float_btn_info\":\"x\"}}"));
        appInfo.floatBtnInfo = null;
        assertEquals("callHostMethod:fail float_btn_info is null", call("{\"method\":\"_show_gold_float_btn_\",\"extra\":{}}"));
    }

    @Test
    public void otherMethodsGoToTheHostsRegistryWhichHasNone() throws Exception {
        assertEquals("callHostMethod:fail noDataResponse", call("{\"method\":\"openWallet\",\"extra\":{\"id\":1}}"));
    }

    @Test
    public void eventListenerIsKeptPerEventUntilReleased() {
        EventListener first = (name, params) -> { };
        EventListener second = (name, params) -> { };
        handler.sendResult("host_event_login", first);
        handler.sendResult("host_event_login", second);
        assertSame(second, handler.getResult("host_event_login"));
        handler.release("host_event_login");
        assertNull(handler.getResult("host_event_login"));
        assertEquals(false, handler.isAvailable("host_event_login"));
    }
}
