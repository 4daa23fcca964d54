package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The report APIs, called by name: reportAnalytics hands its event to the app's analytics, reportTimelinePoints checks its points. */
@RunWith(RobolectricTestRunner.class)
public class ReportApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private boolean hasAnalytics = true;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final BaseJsonApi analytics = new BaseJsonApi(this) {
                @Override
                public void dispatchEvent(String eventName, JSONObject data) {
                    events.add(eventName + data);
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return hasAnalytics && serviceClass == BaseJsonApi.class ? (T) analytics : null;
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
        ServiceApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> "reportAnalytics".equals(info.getApiName())
                ? new ReportAnalyticsApiHandler(appApiRuntime2, ContextApiInfos.REPORT_ANALYTICS)
                : new ReportTimelinePointsApiHandler(appApiRuntime2, ContextApiInfos.REPORT_TIMELINE_POINTS));
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void reportAnalyticsHandsTheEventOn() throws Exception {
        assertEquals("reportAnalytics:ok", call("reportAnalytics", "{\"event\":\"card_show\",\"value\":{\"pos\":2}}").getString("errMsg"));
        assertEquals("[card_show{\"pos\":2}]", events.toString());
        assertEquals("reportAnalytics:fail params value is required", call("reportAnalytics", "{\"event\":\"card_show\"}").getString("errMsg"));
        hasAnalytics = false;
        assertEquals(10301, call("reportAnalytics", "{\"event\":\"card_show\",\"value\":{}}").getInt("errNo"));
        assertEquals(1, events.size());
    }

    @Test
    public void timelinePointsMustBeAnArray() throws Exception {
        assertEquals("reportTimelinePoints:ok", call("reportTimelinePoints", "{\"points\":[{\"name\":\"load\"}]}").getString("errMsg"));
        assertEquals("reportTimelinePoints:fail params points type error, JSONArray expected",
                call("reportTimelinePoints", "{\"points\":\"load\"}").getString("errMsg"));
    }
}
