package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.he.HeliumApp;
import com.tt.miniapp.component.nativeview.canvas.HeliumCanvasLoader;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * createCanvasEnvSync by name: the app context's CanvasPrepareService is CanvasPrepareApi, which loads
 * the canvas engine against the host activity once; callers asking meanwhile share that load.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasPrepareApiTest {
    private static final String API = "createCanvasEnvSync";
    private final List<JSONObject> answers = new ArrayList<>();
    private ActivityController<MiniappHostBase> activity;
    private CanvasPrepareApi prepare;
    private ServiceApiRuntime runtime;

    @Before
    public void setUp() {
        BaseTask appContext = new BaseTask() {
            @Override
            public AppInfo createTask() {
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return serviceClass == CanvasPrepareService.class ? (T) prepare : null;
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
        prepare = new CanvasPrepareApi(appContext);
        runtime = new ApiRegistryService(appContext).getSandboxApiRuntime();
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        HeliumApp loaded = ReflectionHelpers.getStaticField(HeliumCanvasLoader.class, "app");
        if (loaded != null) {
            loaded.handler.getLooper().quit();
        }
        ReflectionHelpers.setStaticField(HeliumCanvasLoader.class, "ready", false);
        ReflectionHelpers.setStaticField(HeliumCanvasLoader.class, "app", null);
    }

    private JSONObject call() throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, API, new EmptyDataStore(new JsonDataWrapper(new JSONObject())))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        return answers.get(answers.size() - 1);
    }

    /** Counts onSuccess on a latch; a failure is kept. */
    private static final class Waiter implements CanvasPrepareService.ResultCallback {
        final CountDownLatch done = new CountDownLatch(1);
        Exception failure;

        @Override
        public void onSuccess() {
            done.countDown();
        }

        @Override
        public void onFail(Exception cause) {
            failure = cause;
            done.countDown();
        }
    }

    @Test
    public void callersDuringOneLoadAllHearReady() throws Exception {
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();
        assertEquals(API + ":ok", call().getString("errMsg"));
        Waiter second = new Waiter();
        prepare.execute(second);
        assertTrue(second.done.await(5, TimeUnit.SECONDS));
        assertEquals(null, second.failure);
        assertTrue(HeliumCanvasLoader.isReady());
        Waiter later = new Waiter();
        prepare.execute(later);
        assertEquals(0, later.done.getCount());
    }

    @Test
    public void withoutHostActivityTheCallFailsAndALaterLoadStartsAgain() throws Exception {
        assertTrue(call().getString("errMsg").startsWith(API + ":fail"));
        assertFalse(HeliumCanvasLoader.isReady());
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();
        Waiter retry = new Waiter();
        prepare.execute(retry);
        assertTrue(retry.done.await(5, TimeUnit.SECONDS));
        assertEquals(null, retry.failure);
    }
}
