package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * More games: a game writes its more-games data under the ticket it hands to the game center
 * (AppDataStorage.writeData), and the game center reads it back by getMoreGamesInfo with that ticket;
 * only the game center the caller names gets it, and a wrong ticket reads nothing. The call goes
 * through the program's registry (ApiRegistryService, the module APIs of ApiManager).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesInfoApiTest {
    private Application app;
    private ServiceApiRuntime runtime;
    private String centerId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();
        BaseAppContext context = new BaseAppContext() {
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
                return app;
            }
        };
        AppbrandApplicationImpl.getInst().setMiniAppContext(context);
        centerId = GameCenterSetting.getInstance().gameCenterId;
        runtime = new ApiRegistryService(context).getSandboxApiRuntime();
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
    }

    private static AppInfoEntity game(String appId, String name) {
        AppInfoEntity info = new AppInfoEntity();
        info.appId = appId;
        info.appName = name;
        info.icon = "https://icons.example/" + appId + ".png";
        info.type = 2;
        return info;
    }

    private void runAsGameCenterFrom(String callerAppId) {
        AppInfoEntity center = game(centerId, "Center");
        center.bizLocation = callerAppId;
        AppbrandApplicationImpl.getInst().setAppInfo(center);
    }

    private JSONObject getMoreGamesInfo(String appId, String ticket) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        JSONObject params = new JSONObject().put("appId", appId).put("ticket", ticket);
        runtime.handleApiInvoke(ApiInvokeInfo.Builder.create(runtime, "getMoreGamesInfo", new EmptyDataStore(new JsonDataWrapper(params)))
                .setResultCallback(result -> answer[0] = result.toJson())
                .build());
        shadowOf(TaskExecutor.Background.HANDLER.getLooper()).idle();
        return answer[0];
    }

    /** The ticket a game gives the center: the tag of the center in this app, salted (as MoreGameHelper builds it). */
    private String ticketFor(String salt) {
        String tag = AppLaunchHelper.buildLogTag(app, centerId);
        return Base64.encodeToString((salt + tag + salt).getBytes(StandardCharsets.UTF_8), 0);
    }

    @Test
    public void theGameCenterReadsTheDataAGameWroteUnderItsTicket() throws Exception {
        assertEquals(ticketFor(com.bytedance.bdp.bdpbase.util.FileUtils2.getSalt()),
                AppLaunchHelper.encodeSaltedToken(AppLaunchHelper.buildLogTag(app, centerId)));
        AppbrandApplicationImpl.getInst().setAppInfo(game("ttgame1", "Dash"));
        String ticket = ticketFor(com.bytedance.bdp.bdpbase.util.FileUtils2.getSalt());
        AppDataStorage.writeData(ticket, AppLaunchHelper.buildLogTag(app, centerId));

        runAsGameCenterFrom("ttgame1");
        // another ticket does not open the data
        JSONObject wrongTicket = getMoreGamesInfo("ttgame1", ticketFor("other"));
        assertEquals(21304, wrongTicket.getInt("errNo"));
        assertTrue(wrongTicket.getString("errMsg"), wrongTicket.getString("errMsg").contains("target DATA CONTENT incorrect"));

        JSONObject answer = getMoreGamesInfo("ttgame1", ticket);

        assertEquals(answer.toString(), "getMoreGamesInfo:ok", answer.getString("errMsg"));
        JSONObject origin = answer.getJSONObject("originInfo");
        assertEquals("ttgame1", origin.getString("appId"));
        assertEquals("Dash", origin.getString("appName"));
        assertTrue(answer.has("targetList"));
        assertFalse(answer.has("targetInfoMap"));
    }

    @Test
    public void onlyTheGameCenterNamingTheCallerIsAnswered() throws Exception {
        AppbrandApplicationImpl.getInst().setAppInfo(game("ttother", "Other"));
        assertEquals(21302, getMoreGamesInfo("ttgame1", "t").getInt("errNo"));

        runAsGameCenterFrom("ttgame2");
        assertEquals(21303, getMoreGamesInfo("ttgame1", "t").getInt("errNo"));

        runAsGameCenterFrom("ttgame1");
        assertEquals(21304, getMoreGamesInfo("ttgame1", "").getInt("errNo"));
    }
}
