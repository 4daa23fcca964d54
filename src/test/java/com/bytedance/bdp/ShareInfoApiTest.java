package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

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

import java.util.ArrayList;
import java.util.List;

/** getShareInfo by name: the tickets go to the app's share-info service, whose answer or failure comes back. */
@RunWith(RobolectricTestRunner.class)
public class ShareInfoApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        BaseTask context = new BaseTask() {
            /** The share info of ticket "t1"; any other ticket is unknown. */
            final ShareInfoService shareInfo = new ShareInfoService(this) {
                @Override
                public void execute(String ticket, JSONArray tickets, Callback2 callback) {
                    asked.add(ticket + " " + tickets);
                    if ("t1".equals(ticket)) {
                        callback.onSuccess2(new ParamMap2().put("encryptedData", "E1").put("iv", "V1"));
                    } else {
                        callback.onFail("invalid shareTicket");
                    }
                }
            };

            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == ShareInfoService.class ? (T) shareInfo : null;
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
        runtime = new LazyRuntimeHolder(context).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> new GetShareInfoApi(runtime, ContextApiInfos.GET_SHARE_INFO));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "getShareInfo", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void ticketsGoToTheShareInfoServiceAndItsAnswerComesBack() throws Exception {
        JSONObject found = call("{\"shareTicket\":\"t1\",\"shareTickets\":[\"t1\",\"t2\"]}");
        assertEquals("getShareInfo:ok", found.getString("errMsg"));
        assertEquals("E1", found.getString("encryptedData"));
        assertEquals("V1", found.getString("iv"));
        assertEquals("t1 [\"t1\",\"t2\"]", asked.get(0));
        assertEquals("getShareInfo:fail invalid shareTicket", call("{\"shareTicket\":\"t9\"}").getString("errMsg"));
    }
}
