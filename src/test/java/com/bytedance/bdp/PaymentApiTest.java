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

/** requestWXH5Payment by name goes to the app's payment service, which pays nothing here. */
@RunWith(RobolectricTestRunner.class)
public class PaymentApiTest {
    private ApiManager2 runtime;
    private JSONObject answer;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final AsyncOperationImpl payment = new AsyncOperationImpl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == AbstractAsyncOperation.class ? (T) payment : null;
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
        runtime.registerApiHandlerProvider(info -> new RequestWXH5PaymentApiHandler(runtime, ContextApiInfos.REQUEST_WX_H5_PAYMENT));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "requestWXH5Payment", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void aPaymentIsNeverReportedPaid() throws Exception {
        assertEquals("requestWXH5Payment:fail payment is not available",
                call("{\"url\":\"https://pay.example/h5\",\"referer\":\"https://shop.example\"}").getString("errMsg"));
    }

    @Test
    public void thePageNeedsItsReferer() throws Exception {
        assertEquals(ApiErrors.ErrorFactory.paramMissing("requestWXH5Payment", "referer").toJson().getString("errMsg"),
                call("{\"url\":\"https://pay.example/h5\"}").getString("errMsg"));
    }
}
