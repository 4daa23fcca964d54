package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * reportAnalytics hands the event to the host's event service and answers through the callback;
 * getLaunchOptionsSync answers with the route the card's context reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndLaunchApiTest {
    private final List<String> events = new ArrayList<>();
    private final BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(4);
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final BaseJsonApi eventService = new BaseJsonApi(this) {
                @Override
                public void dispatchEvent(String eventName, JSONObject data) {
                    events.add(eventName + " " + data);
                }
            };
            final PathBasedRequestBuilder route = new PathBasedRequestBuilder(this, "pages/card/index");

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                if (serviceClass == BaseJsonApi.class) return (T) eventService;
                return serviceClass == LaunchRouteService.class ? (T) route : null;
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
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                boolean sync = info.getApiName().endsWith("Sync");
                ApiInfoEntity entity = new ApiInfoEntity(info.getApiName(), "", sync, ContextQueryResult.EMPTY, ContextFlags.DENIED);
                return sync ? new ResultApiHandler(runtime, entity) : new ApiRuntimeHandler(runtime, entity);
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void reportAnalyticsDispatchesTheEventAndAnswersOk() throws Exception {
        JSONObject answer = call("reportAnalytics", "{\"event\":\"card_show\",\"value\":{\"pos\":2}}");
        assertEquals("reportAnalytics:ok", answer.getString("errMsg"));
        assertEquals(1, events.size());
        assertEquals("card_show {\"pos\":2}", events.get(0));
    }

    @Test
    public void reportAnalyticsWithoutValueFailsAndSendsNothing() throws Exception {
        JSONObject answer = call("reportAnalytics", "{\"event\":\"card_show\"}");
        assertTrue(answer.getString("errMsg"), answer.getString("errMsg").startsWith("reportAnalytics:fail"));
        assertTrue(answer.getString("errMsg"), answer.getString("errMsg").contains("value"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void launchOptionsCarryTheCardPath() throws Exception {
        JSONObject answer = call("getLaunchOptionsSync", "{}");
        assertEquals("getLaunchOptionsSync:ok", answer.getString("errMsg"));
        assertEquals("pages/card/index", answer.getString("path"));
        assertEquals(false, answer.getBoolean("isSticky"));
    }
}
