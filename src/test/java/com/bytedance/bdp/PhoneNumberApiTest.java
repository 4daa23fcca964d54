package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpbase.manager.BdpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-number APIs, called by name, answer from the host's account, or not supported when the host has none. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberApiTest {
    private ServiceApiRuntime runtime;
    private JSONObject answer;

    /** The host's signed-in account with a bound phone, or (loggedIn false) nobody signed in. */
    private static final class HostAccount implements PhoneNumberApi {
        boolean loggedIn = true;

        @Override
        public void requestLocalPhoneNumber(DataResultHandler<LocalPhoneNumber> callback) {
            callback.dispatchResult(DataOperateResult.ofData(new LocalPhoneNumber("138****5678", 7)));
        }

        @Override
        public void requestPhoneToken(DataResultHandler<LocalPhoneNumberToken> callback) {
            callback.dispatchResult(DataOperateResult.ofData(new LocalPhoneNumberToken("vt1", "host", 3)));
        }

        @Override
        public void decryptPhoneNumber(boolean needLogin, TypedOperateResultHandler<EncryptedPhoneNumberInfo, FailType> callback) {
            callback.dispatchResult(loggedIn ? OperateResult.success(new EncryptedPhoneNumberInfo("iv1", "enc1"))
                    : OperateResult.customError(FailType.NOT_LOGIN));
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final PhoneNumberServiceImpl phoneNumbers = new PhoneNumberServiceImpl(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == PhoneNumberService.class ? (T) phoneNumbers : null;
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
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "_webviewGetPhoneNumber":
                    return new GetBindPhoneNumberApi(appApiRuntime2, ContextApiInfos.WEBVIEW_GET_PHONE_NUMBER);
                case "_serviceGetPhoneNumber":
                    return new GetBindPhoneNumberApi(appApiRuntime2, ContextApiInfos.SERVICE_GET_PHONE_NUMBER);
                case "getLocalPhoneNumber":
                    return new SubscribeApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_LOCAL_PHONE_NUMBER);
                default:
                    return new SubscribeDataApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_LOCAL_PHONE_NUMBER_TOKEN);
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    /** BdpManager keeps what is registered, so the host-less calls come first in the one test. */
    @Test
    public void answersNotSupportedWithoutAHostAccountThenFromTheHostAccount() throws Exception {
        for (String api : new String[]{"_webviewGetPhoneNumber", "_serviceGetPhoneNumber", "getLocalPhoneNumber", "getLocalPhoneNumberToken"}) {
            JSONObject answer = call(api, "{}");
            assertEquals(api + ":fail feature is not supported in app", answer.getString("errMsg"));
        }

        HostAccount host = new HostAccount();
        BdpManager.getInst().registerService(PhoneNumberApi.class, host);

        JSONObject local = call("getLocalPhoneNumber", "{}");
        assertEquals("getLocalPhoneNumber:ok", local.getString("errMsg"));
        assertEquals("138****5678", local.getString("phoneMask"));
        assertEquals(7, local.getInt("code"));
        JSONObject token = call("getLocalPhoneNumberToken", "{}");
        assertEquals("vt1", token.getString("verifyToken"));
        assertEquals("host", token.getString("from"));
        JSONObject bound = call("_serviceGetPhoneNumber", "{\"disableBindPhoneNumber\":true}");
        assertEquals("_serviceGetPhoneNumber:ok", bound.getString("errMsg"));
        assertEquals("iv1", bound.getString("iv"));
        assertEquals("enc1", bound.getString("encryptedData"));

        host.loggedIn = false;
        JSONObject notLogin = call("_webviewGetPhoneNumber", "{}");
        assertEquals("_webviewGetPhoneNumber:fail not login", notLogin.getString("errMsg"));
        assertEquals(21100, notLogin.getInt("errNo"));
    }
}
