package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.BdpHostMethodResult;
import com.tt.miniapp.AppbrandApplicationImpl;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host APIs, called by name: callHostMethodSync asks the host's method registry (this host
 * registers none), callHostMethod and addHostEventListener go through the context's host-event
 * service on the current activity, and events reach the app's JS core under their name.
 */
@RunWith(RobolectricTestRunner.class)
public class HostMethodApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    /** The app's JS core, which the host's events reach. */
    private JsCoreEvents js;
    private final Map<String, EventListener> listeners = new HashMap<>();
    private ActivityController<Activity> activity;
    private ServiceApiRuntime runtime;
    /** What the host-event service's method answers. */
    private BdpHostMethodResult hostAnswer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup();
        BaseAppContext context = new BaseAppContext() {
            final ActivityApiHandler hostEvents = new ActivityApiHandler(this) {
                @Override
                public void invokeWithActivity(Activity activity, String method, JSONObject param, ActivityCallback callback) {
                    callback.onResult(hostAnswer);
                }

                @Override
                public void sendResult(String eventName, EventListener listener) {
                    listeners.put(eventName, listener);
                }

                @Override
                public boolean isAvailable(String eventName) {
                    return eventName.startsWith("host_event_");
                }

                @Override
                public EventListener getResult(String eventName) {
                    return listeners.get(eventName);
                }

                @Override
                public void release(String eventName) {
                    listeners.remove(eventName);
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ActivityApiHandler.class ? (T) hostEvents : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity == null ? null : activity.get();
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        AppbrandApplicationImpl.getInst().setMiniAppContext(context);
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "callHostMethodSync":
                    return new DefaultSandboxApiB(runtime, ContextApiInfos.CALL_HOST_METHOD_SYNC);
                case "callHostMethod":
                    return new InvokeHostMethodApi(runtime, ContextApiInfos.CALL_HOST_METHOD);
                case "addHostEventListener":
                    return new SubscribeEvent(runtime, ContextApiInfos.ADD_HOST_EVENT_LISTENER);
                default:
                    return null;
            }
        });
        js = JsCoreEvents.listen("host_event_login", "payment");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        if (activity != null) {
            activity.pause().stop().destroy();
        }
    }

    /** The call's answer; null when it gave none. */
    private JSONObject call(String api, String json) throws Exception {
        answers.clear();
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Test
    public void syncHostMethodThatTheHostDoesNotRegisterGivesNoData() throws Exception {
        assertEquals("callHostMethodSync:fail noDataResponse", call("callHostMethodSync", "{\"method\":\"openWallet\"}").getString("errMsg"));
        assertEquals("callHostMethodSync:fail params method is required", call("callHostMethodSync", "{}").getString("errMsg"));
        activity.pause().stop().destroy();
        activity = null;
        assertEquals("callHostMethodSync:fail activity is null", call("callHostMethodSync", "{\"method\":\"openWallet\"}").getString("errMsg"));
    }

    @Test
    public void hostMethodAnswersWithTheHostsResult() throws Exception {
        hostAnswer = BdpHostMethodResult.Builder.createSuccess().build();
        assertEquals("callHostMethod:ok", call("callHostMethod", "{\"method\":\"share\",\"extra\":{\"id\":1}}").getString("errMsg"));
        hostAnswer = BdpHostMethodResult.Builder.createFail("not logged in").build();
        assertEquals("callHostMethod:fail not logged in", call("callHostMethod", "{\"method\":\"share\"}").getString("errMsg"));
        hostAnswer = null;
        assertEquals("callHostMethod:fail noDataResponse", call("callHostMethod", "{\"method\":\"share\"}").getString("errMsg"));
        assertEquals("callHostMethod:fail params method type error, String expected", call("callHostMethod", "{\"method\":1}").getString("errMsg"));
    }

    @Test
    public void hostEventsReachTheJsCoreUnderTheirName() throws Exception {
        assertNull(call("addHostEventListener", "{\"eventName\":\"host_event_login\"}"));
        EventListener listener = listeners.get("host_event_login");
        listener.onEvent("host_event_login", new JSONObject("{\"uid\":7}"));
        call("addHostEventListener", "{\"eventName\":\"host_event_login\"}");
        assertEquals(listener, listeners.get("host_event_login"));
        call("addHostEventListener", "{\"eventName\":\"payment\"}");
        assertEquals("[host_event_login {\"uid\":7}, payment {\"errMsg\":\"unauthorized event\"}]", js.events.toString());
        assertEquals("addHostEventListener:fail params eventName is required", call("addHostEventListener", "{}").getString("errMsg"));
        assertNull(listeners.get("payment"));
    }
}
