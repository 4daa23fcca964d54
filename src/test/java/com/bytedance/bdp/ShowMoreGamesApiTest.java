package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * showMoreGamesModal, called by name in a running game, goes through the more-games manager to the
 * list helper: with no game list configured it answers that it has none and sends the player to the
 * game center, loading its meta behind a loading dialog. The more-games box tells the game's JS core
 * how its entry's click went.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMoreGamesApiTest {
    private ActivityController<MiniappTabHostStackActivity0> host;

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandApplicationImpl.getInst().setAppInfo(null);
    }

    @Test
    public void withoutAGameListThePlayerIsSentToTheGameCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        AppbrandSupport.inst().openAppbrand("sslocal://microgame?app_id=ttgame7&name=Dash&scene=1011");
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        ServiceApiRuntime runtime = new LazyRuntimeHolder(new BaseAppContext() {
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return host.get();
            }

            @Override
            public Context getContext() {
                return app;
            }
        }).getSandboxApiRuntime();
        runtime.registerApiHandlerProvider(info -> "showMoreGamesModal".equals(info.getApiName())
                ? new ShowMoreGamesApi(runtime, ContextServiceApis.SHOW_MORE_GAMES_MODAL) : null);
        JSONObject[] answer = new JSONObject[1];
        JSONObject params = new JSONObject().put("appLaunchOptions", new JSONArray().put(new JSONObject().put("appId", "ttgame8")));
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "showMoreGamesModal", new EmptyDataStore(new JsonDataWrapper(params)))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(TaskExecutor.Background.HANDLER.getLooper()).idle();

        assertEquals(21301, answer[0].getInt("errNo"));
        assertTrue(answer[0].getString("errMsg"), answer[0].getString("errMsg").endsWith("fail: empty config"));
        // The loading dialog was shown; the game center's meta request may already have ended it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void theGamesResourcesAnswerTheListOnceTheyAreReady() throws Exception {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        GameListManager list = new GameListManager(MiniAppConfigManager.getInstance());
        list.setGameList(Arrays.asList("ttgame1", "ttgame2"));
        List<Boolean> readyWhenAnswered = new ArrayList<>();
        new GameResourceCallback(list, new FetchCallback<Object>() {
            @Override
            public void onSuccess(Object games) {
                readyWhenAnswered.add(list.isResourceReady());
            }
        }).onSuccess(new JSONArray("[{\"game_id\":\"ttgame1\",\"recommend_text\":\"Hot\"},{\"game_id\":\"ttgame2\"}]"));
        assertEquals(Collections.singletonList(true), readyWhenAnswered);
    }

    @Test
    public void theBoxEntrysOutcomeReachesTheGamesJsCore() throws Exception {
        JsCoreEvents js = JsCoreEvents.listen("onClickToMiniGamesBox");
        try {
            // The box entry's click reports through a reporter built without a runtime.
            new MoreGamesEventReporter(null, null).reportClickToMiniGamesBox(1, "no game center");
            JSONObject outcome = js.last("onClickToMiniGamesBox");
            assertEquals(1, outcome.getInt("errCode"));
            assertEquals("no game center", outcome.getString("errMsg"));
        } finally {
            JsCoreEvents.stop();
        }
    }
}
