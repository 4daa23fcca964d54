package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's registry: a call by API name through ApiRegistryService's runtime gets the handler
 * that Logger2 builds for the name, which answers through the callback, with the host's failure or
 * its param errors (bad params never reach the host); a name Logger2 does not know answers FAILURE
 * and reaches no handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRegistryTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> transfers = new ArrayList<>();
    private ServiceApiRuntime runtime;

    /** The host's file-transfer service, which the follow button asks: records each request; a "missing" button is not found. */
    private final class HostTransfer extends FileTransferHandler {
        HostTransfer(ApiContext context) {
            super(context);
        }

        @Override
        public CreateButtonResult request(String url, String optType, String optEntity, JSONObject postDataObject) {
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
        runtime = new ApiRegistryService(context).getSandboxApiRuntime();
    }

    private ContextServiceResult call(String apiName, String json) throws Exception {
        ApiInvokeInfo invokeInfo = ApiInvokeInfo.Builder.create(runtime, apiName, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build();
        return runtime.handleApiInvoke(invokeInfo);
    }

    @Test
    public void callByNameReachesTheRegistrysHandler() throws Exception {
        assertTrue(call("operateFollowButton", "{\"buttonId\":\"btn1\",\"type\":\"show\"}").isSuccess());
        assertEquals("btn1/show", transfers.get(0));
        assertEquals("operateFollowButton:ok", answers.get(0).getString("errMsg"));
    }

    @Test
    public void unknownNameAnswersFailure() throws Exception {
        assertEquals(ContextServiceResult.FAILURE, call("noSuchApi", "{}"));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void hostFailureAnswersWithItsCode() throws Exception {
        call("operateFollowButton", "{\"buttonId\":\"missing1\",\"type\":\"show\"}");
        assertEquals("operateFollowButton:fail native view not found", answers.get(0).getString("errMsg"));
        assertEquals(21101, answers.get(0).getInt("errNo"));
    }

    @Test
    public void badParamsNeverReachTheHost() throws Exception {
        call("operateFollowButton", "{\"type\":\"show\"}");
        call("operateFollowButton", "{\"buttonId\":7,\"type\":\"show\"}");
        assertEquals(0, transfers.size());
        assertEquals("operateFollowButton:fail params buttonId is empty", answers.get(0).getString("errMsg"));
        assertEquals("operateFollowButton:fail params buttonId type error, String expected", answers.get(1).getString("errMsg"));
        assertEquals(ApiParamErrors.PARAM_ERROR, answers.get(1).getInt("errNo"));
    }
}
