package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.component.game.GameAbsoluteLayout;
import com.tt.miniapp.component.game.GameButtonConfig;
import com.tt.miniapp.component.game.GameButtonFactory;
import com.tt.miniapp.component.game.GameImageUtil;
import com.tt.miniapp.component.game.GameViewManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** operateInteractiveButton, called by name, shows, hides, updates and destroys a button on the game screen's view layer. */
@RunWith(RobolectricTestRunner.class)
public class GameButtonApiTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private ActivityController<Activity> controller;
    private GameAbsoluteLayout layer;
    private ApiManager2 runtime;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        layer = new GameAbsoluteLayout(activity);
        activity.setContentView(layer);
        GameViewManager.setInstance(new GameViewManager(layer));
        runtime = new LazyRuntimeHolder(new BaseTask() {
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
        }).getSandboxApiRuntime();
        ApiManager2 appRuntime = runtime;
        runtime.registerApiHandlerProvider(info -> "operateInteractiveButton".equals(info.getApiName())
                ? new GameButtonApi((SandboxAppApiRuntime) appRuntime, ContextServiceApis.OPERATE_INTERACTIVE_BUTTON) : null);
    }

    @After
    public void tearDown() {
        GameViewManager.setInstance(null);
        controller.destroy();
    }

    private JSONObject operate(String json) throws Exception {
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "operateInteractiveButton", new EmptyDataStore(new JsonDataWrapper(new JSONObject(json))))
                .setResultCallback(result -> answers.add(result.toJson()))
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        return answers.get(answers.size() - 1);
    }

    /** A text button on the layer, as createInteractiveButton builds it. */
    private int addTextButton(String text) throws Exception {
        GameButtonConfig config = GameButtonFactory.parse(null, layer.getContext(), text, new JSONObject("{\"left\":10,\"top\":20,\"width\":100,\"height\":40}"));
        int id = GameViewManager.getInstance().addButton(GameImageUtil.createTextButton(layer.getContext(), config));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    public void aButtonIsHiddenUpdatedAndDestroyed() throws Exception {
        int id = addTextButton("Play");
        TextView view = (TextView) layer.getChildAt(0);
        assertTrue(operate("{\"buttonId\":" + id + ",\"type\":\"hide\"}").getString("errMsg").endsWith(":ok"));
        assertEquals(View.GONE, view.getVisibility());
        operate("{\"buttonId\":" + id + ",\"type\":\"show\"}");
        assertEquals(View.VISIBLE, view.getVisibility());
        JSONObject updated = operate("{\"buttonId\":\"" + id + "\",\"type\":\"update\",\"buttonType\":\"text\",\"text\":\"Again\",\"style\":{\"top\":50},\"transitionType\":\"fade\"}");
        assertTrue(updated.toString(), updated.getString("errMsg").endsWith(":ok"));
        assertEquals("Again", view.getText().toString());
        assertTrue(operate("{\"buttonId\":" + id + ",\"type\":\"destroy\"}").getString("errMsg").endsWith(":ok"));
        assertEquals(0, layer.getChildCount());
        assertNull(GameViewManager.getInstance().getButtonInfo(id));
    }

    @Test
    public void anUnknownButtonOrNoGameScreenFails() throws Exception {
        JSONObject unknown = operate("{\"buttonId\":7,\"type\":\"hide\"}");
        assertEquals("operateInteractiveButton:fail no button found", unknown.getString("errMsg"));
        assertEquals(21103, unknown.getInt("errNo"));
        assertEquals(21103, operate("{\"buttonId\":\"abc\",\"type\":\"destroy\"}").getInt("errNo"));
        GameViewManager.setInstance(null);
        JSONObject noScreen = operate("{\"buttonId\":1,\"type\":\"show\"}");
        assertEquals("operateInteractiveButton:fail no render found", noScreen.getString("errMsg"));
        assertEquals(21101, noScreen.getInt("errNo"));
    }
}
