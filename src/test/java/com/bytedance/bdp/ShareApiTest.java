package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.bdpplatform.provider.ShareProvider;
import com.bytedance.retrofit2.client.OkClient;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * shareAppMessageDirectly and shareVideo, called by name: the share's info comes from the share server
 * (a local server, through the example.host setting), then the host's share takes it and its outcome is
 * the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {
    private volatile JSONObject answer;
    private ShareInfoModel shared;
    private HttpServer server;
    private volatile JSONObject serverGot;
    private volatile int serverErrNo;
    private ServiceApiRuntime runtime;
    private final AtomicInteger answers = new AtomicInteger();
    private final CountDownLatch serverGo = new CountDownLatch(1);
    private volatile boolean serverWaits;
    private ActivityController<MiniappHostBase> activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The share server: gives the share a token made from what it was sent.
        server.createContext("/api/apps/share/share_message", exchange -> {
            try {
                if (serverWaits) {
                    serverGo.await(5, TimeUnit.SECONDS);
                }
                serverGot = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                JSONObject data = new JSONObject().put("token", serverGot.optString("app_id") + "/" + serverGot.optString("channel"));
                byte[] body = new JSONObject().put("err_no", serverErrNo).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        System.setProperty(OkClient.EXAMPLE_HOST_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt01";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);

        runtime = new LazyRuntimeHolder(new BaseAppContext() {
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
        }).getSandboxApiRuntime();
        AppApiRuntime appApiRuntime2 = runtime;
        runtime.registerApiHandlerProvider(info -> info.getApiName().equals("shareVideo")
                ? new ShareAppMessageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHARE_VIDEO)
                : new ShareAppMessageApiHandler((SandboxAppApiRuntime) appApiRuntime2, ContextApiInfos.SHARE_APP_MESSAGE_DIRECTLY));
        hostShare(true);
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        serverGo.countDown();
        server.stop(0);
        System.clearProperty(OkClient.EXAMPLE_HOST_PROPERTY);
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandManager.getInstance().withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
    }

    @Test
    public void sharesThroughTheHostWithTheServersInfoAndAnswersItsOutcome() throws Exception {
        assertEquals("shareAppMessageDirectly:ok", call("shareAppMessageDirectly", "{\"channel\":\"article\",\"title\":\"t\"}").getString("errMsg"));
        assertEquals("article", serverGot.getString("channel"));
        assertEquals("t", shared.title);
        assertEquals("tt01/article", shared.token);

        assertEquals("shareVideo:fail cancel", call("shareVideo", "{\"videoPath\":\"ttfile://temp/v.mp4\"}").getString("errMsg"));
        assertEquals("video", shared.channel);
        assertEquals("ttfile://temp/v.mp4", new JSONObject(shared.extra).getString("videoPath"));
        assertEquals("tt01/video", shared.token);

        hostShare(false);
        assertEquals("shareAppMessageDirectly:fail host share is not available",
                call("shareAppMessageDirectly", "{\"channel\":\"article\",\"title\":\"t\"}").getString("errMsg"));
    }

    @Test
    public void aRefusalOfTheShareServerFailsTheShareBeforeTheHostSeesIt() throws Exception {
        serverErrNo = 2;
        assertEquals("shareAppMessageDirectly:fail get shareInfo return null",
                call("shareAppMessageDirectly", "{\"channel\":\"article\",\"title\":\"t\"}").getString("errMsg"));
        assertNull(shared);
    }

    /** This app's host has no clip editor: a video share asking for an edit fails at once (type 8, 21107). */
    @Test
    public void aVideoEditTheHostCannotMakeFailsBeforeAnyRequest() throws Exception {
        JSONObject answer = call("shareVideo", "{\"videoPath\":\"ttfile://temp/v.mp4\",\"extra\":{\"sticker_id\":\"s1\"}}");
        assertEquals(21107, answer.getInt("errNo"));
        assertNull(serverGot);
        assertNull(shared);
    }

    /** The user closes the progress dialog while the server is slow: the share ends as canceled, once. */
    @Test
    public void cancelingTheProgressDialogEndsTheShareOnce() throws Exception {
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();
        serverWaits = true;
        answer = null;
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "shareAppMessageDirectly",
                        new EmptyDataStore(new JsonDataWrapper(new JSONObject("{\"channel\":\"article\",\"title\":\"t\"}"))))
                .setResultCallback(result -> {
                    answers.incrementAndGet();
                    answer = result.toJson();
                })
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shareAppMessageDirectly:fail cancel", answer.getString("errMsg"));

        serverGo.countDown();
        for (int i = 0; i < 500 && serverGot == null; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shared);
        assertEquals(1, answers.get());
    }

    private void hostShare(boolean present) {
        AppbrandConfig.Builder config = new AppbrandConfig.Builder();
        if (present) {
            config.shareProvider(new ShareProvider() {
                @Override
                public void showShareDialog(Activity activity, OnShareDialogEventListener listener) {
                }

                @Override
                public boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener listener) {
                    shared = shareInfoModel;
                    if (shareInfoModel.isVideoShare()) {
                        listener.onCancel(null);
                    } else {
                        listener.onSuccess(null);
                    }
                    return true;
                }

                @Override
                public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            });
        }
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(config.build()).initAppbrand();
    }

    private JSONObject call(String api, String json) throws Exception {
        answer = null;
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answer = result.toJson())
                .build());
        for (int i = 0; i < 1000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }
}
