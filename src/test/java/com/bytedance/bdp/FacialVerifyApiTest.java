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

/** startFacialRecognitionVerify by name: the host's verifier code becomes the answer, with errCode in every outcome. */
@RunWith(RobolectricTestRunner.class)
public class FacialVerifyApiTest {
    private static final String API = "startFacialRecognitionVerify";
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<String> verified = new ArrayList<>();
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        ApiContext context = new ApiContext() {
            /** The host's verifier: a name starting with "x" is out of credit, any other passes. */
            final BaseTextMeasureService verifier = new BaseTextMeasureService(this) {
                @Override
                public void loadData(String name, String idCard, MeasureErrorCallback callback) {
                    verified.add(name + "/" + idCard);
                    callback.onError(name.startsWith("x") ? 1100 : 0, "checked");
                }
            };

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == BaseTextMeasureService.class ? (T) verifier : null;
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
        runtime.registerApiHandlerProvider(info -> new FacialVerifyApi(runtime,
                new ApiInfoEntity(API, "", true, ContextQueryResult.EMPTY, ContextFlags.DENIED)));
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, API, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void passedVerificationAnswersOk() throws Exception {
        JSONObject answer = call("{\"name\":\"Li\",\"idCardNumber\":\"110\"}");
        assertEquals(API + ":ok", answer.getString("errMsg"));
        assertEquals(0, answer.getInt("errCode"));
        assertEquals("Li/110", verified.get(0));
    }

    @Test
    public void verifierCodesMapToTheirErrors() throws Exception {
        JSONObject answer = call("{\"name\":\"xu\",\"idCardNumber\":\"110\"}");
        assertEquals(API + ":fail run out of credit", answer.getString("errMsg"));
        assertEquals(21101, answer.getInt("errNo"));
        assertEquals(1100, answer.getInt("errCode"));
        JSONObject empty = call("{\"name\":\"\",\"idCardNumber\":\"110\"}");
        assertTrue(empty.getString("errMsg").startsWith(API + ":fail"));
        assertEquals(2001, empty.getInt("errCode"));
        assertEquals(1, verified.size());
    }
}
