package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The user cloud-storage APIs, called by name, go through the cloud-storage service and map its failures to their codes. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageApiTest {
    private final Map<String, String> cloud = new HashMap<>();
    private ServiceApiRuntime runtime;
    private JSONObject answer;

    /** The host's cloud storage, held in a map; relation queries fail as the server would. */
    private final class CloudStorage extends BaseJsonArrayApi {
        CloudStorage(BaseAppContext context) {
            super(context);
        }

        @Override
        public void invoke(JSONArray keyList, TypedOperateResultHandler<JSONObject, ApiErrorCode> handler) {
            try {
                JSONArray data = new JSONArray();
                for (int i = 0; i < keyList.length(); i++) {
                    String key = keyList.getString(i);
                    if (cloud.containsKey(key)) {
                        data.put(new JSONObject().put("key", key).put("value", cloud.get(key)));
                    }
                }
                handler.dispatchResult(OperateResult.success(new JSONObject().put("KVDataList", data)));
            } catch (Exception e) {
                handler.dispatchResult(OperateResult.nativeError(e));
            }
        }

        @Override
        public void invokeAsync(JSONArray keyList, FailTypeResultHandler<ApiErrorCode> handler) {
            for (int i = 0; i < keyList.length(); i++) {
                cloud.remove(keyList.optString(i));
            }
            handler.dispatchResult(new ErrorTypeOperateResult.Builder<ApiErrorCode>(OperateResultType.OK).build());
        }

        @Override
        public void invokeWithCallback(JSONArray keyList, UserRelation relation, TypedOperateResultHandler<JSONObject, ApiErrorCode> handler) {
            handler.dispatchResult(OperateResult.customErrorWithMessage(ApiErrorCode.SERVER_ERROR, "no " + relation.getType() + " errorCode = 5"));
        }

        @Override
        public void invokeOneShot(JSONArray kvDataList, FailTypeResultHandler<ApiErrorCode> handler) {
            for (int i = 0; i < kvDataList.length(); i++) {
                JSONObject kv = kvDataList.optJSONObject(i);
                cloud.put(kv.optString("key"), kv.optString("value"));
            }
            handler.dispatchResult(new ErrorTypeOperateResult.Builder<ApiErrorCode>(OperateResultType.OK).build());
        }
    }

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final CloudStorage storage = new CloudStorage(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == BaseJsonArrayApi.class ? (T) storage : null;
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
                case "getCloudStorageByRelation":
                    return new GetCloudStorageByRelationApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_CLOUD_STORAGE_BY_RELATION);
                case "getUserCloudStorage":
                    return new GetUserCloudStorageApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.GET_USER_CLOUD_STORAGE);
                case "setUserCloudStorage":
                    return new KvDataListApi((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SET_USER_CLOUD_STORAGE);
                default:
                    return new ApiBatchKeyOperationHandler(appApiRuntime2, ContextApiInfos.REMOVE_USER_CLOUD_STORAGE);
            }
        });
    }

    private JSONObject call(String api, String json) {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new ApiInvokeParam(json))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        return answer;
    }

    @Test
    public void setsReadsAndRemovesTheUsersCloudData() throws Exception {
        assertEquals("setUserCloudStorage:ok", call("setUserCloudStorage", "{\"KVDataList\":[{\"key\":\"score\",\"value\":\"9\"}]}").getString("errMsg"));
        JSONObject read = call("getUserCloudStorage", "{\"keyList\":[\"score\",\"level\"]}");
        assertEquals("getUserCloudStorage:ok", read.getString("errMsg"));
        assertEquals("9", read.getJSONArray("KVDataList").getJSONObject(0).getString("value"));
        assertEquals("removeUserCloudStorage:ok", call("removeUserCloudStorage", "{\"keyList\":[\"score\"]}").getString("errMsg"));
        assertTrue(cloud.isEmpty());
    }

    @Test
    public void answersMissingKeysAndServerFailures() throws Exception {
        JSONObject missing = call("removeUserCloudStorage", "{}");
        assertTrue(missing.getString("errMsg"), missing.getString("errMsg").startsWith("removeUserCloudStorage:fail") && missing.getString("errMsg").contains("keyList"));
        JSONObject relation = call("getCloudStorageByRelation", "{\"keyList\":[\"score\"],\"type\":\"friend\"}");
        assertEquals("getCloudStorageByRelation:fail no friend errorCode = 5", relation.getString("errMsg"));
        assertEquals(21101, relation.getInt("errNo"));
    }
}
