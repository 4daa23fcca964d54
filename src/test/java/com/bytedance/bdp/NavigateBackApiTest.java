package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * navigateBack hands its delta to the page-stack service and answers with the service's outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigateBackApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<Integer> deltas = new ArrayList<>();
    private ApiManager2 runtime;
    /** The page stack's answer: 0 for success, else the failure code. */
    private int outcome;

    @Before
    public void setUp() {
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
            final StorageService pages = new StorageService(task) {
                @Override
                public void getAppState(int delta, ApiPageStackCallback callback) {
                    deltas.add(delta);
                    if (outcome == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(new ErrorResult(outcome, ""));
                    }
                }

                @Override
                public void getStorage(String url, ApiPageStackCallback callback) {
                }

                @Override
                public void removeStorage(String url, ApiPageStackCallback callback) {
                }

                @Override
                public void setStorage(String url, ApiPageStackCallback callback) {
                }

                @Override
                public void clearStorage(String url, ApiPageStackCallback callback) {
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == StorageService.class ? (T) pages : null;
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
        runtime.registerApiHandlerProvider(info -> new NavigateBackHandler(runtime,
                new ApiInfoEntity(info.getApiName(), "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED)));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "navigateBack", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void backGoesThroughThePageStack() throws Exception {
        JSONObject answer = call("{\"delta\":2}");
        assertEquals("navigateBack:ok", answer.getString("errMsg"));
        assertEquals(0, answer.getInt("code"));
        call("{}");
        assertEquals("[2, 1]", deltas.toString());
    }

    @Test
    public void failuresOfThePageStack() throws Exception {
        outcome = 1002;
        JSONObject answer = call("{}");
        assertEquals("navigateBack:fail top view is null", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
        assertEquals(1, answer.getInt("code"));
        outcome = 1001;
        assertEquals(21102, call("{}").getInt("errNo"));
    }
}
