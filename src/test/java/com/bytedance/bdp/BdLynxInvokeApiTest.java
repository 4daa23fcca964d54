package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The service callHostMethod, called by name, reaches the registry's handler for it
 * (BdLynxInvokeApi): with no activity-aware host handler registered it answers its own error.
 */
@RunWith(RobolectricTestRunner.class)
public class BdLynxInvokeApiTest {
    private final List<String> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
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
        }).getSandboxApiRuntime();
        // The registry's row for this name.
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                return "callHostMethod".equals(info.getApiName()) ? new BdLynxInvokeApi(runtime, ServiceApiInfos.CALL_HOST_METHOD) : null;
            }
        });
    }

    @Test
    public void callWithoutHostHandlerAnswersError() throws Exception {
        runtime.execute(ApiCallInfo.Builder.create(runtime, "callHostMethod",
                        new EmptyDataStore(new JsonDataWrapper(new JSONObject("{\"method\":\"share\",\"extra\":{}}"))))
                .setExecutor(null, answer -> answers.add(answer.toString()))
                .build());
        assertEquals(1, answers.size());
        String errMsg = new JSONObject(answers.get(0)).getString("errMsg");
        assertTrue(errMsg, errMsg.startsWith("callHostMethod:fail native exception stack: java.lang.NullPointerException"));
    }
}
