package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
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
 * A service API (SyncApiHandlerBase) returns its answer and the runtime hands it to the callback;
 * AppRuntime guards the request-task APIs; getNetworkType answers with the host's network state.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> handled = new ArrayList<>();
    private ServiceApiRuntime runtime;

    /** Echoes its "url" parameter back; a call without one throws inside the handler. */
    private final class EchoApi extends SyncApiHandlerBase {
        EchoApi(String name) {
            super(runtime, new ApiInfoEntity(name, "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED));
        }

        @Override
        public ApiResult handleInvoke(ApiInvokeInfo info) {
            handled.add(info.getApiName());
            String url = (String) info.getParam("url", String.class);
            return makeOkResult(new JsonDataWrapper(new JSONObject()).put("url", url.toUpperCase()));
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            /** The host's network state service. */
            final AbstractNamedApi netState = new AbstractNamedApi(this) {
                @Override
                public String getApiName() {
                    return "4g";
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AbstractNamedApi.class ? (T) netState : null;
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
        runtime.registerApiHandlerProvider(info -> "getNetworkType".equals(info.getApiName())
                ? new ServiceGetNetworkTypeApiHandler(runtime, new ApiInfoEntity("getNetworkType", "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED))
                : new EchoApi(info.getApiName()));
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void returnedAnswerReachesTheCallback() throws Exception {
        JSONObject answer = call("getEcho", "{\"url\":\"a.b\"}");
        assertEquals("getEcho:ok", answer.getString("errMsg"));
        assertEquals("A.B", answer.getString("url"));
        assertEquals(1, answers.size());
    }

    @Test
    public void handlerFailureAnswersWithTheException() throws Exception {
        JSONObject answer = call("getEcho", "{}");
        assertTrue(answer.getString("errMsg").startsWith("getEcho:fail native exception stack: java.lang.NullPointerException"));
    }

    @Test
    public void networkTypeComesFromTheHost() throws Exception {
        JSONObject answer = call("getNetworkType", "{}");
        assertEquals("getNetworkType:ok", answer.getString("errMsg"));
        assertEquals("4g", answer.getString("networkType"));
    }

    @Test
    public void requestTasksNeedAnInnerDeveloper() throws Exception {
        runtime.registerApis(new AppRuntime(runtime, new InnerDeveloperEntity(false)));
        assertEquals("createRequestTask:fail feature is not supported in app api is not allowed",
                call("createRequestTask", "{\"url\":\"x\"}").getString("errMsg"));
        assertEquals("getEcho:ok", call("getEcho", "{\"url\":\"x\"}").getString("errMsg"));
        assertEquals(1, handled.size());
    }
}
