package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * requestSubscribeMessage, called by name: the template ids are checked, then handed to the app's
 * subscription service (SubscribeMessageServiceImpl); with no subscription server the answer is that the
 * feature is not supported.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMessageApiTest {
    private final LinkedBlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final SubscribeMessageServiceImpl subscriptions = new SubscribeMessageServiceImpl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == SubscribeMessageServiceBase.class ? (T) subscriptions : null;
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
        runtime.registerApiHandlerProvider(info -> new SubscribeMessageApi((SandboxAppApiRuntime) runtime, ContextApiInfos.REQUEST_SUBSCRIBE_MESSAGE));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "requestSubscribeMessage", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        JSONObject answer = answers.poll(5, TimeUnit.SECONDS);
        assertTrue("no answer", answer != null);
        return answer;
    }

    @Test
    public void subscribingAnswersNotSupportedWithoutASubscriptionServer() throws Exception {
        JSONObject answer = call("{\"tmplIds\":[\"tmpl-1\",\"tmpl-2\"]}");
        assertEquals("requestSubscribeMessage:fail feature is not supported in app", answer.getString("errMsg"));
        assertEquals(10301, answer.getInt("errNo"));
        assertEquals(4005, answer.getInt("errCode"));
    }

    @Test
    public void templateIdsMustBeOneToThreeStrings() throws Exception {
        JSONObject none = call("{\"tmplIds\":[]}");
        assertEquals("requestSubscribeMessage:fail invalid params", none.getString("errMsg"));
        assertEquals(1002, none.getInt("errCode"));
        JSONObject tooMany = call("{\"tmplIds\":[\"a\",\"b\",\"c\",\"d\"]}");
        assertEquals("requestSubscribeMessage:fail template counts out of max bounds", tooMany.getString("errMsg"));
        assertEquals(20000, tooMany.getInt("errNo"));
        assertEquals(1003, tooMany.getInt("errCode"));
    }
}
