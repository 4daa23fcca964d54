package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** showEncourageCard and openAwemeUserProfile called by name, each built as the registry builds it. */
@RunWith(RobolectricTestRunner.class)
public class EncourageCardApiTest {
    private final ServiceApiRuntime runtime = new LazyRuntimeHolder(new BaseTask() {
        final BaseAudioModule account = new AudioModuleImpl(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == BaseAudioModule.class ? (T) account : null;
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

    private JSONObject call(String api, String params) {
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> "showEncourageCard".equals(info.getApiName())
                ? new ShowEncourageCardApi(appApiRuntime2, ContextApiInfos.SHOW_ENCOURAGE_CARD)
                : new OpenUserProfileApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.OPEN_AWEME_USER_PROFILE));
        JSONObject[] answer = new JSONObject[1];
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new ApiInvokeParam(params))
                .setResultCallback(result -> answer[0] = result.toJson()).build());
        return answer[0];
    }

    @Test
    public void eachApiAnswersThroughItsHandler() throws Exception {
        JSONObject card = call("showEncourageCard", "{}");
        assertEquals("showEncourageCard:fail activity is null", card.getString("errMsg"));
        JSONObject profile = call("openAwemeUserProfile", "{\"id\":\"u42\"}");
        assertEquals("openAwemeUserProfile:fail openAwemeUserProfile:host account is not available", profile.getString("errMsg"));
    }

    @Test
    public void aProfileWithoutAnIdFailsBeforeTheAccountIsAsked() throws Exception {
        JSONObject profile = call("openAwemeUserProfile", "{}");
        assertEquals("openAwemeUserProfile:fail params id is required", profile.getString("errMsg"));
    }
}
