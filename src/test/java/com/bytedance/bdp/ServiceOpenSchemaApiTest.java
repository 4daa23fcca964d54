package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
 * The service openSchema API, called by name, reaches the registry's handler for it: the schema
 * goes to the host's opener (a view intent); a call without one is refused before anything opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOpenSchemaApiTest {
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
                return "openSchema".equals(info.getApiName()) ? new ServiceOpenSchemaApiHandler(runtime, ServiceApiInfos.OPEN_SCHEMA) : null;
            }
        });
    }

    private JSONObject call(String json) throws Exception {
        runtime.execute(ApiCallInfo.Builder.create(runtime, "openSchema", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setExecutor(null, answer -> answers.add(answer.toString()))
                .build());
        return new JSONObject(answers.get(answers.size() - 1));
    }

    @Test
    public void schemaIsOpenedByTheHost() throws Exception {
        assertEquals("openSchema:ok", call("{\"schema\":\"sslocal://detail?id=7\"}").getString("errMsg"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("sslocal://detail?id=7", opened.getDataString());
    }

    @Test
    public void callWithoutSchemaIsRefused() throws Exception {
        assertEquals("openSchema:fail params schema is required", call("{}").getString("errMsg"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
