package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * showDouyinOpenAuth by name through the program's registry (RequestScopeAuthApi): the scopes go
 * to the app's scope-auth service (RequestAuthHandler), which logs the user in first; its failures
 * come back under their own codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDouyinOpenAuthApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    /** How the host's login ends: null for "not supported", else the failure's reason. */
    private String loginFailure = "user refused";
    private int logins;

    private final BaseTask context = new BaseTask() {
        final PkgTaskBase login = new PkgTaskBase(this) {
            @Override
            public void dispatch(Callback2 callback) {
                logins++;
                if (loginFailure == null) {
                    callback.onStart();
                } else {
                    callback.onError(loginFailure);
                }
            }
        };
        final RequestAuthHandler auth = new RequestAuthHandler(this);

        @Override
        public AppInfo createTask() {
            throw new UnsupportedOperationException();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == PkgTaskBase.class ? (T) login : serviceClass == RequestAuthService.class ? (T) auth : null;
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

    private JSONObject call(String json) throws Exception {
        ServiceApiRuntime runtime = new ApiRegistryService(context).getSandboxApiRuntime();
        ApiInvokeInfo invokeInfo = ApiInvokeInfo.Builder.create(runtime, "showDouyinOpenAuth", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build();
        assertTrue(runtime.handleApiInvoke(invokeInfo).isSuccess());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void showDouyinOpenAuthLogsInFirstAndAnswersTheLoginFailure() throws Exception {
        JSONObject answer = call("{\"scopes\":{\"user_info\":0}}");
        assertEquals("showDouyinOpenAuth:fail login fail user refused", answer.getString("errMsg"));
        assertEquals(21100, answer.getInt("errNo"));
    }

    @Test
    public void aHostWithoutLoginAnswersNotSupported() throws Exception {
        loginFailure = null;
        assertEquals("showDouyinOpenAuth:fail feature is not supported in app", call("{\"scopes\":{\"user_info\":0}}").getString("errMsg"));
    }

    @Test
    public void emptyOrMissingScopesNeverReachTheAuthService() throws Exception {
        JSONObject empty = call("{\"scopes\":{}}");
        assertEquals("showDouyinOpenAuth:fail scopes is empty", empty.getString("errMsg"));
        assertEquals(20000, empty.getInt("errNo"));
        assertTrue(call("{}").getString("errMsg").startsWith("showDouyinOpenAuth:fail"));
        assertEquals(0, logins);
    }
}
