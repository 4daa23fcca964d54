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

/**
 * getRankData / setRankData called by name through the program's registry (ApiRegistryService,
 * which falls back on ApiManager's module APIs): the call's params go to the app's rank service
 * (RankService, a recording one here), whose outcome becomes the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RankDataApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        BaseTask task = new BaseTask() {
            final RankService rank = new RankService(this) {
                @Override
                public void handleEvent(String event, AuthCallback callback) {
                }

                @Override
                public void handleRequest(JSONObject oldData, RankCallback callback) {
                    sent.add("get " + oldData.optString("key"));
                    callback.onSuccess("{\"list\":[]}");
                }

                @Override
                public void handleResponse(JSONObject data, RankCallback callback) {
                    sent.add("set " + data.optString("key"));
                    callback.onCancel();
                }
            };

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == RankService.class ? (T) rank : null;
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
        runtime = new ApiRegistryService(task).getSandboxApiRuntime();
    }

    private JSONObject call(String apiName, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void getRankDataAnswersTheServicesResult() throws Exception {
        JSONObject answer = call("getRankData", "{\"key\":\"score\"}");
        assertEquals("get score", sent.get(0));
        assertEquals("getRankData:ok", answer.getString("errMsg"));
        assertEquals("{\"list\":[]}", answer.getString("result"));
    }

    @Test
    public void failedSetRankDataAnswersRequestFail() throws Exception {
        JSONObject answer = call("setRankData", "{\"key\":\"score\",\"value\":\"12\"}");
        assertEquals("set score", sent.get(0));
        assertEquals("setRankData:fail request fail", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
    }
}
