package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.he.HeliumApp;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The game's stuck check, one tick at a time: a blocked frame loop or a flood of script errors with
 * nothing drawn asks the player to restart; two empty frames after first paint are reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStuckDetectorTest {
    private final List<String> events = new ArrayList<>();
    private final List<DialogCallback> dialogs = new ArrayList<>();
    private ActivityController<MiniappHostBase> activity;
    private HeliumApp game;
    private GameStuckDetector detector;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MiniappHostBase.class).setup();
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt01";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        BdpManager.getInst().registerService(AdClickService.class, new AdClickService() {
            @Override
            public void reportEvent(String eventName, JSONObject params) {
                events.add(eventName + params.optString("stuck_reason") + params.optString("user_action"));
            }

            @Override
            public void reportEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
            }
        });
        BdpManager.getInst().registerService(DialogService.class, new DialogService() {
            public void showDialog(Activity a, String t, String ti, String c, boolean s, String ct, String cc, String ok, String oc, DialogCallback cb) { dialogs.add(cb); }
            public void showCancelableDialog(Activity a, String t, String ti, String c, boolean s, boolean ca, String ct, String cc, String ok, String oc, DialogCallback cb) { dialogs.add(cb); }
            public Dialog createDialog(Activity a, String type) { throw new UnsupportedOperationException(); }
            public void reportEvent(Context c, String l, String e, long d, String p) { throw new UnsupportedOperationException(); }
            public boolean updatePickerData(int column, List data, int target) { throw new UnsupportedOperationException(); }
            public void dismissAll() { throw new UnsupportedOperationException(); }
        });
        game = new HeliumApp(activity.get());
        game.openMonitor();
        detector = new GameStuckDetector(game);
        // The timer start() would schedule; the ticks are run by hand.
        ReflectionHelpers.setField(detector, "timer", new Timer());
    }

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        Map<Class<?>, Object> services = ReflectionHelpers.getField(BdpManager.getInst(), "services");
        services.remove(AdClickService.class);
        services.remove(DialogService.class);
        game.handler.getLooper().quit();
    }

    private void tick() {
        detector.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFrameLoopBlockedPast8sAsksToRestart() {
        game.enterFrameTimeMs = System.currentTimeMillis() - 9000;
        tick();
        assertEquals(1, dialogs.size());
        dialogs.get(0).onConfirm();
        assertEquals("[mp_restart_pop2, mp_restartrestart]", events.toString());
    }

    @Test
    public void scriptErrorsCountPerTickAndOnlyWithNothingDrawn() {
        game.enterFrameTimeMs = System.currentTimeMillis();
        for (int i = 0; i < 201; i++) {
            detector.recordJsError();
        }
        tick();
        assertEquals(1, dialogs.size());
        dialogs.get(0).onCancel();
        assertEquals("[mp_restart_pop1, mp_restartclose]", events.toString());
    }

    @Test
    public void twoEmptyTicksAfterFirstPaintAreReportedOnce() {
        game.enterFrameTimeMs = System.currentTimeMillis();
        tick();
        detector.onFirstPaint();
        tick();
        assertEquals(0, events.size());
        tick();
        tick();
        tick();
        assertEquals("[mp_continuous_zero_drawcall]", events.toString());
        assertEquals(0, dialogs.size());
    }
}
