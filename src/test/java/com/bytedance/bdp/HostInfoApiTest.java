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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app/host APIs called by name: joinChatGroup answers the group request's outcome, exitMiniProgram finishes the app's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class HostInfoApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> groups = new ArrayList<>();
    private ServiceApiRuntime runtime;
    private Activity activity;
    /** How the group request ends: ok, empty or failed (a missing session: RankServiceTest). */
    private String groupOutcome = "ok";

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final BaseTask task = new BaseTask() {
                @Override
                public AppInfo createTask() {
                    return null;
                }

                @Override
                public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                    return null;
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
            final RankService chatGroups = new RankService(task) {
                @Override
                public void handleEvent(String groupId, AuthCallback callback) {
                    groups.add(groupId);
                    switch (groupOutcome) {
                        case "ok":
                            callback.onSuccess();
                            break;
                        case "empty":
                            callback.onResultEmpty();
                            break;
                        default:
                            callback.onRequestFailed("denied", 7);
                    }
                }

                @Override
                public void handleRequest(JSONObject oldData, RankCallback callback) {
                }

                @Override
                public void handleResponse(JSONObject data, RankCallback callback) {
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == RankService.class ? (T) chatGroups : null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        }).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "joinChatGroup":
                    return new JoinChatGroupApi(runtime, ContextApiInfos.JOIN_CHAT_GROUP);
                case "exitMiniProgram":
                    return new ExitMiniProgramApiHandler(runtime, ContextApiInfos.EXIT_MINI_PROGRAM);
                default:
                    return null;
            }
        });
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void joinChatGroupAnswersEachOutcomeOfTheGroupRequest() throws Exception {
        assertEquals("joinChatGroup:ok", call("joinChatGroup", "{\"groupId\":\"g1\"}").getString("errMsg"));
        groupOutcome = "empty";
        assertEquals(21102, call("joinChatGroup", "{\"groupId\":\"g1\"}").getInt("errNo"));
        groupOutcome = "failed";
        JSONObject failed = call("joinChatGroup", "{\"groupId\":\"g2\"}");
        assertEquals("joinChatGroup:fail denied errorCode = 7", failed.getString("errMsg"));
        assertEquals(21103, failed.getInt("errNo"));
        assertEquals("[g1, g1, g2]", groups.toString());
    }

    @Test
    public void exitMiniProgramFinishesTheAppsActivity() throws Exception {
        assertEquals("exitMiniProgram:fail no activity", call("exitMiniProgram", "{}").getString("errMsg"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("exitMiniProgram:ok", call("exitMiniProgram", "{}").getString("errMsg"));
        assertTrue(activity.isFinishing());
    }
}
