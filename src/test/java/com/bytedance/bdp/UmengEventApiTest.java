package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** sendUmengEventV1 by name reports its event to the host's analytics as a "umeng" event. */
@RunWith(RobolectricTestRunner.class)
public class UmengEventApiTest {
    private final List<String> reported = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private JSONObject answer;

    private static final class App extends BaseTask implements BaseAppContext {
        final AdManager2 ads = new AdManager2(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == AdManager2.class ? (T) ads : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        BdpManager.getInst().registerService(AdClickService.class, new AdClickService() {
            @Override
            public void reportEvent(String eventName, JSONObject params) {
            }

            @Override
            public void reportEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
                reported.add(category + "/" + tag + "/" + label + "/" + value + "/" + extValue + "/" + extJson);
            }
        });
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new MonitorEventApiHandler(runtime, ContextApiInfos.SEND_UMENG_EVENT_V1));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "sendUmengEventV1", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void theEventReachesTheHostsAnalytics() throws Exception {
        assertEquals("sendUmengEventV1:ok", call("{\"tag\":\"level\",\"label\":\"won\",\"value\":3,\"ext_json\":{\"stage\":2}}").getString("errMsg"));
        assertEquals("umeng/level/won/3/0/{\"stage\":2}", reported.get(0));
    }

    @Test
    public void tagAndLabelAreRequired() throws Exception {
        assertTrue(call("{\"tag\":\"level\"}").getString("errMsg").contains("label"));
        assertTrue(reported.isEmpty());
    }
}
