package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.ImageProvider;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.component.game.GameAbsoluteLayout;
import com.tt.miniapp.component.game.GameViewManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's components on its screen, called by name: interactive buttons (createInteractiveButton,
 * operateInteractiveButton) and the more-games banner (operateGameBanner), with the events they send back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameComponentApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private Application previousApplication;
    private AppbrandConfig previousConfig;
    private BaseAppContext previousMiniApp;
    private ActivityController<Activity> controller;
    private GameAbsoluteLayout layer;
    private ServiceApiRuntime runtime;
    /** The app's JS core, which the buttons' and banners' events reach. */
    private JsCoreEvents js;

    @Before
    public void setUp() {
        previousApplication = AppbrandManager.getInstance().getApplication();
        previousConfig = AppbrandManager.getInstance().getConfig();
        // The host's image loader: the image is in at once.
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().imageProvider(new ImageProvider() {
                    @Override
                    public void loadImage(Context context, BdpLoadImageOptions options) {
                        if (options.bitmapLoadCallBack != null) {
                            options.bitmapLoadCallBack.onSuccess();
                        }
                    }

                    @Override
                    public boolean startImagePreviewActivity(Activity activity, List<String> urls, int position) {
                        return false;
                    }
                }).build()).initAppbrand();
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        layer = new GameAbsoluteLayout(activity);
        activity.setContentView(layer);
        GameViewManager.setInstance(new GameViewManager(layer));
        BaseTask game = new BaseTask() {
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
                return activity;
            }

            @Override
            public Context getContext() {
                return activity;
            }
        };
        previousMiniApp = AppbrandApplicationImpl.getInst().getMiniAppContext();
        AppbrandApplicationImpl.getInst().setMiniAppContext(game);
        runtime = new LazyRuntimeHolder(game).getSandboxApiRuntime();
        SandboxAppApiRuntime appRuntime = (SandboxAppApiRuntime) runtime;
        runtime.registerApiHandlerProvider(info -> {
            switch (info.getApiName()) {
                case "createInteractiveButton":
                    return new CreateInteractiveButtonApi(appRuntime, ContextServiceApis.CREATE_INTERACTIVE_BUTTON);
                case "operateInteractiveButton":
                    return new GameButtonApi(appRuntime, ContextServiceApis.OPERATE_INTERACTIVE_BUTTON);
                case "operateGameBanner":
                    return new OperateGameBannerApi(appRuntime, ContextServiceApis.OPERATE_GAME_BANNER);
                default:
                    return null;
            }
        });
        js = JsCoreEvents.listen("onClickInteractiveButton", "onGameBannerStateChange");
    }

    @After
    public void tearDown() {
        JsCoreEvents.stop();
        GameViewManager.setInstance(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(previousMiniApp);
        controller.destroy();
        AppbrandManager.getInstance().withApplication(previousApplication).withConfig(previousConfig).initAppbrand();
    }

    private void idle() {
        shadowOf(PlatformThreads.getBackHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(PlatformThreads.getBackHandler().getLooper()).idle();
    }

    private JSONObject call(String api, String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, api, new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        idle();
        return answers.get(answers.size() - 1);
    }

    private static boolean ok(JSONObject answer) throws Exception {
        return answer.getString("errMsg").endsWith(":ok");
    }

    @Test
    public void aButtonIsCreatedClickedUpdatedAndDestroyed() throws Exception {
        JSONObject created = call("createInteractiveButton", "{\"type\":\"text\",\"text\":\"Play\",\"style\":{\"left\":10,\"top\":20,\"width\":100,\"height\":40}}");
        assertTrue(created.toString(), ok(created));
        String id = created.getString("buttonId");
        TextView view = (TextView) layer.getChildAt(0);
        assertEquals("Play", view.getText().toString());
        view.performClick();
        idle();
        assertEquals(id, js.last("onClickInteractiveButton").getString("buttonId"));
        assertTrue(ok(call("operateInteractiveButton", "{\"buttonId\":" + id + ",\"type\":\"hide\"}")));
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(ok(call("operateInteractiveButton", "{\"buttonId\":\"" + id + "\",\"type\":\"update\",\"buttonType\":\"text\",\"text\":\"Again\",\"transitionType\":\"fade\"}")));
        assertEquals("Again", view.getText().toString());
        assertTrue(ok(call("operateInteractiveButton", "{\"buttonId\":" + id + ",\"type\":\"destroy\"}")));
        assertEquals(0, layer.getChildCount());
        assertNull(GameViewManager.getInstance().getButtonInfo(Integer.parseInt(id)));
    }

    @Test
    public void buttonCallsFailWithoutImageTargetOrScreen() throws Exception {
        JSONObject noImage = call("createInteractiveButton", "{\"type\":\"image\",\"image\":\"/nowhere/b.png\"}");
        assertEquals(21102, noImage.getInt("errNo"));
        assertTrue(noImage.getString("errMsg"), noImage.getString("errMsg").contains("image not found"));
        JSONObject unknown = call("operateInteractiveButton", "{\"buttonId\":7,\"type\":\"hide\"}");
        assertEquals("operateInteractiveButton:fail no button found", unknown.getString("errMsg"));
        assertEquals(21103, call("operateInteractiveButton", "{\"buttonId\":\"abc\",\"type\":\"destroy\"}").getInt("errNo"));
        GameViewManager.setInstance(null);
        assertEquals(21101, call("createInteractiveButton", "{\"type\":\"text\",\"text\":\"Play\"}").getInt("errNo"));
        assertEquals(21101, call("operateInteractiveButton", "{\"buttonId\":1,\"type\":\"show\"}").getInt("errNo"));
    }

    @Test
    public void theMoreGamesBannerLoadsMovesHidesAndGoes() throws Exception {
        JSONObject created = call("operateGameBanner", "{\"type\":\"create\",\"callFrom\":\"more_game\",\"style\":{\"left\":0,\"top\":300,\"width\":320,\"height\":80}}");
        assertTrue(created.toString(), ok(created));
        int id = created.getInt("bannerId");
        assertTrue(layer.getChildAt(0) instanceof ImageView);
        assertEquals("[loaded, resize]", states());
        assertTrue(ok(call("operateGameBanner", "{\"type\":\"update\",\"bannerId\":" + id + ",\"style\":{\"top\":100}}")));
        assertEquals("[loaded, resize, resize]", states());
        assertTrue(ok(call("operateGameBanner", "{\"type\":\"hide\",\"bannerId\":" + id + "}")));
        assertEquals(View.GONE, layer.getChildAt(0).getVisibility());
        // The layer takes one banner: a second one is refused through its state event.
        JSONObject second = call("operateGameBanner", "{\"type\":\"create\",\"callFrom\":\"more_game\"}");
        assertTrue(ok(second));
        assertEquals("error", js.last("onGameBannerStateChange").getString("state"));
        assertTrue(ok(call("operateGameBanner", "{\"type\":\"destroy\",\"bannerId\":" + id + "}")));
        assertEquals(0, layer.getChildCount());
    }

    private String states() throws Exception {
        List<String> states = new ArrayList<>();
        while (states.size() < js.events.size()) {
            states.add(js.get(states.size(), "onGameBannerStateChange").getString("state"));
        }
        return states.toString();
    }

    @Test
    public void bannerCallsFailForOtherCallersUnknownBannersOrNoScreen() throws Exception {
        JSONObject other = call("operateGameBanner", "{\"type\":\"create\",\"callFrom\":\"game\"}");
        assertEquals("operateGameBanner:fail unsupported action", other.getString("errMsg"));
        JSONObject unknown = call("operateGameBanner", "{\"type\":\"show\",\"bannerId\":9}");
        assertEquals("operateGameBanner:fail no target banner found", unknown.getString("errMsg"));
        assertEquals(21103, call("operateGameBanner", "{\"type\":\"hide\"}").getInt("errNo"));
        GameViewManager.setInstance(null);
        assertEquals("operateGameBanner:fail render not ready", call("operateGameBanner", "{\"type\":\"destroy\",\"bannerId\":1}").getString("errMsg"));
    }
}
