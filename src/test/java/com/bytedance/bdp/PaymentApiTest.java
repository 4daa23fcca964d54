package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment APIs by name go to the app's payment service, which pays nothing here. */
@RunWith(RobolectricTestRunner.class)
public class PaymentApiTest {
    private ServiceApiRuntime runtime;
    private BaseAppContext context;
    /** The payment service the app context gives: the app's stand-in unless a test sets another. */
    private AbstractAsyncOperation payment;
    private JSONObject answer;

    @Before
    public void setUp() {
        context = new BaseAppContext() {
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
        };
        payment = new AsyncOperationImpl(context);
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "requestPayment":
                    return new PayResultApi((SandboxAppApiRuntime) runtime, ContextApiInfos.REQUEST_PAYMENT);
                case "requestWXPayment":
                    return new PayApiHandler(runtime, ContextApiInfos.REQUEST_WX_PAYMENT);
                default:
                    return new RequestWXH5PaymentApiHandler(runtime, ContextApiInfos.REQUEST_WX_H5_PAYMENT);
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        answer = null;
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void aPaymentIsNeverReportedPaid() throws Exception {
        assertEquals("requestWXH5Payment:fail payment is not available",
                call("requestWXH5Payment", "{\"url\":\"https://pay.example/h5\",\"referer\":\"https://shop.example\"}").getString("errMsg"));
    }

    @Test
    public void thePageNeedsItsReferer() throws Exception {
        assertEquals(ApiErrors.ErrorFactory.paramMissing("requestWXH5Payment", "referer").toJson().getString("errMsg"),
                call("requestWXH5Payment", "{\"url\":\"https://pay.example/h5\"}").getString("errMsg"));
    }

    /** requestPayment / requestWXPayment reach the host only through a payment host's service; the app's stand-in is none. */
    @Test
    public void withoutAPaymentHostTheHostPaymentsFailBeforeAnyAnswer() throws Exception {
        for (String api : new String[]{"requestPayment", "requestWXPayment"}) {
            try {
                call(api, "{\"userName\":\"gh_shop\",\"path\":\"pages/pay\"}");
                fail(api + " answered " + answer);
            } catch (ClassCastException expected) {
                assertNull(api, answer);
            }
        }
    }

    /** With a payment host but no current activity, nothing is handed to the host and the call fails. */
    @Test
    public void withoutAnActivityTheHostIsNotAsked() throws Exception {
        final int[] told = new int[1];
        final ApiContext noActivity = context;
        class Host extends AsyncOperationImpl implements ActivityProvider, HostAsyncOperation {
            Host() {
                super(context);
            }

            @Override
            public OperationState getState() {
                return new PayStates();
            }

            class PayStates implements ActivityProvider.PayOperationState, HostAsyncOperation.HostCallback {
                @Override
                public void finish() {
                    told[0]++;
                }

                @Override
                public void notifyResult() {
                    told[0]++;
                }
            }

            @Override
            public ApiContext getAppContext() {
                return noActivity;
            }

            @Override
            public ApiContext activityHost() {
                return noActivity;
            }
        }
        payment = new Host();
        assertEquals("requestPayment:fail activity is null", call("requestPayment", "{}").getString("errMsg"));
        assertEquals("requestWXPayment:fail activity is null",
                call("requestWXPayment", "{\"userName\":\"gh_shop\",\"path\":\"pages/pay\"}").getString("errMsg"));
        assertEquals("each call ends its payment's state", 2, told[0]);
    }
}
