package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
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
import java.util.List;

/** A button-creating call (ButtonApi through ContextApiBase) answers with what the host's button request gives. */
@RunWith(RobolectricTestRunner.class)
public class CreateFollowButtonApiTest {
    private static final String API = "createImageButton";
    private static final String ERRORS = "onButtonError";

    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private ResultCode hostAnswer = ResultCode.SUCCESS;
    private ServiceApiRuntime runtime;
    private FileTransferHandler.TransferErrorCallback errorCallback;

    @Before
    public void setUp() {
        ApiContext context = new ApiContext() {
            final FileTransferHandler host = new FileTransferHandler(this) {
                @Override
                public CreateButtonResult request(String type, String image, String text, JSONObject style) {
                    requests.add(type + "/" + image);
                    return new CreateButtonResult(hostAnswer, "btn7", "no room");
                }

                @Override
                public void requestWithCallback(String fileType, String entityId, TransferCallback callback) {
                }

                @Override
                public void setErrorCallback(TransferErrorCallback callback) {
                    errorCallback = callback;
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == FileTransferHandler.class ? (T) host : null;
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
        ApiInfoEntity info = new ApiInfoEntity(API, "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
        runtime.registerApiHandlerProvider(invokeInfo ->
                API.equals(invokeInfo.getApiName()) ? new CreateFollowButtonApi(runtime, info) : null);
        runtime.registerApiHandlerProvider(invokeInfo -> ERRORS.equals(invokeInfo.getApiName())
                ? new ModalCallbackApiHandler(runtime, new ApiInfoEntity(ERRORS, "", false, ContextQueryResult.EMPTY, ContextFlags.DENIED)) : null);
    }

    private JSONObject call(String json) throws Exception {
        return call(API, json);
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    @Test
    public void hostButtonIdComesBack() throws Exception {
        JSONObject answer = call("{\"type\":\"image\",\"image\":\"a.png\",\"style\":{}}");
        assertEquals(API + ":ok", answer.getString("errMsg"));
        assertEquals("btn7", answer.getString("buttonId"));
        assertEquals("image/a.png", requests.get(0));
    }

    @Test
    public void hostOutcomesMapToTheirErrors() throws Exception {
        hostAnswer = ResultCode.IMAGEERROR;
        assertEquals(21101, call("{\"type\":\"text\",\"style\":{}}").getInt("errNo"));
        hostAnswer = ResultCode.INTERNALlERROR;
        assertEquals(API + ":fail no room", call("{\"type\":\"text\",\"style\":{}}").getString("errMsg"));
        hostAnswer = ResultCode.FAIL;
        assertEquals(API + ":fail unknown error", call("{\"type\":\"text\",\"style\":{}}").getString("errMsg"));
    }

    @Test
    public void unsupportedTypeNeverReachesTheHost() throws Exception {
        JSONObject answer = call("{\"type\":\"video\",\"style\":{}}");
        assertTrue(answer.getString("errMsg").startsWith(API + ":fail"));
        assertEquals(ApiParamErrors.PARAM_ERROR, answer.getInt("errNo"));
        assertEquals(0, requests.size());
    }

    @Test
    public void hostButtonFailuresAnswerTheListener() throws Exception {
        call(ERRORS, "{}");
        assertEquals(0, answers.size());
        errorCallback.onFailure("disk full", 5);
        JSONObject answer = answers.get(0);
        assertEquals(ERRORS + ":fail disk full", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
        assertEquals(5, answer.getInt("errCode"));
    }
}
