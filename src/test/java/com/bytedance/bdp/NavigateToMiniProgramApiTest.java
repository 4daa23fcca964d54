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

/** navigateToMiniProgram hands the jump to the app's route service and answers its outcome. */
@RunWith(RobolectricTestRunner.class)
public class NavigateToMiniProgramApiTest {
    private ApiManager2 runtime;
    private JSONObject answer;
    private NavigateParam asked;
    private ApiError2<JumpResultCode> outcome = ApiError2.factory.success();

    class AppContext extends BaseTask implements BaseAppContext {
        final BaseRouteService route = new BaseRouteService(this) {
            @Override
            public void navigateToMiniApp(NavigateParam navigateParam, OperateResultHandler3<JumpResultCode> listener) {
                asked = navigateParam;
                listener.dispatchResult(outcome);
            }
        };

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == BaseRouteService.class ? (T) route : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new AppContext()).getSandboxApiRuntime();
        SandboxAppApiRuntime apiContext2 = runtime;
        runtime.registerApiHandlerProvider(info -> new NavigateToMiniProgramApi(apiContext2, ServiceApiInfos.NAVIGATE_TO_MINI_PROGRAM));
    }

    private String call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "navigateToMiniProgram", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer.getString("errMsg");
    }

    @Test
    public void theJumpGoesToTheRouteServiceWithItsParams() throws Exception {
        assertEquals("navigateToMiniProgram:ok", call("{\"appId\":\"tt123\",\"path\":\"x\",\"startPage\":\"pages/a\",\"query\":{\"k\":1},\"extraData\":\"{\\\"from\\\":\\\"me\\\"}\"}"));
        assertEquals("tt123", asked.getAppId());
        assertEquals("pages/a", asked.getStartPage());
        assertEquals("{\"k\":1}", asked.getQuery());
        assertEquals("me", asked.getExtraData().getString("from"));
    }

    @Test
    public void refusedJumpsAnswerTheirCodes() throws Exception {
        outcome = ApiError2.factory.failWithType(JumpResultCode.CANNOT_JUMP_SELF);
        assertEquals("navigateToMiniProgram:fail can not jump to self", call("{\"appId\":\"tt123\"}"));
        outcome = ApiError2.factory.failWithType(JumpResultCode.NAVIGATE_APP_ID_NOT_IN_JUMP_LIST);
        assertEquals("navigateToMiniProgram:fail appId tt9 is not in navigateToMiniProgramAppIdList", call("{\"appId\":\"tt9\"}"));
    }
}
