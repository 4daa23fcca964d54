package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** operateRecorder by name drives the app's recorder; the finished recording comes back as an onRecorderStateChange event. */
@RunWith(RobolectricTestRunner.class)
public class RecorderApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ServiceApiRuntime runtime;
    /** The app's JS core, which the recorder's state events reach. */
    private JsCoreEvents js;

    private static final class App extends BaseTask implements BaseAppContext {
        final RecorderApiHandler recorder = new RecorderApiHandler(this);

        @Override
        public AppInfo createTask() {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == RecorderApiBase.class ? (T) recorder : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).initAppbrand();
        runtime = new LazyRuntimeHolder(new App()).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> "operateRecorder".equals(info.getApiName())
                ? new OperateRecorderApiHandler(runtime, ContextApiInfos.OPERATE_RECORDER) : null);
        js = JsCoreEvents.listen("onRecorderStateChange");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
    }

    private JSONObject call(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "operateRecorder", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    @Test
    public void aStoppedRecordingIsReportedWithItsFile() throws Exception {
        assertEquals("operateRecorder:ok", call("{\"operationType\":\"start\",\"sampleRate\":16000}").getString("errMsg"));
        assertEquals("operateRecorder:ok", call("{\"operationType\":\"stop\"}").getString("errMsg"));
        assertEquals(1, js.events.size());
        JSONObject stopped = js.last("onRecorderStateChange");
        assertEquals("stop", stopped.getString("state"));
        assertTrue(stopped.getString("tempFilePath").endsWith(".aac"));
    }

    @Test
    public void onlyTheFourOperationsPass() throws Exception {
        assertTrue(call("{\"operationType\":\"rewind\"}").getString("errMsg").startsWith("operateRecorder:fail"));
        assertTrue(js.events.isEmpty());
    }
}
