package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * operateBgAudio called by name: the operation becomes the audio service's command number, and the
 * service's outcome answers through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class OperateBgAudioApiTest {
    private ServiceApiRuntime runtime;
    private final List<String> commands = new ArrayList<>();
    /** The failure the audio service reports; 0: it succeeds. */
    private int failCode;

    @Before
    public void setUp() {
        runtime = new LazyRuntimeHolder(new BaseAppContext() {
            final CallbackApi audio = new CallbackApi(this) {
                @Override
                public void requestByName(String callbackName, VoidCallback callback) {
                }

                @Override
                public void dispatch(int state, VoidCallback callback, Object... arguments) {
                    commands.add(state + (arguments.length > 0 ? ":" + arguments[0] : ""));
                    if (failCode == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(failCode, "busy");
                    }
                }

                @Override
                public void requestInt(ValueCallback2<Integer> callback) {
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == CallbackApi.class ? (T) audio : null;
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
        runtime.setApiHandlerGenerator(new ApiHandlerGenerator() {
            @Override
            public ApiErrors2 handle(ApiCallInfo info) {
                return new ApiOperateBackgroundAudioHandler(runtime,
                        new ApiInfoEntity(info.getApiName(), "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED));
            }
        });
    }

    private JSONObject call(String json) {
        JSONObject[] answer = new JSONObject[1];
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "operateBgAudio", new ApiInvokeParam(json))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
        return answer[0];
    }

    @Test
    public void operationsBecomeAudioCommands() throws Exception {
        assertEquals("operateBgAudio:ok", call("{\"operationType\":\"play\"}").getString("errMsg"));
        call("{\"operationType\":\"seek\",\"currentTime\":12}");
        assertEquals("[1, 4:12]", commands.toString());
    }

    @Test
    public void serviceFailuresAndBadOperationsAnswerFail() throws Exception {
        failCode = 1;
        JSONObject answer = call("{\"operationType\":\"pause\"}");
        assertEquals("operateBgAudio:fail Unknown command", answer.getString("errMsg"));
        assertEquals(20000, answer.getInt("errNo"));
        failCode = 2;
        assertEquals("operateBgAudio:fail busy", call("{\"operationType\":\"stop\"}").getString("errMsg"));
        commands.clear();
        assertEquals("operateBgAudio:fail", call("{\"operationType\":\"rewind\"}").getString("errMsg").substring(0, 19));
        assertEquals(0, commands.size());
    }
}
