package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** removeStorage, called by name, removes the key from the app's storage or answers why it could not. */
@RunWith(RobolectricTestRunner.class)
public class RemoveStorageApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final Map<String, String> appStorage = new HashMap<>();
    private ServiceApiRuntime runtime;

    /** The app's storage: removes a key it holds, status 4 for one it does not. */
    private final class Storage extends SettingsModuleBase {
        Storage(BaseAppContext context) {
            super(context);
        }

        @Override
        public StatusResult updateSettingByName(String key, boolean shared) {
            return appStorage.remove(key) != null ? new StatusResult(true) : new StatusResult(4, "");
        }

        @Override
        public StatusResult getSettingState(boolean shared) {
            throw new UnsupportedOperationException();
        }

        @Override
        public StatusResult getSettingDetail(String key, String data, String dataType, boolean shared) {
            throw new UnsupportedOperationException();
        }

        @Override
        public DataPayload getSettingByName(String key, boolean shared) {
            throw new UnsupportedOperationException();
        }

        @Override
        public KeyRangeParam updateSettingState(boolean shared) {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final Storage storage = new Storage(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == SettingsModuleBase.class ? (T) storage : null;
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
        runtime.registerApiHandlerProvider(info -> new RemoveStorageApi(runtime,
                new ApiInfoEntity(info.getApiName(), "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED)));
        appStorage.put("token", "t1");
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "removeStorage", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void removesTheKey() throws Exception {
        assertEquals("removeStorage:ok", call("{\"key\":\"token\"}").getString("errMsg"));
        assertFalse(appStorage.containsKey("token"));
    }

    @Test
    public void unknownKeyAndMissingKeyAnswerFailures() throws Exception {
        JSONObject answer = call("{\"key\":\"theme\"}");
        assertEquals("removeStorage:fail remove storage fail,key == theme", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
        assertTrue(call("{}").getString("errMsg").startsWith("removeStorage:fail"));
        assertEquals("t1", appStorage.get("token"));
    }
}
