package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A call by API name with JSON params goes through the sandbox runtime to its handler and answers through the callback. */
@RunWith(RobolectricTestRunner.class)
public class SandboxApiRuntimeTest {
    private static final String API = "operateFollowButton";

    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> transfers = new ArrayList<>();
    private ApiManager2 runtime;

    /** The host's file-transfer service: records the request and reports the outcome named by the button id. */
    private final class HostTransfer extends FileTransferHandler {
        HostTransfer(ApiContext context) {
            super(context);
        }

        @Override
        public FileInfoResult2 request(String url, String optType, String optEntity, JSONObject postDataObject) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void requestWithCallback(String fileType, String entityId, TransferCallback callback) {
            transfers.add(fileType + "/" + entityId);
            if (fileType.startsWith("missing")) {
                callback.onComplete();
            } else {
                callback.onSuccess();
            }
        }

        @Override
        public void setErrorCallback(TransferErrorCallback callback) {
        }
    }

    @Before
    public void setUp() {
        ApiContext context = new ApiContext() {
            final HostTransfer transfer = new HostTransfer(this);

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == FileTransferHandler.class ? (T) transfer : null;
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
                API.equals(invokeInfo.getApiName()) ? new ButtonFeedbackApi(runtime, info) : null);
    }

    private ContextServiceResult call(String apiName, String json) throws Exception {
        ApiInvokeInfo invokeInfo = ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build();
        return runtime.handleApiInvoke(invokeInfo);
    }

    @Test
    public void callByNameReachesHandlerAndAnswersOk() throws Exception {
        assertTrue(call(API, "{\"buttonId\":\"btn1\",\"type\":\"show\"}").isSuccess());
        assertEquals(1, transfers.size());
        assertEquals("btn1/show", transfers.get(0));
        assertEquals(API + ":ok", answers.get(0).getString("errMsg"));
    }

    @Test
    public void hostFailureAnswersWithItsCode() throws Exception {
        call(API, "{\"buttonId\":\"missing1\",\"type\":\"show\"}");
        assertEquals(API + ":fail native view not found", answers.get(0).getString("errMsg"));
        assertEquals(21101, answers.get(0).getInt("errNo"));
    }

    @Test
    public void badParamsNeverReachTheHost() throws Exception {
        call(API, "{\"type\":\"show\"}");
        call(API, "{\"buttonId\":7,\"type\":\"show\"}");
        assertEquals(0, transfers.size());
        assertEquals(API + ":fail params buttonId is empty", answers.get(0).getString("errMsg"));
        assertEquals(API + ":fail params buttonId type error, String expected", answers.get(1).getString("errMsg"));
        assertEquals(ApiParamErrors.PARAM_ERROR, answers.get(1).getInt("errNo"));
    }

    @Test
    public void unknownNameFailsWithoutAnswer() throws Exception {
        assertFalse(call("noSuchApi", "{}").isSuccess());
        assertEquals(0, answers.size());
    }
}
