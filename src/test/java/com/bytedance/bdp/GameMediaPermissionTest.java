package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.he.MediaLoader;
import com.tt.miniapp.AppbrandApplicationImpl;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The game engine asks for the microphone: the app's record scope is asked (the permission dialog)
 * and then the system's permission; the engine hears yes only when both allow it, and the
 * allowed scope is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMediaPermissionTest {
    private ActivityController<Activity> host;
    private final List<Boolean> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final class App extends BaseTask implements BaseAppContext {
        final PermissionService permissions = new PermissionService(this);

        @Override
        public AppInfo createTask() {
            return new AppInfo() {
                @Override
                public boolean isGame() {
                    return true;
                }

                @Override
                public String getAppId() {
                    return "tt-game-media";
                }

                @Override
                public JSONObject getExtConfigInfoJson() {
                    return new JSONObject();
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
            return serviceClass == PermissionManager.class ? (T) permissions : null;
        }

        @Override
        public Activity getCurrentActivity() {
            return host.get();
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().applogProvider((name, params) -> events.add(name + params)).build())
                .initAppbrand();
        host = Robolectric.buildActivity(Activity.class).setup();
        AppbrandApplicationImpl.getInst().setMiniAppContext(new App());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        host.destroy();
        ShadowDialog.reset();
    }

    private void ask(int button) {
        new PermissionMediaLoader(host.get()).onRequest(true, false, MediaLoader.FacingMode.USER, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowedScopeAndSystemPermissionAnswerYes() {
        ask(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(true), answers);
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("mp_auth_alert_result")
                && e.contains("\"auth_type\":\"record\"") && e.contains("\"result\":\"success\"")));
    }

    @Test
    public void deniedScopeAnswersNo() {
        ask(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(false), answers);
    }
}
